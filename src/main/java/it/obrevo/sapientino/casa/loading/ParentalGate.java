/*
 * Builds a panel that makes the user tap a lock a random number of times, from 3 to 5, before it
 * gets out of the way. The panel starts untouchable at y = 600; init slides it down to y = 75,
 * then enables touch. Each tap on the inner lock button bumps a counter and restarts a one-second
 * window. When that second passes with no tap, the count is compared to the target: an exact match
 * spins the lock and calls hide, which slides the panel back up and notifies the purchase screen,
 * while any other count just resets.
 */
package it.obrevo.sapientino.casa.loading;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.Sounds;

public class ParentalGate extends Group{

    /**
     * MathUtils.random(int, int) is inclusive at both ends, so the target is 3, 4 or 5; the same
     * number also selects the region shown, such as "4_" plus the language.
     */
    private int tapCount = MathUtils.random(3,5);
    private TextureAtlas atlas;

    public ParentalGate(){

        atlas = RenderContext.assetManager.get("purchase/pack.atlas", TextureAtlas.class);
        ActorSprite bg = new ActorSprite(atlas.findRegion("parental_bg"));
        addActor(bg);

        ActorSprite tap = new ActorSprite(atlas.findRegion("tap_" + HouseGame.GameScreens.lang));
        tap.setPosition(25,113);
        addActor(tap);

        ActorSprite times = new ActorSprite(atlas.findRegion(tapCount + "_" + HouseGame.GameScreens.lang));
        times.setPosition(25,115);
        addActor(times);

        LockButton lockButton = new LockButton();
        lockButton.setPosition(345,85);
        addActor(lockButton);

        setSize(bg.getWidth(),bg.getHeight());
        setOrigin(getWidth()/2,getHeight()/2);
        // Centres the panel horizontally on x = 500 and parks it at y = 600, the position init
        // slides it down from and hide returns it to.
        setPosition(500-getWidth()/2,600);
        setTouchable(Touchable.disabled);
    }

    public void init(){
        addAction(Actions.sequence(Actions.moveTo(getX(),75,0.5f, Interpolation.pow2Out),
                Actions.touchable(Touchable.enabled)));
    }

    public void hide(){
        addAction(Actions.sequence(Actions.moveTo(getX(),600,0.5f, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        HouseGame.GameScreens.purchaseScreen.hideParentalGate();
                    }
                })));
    }

    private class LockButton extends ActorSprite {

        private TextureRegion off, on;
        private boolean isStarted;
        private float time;
        private int counter;

        public LockButton(){
            off = atlas.findRegion("locker");
            on = atlas.findRegion("locker_on");
            setRegion(off);

            addListener(new ActorGestureListener(){
                @Override
                public void tap(InputEvent event, float x, float y, int count, int button) {
                    super.tap(event, x, y, count, button);
                    Sounds.TRILL.play(0.5f);
                    isStarted = true;
                    time = 0;
                    counter++;

                    // Clearing first stops any wobble still running, so rapid taps restart it
                    // instead of stacking rotations.
                    clearActions();
                    addAction(Actions.sequence(Actions.rotateTo(-5, 0.05f), Actions.rotateTo(5, 0.05f),
                            Actions.rotateTo(0, 0.05f)));

                }
            });
        }

        private void checkTaps(){
            // Only an exact count unlocks; too many taps fail just like too few, and the counter
            // and timer reset either way so the user can try again.
            if(counter == tapCount)
                unlock();

            counter = 0;
            isStarted = false;
        }

        public void unlock(){
            // Touch is disabled before the spin so further taps cannot restart the timer or the
            // wobble while unlock runs.
            setTouchable(Touchable.disabled);
            Sounds.SUCCESS_LIGHT.play(0.5f);
            setRegion(on);

            clearActions();
            addAction(Actions.sequence(Actions.rotateTo(-360, 0.25f), Actions.delay(0.25f),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    ParentalGate.this.hide();
                }
            })));
        }


        @Override
        public void act(float delta) {
            super.act(delta);
            if(isStarted){
                // Because each tap sets time back to 0, the check fires about a second after the
                // last tap; for example, taps at 0, 0.4 and 0.8 s are checked near 1.8 s with
                // counter 3.
                if(time > 1)
                    checkTaps();
                else
                    time += delta;
            }
        }
    }

}
