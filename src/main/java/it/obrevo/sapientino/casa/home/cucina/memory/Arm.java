/*
 * Hand sprite, "l" or "r", that carries its share of cards onto the table one after another and
 * then rises back into view. Cards are collected with addCard. start shuffles them and schedules
 * each card's putOnTable, which makes this arm a child of that card. end makes the arm a child of
 * the memory node again.
 */
package it.obrevo.sapientino.casa.home.cucina.memory;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;

public class Arm extends ActorSprite {
    private MemoryNode memoryNode;
    private String id;
    private Array<Card> cards;

    public Arm(MemoryNode memoryNode, String id) {
        super();

        this.memoryNode = memoryNode;
        this.id = id;
        cards = new Array<>();

        TextureAtlas atlas = memoryNode.getAtlas();
        // The region name comes from the id, e.g. "hand_l".
        setRegion(atlas.findRegion("hand_" + id));
    }

    public String getId() {
        return id;
    }

    public void addCard(Card card) {
        cards.add(card);
    }

    public void start() {
        // Shuffling here changes only the order in which cards are dealt. Their slots were already
        // fixed by init.
        cards.shuffle();
        for(int i = 0; i < cards.size; i++) {
            final Card card = cards.get(i);
            // The first card is placed at once. Card i waits i/3 seconds, so with six cards the
            // last one waits 5/3 ≈ 1.67 s. With no cards, nothing is scheduled and end never runs.
            if(i == 0) {
                card.putOnTable(this);
            } else {
                addAction(Actions.sequence(Actions.delay(i / 3.0f),
                           Actions.run(new Runnable() {
                               @Override
                               public void run() {
                                   card.putOnTable(Arm.this);
                               }
                           })));
            }
            if(i == cards.size - 1) {
                // end fires after size/3 plus half a second; with six cards that is 2 + 0.5 = 2.5
                // s, after the last card has been placed.
                addAction(Actions.sequence(Actions.delay((cards.size / 3.0f) + 0.5f),
                          Actions.run(new Runnable() {
                              @Override
                              public void run() {
                                  end();
                              }
                          })));
            }
        }
    }

    public void end() {
        // The arm starts at y -750 and slides up 500 to -250. Ids other than "l" and "r" keep
        // their current x.
        setY(-750);
        if(id.equals("l")) {
            setX(5);
        } else if(id.equals("r")) {
            setX(770);
        }
        // Moves the arm off the last card it was attached to by putOnTable and back onto the node.
        memoryNode.addActor(this);
        addAction(Actions.moveBy(0, 500, 0.5f, Interpolation.pow2Out));
    }
}
