/*
 * A draggable soil bag, watering can or seed packet for the garden puzzle, with its image taken
 * from the node's atlas by kind. Touching it with the first finger lifts it out of the hand group
 * into NatureNode, hides the hand and makes it follow the finger. Releasing it passes it to
 * NatureNode.checkItem, which either plays it into the vase or puts it back in the hand.
 */
package it.obrevo.sapientino.casa.home.giardino.nature;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Item extends ActorSprite
{
	private NatureNode.Items type;
	private NatureNode.Seeds seed;
	
	private NatureNode natureNode;
	private Vector2 pos;
	
	public Item(NatureNode natureNode, NatureNode.Items type, NatureNode.Seeds seed)
	{
		this.type = type;
		this.natureNode = natureNode;
		this.seed = seed;
		
		TextureAtlas atlas = natureNode.getAtlas();
		String regionName = null;

		// Picks the atlas region by kind; a packet uses the lowercased seed name, so TULIP gives
		// "tulip_seeds", and seed must not be null for SEEDS.
		switch (type)
		{
			case BAG:
				regionName = "soil_bag"; break;
			case WATERINGCAN:
				regionName = "wateringcan"; break;
			case SEEDS:
				regionName = seed.toString().toLowerCase(Locale.US) + "_seeds"; break;
                default:
                    break;
        }

		setRegion(atlas.findRegion(regionName));
		
		pos = new Vector2();
		
		addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Only pointer 0 starts a drag; returning false keeps later events of that touch
				// away from this listener.
				if(pointer > 0)
					return false;
				
				Sounds.JUMP.play(0.25f);
				
				setRotation(0);
				
				// The position is read in stage coordinates before remove(), while the parent is
				// still set.
				pos.set(getX(), getY());
				getParent().localToStageCoordinates(pos);
				remove();
				Item.this.natureNode.addActor(Item.this);
				Item.this.natureNode.hideHand();
				setPosition(pos.x, pos.y);
				// x and y are local to the item, so this centres it under the finger and 10 units
				// above it; e.g. width 100 touched at x = 20 moves it 30 left.
				setPosition(getX() + x - getWidth()/2, getY() + y - getHeight()/2 + 10);
				toFront();
				clearActions();
				addAction(Actions.scaleTo(1.1f, 1.1f, 0.25f, Interpolation.swingOut));

				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				setPosition(getX() + x - getWidth()/2, getY() + y - getHeight()/2 + 10);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				// Stops the scale-up so checkItem and its actions start from a clean state.
				clearActions();
				Item.this.natureNode.checkItem(Item.this);
			}
		});
	}

	public NatureNode.Items getType()
	{
		return type;
	}

	public NatureNode.Seeds getSeed()
	{
		return seed;
	}
}
