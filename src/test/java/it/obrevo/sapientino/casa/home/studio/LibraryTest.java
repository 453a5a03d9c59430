/*
 * Plays the library game, in which each Book is tied to a slot (a map object whose "type" property
 * names the slot's shelf) and books are swapped by dropping one onto another's slot. shelves()
 * builds a map from colour to shelf name by matching each "label" rectangle with the label sprite
 * drawn at its corner. The first test keeps dropping a misplaced book onto a slot of its colour's
 * shelf that holds another colour until no book is misplaced, and that must win a star. The second
 * test fills one shelf with its colour, checks that the shelf's books lock, and checks that a book
 * dropped there goes back to its own slot.
 */
package it.obrevo.sapientino.casa.home.studio;

import static org.junit.Assert.*;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.studio.library.Book;
import it.obrevo.sapientino.casa.home.studio.library.LibraryScreen;

import org.junit.Test;

public class LibraryTest {

    private static TestGame startLibrary() {
        TestGame t = TestGame.atHome();
        t.start(new LibraryScreen(), 97, 98, 99, 100);
        // Four and a half seconds pass before the map or the books are read.
        t.step(4.5f);
        return t;
    }

    private static TiledActor map() {
        // The map is the first TiledActor that find returns.
        return TestGame.find(TiledActor.class).first();
    }

    /** The shelf each colour belongs on, from the labels drawn at the label rectangles. */
    private static ObjectMap<String, String> shelves() {
        ObjectMap<String, String> shelf = new ObjectMap<>();
        for (MapObject o : map().getObjects()) {
            if (!"label".equals(o.getProperties().get("type"))) continue;
            Rectangle r = ((RectangleMapObject) o).getRectangle();
            for (ActorSprite a : TestGame.find(ActorSprite.class))
                if (TestGame.region(a).startsWith("label_") && Math.abs(a.getX() - r.x) < 1 && Math.abs(a.getY() - r.y) < 1)
                    shelf.put(TestGame.region(a).substring(6), o.getName());
        }
        return shelf;
    }

    private static String colour(Book b) {
        // Drops the first five characters and the last one of the region name, so "book_blue2"
        // gives "blue".
        return TestGame.region(b).substring(5, TestGame.region(b).length() - 1);
    }

    private static Book bookIn(MapObject slot) {
        // Matches the book's slot by identity; null when no book holds that slot.
        for (Book b : TestGame.find(Book.class)) if (b.getObject() == slot) return b;
        return null;
    }

    /** Drops a book so that its centre lies in the slot. */
    private static void dropOn(TestGame t, Book b, MapObject slot) {
        Rectangle r = ((RectangleMapObject) slot).getRectangle();
        // Aims 10 units below the slot's centre so that the book's centre falls inside the slot.
        t.drag(b, r.x + r.width / 2, r.y + r.height / 2 - 10);
        t.step(0.7f);
    }

    /** A slot of the shelf whose book is of another colour. */
    private static MapObject wrongSlotOf(String shelf, String colour) {
        for (MapObject o : map().getObjects())
            if (shelf.equals(o.getProperties().get("type")) && !colour(bookIn(o)).equals(colour)) return o;
        return null;
    }

    @Test
    public void booksSwappedOntoTheirColoursShelvesEndTheGameWithItsPrize() {
        TestGame t = startLibrary();
        ObjectMap<String, String> shelf = shelves();
        // The labels must name six colours.
        assertEquals(6, shelf.size);
        for (int moves = 0; moves < 18; moves++) {
            Book wrong = null;
            // The book picked is the last misplaced one in find order; 18 moves is the cap, and
            // the loop leaves early once none is misplaced.
            for (Book b : TestGame.find(Book.class)) if (!b.isInPlace()) wrong = b;
            if (wrong == null) break;
            dropOn(t, wrong, wrongSlotOf(shelf.get(colour(wrong)), colour(wrong)));
            assertTrue(wrong.isInPlace());
        }
        t.backHomeWithStar();
    }

    @Test
    public void aShelfOfItsColourLocksAndOtherSwapsLeaveItOpen() {
        TestGame t = startLibrary();
        ObjectMap<String, String> shelf = shelves();
        // The colour is simply the first key that the map's iteration gives.
        String colour = shelf.keys().next();
        String target = shelf.get(colour);
        for (int moves = 0; moves < 3; moves++) {
            MapObject slot = wrongSlotOf(target, colour);
            if (slot == null) break;
            Book b = null;
            // b becomes the last book of that colour that is not yet on the target shelf.
            for (Book o : TestGame.find(Book.class)) if (colour(o).equals(colour) && !target.equals(o.getObject().getProperties().get("type"))) b = o;
            dropOn(t, b, slot);
            // not complete until all three stand there
            if (wrongSlotOf(target, colour) != null) assertEquals(Touchable.enabled, b.getTouchable());
        }
        t.step(0.5f);
        for (Book b : TestGame.find(Book.class))
            if (target.equals(b.getObject().getProperties().get("type"))) assertEquals(Touchable.disabled, b.getTouchable());
        // a book dropped on a locked shelf goes back to its own slot
        Book other = null;
        // The last touchable book is necessarily one that is not on the locked shelf.
        for (Book b : TestGame.find(Book.class)) if (b.isTouchable()) other = b;
        MapObject own = other.getObject();
        MapObject locked = null;
        for (MapObject o : map().getObjects()) if (target.equals(o.getProperties().get("type"))) locked = o;
        dropOn(t, other, locked);
        // The book keeps its own slot and the game goes on.
        assertSame(own, other.getObject());
        assertTrue(t.screen() instanceof LibraryScreen);
    }
}
