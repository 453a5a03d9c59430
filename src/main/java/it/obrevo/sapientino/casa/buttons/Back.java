/*
 * Puts a back button in the top-left corner that leaves the current game screen. Pressing shrinks
 * it and plays a click, and releasing restores its scale. A release inside the sprite turns off
 * the screen's prize flag and the global random-screen flag, blocks further touches, and ends the
 * screen after a short delay.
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
import it.obrevo.sapientino.casa.home.HouseGameScreen;

/**
 * The back button that ends the current game screen.
 * 
 * 
 */
public class Back extends ActorSprite {
	public Back(final HouseGameScreen gameScreen) {
		super();

		TextureAtlas atlas = RenderContext.assetManager.get("buttons/pack.atlas",
				TextureAtlas.class);

		setRegion(atlas.findRegion("back"));
		setPosition(RenderContext.xOffset + 10, 600 - RenderContext.yOffset - getHeight() - 5);
		addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Clearing stops an unfinished scale action from fighting the new one.
				clearActions();
				addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f, Interpolation.pow2Out));
				Sounds.CLICK_GLOSSY.play(0.5f);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				clearActions();
				addAction(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.pow2Out));
				// A release outside the bounds only restores the scale and does nothing else.
				if (x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
					gameScreen.setTakePrize(false);
					HouseGame.GameScreens.randomScreen = false;
					// Disabling touch stops a second tap from scheduling another end() during the
					// delay.
					setTouchable(Touchable.disabled);
					// The 0.25 s delay lets the 0.1 s release scale and the click finish before
					// the screen ends.
					addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new Runnable() {

						@Override
						public void run() {
							gameScreen.end();
						}
					})));
				}
			}
		});
	}
}
