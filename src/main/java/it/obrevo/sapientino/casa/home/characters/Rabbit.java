/*
 * Rabbit character from the rabbit/ assets: a happy sound half a second after the positive
 * animation, and a sad sound at once with the negative one.
 */
package it.obrevo.sapientino.casa.home.characters;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.obrevo.sapientino.casa.Sounds;

public class Rabbit extends MainChar {
	public Rabbit(float scale) {
		super("rabbit/", scale);
	}

	@Override
	public void positive() {
		super.positive();

		clearActions();
		addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				Sounds.HAPPY_GIRL.play(0.5f);
			}
		})));
	}

	@Override
	public void negative() {
		super.negative();
		Sounds.SAD_GIRL.play(0.5f);
	}
}
