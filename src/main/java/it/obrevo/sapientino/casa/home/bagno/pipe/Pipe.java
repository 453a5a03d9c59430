/*
 * One draggable tile of the pipe puzzle. Each pipe has a fixed posId, its correct slot, and a
 * currentPosId, the slot it sits in, and its filled overlay fades in whenever the two match. While
 * dragged the pipe follows the finger; on release its PipeNode is asked which pipe rests under the
 * release point, and the pipe either snaps back or swaps with that one through
 * PipeNode.changePipe. pos holds the rest position of the current slot and is used both for
 * snapping back and for PipeNode's hit test.
 */
package it.obrevo.sapientino.casa.home.bagno.pipe;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Pipe extends Group {

    /**
     * Lowercased names prefix the atlas regions, e.g. RED with id 2 loads "red2" and "red2_fill".
     */
    public enum Colors {
        RED, PURPLE, GREEN, BLUE, VIOLET,
    }

    /**
     * Slot size used for the grid layout and hit tests, independent of the sprite's own size.
     */
    public static final float WIDTH = 206;
    public static final float HEIGHT = 178;

    private ActorSprite pipe;
    private ActorSprite pipeFill;
    private Vector2 pos;
    private int posId;
    private int currentPosId;
    private PipeNode pipeNode;

    public Pipe(PipeNode pipeNode, Colors color, int id) {
        super();

        this.pipeNode = pipeNode;
        this.posId = id;

        TextureAtlas atlas = pipeNode.getAtlas();

        pipe = new ActorSprite(atlas.findRegion(color.toString().toLowerCase(Locale.US) + id));
        addActor(pipe);

        pipeFill = new ActorSprite(atlas.findRegion(color.toString().toLowerCase(Locale.US) + id + "_fill"));
        pipeFill.setVisible(false);
        addActor(pipeFill);

        pos = new Vector2();
        setSize(pipe.getWidth(), pipe.getHeight());
        // Centred origin makes the pick-up scaling grow around the middle of the tile.
        setOrigin(pipe.getWidth() / 2, pipe.getHeight() / 2);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.JUMP.play(0.25f);
                // Brought to front so the dragged tile draws over the others; clearing actions
                // stops any running snap move.
                toFront();
                clearActions();
                addAction(Actions.scaleTo(1.1f, 1.1f, .25f, Interpolation.swingOut));
                // x and y are local, so this puts the pipe's centre under the finger; e.g. a
                // 206-wide pipe at x 0 touched at local x 50 moves to x -53.
                Pipe.this.setPosition(Pipe.this.getX() + x - Pipe.this.getWidth() / 2,
                        Pipe.this.getY() + y - Pipe.this.getHeight() / 2);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                Pipe.this.setPosition(Pipe.this.getX() + x - Pipe.this.getWidth() / 2,
                        Pipe.this.getY() + y - Pipe.this.getHeight() / 2);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clearActions();
                // The release point is turned into parent coordinates and matched against rest
                // positions, so dropping on its own slot or outside the grid puts it back.
                Pipe pipe = Pipe.this.pipeNode.getPipe(Pipe.this.getX() + x, Pipe.this.getY() + y);
                if (pipe == Pipe.this || pipe == null)
                    Pipe.this.put(pos.x, pos.y, currentPosId);
                else
                    Pipe.this.pipeNode.changePipe(Pipe.this, pipe);
            }
        });

    }

    /**
     * Must run after the initial setPosition, since it records that layout position as the rest
     * position of slot posId.
     */
    public void init() {
        pos.set(getX(), getY());
        currentPosId = posId;
    }

    public Vector2 getPos() {
        return pos;
    }

    /**
     * Animated move into a slot with a hit sound, then scaled back to 1 to undo the pick-up
     * enlargement; the fill state changes at once, not when the move ends.
     */
    public void put(float x, float y, int posId) {
        this.currentPosId = posId;

        pos.set(x, y);

        addAction(Actions.sequence(
                Actions.moveTo(x, y, .25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.HIT.play(0.25f);
                    }
                }),
                Actions.scaleTo(1, 1, .25f, Interpolation.swingOut)
        ));

        if (isInPlace())
            fill();
        else
            empty();
    }

    /**
     * Used for the pipe displaced by a swap, so it plays the appear sound instead of the hit
     * sound.
     */
    public void move(float x, float y, int posId) {
        this.currentPosId = posId;

        Sounds.APPEAR.play(0.5f);
        pos.set(x, y);

        addAction(Actions.sequence(
                Actions.moveTo(x, y, .25f),
                Actions.scaleTo(1, 1, .25f, Interpolation.swingOut)
        ));

        if (isInPlace())
            fill();
        else
            empty();
    }

    public int getId() {
        return posId;
    }

    public int getCurrentPosId() {
        return currentPosId;
    }

    public boolean isInPlace() {
        return currentPosId == posId;
    }

    public void fill() {
        Sounds.SUCCESS_GLOSSY.play(0.5f);

        pipeFill.setVisible(true);
        // Alpha is reset to 0 so the fade always starts from transparent, replaying even if the
        // overlay was already shown.
        pipeFill.getColor().a = 0;
        pipeFill.clearActions();
        pipeFill.addAction(Actions.fadeIn(.5f, Interpolation.fade));
    }

    private void empty() {
        // Only a visible overlay fades out, and it ends hidden so a later fill starts from a clean
        // state.
        if (pipeFill.isVisible()) {
            pipeFill.clearActions();
            pipeFill.addAction(Actions.sequence(
                    Actions.fadeOut(.5f, Interpolation.fade),
                    Actions.visible(false)
            ));
        }
    }

}
