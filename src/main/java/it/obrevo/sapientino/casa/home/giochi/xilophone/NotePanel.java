/*
 * Shows one result tile above the keys for a single step of the tune: a background with a grey
 * note icon that right or wrong swaps for green or red. Each verdict pops the tile from 0.75 scale
 * back to 1 with an elastic bounce. reset restores the grey icon. The tile is untouchable, so it
 * never takes touches meant for the keys.
 */
package it.obrevo.sapientino.casa.home.giochi.xilophone;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;

public class NotePanel extends Group {
	
	private ActorSprite bg;
	private ActorSprite noteGrey;
	private ActorSprite noteGreen;
	private ActorSprite noteRed;
	
	public NotePanel(XilophoneNode parent) {
		super();
		TextureAtlas atlas = parent.getAtlas();
		bg = new ActorSprite(atlas.findRegion("button"));
		this.addActor(bg);
		noteGrey = new ActorSprite(atlas.findRegion("note_grey"));
		this.addActor(noteGrey);
		noteGreen = new ActorSprite(atlas.findRegion("note_green"));
		noteGreen.setVisible(false);
		this.addActor(noteGreen);
		noteRed = new ActorSprite(atlas.findRegion("note_red"));
		noteRed.setVisible(false);
		this.addActor(noteRed);
		setTouchable(Touchable.disabled);
		setSize(bg.getWidth(), bg.getHeight());
		// A centred origin makes the pop and the shrink scale around the middle of the tile
		// instead of its lower-left corner.
		setOrigin(bg.getWidth()/2, bg.getHeight()/2);
	}
	
	public void right() {
		noteGreen.setVisible(true);
		noteGrey.setVisible(false);
		this.setScale(0.75f);
		this.clearActions();
		this.addAction(Actions.scaleTo(1f, 1f, 1f, Interpolation.elasticOut));
	}
	
	public void wrong() {
		noteRed.setVisible(true);
		noteGrey.setVisible(false);
		this.setScale(0.75f);
		this.clearActions();
		this.addAction(Actions.scaleTo(1f, 1f, 1f, Interpolation.elasticOut));
	}
	
	/**
	 * Scale, position and visibility are left to the caller; showPanel sets them right after this
	 * call.
	 */
	public void reset() {
		noteGrey.setVisible(true);
		noteGreen.setVisible(false);
		noteRed.setVisible(false);
	}

}
