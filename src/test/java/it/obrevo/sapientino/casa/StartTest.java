/*
 * Runs the game headlessly through TestGame from start to title and checks that the locale picks
 * the intro and the title art: English shows a logo for 3 s, then title_en; Italian shows no logo,
 * keeps its first screen for 5 s and shows title_it.
 */
package it.obrevo.sapientino.casa;

import static org.junit.Assert.*;

import it.obrevo.sapientino.casa.loading.FirstScreen;
import it.obrevo.sapientino.casa.loading.Loading;
import it.obrevo.sapientino.casa.loading.SplashScreen;

import java.util.Locale;

import org.junit.Test;

public class StartTest {

    /**
     * The first screen must last about that many seconds: still shown 0.2 s before the mark,
     * replaced by Loading 0.2 s after, then SplashScreen within 5 s.
     */
    private static void firstScreenFor(TestGame t, float seconds) {
        assertTrue(t.screen() instanceof FirstScreen);
        t.step(seconds - 0.2f);
        assertTrue(t.screen() instanceof FirstScreen);
        t.step(0.4f);
        assertTrue(t.screen() instanceof Loading);
        t.until(5, SplashScreen.class);
    }

    @Test
    public void englishLogoThenTitleWithPlayAndTag() {
        TestGame t = new TestGame();
        assertNotNull(TestGame.sprite("logo"));
        firstScreenFor(t, 3);
        assertNotNull(TestGame.sprite("title_en"));
        // the play button swings in after 1 s, the tag after 2.5 s
        assertTrue(TestGame.centre(TestGame.sprite("play_back")).x > 960);
        // After 3.2 s both the button and the tag have arrived: the button is inside the 960-wide
        // window and the tag rests at x 0 within 3.
        t.step(3.2f);
        assertTrue(TestGame.centre(TestGame.sprite("play_back")).x < 960);
        assertEquals(0, TestGame.sprite("purchase_icon_en").getX(), 3);
    }

    @Test
    public void italianIntroThenItalianTitle() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.ITALIAN);
        // The default locale is restored in finally so later tests in the same JVM keep their
        // language.
        try {
            TestGame t = new TestGame();
            assertNull(TestGame.sprite("logo"));
            firstScreenFor(t, 5);
            assertNotNull(TestGame.sprite("title_it"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
