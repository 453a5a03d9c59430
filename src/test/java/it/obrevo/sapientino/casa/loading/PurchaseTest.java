/*
 * Tests the tap gate in front of the purchase button. The test goes from the title screen's
 * purchase icon to PurchaseScreen, reads how many taps the screen asks for, and taps the lock
 * sprite that many times. Only the exact count turns on "locker_on" and enables the buy button,
 * whose press must reach the store exactly once. Too few or too many taps leave everything shut,
 * and the count then starts again.
 */
package it.obrevo.sapientino.casa.loading;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.TestGame;

import org.junit.Test;

public class PurchaseTest {

    /** From the title screen's tag to the purchase screen with the gate down; gives the count it asks. */
    private static int openGate(TestGame t) {
        t.step(3.2f);
        t.tap(TestGame.sprite("purchase_icon_en"));
        // Waits up to five seconds for PurchaseScreen, then 1.2 s more before the count sprites
        // are read.
        t.until(5, PurchaseScreen.class);
        t.step(1.2f);
        for (int n = 3; n <= 5; n++)
            if (TestGame.sprite(n + "_en") != null) return n;
        throw new AssertionError("no count shown");
    }

    private static void tapLock(TestGame t, int times) {
        ActorSprite lock = TestGame.sprite("locker");
        for (int i = 0; i < times; i++) {
            t.tap(lock);
            // There are 0.2 s between taps, and after the last one 1.5 s pass before the outcome
            // is read.
            t.step(0.2f);
        }
        t.step(1.5f);
    }

    @Test
    public void exactCountOpensGateAndBuyCallsStore() {
        TestGame t = TestGame.atTitle();
        int n = openGate(t);
        ActorSprite buy = TestGame.sprite("purchase_button_en");
        // The buy button's parent stays untouchable until the gate is open.
        assertEquals(Touchable.disabled, buy.getParent().getTouchable());
        tapLock(t, n);
        assertNotNull(TestGame.sprite("locker_on"));
        t.step(1);
        assertEquals(Touchable.enabled, buy.getParent().getTouchable());
        t.tap(buy);
        t.step(1);
        // One press of buy must make exactly one store request.
        assertEquals(1, t.store.requests);
    }

    @Test
    public void tooFewOrTooManyTapsResetSilently() {
        TestGame t = TestGame.atTitle();
        int n = openGate(t);
        ActorSprite buy = TestGame.sprite("purchase_button_en");
        tapLock(t, n - 1);
        assertNull(TestGame.sprite("locker_on"));
        // After a run of n - 1 taps, a run of n + 1 taps must not open the gate either.
        tapLock(t, n + 1);
        assertNull(TestGame.sprite("locker_on"));
        assertEquals(Touchable.disabled, buy.getParent().getTouchable());
        // the count starts again: exactly n now opens it
        tapLock(t, n);
        assertNotNull(TestGame.sprite("locker_on"));
    }
}
