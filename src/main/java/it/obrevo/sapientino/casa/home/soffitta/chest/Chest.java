/*
 * One chest in the key matching game. Its Spine skin shows its shape. ChestNode calls open when
 * the right key is dropped on it, which marks it open, plays the open animation and fires a star
 * burst. It calls negative when a wrong key is dropped. The chest draws its own particle effect
 * after its skeleton.
 */
package it.obrevo.sapientino.casa.home.soffitta.chest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Chest extends SpineActor {
    private ChestNode chestNode;
    private ChestNode.Shape shape;
    private boolean isOpen;
    private ParticleEffect positiveEffect;

    public Chest(ChestNode chestNode, ChestNode.Shape shape) {
        super("rooms/soffitta/chest/chest/skeleton.atlas", "rooms/soffitta/chest/chest/skeleton.json", 1.0f, false);

        this.shape = shape;
        this.chestNode = chestNode;
        // The skin name is the enum name in lower case, so CIRCLE selects skin "circle".
        skeleton.setSkin(shape.toString().toLowerCase(Locale.US));

        // Each chest copies the preloaded star effect, so the particle asset must be loaded before
        // any chest is built.
        positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));
    }

    public void open() {
        // Set at once, not when the animation ends, because ChestNode checks it to skip this chest
        // and to detect victory.
        isOpen = true;

        Sounds.DOOR.play(.5f);

        setAnimation("open", false, 0);
        addAnimation("waiting", true, 0, 0);

        // The star burst comes half a second after the lid starts to open.
        addAction(
                Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                positive();
                            }
                        })
                )
        );
    }

    public boolean isOpen() {
        return isOpen;
    }

    public ChestNode.Shape getShape() {
        return shape;
    }

    public void positive() {
        // A burst that is still running is not restarted.
        if (!positiveEffect.isComplete())
            return;

        positiveEffect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2 + 75);
        positiveEffect.start();

        Sounds.SUCCESS_MAGIC.play(.5f);
    }

    public void negative() {
        Sounds.LOSE_02.play(.5f);

        // Pending actions are dropped, so repeated wrong drops restart the shake instead of
        // stacking rotations.
        clearActions();
        addAction(Actions.sequence(
                Actions.rotateTo(10, .1f),
                Actions.rotateTo(-10, .1f),
                Actions.rotateTo(10, .1f),
                Actions.rotateTo(0, .1f)
        ));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The effect is updated with the frame delta while it is drawn, so it advances only while
        // the chest is drawn.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        positiveEffect.dispose();
    }
}
