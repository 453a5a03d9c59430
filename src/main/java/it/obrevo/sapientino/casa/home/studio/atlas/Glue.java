/*
 * A glue tube held out by a hand. The tube pulses between scale 0.9 and 1 while idle. The first
 * touch slides the hand 300 to the right, out of the way. Dragging keeps the tube under the finger
 * and calls sheet.glueOn at a point offset from the finger, in sheet coordinates. The pulse is
 * cleared on touch and restarted on release.
 */
package it.obrevo.sapientino.casa.home.studio.atlas;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

        public class Glue extends Group {
    private Sheet sheet;
    private ActorSprite arm;
    private ActorSprite glue;
    /**
     * Ensures the hand slides away only once, on the first touch.
     */
    private boolean armHidden;

    public Glue(AtlasNode screenNode, Sheet sheet) {
        super();
        this.sheet = sheet;
        TextureAtlas atlas = screenNode.getAtlas();

        arm = new ActorSprite(atlas.findRegion("handgiving"));
        arm.setPosition(-50, -25);
        addActor(arm);

        glue = new ActorSprite(atlas.findRegion("glue"));
        addActor(glue);
        glue.addAction(forever(sequence(scaleTo(0.9f, 0.9f, 0.25f), scaleTo(1, 1, 0.25f))));
        glue.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.JUMP.play(0.25f);
                // Centres the tube on the touch point, using the same local-to-parent math as
                // Figurine.
                glue.setPosition(glue.getX() + x - (glue.getWidth() / 2), glue.getY() + y - (glue.getHeight() / 2));
                if (!armHidden) hideArm();
                // The tube snaps to 0.75 and swings back to 1 so the pickup is visible.
                glue.setScale(0.75f);
                glue.clearActions();
                glue.addAction(scaleTo(1f, 1f, 0.5f, Interpolation.swingOut));
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                glue.setPosition(glue.getX() + x - (glue.getWidth() / 2), glue.getY() + y - (glue.getHeight() / 2));
                // The offsets aim at the nozzle rather than the finger. For example, with the
                // finger at stage (700, 300) and the sheet at (-475, 135), glueOn receives (1145,
                // 90).
                Glue.this.sheet.glueOn(event.getStageX() - 30 - Glue.this.sheet.getX(), event.getStageY() - 75 - Glue.this.sheet.getY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A new forever pulse is added on release because touchDown cleared the previous
                // one.
                glue.addAction(forever(sequence(scaleTo(0.9f, 0.9f, 0.25f), scaleTo(1, 1, 0.25f))));
            }
        });
    }

    private void hideArm() {
        armHidden = true;
        arm.addAction(Actions.moveBy(300, 0, 0.5f, Interpolation.pow2Out));
    }
}
