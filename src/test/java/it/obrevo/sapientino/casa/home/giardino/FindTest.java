/*
 * Plays the find game from room 3. The requested item is the SpineActor skin whose name starts
 * with "item_", matched to the Item with that id. Three correct taps end the game with a star.
 * Tapping a different item gives the requested item an action, and it stays requested and on
 * stage.
 */
package it.obrevo.sapientino.casa.home.giardino;

import static org.junit.Assert.*;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.giardino.find.FindScreen;
import it.obrevo.sapientino.casa.home.giardino.find.Item;

import org.junit.Test;

public class FindTest {

    private static TestGame startFind() {
        TestGame t = TestGame.atHome();
        t.toRoom(3);
        t.openHelm(750, 310, FindScreen.class);
        t.step(2.2f);
        return t;
    }

    /** The item the balloon asks for. */
    private static Item asked() {
        // The loop does not break, so the last matching skin wins. A null id matches no Item, so
        // asked() returns null, which until() treats as not ready yet.
        String id = null;
        for (SpineActor s : TestGame.find(SpineActor.class))
            if (s.getSkeleton().getSkin() != null && s.getSkeleton().getSkin().getName().startsWith("item_"))
                id = s.getSkeleton().getSkin().getName();
        for (Item i : TestGame.find(Item.class)) if (i.getId().equals(id)) return i;
        return null;
    }

    @Test
    public void threeFindsEndTheGameWithItsPrize() {
        TestGame t = startFind();
        for (int found = 0; found < 3; found++) {
            Item item = asked();
            t.tap(item);
            t.step(1.2f);
            assertTrue(item.hasActions());
            // After the first two finds, the test waits up to 6 seconds for a different item to be
            // requested. The third find skips this and goes on to backHomeWithStar.
            if (found < 2) t.until(6, () -> asked() != null && asked() != item);
            t.step(1.2f);
        }
        t.backHomeWithStar();
    }

    @Test
    public void tapElsewhereWobblesTheAskedItem() {
        TestGame t = startFind();
        Item item = asked();
        Item other = null;
        // Keeps the last item in the scene that is not the requested one.
        for (Item i : TestGame.find(Item.class)) if (i != item) other = i;
        t.tap(other);
        // The requested item has an action as soon as the other item is tapped.
        assertTrue(item.hasActions());
        t.step(3);
        assertSame(item, asked());
        assertNotNull(item.getParent());
    }
}
