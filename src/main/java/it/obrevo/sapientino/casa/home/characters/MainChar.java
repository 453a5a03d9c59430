/*
 * Spine-driven character base that loads path + skeleton.atlas and skeleton.json, sets 0.25 s
 * crossfades between its named animations, and offers one method per reaction, each of which
 * replaces what plays on track 0.
 */
package it.obrevo.sapientino.casa.home.characters;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class MainChar extends SpineActor {
	public MainChar(String path, float scale) {
		super(path + "skeleton.atlas", path + "skeleton.json", scale, false);

		// Only the listed from-to pairs blend; any other switch, such as doubt straight to yeah,
		// cuts over without a mix.
		aniState.getData().setMix("doubt", "waiting", 0.25f);
		aniState.getData().setMix("waiting", "superyeah", 0.25f);
		aniState.getData().setMix("waiting", "yeah", 0.25f);
		aniState.getData().setMix("waiting", "doubt", 0.25f);
		aniState.getData().setMix("waiting", "negative", 0.25f);
		aniState.getData().setMix("negative", "waiting", 0.25f);
		aniState.getData().setMix("superyeah", "yeah", 0.25f);
		aniState.getData().setMix("yeah", "waiting", 0.25f);
	}

	public void positive() {
		aniState.setAnimation(0, "yeah", false);
	}

	public void waiting() {
		aniState.setAnimation(0, "waiting", true);
	}

	public void end() {
		// superyeah is set looping, then yeah is queued behind it with a 1.25 s delay, so the loop
		// gives way to yeah.
		aniState.setAnimation(0, "superyeah", true);
		aniState.addAnimation(0, "yeah", false, 1.25f);
	}

	public void negative() {
		aniState.setAnimation(0, "negative", false);
	}

	public void think() {
		aniState.setAnimation(0, "doubt", false);
		// Unlike the subclasses' positive, this does not clear earlier actions, so the think sound
		// is added to any already pending.
		addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new Runnable() {
			@Override
			public void run() {
				Sounds.THINK.play(0.5f);
			}
		})));
	}
}
