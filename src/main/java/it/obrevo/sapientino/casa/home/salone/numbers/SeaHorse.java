/*
 * A Spine sea horse that carries one number. It shows a question mark until revealed and bobs side
 * to side forever. It plays a positive animation on a correct drop and briefly shows a cross on a
 * wrong one. It also draws its own star particle effect over itself.
 */
package it.obrevo.sapientino.casa.home.salone.numbers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.SpineActor;

public class SeaHorse extends SpineActor {

    /**
     * The effect is copied from a particle asset already in the asset manager; assetManager.get
     * fails if that asset is not loaded.
     */
    private ParticleEffect positiveEffect = new ParticleEffect(assetManager.get("particle/little_star_short.p", ParticleEffect.class));

    private int number;

    public SeaHorse(int number) {
        super("rooms/salone/numbers/skeleton.atlas", "rooms/salone/numbers/skeleton.json", 1f, false);

        this.number = number;

        // A random 0–1 second start delay keeps horses out of sync. Each bob moves 10 to 20 units
        // right and back, two seconds per cycle.
        final int offset = MathUtils.random(10, 20);
        addAction(Actions.sequence(Actions.delay(MathUtils.random(0f, 1f)), Actions.run(new Runnable() {

            @Override
            public void run() {
                setAnimation("animation", true, 0);
            }
        }), Actions.forever(Actions.sequence(Actions.moveBy(offset, 0, 1, Interpolation.pow2), Actions.moveBy(-offset, 0, 1, Interpolation.pow2)))));

        // The 0.25-second mixes blend swimming and the positive animation in both directions
        // instead of snapping.
        aniState.getData().setMix("animation", "positive", 0.25f);
        aniState.getData().setMix("positive", "animation", 0.25f);

        skeleton.setAttachment("number", "questionmark");
    }

    public void showNumber() {
        // Resetting restarts the star burst; act keeps it centred on the horse.
        positiveEffect.reset();

        // The attachment name is "0" + number + "_small", so 7 gives "07_small". Numbers here stay
        // between 1 and 9.
        skeleton.setAttachment("number", "0" + number + "_small");

        // A revealed horse is skipped by NumbersNode's hit test, so it cannot be matched again.
        setTouchable(Touchable.disabled);
    }

    public void positive() {
        // The positive animation plays once, then the looping swim animation is queued to follow
        // it.
        aniState.setAnimation(0, "positive", false);
        aniState.addAnimation(0, "animation", true, 0);
    }

    public void negative() {
        // The cross shows for 0.5 seconds, then the question mark returns.
        skeleton.setAttachment("number", "x");
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                skeleton.setAttachment("number", "questionmark");
            }
        })));
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        positiveEffect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The effect advances by the frame delta here while drawing, not in act.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        positiveEffect.dispose();
    }
}
