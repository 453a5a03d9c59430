/*
 * Plays the toy-box game, started directly on BoxScreen. open() reads the category of the box at
 * the drop place from a SpineActor skin, items() splits the touchable Items by that category, and
 * intoBox drags one toy to the box. Filling five boxes ends the game with a star. A drop beside
 * the box returns the toy, a wrong toy is sent back and made touchable again, and the next box
 * comes only after the last right toy.
 */
package it.obrevo.sapientino.casa.home.giochi;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.giochi.box.BoxNode.Category;
import it.obrevo.sapientino.casa.home.giochi.box.BoxScreen;
import it.obrevo.sapientino.casa.home.giochi.box.Item;

import java.util.Locale;

import org.junit.Test;

public class BoxTest {

    private static TestGame startBox() {
        TestGame t = TestGame.atHome();
        t.start(new BoxScreen(), 65, 66, 67, 68);
        t.step(6);
        return t;
    }

    /** The category of the box at the drop place. */
    private static Category open() {
        // Skin-less actors are skipped. The first actor centred between x 300 and x 650 whose skin
        // is not "wolf" gives the category, from its skin name upper-cased.
        for (SpineActor s : TestGame.find(SpineActor.class)) {
            if (s.getSkeleton().getSkin() == null) continue;
            float x = TestGame.centre(s).x;
            if (x > 300 && x < 650 && !s.getSkeleton().getSkin().getName().equals("wolf"))
                return Category.valueOf(s.getSkeleton().getSkin().getName().toUpperCase(Locale.US));
        }
        throw new AssertionError();
    }

    private static Array<Item> items(Category c, boolean same) {
        Array<Item> found = new Array<>();
        // With same false this returns toys of other categories. Untouchable items are left out,
        // so toys already placed drop from the list.
        for (Item i : TestGame.find(Item.class)) if ((i.getCategory() == c) == same && i.isTouchable()) found.add(i);
        return found;
    }

    private static void intoBox(TestGame t, Item i) {
        // Every toy is dropped at (475, 150), with 0.3 seconds to settle.
        t.drag(i, 475, 150);
        t.step(0.3f);
    }

    @Test
    public void fiveBoxesOfTheirOwnToysEndTheGameWithItsPrize() {
        TestGame t = startBox();
        for (int box = 0; box < 5; box++) {
            Category c = open();
            // The list is built once per box, before any drop, so each right toy is dragged
            // exactly once.
            for (Item i : items(c, true)) intoBox(t, i);
            t.step(2.5f);
        }
        t.backHomeWithStar();
    }

    @Test
    public void aWrongToyIsSentBackAndADropBesideTheBoxGoesHome() {
        TestGame t = startBox();
        Category c = open();
        Item wrong = items(c, false).first();
        float x = wrong.getX(), y = wrong.getY();
        // Drops at (800, 150), beside the box. After 0.6 seconds the toy must be back within 0.5
        // px on both axes.
        t.drag(wrong, 800, 150);
        t.step(0.6f);
        assertEquals(x, wrong.getX(), 0.5f);
        assertEquals(y, wrong.getY(), 0.5f);
        Array<Item> right = items(c, true);
        // At least three right toys are needed. After two right ones and a wrong one, the box
        // stays open; the third right toy brings a different box after 2.5 seconds.
        intoBox(t, right.get(0));
        intoBox(t, right.get(1));
        intoBox(t, wrong);
        t.step(1.6f);
        assertEquals(Touchable.enabled, wrong.getTouchable());
        assertEquals(x, wrong.getX(), 0.5f);
        assertEquals(Touchable.disabled, right.get(0).getTouchable());
        assertEquals(c, open());
        intoBox(t, right.get(2));
        t.step(2.5f);
        assertNotEquals(c, open());
    }
}
