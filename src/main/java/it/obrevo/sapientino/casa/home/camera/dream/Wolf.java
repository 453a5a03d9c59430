/*
 * Builds the wolf of the dream scene as a Spine skeleton that idles on a looping "loop" animation
 * and plays a one-shot reaction when told. Each switch between "loop" and the three reactions is
 * crossfaded over 0.25 s.
 */
package it.obrevo.sapientino.casa.home.camera.dream;

import it.jaldator.utils.SpineActor;

public class Wolf extends SpineActor {

    public Wolf() {
        super("rooms/camera/dream/wolf/skeleton.atlas", "rooms/camera/dream/wolf/skeleton.json", 1.0f, false);

        aniState.getData().setMix("loop", "positive", 0.25f);
        aniState.getData().setMix("loop", "negative", 0.25f);
        aniState.getData().setMix("loop", "sleepy", 0.25f);
        aniState.getData().setMix("positive", "loop", 0.25f);
        aniState.getData().setMix("sleepy", "loop", 0.25f);
        aniState.getData().setMix("negative", "loop", 0.25f);

        setAnimation("loop", true, 0);
    }

    public void partialPositive() {
        setAnimation("sleepy", false, 0);
        addAnimation("loop", true, 0, 0f);
    }

    public void negative() {
        setAnimation("negative", false, 0);
        addAnimation("loop", true, 0, 0f);
    }

    public void positive() {
        setAnimation("positive", false, 0);
        // Unlike the other reactions, no return to "loop" is queued on track 0 here. Instead,
        // "zzz" loops on the separate track 1, layered over track 0.
        setAnimation("zzz", true, 1);
    }
}
