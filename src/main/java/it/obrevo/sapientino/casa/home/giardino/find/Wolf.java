/*
 * Drives the wolf host of the find game. think shows the target item in a speech balloon, happy
 * celebrates a find and swaps the sack to show progress, and end plays the final celebration. The
 * balloon is a single actor reused every turn: think adds it, and happy or end fade it out and
 * remove it.
 */
package it.obrevo.sapientino.casa.home.giardino.find;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class Wolf extends Group {
    private SpineActor wolf = new SpineActor("rooms/giardino/find/wolf/skeleton.atlas", "rooms/giardino/find/wolf/skeleton.json", 0.5f, false);
    private SpineActor balloon;

    public Wolf() {

        wolf.setAnimation("waiting_sack", true, 0);
        addActor(wolf);

        // Sets 0.25 s crossfades for the transitions that happy and end trigger, so the pose
        // blends instead of snapping.
        wolf.getAnimationState().getData().setMix("waiting_sack", "yeah", 0.25f);
        wolf.getAnimationState().getData().setMix("yeah", "waiting_sack", 0.25f);
        wolf.getAnimationState().getData().setMix("waiting_sack", "superyeah", 0.25f);
        wolf.getAnimationState().getData().setMix("superyeah", "yeah", 0.25f);

        balloon = new SpineActor("rooms/giardino/find/balloon/skeleton.atlas", "rooms/giardino/find/balloon/skeleton.json", 1);
    }

    public void think(final String id, final int counter) {
        Sounds.FLOURISH.play(0.5f);
        addActor(balloon);
        balloon.getColor().a = 0;
        balloon.addAction(Actions.fadeIn(0.5f, Interpolation.fade));
        balloon.setPosition(125, 225);
        // The balloon is reset to its setup pose before the skin changes, so the previous item's
        // state does not carry over. The skin is named after the item id, so the balloon pictures
        // the target.
        balloon.getSkeleton().setToSetupPose();
        balloon.getSkeleton().setSkin(id);
        // The intro plays once with the waiting loop queued after it on track 0. The timed steps
        // below layer waiting_01 and waiting_02 on tracks 1 and 2, 0.5 s and 0.75 s in.
        balloon.setAnimation("animation", false, 0);
        balloon.addAnimation("waiting", true, 0, 0);
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.POP.play(0.25f);
                        balloon.addAnimation("waiting_01", true, 1, 0);
                    }
                }),
                Actions.delay(0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        balloon.addAnimation("waiting_02", true, 2, 0);
                    }
                })
        ));
    }

    public void happy (final int counter) {
        wolf.setAnimation("yeah", false, 0);
        wolf.addAnimation("waiting_sack", true, 0, 2.5f);
        wolf.addAction(Actions.sequence(
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The sack attachment tracks progress: counter 1 gives sack_02 and counter
                        // 2 gives sack_03, swapped 1.5 s into the reaction.
                        wolf.getSkeleton().setAttachment("object", "sack_0"+(counter+1));
                    }
                })
        ));
        balloon.addAction(Actions.sequence(
                Actions.fadeOut(0.5f, Interpolation.fade),
                Actions.removeActor()
        ));
    }

    public void end() {
        wolf.setAnimation("superyeah", true, 0);
        // superyeah loops until yeah is queued 1.25 s in, and the full sack_04 appears after 1.5
        // s.
        wolf.addAnimation("yeah", false, 0, 1.25f);
        balloon.addAction(Actions.sequence(
                Actions.fadeOut(0.5f, Interpolation.fade),
                Actions.removeActor()
        ));
        wolf.addAction(Actions.sequence(
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        wolf.getSkeleton().setAttachment("object", "sack_04");
                    }
                })
        ));
    }

    public void dispose () {
        balloon.dispose();
    }
}
