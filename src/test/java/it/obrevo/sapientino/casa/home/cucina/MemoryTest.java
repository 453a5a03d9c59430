/*
 * Plays the memory game. It opens MemoryScreen from room 2, waits 6 seconds, then taps Card actors
 * in pairs chosen by getType. A matching pair is removed from the stage (its parent becomes null),
 * and six pairs, all twelve cards, end the game with a star. A mismatched pair is disabled for a
 * moment and then enabled again, with no card removed.
 */
package it.obrevo.sapientino.casa.home.cucina;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.cucina.memory.Card;
import it.obrevo.sapientino.casa.home.cucina.memory.MemoryScreen;

import org.junit.Test;

public class MemoryTest {

    private static TestGame startMemory() {
        TestGame t = TestGame.atHome();
        t.toRoom(2);
        t.openHelm(550, 140, MemoryScreen.class);
        t.step(6);
        return t;
    }

    /**
     * Returns the first other card whose type equality with card equals sameType. true finds its
     * twin and false finds a card of another type. Throws AssertionError when there is none.
     */
    private static Card other(Card card, boolean sameType) {
        for (Card c : TestGame.find(Card.class))
            if (c != card && (c.getType() == card.getType()) == sameType) return c;
        throw new AssertionError();
    }

    @Test
    public void sixPairsEndTheGameWithItsPrize() {
        TestGame t = startMemory();
        assertEquals(12, TestGame.find(Card.class).size);
        for (int pair = 0; pair < 6; pair++) {
            // The first card is looked up again each round. The pair before it has been asserted
            // off the stage, so the card found is still in play.
            Card card = TestGame.find(Card.class).first();
            Card twin = other(card, true);
            t.tap(card);
            t.tap(twin);
            // The 3 seconds let the matched pair leave the stage before the null-parent checks.
            t.step(3);
            assertNull(card.getParent());
            assertNull(twin.getParent());
        }
        t.backHomeWithStar();
    }

    @Test
    public void twoCardsOfDifferentTypesTurnBack() {
        TestGame t = startMemory();
        Card card = TestGame.find(Card.class).first();
        Card stranger = other(card, false);
        t.tap(card);
        t.tap(stranger);
        // Right after the second tap the first card is disabled. After 2 seconds both cards are
        // enabled again and all 12 cards remain.
        assertEquals(Touchable.disabled, card.getTouchable());
        t.step(2);
        assertEquals(Touchable.enabled, card.getTouchable());
        assertEquals(Touchable.enabled, stranger.getTouchable());
        assertEquals(12, TestGame.find(Card.class).size);
    }
}
