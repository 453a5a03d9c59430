/*
 * Drives the pointing hand that demonstrates notes to the player. Each call clears the running
 * motion and queues a new one. play glides the sprite under a note's touch area, squeezes it like
 * a tap, and sounds the note at the squeeze. playFinal does the same faster and then fires the
 * note's star effect. hide slides the sprite back below the view.
 */
package it.obrevo.sapientino.casa.home.giochi.xilophone;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;

public class Hand extends ActorSprite {

	public Hand(XilophoneNode parent) {
		super();
		setRegion(parent.getAtlas().findRegion("hand"));
	}
	
	public void hide() {
		clearActions();
		// Only y changes: the hand drops to -550, the same hidden height XilophoneNode gives it at
		// start, over one second.
		addAction(Actions.moveTo(getX(), -550, 1, Interpolation.pow2Out));
	}
	
	public void play(final Note note) {
		Actor act = note.getActiveArea();
		clearActions();
		addAction(Actions.sequence(
				Actions.moveTo(
						note.getX() + act.getX() + act.getWidth()/2 - this.getWidth()/2 - 10, 
						note.getY() + act.getY() + act.getHeight()/2 - 450, 
						0.5f), 
				Actions.scaleTo(0.9f, 0.9f, 0.25f), 
				Actions.run(new Runnable() {
					@Override
					public void run() {
						note.play(true);
					}
				}),
				Actions.scaleTo(1, 1, 0.25f)
			)
		);
	}
	
	public void playFinal(final Note note) {
		Actor act = note.getActiveArea();
		clearActions();
		addAction(Actions.sequence(
				Actions.moveTo(
						note.getX() + act.getX() + act.getWidth()/2 - this.getWidth()/2 - 10, 
						note.getY() + act.getY() + act.getHeight()/2 - 450, 
						0.25f), 
				Actions.scaleTo(0.9f, 0.9f, 0.10f), 
				Actions.run(new Runnable() {
					@Override
					public void run() {
						note.play(true);
					}
				}),
				Actions.scaleTo(1, 1, 0.10f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						note.positive();
					}
				})
			)
		);
	}
	
}
