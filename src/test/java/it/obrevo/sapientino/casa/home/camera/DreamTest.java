/*
 * Tests the dream counting game: the balloon queues one animation entry per sheep, clouds with the
 * right number and with another number are offered, and tapping them either moves to the next
 * round or repeats the round. Three right counts end the game with its star.
 */
package it.obrevo.sapientino.casa.home.camera;

import static org.junit.Assert.*;

import com.esotericsoftware.spine.AnimationState.TrackEntry;

import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.camera.dream.Balloon;
import it.obrevo.sapientino.casa.home.camera.dream.DreamScreen;
import it.obrevo.sapientino.casa.home.camera.dream.Number;

import org.junit.Test;

public class DreamTest {

    /** Waits for the balloon to start counting and counts the sheep it queues. */
    private static int sheep(TestGame t) {
        // Waits until track 0 starts, then walks the queued entries through getNext, one entry per
        // sheep.
        Balloon balloon = TestGame.find(Balloon.class).first();
        t.until(5, () -> balloon.getAnimationState().getCurrent(0) != null);
        int n = 0;
        for (TrackEntry e = balloon.getAnimationState().getCurrent(0); e != null; e = e.getNext()) n++;
        return n;
    }

    /** A cloud offered now, showing the number or another one; null while none is offered. */
    private static Number cloud(int number, boolean same) {
        // An offered cloud is visible, touchable and fully opaque. same selects a cloud showing
        // the number, or one showing another.
        for (Number c : TestGame.find(Number.class))
            if (c.isVisible() && c.isTouchable() && c.getColor().a == 1 && (c.getNumber() == number) == same) return c;
        return null;
    }

    /** Counts the sheep and waits for the clouds to be offered. */
    private static int round(TestGame t) {
        int n = sheep(t);
        // Waits up to 20 s until both a right and a wrong cloud are offered.
        t.until(20, () -> cloud(n, true) != null && cloud(n, false) != null);
        return n;
    }

    @Test
    public void threeRightCountsEndTheGameWithItsPrize() {
        TestGame t = TestGame.atHome();
        t.start(new DreamScreen(), 53, 54, 55, 56);
        for (int r = 0; r < 3; r++) {
            int n = round(t);
            // Round r counts 3r + 2 to 3r + 4 sheep: 2 to 4, then 5 to 7, then 8 to 10.
            assertTrue(n >= 3 * r + 2 && n <= 3 * r + 4);
            t.tap(cloud(n, true));
        }
        t.backHomeWithStar();
    }

    @Test
    public void aWrongCloudRepeatsTheRound() {
        TestGame t = TestGame.atHome();
        t.start(new DreamScreen(), 53, 54, 55, 56);
        int n = round(t);
        t.tap(cloud(n, false));
        // A wrong cloud makes the wolf play "negative", and the round restarts with a first-round
        // count of 2 to 4.
        assertEquals("negative", TestGame.find(it.obrevo.sapientino.casa.home.camera.dream.Wolf.class).first().getAnimationState().getCurrent(0).getAnimation().getName());
        int again = sheep(t);
        assertTrue(again >= 2 && again <= 4);
    }
}
