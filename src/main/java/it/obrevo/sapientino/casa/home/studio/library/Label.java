/*
 * A colored shelf label that keeps its shelf id; when tapped or called by the game, it plays a
 * trill and wobbles.
 */
package it.obrevo.sapientino.casa.home.studio.library;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Label extends ActorSprite {
	
	private int colorId;

	public Label(LibraryNode libraryNode, LibraryNode.Colors color, int colorId) {
		
		this.colorId = colorId;
		
		TextureAtlas atlas = libraryNode.getAtlas();
		setRegion(atlas.findRegion("label_"+color.toString().toLowerCase(Locale.US)));
		
		addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Label.this.positive();
				// Returning false leaves the touch unhandled, so no drag or up events follow for
				// it.
				return false;
			}

		});
	}

	public int getColorId() {
		return colorId;
	}
	
	public void positive() {
		Sounds.TRILL.play(0.5f);
		clearActions();
		// Two rounds of four 0.05 s rotations, 0.4 s in all, ending level. clearActions first
		// stops any earlier wobble.
		addAction(
				Actions.repeat(2, 
						Actions.sequence(
								Actions.rotateTo(-5f, 0.05f),
								Actions.rotateTo(5f, 0.05f),
								Actions.rotateTo(-5f, 0.05f),
								Actions.rotateTo(0f, 0.05f))));
	}
}
