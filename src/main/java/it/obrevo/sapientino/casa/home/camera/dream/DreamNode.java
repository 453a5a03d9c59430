/*
 * Runs a counting game that ends after three correct answers. Each round the balloon counts sheep,
 * then three clouds offer that count and two nearby wrong ones. A tap on a cloud calls
 * checkNumber(), which scores it and hides the other clouds. 1.5 seconds later it starts the next
 * round through init() or finishes with end(). countRight sets each round's range, and
 * currentNumber holds the answer shared by init(), showNumbers() and checkNumber().
 */
package it.obrevo.sapientino.casa.home.camera.dream;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;

public class DreamNode extends ScreenNode<DreamScreen> {

    /**
     * Correct answers so far, from zero to three. Each right answer raises the range by three; a
     * wrong answer replays the same range.
     */
    private int countRight;
    private int currentNumber;

    private Wolf wolf;
    private Balloon balloon;

    private IntArray tempNumbers;
    private Array<Number> cloudNumbers;

    public DreamNode() {
        super("rooms/camera/dream/pack.atlas");

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        wolf = new Wolf();
        wolf.setPosition(275f, 65f);
        addActor(wolf);

        balloon = new Balloon(this);
        balloon.setPosition(205f, 310f);
        // Starts fully transparent; Balloon.init fades it in.
        balloon.getColor().a = 0f;
        addActor(balloon);

        ActorSprite bgMask = new ActorSprite(atlas.findRegion("bg_mask"));
        // Puts the mask's top edge at y = 600.
        bgMask.setY(600f - bgMask.getHeight());
        addActor(bgMask);

        ActorSprite blanket = new ActorSprite(atlas.findRegion("blanket"));
        blanket.setPosition(100f, -80f);
        addActor(blanket);

        tempNumbers = new IntArray();

        cloudNumbers = new Array<>();

        // Three clouds, each drawn from its own balloon1–3 regions, stay hidden until
        // showNumbers() fills them.
        Number n;
        n = new Number(this, 1);
        n.setPosition(100f,150f);
        n.setVisible(false);
        addActor(n);
        cloudNumbers.add(n);

        n = new Number(this, 2);
        n.setPosition(400f,350f);
        n.setVisible(false);
        addActor(n);
        cloudNumbers.add(n);

        n = new Number(this, 3);
        n.setPosition(700f,250f);
        n.setVisible(false);
        addActor(n);
        cloudNumbers.add(n);

        // The first round starts one second after construction.
        addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                })
        ));
    }

    public void init() {
        setTouchable(Touchable.enabled);
        // The range is inclusive: round 0 gives 2–4, round 1 gives 5–7 and round 2 gives 8–10,
        // matching the digit regions 1–10 that Number loads.
        currentNumber = MathUtils.random(countRight * 3 + 2,countRight * 3 + 4);
        balloon.init(currentNumber);
    }

    public void showNumbers() {
        // Candidates are 3k+1 to 3k+4, with k = countRight. The answer always lies among them, so
        // removing it leaves three and both pops succeed. For k = 0 and answer 3: {1,2,4} yields
        // two of them, say 4 and 1, and the set becomes {3,4,1} in random order.
        tempNumbers.clear();
        for (int i = 1; i < 5; ++i)
            tempNumbers.add(countRight * 3 + i);
        tempNumbers.removeValue(currentNumber);
        tempNumbers.shuffle();
        int r1 = tempNumbers.pop();
        int r2 = tempNumbers.pop();
        tempNumbers.clear();
        tempNumbers.addAll(currentNumber, r1, r2);
        tempNumbers.shuffle();

        // Shuffling the clouds as well puts the correct value on a random cloud.
        cloudNumbers.shuffle();

        for (int i = 0; i < tempNumbers.size; ++i) {
            Number c = cloudNumbers.get(i);
            c.show(tempNumbers.get(i));
        }
    }

    public void checkNumber(Number n) {
        // Disabling the node blocks taps on every cloud until init() enables it again.
        setTouchable(Touchable.disabled);
        if (n.getNumber() == currentNumber) {
            n.positive();
            wolf.partialPositive();
            ++countRight;
        } else {
            n.negative();
            wolf.negative();
        }

        for (Number c: cloudNumbers) {
            if (n != c)
                c.hide();
        }

        n.addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.fadeOut(1f, Interpolation.fade)
        ));

        // Waits for the hide and fade to settle before the next round or the ending.
        addAction(Actions.sequence(
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (countRight < 3)
                            init();
                        else
                            end();
                    }
                })
        ));
    }

    public void end() {
        wolf.positive();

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

//region Load

    public static void load() {
        // DreamScreen.init calls this; dispose unloads the same three paths.
        RenderContext.assetManager.load("rooms/camera/dream/pack.atlas", TextureAtlas.class);

        RenderContext.assetManager.load("rooms/camera/dream/wolf/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/camera/dream/balloon/skeleton.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        super.dispose();

        RenderContext.assetManager.unload("rooms/camera/dream/pack.atlas");

        RenderContext.assetManager.unload("rooms/camera/dream/wolf/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/camera/dream/balloon/skeleton.atlas");

        for (Number n: cloudNumbers)
            n.dispose();
    }

//endregion
}
