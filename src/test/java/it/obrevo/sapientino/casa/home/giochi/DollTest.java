/*
 * Plays the doll game. The target kind comes from the "_head_box" sprite, and parts are offered
 * slot by slot in SLOTS order. build drags each part to the centre of its rectangle in AREAS,
 * taking a part of another kind at wrongSlot. The Doll skeleton's slot attachments show what has
 * been placed. A full build of the target kind ends the game with a star. A drop outside leaves
 * the head empty, and a build with one wrong part shows the "_ref" attachment, clears the doll and
 * keeps the same target.
 */
package it.obrevo.sapientino.casa.home.giochi;

import static org.junit.Assert.*;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.giochi.doll.Doll;
import it.obrevo.sapientino.casa.home.giochi.doll.DollNode.DollKind;
import it.obrevo.sapientino.casa.home.giochi.doll.DollScreen;
import it.obrevo.sapientino.casa.home.giochi.doll.Part;

import java.util.Locale;

import org.junit.Test;

public class DollTest {
    private static final String[] SLOTS = {"head", "body", "l_arm", "r_arm", "legs"};
    /**
     * Each row is {x, y, width, height} for the slot at the same index. The drop aims at its
     * centre; for the head that is (477 + 45, 305 + 50) = (522, 355).
     */
    private static final float[][] AREAS = {{477, 305, 90, 100}, {483, 220, 77, 85}, {427, 215, 56, 90}, {560, 218, 56, 90}, {480, 105, 83, 115}};

    private static DollKind target() {
        // Strips "_head_box" from the region name and upper-cases the rest to get the DollKind.
        for (ActorSprite a : TestGame.find(ActorSprite.class))
            if (TestGame.region(a) != null && TestGame.region(a).endsWith("_head_box"))
                return DollKind.valueOf(TestGame.region(a).replace("_head_box", "").toUpperCase(Locale.US));
        throw new AssertionError();
    }

    /** A part offered on a hand for the slot, of the target kind or another. */
    private static Part offered(String slot, DollKind kind, boolean same) {
        for (Part p : TestGame.find(Part.class))
            if (p.getPart().equals(slot) && (p.getKind() == kind) == same && p.isVisible() && p.getColor().a == 1) return p;
        return null;
    }

    private static void build(TestGame t, DollKind kind, int wrongSlot) {
        for (int s = 0; s < 5; s++) {
            String slot = SLOTS[s];
            // A wrongSlot of -1 never matches, so every part is the target kind. A wrongSlot of 2
            // puts another kind on l_arm.
            boolean same = s != wrongSlot;
            // Waits until the part is offered and its parent has no actions, so the drag starts
            // from a still hand.
            t.until(4, () -> offered(slot, kind, same) != null && !offered(slot, kind, same).getParent().hasActions());
            t.drag(offered(slot, kind, same), AREAS[s][0] + AREAS[s][2] / 2, AREAS[s][1] + AREAS[s][3] / 2);
            t.step(0.6f);
        }
    }

    private static String on(String slot) {
        // Returns null when the slot has no attachment, otherwise the attachment's name.
        return TestGame.find(Doll.class).first().getSkeleton().findSlot(slot).getAttachment() == null ? null
                : TestGame.find(Doll.class).first().getSkeleton().findSlot(slot).getAttachment().getName();
    }

    @Test
    public void fivePartsOfTheTargetKindEndTheGameWithItsPrize() {
        TestGame t = TestGame.atHome();
        t.start(new DollScreen(), 69, 70, 71, 72);
        DollKind kind = target();
        build(t, kind, -1);
        assertEquals(kind.toString().toLowerCase(Locale.US) + "_legs", on("legs"));
        t.backHomeWithStar();
    }

    @Test
    public void mixedKindsAndADropOutsideTheOutline() {
        TestGame t = TestGame.atHome();
        t.start(new DollScreen(), 69, 70, 71, 72);
        DollKind kind = target();
        t.until(4, () -> offered("head", kind, true) != null && !offered("head", kind, true).getParent().hasActions());
        Part head = offered("head", kind, true);
        // (300, 500) is outside the head's area, so no head attachment may appear.
        t.drag(head, 300, 500);
        t.step(0.6f);
        assertNull(on("head"));
        build(t, kind, 2);
        // Waits up to 2 seconds for the "ref" slot to get an attachment.
        t.until(2, () -> on("ref") != null);
        assertEquals(kind.toString().toLowerCase(Locale.US) + "_ref", on("ref"));
        t.step(2.2f);
        assertNull(on("head"));
        assertEquals(kind, target());
        build(t, kind, -1);
        t.backHomeWithStar();
    }
}
