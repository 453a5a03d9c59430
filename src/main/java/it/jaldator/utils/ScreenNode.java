/*
 * Base scene2d group for a screen's content, which captures the current Game screen and the shared
 * asset manager when constructed.
 */
package it.jaldator.utils;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;

public abstract class ScreenNode<T extends GameScreen> extends Group implements Disposable {
    protected T screen;
    protected AssetManager assetManager;
	protected TextureAtlas atlas;

	public ScreenNode(String atlasPath) {
        // this() must run first because it sets assetManager, and the atlas must already be loaded
        // there.
        this();
    	this.atlas = assetManager.get(atlasPath, TextureAtlas.class);
    }

    public ScreenNode() {
        this.screen = (T)((Game) Gdx.app.getApplicationListener()).getScreen();
       	this.assetManager=RenderContext.assetManager;
    }

    @Override
    public void dispose() {

    }

	public TextureAtlas getAtlas() {
		return atlas;
	}
}
