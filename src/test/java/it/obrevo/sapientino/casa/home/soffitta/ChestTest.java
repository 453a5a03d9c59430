/*
 * Plays the attic chest game by dragging Key actors onto the centres of Chest actors. A key whose
 * shape matches the chest's must open it, and three such openings bring the player home with a
 * star. A key of another shape must make the chest rotate and then end up where it started. The
 * matching key dropped away from the chest must stay touchable and leave the chest shut.
 */
package it.obrevo.sapientino.casa.home.soffitta;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;

import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.soffitta.chest.Chest;
import it.obrevo.sapientino.casa.home.soffitta.chest.ChestScreen;
import it.obrevo.sapientino.casa.home.soffitta.chest.Key;

import org.junit.Test;

public class ChestTest {

    private static TestGame startChest() {
        TestGame t = TestGame.atHome();
        t.start(new ChestScreen(), 77, 78, 79, 80);
        t.step(2.5f);
        return t;
    }

    private static Key key(Chest chest, boolean same) {
        for (Key k : TestGame.find(Key.class))
            if ((k.getShape() == chest.getShape()) == same && k.isTouchable()) return k;
        throw new AssertionError();
    }

    private static void dropOn(TestGame t, Key k, Chest c) {
        Vector2 p = TestGame.centre(c);
        t.drag(k, p.x, p.y);
    }

    @Test
    public void threeChestsOpenedByTheirKeysEndTheGameWithItsPrize() {
        TestGame t = startChest();
        for (Chest c : TestGame.find(Chest.class)) {
            dropOn(t, key(c, true), c);
            t.step(1.2f);
            assertTrue(c.isOpen());
        }
        t.backHomeWithStar();
    }

    @Test
    public void aKeyOnAnotherChestShakesItAndOneBesideGoesBack() {
        TestGame t = startChest();
        Chest c = TestGame.find(Chest.class).first();
        Key wrong = key(c, false);
        float x = wrong.getX(), y = wrong.getY();
        dropOn(t, wrong, c);
        t.step(0.05f);
        // Only 0.05 s after the drop, a nonzero rotation shows that the shake has started.
        assertNotEquals(0, c.getRotation(), 0.01f);
        t.step(1);
        assertFalse(c.isOpen());
        assertEquals(x, wrong.getX(), 0.5f);
        assertEquals(y, wrong.getY(), 0.5f);
        Key right = key(c, true);
        t.drag(right, 480, 450);
        t.step(1);
        // A matching key dropped away from the chest must still be available afterwards.
        assertTrue(right.isTouchable());
        assertFalse(c.isOpen());
    }
}
