/*
 * Plays the attic sock game, in which socks are dealt one at a time at the start point and dragged
 * to ten areas, two per peg. Each drop aims at the x that AREAS' index selects. waiting() and in()
 * read the live stage, so after every step they reflect where the socks now hang. The first test
 * pairs socks as they come and must win a star. The second test puts socks down in dealing order,
 * checks that a drop outside the areas returns the sock, and then swaps socks until each peg holds
 * a pair, which must also win.
 */
package it.obrevo.sapientino.casa.home.soffitta;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.soffitta.socks.Sock;
import it.obrevo.sapientino.casa.home.soffitta.socks.SocksScreen;

import org.junit.Test;

public class SocksTest {
    /**
     * The index of each area name also selects its x in to(): the names are grouped per peg as "a"
     * then "b".
     */
    private static final String[] AREAS = {"1a", "1b", "2a", "2b", "3a", "3b", "4a", "4b", "5a", "5b"};

    private static TestGame startSocks() {
        TestGame t = TestGame.atHome();
        t.start(new SocksScreen(), 81, 82, 83, 84);
        return t;
    }

    /** The sock waiting at the start, once it can be taken. */
    private static Sock waiting() {
        for (Sock s : TestGame.find(Sock.class))
            if (s.isActive() && s.isTouchable() && s.getScaleX() > 0.85f && s.getX() == 130 && s.getY() == 100) return s;
        return null;
    }

    private static Sock in(String area) {
        for (Sock s : TestGame.find(Sock.class)) if (s.getSockArea() != null && area.equals(name(s))) return s;
        return null;
    }

    private static String name(Sock s) {
        // Joins the area's getN and getId, for example "3" and "b" give "3b", which is the form
        // AREAS uses.
        return s.getSockArea().getN() + s.getSockArea().getId();
    }

    private static void to(TestGame t, Sock s, String area) {
        int i = java.util.Arrays.asList(AREAS).indexOf(area);
        // "2b" has index 3, which gives x = 345, so the sock is dragged to (360, 425) and then one
        // second passes.
        float x = new float[] {75, 165, 255, 345, 435, 525, 615, 705, 795, 885}[i];
        t.drag(s, x + 15, 425);
        t.step(1);
    }

    @Test
    public void matchingPairsOnEveryPegEndTheGameWithItsPrize() {
        TestGame t = startSocks();
        for (int dealt = 0; dealt < 10; dealt++) {
            t.until(9, () -> waiting() != null);
            Sock s = waiting();
            String area = null;
            for (int p = 0; p < 5 && area == null; p++) {
                Sock a = in(AREAS[2 * p]);
                // The first choice is the free "b" place of a peg whose "a" holds a sock with the
                // same getN.
                if (a != null && a.getN() == s.getN() && in(AREAS[2 * p + 1]) == null) area = AREAS[2 * p + 1];
            }
            // Failing that, the sock goes to the first peg whose "a" place is empty.
            for (int p = 0; p < 5 && area == null; p++) if (in(AREAS[2 * p]) == null) area = AREAS[2 * p];
            to(t, s, area);
            assertSame(s, in(area));
        }
        t.backHomeWithStar();
    }

    @Test
    public void mismatchedPairsWaitUntilRearrangedAndADropElsewhereComesBack() {
        TestGame t = startSocks();
        t.until(9, () -> waiting() != null);
        Sock first = waiting();
        // (480, 200) lies below the drag height of every area, and the sock must come back to the
        // start point.
        t.drag(first, 480, 200);
        t.step(1);
        assertSame(first, waiting());
        // The ten areas are filled in dealing order with no regard to matching, so the pairs are
        // mixed.
        for (String area : AREAS) {
            t.until(9, () -> waiting() != null);
            to(t, waiting(), area);
        }
        // rearrange: move the twin of each pair's first sock onto its second place, swapping
        for (int p = 0; p < 5; p++) {
            Sock a = in(AREAS[2 * p]);
            // Pegs whose two socks already match are left alone.
            if (in(AREAS[2 * p + 1]).getN() == a.getN()) continue;
            assertTrue(t.screen() instanceof SocksScreen);
            Sock twin = null;
            // The twin is the last other sock with the same getN that find returns.
            for (Sock s : TestGame.find(Sock.class)) if (s != a && s.getN() == a.getN()) twin = s;
            Sock displaced = in(AREAS[2 * p + 1]);
            String from = name(twin);
            to(t, twin, AREAS[2 * p + 1]);
            assertSame(twin, in(AREAS[2 * p + 1]));
            // The sock that was displaced must take the twin's former area, so the drop works as a
            // swap.
            assertSame(displaced, in(from));
        }
        t.backHomeWithStar();
    }
}
