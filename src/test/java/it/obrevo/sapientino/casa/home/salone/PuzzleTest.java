/*
 * Plays the living-room puzzle through TestGame: it opens PuzzleScreen from home, then drags tiles
 * from the table onto the board area named after each tile's region and checks where each tile
 * ends up. The helpers hold no state of their own. They read the current stage through
 * TestGame.find on every call, so each one sees the scene as it is after the latest step. The
 * tests check three things: sixteen right drops bring the player home with a star, a drop on
 * another tile's area sends the tile back, and two quick drops leave four tiles under PuzzleNode
 * parents.
 */
package it.obrevo.sapientino.casa.home.salone;

import static org.junit.Assert.*;

import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.HomeScreen;
import it.obrevo.sapientino.casa.home.salone.puzzle.Puzzle;
import it.obrevo.sapientino.casa.home.salone.puzzle.PuzzleNode;
import it.obrevo.sapientino.casa.home.salone.puzzle.PuzzleScreen;
import it.obrevo.sapientino.casa.home.salone.puzzle.Tile;

import java.util.Arrays;

import org.junit.Test;

public class PuzzleTest {

    private static TestGame startPuzzle() {
        TestGame t = TestGame.atHome();
        // Five seconds of frames pass after the screen opens, before any tile is looked up.
        t.openHelm(370, 90, PuzzleScreen.class);
        t.step(5);
        return t;
    }

    /** A tile resting on the table, not yet placed. */
    private static Tile tableTile() {
        // A tile counts as on the table only if its parent is not a Puzzle and it has no running
        // actions, so a tile still sliding in or back is skipped; null means none is ready yet.
        for (Tile tile : TestGame.find(Tile.class))
            if (!(tile.getParent() instanceof Puzzle) && !tile.hasActions()) return tile;
        return null;
    }

    private static TiledActor board() {
        // Returns the first TiledActor whose parent is a Puzzle and fails the test if there is
        // none.
        for (TiledActor m : TestGame.find(TiledActor.class))
            if (m.getParent() instanceof Puzzle) return m;
        throw new AssertionError();
    }

    private static String id(Tile tile) {
        // Drops the first two characters of the tile's region name; what is left is the area name
        // that TestGame.centre looks up on the board.
        return TestGame.region(tile).substring(2);
    }

    @Test
    public void sixteenPiecesInPlaceEndTheGameWithItsPrize() {
        TestGame t = startPuzzle();
        assertNotNull(TestGame.sprite("box1"));
        for (int placed = 0; placed < 16; placed++) {
            // New tiles reach the table only after earlier drops, so each round waits up to three
            // seconds for a still one.
            t.until(3, () -> tableTile() != null);
            Tile tile = tableTile();
            t.drag(tile, TestGame.centre(board(), id(tile)).x, TestGame.centre(board(), id(tile)).y);
            assertTrue(tile.getParent() instanceof Puzzle);
            t.step(1.2f);
            // the box empties in stages as the arm takes the pieces out: 10, 5 and 0 left
            String box = placed < 1 ? "box1" : placed < 6 ? "box2" : placed < 11 ? "box3" : "box4";
            // On the last round (placed 15) no box sprite is required any more.
            if (placed < 15) assertNotNull(box, TestGame.sprite(box));
        }
        t.backHomeWithStar();
    }

    @Test
    public void pieceOnAnotherPlaceSlidesBack() {
        TestGame t = startPuzzle();
        Tile tile = tableTile();
        float x = tile.getX(), y = tile.getY();
        // Chooses an area that cannot be the tile's own: "2" when the tile is "1", otherwise "1".
        String other = id(tile).equals("1") ? "2" : "1";
        t.drag(tile, TestGame.centre(board(), other).x, TestGame.centre(board(), other).y);
        t.step(0.7f);
        assertFalse(tile.getParent() instanceof Puzzle);
        assertEquals(x, tile.getX(), 0.5f);
        assertEquals(y, tile.getY(), 0.5f);
        // A wrong drop must not end the game.
        assertFalse(t.screen() instanceof HomeScreen);
    }

    @Test
    public void twoPiecesPlacedInQuickSuccessionAreEachReplacedInTheirOwnSlot() {
        TestGame t = startPuzzle();
        for (int i = 0; i < 2; i++) {
            Tile tile = tableTile();
            t.drag(tile, TestGame.centre(board(), id(tile)).x, TestGame.centre(board(), id(tile)).y);
        }
        t.step(3);
        // the arm has let go of both new pieces, one in each freed slot: four on the table, one to a slot
        float[] centres = new float[4];
        int n = 0;
        for (Tile tile : TestGame.find(Tile.class))
            if (tile.getParent() instanceof PuzzleNode) centres[n++] = TestGame.centre(tile).y;
        // Exactly four tiles must sit under PuzzleNode parents.
        assertEquals(4, n);
        Arrays.sort(centres);
        // The sorted centre heights must be 120, 240, 360 and 480, within 1 unit: i = 0 gives 120
        // and i = 3 gives 120 + 360 = 480.
        for (int i = 0; i < 4; i++) assertEquals(120 + 120 * i, centres[i], 1);
    }
}
