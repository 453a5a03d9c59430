/*
 * A hand sprite that carries one candidate Part as a child. It slides horizontally between x 960,
 * off-screen, and x 700, on-screen, keeping its y.
 */
package it.obrevo.sapientino.casa.home.giochi.doll;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Hand extends Group {
    private ActorSprite hand;
    private Part part;

    public Hand(DollNode dollNode, String type) {
        TextureAtlas atlas = dollNode.getAtlas();

        hand = new ActorSprite(atlas.findRegion(type+"_hand"));
        addActor(hand);
    }

    /**
     * Resets the scale, opacity, touchability and visibility that an earlier drag or fade changed.
     * Adding the part also moves it into this hand.
     */
    public void addPart(Part part) {
        this.part = part;
        part.setScale(1F);
        part.getColor().a = 1F;
        // Places the piece with its centre at x 90 inside the hand.
        part.setPosition(90F - part.getWidth() / 2, 10F - this.getHeight() / 2);
        part.setTouchable(Touchable.enabled);
        part.setVisible(true);
        addActor(part);
    }

    public void show() {
        Sounds.APPEAR.play(0.25F);
        Sounds.DWEEP.play(0.5F);
        clearActions();
        addAction(moveTo(700F, getY(), 0.5F, Interpolation.pow2Out));
    }

    public void hide() {
        // Detaches the carried piece. Part's touchDown relies on this before moving itself into
        // the node.
        if (part != null) {
            part.remove();
        }
        clearActions();
        addAction(moveTo(960F, getY(), 0.25F, Interpolation.pow2Out));
    }
}
