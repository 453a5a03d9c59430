/*
 * Runs a sorting game in which fifteen items fall onto the floor and the player drags them, three
 * at a time, into the box carried by a Train. The constructor lays items out from the Tiled map,
 * fixes their drawing order and hides them above the screen. After one second startGame drops them
 * and then brings the train in. Item drops go to the Train through putItem, and the Train calls
 * end when the last box is reached. Touch stays disabled on this node until the Train opens a box.
 */
package it.obrevo.sapientino.casa.home.giochi.box;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.Sounds;

public class BoxNode extends ScreenNode<BoxScreen>
{
	public enum Category { COMIC, DOLL, PELUCHE, SAILOR, TOY }
	
	private Array<Item> items;
	private Array<Category> categories;
	private Array<Item> tempItems;
	
	private Train train;


	public BoxNode()
	{
		super("rooms/giochi/box/pack.atlas");
		
		// BG
		ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
		addActor(bg);
		
		train = new Train(this);
		train.setPosition(960, 10);
		train.setTouchable(Touchable.disabled);
		addActor(train);
		
		TiledActor map = new TiledActor("rooms/giochi/box/map.tmx");
		MapObjects objects = map.getObjects();		
		
		items = new Array<Item>();
		categories = new Array<Category>(Category.values());
		IntArray temp = new IntArray();
		
		for (Category category : categories)
		{
			// Each category gets three distinct pattern numbers out of 1 to 5, popped from a fresh
			// shuffle, so five categories give 15 items.
			temp.clear();
			temp.addAll(1, 2, 3, 4, 5);
			temp.shuffle();
			
			for (int i = 1; i <= 3; i++)
			{
				Item item = new Item(this, category, temp.pop());
				addActor(item);
				items.add(item);
			}
		}
		
		items.shuffle();
		
		for (int i = 0; i < items.size; i++)
		{
			// Item i takes map object i, so the map must hold at least 15 objects and each one
			// must be a RectangleMapObject, or the cast fails.
			items.get(i).setMapObject((RectangleMapObject)objects.get(i));
		}
		
		// sort from background to foreground
		tempItems = new Array<Item>(items);
		// compareTo orders items by descending Y. With items at y 300 and y 100, the 300 item
		// comes first, so sortItems brings it forward first and the lower item ends up drawn on
		// top.
		tempItems.sort();
		sortItems();
		
		// The items are parked above the view so that fall can bounce them down to their stored
		// home positions. The second shuffle randomises the order in which they fall.
		for (Item item : items) item.setY(600);
		items.shuffle();
		
		setTouchable(Touchable.disabled);
		
		addAction(Actions.sequence(
				Actions.delay(1),
				Actions.run(new Runnable()
				{
					public void run()
					{
						startGame();
					}
				})
		));
	}


	public void startGame()
	{
		Sounds.FLOURISH_SMOOTH.play(0.5f);
		
		for (int i = 0; i < items.size; i++)
		{
			final Item item = items.get(i);
			
			item.addAction(Actions.sequence(
					Actions.delay(i/10.0f),
					Actions.run(new Runnable()
					{
						public void run()
						{
							item.fall();
						}
					})
			));
		}
		
		addAction(Actions.sequence(
				Actions.delay(1.5f),
				Actions.run(new Runnable()
				{
					public void run()
					{
						train.init();
					}
				})
		));
	}


	public void sortItems()
	{
		// sort actors from background to foreground
		for (Item item : tempItems) item.toFront();
		// The train goes last so that items on the floor never cover it.
		train.toFront();
	}


	public void putItem(Item item)
	{
		train.putItem(item);
	}

	public void end()
	{
		Sounds.fadeDown();
		Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
		
		// The delay gives the success sound time to play before the screen ends.
		addAction(Actions.sequence(
				Actions.delay(3.5f),
				Actions.run(new Runnable()
				{
					public void run()
					{
						screen.end();
					}
				})
		));
	}
	
	public static void load()
	{
		RenderContext.assetManager.load("rooms/giochi/box/pack.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/giochi/box/boxes/skeleton.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/giochi/box/map.tmx", TiledMap.class);	
	}

	
	@Override
	public void dispose()
	{
		super.dispose();
		RenderContext.assetManager.unload("rooms/giochi/box/pack.atlas");
		RenderContext.assetManager.unload("rooms/giochi/box/boxes/skeleton.atlas");
		RenderContext.assetManager.unload("rooms/giochi/box/map.tmx");
		
		train.dispose();
	}
}
