/*
 * A draggable sock sprite for the pairing game. Touches move it under the finger. On release,
 * SocksNode.checkArea uses the stage point to decide whether the sock lands in a slot or flies
 * back to its home (posX, posY). A sock is active while it is the one waiting to be placed, and it
 * pulses endlessly while active. setSockArea clears that flag and moves the home to the slot, and
 * put plays the landing hop.
 */
package it.obrevo.sapientino.casa.home.soffitta.socks;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

public class Sock extends ActorSprite {
    private SocksNode socksNode;
    /**
     * Pair number, shared by the a and b socks of one pair; it also picks the texture region
     * sock<n>_<id>.
     */
    private int n;
    /**
     * Home position the sock returns to after a rejected drop or a swap.
     */
    private float posX, posY;
    private SockArea sockArea;

    private String id;
    private boolean isActive;

    public Sock(SocksNode socksNode, int n, String id) {
        this.socksNode = socksNode;
        this.n = n;
        this.id = id;

        TextureAtlas atlas = socksNode.getAtlas();

        setRegion(atlas.findRegion("sock" + n + "_" + id));

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.JUMP.play(0.25f);

                toFront();

                clearActions();
                addAction(Actions.scaleTo(1.1f, 1.1f, 0.5f, Interpolation.swingOut));

                // x and y are local to the sock, so this recentres it under the touch point.
                // Returning true keeps the drag and release events coming to this listener.
                setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2);

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // When checkArea returns true it has already placed the sock.
                if (!socksNode.checkArea(Sock.this, event.getStageX(), event.getStageY())) {
                    Sounds.LOSE_MELODIC.play(0.5f);
                    backToPlace();
                } else {
                    Sounds.TRILL.play(0.5f);
                }
            }
        });
    }

    public void initPos(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public void active() {
        isActive = true;
        clearActions();
        addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.25f),
                Actions.scaleTo(1f, 1f, 0.25f))));
    }

    public void backToPlace() {
        setTouchable(Touchable.enabled);

        clearActions();
        addAction(Actions.sequence(Actions.moveTo(posX, posY, 0.5f, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (isActive)
                            active();
                    }
                })));

        socksNode.resetSpins();
    }

    public void setSockArea(SockArea sockArea) {
        this.sockArea = sockArea;
        isActive = false;

        // With null the home is left as it was, and the caller sets it. Example: a spin area at
        // (400, 300) puts the home at (370, 225).
        if (sockArea != null) {
            Rectangle spinArea = sockArea.getSpinArea();
            initPos(spinArea.x - 30, spinArea.y - 75);
        }
    }

    public SockArea getSockArea() {
        return sockArea;
    }

    public void put() {
        setTouchable(Touchable.disabled);

        clearActions();
        // The sock hops 150 up while making half a turn, then drops with the second half turn.
        // Touch stays off for the whole move and comes back at the end.
        addAction(Actions.sequence(Actions.parallel(Actions.moveTo(posX, posY + 150, 0.25f),
                        Actions.rotateBy(180, 0.25f)),
                Actions.parallel(Actions.moveTo(posX, posY, 0.5f, Interpolation.pow5In),
                        Actions.rotateBy(180, 0.25f)),
                Actions.touchable(Touchable.enabled)));
    }

    /**
     * False for a sock with no slot.
     */
    public boolean isInRightPlace() {
        return sockArea != null && sockArea.getN() == this.n;
    }


    public boolean isActive() {
        return isActive;
    }

    public int getN() {
        return n;
    }
}
