/*
 * Plays the star-photo game from room 3. The visible "_pic" polaroid names the target
 * constellation. tiltTo feeds accelerometer values frame by frame until a constellation's centre
 * reaches the viewfinder point. The camera button switches between the "camera_button_on" and
 * "camera_button_off" regions with focus. Three photos of targets end the game. A constellation
 * near the edge leaves the button off and disabled, and a photo of a non-target tints it and hides
 * its second child.
 */
package it.obrevo.sapientino.casa.home.giardino;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.giardino.stars.Stars;
import it.obrevo.sapientino.casa.home.giardino.stars.StarsScreen;

import java.util.Locale;

import org.junit.Test;

public class StarsTest {

    private static TestGame startStars() {
        TestGame t = TestGame.atHome();
        t.toRoom(3);
        t.openHelm(375, 265, StarsScreen.class);
        t.step(5);
        return t;
    }

    /** The constellation of the polaroid shown last. */
    private static Stars target() {
        // The last visible "_pic" sprite wins. It is compared with each constellation name,
        // lower-cased, plus "_pic", and the AssertionError carries the region found.
        String pic = null;
        for (ActorSprite a : TestGame.find(ActorSprite.class))
            if (TestGame.region(a) != null && TestGame.region(a).endsWith("_pic") && a.isVisible()) pic = TestGame.region(a);
        for (Stars s : TestGame.find(Stars.class))
            if ((s.getConstellation().toString().toLowerCase(Locale.US) + "_pic").equals(pic)) return s;
        throw new AssertionError(pic);
    }

    /** Tilts the device (as the tilt stand-in answers) until the constellation's centre is in the viewfinder. */
    private static void tiltTo(TestGame t, Stars s, float offset) {
        for (int i = 0; i < 600; i++) {
            Vector2 c = TestGame.centre(s);
            // The offset moves the target point diagonally away from (480, 250) by the same amount
            // on both axes.
            float dx = 480 + offset - c.x, dy = 250 + offset - c.y;
            // The loop stops once the centre is within 4 px on both axes, or after 600 frames.
            if (Math.abs(dx) < 4 && Math.abs(dy) < 4) break;
            // The tilt is the distance divided by 4 and clamped to ±3: dx 8 gives 2, and dx 20
            // gives 5, clamped to 3. The x error drives accelY, and the y error drives the
            // negative of accelX.
            t.input.accelY = MathUtils.clamp(dx / 4, -3, 3);
            t.input.accelX = -MathUtils.clamp(dy / 4, -3, 3);
            t.frame();
        }
        // Tilt is reset to zero and one more frame is run, so the view stops moving before the
        // assertions.
        t.input.accelX = t.input.accelY = 0;
        t.frame();
    }

    private static ActorSprite button() {
        // Returns whichever of the two button regions is in the scene.
        ActorSprite on = TestGame.sprite("camera_button_on");
        return on != null ? on : TestGame.sprite("camera_button_off");
    }

    @Test
    public void threePhotosOfTheTargetsEndTheGameWithItsPrize() {
        TestGame t = startStars();
        for (int photo = 0; photo < 3; photo++) {
            t.step(3.5f);
            Stars target = target();
            tiltTo(t, target, 0);
            assertEquals("camera_button_on", TestGame.region(button()));
            t.tap(button());
            t.step(1.2f);
            // The second child's alpha reaching 0.75 after 1.2 seconds marks the photographed
            // target.
            assertEquals(0.75f, target.getChildren().get(1).getColor().a, 0.01f);
        }
        t.backHomeWithStar();
    }

    @Test
    public void focusNeedsTheCentreWellInsideAndAnotherConstellationIsRefused() {
        TestGame t = startStars();
        t.step(3.5f);
        Stars other = null;
        // target() is evaluated again on every pass, and the last constellation that is not the
        // target is kept.
        for (Stars s : TestGame.find(Stars.class)) if (s != target()) other = s;
        // near the edge of the box, more than 150 px out of the middle, it is not in focus
        tiltTo(t, other, other.getWidth() / 2 - 140);
        assertEquals("camera_button_off", TestGame.region(button()));
        assertEquals(Touchable.disabled, button().getTouchable());
        tiltTo(t, other, 0);
        assertEquals("camera_button_on", TestGame.region(button()));
        t.tap(button());
        t.step(0.05f);
        // After 0.05 seconds the first child's green is no longer 1, which is the refusal tint.
        // After 1 second more its second child is hidden.
        assertNotEquals(1f, other.getChildren().get(0).getColor().g, 0.01f);
        t.step(1);
        assertFalse(other.getChildren().get(1).isVisible());
    }
}
