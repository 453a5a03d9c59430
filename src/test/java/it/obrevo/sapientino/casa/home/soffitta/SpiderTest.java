/*
 * Drives the mouse of the spider game by setting the accelerometer values on t.input frame by
 * frame and checks where the physics leaves it. tiltTowards is the one driver used by all three
 * tests: it tilts towards a target, stops near it or at a time limit, and then levels the device.
 * The third test wins the spider game and then plays PhysicsBoxScreen with StackTest's helpers. A
 * Box2D ContactListener on RenderContext.world records every contact with a body that already
 * existed before that screen started, and the test asserts there is none.
 */
package it.obrevo.sapientino.casa.home.soffitta;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.HomeScreen;
import it.obrevo.sapientino.casa.home.soffitta.physicsbox.PhysicsBoxScreen;
import it.obrevo.sapientino.casa.home.soffitta.spider.Mouse;
import it.obrevo.sapientino.casa.home.soffitta.spider.SpiderScreen;

import org.junit.Test;

public class SpiderTest {

    private static TestGame startSpider() {
        TestGame t = TestGame.atHome();
        t.start(new SpiderScreen(), 89, 90, 91, 92);
        // Nine seconds pass before the mouse is read; the first test then expects it at x 775.
        t.step(9);
        return t;
    }

    private static Vector2 mouse() {
        return TestGame.centre(TestGame.find(Mouse.class).first());
    }

    /** Tilts the device, as the tilt stand-in answers, towards a point until the mouse is there. */
    private static void tiltTowards(TestGame t, float x, float y, float seconds) {
        // The loop ends at the time limit or once the mouse is within 3 units of the target; each
        // pass adds TestGame.DELTA to time and renders one frame.
        for (float time = 0; time < seconds && mouse().dst(x, y) > 3; time += TestGame.DELTA) {
            Vector2 m = mouse();
            // Tilt on Y moves the mouse along x, and negated tilt on X moves it along y; dividing
            // the gap by 5 and clamping to ±3 gives 2 for a gap of 10 and 3 for a gap of 100.
            t.input.accelY = MathUtils.clamp((x - m.x) / 5, -3, 3);
            t.input.accelX = -MathUtils.clamp((y - m.y) / 5, -3, 3);
            t.frame();
        }
        // Both axes return to zero so that later frames carry no tilt.
        t.input.accelX = t.input.accelY = 0;
    }

    @Test
    public void tiltingTheMouseToTheCheeseEndsTheGameWithItsPrize() {
        TestGame t = startSpider();
        assertEquals(775, mouse().x, 1);
        // The route goes in two legs, first to (480, 175) and then up to (480, 300).
        tiltTowards(t, 480, 175, 60);
        tiltTowards(t, 480, 300, 30);
        t.backHomeWithStar();
    }

    @Test
    public void theWallsStopTheMouse() {
        TestGame t = startSpider();
        // right, into the outer wall at the right (940..960), which no maze bars from the start
        tiltTowards(t, 1100, 175, 20);
        // Stopped by the wall, the mouse's centre must stay between 915 and 940.
        assertTrue(mouse().x < 940);
        assertTrue(mouse().x > 915);
    }

    @Test
    public void theStackingGameAfterTheSpiderMeetsNoneOfItsBodies() {
        TestGame t = startSpider();
        tiltTowards(t, 480, 175, 60);
        tiltTowards(t, 480, 300, 30);
        t.backHomeWithStar();
        // the mouse stopped where the stack rises; the stacking game is played after it, and
        // nothing it builds may touch a body left behind
        Array<Body> left = new Array<>();
        // Records every body in the world before the stacking screen starts.
        RenderContext.world.getBodies(left);
        Array<Body> touched = new Array<>();
        RenderContext.world.setContactListener(new ContactListener() {
            @Override public void beginContact(Contact c) {
                // Both bodies of each contact are checked, and contains with true matches by
                // identity.
                for (Body b : new Body[] {c.getFixtureA().getBody(), c.getFixtureB().getBody()})
                    if (left.contains(b, true)) touched.add(b);
            }
            @Override public void endContact(Contact c) { }
            @Override public void preSolve(Contact c, Manifold m) { }
            @Override public void postSolve(Contact c, ContactImpulse i) { }
        });
        t.start(new PhysicsBoxScreen(), 85, 86, 87, 88);
        t.step(6);
        StackTest.park(t);
        StackTest.stack(t, 2, 3, 4, 5);
        t.backHomeWithStars(2);
        assertEquals(0, touched.size);
        // The listener is removed so that later code in the same world records nothing more.
        RenderContext.world.setContactListener(null);
    }
}
