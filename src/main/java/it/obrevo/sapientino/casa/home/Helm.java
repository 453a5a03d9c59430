/*
 * A scene2d group that shows a rocking shadow, a helm sprite picked by difficulty and a game icon,
 * and starts a game screen when it is tapped. The constructor builds the sprites and two particle
 * effects from assets that must already be loaded. It leaves the group grey and untouchable, so
 * setScreen must supply the target before a tap can do anything. Each frame, act copies the
 * shadow's rotation onto the helm and centres both effects. A completed tap spins the shadow,
 * turns off lights and stage input, queues the target on the loading screen and switches to it two
 * seconds later.
 */
package it.obrevo.sapientino.casa.home;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.GameScreen;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Helm extends Group implements Disposable {
    public enum Difficulty {
        EASY, MEDIUM, HARD
    }

    private GameScreen screen;
    private ActorSprite shadow, helm, icon;
    private ParticleEffect stars, starsUp;

    public Helm(final Home.Games game, Difficulty difficultyLevel) {
        TextureAtlas atlas = RenderContext.assetManager.get("buttons/pack.atlas", TextureAtlas.class);

        shadow = new ActorSprite(atlas.findRegion("helm_shadow"));
        shadow.setPosition(5, -5);
        addActor(shadow);
        // The shadow swings 10 degrees and back, one second each way, without end; act copies this
        // rotation to the helm so both rock together.
        shadow.addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(10, 1, Interpolation.pow2), Actions.rotateBy(-10, 1, Interpolation.pow2))));

        // Lowercasing with Locale.US keeps region names such as "helm_medium" the same whatever
        // the device locale is.
        helm = new ActorSprite(atlas.findRegion("helm_" + difficultyLevel.toString().toLowerCase(Locale.US)));
        addActor(helm);

        // Combines game and difficulty, so COLORS with EASY looks up the region
        // "helm_colors_easy".
        icon = new ActorSprite(atlas.findRegion("helm_" + game.toString().toLowerCase(Locale.US) + "_" + difficultyLevel.toString().toLowerCase(Locale.US)));
        addActor(icon);

        stars = new ParticleEffect(RenderContext.assetManager.get("particle/little_star.p", ParticleEffect.class));
        stars.scaleEffect(0.55f);
        stars.reset();

        // Unlike stars, starsUp is not reset here; the only reset call is on a completed tap.
        starsUp = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_up.p", ParticleEffect.class));

        // The group takes the helm's size, so the bounds checks in the listener test against the
        // helm's area.
        setSize(helm.getWidth(), helm.getHeight());
        // A centred origin makes the 1.1 press scale grow evenly around the middle.
        setOrigin(helm.getWidth() / 2, helm.getHeight() / 2);

        // Disabled until a target screen is assigned
        setTouchable(Touchable.disabled);

        // Grey marks the helm as unavailable until setScreen turns both sprites white.
        helm.setColor(Color.GRAY);
        icon.setColor(Color.GRAY);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, so this listener also gets the drag and up
                // events for that pointer.
                setScale(1.1f);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // x and y are local to the group, and the comparisons are strict, so a point on
                // the very edge counts as outside and the scale drops back to 1.
                if (x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
                    setScale(1.1f);
                } else {
                    setScale(1f);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setScale(1f);

                // The action only fires if the release is inside the bounds, so dragging off the
                // helm before letting go cancels the tap.
                if (x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
                    Sounds.MAGIC.play(0.5f);

                    shadow.clearActions();
                    // This replaces the endless rocking with a single 720-degree spin over 2.5
                    // seconds, which the helm follows through act.
                    shadow.addAction(Actions.rotateBy(-720, 2.5f, Interpolation.pow3Out));

                    starsUp.reset();
                    // Clearing lights and disabling the whole stage root blocks further taps on
                    // this or any other actor during the two-second wait.
                    RenderContext.rayHandler.removeAll();
                    RenderContext.useLights = false;
                    RenderContext.stage.getRoot().setTouchable(Touchable.disabled);

                    HouseGame.GameScreens.loading.load((GameScreen) RenderContext.game.getScreen(), screen);

                    // The delay lets the sound and most of the spin play before the screen is
                    // swapped.
                    addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            RenderContext.game.setScreen(HouseGame.GameScreens.loading);
                        }
                    })));
                }
            }
        });
    }

    public void setScreen(GameScreen screen) {
        this.screen = screen;

        setTouchable(Touchable.enabled);

        helm.setColor(Color.WHITE);
        icon.setColor(Color.WHITE);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        helm.setRotation(shadow.getRotation());

        // The effects sit at the group's position plus half the helm's size, which is the helm's
        // centre in the parent's coordinates.
        stars.setPosition(getX() + helm.getWidth() / 2, getY() + helm.getHeight() / 2);
        starsUp.setPosition(getX() + helm.getWidth() / 2, getY() + helm.getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // starsUp is drawn before the children and stars after them, so one effect appears behind
        // the sprites and the other in front; both advance by the frame's delta time inside draw.
        starsUp.draw(batch, Gdx.graphics.getDeltaTime());
        super.draw(batch, parentAlpha);
        stars.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        // Only the two effects built here with new are disposed; the atlas belongs to the asset
        // manager.
        stars.dispose();
        starsUp.dispose();
    }
}
