/*
 * Stag character from the stag/ assets that plays a happy sound half a second after its positive
 * animation starts.
 */
package it.obrevo.sapientino.casa.home.characters;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.obrevo.sapientino.casa.Sounds;

public class Stag extends MainChar {
	public Stag(float scale) {
		super("stag/", scale);
	}

	@Override
	public void positive() {
		super.positive();

		clearActions();
		addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				Sounds.HAPPY_STAG.play(0.5f);
			}
		})));
	}
}
