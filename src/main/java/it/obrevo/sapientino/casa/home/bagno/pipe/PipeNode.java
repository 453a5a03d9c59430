/*
 * Runs the pipe puzzle, building six pipes of one random color in a grid two wide and three high.
 * The finished picture shows for 2.5 s, then the pipes are shuffled by swapping pairs and touch is
 * enabled. Every swap, from the shuffle or from the player, goes through changePipe, which checks
 * whether every pipe is in its slot; once solved, end plays the finale and calls screen.end after
 * 5.5 s. The static load must queue the atlases before construction, and dispose unloads them.
 */
package it.obrevo.sapientino.casa.home.bagno.pipe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class PipeNode extends ScreenNode<PipeScreen> {

    private Group pipeGroup;
    private Array<Pipe> pipes;
    private Background bg;
    private ActorSprite pipeBg;
    private ParticleEffect effect;
    private boolean showEffect;

    public PipeNode() {
        super("rooms/bagno/pipe/pack.atlas");

        bg = new Background();
        addActor(bg);
        // The shower plays during the preview and stops half a second after the shuffle.
        bg.start();

        pipes = new Array<Pipe>();

        Array<Pipe.Colors> colors = new Array<Pipe.Colors>(Pipe.Colors.values());
        Pipe.Colors currentColor = colors.random();

        pipeGroup = new Group();
        pipeGroup.setPosition(127, 30);
        addActor(pipeGroup);

        // Ids run row by row, id (i-1)*2+j; e.g. i 2, j 1 gives id 3 at (0, 178), so ids 1 and 2
        // form the lowest row.
        for (int i = 1; i <= 3; i++) {
            for (int j = 1; j <= 2; j++) {
                Pipe pipe = new Pipe(this, currentColor, (i - 1) * 2 + j);
                pipe.setPosition(Pipe.WIDTH * (j - 1), Pipe.HEIGHT * (i - 1));
                // Hidden until startGame; init records this layout spot as the pipe's correct rest
                // position.
                pipe.setVisible(false);
                pipe.init();
                pipeGroup.addActor(pipe);
                pipes.add(pipe);
            }
        }

        // The whole picture for the chosen color covers the grid during the preview, then fades
        // out from 2.5 s.
        pipeBg = new ActorSprite(atlas.findRegion(currentColor.toString().toLowerCase(Locale.US)));
        pipeGroup.addActor(pipeBg);
        pipeBg.addAction(Actions.sequence(
                Actions.delay(2.5f),
                Actions.fadeOut(.5f, Interpolation.fade),
                Actions.visible(false)
        ));

        // A copy of the loaded effect is made so its first emitter's spawn area can be widened to
        // the picture size.
        effect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star.p", ParticleEffect.class));
        effect.getEmitters().get(0).getSpawnWidth().setHigh(pipeBg.getWidth());
        effect.getEmitters().get(0).getSpawnHeight().setHigh(pipeBg.getHeight());

        // Touch stays disabled through the preview and shuffle, and is enabled by the final step
        // of the action sequence below.
        setTouchable(Touchable.disabled);

        // Timeline: shuffle at 2.5 s, together with the picture's fade, stop the shower at 3 s,
        // then enable touch.
        addAction(Actions.sequence(
                Actions.delay(2.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        startGame();
                    }
                }),
                Actions.delay(.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        bg.stop();
                    }
                }),
                Actions.touchable(Touchable.enabled)
        ));
    }

    public void startGame() {
        Sounds.LOSE_01.play(0.5f);

        // After shuffling, neighbouring pairs swap; e.g. order [4,1,6,2,5,3] swaps 4 with 1, 6
        // with 2, and 5 with 3. Each pipe takes its partner's slot, which is never its own, so no
        // pipe starts in place; the loop relies on an even pipe count.
        pipes.shuffle();

        for (int i = 0; i < pipes.size; i+=2) {
            pipes.get(i).setVisible(true);
            pipes.get(i+1).setVisible(true);

            changePipe(pipes.get(i), pipes.get(i+1));
        }
    }

    public void changePipe(Pipe p1, Pipe p2) {
        // Slot data is copied first because put overwrites p1's pos vector, which p2 then needs.
        float x = p1.getPos().x;
        float y = p1.getPos().y;
        int pos = p1.getCurrentPosId();
        p1.put(p2.getPos().x, p2.getPos().y, p2.getCurrentPosId());
        p2.move(x, y, pos);

        // Checked after every swap; during the shuffle it cannot succeed, since swapped pipes are
        // out of place.
        if (checkEnd())
            end();
    }

    private void end() {
        // The effect is centred over the picture in the node's coordinates.
        effect.setPosition(pipeGroup.getX() + pipeBg.getWidth() / 2f, pipeGroup.getY() + pipeBg.getHeight() / 2f);

        // Touch is disabled again so no swaps happen during the finale.
        setTouchable(Touchable.disabled);
        pipeBg.setVisible(true);
        pipeBg.toFront();

        // Timeline: effect and magic sound at 0 s, picture fades in from 1 s to 2 s, then the
        // orchestral sound and shower, and the waterfall stops at 5 s.
        pipeBg.addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showEffect = true;
                        effect.reset();
                        Sounds.SUCCESS_MAGIC.play(0.5f);
                    }
                }),
                Actions.delay(1),
                Actions.fadeIn(1, Interpolation.fade),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
                        Sounds.fadeDown();
                        bg.start();
                    }
                }),
                Actions.delay(3),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.WATERFALL.stop();
                    }
                })

        ));
        // Runs parallel to the picture's sequence, so screen.end comes at 5.5 s, after the
        // waterfall has stopped.
        addAction(Actions.sequence(
                Actions.delay(5.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        screen.end();
                    }
                })
        ));
    }

    /**
     * Tests rest positions, not current drawn positions, in pipeGroup coordinates with strict
     * bounds; e.g. (210, 50) finds the pipe resting at (206, 0), and exact edges match nothing.
     */
    public Pipe getPipe(float x, float y) {
        for (Pipe pipe : pipes) {
            Vector2 pos = pipe.getPos();
            if (x > pos.x && x < pos.x + Pipe.WIDTH && y > pos.y && y < pos.y + Pipe.HEIGHT)
                return pipe;
        }

        return null;
    }

    private boolean checkEnd() {
        for (Pipe pipe : pipes) {
            if (!pipe.isInPlace())
                return false;
        }
        return true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The effect draws above the children and only after end has started it.
        if (showEffect)
            effect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    /**
     * Queues both atlases the constructor needs; it must run before a PipeNode is built.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/bagno/pipe/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/bagno/pipe/bg/skeleton.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        RenderContext.assetManager.unload("rooms/bagno/pipe/pack.atlas");
        RenderContext.assetManager.unload("rooms/bagno/pipe/bg/skeleton.atlas");
        effect.dispose();
    }

}
