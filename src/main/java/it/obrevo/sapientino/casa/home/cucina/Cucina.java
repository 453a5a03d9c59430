/*
 * Kitchen room: it lays out the kitchen Spine scene, three Helm buttons that each open a game
 * screen at a set difficulty, and a rabbit that cheers when touched. The Helms are also stored in
 * buttons.
 */
package it.obrevo.sapientino.casa.home.cucina;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.home.Helm;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.characters.Rabbit;

public class Cucina extends Room {
	private Rabbit rabbit;

	public Cucina(Home home, int id) {
		super("cucina", id, home);

		// The Spine map is lowered by 35 and takes no touches itself.
		spineMap = new CucinaSpine(this);
		spineMap.setTouchable(Touchable.disabled);
		spineMap.setY(-35);
		addActor(spineMap);

		Helm h = new Helm(Home.Games.LOGIC, Helm.Difficulty.HARD);
		h.setScreen(HouseGame.GameScreens.memoryScreen);
		h.setPosition(550, 140);
		addActor(h);
		buttons.add(h);

		h = new Helm(Home.Games.SHAPES, Helm.Difficulty.EASY);
		h.setScreen(HouseGame.GameScreens.shapeScreen);
		h.setPosition(350, 215);
		addActor(h);
		buttons.add(h);

		h = new Helm(Home.Games.FOOD, Helm.Difficulty.MEDIUM);
		h.setScreen(HouseGame.GameScreens.cookingScreen);
		h.setPosition(275, 340);
		addActor(h);
		buttons.add(h);

		rabbit = new Rabbit(0.5f);
		// Placed relative to RenderContext.yOffset, so its height follows that offset rather than
		// a fixed value.
		rabbit.setPosition(610, RenderContext.yOffset - 110);
		addActor(rabbit);

		rabbit.waiting();

		rabbit.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				rabbit.positive();
				// Queues the looping waiting animation so the rabbit goes back to idle after the
				// cheer.
				rabbit.addAnimation("waiting", true, 0, 1.5f);

				// Returning false leaves the touch unclaimed, so this listener gets no drag or up
				// events for it.
				return false;
			}
		});
	}

}
