/*
 * Builds one xylophone key as a group of an unlit button, a lit overlay, a hit spot and an
 * invisible touch area. The touch area is inset 20 units on each side. A touch places the spot
 * under the finger, plays the key and reports its id to XilophoneNode, which judges it. play
 * flashes the key and sounds it. negative tints the flash red with a lose sound. positive starts a
 * star particle effect drawn over the children.
 */
package it.obrevo.sapientino.casa.home.giochi.xilophone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.Sounds;

public class Note extends Group {
	
	private XilophoneNode xilophoneNode;
	private int id;
	private ParticleEffect positiveEffect;
	private Sound note;
	private ActorSprite buttonOff;
	private ActorSprite buttonOn;
	private ActorSprite spot;
	private Actor activeArea;
	
	public Note(XilophoneNode parent, int id) {
		super();
		this.xilophoneNode = parent;
		this.id = id;
		// The ParticleEffect copy constructor gives each key its own emitter state, built from the
		// preloaded effect.
		positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));
		TextureAtlas atlas = parent.getAtlas();
		// Sound and regions are chosen by id (1 to 8). The sound must already be loaded by
		// XilophoneNode.load, because AssetManager.get throws for assets that are not loaded.
		note = RenderContext.assetManager.get("rooms/giochi/xilophone/sfx/"+id+".mp3",Sound.class);
		buttonOff = new ActorSprite(atlas.findRegion("button"+id));
		// The images are made untouchable, so touches hit activeArea, which stays touchable, and
		// bubble up to this group's listener.
		buttonOff.setTouchable(Touchable.disabled);
		addActor(buttonOff);
		buttonOn = new ActorSprite(atlas.findRegion("button"+id+"_on"));
		buttonOn.setTouchable(Touchable.disabled);
		buttonOn.setVisible(false);
		addActor(buttonOn);
		spot = new ActorSprite(atlas.findRegion("spot"+id));
		spot.setTouchable(Touchable.disabled);
		spot.setVisible(false);
		addActor(spot);
		activeArea = new Actor();
		activeArea.setX(20);
		activeArea.setSize(buttonOff.getWidth() - 40, buttonOff.getHeight());
		addActor(activeArea);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// x and y are in this group's coordinates, so the spot is centred on the finger, 5
				// units left and 5 units up.
				spot.setPosition(x - spot.getWidth()/2 - 5, y - spot.getHeight()/2 + 5);
				play(false);
				xilophoneNode.play(id);
				// Returning false means this listener gets no touchUp or drag events for the
				// touch.
				return false;
			}
		});
	}
	
	public Actor getActiveArea() {
		return activeArea;
	}

	/**
	 * With center false, the spot keeps the position set by the touch handler. With center true
	 * (hand demonstrations), it is centred on the touch area.
	 */
	public void play(boolean center) {
		spot.setVisible(true);
		// Scale, alpha and pending actions are reset so that a quick retrigger restarts the
		// animation instead of resuming a half-finished fade.
		spot.setScale(0);
		spot.getColor().a = 1;
		spot.clearActions();
		if(center) {
			spot.setPosition(
				activeArea.getX() + activeArea.getWidth()/2 - spot.getWidth()/2, 
				activeArea.getY() + activeArea.getHeight()/2 - spot.getHeight()/2 + 5
			);
		}
		// Two actions run in parallel. The spot grows for 1 second, and from 0.5 seconds it fades
		// for 0.5 seconds, so both end together at 1 second.
		spot.addAction(Actions.scaleTo(1, 1, 1));
		spot.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.fadeOut(0.5f, Interpolation.fade),
				Actions.visible(false)
			)
		);
		buttonOn.setVisible(true);
		// Resetting to white clears any red tint left by negative before the 0.75 second fade-in,
		// hold and fade-out.
		buttonOn.setColor(Color.WHITE);
		buttonOn.getColor().a = 0;
		buttonOn.clearActions();
		buttonOn.addAction(Actions.sequence(
				Actions.fadeIn(0.25f, Interpolation.fade),
				Actions.delay(0.25f),
				Actions.fadeOut(0.25f, Interpolation.fade),
				Actions.visible(false)
			)
		);
		note.play(0.5f);
	}
	
	public void negative() {
		// The tint runs alongside the fade begun by play, which the touch handler calls just
		// before the node reaches negative.
		buttonOn.addAction(Actions.color(Color.RED, 0.25f));
		Sounds.LOSE_02.play(0.25f);
	}

	public void positive() {
		// After super.draw the batch is back in the parent's coordinates, so the note's own
		// position is added to the touch area's centre.
		positiveEffect.setPosition(
			getX() + activeArea.getX() + activeArea.getWidth()/2, 
			getY() + activeArea.getY() + activeArea.getHeight()/2 + 5
		);
		positiveEffect.start();
	}
	
	public void dispose() {
		positiveEffect.dispose();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Drawing after the children puts the stars above the buttons. The effect only advances by
		// frame time while the note is drawn.
		positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}

}
