package it.jaldator.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor drawing one TextureRegion, tinted by its colour and honouring position, origin, scale and
 * rotation.
 */
public class ActorSprite extends Actor {
	private TextureRegion region;

	public ActorSprite() {
		super();
	}

	public ActorSprite(TextureRegion region) {
		this();
		setRegion(region);
	}

	/**
	 * Sizes the actor to the region and puts the origin at its centre.
	 */
	public void setRegion(TextureRegion region) {
		this.region = region;
		// A null region throws here, so only the no-argument constructor leaves region null, and
		// draw skips that case. The origin is centred so rotation and scale pivot on the middle of
		// the region.
		setSize(region.getRegionWidth(), region.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	public TextureRegion getRegion() {
		return region;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region == null) return;
		Color c = getColor();
		// The parent's alpha multiplies the actor's own, so fading a group also fades every sprite
		// inside it.
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}
}
