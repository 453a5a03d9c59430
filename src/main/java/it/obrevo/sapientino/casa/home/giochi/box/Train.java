/*
 * Carries a row of category boxes across the screen, one box per category in random order, plus a
 * final "wolf" box. init brings the first box into place, and putItem collects three items into
 * the current box. A correct box triggers next, which slides the row one box along; a wrong one
 * ejects the misplaced items. When next reaches the wolf box it plays positive, which calls
 * BoxNode.end. A star particle effect is drawn while a box is open.
 */
package it.obrevo.sapientino.casa.home.giochi.box;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Train extends Group
{
	private boolean showEffect;
	private ParticleEffect effect;
	private BoxNode boxNode;
	
	private Array<Box> boxes;
	private Array<BoxNode.Category> sequence;
	private BoxNode.Category currentCategory;
	private Box currentBox;
	
	
	public Train(BoxNode boxNode)
	{
		this.boxNode = boxNode;
		
		TextureAtlas atlas = boxNode.getAtlas();
		
		effect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star.p", ParticleEffect.class));
		// Only the first emitter's spawn area is widened.
		effect.getEmitters().get(0).getSpawnWidth().setHigh(200);
		effect.getEmitters().get(0).getSpawnHeight().setHigh(75);
		effect.setPosition(480, 200);
		
		sequence = new Array<BoxNode.Category>(BoxNode.Category.values());
		sequence.shuffle();
		
		boxes = new Array<Box>();
		
		for (int i = 0; i < sequence.size; i++)
		{
			ActorSprite rope = new ActorSprite(atlas.findRegion("rope"));
			rope.setPosition((i + 1) * 250 - 10, 10);
			addActor(rope);
					
			Box box = new Box(sequence.get(i).toString().toLowerCase(Locale.US));
			// Boxes are spaced 250 apart along the train, with a rope at each gap, and the wolf
			// box sits after the five category boxes.
			box.setX(i * 250);
			addActor(box);
			
			boxes.add(box);
		}
		
		Box lastBox = new Box("wolf");
		lastBox.setX(sequence.size * 250);
		addActor(lastBox);
		boxes.add(lastBox);
		
		// Both arrays are reversed so that pop returns them in placement order, keeping each
		// popped box in step with its category.
		boxes.reverse();
		sequence.reverse();
	}
	
	
	public void init()
	{
		// After init, five boxes and four categories remain.
		currentBox = boxes.pop();
		currentCategory = sequence.pop();

		addAction(Actions.sequence(
				Actions.moveTo(300, 0, 1.5f, Interpolation.pow2Out),
				Actions.run(new Runnable()
				{
					public void run()
					{
						currentBox.open();
					}
				})
		));
	}


	public void next()
	{
		showEffect = false;
		currentBox = boxes.pop();
		Sounds.SUCCESS.play(0.5f);
		
		// The fifth call to next pops the wolf box after the categories have run out, so the
		// current category is left unchanged.
		if (sequence.size != 0) currentCategory = sequence.pop();

		// Each step shifts the train left by the box spacing, so the next box takes the spot at
		// train x 300 where the previous one stood.
		addAction(Actions.sequence(
				Actions.moveBy(-250, 0, 1, Interpolation.swing),
				Actions.run(new Runnable()
				{
					public void run()
					{
						// With no boxes left, the current box is the wolf box, so the game
						// finishes instead of opening it.
						if (boxes.size != 0) currentBox.open();
						else currentBox.positive();
					}
				})
		));
	}
	
	
	public void putItem(Item item)
	{
		currentBox.addItem(item);
			
		// A box is judged when it holds three items. Touch is disabled so no fourth item can be
		// dropped before the box is judged.
		if (currentBox.items.size == 3)
		{
			boxNode.setTouchable(Touchable.disabled);
			
			if (checkBox())
			{
				addAction(Actions.sequence(
						Actions.delay(1),
						Actions.run(new Runnable()
						{
							public void run() 
							{
								next();						
							}
						})
				));
			}
			
			else 
			{
				addAction(Actions.sequence(
						Actions.delay(1),
						Actions.run(new Runnable()
						{
							public void run() 
							{
								// Only the items of the wrong category leave the box. The correct
								// ones stay, and the emptied slots take new items.
								currentBox.empty();						
							}
						})
				));					
			}
		}
	}


	public boolean checkBox()
	{
		for (Item item : currentBox.items)
		{
			if (item.getCategory() != currentCategory) return false;
		}
		
		return true;
	}


	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		
		// The effect is advanced by the frame delta as it is drawn, so it only runs while
		// showEffect is set.
		if (showEffect) effect.draw(batch, Gdx.graphics.getDeltaTime());
	}
	
	
	public void dispose() 
	{
		effect.dispose();
	}
	
	
	private class Box extends Group
	{
		private String name;
		
		private SpineActor box;
		
		private DelayedRemovalArray<Item> items;
		private Array<Group> nodes;
		
		private Vector2 stagePos;
		
		public Box(String name)
		{
			this.name = name;

			box = new SpineActor("rooms/giochi/box/boxes/skeleton.atlas", "rooms/giochi/box/boxes/skeleton.json", 1, false);
			box.getSkeleton().setSkin(name);
			addActor(box);
			
			nodes = new Array<Group>();
			
			for (int i = 0; i < 3; i++)
			{
				Group node = new Group();
				// The three slots sit at x 55, 80 and 105. addItem uses the first slot that has no
				// child.
				node.setPosition((i + 1) * 25 + 30, 90);
				addActor(node);
				nodes.add(node);
			}
			
			items = new DelayedRemovalArray<Item>();
			
			stagePos = new Vector2();
		}
		
		
		public void open()
		{
			Sounds.DOOR.play(0.5f);
			boxNode.setTouchable(Touchable.enabled);
			box.setAnimation("open", false, 0);
			effect.reset();
			showEffect = true;
		}
		
		
		public void addItem(Item item)
		{
			for (Group node : nodes)
			{
				if (node.hasChildren()) continue;
				
				item.setPosition(node.getX() - item.getWidth() / 2, node.getY() - item.getHeight() / 2 + 50);
				node.addActor(item);
				// The slot is sent behind the box skeleton so the item looks as if it is inside
				// the box.
				node.toBack();
				
				items.add(item);
				
				item.addAction(Actions.sequence(
						Actions.scaleTo(0.75f, 0.75f, 0.25f, Interpolation.swingOut),
						Actions.run(new Runnable()
						{
							public void run() 
							{
								Sounds.TRILL.play(0.5f);
							}
						}),
						Actions.moveBy(0, -50, 0.5f, Interpolation.pow2Out)
				));
				
				break;
			}
		}
		
		
		public void empty()
		{
			boxNode.setTouchable(Touchable.enabled);
			
			// begin and end defer removeValue until the loop finishes, so the array can be changed
			// while it is iterated.
			items.begin();
			
			for (Item item : items)
			{				
				// The box name is the lowercase category it was built from, so this matches the
				// items against the current category.
				if (! item.getCategory().toString().toLowerCase(Locale.US).equals(name))
				{
					stagePos.set(item.getX(), item.getY());
					// The position is turned into stage coordinates before the item is moved from
					// the slot back onto BoxNode, and backToPlace later restores its scale to 1.
					item.getParent().localToStageCoordinates(stagePos);
					
					item.setPosition(stagePos.x, stagePos.y);
					boxNode.addActor(item);
					
					item.backToPlace();
					
					items.removeValue(item, false);		
				}
			}
			
			items.end();
		}
		
		
		public void positive()
		{
			box.setAnimation("positive", false, 0);
			effect.reset();
			showEffect = true;

			boxNode.end();
		}
	}
}
