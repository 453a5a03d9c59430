/*
 * Elephant character built from the elephant/ Spine assets that plays a happy sound half a second
 * into its positive reaction.
 */
package it.obrevo.sapientino.casa.home.characters;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.obrevo.sapientino.casa.Sounds;

public class Elephant extends MainChar {
	public Elephant(float scale) {
		super("elephant/", scale);
	}

	@Override
	public void positive() {
		super.positive();

		// Drops pending actions so that only this delayed sound is scheduled.
		clearActions();
		addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				Sounds.HAPPY_ELEFANT.play(0.5f);
			}
		})));
	}
}
