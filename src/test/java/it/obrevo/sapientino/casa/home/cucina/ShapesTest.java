/*
 * Plays the shapes game. The piece on offer is a touchable Shape whose parent is a ShapeNode, and
 * the outlines are touchable Shapes inside the Drawer. Each drag takes the piece to the centre of
 * an outline found by id, and on a match the piece ends up under the Drawer. Fifteen placements
 * end the game. Dropping a piece on an outline with another id fades it and offers the same actor
 * again at full alpha.
 */
package it.obrevo.sapientino.casa.home.cucina;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;

import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.cucina.shapes.Drawer;
import it.obrevo.sapientino.casa.home.cucina.shapes.ShapeNode;
import it.obrevo.sapientino.casa.home.cucina.shapes.Shape;
import it.obrevo.sapientino.casa.home.cucina.shapes.ShapeScreen;

import org.junit.Test;

public class ShapesTest {

    private static TestGame startShapes() {
        TestGame t = TestGame.atHome();
        t.toRoom(2);
        t.openHelm(350, 215, ShapeScreen.class);
        // Nothing is stepped here, because the tests wait for a piece with until() instead.
        return t;
    }

    /** The piece offered, once it can be dragged. */
    private static Shape piece() {
        // Returns null while no piece is draggable, which is the condition the callers poll with
        // until().
        for (Shape s : TestGame.find(Shape.class))
            if (s.getParent() instanceof ShapeNode && s.isTouchable()) return s;
        return null;
    }

    private static Shape outline(String id, boolean same) {
        // With same true this returns an outline with the piece's id; with same false it returns
        // one with any other id. Only touchable Shapes under the first Drawer are considered.
        for (Shape s : TestGame.find(Shape.class))
            if (s.isDescendantOf(TestGame.find(Drawer.class).first()) && s.isTouchable() && s.getId().equals(id) == same) return s;
        throw new AssertionError();
    }

    @Test
    public void threeRoundsOfFiveShapesEndTheGameWithItsPrize() {
        TestGame t = startShapes();
        for (int placed = 0; placed < 15; placed++) {
            // Waits up to 6 seconds for the next piece to become draggable before each of the 15
            // placements.
            t.until(6, () -> piece() != null);
            Shape piece = piece();
            Vector2 to = TestGame.centre(outline(piece.getId(), true));
            t.drag(piece, to.x, to.y);
            assertTrue(piece.getParent().isDescendantOf(TestGame.find(Drawer.class).first()));
        }
        t.backHomeWithStar();
    }

    @Test
    public void missFadesThePieceAndOffersItAgain() {
        TestGame t = startShapes();
        t.until(6, () -> piece() != null);
        Shape piece = piece();
        Vector2 to = TestGame.centre(outline(piece.getId(), false));
        t.drag(piece, to.x, to.y);
        // After 0.1 seconds an alpha below 1 shows the fade has begun. Within 2 seconds the same
        // actor must be offered again at alpha 1, within 0.01.
        t.step(0.1f);
        assertTrue(piece.getColor().a < 1);
        t.until(2, () -> piece() != null);
        assertSame(piece, piece());
        assertEquals(1, piece.getColor().a, 0.01f);
    }
}
