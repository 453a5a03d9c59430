/*
 * Tests the dressing game: the weather shown by the background decides which garment of each kind
 * is right. Garments are dragged onto the wolf at (750, 300), and the right ones then stop taking
 * touches. A wrong one is worn until a right one of its kind replaces it and goes back to its
 * place. A drop away from the wolf goes back at once.
 */
package it.obrevo.sapientino.casa.home.camera;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.camera.dress.Dress;
import it.obrevo.sapientino.casa.home.camera.dress.DressNode.Weather;
import it.obrevo.sapientino.casa.home.camera.dress.DressScreen;
import it.obrevo.sapientino.casa.home.camera.dress.Wolf;

import java.util.Locale;

import org.junit.Test;

public class DressTest {

    /**
     * 4 s lets the opening end before garments are dragged.
     */
    private static TestGame startDress() {
        TestGame t = TestGame.atHome();
        t.start(new DressScreen(), 57, 58, 59, 60);
        t.step(4);
        return t;
    }

    /** The weather the wolf thinks of: the background's animation. */
    private static Weather weather() {
        // The background is the skeleton that has a "rain" animation; its current animation on
        // track 0, upper-cased, names the Weather.
        for (SpineActor s : TestGame.find(SpineActor.class))
            if (s.getSkeleton().getData().findAnimation("rain") != null)
                return Weather.valueOf(s.getAnimationState().getCurrent(0).getAnimation().getName().toUpperCase(Locale.US));
        throw new AssertionError();
    }

    /**
     * A touchable garment of that kind whose weather matches, or does not when same is false;
     * AssertionError if none.
     */
    private static Dress garment(Dress.Kind kind, Weather weather, boolean same) {
        for (Dress d : TestGame.find(Dress.class))
            if (d.getKind() == kind && (d.getWeather() == weather) == same && d.isTouchable()) return d;
        throw new AssertionError();
    }

    private static String worn(String slot) {
        return TestGame.find(Wolf.class).first().getSkeleton().findSlot(slot).getAttachment().getName();
    }

    @Test
    public void fiveGarmentsOfTheWeatherEndTheGameWithItsPrize() {
        TestGame t = startDress();
        Weather w = weather();
        // One right garment per kind; each becomes untouchable once it is worn.
        for (Dress.Kind kind : Dress.Kind.values()) {
            Dress d = garment(kind, w, true);
            t.drag(d, 750, 300);
            t.step(1.2f);
            assertEquals(Touchable.disabled, d.getTouchable());
        }
        // Shoe attachments start with the lower-cased weather name.
        assertTrue(worn("r_shoes").startsWith(w.toString().toLowerCase(Locale.US)));
        t.backHomeWithStar();
    }

    @Test
    public void wrongGarmentStaysUntilReplacedAndADropBesideGoesBack() {
        TestGame t = startDress();
        Weather w = weather();
        Dress wrong = garment(Dress.Kind.HAT, w, false);
        float x = wrong.getX(), y = wrong.getY();
        // (450, 500) misses the wolf, so the garment returns to within half a pixel of where it
        // was.
        t.drag(wrong, 450, 500);
        t.step(0.6f);
        assertEquals(x, wrong.getX(), 0.5f);
        assertEquals(y, wrong.getY(), 0.5f);
        // A wrong garment gets "negative", yet after 1.2 s the hat slot shows that garment's
        // weather hat.
        t.drag(wrong, 750, 300);
        assertEquals("negative", TestGame.find(Wolf.class).first().getAnimationState().getCurrent(0).getAnimation().getName());
        t.step(1.2f);
        assertEquals(wrong.getWeather().toString().toLowerCase(Locale.US) + "_hat", worn("night_hat"));
        Dress right = garment(Dress.Kind.HAT, w, true);
        // The right hat gets "pos", replaces the wrong one, and the wrong hat returns to its
        // place, touchable again.
        t.drag(right, 750, 300);
        assertEquals("pos", TestGame.find(Wolf.class).first().getAnimationState().getCurrent(0).getAnimation().getName());
        t.step(0.6f);
        assertEquals(w.toString().toLowerCase(Locale.US) + "_hat", worn("night_hat"));
        assertEquals(x, wrong.getX(), 0.5f);
        assertEquals(Touchable.enabled, wrong.getTouchable());
    }
}
