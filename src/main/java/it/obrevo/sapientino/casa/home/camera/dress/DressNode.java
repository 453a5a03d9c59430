/*
 * Runs the dressing game. A random weather is shown on the animated background and in the wolf's
 * balloon. Five rows of three clothing pieces (hats, things, tops, pants, shoes) are laid out, and
 * each row holds exactly one piece of that weather and two of other weathers. Pieces dropped on
 * the wolf reach it through checkDress. The wolf reacts and, once every kind is worn in the right
 * weather, calls end, which plays the celebration and then calls the screen's end. Assets are
 * queued with load before the node is built and released in dispose.
 */
package it.obrevo.sapientino.casa.home.camera.dress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class DressNode extends ScreenNode<DressScreen> {

    public enum Weather {NIGHT, SNOW, SEA, SUN, RAIN}

    /**
     * Copy of the loaded star effect, started by end and drawn over the children in draw.
     */
    private ParticleEffect positiveEffect;
    private Wolf wolf;
    /**
     * The four weathers other than currentWeather, used as the pool of wrong choices for every
     * row.
     */
    private Array<Weather> weathers;
    private Weather currentWeather;

    public DressNode() {
        super("rooms/camera/dress/pack.atlas");
        positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));
        weathers = new Array<Weather>(Weather.values());
        // The target is picked at random and then removed from the pool, so the pool never
        // contains it.
        currentWeather = weathers.random();
        weathers.removeValue(currentWeather, false);

        SpineActor bg = new SpineActor("rooms/camera/dress/bg/skeleton.atlas", "rooms/camera/dress/bg/skeleton.json", 1f);
        // The background animation is named after the lowercase weather; for example, RAIN plays
        // "rain".
        bg.setAnimation(currentWeather.toString().toLowerCase(Locale.US), true, 0);
        addActor(bg);

        wolf = new Wolf(this, currentWeather);
        wolf.setPosition(600f, 60f);
        addActor(wolf);

        init();
    }

    private void init() {
        Array<Weather> tempWeather = new Array<Weather>();

        shuffleWeathers(tempWeather);

        // Hats sit at x = 140, 205, 270 on y = 440. Each waits 0.5, 0.7 or 0.9 s (i / 5f is float
        // division), then chimes and swings to -5, 5 and -5 degrees before returning to 0.
        for (int i = 0; i < 3; i++) {
            final Dress dress = new Dress(this, tempWeather.pop(), Dress.Kind.HAT);
            dress.init(140 + i * 65, 440);
            addActor(dress);
            dress.addAction(Actions.sequence(
                    Actions.delay(0.5f + i / 5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.TRILL.play(0.25f);
                        }
                    }),
                    Actions.rotateBy(-5f, 0.1f),
                    Actions.rotateBy(10f, 0.1f),
                    Actions.rotateBy(-10f, 0.1f),
                    Actions.rotateTo(0f, 0.1f)
            ));
        }

        shuffleWeathers(tempWeather);

        for (int i = 0; i < 3; i++) {
            final Dress dress = new Dress(this, tempWeather.pop(), Dress.Kind.THING);
            // Things are centered on x = 150, 250, 350 by subtracting half their width, and shake
            // after 1 s plus 0.2 s per piece.
            dress.init(150 + i * 100 - dress.getWidth() / 2f, 355);
            addActor(dress);
            dress.addAction(Actions.sequence(
                    Actions.delay(1f + i / 5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.TRILL.play(0.25f);
                        }
                    }),
                    Actions.rotateBy(-5f, 0.1f),
                    Actions.rotateBy(10f, 0.1f),
                    Actions.rotateBy(-10f, 0.1f),
                    Actions.rotateTo(0f, 0.1f)
            ));
        }

        shuffleWeathers(tempWeather);

        for (int i = 0; i < 3; i++) {
            final Dress dress = new Dress(this, tempWeather.pop(), Dress.Kind.TOP);
            // Tops, pants and shoes are centered on x = 143, 246, 349. Each row starts its shake
            // 0.5 s after the previous row.
            dress.init(143 + i * 103 - dress.getWidth() / 2f, 230);
            addActor(dress);
            dress.addAction(Actions.sequence(
                    Actions.delay(1.5f + i / 5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.TRILL.play(0.25f);
                        }
                    }),
                    Actions.rotateBy(-5f, 0.1f),
                    Actions.rotateBy(10f, 0.1f),
                    Actions.rotateBy(-10f, 0.1f),
                    Actions.rotateTo(0f, 0.1f)
            ));
        }

        shuffleWeathers(tempWeather);

        for (int i = 0; i < 3; i++) {
            final Dress dress = new Dress(this, tempWeather.pop(), Dress.Kind.PANT);
            // Subtracting the height puts the top edge of every pant at y = 185, whatever its
            // size.
            dress.init(143 + i * 103 - dress.getWidth() / 2f, 185 - dress.getHeight());
            addActor(dress);
            dress.addAction(Actions.sequence(
                    Actions.delay(2f + i / 5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.TRILL.play(0.25f);
                        }
                    }),
                    Actions.rotateBy(-5f, 0.1f),
                    Actions.rotateBy(10f, 0.1f),
                    Actions.rotateBy(-10f, 0.1f),
                    Actions.rotateTo(0f, 0.1f)
            ));
        }

        shuffleWeathers(tempWeather);

        for (int i = 0; i < 3; i++) {
            final Dress dress = new Dress(this, tempWeather.pop(), Dress.Kind.SHOES);
            dress.init(143 + i * 103 - dress.getWidth() / 2f, 30);
            addActor(dress);
            // Shoes hop up and down by 25 units twice instead of rotating.
            dress.addAction(Actions.sequence(
                    Actions.delay(2.5f + i / 5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.TRILL.play(0.25f);
                        }
                    }),
                    Actions.moveBy(0, 25f, 0.1f),
                    Actions.moveBy(0, -25f, 0.1f),
                    Actions.moveBy(0, 25f, 0.1f),
                    Actions.moveBy(0, -25f, 0.1f)
            ));
        }

        // Touch stays off while the rows animate. The wolf shows the target weather after 1 s, and
        // input is enabled 1.5 s later, 2.5 s after the start.
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        wolf.showBalloon();
                    }
                }),
                Actions.delay(1.5f),
                Actions.touchable(Touchable.enabled)
        ));
    }

    /**
     * Fills tempWeather with the target plus two wrong weathers and shuffles it, so a row's three
     * pops yield each of them once, in random order. The pool holds four weathers, so after its
     * shuffle first and peek (the last) are always two different ones. Clearing first lets a
     * single list serve all five rows.
     */
    private void shuffleWeathers(Array<Weather> tempWeather) {
        weathers.shuffle();
        tempWeather.clear();
        tempWeather.add(currentWeather);
        tempWeather.add(weathers.first());
        tempWeather.add(weathers.peek());
        tempWeather.shuffle();
    }

    /**
     * Accepts a drop only inside the wolf's bounds, with the lower edge extended 25 units below
     * the wolf. On a hit, the wolf is dressed before true is returned.
     */
    public boolean checkDress(Dress dress, float stageX, float stageY) {
        boolean good = false;
        if (stageX > wolf.getX() && stageX < wolf.getX() + wolf.getWidth()
                && stageY > wolf.getY() - 25 && stageY < wolf.getY() + wolf.getHeight()) {
            wolf.putDress(dress);
            good = true;
        }
        return good;
    }

    public void end() {
        // Input is disabled so no more pieces can be dropped during the 3.5 s celebration before
        // the screen's end.
        setTouchable(Touchable.disabled);
        positiveEffect.start();
        positiveEffect.setPosition(wolf.getX() + wolf.getWidth() / 2f, wolf.getY() + wolf.getHeight() / 2f);
        Sounds.SUCCESS_MAGIC.play(0.5f);
        Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
        Sounds.fadeDown();
        addAction(Actions.sequence(
                Actions.delay(3.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        screen.end();
                    }
                })
        ));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawing after super places the stars over all children, and the effect advances by the
        // frame's delta time as it draws.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    /**
     * Only queues the atlases. The asset manager must finish loading them before the constructor
     * runs, since the node and its actors read them.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/camera/dress/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/camera/dress/bg/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/camera/dress/wolf/skeleton.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Unloads the same three atlases that load queued and disposes the effect copy made in the
        // constructor.
        RenderContext.assetManager.unload("rooms/camera/dress/pack.atlas");
        RenderContext.assetManager.unload("rooms/camera/dress/bg/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/camera/dress/wolf/skeleton.atlas");
        positiveEffect.dispose();
    }
}
