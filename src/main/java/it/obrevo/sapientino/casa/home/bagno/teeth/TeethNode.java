/*
 * Runs the tooth-brushing scene. The constructor picks one of three mouths at random, then slides
 * in the brush and the paste on timed actions; the paste is wired to the brush and the brush to
 * the mouth. end() retires the brush and calls positive() five seconds later. positive() swaps the
 * mouth for a background and a celebrating character, then closes the screen through screen.end().
 * load() queues the scene's assets on the shared asset manager and dispose() unloads the same
 * list, so the two must stay matched.
 */
package it.obrevo.sapientino.casa.home.bagno.teeth;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class TeethNode extends ScreenNode<TeethScreen> {
    /**
     * Field initializers run after the super(...) call in the constructor, so this reads the atlas
     * field as ScreenNode's constructor left it; the sprite joins the stage only in positive().
     */
    private ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
    /**
     * Built up front but kept off stage until positive(), which adds it after bg so it draws on
     * top.
     */
    private SpineActor mc = new SpineActor("rooms/bagno/teeth/mc/skeleton.atlas", "rooms/bagno/teeth/mc/skeleton.json", 1.5f, false);

    private Mouth mouth;
    private Brush brush;
    private Paste paste;

    public TeethNode() {
        super("rooms/bagno/teeth/pack.atlas");

        // Centres the character horizontally on x = 480; with a width of 300 it would sit at x =
        // 330.
        mc.setPosition(480f - mc.getWidth() / 2f, 0f);

        // MathUtils.random(int, int) includes both ends, so 0, 1 and 2 are equally likely and 2
        // falls to the default Rabbit.
        switch (MathUtils.random(0, 2)) {
            case 0:
                mouth = new Wolf(this);
                break;
            case 1:
                mouth = new Stag(this);
                break;
            default:
                mouth = new Rabbit(this);
        }
        addActor(mouth);

        // The brush gets the chosen mouth and the paste gets the brush, so the mouth must exist
        // before either is built.
        brush = new Brush(mouth);
        brush.setPosition(965f, 50f);
        addActor(brush);
        // Starts off to the right at x = 965 and, after a one-second pause and two sound cues,
        // slides 525 left to rest at x = 440.
        brush.addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.APPEAR.play(.25f);
                        Sounds.DWEEP.play(.5f);
                    }
                }),
                Actions.moveBy(-525f, 0f, .5f, Interpolation.pow2Out)
        ));

        paste = new Paste(brush);
        paste.setPosition(365f, 590f);
        addActor(paste);
        // The paste ignores touches while it slides in; the last action in its sequence enables
        // touch once it rests at y = 590 - 500 = 90.
        paste.setTouchable(Touchable.disabled);
        paste.addAction(Actions.sequence(
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.APPEAR.play(.25f);
                        Sounds.DWEEP.play(.5f);
                    }
                }),
                Actions.moveBy(0f, -500f, .5f, Interpolation.pow2Out),
                Actions.touchable(Touchable.enabled)
        ));
    }


    /**
     * Both actions start at once: the brush stops taking touches after one second and drifts below
     * the screen, while the node waits five seconds before celebrating.
     */
    public void end() {
        brush.addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.touchable(Touchable.disabled),
                Actions.moveTo(250f, -250f, 1.f, Interpolation.pow2Out)
        ));
        addAction(Actions.sequence(
                Actions.delay(5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        positive();
                    }
                })
        ));
    }

    public void positive() {
        // The mouth leaves the stage; bg and mc are added after every other actor, so they draw
        // over the brush and paste still on the node.
        mouth.remove();
        addActor(bg);
        addActor(mc);
        // Plays the celebration once without looping; the screen is ended 3.5 seconds later.
        mc.setAnimation("yeah_bathroom", false, 0);

        Sounds.fadeDown();
        Sounds.SUCCESS_ORCHESTRAL.play(.5f);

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

    /**
     * TeethScreen.init calls this; dispose unloads exactly these twelve paths.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/bagno/teeth/pack.atlas", TextureAtlas.class);

        RenderContext.assetManager.load("rooms/bagno/teeth/bacteria/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/bagno/teeth/brush/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/bagno/teeth/rabbit/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/bagno/teeth/stag/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/bagno/teeth/toothpaste/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/bagno/teeth/wolf/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/bagno/teeth/mc/skeleton.atlas", TextureAtlas.class);

        RenderContext.assetManager.load("rooms/bagno/teeth/map_rabbit.tmx", TiledMap.class);
        RenderContext.assetManager.load("rooms/bagno/teeth/map_wolf.tmx", TiledMap.class);
        RenderContext.assetManager.load("rooms/bagno/teeth/map_stag.tmx", TiledMap.class);
        RenderContext.assetManager.load("particle/bubble.p", ParticleEffect.class);
    }

    @Override
    public void dispose() {
        // Unloads the same twelve paths that load() queued, then disposes the mouth and the paste.
        super.dispose();

        RenderContext.assetManager.unload("rooms/bagno/teeth/pack.atlas");

        RenderContext.assetManager.unload("rooms/bagno/teeth/bacteria/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/bagno/teeth/brush/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/bagno/teeth/rabbit/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/bagno/teeth/stag/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/bagno/teeth/toothpaste/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/bagno/teeth/wolf/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/bagno/teeth/mc/skeleton.atlas");

        RenderContext.assetManager.unload("rooms/bagno/teeth/map_rabbit.tmx");
        RenderContext.assetManager.unload("rooms/bagno/teeth/map_wolf.tmx");
        RenderContext.assetManager.unload("rooms/bagno/teeth/map_stag.tmx");
        RenderContext.assetManager.unload("particle/bubble.p");

        mouth.dispose();
        paste.dispose();
    }
}
