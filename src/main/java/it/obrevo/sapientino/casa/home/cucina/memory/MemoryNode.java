/*
 * Runs the memory game. It builds six random pairs from the eight card types, lays them out in a 3
 * by 4 grid, has two arms deal them, shows every face briefly and then hides them before play
 * starts. Cards report touches to checkCard, which holds the first card of a turn in currentCard
 * and, on the second card, either plays the pair animation or flips both cards back. After six
 * pairs, endGame lowers the arms, raises a wolf on the menu layer and ends the screen four seconds
 * later. Touch on the node is off during dealing and while each turn resolves.
 */
package it.obrevo.sapientino.casa.home.cucina.memory;

import box2dLight.DirectionalLight;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.characters.Wolf;

import java.util.Locale;

public class MemoryNode extends ScreenNode<MemoryScreen> {
    /**
     * First card of the current turn, or null while no card is waiting.
     */
    private Card currentCard;
    private TextureRegion finalCard;

    /**
     * Matched pairs so far; the game ends when it reaches 6.
     */
    private int pairCounter;

    private Arm leftArm, rightArm;
    private Array<Card> cards;

    /**
     * Maps each type in play to its "_final" region, shown on a matched pair.
     */
    private ObjectMap<Card.Cards, TextureRegion> finalCards;

    private Wolf wolf;

