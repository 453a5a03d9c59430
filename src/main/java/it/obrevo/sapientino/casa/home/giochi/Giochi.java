/*
 * Builds the games room: a light-grey spine backdrop that ignores touches, a tapable elephant,
 * three Helm entry points (music, shapes and find games) and a purchase button. Each Helm is added
 * both to the scene and to the inherited buttons list.
 */
package it.obrevo.sapientino.casa.home.giochi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.obrevo.sapientino.casa.buttons.PurchaseButton;
import it.obrevo.sapientino.casa.home.Helm;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.characters.Elephant;

public class Giochi extends Room
{
	private Elephant elephant;


	public Giochi(Home home, int id)
	{
		super("giochi", id, home);
		
		spineMap = new GiochiSpine(this);
		spineMap.setColor(Color.LIGHT_GRAY);
		// The backdrop is drawn but takes no input, so touches reach the elephant and the Helm
		// actors placed over it.
		spineMap.setTouchable(Touchable.disabled);
		addActor(spineMap);
		
		elephant = new Elephant(0.5f);
		elephant.setPosition(525, -25);
		elephant.setColor(Color.LIGHT_GRAY);
		addActor(elephant);
		elephant.waiting();
		elephant.addListener(new InputListener()
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				elephant.positive();
				elephant.addAnimation("waiting", true, 0, 1.5f);

				// Returning false means this listener gets no drag or release for this touch, so a
				// tap only plays the positive animation and then the queued waiting loop.
				return false;
			}
		});
		
		Helm helmMusic = new Helm(Home.Games.MUSIC, Helm.Difficulty.HARD);
		helmMusic.setPosition(175, 125);
		addActor(helmMusic);
		buttons.add(helmMusic);
		
		Helm helmShapes = new Helm(Home.Games.SHAPES, Helm.Difficulty.EASY);
		helmShapes.setPosition(610, 350);
		addActor(helmShapes);
		buttons.add(helmShapes);

		Helm helmFind = new Helm(Home.Games.FIND, Helm.Difficulty.EASY);		
		helmFind.setPosition(375, 250);
		addActor(helmFind);
		buttons.add(helmFind);

		PurchaseButton purchaseBtn = new PurchaseButton();
		addActor(purchaseBtn);
	}
}
