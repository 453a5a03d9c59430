/*
 * Player-steered physics mouse for the maze: it grows in from zero scale when started, then each
 * frame turns device tilt into a Box2D force and asks the owning SpiderNode whether it has reached
 * the cheese, stopping input once it has.
 */
package it.obrevo.sapientino.casa.home.soffitta.spider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.PhysicsSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.Sounds;

public class Mouse extends PhysicsSprite {

    private SpiderNode spiderNode;
    private boolean canMove;

    public Mouse(SpiderNode parent, TextureRegion region) {
        super(region, BodyDef.BodyType.DynamicBody, 775, 175, 0, true, false, 0);

        spiderNode = parent;

        CircleShape circle = new CircleShape();
        // Collision circle of radius 10 stage pixels, offset (-3, -5) from the body origin,
        // converted to Box2D units.
        circle.setPosition(new Vector2(-3 * RenderContext.WORLD_TO_BOX, -5 * RenderContext.WORLD_TO_BOX));
        circle.setRadius(10 * RenderContext.WORLD_TO_BOX);

        addFixture(circle, 1, .5f, .25f);

        setScale(0);
        setVisible(false);
    }

    public void start(){
        setVisible(true);
        Sounds.FLOURISH.play(.5f);

        addAction(Actions.sequence(
                Actions.scaleTo(1,1, 1, Interpolation.swingOut),
                Actions.delay(.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Input is enabled 1.5s after start, once the scale-up and the pause
                        // finish.
                        canMove = true;
                    }
                })
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(canMove) {
            float x = Gdx.input.getAccelerometerY();
            float y = Gdx.input.getAccelerometerZ() - Gdx.input.getAccelerometerX();

            body.applyForceToCenter(x, y, true);

            // Normalising and then scaling fixes the speed at 0.25 Box2D units per second, so tilt
            // only steers: a velocity of (3, 4) becomes (0.6, 0.8) and then (0.15, 0.2).
            body.setLinearVelocity(body.getLinearVelocity().nor().scl(.25f));

            if (spiderNode.checkVictory(body.getPosition().x * RenderContext.BOX_TO_WORLD, body.getPosition().y * RenderContext.BOX_TO_WORLD))
                canMove = false;
        }
    }
}
