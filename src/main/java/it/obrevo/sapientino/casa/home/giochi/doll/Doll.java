/*
 * Drives a Spine skeleton whose five body-part slots start empty. Each piece the child places
 * fills one slot. When the round ends wrong, it plays a negative animation, shows the reference
 * image of the expected kind and fades out. DollNode calls init before every round to undo all of
 * that.
 */
package it.obrevo.sapientino.casa.home.giochi.doll;

import com.badlogic.gdx.math.Interpolation;

import it.jaldator.utils.SpineActor;

import java.util.Locale;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Doll extends SpineActor {
    public Doll() {
        super("rooms/giochi/doll/doll/skeleton.atlas", "rooms/giochi/doll/doll/skeleton.json", 1F, false);
    }

    public void init() {
        clearActions();
        // Restores full opacity, which a previous negative() fade-out left at zero.
        getColor().a = 1;
        aniState.clearTracks();
        skeleton.setToSetupPose();
        // Emptying the slots leaves a bare doll, so each correct or wrong placement is the only
        // thing that fills a slot.
        skeleton.setAttachment("head", null);
        skeleton.setAttachment("body", null);
        skeleton.setAttachment("r_arm", null);
        skeleton.setAttachment("l_arm", null);
        skeleton.setAttachment("legs",  null);
    }

    public void setPart(String part, DollNode.DollKind type) {
        // Builds the attachment name from the lowercase kind and the slot: SIREN on "l_arm" gives
        // "siren_l_arm". Locale.US keeps the lowercasing independent of the device language.
        skeleton.setAttachment(part, type.toString().toLowerCase(Locale.US)+"_"+part);
    }

    /**
     * Takes 2.5 s in total: the reference appears at 0.5 s, and the fade runs from 2.0 s to 2.5 s.
     * DollNode.wrong waits exactly this long before restarting.
     */
    public void negative(final DollNode.DollKind type) {
        setAnimation("negative", false, 0);
        addAction(sequence(
                delay(0.5F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        skeleton.setAttachment("ref", type.toString().toLowerCase(Locale.US)+"_ref");
                    }
                }),
                delay(1.5F),
                fadeOut(0.5F, Interpolation.fade)
        ));
    }

    public void positive() {
        setAnimation("positive", true, 0);
    }
}
