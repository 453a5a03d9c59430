/*
 * A draggable number tile for the numbers game. The number sprite handles touches. On release, the
 * drop point goes to NumbersNode.checkNumber in the node's coordinates. A match shrinks the sprite
 * away and disables it. A miss restarts the pulse and slides the sprite back to its home spot. The
 * background plate shows only when showBg is set.
 */
package it.obrevo.sapientino.casa.home.salone.numbers;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

public class NumberButton extends Group {

    private int number;
    private NumbersNode numbersNode;
    private ActorSprite bg, numberSprite;

    public NumberButton(final NumbersNode parent, int number, boolean showBg) {
        numbersNode = parent;
        this.number = number;

        final TextureAtlas atlas = numbersNode.getAtlas();

        bg = new ActorSprite(atlas.findRegion("number_bg"));
        bg.setTouchable(Touchable.disabled);
        // The plate sits slightly down-left of the number, and the group's size and origin are
        // taken from it below, so scale actions grow around the plate's centre.
        bg.setPosition(-13, -5);
        bg.setVisible(showBg);
        addActor(bg);

        numberSprite = new ActorSprite(atlas.findRegion("number" + this.number));
        addActor(numberSprite);
        numberSprite.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Moves the whole button above its siblings so the dragged tile draws over the
                // other tiles.
                toFront();
                // Clearing actions stops the endless pulse from waiting(), so the tile keeps the
                // 1.1 scale while dragged.
                numberSprite.clearActions();
                numberSprite.setScale(1.1f);
                numberSprite.addAction(Actions.scaleTo(1.1f, 1.1f, 0.25f, Interpolation.swingOut));
                // x and y are in the sprite's own coordinates. The sprite is moved so its centre
                // sits 10 units above the finger. Example: sprite at (0,0), size 60×80, touch at
                // (10,20) gives (0+10−30, 0+20−40+10) = (−20,−10).
                numberSprite.setPosition(numberSprite.getX() + x - numberSprite.getWidth() / 2, numberSprite.getY() + y - numberSprite.getHeight() / 2 + 10);
                Sounds.JUMP.play(0.25f);
                // Returning true claims the touch, so touchDragged and touchUp reach this
                // listener.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                numberSprite.setPosition(numberSprite.getX() + x - numberSprite.getWidth() / 2, numberSprite.getY() + y - numberSprite.getHeight() / 2 + 10);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clearActions();
                // Adding the group and sprite offsets to the local point gives the drop point in
                // NumbersNode's coordinates, which is where checkNumber does its hit test.
                if(numbersNode.checkNumber(NumberButton.this.number, NumberButton.this.getX() + numberSprite.getX() + x, NumberButton.this.getY() + numberSprite.getY() + y)) {
                    // A placed number cannot be picked up again.
                    numberSprite.setTouchable(Touchable.disabled);
                    numberSprite.addAction(Actions.scaleTo(0, 0, 0.25f, Interpolation.pow2Out));
                    Sounds.SUCCESS_MAGIC.play(0.5f);
                }
                else {
                    // On a miss the pulse restarts and the sprite eases back to (0,0) over 0.5
                    // seconds.
                    waiting();
                    numberSprite.addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.pow2Out));
                    Sounds.LOSE_MELODIC.play(0.5f);
                }
            }
        });

        setSize(bg.getWidth(), bg.getHeight());
        setOrigin(bg.getWidth() / 2, bg.getHeight() / 2);

    }

    /**
     * An endless pulse from 1 to 1.1 and back, one second per cycle. It runs until a touch clears
     * it.
     */
    public void waiting() {
        numberSprite.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f), Actions.scaleTo(1, 1, 0.5f))));
    }

}
