/*
 * Tests the teeth game with each mouth: a seed is searched so the random pick shows the wanted
 * Mouth subclass, the paste tube is tapped to give out the brush, then monsters and tooth dirt are
 * brushed away. The brush helpers turn it by dragging to a screen edge and place its head by
 * offsetting the finger from the target. Each tooth loses one dirt every 31 strokes.
 */
package it.obrevo.sapientino.casa.home.bagno;

import static org.junit.Assert.*;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.bagno.teeth.Brush;
import it.obrevo.sapientino.casa.home.bagno.teeth.Monster;
import it.obrevo.sapientino.casa.home.bagno.teeth.Mouth;
import it.obrevo.sapientino.casa.home.bagno.teeth.Paste;
import it.obrevo.sapientino.casa.home.bagno.teeth.TeethScreen;

import org.junit.Test;

public class TeethTest {
    /**
     * Brush width and height, used to turn a wanted head position into a finger position.
     */
    private static final float W = 400, H = 120;

    /** Starts the game with the mouth of the given class, choosing the seed of its random pick. */
    private static TestGame startTeeth(Class<? extends Mouth> mouth) {
        // Each try rebuilds the game from home with the next seed, stopping at the first one whose
        // pick contains the mouth class.
        for (long seed = 0; ; seed++) {
            TestGame t = TestGame.atHome();
            MathUtils.random.setSeed(seed);
            t.start(new TeethScreen(), 49, 50, 51, 52);
            if (!TestGame.find(mouth).isEmpty()) {
                Paste paste = TestGame.find(Paste.class).first();
                // Once the paste is idle, its local point (150, 300), the tube, is tapped, and the
                // brush becomes usable.
                t.until(5, () -> paste.isTouchable() && !paste.hasActions());
                com.badlogic.gdx.math.Vector2 tube = TestGame.find(Paste.class).first().localToStageCoordinates(new com.badlogic.gdx.math.Vector2(150, 300));
                t.tap(tube.x, tube.y);
                t.until(5, () -> brush().isTouchable());
                return t;
            }
        }
    }

    private static Brush brush() {
        return TestGame.find(Brush.class).first();
    }

    private static boolean rotated() {
        // The brush counts as turned when its handle child sits at x 0.
        return brush().getChildren().get(1).getX() == 0;
    }

    /** Puts the finger on the brush's handle, where it is taken. */
    private static void take(TestGame t) {
        Actor handle = brush().getChildren().get(1);
        t.touchDown(TestGame.centre(handle).x, TestGame.centre(handle).y);
    }

    /** Drags the brush so its head's centre is at (x, y). */
    private static void headTo(TestGame t, float x, float y) {
        // With W = 400, the finger goes 250 px right of the head (x - 50 + 300), or 250 px left
        // when turned (x - 400 + 50 + 100). In y it goes y - 25 + 60 - 25, 10 px above the head.
        float fx = rotated() ? x - W + 50 + W / 4 : x - 50 + 3 * W / 4;
        t.touchDragged(fx, y - 25 + H / 2 - 25);
    }

    /** Brushes a point the given number of strokes, turning the brush first where the point needs it. */
    private static void brush(TestGame t, float x, float y, int strokes) {
        // Points right of x 600 need the turned brush, and a drag to x 900 or 0 turns it that way.
        boolean right = x > 600;
        if (right != rotated()) {
            take(t);
            t.touchDragged(right ? 900 : 0, 300);
            t.touchUp(right ? 900 : 0, 300);
            t.step(0.3f);
        }
        take(t);
        for (int i = 0; i < strokes; i++) {
            // Each frame moves the head 5 px above or below the point in turn, so every frame
            // counts as one stroke.
            headTo(t, x, y + (i % 2 == 0 ? -5 : 5));
            t.frame();
        }
        Actor handle = brush().getChildren().get(1);
        t.touchUp(TestGame.centre(handle).x, TestGame.centre(handle).y);
    }

    private static void cleanAll(TestGame t) {
        Mouth mouth = TestGame.find(Mouth.class).first();
        // Up to 40 rounds while monsters remain. A monster already fading (actions and alpha under
        // 1) is waited out. Otherwise its centre gets single strokes until its alpha drops, at
        // most 40.
        for (int round = 0; round < 40 && !TestGame.find(Monster.class).isEmpty(); round++) {
            Monster m = TestGame.find(Monster.class).first();
            if (m.hasActions() && m.getColor().a < 1) { t.step(1.1f); continue; }
            for (int i = 0; i < 40 && m.getColor().a == 1; i++)
                brush(t, m.getX() + m.getWidth() / 2, m.getY() + m.getHeight() / 2, 1);
            t.step(1.1f);
        }
        com.badlogic.gdx.utils.Array<Rectangle> teeth = new com.badlogic.gdx.utils.Array<>();
        for (TiledActor map : TestGame.find(TiledActor.class))
            if (map.isDescendantOf(mouth))
                for (MapObject o : map.getObjects()) teeth.add(((RectangleMapObject) o).getRectangle());
        // 31 × 8 = 248 strokes per tooth, enough for eight dirts at one per 31 strokes.
        for (Rectangle r : teeth) brush(t, r.x + r.width / 2, r.y + r.height / 2, 31 * 8);
    }

    private static void cleansToTheEnd(Class<? extends Mouth> mouth) {
        TestGame t = startTeeth(mouth);
        cleanAll(t);
        t.backHomeWithStar();
    }

    @Test
    public void wolfTeethCleanedToTheEnd() {
        cleansToTheEnd(it.obrevo.sapientino.casa.home.bagno.teeth.Wolf.class);
    }

    @Test
    public void stagTeethCleanedToTheEnd() {
        cleansToTheEnd(it.obrevo.sapientino.casa.home.bagno.teeth.Stag.class);
    }

    @Test
    public void rabbitTeethCleanedToTheEnd() {
        cleansToTheEnd(it.obrevo.sapientino.casa.home.bagno.teeth.Rabbit.class);
    }

    @Test
    public void aToothLosesOneDirtEveryThirtyOneStrokes() {
        TestGame t = startTeeth(it.obrevo.sapientino.casa.home.bagno.teeth.Wolf.class);
        Mouth mouth = TestGame.find(Mouth.class).first();
        String[] dirt = {"leaf_01", "scrap_01", "tartar_wolf_03", "tartar_wolf_04"};
        // 30 strokes leave all four dirts, and the 31st removes one.
        brush(t, 350, 280, 30);
        assertEquals(4, visible(mouth, dirt));
        brush(t, 350, 280, 1);
        assertEquals(3, visible(mouth, dirt));
    }

    /**
     * Picks the mouth's skeleton that has the first slot, and counts how many of the slots still
     * show an attachment.
     */
    private static int visible(Mouth mouth, String[] slots) {
        it.jaldator.utils.SpineActor spine = TestGame.find(it.jaldator.utils.SpineActor.class).select(s -> s.isDescendantOf(mouth) && s.getSkeleton().findSlot(slots[0]) != null).iterator().next();
        int n = 0;
        for (String s : slots) if (spine.getSkeleton().findSlot(s).getAttachment() != null) n++;
        return n;
    }
}
