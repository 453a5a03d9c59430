/*
 * Runs a dress-the-doll round for a target kind chosen at random and shown in a face box. Slots
 * are filled one at a time. For each slot, three hands slide in, each carrying one candidate
 * piece: the target kind plus two other kinds. The child drags a piece onto the pulsing outline. A
 * drop inside the outline attaches the piece and moves on to the next slot; a drop outside deals
 * the same slot again. After the last slot, a single wrong piece triggers the negative animation
 * and a restart; otherwise the doll celebrates and the screen ends. Control flows from the
 * constructor to init, then nextPart with showHands, then checkPart. All of these share
 * currentPart, partNames and isWrong.
 */
package it.obrevo.sapientino.casa.home.giochi.doll;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class DollNode extends ScreenNode<DollScreen> {
    public enum DollKind {
        BEAR,
        PINUP,
        SIREN,
        ROBOT,
        PIRATE
    }

    /**
     * Target kind, chosen once per node, so restarts after a wrong round keep the same target.
     */
    private DollKind currentDoll;
    /**
     * Slot being filled now. nextPart sets it; showHands, checkPart and the delayed outline
     * highlight read it.
     */
    private String currentPart;

    /**
     * Set by any placed piece whose kind differs from currentDoll and cleared only by init, so one
     * wrong piece fails the whole round.
     */
    private boolean isWrong;

    /**
     * Stack of slots still to fill. It is filled and then reversed, so pop() yields head, body,
     * l_arm, r_arm, legs in that order.
     */
    private Array<String> partNames;

    /**
     * Three candidate Parts per slot. They are built once in the constructor and reused in every
     * round.
     */
    private ObjectMap<String, Array<Part>> parts;
    private ObjectMap<String, Outline> outlines;

    private ActorSprite dollFace;
    private Doll doll;

    /**
     * showHands pairs hand i with candidate i, so this list must not hold more hands than a slot
     * has candidates (three).
     */
    private Array<Hand> hands;

    /**
     * Copies an effect that the asset manager must already hold when the node is built. draw
     * renders it every frame, and right starts it.
     */
    private ParticleEffect positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));

    public DollNode() {
        super("rooms/giochi/doll/pack.atlas");

        Array<DollKind> dollKinds = new Array<DollKind>(DollKind.values());
        currentDoll = dollKinds.random();
        partNames = new Array<String>(new String[] { "head", "body", "l_arm", "r_arm", "legs" });
        partNames.reverse();

        parts = new ObjectMap<String, Array<Part>>();
        for (String name : partNames) {
            parts.put(name, new Array<Part>());
        }

        Array<DollKind> dollTemp = new Array<DollKind>();
        Array<DollKind> dollAll = new Array<DollKind>();
        // For each slot, the other four kinds are shuffled and two are popped. The candidates are
        // therefore the target plus two distinct other kinds: exactly one correct piece and no
        // duplicates.
        for (String name : parts.keys()) {
            dollAll.clear();
            dollAll.addAll(dollKinds);
            dollAll.removeValue(currentDoll, false);
            dollAll.shuffle();
            dollTemp.clear();
            dollTemp.add(currentDoll);
            dollTemp.add(dollAll.pop());
            dollTemp.add(dollAll.pop());
            for (DollKind dollKind : dollTemp) {
                parts.get(name).add(new Part(this, name, dollKind));
            }
            parts.get(name).shuffle();
        }

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        // Face box region for the target, for example "pirate_head_box".
        dollFace = new ActorSprite(atlas.findRegion(currentDoll.toString().toLowerCase(Locale.US)+"_head_box"));
        dollFace.setPosition(200F, 75F);
        addActor(dollFace);

        doll = new Doll();
        doll.setPosition(425F, 115F);
        doll.init();
        addActor(doll);

        // Outline positions are fixed around the doll at (425, 115). Each outline stays hidden
        // until init pops it in.
        outlines = new ObjectMap<String, Outline>();
        String name = "head";
        Outline headOutline = new Outline(this, name);
        headOutline.setPosition(477F, 305F);
        headOutline.setVisible(false);
        addActor(headOutline);
        outlines.put(name, headOutline);
        name = "body";
        Outline bodyOutline = new Outline(this, name);
        bodyOutline.setPosition(483F, 220F);
        bodyOutline.setVisible(false);
        addActor(bodyOutline);
        outlines.put(name, bodyOutline);
        name = "l_arm";
        Outline l_armOutline = new Outline(this, name);
        l_armOutline.setPosition(427F, 215F);
        l_armOutline.setVisible(false);
        addActor(l_armOutline);
        outlines.put(name, l_armOutline);
        name = "r_arm";
        Outline r_armOutline = new Outline(this, name);
        r_armOutline.setPosition(560F, 218F);
        r_armOutline.setVisible(false);
        addActor(r_armOutline);
        outlines.put(name, r_armOutline);
        name = "legs";
        Outline legsOutline = new Outline(this, name);
        legsOutline.setPosition(480F, 105F);
        legsOutline.setVisible(false);
        addActor(legsOutline);
        outlines.put(name, legsOutline);

        hands = new Array<Hand>();
        Hand hand = new Hand(this, "wolf");
        hand.setVisible(false);
        addActor(hand);
        hands.add(hand);
        hand = new Hand(this, "elephant");
        hand.setVisible(false);
        addActor(hand);
        hands.add(hand);
        hand = new Hand(this, "stag");
        hand.setVisible(false);
        addActor(hand);
        hands.add(hand);

        // The first round starts one second after the node is created.
        addAction(sequence(
                delay(1F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                })
        ));
    }

    /**
     * Resets the round while keeping the same target. The outline pop-ins are staggered by i/7 s,
     * so five outlines start at 0, 0.14, 0.29, 0.43 and 0.57 s. Their order follows the map's
     * iteration order, not the slot order.
     */
    public void init() {
        isWrong = false;
        doll.init();
        Array<Outline> outlineList = outlines.values().toArray();
        for (int i = 0; i < outlines.size; i++) {
            final Outline outline = outlineList.get(i);
            outline.addAction(sequence(
                    delay(i / 7F),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            outline.init();
                        }
                    })
            ));
        }
        // Refills the stack, which the previous round emptied.
        partNames.clear();
        partNames.addAll(new String[] { "head", "body", "l_arm", "r_arm", "legs" });
        partNames.reverse();

        addAction(sequence(
                delay(1F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        nextPart();
                        showHands();
                    }
                })
        ));
        // The face wobbles by +5°, then three −10/+10 swings, then −5°. It returns to its starting
        // angle 0.7 s after the one-second delay.
        dollFace.addAction(sequence(
                delay(1F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.TRILL.play(0.5F);
                    }
                }),
                Actions.rotateBy(5F, 0.05F),
                repeat(3, sequence(
                        Actions.rotateBy(-10F, 0.1F),
                        Actions.rotateBy(10F, 0.1F)
                        )
                ),
                Actions.rotateBy(-5F, 0.05F)
        ));
    }

    /**
     * Callers reach this only while partNames still holds a slot; checkPart tests size 0 first.
     * The outline is highlighted one second later, looked up by currentPart when the delay ends.
     */
    public void nextPart() {
        currentPart = partNames.pop();
        addAction(sequence(
                delay(1F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        outlines.get(currentPart).show();
                    }
                })
        ));
    }

    /**
     * Deals the current slot's candidates to the reshuffled hands. Hand i waits at x 960, y =
     * i*170+50 (50, 220 or 390) and slides in after (3−i)/5 s: 0.6 s for the lowest hand and 0.2 s
     * for the highest. A missed drop also calls this, re-dealing all three candidates of the same
     * slot.
     */
    public void showHands() {
        hands.shuffle();
        Array<Part> partTemp = parts.get(currentPart);
        partTemp.shuffle();
        for (int i = 0; i < hands.size; i++) {
            final Part part = partTemp.get(i);
            final Hand hand = hands.get(i);
            hand.setVisible(true);
            hand.addPart(part);
            hand.setPosition(960, i * 170 + 50);
            hand.clearActions();
            hand.addAction(sequence(
                    delay((hands.size - i) / 5F),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            hand.show();
                        }
                    })
            ));
        }
    }

    /**
     * Runs when a piece is touched. It pulls every hand's piece out and slides the hands
     * off-screen.
     */
    public void hideHands() {
        for (Hand hand : hands) {
            hand.hide();
        }
    }

    /**
     * A drop inside the current outline attaches the piece, fades out both the piece and the
     * outline, and either finishes the round or deals the next slot after 0.5 s. A drop outside
     * fades the piece over 0.25 s and then deals the same slot again.
     */
    public void checkPart(Part part, float x, float y) {
        final Outline outline = outlines.get(currentPart);
        if (outline.isInArea(x, y)) {
            Sounds.SUCCESS_GLOSSY.play(0.5F);
            doll.setPart(part.getPart(), part.getKind());
            part.addAction(sequence(
                    fadeOut(0.5F, Interpolation.fade),
                    visible(false)
            ));
            outline.addAction(sequence(
                    fadeOut(0.5F, Interpolation.fade),
                    visible(false)
            ));
            // A piece of the wrong kind is still attached; it is only judged once every slot is
            // filled.
            if (part.getKind() != currentDoll) {
                isWrong = true;
            }
            // An empty stack means legs, the last slot popped, has just been filled.
            if (partNames.size == 0) {
                if (isWrong) {
                    wrong();
                }
                else {
                    right();
                }
            }
            else {
                addAction(sequence(
                        delay(0.5F),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                nextPart();
                                showHands();
                            }
                        })
                ));
            }
        }
        else {
            Sounds.LOSE_MELODIC.play(0.25F);
            part.addAction(sequence(
                    fadeOut(0.25F, Interpolation.fade),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            showHands();
                        }
                    })
            ));
        }
    }

    /**
     * Restarts one second later plus the 2.5 s that Doll.negative takes to fade out, keeping the
     * same target doll.
     */
    public void wrong() {
        doll.addAction(sequence(
                delay(1F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        doll.negative(currentDoll);
                        Sounds.LOSE_03.play(0.5F);
                    }
                }),
                delay(2.5F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        init();
                    }
                })
        ));
    }

    /**
     * Centres the stars on the face box, starts the looping positive animation after 1 s, and ends
     * the screen 3.5 s after that.
     */
    public void right() {
        positiveEffect.setPosition(dollFace.getX() + dollFace.getWidth()/2, dollFace.getY() + dollFace.getHeight()/2);

        addAction(sequence(
                delay(1F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        doll.positive();
                        positiveEffect.start();
                        Sounds.SUCCESS_MAGIC.play(0.5F);
                        Sounds.fadeDown();
                        Sounds.SUCCESS_ORCHESTRAL.play(0.5F);
                    }
                }),
                delay(3.5F),
                run(new Runnable() {
                    @Override
                    public void run() {
                        screen.end();
                    }
                })
        ));
    }

    /**
     * Queues the two atlases that the node and Doll read. DollScreen.init calls this before show
     * builds the node.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/giochi/doll/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/giochi/doll/doll/skeleton.atlas", TextureAtlas.class);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawn after the children so the stars appear on top. The frame delta advances the
        // effect.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        // Unloads exactly the two atlases queued in load.
        super.dispose();
        RenderContext.assetManager.unload("rooms/giochi/doll/pack.atlas");
        RenderContext.assetManager.unload("rooms/giochi/doll/doll/skeleton.atlas");
        positiveEffect.dispose();
    }
}
