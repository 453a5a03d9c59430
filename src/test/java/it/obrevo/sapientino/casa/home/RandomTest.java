/*
 * Tests the random play button: a tap on home starts some game screen and sets
 * GameScreens.randomScreen, winning moves on to another game screen, and Back returns home with
 * the flag cleared.
 */
package it.obrevo.sapientino.casa.home;

import static org.junit.Assert.*;

import com.badlogic.gdx.Screen;

import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.buttons.Back;

import org.junit.Test;

public class RandomTest {

    /**
     * True when the current screen is one of the registered game screens, compared by identity
     * through contains(…, true).
     */
    private static boolean inAGame(TestGame t) {
        return HouseGame.GameScreens.screens.contains((it.jaldator.utils.GameScreen) t.screen(), true);
    }

    @Test
    public void randomPlayGoesFromGameToGameUntilBack() {
        TestGame t = TestGame.atHome();
        t.tap(45, 43);
        t.until(10, () -> inAGame(t));
        assertTrue(HouseGame.GameScreens.randomScreen);
        Screen first = t.screen();
        t.step(1);
        t.win();
        // The loading screen also counts as a game screen, so the wait skips it until the next
        // game is up.
        t.until(10, () -> inAGame(t) && t.screen() != HouseGame.GameScreens.loading);
        t.step(1);
        assertTrue(inAGame(t));
        t.tap(TestGame.find(Back.class).first());
        t.until(10, HomeScreen.class);
        assertFalse(HouseGame.GameScreens.randomScreen);
        assertNotNull(first);
    }
}
