/*
 * A draggable physics-backed sprite for the stacking puzzle. Touching it attaches a mouse joint
 * from a private static anchor body to its body, dragging moves the joint target, and releasing
 * destroys the joint. The isTaken flag links the three touch callbacks and also makes isStill
 * false while a box is held. Once the puzzle is solved, stopPhysics slides the box to the centre
 * and starts a star particle effect, which draw renders every frame.
 */
package it.obrevo.sapientino.casa.home.soffitta.physicsbox;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.PhysicsSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.Sounds;

public class PhysicsBox extends PhysicsSprite {

    /**
     * Static anchor that is bodyA of every drag joint on this box; it is created once per box and
     * destroyed in dispose.
     */
    private Body mouseBody;
    private MouseJoint mouseJoint;
    private boolean isTaken;

    private int id;
    private ParticleEffect positiveEffect;

    public PhysicsBox(TextureRegion region, int id, BodyDef.BodyType bodyType, float x, float y, float angle) {
        super(region, bodyType, x, y, angle);
        this.id = id;

        positiveEffect = new ParticleEffect(
                RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        mouseBody = RenderContext.world.createBody(bodyDef);

        addListener(new InputListener() {
            // Reused for every drag event instead of allocating a new vector on each move.
            private Vector2 pos = new Vector2();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A second touch is refused while a joint exists, so each box has at most one live
                // joint. Returning true below makes this listener receive the matching drag and up
                // events.
                if (isTaken)
                    return false;

                Sounds.JUMP.play(0.25f);
                isTaken = true;
                MouseJointDef def = new MouseJointDef();
                def.bodyA = mouseBody;
                def.bodyB = body;
                def.collideConnected = true;
                // Stage pixel coordinates are scaled by WORLD_TO_BOX into physics units;
                // touchDragged uses the same conversion.
                def.target.set(event.getStageX() * RenderContext.WORLD_TO_BOX, event.getStageY() * RenderContext.WORLD_TO_BOX);
                // The force cap scales with mass, so heavy and light boxes follow the finger with
                // similar acceleration. The soft 1 Hz spring with 0.75 damping makes the box trail
                // the pointer rather than snap to it.
                def.maxForce = 50.0f * body.getMass();
                def.frequencyHz = 1.0f;
                def.dampingRatio = 0.75f;
                mouseJoint = (MouseJoint) RenderContext.world.createJoint(def);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                pos.set(event.getStageX() * RenderContext.WORLD_TO_BOX, event.getStageY() * RenderContext.WORLD_TO_BOX);
                mouseJoint.setTarget(pos);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                isTaken = false;
                RenderContext.world.destroyJoint(mouseJoint);
            }
        });
    }

    public boolean isStill() {
        // The angle is truncated to whole degrees and folded by % and abs. For example, -359.6°
        // becomes -359 and then 359, which passes the > 357 test as nearly upright.
        int angle = (int) (body.getAngle() * MathUtils.radiansToDegrees) % 360;
        angle = Math.abs(angle);
        // A box counts as still only when it is not held, is within 3 degrees of upright, and has
        // both velocity components and its spin under 0.1.
        return !isTaken && (angle < 3 || angle > 357) && Math.abs(body.getLinearVelocity().x) < 0.1 && Math.abs(body.getLinearVelocity().y) < 0.1 && Math.abs(body.getAngularVelocity()) < 0.1;
    }

    public void stopPhysics() {
        followBody = false;
        // Subtracting half the width puts the box's centre at x 480, the same x where the effect
        // is placed below; the move takes half a second.
        addAction(Actions.moveTo(480 - getWidth() / 2, getY(), 0.5f, Interpolation.pow2Out));
        positiveEffect.setPosition(480, getY() + getHeight() / 2);
        positiveEffect.start();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The effect advances by the frame delta inside draw, so it only animates while the actor
        // is drawn.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    public int getId() {
        return id;
    }

    @Override
    public void dispose() {
        super.dispose();
        RenderContext.world.destroyBody(mouseBody);
        positiveEffect.dispose();
    }
}
