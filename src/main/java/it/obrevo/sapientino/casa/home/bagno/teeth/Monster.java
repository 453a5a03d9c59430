/*
 * A bouncing bacterium that the brush wears down. Each overlapping clean() call lowers its
 * counter, and once the counter drops below zero clean() returns true. positive() then plays a
 * success sound, shows stars and fades the actor out of the stage.
 */
package it.obrevo.sapientino.casa.home.bagno.teeth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class Monster extends SpineActor {

	/**
	 * Hits before removal. The 31st overlapping call is the first to return true.
	 */
	private final int MAX_SCORE = 30;

	private int score;
	private Rectangle activeArea;
	/**
	 * Each monster gets its own copy of the loaded effect, so each has separate particle state.
	 */
	private ParticleEffect positiveEffect;

	public Monster(String skin, float scale) {
		super(
				"rooms/bagno/teeth/bacteria/skeleton.atlas",
				"rooms/bagno/teeth/bacteria/skeleton.json",
				scale, false
		);
		positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));

		this.getSkeleton().setSkin(skin);
		this.setAnimation("animation", true, 0);

		score = MAX_SCORE;

		activeArea = new Rectangle();
		// The hit box uses the scaled size, not the skeleton's raw bounds.
		activeArea.setSize(this.getWidth() * this.getScaleX(), this.getHeight() * this.getScaleY());

		// The random delay is drawn once at construction, so each monster keeps a fixed rhythm: a
		// pause, a 50-unit jump over 0.25 s, and a 0.5 s bounce back down.
		this.addAction(
				Actions.forever(
						Actions.sequence(
								Actions.delay(MathUtils.random(0.1f, 0.3f)),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										Sounds.BOING.play(0.05f);
									}
								}),
								Actions.moveBy(0, 50, 0.25f, Interpolation.exp5In),
								Actions.moveBy(0, -50, 0.5f, Interpolation.bounceOut)
						)
				)
		);
	}

	public boolean clean(Rectangle area) {
		// Centres the scaled box inside the unscaled bounds. For example, a width of 200 at scale
		// 0.5 gives an offset of 50.
		activeArea.setPosition(
				this.getX() + (this.getWidth() - this.getWidth() * this.getScaleX()) / 2f,
				this.getY() + (this.getHeight() - this.getHeight() * this.getScaleY()) / 2f
		);
		// Pre-decrement, so a monster starting at 30 returns true from the 31st hit onward.
		// Non-overlapping calls leave the score unchanged.
		return area.overlaps(activeArea) ? --score < 0 : false;
	}

	public void positive() {
		Sounds.SUCCESS.play(0.5f);
		positiveEffect.setPosition(this.getX() + this.getWidth() / 2f, this.getY() + this.getHeight() / 2f);
		positiveEffect.start();
		this.addAction(Actions.sequence(
				Actions.fadeOut(1, Interpolation.fade),
				Actions.removeActor()
		));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}

	@Override
	public void dispose() {
		// Only the particle copy is freed here.
		positiveEffect.dispose();
	}
}
