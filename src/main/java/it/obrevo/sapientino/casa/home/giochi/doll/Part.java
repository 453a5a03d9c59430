/*
 * A draggable candidate piece for one slot and kind. Touching it lifts it from its hand into the
 * node, dragging moves it with the pointer, and releasing hands the drop point to
 * DollNode.checkPart to judge.
 */
package it.obrevo.sapientino.casa.home.giochi.doll;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Part extends ActorSprite {
    private DollNode dollNode;
    private String part;
    private DollNode.DollKind kind;

    public Part(DollNode node, String part, DollNode.DollKind kind) {
        this.dollNode = node;
        this.part = part;
        this.kind = kind;

        TextureAtlas atlas = dollNode.getAtlas();

        // Region name is the lowercase kind plus the slot, for example ROBOT with "legs" gives
        // "robot_legs".
        setRegion(atlas.findRegion(kind.toString().toLowerCase(Locale.US)+"_"+part));

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                clearActions();
                addAction(scaleTo(1.1F, 1.1F, 0.25F, Interpolation.swingOut));
                Sounds.JUMP.play(0.25F);
                // hideHands must run first: it removes this piece from its hand. Adding it to the
                // node afterwards keeps it on screen while the hands slide away. In the reverse
                // order, hideHands would remove the piece from the node.
                dollNode.hideHands();
                dollNode.addActor(Part.this);
                // Centres the piece under the pointer, 5 px higher.
                setPosition(event.getStageX() - getWidth() / 2, event.getStageY() - getHeight() / 2 + 5);
                // Returning true makes scene2d deliver the following drag and release events to
                // this listener.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // x and y are local to the piece, so moving by x minus half the width re-centres
                // it on the pointer at each drag step.
                Part.this.setPosition(Part.this.getX() + x - Part.this.getWidth() / 2, Part.this.getY() + y - Part.this.getHeight() / 2 + 5);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Part.this.clearActions();
                Part.this.addAction(scaleTo(1F, 1F, 0.25F, Interpolation.swingOut));
                // Stays disabled until Hand.addPart enables it again, so a fading or placed piece
                // cannot be grabbed.
                Part.this.setTouchable(Touchable.disabled);
                dollNode.checkPart(Part.this, event.getStageX(), event.getStageY());
            }
        });
    }

    public DollNode.DollKind getKind() {
        return kind;
    }

    public String getPart() {
        return part;
    }

    @Override
    public String toString() {
        return kind.toString();
    }
}
