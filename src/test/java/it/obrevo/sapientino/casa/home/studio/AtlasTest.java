/*
 * Plays the atlas game in two phases. First the sheet is dragged out of the book and glue is
 * rubbed over each area of the sheet's map. Then Figurine actors are dragged onto the areas whose
 * names match their own. areas() and centre() turn the map rectangles into stage coordinates by
 * adding the sheet's position, so their results hold only once the sheet has stopped moving. The
 * tests check that all the right drops end with a star, and that a wrong figurine on an area is
 * pushed off and then comes back when the right one arrives.
 */
package it.obrevo.sapientino.casa.home.studio;

import static org.junit.Assert.*;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.studio.atlas.AtlasScreen;
import it.obrevo.sapientino.casa.home.studio.atlas.Figurine;
import it.obrevo.sapientino.casa.home.studio.atlas.Sheet;

import org.junit.Test;

public class AtlasTest {

    private static Sheet sheet() {
        return TestGame.find(Sheet.class).first();
    }

    /** The sheet's areas, in stage coordinates, by animal name. */
    private static Array<MapObject> areas() {
        Array<MapObject> areas = new Array<>();
        // Gathers the objects of every TiledActor inside the sheet, in the order that find returns
        // them.
        for (TiledActor m : TestGame.find(TiledActor.class)) if (m.isDescendantOf(sheet())) for (MapObject o : m.getObjects()) areas.add(o);
        return areas;
    }

    private static Vector2 centre(MapObject area) {
        Rectangle r = ((RectangleMapObject) area).getRectangle();
        // Offsets the rectangle's centre by the sheet's position: with the sheet at x 192.5, a
        // rectangle at x 100 and width 80 gives 192.5 + 140 = 332.5.
        return new Vector2(sheet().getX() + r.x + r.width / 2, sheet().getY() + r.y + r.height / 2);
    }

    private static Figurine figurine(String name, boolean same) {
        for (Figurine f : TestGame.find(Figurine.class))
            if (f.getName().equals(name) == same && f.isTouchable() && f.isVisible() && !f.hasActions()) return f;
        throw new AssertionError(name);
    }

    /** Drags the sheet out of the book, rubs the glue over every spot and waits for the figurines. */
    private static TestGame toFigurines() {
        TestGame t = TestGame.atHome();
        t.start(new AtlasScreen(), 33, 34, 35, 36);
        t.step(2.5f);
        t.drag(50, 300, 750, 300);
        t.step(2);
        assertEquals(Touchable.disabled, sheet().getTouchable());
        // With a width of 575 the sheet stops centred: 480 - 287.5 = 192.5.
        assertEquals(480 - 575 / 2f, sheet().getX(), 1);
        t.step(1.5f);
        Vector2 glue = TestGame.centre(TestGame.sprite("glue"));
        // The glue is held for the whole pass over the areas and let go only after the last one.
        t.touchDown(glue.x, glue.y);
        for (MapObject area : areas()) {
            Vector2 c = centre(area);
            for (int i = 0; i < 35; i++) {
                t.frame();
                // For each area, 35 frames alternate the touch between c.x + 30 and c.x + 36 at
                // height c.y + 75, so the drag keeps moving over the spot.
                t.touchDragged(c.x + 30 + (i % 2) * 6, c.y + 75);
            }
        }
        t.touchUp(700, 150);
        t.step(4);
        return t;
    }

    @Test
    public void everyAnimalOnItsSpotEndsTheGameWithItsPrize() {
        TestGame t = toFigurines();
        for (MapObject area : areas()) {
            Figurine f = figurine(area.getName(), true);
            t.drag(f, centre(area).x, centre(area).y);
            t.step(0.6f);
            // A figurine that has been placed is no longer touchable.
            assertFalse(f.isTouchable());
        }
        t.backHomeWithStar();
    }

    @Test
    public void anotherAnimalIsSentBackByTheRightOneAndADropOffTheSpotsGoesBack() {
        TestGame t = toFigurines();
        MapObject area = areas().first();
        Figurine stranger = figurine(area.getName(), false);
        float x = stranger.getX();
        // (480, 560) is a drop off the spots, so the figurine must return to its start x.
        t.drag(stranger, 480, 560);
        t.step(0.7f);
        assertEquals(x, stranger.getX(), 0.5f);
        t.drag(stranger, centre(area).x, centre(area).y);
        t.step(0.6f);
        assertTrue(stranger.isTouchable());
        // On another animal's area the figurine stays touchable, but it has been moved away from
        // its start x.
        assertNotEquals(x, stranger.getX(), 0.5f);
        Figurine right = figurine(area.getName(), true);
        t.drag(right, centre(area).x, centre(area).y);
        t.step(0.7f);
        assertFalse(right.isTouchable());
        // Once the right figurine is placed, the stranger must be back at its start x.
        assertEquals(x, stranger.getX(), 0.5f);
    }
}
