/*
 * Base screen that, on show, copies the shared game, stage, asset manager, scene groups and
 * vertical offset from RenderContext into protected fields; a subclass overriding show must call
 * super.show() before using them.
 */
package it.jaldator.utils;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

public abstract class GameScreen extends ScreenAdapter {
	protected Game game;
	protected Stage stage;
	protected AssetManager assetManager;
	protected Group gameNode;
	protected Group menuNode;
	protected float yOffset;

	public GameScreen() { }

	public void init() { }

	@Override
	public void show() {
		game = RenderContext.game;
		stage = RenderContext.stage;
		assetManager = RenderContext.assetManager;
		gameNode = RenderContext.gameNode;
		menuNode = RenderContext.menuNode;
		yOffset = RenderContext.yOffset;
	}
}
