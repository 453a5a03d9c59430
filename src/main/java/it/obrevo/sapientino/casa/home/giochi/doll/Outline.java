/*
 * Drop target for one doll slot. init pops it in from scale 0 showing its "off" image, and show
 * switches to the "on" image and pulses it endlessly. isInArea tests a drop point against its
 * position and size.
 */
package it.obrevo.sapientino.casa.home.giochi.doll;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Outline extends ActorSprite {
    private TextureRegion outlineOff;
    private TextureRegion outlineOn;

    public Outline(DollNode node, String type) {
        TextureAtlas atlas = node.getAtlas();

        outlineOff = atlas.findRegion("area_"+type+"_off");
        outlineOn = atlas.findRegion("area_"+type+"_on");

        setRegion(outlineOff);
    }

    public void init() {
        setScale(0F);
        getColor().a = 1F;
        setVisible(true);

        setRegion(outlineOff);
        Sounds.POP.play(0.25F);
        clearActions();
        // Clearing the actions also stops any endless pulse left over from the previous round's
        // show().
        addAction(scaleTo(1F, 1F, 0.5F, Interpolation.swingOut));
    }

    public void show() {
        setRegion(outlineOn);
        // The pulse runs until the next clearActions in init; checkPart's fade-out only hides the
        // outline.
        addAction(sequence(
                forever(
                        sequence(
                                scaleTo(0.9F, 0.9F, 0.25F),
                                scaleTo(1F, 1F, 0.25F)
                        )
                )
        ));
    }

    public boolean isInArea(float dropX, float dropY) {
        // Uses strict comparisons, so a point lying exactly on an edge counts as outside.
        return dropX > this.getX() && dropX < (this.getX() + this.getWidth()) && dropY > this.getY() && dropY < (this.getY() + this.getHeight());
    }
}
