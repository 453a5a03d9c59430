/*
 * Runs a sequence puzzle: a row of six flower pictures, a three-picture pattern shown twice, drops
 * in with one slot replaced by an empty vase, and the player must grow the missing flower. Each
 * round offers the soil bag, then a choice of three seed packets, then the watering can, each in a
 * hand that slides in from the bottom left. Item calls back into hideHand and checkItem, and Vase
 * calls showSeeds, showWater and checkSeed. checkSeed ends the game on the right seed or restarts
 * the round through wrong and init.
 */
package it.obrevo.sapientino.casa.home.giardino.nature;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.characters.Rabbit;

import java.util.Locale;

public class NatureNode extends ScreenNode<NatureScreen>
{
	/**
	 * Kinds of draggable item; the names also name the skeleton folders that load queues and Vase
	 * reads.
	 */
	public enum Items
	{
		BAG,
		SEEDS,
		WATERINGCAN
	};
	/**
	 * Flower species; the lowercased name picks atlas regions and skins, and the name as-is names
	 * the flower skeleton folder.
	 */
	public enum Seeds
	{
		ANEMONE,
		DAFFODIL,
		DAISY,
		ORCHID,
		TULIP
	}
	
	private SpineActor bg;
	private Vase vase;
	
	/**
	 * The species hidden behind vaseToFind, which the player must plant.
	 */
	private Seeds seedToFind;
	private ActorSprite vaseToFind;
	
	private Group handGroup;
	private ActorSprite hand;
	private Item soil;
	private Item can;
	private Array<Item> currentSeeds;
	private Item currentItem;
	/**
	 * True while the three packets are in play, so a missed drop returns all of them rather than
	 * currentItem alone.
	 */
	private boolean showSeeds;
	private Seeds currentSeed;
	private boolean guessed;

	private Rabbit rabbit;
	private ActorSprite questionMark;
	private ParticleEffect positiveEffect;
	
