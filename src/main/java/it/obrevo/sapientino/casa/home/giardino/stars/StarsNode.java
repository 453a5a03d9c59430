/*
 * Runs the constellation photo game: three of the ten constellations are picked, laid out in a
 * BgStars field, and matched with hidden polaroids. Each round, nextStars pops a random target and
 * slides its polaroid in, then starts tilt movement; the first round waits for the tutorial. While
 * moving, BgStars enables the camera through focusTarget whenever a constellation is under the
 * viewfinder. A shot compares the focused constellation with the target: a match removes that
 * constellation and starts the next round or the wolf ending; a miss wobbles the polaroid. load
 * must have queued the atlases before construction.
 */
package it.obrevo.sapientino.casa.home.giardino.stars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class StarsNode extends ScreenNode<StarsScreen> {

    public enum Constellation {
        ACQUARIO, BALENA, CANCRO, CIGNO, DELFINO, DRAGO, GRU, NAVE, ORSA, PESCI
    }

    private Constellation currentConstellation;

    private ParticleEffect positiveEffect;
    private Stars focusedStars;
    /**
     * Set only while a constellation is under the viewfinder, so the focus sound plays once per
     * entry rather than on every frame.
     */
    private boolean isFocus;

    /**
     * One list serves two purposes: BgStars reads the first three entries as the field's
     * constellations, and later nextStars pops the remaining targets from it. When it is empty,
     * the game is over.
     */
    private Array<Constellation> constellations;

    private BgStars bgStars;
    private ActorSprite wolf;

    private ObjectMap<Constellation, ActorSprite> polaroids;
    private ActorSprite currentPolaroid;

    private TextureRegion cameraIconOff;
    private TextureRegion cameraIconOn;
    private ActorSprite cameraIcon;
    private TextureRegion cameraOff;
    private TextureRegion cameraOn;
    private ActorSprite camera;

    private SpineActor tutorial;
    private boolean showTutorial;

    public StarsNode() {
        super("rooms/giardino/stars/pack.atlas");

        positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));

        constellations = new Array<Constellation>(Constellation.values());
        constellations.shuffle();
        // Popping 7 of 10 leaves exactly three constellations, the number BgStars places.
        for (int i = 0; i < 7; i++) {
            constellations.pop();
        }

        bgStars = new BgStars(this, constellations);
        // Centres the 960x1200 field on the viewfinder point (480, 250), which gives a start
        // position of (0, -350), inside BgStars' clamp.
        bgStars.setPosition(480 - bgStars.getWidth() / 2, 250 - bgStars.getHeight() / 2);
        addActor(bgStars);

        wolf = new ActorSprite(atlas.findRegion("wolf"));
        wolf.setPosition(480 - wolf.getWidth() / 2, -200);
        wolf.setVisible(false);
        addActor(wolf);

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        polaroids = new ObjectMap<Constellation, ActorSprite>();
        for (Constellation constellation : constellations) {
            ActorSprite polaroid = new ActorSprite(atlas.findRegion(constellation.toString().toLowerCase(Locale.US) + "_pic"));
            polaroid.setVisible(false);
            addActor(polaroid);
            polaroids.put(constellation, polaroid);
        }

        cameraIconOff = atlas.findRegion("camera_icon_off");
        cameraIconOn = atlas.findRegion("camera_icon_on");
        cameraIcon = new ActorSprite(cameraIconOff);
        cameraIcon.setPosition(455, 102);
        addActor(cameraIcon);
        cameraOff = atlas.findRegion("camera_button_off");
        cameraOn = atlas.findRegion("camera_button_on");
        camera = new ActorSprite(cameraOff);
        camera.setPosition(746, 333);
        // Stays untouchable until focusTarget, which also sets focusedStars, so a touch never sees
        // a null focusedStars.
        camera.setTouchable(Touchable.disabled);
        addActor(camera);
        camera.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                camera.clearActions();
                camera.addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f, Interpolation.pow2Out));
                // A shot counts only if the focused constellation is the current target; a wrong
                // one, or one left focused after moving away while the camera stays enabled, goes
                // to negative.
                if (focusedStars != null && focusedStars.getConstellation() == currentConstellation) {
                    positive();
                } else {
                    negative();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                camera.clearActions();
                camera.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.pow2Out));
            }

        });

        tutorial = new SpineActor("rooms/giardino/stars/tutorial/skeleton.atlas", "rooms/giardino/stars/tutorial/skeleton.json", 1, false);
        tutorial.setPosition(475 - tutorial.getWidth() / 2, 255 - tutorial.getHeight() / 2);
        tutorial.setVisible(false);
        addActor(tutorial);

        // Only the first round shows the tutorial; showTutorial clears this flag.
        showTutorial = true;

        addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        nextStars();
                    }
                }))
        );
    }

    private void nextStars() {
        // Shuffling before the pop makes each round's target a random choice from the ones not yet
        // solved.
        constellations.shuffle();
        currentConstellation = constellations.pop();
        Sounds.APPEAR.play(0.25f);
        Sounds.DWEEP.play(0.5f);
        currentPolaroid = polaroids.get(currentConstellation);
        currentPolaroid.setPosition(75, -100);
        currentPolaroid.setVisible(true);
        currentPolaroid.setScale(1.1f);
        // The polaroid rises from below to y 70 in 0.5 s at 110% size, then settles to full size
        // with a hit sound.
        currentPolaroid.addAction(Actions.sequence(
                Actions.moveTo(75, 70, 0.5f, Interpolation.pow2Out),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        Sounds.HIT.play(0.25f);
                    }
                }),
                Actions.scaleTo(1, 1, 0.1f, Interpolation.pow2In))
        );
        // The 3 s delay matches the tutorial's 0.5 s fade-in, 2 s hold and 0.5 s fade-out, so
        // movement starts only after the tutorial is hidden.
        if (showTutorial) {
            addAction(Actions.sequence(
                    Actions.delay(1),
                    Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            showTutorial();
                        }
                    }),
                    Actions.delay(3),
                    Actions.run(new Runnable() {
                        
                        @Override
                        public void run() {
                            bgStars.start();
                        }
                    }))
            );
        } else {
            addAction(Actions.sequence(
                    Actions.delay(1),
                    Actions.run(new Runnable() {
                        
                        @Override
                        public void run() {
                            bgStars.start();
                        }
                    }))
            );
        }
    }

    private void showTutorial() {
        showTutorial = false;
        Sounds.SUCCESS_GLOSSY.play(0.5f);
        tutorial.setVisible(true);
        tutorial.getColor().a = 0;
        tutorial.addAction(Actions.sequence(
                Actions.fadeIn(0.5f, Interpolation.fade),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        tutorial.setAnimation("animation", false, 0);
                    }
                }),
                Actions.delay(2),
                Actions.fadeOut(0.5f, Interpolation.fade),
                Actions.visible(false))
        );
    }

    private void positive() {
        // Disabling the camera and stopping movement first keeps further taps and focus changes
        // out while the success animation plays.
        resetTarget();
        Sounds.SUCCESS_MAGIC.play(0.5f);
        positiveEffect.setPosition(currentPolaroid.getX() + currentPolaroid.getWidth() / 2, currentPolaroid.getY() + currentPolaroid.getHeight() / 2);
        positiveEffect.start();
        focusedStars.positive();
        bgStars.stop();
        // Removing the solved constellation from BgStars means it can't be focused again in later
        // rounds.
        bgStars.removeStars(focusedStars);
        // Size is checked after nextStars has already popped the target, so 0 means all three have
        // been photographed.
        if (constellations.size > 0) {
            // The polaroid leaves at 2.5 s, just before the next round starts at 3 s.
            currentPolaroid.addAction(Actions.sequence(
                    Actions.delay(2.5f),
                    Actions.moveBy(-250, 0, 0.5f, Interpolation.pow2In),
                    Actions.visible(false))
            );
            addAction(Actions.sequence(
                    Actions.delay(3),
                    Actions.run(new Runnable() {
                        
                        @Override
                        public void run() {
                            nextStars();
                        }
                    }))
            );
        } else {
            wolf.setVisible(true);
            // The wolf rises from y -200 to 50 over 3 s after a 1.5 s delay; the screen ends at 5
            // s, about half a second after the rise.
            wolf.addAction(Actions.sequence(
                    Actions.delay(1.5f),
                    Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
                            Sounds.fadeDown();
                        }
                    }),
                    Actions.moveTo(wolf.getX(), 50, 3, Interpolation.swingOut))
            );
            addAction(Actions.sequence(
                    Actions.delay(5),
                    Actions.run(new Runnable() {
                        
                        @Override
                        public void run() {
                            screen.end();
                        }
                    }))
            );
        }
    }

    private void negative() {
        Sounds.LOSE_MELODIC.play(0.5f);
        currentPolaroid.clearActions();
        // The last step is absolute, so the polaroid returns to its starting angle after the
        // wobble, even one that cut another short.
        currentPolaroid.addAction(Actions.sequence(Actions.rotateBy(-5, 0.1f), Actions.rotateBy(10, 0.1f), Actions.rotateBy(-10, 0.1f), Actions.rotateTo(0, 0.1f)));
        focusedStars.negative();
    }

    /**
     * Called on every moving frame while a constellation is under the viewfinder, so it must stay
     * idempotent apart from the one-time sound.
     */
    public void focusTarget(Stars stars) {
        focusedStars = stars;
        cameraIcon.setRegion(cameraIconOn);
        camera.setRegion(cameraOn);
        camera.setTouchable(Touchable.enabled);
        if (!isFocus) {
            Sounds.SUCCESS_GLOSSY.play(0.5f);
        }
        isFocus = true;
    }

    /**
     * focusedStars is deliberately kept; the disabled camera stops it from being used until the
     * next focusTarget replaces it.
     */
    public void resetTarget() {
        cameraIcon.setRegion(cameraIconOff);
        camera.setRegion(cameraOff);
        camera.setTouchable(Touchable.disabled);
        isFocus = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawn after the children so the sparkle appears over the polaroid, and advanced by the
        // frame delta as it is drawn.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    /**
     * Queues both atlases that the constructor and dispose use; it must run before a StarsNode is
     * built.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/giardino/stars/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/giardino/stars/tutorial/skeleton.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        super.dispose();

        RenderContext.assetManager.unload("rooms/giardino/stars/pack.atlas");
        RenderContext.assetManager.unload("rooms/giardino/stars/tutorial/skeleton.atlas");
        positiveEffect.dispose();
    }

}
