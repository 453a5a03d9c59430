/*
 * Ties an ActorSprite to a Box2D body created in RenderContext.world, at 100 pixels per Box2D
 * unit. Constructors take the body centre in pixels and the angle in degrees; each act then puts
 * the sprite's centre on the body and copies its rotation, unless followBody is cleared.
 */
package it.jaldator.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Disposable;

public class PhysicsSprite extends ActorSprite implements Disposable {
	private final static float WORLD_TO_BOX = 0.01f;
	private final static float BOX_TO_WORLD = 100f;

	protected Body body;
	protected boolean followBody;

	public PhysicsSprite(TextureRegion region, BodyType bodyType) {
		this(region, bodyType, 0, 0, 0);
	}

	public PhysicsSprite(TextureRegion region, BodyType type, float x, float y,
			float angle) {
		this(region, type, x, y, angle, false, false, 1);
	}

	public PhysicsSprite(TextureRegion region, BodyType type, float x, float y,
			float angle, boolean fixedRotation, boolean bullet,
			float gravityScale) {
		super(region);

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = type;
		// Example: x = 250 pixels becomes 2.5 in Box2D units.
		bodyDef.position.set(x * WORLD_TO_BOX, y * WORLD_TO_BOX);
		bodyDef.angle = angle * MathUtils.degreesToRadians;
		bodyDef.linearDamping = 0;
		bodyDef.angularDamping = 0.01f;
		bodyDef.gravityScale = gravityScale;
		bodyDef.allowSleep = true;
		bodyDef.awake = true;
		bodyDef.fixedRotation = fixedRotation;
		bodyDef.bullet = bullet;
		bodyDef.active = true;

		body = RenderContext.world.createBody(bodyDef);

		followBody = true;
	}

	public void addFixture(float density, float friction, float restitution) {
		PolygonShape polygonShape = new PolygonShape();
		// Half-extents shrink the sprite by 2 pixels in each direction, keeping the box 1 pixel
		// inside each edge; a 64×32 sprite gives 0.31 by 0.15.
		polygonShape.setAsBox(WORLD_TO_BOX * (getWidth() - 2) / 2,
				WORLD_TO_BOX * (getHeight() - 2) / 2);

		addFixture(polygonShape, density, friction, restitution);
	}

	public void addFixture(Shape shape, float density, float friction,
			float restitution) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;

		body.createFixture(fixtureDef);

		// The shape is disposed once the fixture exists, so a shape passed in cannot be reused by
		// the caller.
		shape.dispose();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (followBody) {
			setPosition(BOX_TO_WORLD * body.getPosition().x - getWidth() / 2,
					BOX_TO_WORLD * body.getPosition().y - getHeight() / 2);
			setRotation(body.getAngle() * MathUtils.radiansToDegrees);
		}
	}

	@Override
	public void dispose() {
		// Box2D locks the world while it steps, so this must not run inside a step or its contact
		// callbacks.
		RenderContext.world.destroyBody(body);
	}
}
