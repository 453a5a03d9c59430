/*
 * Runs the number-sequence game. The constructor sets up the background, the TV, a hidden wolf in
 * the menu node and a light, then plays an intro: a controller rises, switches the TV on and sinks
 * away before createGame starts round one. Each round puts five consecutive numbers on sea horses.
 * Two horses show their numbers; the other three numbers become draggable buttons. checkNumber
 * takes each drop and removes matched numbers from sequence. An empty sequence ends the round, and
 * after three rounds endGame brings up the wolf and ends the screen.
 */
package it.obrevo.sapientino.casa.home.salone.numbers;

import box2dLight.DirectionalLight;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.characters.Wolf;

public class NumbersNode extends ScreenNode<NumbersScreen> {

    private Tv tv;
    private SpineActor controller;
    private Array<SeaHorse> seaHorses;
    /**
     * Numbers not yet placed in the current round. It starts with three entries each round, and
     * reaching empty triggers endSequence.
     */
    private IntArray sequence;
    private Group seaHorsesGroup;
    private Wolf wolf;
    /**
     * Rounds finished so far, from 0 to 3. It shifts the starting number and decides whether the
     * number box and button plates are shown.
     */
    private int round;

    public NumbersNode() {
        super("rooms/salone/numbers/bg/pack.atlas");

        Background background = new Background(this);
        background.setY(50);
        addActor(background);

        tv = new Tv();
        tv.setTouchable(Touchable.disabled);
        addActor(tv);

        wolf = new Wolf(1.5f);
        wolf.setAnimation("waiting", true, 0);
        wolf.setVisible(false);
        // The wolf waits invisible 700 units below, and endGame raises it by exactly that amount.
        wolf.setPosition(480 - wolf.getWidth() / 2, -700);
        // The wolf lives in the menu node rather than this node, which is why dispose removes it
        // explicitly.
        RenderContext.menuNode.addActor(wolf);

        new DirectionalLight(RenderContext.rayHandler, 8, Home.DARK_LIGHT_COLOR, -90);
        // Lights stay off during play; endGame turns them back on when the wolf appears.
        RenderContext.useLights = false;

        seaHorses = new Array<SeaHorse>();

        init();
    }

