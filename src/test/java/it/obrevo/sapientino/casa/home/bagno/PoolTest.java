/*
 * Tests the duck pool: the balloon asks for given counts of three duck colours, and ducks are
 * dragged from their generators into the pool. The asked function reads the targets from slot
 * attachments of the background skeleton. waiting and swimming tell apart ducks still in a
 * generator from those in the pool. The pool wins only with exactly the asked ducks in it, and
 * nine ducks with no match empty it.
 */
package it.obrevo.sapientino.casa.home.bagno;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.ObjectIntMap;
import com.esotericsoftware.spine.attachments.Attachment;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.bagno.pool.Duck;
import it.obrevo.sapientino.casa.home.bagno.pool.DuckGenerator;
import it.obrevo.sapientino.casa.home.bagno.pool.PoolNode.Colors;
import it.obrevo.sapientino.casa.home.bagno.pool.PoolNode;
import it.obrevo.sapientino.casa.home.bagno.pool.PoolScreen;

import java.util.Locale;

import org.junit.Test;

public class PoolTest {

    /**
     * 4 s lets the opening end so ducks can be taken.
     */
    private static TestGame startPool() {
        TestGame t = TestGame.atHome();
        t.start(new PoolScreen(), 45, 46, 47, 48);
        t.step(4);
        return t;
    }

    /** The ducks the balloon asks for, by colour. */
    private static ObjectIntMap<Colors> asked() {
        ObjectIntMap<Colors> asked = new ObjectIntMap<>();
        SpineActor bg = null;
        for (SpineActor s : TestGame.find(SpineActor.class)) if (s.getSkeleton().findSlot("nr_a") != null) bg = s;
        String[] nr = {"a", "b", "c"};
        for (int i = 1; i <= 3; i++) {
            Attachment shape = bg.getSkeleton().findSlot("duck_shape_0" + i).getAttachment();
            Attachment number = bg.getSkeleton().findSlot("nr_" + nr[i - 1]).getAttachment();
            Colors c = Colors.valueOf(shape.getName().split("_")[1].toUpperCase(Locale.US));
            asked.put(c, Integer.parseInt(number.getName().substring(4, 5)));
        }
        return asked;
    }

    /**
     * A duck still in a generator, of that colour, and idle; no actions means it is not mid
     * animation.
     */
    private static Duck waiting(Colors c) {
        for (Duck d : TestGame.find(Duck.class))
            if (d.getParent() instanceof DuckGenerator && d.getDuckColor() == c && !d.hasActions()) return d;
        throw new AssertionError(c);
    }

    private static int swimming() {
        int n = 0;
        for (Duck d : TestGame.find(Duck.class)) if (d.getParent() instanceof PoolNode) n++;
        return n;
    }

    private static void toPool(TestGame t, Colors c) {
        // (480, 200) falls inside the pool.
        t.drag(waiting(c), 480, 200);
        t.step(0.4f);
    }

    @Test
    public void exactlyTheAskedDucksWinTheGame() {
        TestGame t = startPool();
        ObjectIntMap<Colors> asked = asked();
        int total = 0;
        for (ObjectIntMap.Entry<Colors> e : asked.entries()) total += e.value;
        Colors other = null;
        // Keeps the last colour the balloon does not ask for.
        for (Colors c : Colors.values()) if (!asked.containsKey(c)) other = c;
        // with a duck of another colour among them it is no win (while under nine ducks); taken out, it wins
        if (total < 8) toPool(t, other);
        for (ObjectIntMap.Entry<Colors> e : asked.entries())
            for (int i = 0; i < e.value; i++) toPool(t, e.key);
        if (total < 8) {
            assertTrue(t.screen() instanceof PoolScreen);
            t.step(1);
            // The asked ducks plus the extra one are swimming, and there is no win yet.
            assertEquals(total + 1, swimming());
            Duck extra = null;
            for (Duck d : TestGame.find(Duck.class)) if (d.getParent() instanceof PoolNode && d.getDuckColor() == other) extra = d;
            // Dragging the extra duck out to (480, 500) leaves exactly the asked ones, which wins.
            t.drag(extra, 480, 500);
        }
        t.backHomeWithStar();
    }

    @Test
    public void aDuckDroppedOutsideGoesAndNineWithoutAMatchEmptyThePool() {
        TestGame t = startPool();
        ObjectIntMap<Colors> asked = asked();
        Colors other = null;
        for (Colors c : Colors.values()) if (!asked.containsKey(c)) other = c;
        // (480, 450) is outside the pool, so the duck leaves rather than swims.
        t.drag(waiting(other), 480, 450);
        // the next duck is taken while the dropped one still fades: its generator keeps a duck
        t.drag(waiting(other), 480, 450);
        t.step(0.4f);
        assertEquals(0, swimming());
        // Eight wrong ducks stay, and the ninth empties the pool after 1.5 s.
        for (int i = 0; i < 8; i++) toPool(t, other);
        assertEquals(8, swimming());
        toPool(t, other);
        t.step(1.5f);
        assertEquals(0, swimming());
        // the targets stay
        assertEquals(asked, asked());
    }
}
