/*
 * Shows the vase where each round plays out: a soil-bag skeleton always shown, seed and
 * watering-can skeletons added when used, and a flower skeleton built per round.
 * NatureNode.checkItem drives animate. The bag starts the cutting swipe, whose success calls
 * showSeeds; packets lead to showWater after one second; the can calls checkSeed. The inner
 * InputCut listener sits on the stage while the bag waits to be cut, and act runs its timer every
 * frame. A sparkle drawn above the vase shows until watering starts.
 */
package it.obrevo.sapientino.casa.home.giardino.nature;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.SpineActor;
import it.jaldator.utils.swipe.SwipeHandler;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Vase extends Group
{
	/**
	 * True once the swipe has cut the bag; InputCut then rejects new touches.
	 */
	private boolean bagCut;
	private boolean showEffect;
	
	private SpineActor soil;
	private SpineActor water;
	private SpineActor seeds;
	private SpineActor flower;
	
	private SwipeHandler swipeHandler;
	private InputCut inputCut;
	
	private NatureNode natureNode;
	
	private ParticleEffect effect;
	
	public Vase(NatureNode natureNode)
	{
		this.natureNode = natureNode;
		soil = new SpineActor("rooms/giardino/nature/BAG/skeleton.atlas", "rooms/giardino/nature/BAG/skeleton.json", 1.f, false);
		addActor(soil);
		
		water = new SpineActor("rooms/giardino/nature/WATERINGCAN/skeleton.atlas", "rooms/giardino/nature/WATERINGCAN/skeleton.json", 1.f, false);
		water.setX(-75);
		
		seeds = new SpineActor("rooms/giardino/nature/SEEDS/skeleton.atlas", "rooms/giardino/nature/SEEDS/skeleton.json", 1.f, false);
		seeds.setX(125);
		
		swipeHandler = RenderContext.swipeHandler;
		
		inputCut = new InputCut();
		
		effect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star.p", ParticleEffect.class));
		// Makes the sparkles spawn across the width of the bag.
		effect.getEmitters().get(0).getSpawnWidth().setHigh(soil.getWidth());
	}
	
	public void init()
	{
		showEffect = true;
		inputCut.init();
		// Puts the bag back in its uncut pose and drops the previous round's flower.
		soil.getSkeleton().setToSetupPose();
		if(flower != null)
			flower.remove();
	}

	public void animate(Item item)
	{
		switch (item.getType())
		{
			case BAG:
				soil.setAnimation("waiting", true, 0);
				// The listener goes on the stage so a swipe anywhere on screen is seen, in stage
				// coordinates.
				RenderContext.stage.addListener(inputCut);
				break;
			case SEEDS:
				addActor(seeds);
				seeds.getSkeleton().setToSetupPose();
				seeds.setAnimation("animation", false, 0);
				addAction(Actions.sequence(Actions.delay(0.75f), Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						Sounds.TRILL.play(0.5f);
					}
				}), Actions.delay(0.25f), Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						Vase.this.natureNode.showWater();
					}
				})));
				break;
			case WATERINGCAN:
				addActor(water);
				water.getSkeleton().setToSetupPose();
				water.setAnimation("animation", false, 0);
				// checkSeed is called as watering starts; its own delays time the flower and the
				// outcome.
				natureNode.checkSeed();
				showEffect = false;
				addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						Sounds.LIQUID.play(0.25f);
					}
				})));
				break;
		}
	}

	public void setSeed(NatureNode.Seeds seed)
	{
		seeds.getSkeleton().setSkin(seed.toString().toLowerCase(Locale.US));
	}
	
	public void growFlower(NatureNode.Seeds seed)
	{
		flower = new SpineActor("rooms/giardino/nature/" + seed.toString() + "/skeleton.atlas", "rooms/giardino/nature/" + seed.toString() + "/skeleton.json", 1.f, false);
		flower.setAnimation("bloom", false, 0);
		addActor(flower);
		addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				Sounds.FLOURISH_ALERT.play(0.5f);
			}
		})));
		
		// Sets the horizontal offset of each species' flower inside the vase.
		switch (seed)
		{
			case ANEMONE:
				flower.setX(175);
				break;
			case DAFFODIL:
				flower.setX(50);
				break;
			case DAISY:
				flower.setX(175);
				break;
			case ORCHID:
				flower.setX(150);
				break;
			case TULIP:
				flower.setX(150);
				break;
		}
		
		// Seeds and water are taken off so the next round adds them again.
		removeActor(seeds);
		removeActor(water);
	}
	
	private void cutBag()
	{
		bagCut = true;
		soil.setAnimation("cut", false, 0);
		Sounds.ZIP.play(0.5f);
		
		addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				Sounds.STEP.play(0.5f);
			}
		}), Actions.delay(0.25f), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				// Removes the cutting listener from the stage root before the seed choice appears.
				RenderContext.stage.getRoot().clearListeners();
				natureNode.showSeeds();
			}
		})));
	}

	/**
	 * Detects a swipe that starts in the band 200 < y < 300 left of x = 480 and, moving right,
	 * reaches x > 500 within 0.5 s; e.g. down at (400, 250) and dragged to (520, 260) after 0.2 s
	 * cuts the bag.
	 */
	private class InputCut extends InputListener
	{
		private float oldX;
		private float velocityX;
		private float time;
		private boolean canCut;
		/**
		 * True when no gesture is being timed: before any touch, or once 0.5 s have passed.
		 */
		private boolean isCut;
		
		public void init()
		{
			// Starts idle so update times nothing before the first touch.
			isCut = true;
			bagCut = false;
		}
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
		{
			boolean result = true;
			
			swipeHandler.touchDown((int)x, (int)y, pointer, button);
			
			oldX = x;
			time = 0;
			isCut = false;
			if(x < 480 && y > 200 && y < 300)
				canCut = true;
			else
				canCut = false;
			
			// Once the bag is cut, returning false stops this listener from getting the rest of
			// the touch.
			if(bagCut)
				result = false;
			
			return result;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer)
		{
			if(canCut && !isCut)
			{
				//VELOCITY
				velocityX = (x - oldX)/time;
				
				if(!bagCut && velocityX > 0 && y > 200 && y < 300 && x > 500)
					cutBag();
			}
			
			if(!isCut)
				swipeHandler.touchDragged((int)x, (int)y, pointer);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button)
		{
			swipeHandler.touchUp((int)x, (int)y, pointer, button);
		}
		
		public void update()
		{
			if(!isCut)
			{
				time += Gdx.graphics.getDeltaTime();
				if(time > 0.5f)
			    {
			        isCut = true;
			        // Closes the gesture after half a second and stops the swipe trail.
			        swipeHandler.isDrawing = false;
                }
			}
		}
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		inputCut.update();
		
		// Keeps the sparkles over the vase as it moves.
		effect.setPosition(getX() + 175, getY() + 150);
	}
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		
		if(showEffect)
			effect.draw(batch, Gdx.graphics.getDeltaTime());
	}
	
	public void dispose()
	{
		effect.dispose();
	}
}
