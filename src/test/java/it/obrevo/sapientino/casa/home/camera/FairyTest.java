/*
 * Tests the fairy tale game: the tale in view is the FairyTale whose middle is near stage y 300,
 * and fairy.json lists its three items. Tapping each item's button completes the tale, and the
 * next tale then comes into view; three tales end the game with its star. An item of another tale
 * is refused and leaves the current tale's progress intact.
 */
package it.obrevo.sapientino.casa.home.camera;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.camera.fairy.FairyScreen;
import it.obrevo.sapientino.casa.home.camera.fairy.FairyTale;

import org.junit.Test;

public class FairyTest {
    /**
     * Region names of the tale sprites, also used as the keys of fairy.json.
     */
    private static final String[] TALES = {"cinderella", "snowwhite", "peterpan", "alice", "redhood"};

    private static TestGame startFairy() {
        TestGame t = TestGame.atHome();
        t.start(new FairyScreen(), 61, 62, 63, 64);
        t.step(3.5f);
        return t;
    }

    /** The tale in view and its three items, as fairy.json lists them. */
    private static String[] items() {
        JsonValue json = new JsonReader().parse(Gdx.files.internal("rooms/camera/fairy/fairy.json"));
        for (FairyTale tale : TestGame.find(FairyTale.class)) {
            float y = tale.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(480, 300)).y;
            if (Math.abs(y - 300) > 50) continue;
            for (ActorSprite a : TestGame.find(ActorSprite.class))
                for (String name : TALES)
                    if (name.equals(TestGame.region(a)) && a.isDescendantOf(tale)) {
                        JsonValue items = json.get(name);
                        return new String[] {items.get(0).getString("name"), items.get(1).getString("name"), items.get(2).getString("name")};
                    }
        }
        throw new AssertionError();
    }

    /** The button of an item in the tale in view. */
    private static Actor button(String item) {
        // The sprite with region spot_ plus the item, shown with a shown parent, its centre within
        // 300 px of y 300; the parent is the button. Returns null when none is on screen.
        for (ActorSprite a : TestGame.find(ActorSprite.class))
            if (("spot_" + item).equals(TestGame.region(a)) && a.isVisible() && a.getParent().isVisible()
                    && Math.abs(TestGame.centre(a).y - 300) < 300) return a.getParent();
        return null;
    }

    /**
     * Goes through tales and items in json order, returning the first item not among right that
     * has a button on screen.
     */
    private static String otherItem(String[] right) {
        for (String tale : TALES)
            for (JsonValue item : new JsonReader().parse(Gdx.files.internal("rooms/camera/fairy/fairy.json")).get(tale)) {
                String name = item.getString("name");
                if (!java.util.Arrays.asList(right).contains(name) && button(name) != null) return name;
            }
        throw new AssertionError();
    }

    @Test
    public void threeTalesCompletedEndTheGameWithItsPrize() {
        TestGame t = startFairy();
        for (int tale = 0; tale < 3; tale++) {
            for (String item : items()) {
                t.tap(button(item));
                t.step(0.7f);
            }
            // 6.5 s lets the next tale come into view; the third tale goes straight to the prize.
            if (tale < 2) t.step(6.5f);
        }
        t.backHomeWithStar();
    }

    @Test
    public void anotherTalesItemIsRefusedAndTheButtonsDealtAgain() {
        TestGame t = startFairy();
        String[] right = items();
        t.tap(button(right[0]));
        t.step(0.7f);
        Actor wrong = button(otherItem(right));
        t.tap(wrong);
        // The refused button stays visible.
        assertTrue(wrong.isVisible());
        t.step(3);
        // still the same tale, and its two other items still count
        assertArrayEquals(right, items());
        t.tap(button(right[1]));
        t.step(0.7f);
        t.tap(button(right[2]));
        // After the third item and 8 s, a different tale is in view, so its first item differs.
        t.step(8);
        assertNotEquals(right[0], items()[0]);
    }
}
