/*
 * A draggable item sprite for the box-sorting game. Its home spot comes from a map rectangle, and
 * it has a random tilt. It snaps under the finger while dragged. When released over the drop zone
 * it is handed to BoxNode; otherwise it animates back home.
 */
package it.obrevo.sapientino.casa.home.giochi.box;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Item extends ActorSprite implements Comparable<Item>
{
	private float posX;
	private float posY;
	private float rotation;
	
	private BoxNode.Category category;
	private BoxNode boxNode;


	public Item(final BoxNode boxNode, BoxNode.Category category, int pattern)
	{
		this.category = category;
		this.boxNode = boxNode;
		
		TextureAtlas atlas = boxNode.getAtlas();
		
		// The atlas region is the lowercase category plus the pattern number, for example DOLL
		// with pattern 3 gives "doll3".
		setRegion(atlas.findRegion(category.toString().toLowerCase(Locale.US) + pattern));
		// The tilt is kept so that backToPlace can restore it after a drag straightens the item.
		rotation = MathUtils.random(-30f, 30f);
		setRotation(rotation);
		
		addListener(new InputListener()
		{
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Only the first pointer can drag an item.
				if (pointer > 0) return false;
				
				Sounds.JUMP.play(0.25f);
				
				toFront();
				// This cancels a fall or return that is still running, so it can't fight the drag.
				clearActions();
				addAction(Actions.rotateTo(0, 0.25f, Interpolation.swingOut));
				// x and y are local to the item, so adding them to the position and subtracting
				// half the size puts the item's centre under the finger.
				setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2);

				return true;
			}
			
			
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				super.touchDragged(event, x, y, pointer);
				
				toFront();
				setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2);
			}
			
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				
				// check if the item is dropped in a box
				if (event.getStageY() < 250)
				{
					if (event.getStageX() > 300 && event.getStageX() < 650)
					{
						// Touch is turned off so the item can't be picked out of the box.
						// backToPlace turns it back on if the box rejects the item.
						setTouchable(Touchable.disabled);
						Item.this.boxNode.putItem(Item.this);
						
						return;
					}
				}
				
				backToPlace();
			}
		});
	}
	
	
	public void setMapObject(RectangleMapObject obj)
	{
		Rectangle rect = obj.getRectangle();
		
		// This centres the sprite in the rectangle. For a rect x of 100 and width 80 with a
		// 40-wide sprite, posX = 100 + 40 - 20 = 120.
		posX = rect.x + rect.getWidth() / 2 - getWidth() / 2;
		posY = rect.y + rect.getHeight() / 2 - getHeight() / 2;
		
		setPosition(posX, posY);
	}
	
	
	public void fall()
	{
		addAction(Actions.moveTo(posX, posY, 1, Interpolation.bounceOut));
		addAction(Actions.sequence(
				Actions.delay(0.25f),
				Actions.run(new Runnable()
				{
					public void run()
					{
						Sounds.STEP.play(0.25f);
					}
				})
		));
	}
	
	
	public void backToPlace()
	{
		Sounds.LOSE_MELODIC.play(0.5f);
		
		setTouchable(Touchable.enabled);

		addAction(Actions.rotateTo(rotation, 0.5f, Interpolation.swingOut));
		addAction(Actions.sequence(
				Actions.moveTo(posX, posY, 0.5f, Interpolation.pow2Out),
				Actions.run(new Runnable()
				{
					public void run() 
					{
						// Once the item is home, drawing order is recomputed, and the 0.75 scale
						// applied inside a box is undone.
						boxNode.sortItems();						
					}
				}),
				Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut)
		));
	}
	
	
	public BoxNode.Category getCategory()
	{
		return category;
	}


	@Override
	public int compareTo(Item o)
	{
		// The difference is truncated to int, so items less than one unit apart in Y compare as
		// equal.
		return (int)(o.getY() - this.getY());
	}
}
