/*
 * Memory card that flips by squashing one of its two sprites, back or front, to zero width and
 * then growing the other, while the whole card pulses. A touch on a hidden card flips it and
 * reports it to MemoryNode.checkCard, which later flips a mismatch back or calls positive on a
 * match. init stores the card's slot and parks it below the table; putOnTable then lets an Arm
 * slide it into that slot. A particle effect follows the card's centre in act and is drawn after
 * the card's children.
 */
package it.obrevo.sapientino.casa.home.cucina.memory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Card extends Group {
    /**
     * True while the front faces up. flip toggles it at once, before its animation ends.
     */
    private boolean isShown;
    /**
     * Target slot on the table. It is set in init and used by putOnTable.
     */
    private float xPos;
    private float yPos;

    private Cards type;

    private MemoryNode memoryNode;
    private ParticleEffect positiveEffect;
    private ActorSprite frontCard, backCard;

    public enum Cards {
        CAFFE, CEREALI, MARMELLATA, PANINO, SPREMUTA, TE, TORTA, UOVA
    }

    public Card(MemoryNode node, Cards type, String id) {
        memoryNode = node;
        this.type = type;

        TextureAtlas atlas = memoryNode.getAtlas();
        positiveEffect = new ParticleEffect(RenderContext.assetManager.get(
                "particle/little_star_short.p", ParticleEffect.class));

        // The front region is the type name in lower case plus the id, e.g. TORTA with "b" gives
        // "torta_b". Its x scale starts at zero, so only the back shows.
        frontCard = new ActorSprite(atlas.findRegion(type.toString().toLowerCase(Locale.US) + "_" + id));
        frontCard.setScaleX(0.0f);
        addActor(frontCard);

        backCard = new ActorSprite(atlas.findRegion("back"));
        addActor(backCard);

        // The card's bounds come from the back sprite. The origin is at its centre, so the pulses
        // grow from the middle.
        setSize(backCard.getWidth(), backCard.getHeight());
        setOrigin(backCard.getWidth() / 2.0f, backCard.getHeight() / 2.0f);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The sound plays on every touch that reaches the card, including one on a card
                // that is already shown.
                Sounds.JUMP.play(0.25f);
                if(!isShown) {
                    flip();
                    // The card is checked after flip, so isShown is already true when the node
                    // sees it.
                    memoryNode.checkCard(Card.this);
                }
                return false;
            }
        });
    }

    public void init(float x, float y) {
        xPos = x;
        yPos = y;

        // Parks the card below the table at y -250, at a random x within 100 of its slot.
        setPosition(MathUtils.random(-100, 100) + x, -250);
    }

    public void putOnTable(Arm arm) {
        Sounds.DWEEP.play(0.25f);
        Sounds.APPEAR.play(0.25f);

        // The arm becomes this card's child, starting below it and shifted sideways by its id.
        arm.setY(-500);
        if(arm.getId().equals("l")) {
            arm.setX(-50);
        } else if(arm.getId().equals("r")) {
            arm.setX(50);
        }
        addActor(arm);
        // The card moves to its slot in 0.15 s, and only then does the arm drop 700 out of view.
        addAction(Actions.sequence(Actions.moveTo(xPos, yPos, 0.15f, Interpolation.pow2),
                  Actions.addAction(Actions.moveBy(0, -700, 0.15f, Interpolation.pow2), arm)));
    }

    public Cards getType() {
        return type;
    }

    public void flip() {
        // Touch is turned off in both branches, but only the hiding branch turns it back on. A
        // shown card therefore ignores touches until it is flipped back.
        setTouchable(Touchable.disabled);
        if(isShown) {
            // Hiding: the front squashes to zero, and after 0.1 s the back regrows. This runs
            // alongside a 0.3 s pulse to 1.25 and back.
            addAction(Actions.parallel(Actions.sequence(
                            Actions.addAction(Actions.scaleTo(0.0f, 1.0f, 0.1f), frontCard),
                            Actions.delay(0.1f),
                            Actions.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f), backCard),
                            Actions.touchable(Touchable.enabled)),
                  Actions.sequence(Actions.scaleTo(1.25f, 1.25f, 0.15f),
                                   Actions.scaleTo(1.0f, 1.0f, 0.15f))));
        } else {
            addAction(Actions.parallel(Actions.sequence(
                              Actions.addAction(Actions.scaleTo(0.0f, 1.0f, 0.1f), backCard),
                              Actions.delay(0.1f),
                              Actions.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f), frontCard)),
                      Actions.sequence(Actions.scaleTo(1.25f, 1.25f, 0.15f),
                                       Actions.scaleTo(1.0f, 1.0f, 0.15f))));
        }
        // Toggled right away, so a second call before the animation ends flips the card the other
        // way.
        isShown = !isShown;
    }

    public void positive(TextureRegion finalCard) {
        // The front swaps to the type's "_final" image. MemoryNode calls this on only one card of
        // each matched pair.
        frontCard.setRegion(finalCard);
        addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.1f, Interpolation.pow2),
                                   Actions.scaleTo(1.25f, 1.25f, 0.1f, Interpolation.pow2)));
        positiveEffect.start();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The effect is drawn in the parent's coordinates, so it is placed at the card's position
        // plus half its size.
        positiveEffect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawn after the children so the sparks appear on top. The effect advances here by the
        // frame delta, not in act.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    public void dispose() {
        // Only the particle effect is freed here. The sprite regions come from the node's atlas,
        // which MemoryNode unloads.
        positiveEffect.dispose();
    }
}
