/*
 * Draggable ingredient sprite: it remembers its map position, follows the touch while dragged, and
 * on release asks the CookingNode whether it landed on the table, going home otherwise. Its
 * map-object name picks its atlas region and is what recipes are matched against; compareTo sets
 * the draw order on the table.
 */
package it.obrevo.sapientino.casa.home.cucina.cooking;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

public class Food extends ActorSprite implements Comparable<Food> {
	private CookingNode cookingNode;
	private String name;
	private float placeX;
	private float placeY;

	public Food(CookingNode node, RectangleMapObject object) {
		cookingNode = node;

		name = object.getName();
		placeX = object.getRectangle().x;
		placeY = object.getRectangle().y;

		TextureAtlas atlas = cookingNode.getAtlas();
		setRegion(atlas.findRegion(name));
		setPosition(placeX, placeY);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				toFront();

				clearActions();
				addAction(Actions.scaleTo(1.1f, 1.1f, 0.25f, Interpolation.swingOut));

				// x and y are local to the sprite, so this centres it under the finger, raised by
				// 10.
				setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2 + 10);

				Sounds.JUMP.play(0.25f);

				// Returning true claims the touch so that touchDragged and touchUp reach this
				// listener.
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2 + 10);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!cookingNode.checkFood(Food.this)) {
					backToPlace();

					Sounds.LOSE_MELODIC.play(0.5f);
				} else
					Sounds.HIT.play(0.25f);

				// Keeps the sprite from resting below y=15.
				if (getY() < 15)
					setY(15);
			}
		});
	}

	@Override
	public String getName() {
		return name;
	}

	public void backToPlace() {
		setVisible(true);
		setTouchable(Touchable.enabled);
		clearActions();
		addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.pow2Out), Actions.moveTo(placeX, placeY, 0.5f, Interpolation.pow2Out)));
	}

	/**
	 * Used after a failed recipe: the food snaps home at half size and grows back to full size
	 * with a bounce.
	 */
	public void init() {
		setVisible(true);
		setTouchable(Touchable.enabled);
		setPosition(placeX, placeY);
		setScale(0.5f);
		addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
	}

	@Override
	public int compareTo(Food f) {
		// Positive when f is higher, so higher foods sort first; e.g. this at y=40 and f at y=100
		// gives 60. The cast truncates, so gaps under 1 compare as equal.
		return (int) (f.getY() - getY());
	}
}
