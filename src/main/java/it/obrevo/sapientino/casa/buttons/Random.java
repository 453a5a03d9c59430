/*
 * Puts a bottom-left button that starts a random game. Press and release scale it and play a
 * click. A release inside the sprite sets the global random-screen flag and disables input on the
 * button and the whole stage. After 0.25 s it asks the home screen to start a random game.
 */
package it.obrevo.sapientino.casa.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.Sounds;

/**
 * The random button on the bottom-left corner.
 * 
 * 
 */
public class Random extends ActorSprite {
	public Random() {
		super();

		TextureAtlas atlas = RenderContext.assetManager.get("buttons/pack.atlas",
				TextureAtlas.class);

		setRegion(atlas.findRegion("random"));
		setPosition(RenderContext.xOffset + 5, RenderContext.yOffset + 3);
		addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				clearActions();
				addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f, Interpolation.pow2Out));
				Sounds.CLICK_GLOSSY.play(0.5f);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				clearActions();
				addAction(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.pow2Out));
				// A release outside the bounds cancels and only restores the scale.
				if (x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
					// The flag is set before startRandom runs; the back button clears it again.
					HouseGame.GameScreens.randomScreen = true;
					setTouchable(Touchable.disabled);
					// Blocking the stage root stops other buttons from firing during the delay.
					RenderContext.stage.getRoot().setTouchable(Touchable.disabled);
					addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new Runnable() {

						@Override
						public void run() {
							HouseGame.GameScreens.homeScreen.startRandom();
						}
					})));
				}
			}
		});
	}
}