	public NatureNode()
	{
		super("rooms/giardino/nature/pack.atlas");
		
		bg = new SpineActor("rooms/giardino/nature/SEA/skeleton.atlas", "rooms/giardino/nature/SEA/skeleton.json", 1.f);
		bg.setPosition(-24, -18);
		bg.setAnimation("animation", true, 0);
		bg.setTouchable(Touchable.disabled);
		addActor(bg);
		
		createSequence();
		
		vase = new Vase(this);
		vase.setPosition(330, 25);
		addActor(vase);
		
		handGroup = new Group();
		handGroup.setPosition(-500, -300);
		addActor(handGroup);
		
		hand = new ActorSprite(atlas.findRegion("hand"));
		handGroup.addActor(hand);
		
		soil = new Item(this, Items.BAG, null);
		can = new Item(this, Items.WATERINGCAN, null);
		
		// init waits 5 s so the picture row, whose last drop ends after 4 s, has settled first.
		addAction(Actions.sequence(Actions.delay(5), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				init();
			}
		})));
		
		rabbit = new Rabbit(0.5f);
		rabbit.setPosition(590, -50);
		rabbit.waiting();
		addActor(rabbit);
		
		questionMark = new ActorSprite(atlas.findRegion("question_mark"));
		
		positiveEffect = new ParticleEffect(assetManager.get("particle/little_star_short.p", ParticleEffect.class));
	}

	private void createSequence()
	{
		Array<Seeds> values = new Array<Seeds>(Seeds.values());
		values.shuffle();
		
		Array<Seeds> sequence = new Array<Seeds>();
		
		// Half the time the pattern reuses one species, as A A B or A B B; otherwise it has three
		// different species.
		if(MathUtils.randomBoolean())
		{
			Array<Seeds> dups = new Array<Seeds>();
			dups.addAll(values.pop(), values.pop());
			if(MathUtils.randomBoolean())
				sequence.addAll(dups.get(0), dups.get(0), dups.get(1));
			else
				sequence.addAll(dups.get(0), dups.get(1), dups.get(1));
		}
		else
		{
			sequence.addAll(values.pop(), values.pop(), values.pop());
		}
		
		// Appends the pattern to itself, giving six entries, e.g. A A B A A B.
		sequence.addAll(sequence);
		
		int i = 0;
		
		// The range is inclusive, so the hidden slot is never the first or last of the six.
		int rndIndex = MathUtils.random(1, 4);
		
		for(Seeds s : sequence)
		{
			ActorSprite seed;
			
			if(i == rndIndex)
			{
				seed = new ActorSprite(atlas.findRegion("vase_empty_small"));
				
				vaseToFind = seed;
				seedToFind = s;
			}
			else
			{
				seed = new ActorSprite(atlas.findRegion(s.toString().toLowerCase(Locale.US) + "_small"));
			}
			
			// Slot i sits at x = 200 + 100i, so slot 3 is at 500; it starts above its final place
			// and drops 300 units.
			seed.setPosition(200 + i * 100, 910 - seed.getHeight());
			
			// The drops are staggered by half a second: slot 0 after 1 s, slot 5 after 3.5 s.
			seed.addAction(Actions.sequence(Actions.delay(1 + (i/2f)), Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					Sounds.COUNTER.play(0.5f);
				}
			}), Actions.moveBy(0, -300, 0.5f, Interpolation.pow2Out)));

			addActor(seed);
			
			i++;
		}
	}
	
	public void init()
	{
		vase.init();
		showSoil();
	}
	
	public void showSoil()
	{
		showHand(soil);
	}
	
	public void showSeeds()
	{
		showSeeds = true;
		
		// A new list each round holds the right packet plus two others drawn without repeats,
		// shuffled so the right one can be in any of the three places.
		currentSeeds = new Array<Item>();
		currentSeeds.add(new Item(this, Items.SEEDS, seedToFind));
		
		Array<Seeds> values = new Array<Seeds>(Seeds.values());
		values.removeValue(seedToFind, false);
		values.shuffle();

		currentSeeds.add(new Item(this, Items.SEEDS, values.pop()));
		currentSeeds.add(new Item(this, Items.SEEDS, values.pop()));
		
		currentSeeds.shuffle();
		
		showHand(currentSeeds);

		addActor(questionMark);
		questionMark.clearActions();
		// Marks the empty vase slot until a packet is planted.
		questionMark.setPosition(vaseToFind.getX() + 25, vaseToFind.getY() + 90);
		questionMark.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.25f), Actions.scaleTo(1f, 1f, 0.25f))));
	}

	public void showWater()
	{
		// Removes the packets still in the hand; the planted one is already fading out on its own.
		for(Item s : currentSeeds)
			s.remove();
		
		showSeeds = false;
		showHand(can);
	}

	/**
	 * Offers again whatever was being played after a missed drop.
	 */
	private void showHand()
	{
		if(showSeeds)
			showHand(currentSeeds);
		else
			showHand(currentItem);
	}
	
	private void showHand(Item item)
	{
		currentItem = item;
		
		Sounds.DWEEP.play(0.5f);
		Sounds.APPEAR.play(0.25f);
		
		// Centres the item at (325, 325) in the hand; scale and alpha are reset because a drag
		// scales it to 1.1 and a played item fades out, and the bag and can are reused every
		// round.
		item.setPosition(325 - item.getWidth()/2, 325 - item.getHeight()/2);
		item.setScale(1);
		item.getColor().a = 1;
		// checkItem disabled touch on the drop, so it is turned back on here.
		item.setTouchable(Touchable.enabled);
		handGroup.addActor(item);
		
		handGroup.clearActions();
		handGroup.addAction(Actions.moveTo(RenderContext.xOffset - 125, -75, 1, Interpolation.pow2Out));
	}
	
	/**
	 * Expects exactly three items, fanned left to right with the outer two tilted by 10 degrees.
	 */
	private void showHand(Array<Item> items)
	{
		Sounds.DWEEP.play(0.5f);
		Sounds.APPEAR.play(0.25f);
		
		items.get(0).setPosition(225 - items.get(0).getWidth()/2, 275 - items.get(0).getHeight()/2);
		items.get(0).setRotation(10);
		items.get(1).setPosition(300 - items.get(1).getWidth()/2, 290 - items.get(1).getHeight()/2);
		items.get(2).setPosition(375 - items.get(2).getWidth()/2, 275 - items.get(2).getHeight()/2);
		items.get(2).setRotation(-10);
		
		for(Item i : items)
		{
			i.getColor().a = 1;
			i.setTouchable(Touchable.enabled);
			handGroup.addActor(i);
		}
		
		handGroup.clearActions();
		handGroup.addAction(Actions.moveTo(RenderContext.xOffset - 125, -75, 1, Interpolation.pow2Out));
	}

	public void hideHand()
	{
		handGroup.clearActions();
		// Slides the hand back to its starting spot, off screen.
		handGroup.addAction(Actions.moveTo(-500, -300, 1, Interpolation.pow2Out));
	}

	public boolean checkItem(final Item item)
	{
		boolean right = true;
		
		item.setTouchable(Touchable.disabled);
		
		// Hit test at the bottom centre of the dropped item; the drop counts only when the actor
		// found there is a direct child of the vase.
		Actor hit = hit(item.getX() + item.getWidth()/2, item.getY(), true);
		
		if(hit != null && hit.getParent() == vase)
		{
			Sounds.SUCCESS_GLOSSY.play(0.5f);
			
			item.addAction(Actions.sequence(Actions.fadeOut(1, Interpolation.fade), Actions.removeActor()));
			
			// The vase reacts half a second later; a packet first sets currentSeed and the seed
			// skin so the vase shows the chosen species.
			addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					if(item.getType() == Items.SEEDS)
					{
						currentSeed = item.getSeed();
						questionMark.remove();
						vase.setSeed(currentSeed);
					}
					
					vase.animate(item);
				}
			})));
		}
		else
		{
			// On a miss, showHand turns touch back on and slides the hand in again.
			Sounds.LOSE_MELODIC.play(0.5f);
			showHand();
			right = false;
		}
		
		return right;
	}

	public void checkSeed()
	{
		if(seedToFind.equals(currentSeed))
			guessed = true;
		
		// The flower grows 2.5 s after watering starts, and the outcome follows 2.5 s after that.
		addAction(Actions.sequence(Actions.delay(2.5f), Actions.run(new Runnable()
		{
			
			@Override
			public void run()
			{
				vase.growFlower(currentSeed);
			}
		}), Actions.delay(2.5f), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				if(guessed)
					end();
				else
					wrong();
			}
		})));
	}

	/**
	 * Flashes the empty vase red and restarts the round from the soil bag after 1.5 s; the picture
	 * row and seedToFind stay the same.
	 */
	public void wrong()
	{
		rabbit.negative();
		rabbit.addAnimation("waiting", true, 0, 1.5f);
		Sounds.LOSE_02.play(0.5f);
		vaseToFind.clearActions();
		vaseToFind.setScale(0.9f);
		vaseToFind.addAction(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut));
		vaseToFind.addAction(Actions.sequence(Actions.color(Color.RED, 0.25f), Actions.delay(0.5f), Actions.color(Color.WHITE, 0.25f)));
		addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				init();
			}
		})));
	}

	/**
	 * Shows the hidden picture, bursts stars over it and calls screen.end 4 s later.
	 */
	public void end()
	{
		rabbit.end();
		Sounds.SUCCESS_MAGIC.play(0.5f);
		vaseToFind.setRegion(atlas.findRegion(seedToFind.toString().toLowerCase(Locale.US) + "_small"));
		vaseToFind.clearActions();
		vaseToFind.setScale(0.9f);
		vaseToFind.addAction(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut));
		positiveEffect.setPosition(vaseToFind.getX() + vaseToFind.getWidth()/2, vaseToFind.getY() + vaseToFind.getHeight()/2);
		positiveEffect.start();
		
		addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
				Sounds.fadeDown();
			}
		}), Actions.delay(3.5f), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				screen.end();
			}
		})));
	}

	/**
	 * Queues the node atlas and every skeleton atlas by folder name, e.g.
	 * rooms/giardino/nature/TULIP/skeleton.atlas; dispose unloads the same set.
	 */
	public static void load()
	{
		RenderContext.assetManager.load("rooms/giardino/nature/pack.atlas", TextureAtlas.class);
		for(Seeds s : Seeds.values())
			RenderContext.assetManager.load("rooms/giardino/nature/" + s.toString() + "/skeleton.atlas", TextureAtlas.class);
		for(Items i : Items.values())
			RenderContext.assetManager.load("rooms/giardino/nature/" + i.toString() + "/skeleton.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/giardino/nature/SEA/skeleton.atlas", TextureAtlas.class);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		
		// The effect is drawn after the children so it shows on top, and it advances by the frame
		// time here rather than in act.
		positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		
		assetManager.unload("rooms/giardino/nature/pack.atlas");
		for(Seeds s : Seeds.values())
			assetManager.unload("rooms/giardino/nature/" + s.toString() + "/skeleton.atlas");
		for(Items i : Items.values())
			RenderContext.assetManager.unload("rooms/giardino/nature/" + i.toString() + "/skeleton.atlas");
		RenderContext.assetManager.unload("rooms/giardino/nature/SEA/skeleton.atlas");
		
		// This also drops the cutting listener that Vase may have added to the stage root.
		RenderContext.stage.getRoot().clearListeners();
		
		vase.dispose();
		positiveEffect.dispose();
	}
}
