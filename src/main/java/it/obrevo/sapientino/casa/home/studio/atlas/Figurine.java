/*
 * A draggable animal sticker. Touching it lifts it off the sheet and enlarges it, dragging keeps
 * it centred under the finger, and releasing hands the drop point to Sheet.attach in sheet
 * coordinates. isAttached records whether it currently sits on the sheet. attach, backToPlace and
 * positive are the reactions to a drop: snapping into place, returning to its home slot, or
 * sparkling and locking.
 */
package it.obrevo.sapientino.casa.home.studio.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.Sounds;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

        public class Figurine extends ActorSprite {
    private Sheet sheet;
    private String name;
    private boolean isAttached;
    private ParticleEffect positiveEffect;
    /**
     * The home slot, set by init and used by backToPlace.
     */
    private float posX, posY;

    public Figurine(AtlasNode screenNode, Sheet sheet, String name) {
        super();
        this.sheet = sheet;
        this.name = name;

        TextureAtlas atlas = screenNode.getAtlas();
        // Each figurine gets its own ParticleEffect built from the shared loaded asset, and
        // dispose releases it.
        positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));

        // The animal name from the JSON must match a region in the atlas.
        setRegion(atlas.findRegion(name));
        setScale(0.75f);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only a figurine currently on the sheet is detached, so a figurine taken from the
                // row does not disturb the sheet.
                if (isAttached) Figurine.this.sheet.detach(Figurine.this);
                isAttached = false;
                Sounds.JUMP.play(0.25f);
                toFront();
                // Stops any snap or return still in progress so the drag is not fought by a
                // running moveTo.
                clearActions();
                addAction(scaleTo(1.1f, 1.1f, 0.5f, Interpolation.swingOut));
                // x and y are local to the figurine, so this centres it on the finger, 5 units
                // higher. For example, width 100 touched at local x 80 moves it right by 30.
                setPosition(getX() + x - (getWidth() / 2), getY() + y - (getHeight() / 2) + 5);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                setPosition(getX() + x - (getWidth() / 2), getY() + y - (getHeight() / 2) + 5);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clearActions();
                // Stage coordinates minus the sheet's position give the drop point in sheet space.
                Figurine.this.sheet.attach(Figurine.this, event.getStageX() - Figurine.this.sheet.getX(), event.getStageY() - Figurine.this.sheet.getY());
            }
        });
    }

    public void init(float xPos, float yPos) {
        posX = xPos;
        // The stored y is 175 above the start, the height endGlue raises it to. For example, -150
        // becomes 25.
        posY = 175 + yPos;
        setPosition(xPos, yPos);
    }

    @Override
    public String getName() {
        return name;
    }

    public void positive() {
        // Disables touch so a correctly placed figurine can no longer be dragged. The stars start
        // 0.25 s later at its centre.
        setTouchable(Touchable.disabled);
        addAction(sequence(delay(0.25f), run(new Runnable() {
            @Override
            public void run() {
                positiveEffect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
                positiveEffect.start();
                Sounds.SUCCESS_MAGIC.play(0.5f);
            }
        })));
    }

    public void backToPlace() {
        isAttached = false;
        Sounds.LOSE_MELODIC.play(0.5f);
        clearActions();
        // Moves back to the home slot and returns to the 0.75 scale used in the row.
        addAction(parallel(moveTo(posX, posY, 0.5f, Interpolation.pow2Out), scaleTo(0.75f, 0.75f, 0.5f, Interpolation.pow2Out)));
    }

    public void attach(float x, float y) {
        isAttached = true;
        clearActions();
        // The sound runs at the start of the parallel, while the figurine snaps to the given point
        // at full scale.
        addAction(parallel(moveTo(x, y, 0.25f, Interpolation.pow2Out), run(new Runnable() {
            @Override
            public void run() {
                Sounds.COUNTER.play(0.5f);
            }
        }), scaleTo(1f, 1f, 0.25f, Interpolation.pow2Out)));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The effect is advanced by the frame delta here, so it only animates while the figurine
        // is drawn.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    public void dispose() {
        positiveEffect.dispose();
    }
}
