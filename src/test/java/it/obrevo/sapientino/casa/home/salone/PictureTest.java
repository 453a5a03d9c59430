/*
 * Plays the colouring game. The wolf's "object" slot attachment gives the colour offered, and the
 * Picture's TiledActor holds map objects whose "type" property is a colour. dropBucket drags from
 * the paint box to an area's centre. Five right colours end the game with a star. A wrong area
 * plays the wolf's "negative" animation, and the same colour is offered again.
 */
package it.obrevo.sapientino.casa.home.salone;

import static org.junit.Assert.*;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.attachments.Attachment;

import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.characters.Wolf;
import it.obrevo.sapientino.casa.home.salone.picture.Picture;
import it.obrevo.sapientino.casa.home.salone.picture.PictureScreen;

import org.junit.Test;

public class PictureTest {

    /** The colour the wolf holds up, or null. */
    private static String offered() {
        Attachment a = TestGame.find(Wolf.class).first().getSkeleton().findSlot("object").getAttachment();
        // Removes "_paint" so the name compares with the map types; for example, "abc_paint" gives
        // "abc".
        return a == null ? null : a.getName().replace("_paint", "");
    }

    /** The centre of an area of the picture whose type is (or is not) the colour. */
    private static Vector2 area(String colour, boolean same) {
        TiledActor map = null;
        // Keeps the last TiledActor under the first Picture.
        for (TiledActor m : TestGame.find(TiledActor.class)) if (m.isDescendantOf(TestGame.find(Picture.class).first())) map = m;
        for (MapObject o : map.getObjects())
            if (o.getProperties().get("type").equals(colour) == same) return TestGame.centre(map, o.getName());
        throw new AssertionError();
    }

    private static void dropBucket(TestGame t, Vector2 target) {
        // the bucket is taken from the wolf's paint box; the drop counts 30 above the finger
        t.drag(725, 55, target.x, target.y - 30);
    }

    private static TestGame startPicture() {
        TestGame t = TestGame.atHome();
        t.openHelm(290, 400, PictureScreen.class);
        // Waits up to 10 seconds for the first colour, then 1 second more.
        t.until(10, () -> offered() != null);
        t.step(1);
        return t;
    }

    @Test
    public void fiveRightColoursEndTheGameWithItsPrize() {
        TestGame t = startPicture();
        for (int i = 0; i < 5; i++) {
            // Each turn waits for the next colour, plus half a second, before the drag.
            t.until(5, () -> offered() != null);
            t.step(0.5f);
            dropBucket(t, area(offered(), true));
            t.step(1);
        }
        t.backHomeWithStar();
    }

    @Test
    public void wrongColourIsRefusedAndOfferedAgain() {
        TestGame t = startPicture();
        String colour = offered();
        dropBucket(t, area(colour, false));
        // Reads the animation now playing on track 0 of the wolf right after the wrong drop.
        assertEquals("negative", TestGame.find(Wolf.class).first().getAnimationState().getCurrent(0).getAnimation().getName());
        t.until(3, () -> offered() != null);
        assertEquals(colour, offered());
    }
}
