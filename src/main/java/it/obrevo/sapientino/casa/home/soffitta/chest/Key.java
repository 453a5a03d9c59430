/*
 * A draggable key. When pressed it jumps to the front, turns to -90° and centres under the finger.
 * It then follows the drag by stage deltas. On release it passes the stage drop point to
 * ChestNode.checkBox, and if no chest accepts it, it tweens back to the resting pose that init
 * recorded.
 */
package it.obrevo.sapientino.casa.home.soffitta.chest;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Key extends ActorSprite {
    private ChestNode chestNode;
    private ChestNode.Shape shape;
    /**
     * The resting pose, set by init once ChestNode has finished placing the key.
     */
    private float posX, posY, angle;

    public Key(ChestNode chestNode, ChestNode.Shape shape) {
        this.chestNode = chestNode;
        this.shape = shape;

        TextureAtlas atlas = chestNode.getAtlas();

        setRegion(atlas.findRegion(shape.toString().toLowerCase(Locale.US) + "_key"));

        addListener(new InputListener() {
            // The last stage point of the drag, used to move the key by the change between events.
            private Vector2 pos = new Vector2();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer can pick up a key, so a second finger cannot grab another
                // one at the same time.
                if (pointer > 0)
                    return false;

                Sounds.JUMP.play(.25f);

                toFront();
                
                // Cancels a return tween still running, so it cannot pull the key back during the
                // new drag.
                clearActions();
                addAction(Actions.rotateTo(-90, 0.25f, Interpolation.swingOut));
                // Centres the key on the touch point, 25 units to the left, where x and y are
                // local to the key.
                setPosition(getX() + x - getWidth() / 2 - 25, getY() + y - getHeight() / 2);

                pos.set(event.getStageX(), event.getStageY());

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);

                setPosition(getX() + event.getStageX() - pos.x, getY() + event.getStageY() - pos.y);
                pos.set(event.getStageX(), event.getStageY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // If checkBox returns true, ChestNode has already started fading the key, so it
                // stays where it was dropped.
                if (!Key.this.chestNode.checkBox(Key.this, event.getStageX(), event.getStageY()))
                    backToPlace();
            }
        });
    }

    public void init(float x, float y, float a) {
        posX = x;
        posY = y;
        angle = a;
    }

    public ChestNode.Shape getShape() {
        return shape;
    }

    public void backToPlace() {
        Sounds.LOSE_MELODIC.play(.5f);

        // Rotation and movement run together over 0.5 s, both replacing any earlier action.
        clearActions();
        addAction(Actions.moveTo(posX, posY, 0.5f, Interpolation.pow2Out));
        addAction(Actions.rotateTo(angle, 0.5f, Interpolation.pow2Out));
    }
}
