/*
 * Thought balloon that counts sheep. init(n) fades it in and calls countSheep(n) a second later.
 * countSheep(n) queues n runs of the animation, plays one sound per sheep, fades the balloon out
 * and hands over to DreamNode.showNumbers().
 */
package it.obrevo.sapientino.casa.home.camera.dream;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class Balloon extends SpineActor {
    private DreamNode node;

    public Balloon(DreamNode node) {
        super("rooms/camera/dream/balloon/skeleton.atlas", "rooms/camera/dream/balloon/skeleton.json", 1f, false);
        this.node = node;

        // Plays the spine animation at 1.25 times normal speed.
        aniState.setTimeScale(1.25f);
    }

    public void init(final int n) {
        Sounds.FLOURISH_SMOOTH.play(.5f);
        addAction(Actions.fadeIn(1f, Interpolation.fade));
        addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        countSheep(n);
                    }
                })
        ));
    }

    /**
     * Three actions run in parallel. For n = 3, the sounds come at 0.25 s, 1.75 s and 3.25 s, the
     * fade starts at 4.8 s and showNumbers() runs at 5.8 s after this call.
     */
    private void countSheep(int n) {
        for (int i = 0; i < n; ++i) {
            addAnimation("animation", false,0, 0f);
        }

        addAction(Actions.sequence(
                Actions.delay(n * 1.6f),
                Actions.fadeOut(1f, Interpolation.fade),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        node.showNumbers();
                    }
                })
        ));

        addAction(Actions.sequence(
                Actions.delay(.25f),
                Actions.repeat(n, Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.DWEEP.play(.5f);
                        }
                    }),
                    Actions.delay(1.5f)
                ))
        ));
    }
}
