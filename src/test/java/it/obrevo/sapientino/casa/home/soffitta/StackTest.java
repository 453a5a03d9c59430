package it.obrevo.sapientino.casa.home.soffitta;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;

import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.soffitta.physicsbox.PhysicsBox;
import it.obrevo.sapientino.casa.home.soffitta.physicsbox.PhysicsBoxScreen;

import org.junit.Test;

public class StackTest {

    /**
     * Fails the test if no box has that id.
     */
    static PhysicsBox box(int id) {
        for (PhysicsBox b : TestGame.find(PhysicsBox.class)) if (b.getId() == id) return b;
        throw new AssertionError();
    }

    /**
     * Takes a box near its top edge on the mouse joint, so that it hangs upright whatever way it
     * lay, carries it over and sets it down on the surface at height floor, centred on x; lets it
     * go unless held.
     */
    static void carry(TestGame t, PhysicsBox b, float x, float floor, boolean hold) {
        // Grabbed centred and 6 below the top edge, so it swings upright under the grab point.
        Vector2 from = b.localToStageCoordinates(new Vector2(b.getWidth() / 2, b.getHeight() - 6));
        t.touchDown(from.x, from.y);
        // The grab point sits height - 6 above the bottom, so the bottom is aimed 4 below floor.
        // With floor 40 and height 50, down is 80 and the bottom is aimed at 36.
        float down = floor + b.getHeight() - 6 - 4;
        // Lifts to y 540, moves across to x, lowers to 80 above down, then sets the box down.
        float[][] path = {{from.x, 540}, {x, 540}, {x, down + 80}, {x, down}};
        float px = from.x, py = from.y;
        for (float[] to : path) {
            // Each leg takes 90 frames of straight-line interpolation from the previous point.
            for (int k = 1; k <= 90; k++) {
                t.frame();
                t.touchDragged(px + (to[0] - px) * k / 90, py + (to[1] - py) * k / 90);
            }
            // it hangs still before it is set down
            for (int k = 0; k < 300 && to[0] == x && to[1] > down && Math.abs((b.getRotation() % 360 + 540) % 360 - 180) > 0.5f; k++) {
                t.frame();
                t.touchDragged(to[0], to[1]);
            }
            px = to[0];
            py = to[1];
        }
        // Three seconds on the surface before release, or before returning when held.
        t.step(3);
        if (!hold) {
            t.touchUp(x, down);
            t.step(2.5f);
        }
    }

    /** Whether a box of that width centred on x stays clear of the stack's floor (340..620). */
    static boolean offStack(float x, float width) {
        // With width 60 at x 300 the right edge is 330, at most 340, so the box is off the stack.
        return x + width / 2 <= 340 || x - width / 2 >= 620;
    }

    /** A place on the floor, off the stack, where the box touches no other. */
    static float freeSpot(PhysicsBox b) {
        float best = 0, bestGap = -1;
        // Scans in steps of 5 across the floor from 20 to 940 and keeps the widest gap. Others are
        // measured by their larger side since they may lie either way, and box 1 is ignored.
        // Returns 0 if every spot falls on the stack.
        for (float x = 20 + b.getWidth() / 2; x < 940 - b.getWidth() / 2; x += 5) {
            if (!offStack(x, b.getWidth())) continue;
            float gap = Float.MAX_VALUE;
            for (PhysicsBox o : TestGame.find(PhysicsBox.class)) {
                if (o == b || o.getId() == 1) continue;
                float ox = TestGame.centre(o).x, half = Math.max(o.getWidth(), o.getHeight()) / 2;
                gap = Math.min(gap, Math.abs(ox - x) - half - b.getWidth() / 2);
            }
            if (gap > bestGap) { bestGap = gap; best = x; }
        }
        return best;
    }

    static TestGame startStack() {
        TestGame t = TestGame.atHome();
        t.start(new PhysicsBoxScreen(), 85, 86, 87, 88);
        t.step(6);
        park(t);
        return t;
    }

    /** Whether the box stands upright and at rest on the floor, off the stack. */
    static boolean parked(PhysicsBox b) {
        // Below 45 means resting on the floor that park sets boxes on at 40.
        return b.isStill() && b.getY() < 45 && offStack(TestGame.centre(b).x, b.getWidth());
    }

    /** The boxes fell anywhere: parks them on the floor, again those that came to lie on another. */
    static void park(TestGame t) {
        // Round 0 moves every box; rounds 1 and 2 move only those not parked, such as one that
        // landed on another.
        for (int round = 0; round < 3; round++)
            for (int id = 2; id <= 5; id++)
                if (round == 0 || !parked(box(id))) carry(t, box(id), freeSpot(box(id)), 40, false);
    }

    /** Stacks the boxes in the given order on the fixed first one. */
    static void stack(TestGame t, int... ids) {
        for (int id : ids) {
            float top = 0;
            for (PhysicsBox b : TestGame.find(PhysicsBox.class))
                if (Math.abs(TestGame.centre(b).x - 480) < 60) top = Math.max(top, b.getY() + b.getHeight());
            carry(t, box(id), 480, top, false);
        }
    }

    @Test
    public void boxesStackedInThePostersOrderEndTheGameWithItsPrize() {
        TestGame t = startStack();
        stack(t, 2, 3, 4, 5);
        t.backHomeWithStar();
    }

    @Test
    public void aStackOutOfOrderOrHeldDoesNotWin() {
        TestGame t = startStack();
        stack(t, 2, 4, 3);
        t.step(2);
        assertTrue(t.screen() instanceof PhysicsBoxScreen);
        // in order, but the last box still held
        carry(t, box(3), 270, 40, false);
        carry(t, box(4), 660, 40, false);
        stack(t, 3, 4);
        float top = box(4).getY() + box(4).getHeight();
        carry(t, box(5), 480, top, true);
        t.step(3);
        assertTrue(t.screen() instanceof PhysicsBoxScreen);
        // Released at the grab height of box 5, which was set down on the stack.
        t.touchUp(480, top + box(5).getHeight() - 10);
        t.backHomeWithStar();
    }

    @Test
    public void aBoxIsStillOnlyUprightAndAtRest() {
        TestGame t = TestGame.atHome();
        t.start(new PhysicsBoxScreen(), 85, 86, 87, 88);
        com.badlogic.gdx.graphics.g2d.TextureRegion region = TestGame.sprite("bg").getRegion();
        // Each case is an angle and whether it counts as still: 0, 2 and 359 do, while 10, 180 and
        // -10 do not.
        float[][] cases = {{0, 1}, {2, 1}, {359, 1}, {10, 0}, {180, 0}, {-10, 0}};
        for (float[] c : cases) {
            PhysicsBox b = new PhysicsBox(region, 9, com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody, 480, 300, c[0]);
            assertEquals("angle " + c[0], c[1] == 1, b.isStill());
            // Each test box is disposed before the next one is built.
            b.dispose();
        }
    }
}
