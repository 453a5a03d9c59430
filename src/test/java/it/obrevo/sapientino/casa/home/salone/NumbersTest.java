/*
 * Plays the numbers game from the home. A tile is an ActorSprite child, with a region starting
 * with "number", of a visible, touchable NumberButton that has no actions; its number is the rest
 * of the region name. Dropping a tile on the SeaHorse with that number disables the tile, and nine
 * placements end the game. A drop on another horse shows "x" in its number slot and slides the
 * tile back to x 0, enabled.
 */
package it.obrevo.sapientino.casa.home.salone;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.salone.numbers.NumberButton;
import it.obrevo.sapientino.casa.home.salone.numbers.NumbersScreen;
import it.obrevo.sapientino.casa.home.salone.numbers.SeaHorse;

import org.junit.Test;

public class NumbersTest {

    /** A number tile ready to be dragged, or null. */
    private static ActorSprite tile() {
        for (NumberButton b : TestGame.find(NumberButton.class))
            if (b.isTouchable() && b.isVisible() && !b.hasActions())
                for (Actor a : b.getChildren())
                    if (a instanceof ActorSprite && a.isTouchable() && TestGame.region((ActorSprite) a).startsWith("number"))
                        return (ActorSprite) a;
        // Returns null while no tile is ready, which is what until() polls.
        return null;
    }

    private static int number(ActorSprite tile) {
        // substring(6) drops the "number" prefix, so "number7" gives 7. Any other suffix makes
        // parseInt throw.
        return Integer.parseInt(TestGame.region(tile).substring(6));
    }

    private static SeaHorse horse(int number, boolean same) {
        for (SeaHorse h : TestGame.find(SeaHorse.class))
            if (h.isTouchable() && (h.getNumber() == number) == same) return h;
        throw new AssertionError();
    }

    private static void drop(TestGame t, ActorSprite tile, SeaHorse horse) {
        Vector2 to = TestGame.centre(horse);
        t.drag(tile, to.x, to.y);
    }

    private static TestGame startNumbers() {
        TestGame t = TestGame.atHome();
        t.openHelm(100, 210, NumbersScreen.class);
        // Waits up to 12 seconds for the first tile, then 1 second more before the tests start
        // dragging.
        t.until(12, () -> tile() != null);
        t.step(1);
        return t;
    }

    @Test
    public void threeRoundsOfMissingNumbersEndTheGameWithItsPrize() {
        TestGame t = startNumbers();
        for (int placed = 0; placed < 9; placed++) {
            t.until(8, () -> tile() != null);
            // The half second after a tile appears lets it settle before it is read and dragged.
            t.step(0.5f);
            ActorSprite tile = tile();
            drop(t, tile, horse(number(tile), true));
            assertEquals(Touchable.disabled, tile.getTouchable());
            t.step(0.5f);
        }
        t.backHomeWithStar();
    }

    @Test
    public void numberOnAnotherHorseShowsXAndSlidesBack() {
        TestGame t = startNumbers();
        ActorSprite tile = tile();
        SeaHorse wrong = horse(number(tile), false);
        drop(t, tile, wrong);
        // The "x" attachment is checked right after the drop, before any step.
        assertEquals("x", wrong.getSkeleton().findSlot("number").getAttachment().getName());
        t.step(0.6f);
        assertEquals(0, tile.getX(), 0.5f);
        assertEquals(Touchable.enabled, tile.getTouchable());
    }
}