    private void init() {

        controller = new SpineActor("rooms/salone/numbers/controller/skeleton.atlas", "rooms/salone/numbers/controller/skeleton.json", 1);
        // Starts 500 units below. It rises 300 units to y −200, plays its animation, then sinks
        // back down.
        controller.setPosition(300, - 500);
        addActor(controller);
        // Timeline: wait 0.5 s, rise 0.5 s, animate, wait 0.5 s, TV on, wait 0.5 s, sink 0.5 s,
        // then createGame, then the controller removes itself. Round one starts about 2.5 seconds
        // after construction.
        controller.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.JUMP.play(0.25f);
                Sounds.APPEAR.play(0.5f);
            }
        }), Actions.moveBy(0, 300, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                controller.setAnimation("animation", false, 0);
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                tv.turnOn();
                Sounds.SWITCH.play(0.5f);
                Sounds.FLOURISH.play(0.5f);
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.JUMP.play(0.25f);
                Sounds.APPEAR.play(0.5f);
            }
        }), Actions.moveBy(0, -300, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                createGame();
            }
        }), Actions.removeActor()));

    }

    private void createGame() {

        // The start is inclusive between round+1 and round+3. Round 0 gives sequences from 1–5 up
        // to 3–7; round 2 can reach 5–9.
        int startNumber = MathUtils.random(round + 1, round + 3);
        sequence = new IntArray();
        int i;
        for (i = 0; i < 5; i++) {
            sequence.add(startNumber + i);
        }
        seaHorses.clear();
        seaHorsesGroup = new Group();
        addActor(seaHorsesGroup);
        for (i = 0; i < 5; i++) {
            final SeaHorse seaHorse = new SeaHorse(sequence.get(i));
            // Horses enter from x 1000, staggered by i/3 seconds, and stop at x = 200 + 125i: 200,
            // 325, 450, 575, 700.
            seaHorse.setPosition(1000, MathUtils.random(100, 250));
            seaHorsesGroup.addActor(seaHorse);
            seaHorses.add(seaHorse);
            seaHorse.addAction(Actions.sequence(Actions.delay(1 + i / 3f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.TRILL.play(0.5f);
                    }
                }), Actions.moveTo(i * 125 + 200, seaHorse.getY(), 1, Interpolation.pow3Out)));
        }

        // One of the first two horses and one of the last two show their numbers as clues, so the
        // middle horse is always hidden.
        int index1 = MathUtils.random(0, 1);
        seaHorses.get(index1).showNumber();
        int index2 = MathUtils.random(3, 4);
        seaHorses.get(index2).showNumber();

        sequence.removeIndex(index1);
        // Removing index1 first shifts later entries left by one, hence index2 − 1. Example:
        // [4,5,6,7,8] with index1=1 and index2=3 removes 5, leaving [4,6,7,8], then removes index
        // 2 (the 7), leaving [4,6,8].
        sequence.removeIndex(index2 - 1);
        // Shuffling keeps the button order from giving away which horse each number belongs to.
        sequence.shuffle();

        // The box is built only in the first round and stays on screen in later rounds.
        if(round == 0) {
            ActorSprite numbersBg = new ActorSprite(atlas.findRegion("numbers_box"));
            numbersBg.setPosition(1000, 415);
            addActor(numbersBg);
            numbersBg.addAction(Actions.sequence(Actions.delay(2.5f), Actions.moveTo(480 - numbersBg.getWidth() / 2, 415, 0.5f, Interpolation.pow2Out)));
        }

        for (i = 0; i < sequence.size; i++) {
            final NumberButton numberButton = new NumberButton(this, sequence.get(i), round == 0);
            // Buttons sit at x 410, 500 and 590. Each starts invisible, untouchable and at half
            // scale. After 3 + i/7 seconds it pops to full size, starts pulsing and becomes
            // touchable.
            numberButton.setPosition(i * 90 + 410, 440);
            numberButton.setScale(0.5f);
            numberButton.setVisible(false);
            numberButton.setTouchable(Touchable.disabled);
            addActor(numberButton);
            numberButton.addAction(Actions.sequence(Actions.delay(3 + i / 7f), Actions.visible(true), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.POP.play(0.25f);
                        }
                    }), Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    numberButton.waiting();
                }
            }), Actions.touchable(Touchable.enabled)));

        }

        // Moves the TV group above the actors added this round, so its frame draws over the horses
        // and buttons.
        tv.toFront();

    }

    /**
     * The point is given in this node's coordinates and passed straight to the group's hit test.
     * Only touchable actors can be hit, and revealed horses are untouchable, so they are skipped.
     * It returns true only on a match. A wrong horse flashes its cross; a drop on empty water does
     * nothing.
     */
    public boolean checkNumber(int number, float x, float y) {
        SeaHorse seaHorse = (SeaHorse) seaHorsesGroup.hit(x, y, true);
        if(seaHorse != null) {
            if(seaHorse.getNumber() == number) {
                seaHorse.showNumber();
                seaHorse.positive();

                // Numbers within a round are distinct, so removing the first occurrence removes
                // the one just placed.
                sequence.removeValue(number);
                if (sequence.size == 0) {
                    endSequence();
                }
                return true;
            } else {
                seaHorse.negative();
            }
        }
        return false;
    }

    /**
     * Each cleared round increments round. If it is not the last, after 1 second every horse swims
     * off to x −250, staggered by i/7 seconds. The next round is built 0.5 seconds after the
     * swim-off starts, and its new horses wait 1 second before entering.
     */
    public void endSequence() {
        round++;
        if (round == 3) {
            endGame();
        } else {
            addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < seaHorses.size; i++) {
                        seaHorses.get(i).addAction(Actions.sequence(Actions.delay(i / 7f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Sounds.WHOOSH.play(0.5f);
                            }
                        }), Actions.moveTo(-250, seaHorses.get(i).getY(), 0.5f, Interpolation.pow2In)));
                    }
                }
            }), Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    createGame();
                }
            })));
        }
    }

    /**
     * The horses swim off the same way. Then the wolf appears; after 1 second the lights come on,
     * the success sound plays and the music fades. The wolf rises 700 units, plays its end
     * animation, and after 3 more seconds the screen ends.
     */
    public void endGame() {
        addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < seaHorses.size; i++) {
                    seaHorses.get(i).addAction(Actions.sequence(Actions.delay(i / 7f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.WHOOSH.play(0.5f);
                        }
                    }), Actions.moveTo(-250, seaHorses.get(i).getY(), 0.5f, Interpolation.pow2In)));
                }
            }
        }), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                wolf.setVisible(true);
                wolf.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        RenderContext.useLights = true;
                        Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
                        Sounds.fadeDown();
                    }
                }), Actions.moveBy(0, 700, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        wolf.end();
                    }
                }), Actions.delay(3), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        screen.end();
                    }
                })));
            }
        })));
    }

    /**
     * Queues the atlases in the shared asset manager. It must run before a NumbersNode is
     * constructed; NumbersScreen.init does this.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/salone/numbers/bg/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/salone/numbers/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/salone/numbers/controller/skeleton.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        RenderContext.assetManager.unload("rooms/salone/numbers/bg/pack.atlas");
        RenderContext.assetManager.unload("rooms/salone/numbers/skeleton.atlas");
        for (SeaHorse seaHorse : seaHorses) {
            // Each horse owns a particle effect that must be disposed.
            seaHorse.dispose();
        }
        controller.dispose();
        wolf.remove();
    }

    /**
     * The TV is three stacked sprites: a black screen, a glare hidden at scale 0 and the frame
     * drawn on top. turnOn flashes the glare to 7× in 0.1 seconds, removes the black screen behind
     * the flash, then shrinks the glare and removes it.
     */
    private class Tv extends Group {

        private ActorSprite black, glare, bg;

        public Tv() {
            black = new ActorSprite(atlas.findRegion("black_tv"));
            addActor(black);

            glare = new ActorSprite(atlas.findRegion("glare"));
            glare.setPosition(480 - glare.getWidth() / 2 - 25, 300 - glare.getHeight() / 2 - 10);
            glare.setScale(0);
            addActor(glare);

            bg = new ActorSprite(atlas.findRegion("bg_tv"));
            addActor(bg);
        }


        public void turnOn() {
            glare.addAction(Actions.sequence(Actions.scaleTo(7, 7, 0.1f, Interpolation.pow2Out), Actions.addAction(Actions.removeActor(), black), Actions.scaleTo(0, 0, 0.25f, Interpolation.pow2In), Actions.removeActor()));
        }

    }


}
