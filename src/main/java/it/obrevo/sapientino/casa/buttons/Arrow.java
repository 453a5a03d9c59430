/*
 * Builds an arrow button for one direction and slides the home view one room that way when tapped.
 * The region name and the position at the screen edge both come from the direction, inside the
 * RenderContext offsets on a 960x600 layout. Pressing plays a click, and releasing inside the
 * sprite asks Home to swipe from its current room. show and hide animate the arrow in and out with
 * scale actions.
 */
package it.obrevo.sapientino.casa.buttons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Home;

import java.util.Locale;

/**
 * Arrow button that swipes to the adjacent room in its direction.
 * 
 * 
 */
public class Arrow extends ActorSprite {
	public Arrow(final Home home, final Home.Directions direction) {
		super();
		TextureAtlas atlas = RenderContext.assetManager.get("buttons/pack.atlas",
				TextureAtlas.class);

		// The enum name is lowercased with Locale.US, so the region name does not depend on the
		// device locale; for example LEFT gives "arrow_left".
		this.setRegion(atlas.findRegion("arrow_" + direction.toString().toLowerCase(Locale.US)));

		// The placement reads the actor's size, so it must follow setRegion; for example LEFT with
		// a height of 80 gets y = 300 - 40 = 260, centred on the 600-high layout.
		switch (direction) {
			case LEFT:
				setPosition(RenderContext.xOffset + 10, 300 - getHeight() / 2);
				break;
			case RIGHT:
				setPosition(960 - RenderContext.xOffset - getWidth() - 10, 300 - getHeight() / 2);
				break;
			case UP:
				setPosition(480 - getWidth() / 2, 600 - RenderContext.yOffset - getHeight() - 5);
				break;
			case DOWN:
				setPosition(480 - getWidth() / 2, RenderContext.yOffset + 5);
				break;
		}

		addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Sounds.CLICK_GLOSSY.play(0.5f);
				// Returning true makes this listener receive the matching touchUp.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The point is in local coordinates, so a finger that slides off the arrow before
				// release cancels the swipe; the current room is read at release time.
				if (x > 0 && x < getWidth() && y > 0 && y < getHeight())
					home.swipeRoom(home.getCurrentRoomId(), direction);
			}
		});

	}

	public void show() {
		setVisible(true);
		// Clearing first drops any pending hide, which would otherwise turn the arrow invisible
		// after it was shown; it then pulses between 1 and 0.9 every 0.5 s forever.
		clearActions();
		addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.1f),
				Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.25f), Actions.scaleTo(1, 1, 0.25f)))));
	}

	public void hide() {
		clearActions();
		// The arrow shrinks to zero before it turns invisible, so the hide is animated and not
		// instant.
		addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.1f), Actions.visible(false)));
	}
}