    public MemoryNode() {
        super("rooms/cucina/memory/pack.atlas");

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        leftArm = new Arm(this, "l");
        rightArm = new Arm(this, "r");

        cards = new Array<>();
        finalCards = new ObjectMap<>();

        Array<Card.Cards> cardTypes = new Array<>(Card.Cards.values());
        cardTypes.shuffle();
        // Six of the eight shuffled types are popped, so two types are left out of each game. Each
        // chosen type gives an "a" card and a "b" card.
        for(int i = 0; i < 6; i++) {
            Card.Cards cardType = cardTypes.pop();

            Card card = new Card(this, cardType, "a");
            cards.add(card);
            card = new Card(this, cardType, "b");
            cards.add(card);

            finalCards.put(cardType, atlas.findRegion(cardType.toString().toLowerCase(Locale.US) + "_final"));
        }
        // Shuffling the twelve cards decides which slot each one lands in.
        cards.shuffle();
        for(int i = 0; i < 3; i++) {
            for(int j = 0; j < 4; j++) {
                Card card = cards.get(i * 4 + j);
                // Cards are flipped face up here, so they are dealt showing. The action at 5.5 s
                // flips them all again to hide them.
                card.flip();
                // Columns 0 and 1 go to the left arm and columns 2 and 3 to the right arm, six
                // cards each.
                if(j < 2) {
                    leftArm.addCard(card);
                } else {
                    rightArm.addCard(card);
                }

                // Slot grid: for example, row 1, column 2 lands at x 490, y 250.
                card.init(j * 150 + 190, i * 150 + 100);
                card.setRotation(MathUtils.random(-5.0f, 5.0f));

                addActor(card);
            }
        }

        // The right arm starts 0.15 s after the left. The left arm's end runs at 1 + 2.5 = 3.5 s
        // and the right arm's at 3.65 s.
        addAction(Actions.sequence(
                      Actions.delay(1.0f),
                      Actions.run(new Runnable() {
                          @Override
                          public void run() {
                              leftArm.start();
                          }
                      }),
                      Actions.delay(0.15f),
                      Actions.run(new Runnable() {
                          @Override
                          public void run() {
                              rightArm.start();
                          }
                      })));
        // Node touch stays off until the 5.5-second action below turns it on.
        setTouchable(Touchable.disabled);

        wolf = new Wolf(1.5f);
        wolf.setAnimation("waiting", true, 0);
        wolf.setVisible(false);
        // The wolf is centred on x 480 and starts 700 below; endGame moves it up by 700.
        wolf.setPosition(480 - wolf.getWidth() / 2.0f, -700);
        RenderContext.menuNode.addActor(wolf);

        // Registers a directional light at -90 degrees with the shared ray handler. Lights stay
        // off until endGame turns them on.
        new DirectionalLight(RenderContext.rayHandler, 8, Home.DARK_LIGHT_COLOR, -90);
        RenderContext.useLights = false;

        // At 5.5 s, after the arms' last 0.5 s rise has ended at 4.15 s, every card is flipped to
        // hidden and touch on the node is turned on.
        addAction(Actions.sequence(Actions.delay(5.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.JUMP.play(0.25f);

                for(Card card : cards) {
                    card.flip();
                }
            }
        }), Actions.touchable(Touchable.enabled)));
    }

    public void checkCard(final Card card) {
        if(currentCard == null) {
            currentCard = card;
        } else {
            // Second card of the turn. Node touch stays off until the sequence below finishes.
            setTouchable(Touchable.disabled);
            // Match: both cards come to the front, move to the centre (480, 300) and grow to 1.25.
            // The second card then gets the final image, after which both shrink to zero and are
            // removed.
            if(currentCard.getType() == card.getType()) {
                pairCounter++;

                currentCard.toFront();
                card.toFront();
                // Stored in a field because a runnable reads it later.
                finalCard = finalCards.get(card.getType());
                addAction(Actions.sequence(Actions.delay(0.5f),
                          Actions.run(new Runnable() {
                              @Override
                              public void run() {
                                  Sounds.APPEAR.play(0.5f);
                              }
                          }),
                          Actions.addAction(Actions.parallel(Actions.moveTo(480 - currentCard.getWidth() / 2.0f,
                                                                            300 - currentCard.getHeight() / 2.0f,
                                                                            0.25f, Interpolation.pow2Out),
                                                             Actions.scaleTo(1.25f, 1.25f, 0.25f)), currentCard),
                          Actions.addAction(Actions.parallel(Actions.moveTo(480 - card.getWidth() / 2.0f,
                                                                            300 - card.getHeight() / 2.0f,
                                                                            0.25f, Interpolation.pow2Out),
                                                             Actions.scaleTo(1.25f, 1.25f, 0.25f)), card),
                          Actions.delay(0.5f),
                          Actions.run(new Runnable() {
                              @Override
                              public void run() {
                                  card.positive(finalCard);
                                  Sounds.SUCCESS_GLOSSY.play(0.5f);
                              }
                          }),
                          Actions.delay(1.0f),
                          Actions.run(new Runnable() {
                              @Override
                              public void run() {
                                  Sounds.HARP.play(0.5f);
                              }
                          }),
                          Actions.addAction(Actions.scaleTo(0.0f, 0.0f, 0.5f, Interpolation.swingIn), currentCard),
                          Actions.addAction(Actions.scaleTo(0.0f, 0.0f, 0.5f, Interpolation.swingIn), card),
                          Actions.delay(0.5f),
                          Actions.run(new Runnable() {
                              @Override
                              public void run() {
                                  // Removed cards stay touch-disabled, because showing them never
                                  // turned their touch back on.
                                  currentCard.remove();
                                  card.remove();
                                  currentCard = null;

                                  // Only the sixth pair ends the game. Node touch is still turned
                                  // on by the step that follows.
                                  if (pairCounter == 6) {
                                      endGame();
                                  }
                              }
                          }),
                        Actions.touchable(Touchable.enabled)));
            } else {
                // Mismatch: after 1.5 s both cards flip back, which turns their own touch on
                // again, and currentCard is cleared before node touch returns.
                addAction(Actions.sequence(Actions.delay(1.5f),
                          Actions.run(new Runnable() {
                              @Override
                              public void run() {
                                  Sounds.LOSE_MELODIC.play(0.5f);
                                  currentCard.flip();
                                  card.flip();
                                  currentCard = null;
                              }
                          }),
                        Actions.touchable(Touchable.enabled)));
            }
        }
    }

    public void endGame() {
        // Both arms drop 500, back below the table.
        leftArm.addAction(Actions.moveBy(0, -500, 0.5f, Interpolation.pow2Out));
        rightArm.addAction(Actions.moveBy(0, -500, 0.5f, Interpolation.pow2Out));

        wolf.setVisible(true);
        // After 0.5 s, lights and sounds start, the wolf rises 700 in 0.5 s, and then wolf.end is
        // called.
        wolf.addAction(Actions.sequence(Actions.delay(0.5f),
                       Actions.run(new Runnable() {
                           @Override
                           public void run() {
                               RenderContext.useLights = true;
                               Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
                               Sounds.fadeDown();
                           }
                       }),
                       Actions.moveBy(0, 700, 0.5f, Interpolation.pow2Out),
                       Actions.run(new Runnable() {
                           @Override
                           public void run() {
                               wolf.end();
                           }
                       })));
        // The screen's end is called 4 s after endGame starts.
        addAction(Actions.sequence(Actions.delay(4.0f),
                  Actions.run(new Runnable() {
                      @Override
                      public void run() {
                          screen.end();
                      }
                  })));
    }

    /**
     * Queues the same atlas path that the constructor passes to ScreenNode.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/cucina/memory/pack.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Frees each card's particle effect. The wolf lives on the menu node, so it has to be
        // removed explicitly.
        for(Card card : cards) {
            card.dispose();
        }
        wolf.remove();

        // Unloads the atlas that load queued.
        RenderContext.assetManager.unload("rooms/cucina/memory/pack.atlas");
    }
}
