/*
 * Screen shown between two others: the constructor loads its own atlas synchronously, and render
 * polls the asset manager until a subclass sets isLoading, all queued assets are loaded and more
 * than INTERVAL seconds have passed, then switches to the screen given to load.
 */
package it.jaldator.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public abstract class LoadingScreen extends GameScreen {
	private static final float INTERVAL = 1.5f;
	private float time;

	protected boolean isLoading;
	protected GameScreen nextScreen;
	protected GameScreen prevScreen;

	public LoadingScreen(String atlasRes) {
		super();
		assetManager = RenderContext.assetManager;
		assetManager.load(atlasRes, TextureAtlas.class);
		assetManager.finishLoading();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Switch to the next screen once loading was requested, all queued
		// assets are loaded and the minimum display interval has passed.
		if (isLoading && assetManager.update() && time > INTERVAL) {
			stage.getRoot().setTouchable(Touchable.enabled);
			game.setScreen(nextScreen);
		} else {
			time += delta;
		}
	}

	@Override
	public void show() {
		super.show();
		time = 0;
		isLoading = false;
		// Input stays off for the whole wait and is turned back on just before the switch in
		// render.
		stage.getRoot().setTouchable(Touchable.disabled);
	}

	public void load(GameScreen prevScreen, GameScreen nextScreen) {
		this.prevScreen = prevScreen;
		this.nextScreen = nextScreen;
	}
}
