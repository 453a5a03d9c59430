/*
 * Shows a button that leaves the current screen for the purchase screen by way of the shared
 * loading screen. The region is looked up as name plus "_" plus the current language. The
 * no-argument form centres it near (485, 295), and subclasses pass other names. A release inside
 * the sprite turns off lights and all stage input, queues the purchase screen on the loading
 * screen, and switches to it after 0.25 s.
 */
package it.obrevo.sapientino.casa.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.GameScreen;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.Sounds;

/**
 * The 'buy the full version' button.
 * 
 * 
 */
public class PurchaseButton extends ActorSprite {

	/**
	 * The atlas is kept in a protected field so subclasses can use it.
	 */
	protected TextureAtlas atlas;

	public PurchaseButton() {
		this("purchase_button");
		// Positioning comes after this(...) so that it uses the size of the region that was just
		// set.
		setPosition(485 - getWidth() / 2, 295 - getHeight() / 2);
	}

	public PurchaseButton(final String name) {
		super();

		atlas = RenderContext.assetManager.get("buttons/pack.atlas", TextureAtlas.class);

		// For example, name "purchase_button" with language "en" looks up "purchase_button_en".
		setRegion(atlas.findRegion(name + "_" + HouseGame.GameScreens.lang));

		addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Sounds.CLICK_GLOSSY.play(0.5f);
				clearActions();
				addAction(Actions.scaleTo(0.95f, 0.95f, 0.1f, Interpolation.pow2Out));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				clearActions();
				addAction(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.pow2Out));
				if (x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
					setTouchable(Touchable.disabled);
					RenderContext.rayHandler.removeAll();
					RenderContext.useLights = false;
					// Disabling the stage root keeps every other actor from reacting while the
					// screen changes.
					RenderContext.stage.getRoot().setTouchable(Touchable.disabled);
					// The cast expects the current screen to be a GameScreen and throws
					// ClassCastException otherwise; the load is requested before the delayed
					// setScreen.
					HouseGame.GameScreens.loading.load((GameScreen) RenderContext.game.getScreen(),
							HouseGame.GameScreens.purchaseScreen);
					// The delay lets the release scale and click play out before the loading
					// screen takes over.
					addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new Runnable() {
						@Override
						public void run() {
							RenderContext.game.setScreen(HouseGame.GameScreens.loading);
						}
					})));
				}
			}
		});
	}
}
