/*
 * Shows a wolf character with a speech balloon that plays a recipe's ingredients animation and
 * then switches to the plain recipe skin. Calling think starts the cycle, turns touch off for
 * three seconds and stores the recipe, so a later touch on the group replays it. positive fades
 * the balloon and ends the wolf; negative plays the wolf's negative reaction and then queues its
 * waiting loop again.
 */
package it.obrevo.sapientino.casa.home.cucina.cooking;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class Wolf extends Group {
    /**
     * Last recipe passed to think. It stays null until the first call, and while it is null a
     * touch does nothing.
     */
    private String currentRecipe;
    private SpineWolf wolf;
    private SpineActor balloon;

    public Wolf() {
        super();

        wolf = new SpineWolf();
        addActor(wolf);

        balloon = new SpineActor("rooms/cucina/cooking/balloon/skeleton.atlas",
                "rooms/cucina/cooking/balloon/skeleton.json",
                1.0f, false);
        // The balloon sits up and to the left of the wolf, in this group's coordinates.
        balloon.setPosition(-100, 270);
        addActor(balloon);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(currentRecipe != null) {
                    think(currentRecipe);
                }
                // Returning false leaves the touch unclaimed, so this listener gets no touchUp or
                // drag events for it.
                return false;
            }
        });
    }

    public void think(String recipe) {
        currentRecipe = recipe;
        // Touch stays off until the delayed action below turns it back on, so a replay can't
        // restart the cycle mid-animation.
        setTouchable(Touchable.disabled);
        Sounds.FLOURISH.play(0.25f);

        // Resetting to the setup pose before the skin change keeps attachments from the previous
        // recipe's animation from lingering.
        balloon.getSkeleton().setToSetupPose();
        // The skin name is the recipe plus "_ingredients", e.g. "torta" gives "torta_ingredients".
        balloon.getSkeleton().setSkin(recipe + "_ingredients");
        balloon.setAnimation("animation", false, 0);
        balloon.addAnimation("waiting", true, 0, 3.0f);

        wolf.think();
        wolf.addAnimation("waiting", true, 0, 3.0f);
        // The three-second delay matches the delay given to the queued waiting animations; after
        // it, touch returns and the balloon swaps to the skin named by the recipe alone.
        addAction(Actions.sequence(Actions.delay(3.0f),
                                   Actions.touchable(Touchable.enabled),
                                   Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            balloon.getSkeleton().setSkin(currentRecipe);
                                            Sounds.SUCCESS_GLOSSY.play(0.5f);
                                        }
                                   })));
    }

    public void positive() {
        balloon.addAction(Actions.fadeOut(0.25f, Interpolation.fade));
        wolf.end();
    }

    public void negative() {
        wolf.negative();
        wolf.addAnimation("waiting", true, 0, 1.5f);
    }

    public void dispose() {
        balloon.dispose();
    }

    /**
     * Thin subclass that passes 0.7 to the shared wolf character's constructor.
     */
    private class SpineWolf extends it.obrevo.sapientino.casa.home.characters.Wolf {
        public SpineWolf() {
            super(0.7f);
        }
    }
}
