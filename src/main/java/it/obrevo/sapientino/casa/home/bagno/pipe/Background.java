/*
 * Spine backdrop of the pipe game, with a looping mouse animation on track 3 from construction.
 * start runs the shower loops on tracks 0 and 1 with the waterfall sound; stop clears those two
 * tracks, resets the pose, plays the negative animation followed by the waiting loop, and stops
 * the sound.
 */
package it.obrevo.sapientino.casa.home.bagno.pipe;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class Background extends SpineActor {

    public Background() {
        super("rooms/bagno/pipe/bg/skeleton.atlas", "rooms/bagno/pipe/bg/skeleton.json", 1);

        // The mix blends negative into rabbit_waiting over 0.25 s when stop queues them.
        aniState.getData().setMix("negative", "rabbit_waiting", .25f);
        setAnimation("mouse", true, 3);
    }

    public void start() {
        setAnimation("shower_loop", true, 0);
        setAnimation("shower_rabbit", true, 1);

        Sounds.WATERFALL.play(0.25f);
    }

    public void stop() {
        aniState.clearTrack(0);
        aniState.clearTrack(1);
        // Resetting to the setup pose keeps bones from holding the last frame of the cleared
        // shower animations.
        skeleton.setToSetupPose();

        setAnimation("negative", false, 0);
        addAnimation("rabbit_waiting", true, 0, 2.5f);

        Sounds.WATERFALL.stop();
    }

}
