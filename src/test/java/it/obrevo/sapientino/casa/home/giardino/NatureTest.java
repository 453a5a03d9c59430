/*
 * Plays the planting game from room 3. A row of pots shows a pattern of three that repeats, so the
 * empty pot's seed is read from the pot three places away. Each round is: drag the soil bag to the
 * pot, swipe across it to cut it, drag the seed, then drag the watering can. item() returns an
 * item only when neither it nor its parent has actions, so drags never start on a moving actor.
 * The tests cover the right seed ending the game, a wrong seed tinting the empty pot and
 * restarting the round with the same answer, and a bag drop that misses plus a swipe that must
 * cross the bag.
 */
package it.obrevo.sapientino.casa.home.giardino;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.giardino.nature.Item;
import it.obrevo.sapientino.casa.home.giardino.nature.NatureNode;
import it.obrevo.sapientino.casa.home.giardino.nature.NatureScreen;

import java.util.Locale;

import org.junit.Test;

public class NatureTest {

    private static TestGame startNature() {
        TestGame t = TestGame.atHome();
        t.toRoom(3);
        t.openHelm(155, 45, NatureScreen.class);
        return t;
    }

    /**
     * A null seed matches any seed. Returns null when no matching item is touchable and still.
     */
    private static Item item(NatureNode.Items type, NatureNode.Seeds seed) {
        for (Item i : TestGame.find(Item.class))
            if (i.getType() == type && (seed == null || i.getSeed() == seed) && i.isTouchable() && !i.getParent().hasActions() && !i.hasActions())
                return i;
        return null;
    }

    /** The seed of the empty pot: the pattern of three repeats. */
    private static NatureNode.Seeds answer() {
        ActorSprite empty = TestGame.sprite("vase_empty_small");
        // Pots sit at x = 200 + 100 * slot. An empty pot at x 500 gives slot 3 and twin 0, and
        // slot 1 gives twin 4, three places along the repeating pattern.
        int slot = Math.round((empty.getX() - 200) / 100);
        int twin = slot < 3 ? slot + 3 : slot - 3;
        // Finds the "_small" sprite whose rounded x is the twin's position, and turns its region
        // name, without the suffix and upper-cased, into a Seeds constant.
        for (ActorSprite a : TestGame.find(ActorSprite.class))
            if (Math.round(a.getX()) == 200 + twin * 100 && TestGame.region(a).endsWith("_small"))
                return NatureNode.Seeds.valueOf(TestGame.region(a).replace("_small", "").toUpperCase(Locale.US));
        throw new AssertionError();
    }

    /** Drags a held item so its bottom centre lands on the pot. */
    private static void toPot(TestGame t, NatureNode.Items type, NatureNode.Seeds seed) {
        t.until(6, () -> item(type, seed) != null);
        t.drag(item(type, seed), 505, 200 + 65);
    }

    private static void swipe(TestGame t, float y) {
        // A horizontal drag from x 400 to x 600 at height y, followed by 1 second.
        t.drag(400, y, 600, y);
        t.step(1);
    }

    private static void soilAndCut(TestGame t) {
        toPot(t, NatureNode.Items.BAG, null);
        t.step(1);
        swipe(t, 250);
        t.step(0.5f);
    }

    @Test
    public void theRightSeedCompletesThePatternAndEndsTheGame() {
        TestGame t = startNature();
        // The 2 seconds let the pot sprites take their places before answer() reads their x.
        t.step(2);
        NatureNode.Seeds seed = answer();
        soilAndCut(t);
        toPot(t, NatureNode.Items.SEEDS, seed);
        toPot(t, NatureNode.Items.WATERINGCAN, null);
        t.step(6);
        assertNotNull(TestGame.sprite(seed.toString().toLowerCase(Locale.US) + "_small"));
        t.backHomeWithStar();
    }

    @Test
    public void aWrongSeedFlashesRedAndTheRoundStartsAgainFromTheSoil() {
        TestGame t = startNature();
        t.step(2);
        NatureNode.Seeds seed = answer();
        soilAndCut(t);
        t.until(6, () -> item(NatureNode.Items.SEEDS, null) != null);
        NatureNode.Seeds wrong = null;
        // Keeps the last SEEDS item whose seed differs from the answer.
        for (Item i : TestGame.find(Item.class)) if (i.getType() == NatureNode.Items.SEEDS && i.getSeed() != seed) wrong = i.getSeed();
        toPot(t, NatureNode.Items.SEEDS, wrong);
        toPot(t, NatureNode.Items.WATERINGCAN, null);
        ActorSprite empty = TestGame.sprite("vase_empty_small");
        // The empty pot's green channel falling below 0.9 shows the flash. Then the bag must be
        // offered again, and the answer must be unchanged.
        t.until(8, () -> empty.getColor().g < 0.9f);
        t.until(5, () -> item(NatureNode.Items.BAG, null) != null);
        assertEquals(seed, answer());
    }

    @Test
    public void aBagMissComesBackAndOnlyASwipeAcrossTheBagCutsIt() {
        TestGame t = startNature();
        t.until(8, () -> item(NatureNode.Items.BAG, null) != null);
        // Drops the bag at (150, 450), away from the pot, and gives it 3 seconds to come back.
        t.drag(item(NatureNode.Items.BAG, null), 150, 450);
        t.until(3, () -> item(NatureNode.Items.BAG, null) != null);
        toPot(t, NatureNode.Items.BAG, null);
        t.step(1);
        // a swipe above the bag's band does not cut it
        swipe(t, 400);
        t.step(1);
        assertNull(item(NatureNode.Items.SEEDS, null));
        // one across the bag does, and draws the trail while it lasts
        t.touchDown(400, 250);
        t.frame();
        t.touchDragged(450, 250);
        assertTrue(RenderContext.swipeHandler.isDrawing);
        t.frame();
        t.touchDragged(600, 250);
        t.touchUp(600, 250);
        t.until(4, () -> item(NatureNode.Items.SEEDS, null) != null);
    }
}
