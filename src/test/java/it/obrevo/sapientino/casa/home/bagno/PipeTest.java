/*
 * Tests the pipe puzzle: six tiles start out of place, each is dragged onto the slot numbered by
 * its own id, and a drag onto an occupied slot swaps the two tiles. A tile dropped off the board
 * returns to where it was. Solving all six ends the game with its star.
 */
package it.obrevo.sapientino.casa.home.bagno;

import static org.junit.Assert.*;

import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.bagno.pipe.Pipe;
import it.obrevo.sapientino.casa.home.bagno.pipe.PipeScreen;

import org.junit.Test;

public class PipeTest {

    /**
     * 3.5 s lets the screen's opening finish before tiles are dragged.
     */
    private static TestGame startPipe() {
        TestGame t = TestGame.atHome();
        t.start(new PipeScreen(), 41, 42, 43, 44);
        t.step(3.5f);
        return t;
    }

    /** Drags a tile onto the slot of tile id k. */
    private static void dragToSlot(TestGame t, Pipe pipe, int k) {
        // Slots form two columns 206 px wide and rows 178 px tall from (127, 30); adding half a
        // tile (103, 89) aims at the centre. Tile 3 goes to column 0, row 1: (230, 297).
        t.drag(pipe, 127 + 206 * ((k - 1) % 2) + 103, 30 + 178 * ((k - 1) / 2) + 89);
        t.step(0.4f);
    }

    /**
     * First tile not in its own slot, or null once all are.
     */
    private static Pipe outOfPlace() {
        for (Pipe p : TestGame.find(Pipe.class)) if (!p.isInPlace()) return p;
        return null;
    }

    @Test
    public void tilesSwappedIntoPlaceEndTheGameWithItsPrize() {
        TestGame t = startPipe();
        assertEquals(6, TestGame.find(Pipe.class).size);
        for (Pipe p : TestGame.find(Pipe.class)) assertFalse(p.isInPlace());
        // Each move puts one tile into place, so six moves suffice; the cap stops the loop should
        // a move fail.
        for (int moves = 0; moves < 6 && outOfPlace() != null; moves++) {
            Pipe p = outOfPlace();
            dragToSlot(t, p, p.getId());
            assertTrue(p.isInPlace());
            // A tile in place shows its second child.
            assertTrue(p.getChildren().get(1).isVisible());
        }
        assertNull(outOfPlace());
        t.backHomeWithStar();
    }

    @Test
    public void aSwapTradesSlotsAndADropOffTheBoardGoesBack() {
        TestGame t = startPipe();
        Pipe a = TestGame.find(Pipe.class).first();
        int from = a.getCurrentPosId();
        // (800, 300) lies off the board, and the tile returns to its slot.
        t.drag(a, 800, 300);
        t.step(0.4f);
        assertEquals(from, a.getCurrentPosId());
        Pipe b = null;
        // b is the tile now sitting on a's own slot, which a's next drag swaps out.
        for (Pipe p : TestGame.find(Pipe.class)) if (p.getCurrentPosId() == a.getId()) b = p;
        dragToSlot(t, a, a.getId());
        assertEquals(a.getId(), a.getCurrentPosId());
        assertEquals(from, b.getCurrentPosId());
        assertTrue(a.isInPlace());
        // b lands on a's old slot, so it is in place only if that slot carries b's id.
        assertEquals(b.getId() == from, b.isInPlace());
    }
}
