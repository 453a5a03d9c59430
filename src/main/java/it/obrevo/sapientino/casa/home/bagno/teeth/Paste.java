/*
 * A toothpaste tube. Tapping its area plays a sound and calls use(), which disables touches and
 * plays the squeeze animation. After 1 s it shows stars and plays a sound, and after another
 * second it calls brush.use(). Finally it fades out and removes itself, so the brush becomes
 * usable only after the paste has been applied.
 */
package it.obrevo.sapientino.casa.home.bagno.teeth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class Paste extends Group {

	private Brush brush;

	private SpineActor spinePaste;
	private Actor activeArea;

	private ParticleEffect positiveEffect;

	public Paste(Brush brush) {
		this.brush = brush;

		positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));
		spinePaste = new SpineActor(
				"rooms/bagno/teeth/toothpaste/skeleton.atlas",
				"rooms/bagno/teeth/toothpaste/skeleton.json",
				1f, false
		);
		this.addActor(spinePaste);

		activeArea = new Actor();
		// The tap area is inset 25 on each side and starts 250 above the tube's base.
		activeArea.setSize(spinePaste.getWidth() - 50, spinePaste.getHeight() - 100);
		activeArea.setPosition(25, 250);
		this.addActor(activeArea);
		activeArea.addListener(new InputListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				Sounds.SUCCESS_GLOSSY.play(0.5f);
				use();
				// Returning false means the listener does not claim the touch, so no drag or up
				// events follow.
				return false;
			}
		});
	}

	public void use() {
		// Blocks repeat taps while the two-second sequence runs.
		this.setTouchable(Touchable.disabled);
		spinePaste.setAnimation("animation", false, 0);
		// The stars are placed relative to the tube's position at the moment of the tap.
		positiveEffect.setPosition(this.getX() + 150, this.getY() + 50);
		this.addAction(Actions.sequence(
				Actions.delay(1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						positiveEffect.start();
						Sounds.SUCCESS_MAGIC.play(0.5f);
					}
				}),
				Actions.delay(1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						brush.use();
					}
				}),
				Actions.fadeOut(0.25f, Interpolation.fade),
				Actions.removeActor()
		));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}

	/**
	 * Only the particle copy is freed here.
	 */
	public void dispose() {
		positiveEffect.dispose();
	}
}
