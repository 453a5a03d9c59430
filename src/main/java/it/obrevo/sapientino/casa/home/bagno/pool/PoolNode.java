/*
 * A counting game. Three random colors get a target of 1 to 3 ducks, shown on the background
 * skeleton, and every other color has a target of 0. Ducks dropped in the pool are counted per
 * color. When all five counts match their targets, positive plays the win sequence and ends the
 * screen. When nine ducks are swimming without a match, negative frees them all and resets the
 * counts. The constructor drops in the generators, shows the balloon at 2.5 s and calls init at
 * 3.5 s, which enables touch.
 */
package it.obrevo.sapientino.casa.home.bagno.pool;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class PoolNode extends ScreenNode<PoolScreen> {

	public enum Colors{
		PURPLE, BLACK, PINK, RED, GREEN
	}
	
	private SpineActor bg;
	private ParticleEffect effect;
	private boolean showEffect;

	private ObjectMap<Colors, Integer> numbers;
	private ObjectMap<Colors, Integer> currentNumbers;

	private Array<Duck> swimmingDucks;

	public PoolNode() {
		super("rooms/bagno/pool/pack.atlas");

		effect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star.p", ParticleEffect.class));
		// The first emitter is widened to spawn stars over a 500 by 250 area around (600,450).
		effect.getEmitters().get(0).getSpawnHeight().setHigh(250);
		effect.getEmitters().get(0).getSpawnWidth().setHigh(500);
		effect.setPosition(600, 450);
		
		bg = new SpineActor("rooms/bagno/pool/bg/skeleton.atlas", "rooms/bagno/pool/bg/skeleton.json", 1) {
			
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// The effect advances by the frame delta only while it is drawn, so it is frozen
				// until positive sets showEffect.
				if(showEffect)
					effect.draw(batch, Gdx.graphics.getDeltaTime());
			}
		};
		bg.setPosition(-171, -79);
		bg.setAnimation("big_duck_loop", true, 0);

		addActor(bg);

		numbers = new ObjectMap<Colors, Integer>();
		currentNumbers = new ObjectMap<Colors, Integer>();
		for(int i=0;i<Colors.values().length;i++){
			final DuckGenerator duckGenerator = new DuckGenerator(this, Colors.values()[i]);
			// The generators sit at x = 160, 290, 420, 550 and 680.
			duckGenerator.setPosition(160 + i*130, 70);
			addActor(duckGenerator);
			// The delays are 1 s plus i/6, staggering the drops from 1 s to about 1.67 s.
			duckGenerator.addAction(sequence(delay(1 + i / 6f), run(new Runnable() {

				@Override
				public void run() {
					duckGenerator.init();
				}
			})));
		}
		
		swimmingDucks = new Array<Duck>();
		

		// Touch stays off until init runs at the end of the intro sequence.
		setTouchable(Touchable.disabled);

		addAction(sequence(delay(2.5f), run(new Runnable() {

			@Override
			public void run() {
				bg.setAnimation("balloon", false, 2);
				bg.addAnimation("balloon_waiting", true, 2, 0);
			}
		}), delay(1), run(new Runnable() {

			@Override
			public void run() {
				init();
				Sounds.FLOURISH.play(.25f);
			}
		})));
	}

	public void init() {
		setTouchable(Touchable.enabled);
		Array<Colors> tempColors = new Array<Colors>(Colors.values());
		for(Colors color : tempColors){
			numbers.put(color, 0);
		}
		// Both maps get a zero for all five colors before any count is read, so checkVictory and
		// the count updates always find a key.
		currentNumbers.putAll(numbers);
		tempColors.shuffle();
		// three random colors get a target count shown on the background
		for(int i=1;i<=3;i++){
			// Popping from the shuffled array picks three distinct colors.
			Colors color = tempColors.pop();
			int number = MathUtils.random(1, 3);
			numbers.put(color, number);
			
			bg.getSkeleton().setAttachment("duck_shape_0" + i, "duck_" + color.toString().toLowerCase(Locale.US) + "_shape_0" + i);
			// Slot letters a, b and c match the shape slots 01, 02 and 03.
			String n = i == 1 ? "a" : i == 2 ? "b" : "c";
			bg.getSkeleton().setAttachment("nr_" + n, "nr_0" + number + "_" + n);
		}
	}

	public void addDuck(final Duck duck){
		Sounds.SPLASH.play(.1f);
		// A swimming duck dragged and dropped inside the pool again is only laid out anew; its
		// count is not touched.
		if(swimmingDucks.contains(duck, true)){
			initDuckPos();
		}else{
			// The duck is still a child of its generator, so the generator's offset converts its
			// position into this node's coordinates before the duck is reparented.
			duck.setPosition(duck.getParent().getX() + duck.getX(), duck.getParent().getY() + duck.getY());
			addActor(duck);
			swimmingDucks.add(duck);
			duck.addAction(sequence(delay(.3f), run(new Runnable() {

				@Override
				public void run() {
					duck.setAnimation("animation", true, 0);
				}
			})));
			initDuckPos();

			int tempNumber = currentNumbers.get(duck.getDuckColor());
			currentNumbers.put(duck.getDuckColor(), tempNumber+1);


			if(checkVictory()){
				setTouchable(Touchable.disabled);
				addAction(sequence(delay(.5f), run(new Runnable() {

					@Override
					public void run() {
						positive();
					}
				})));
			}else if(swimmingDucks.size == 9){
				setTouchable(Touchable.disabled);
				bg.setAnimation("negative", false, 1);

				addAction(sequence(delay(1), run(new Runnable() {

					@Override
					public void run() {
						negative();	
					}
				}), touchable(Touchable.enabled)));
			}
		}
	}
	
	public void negative() {
		Sounds.LOSE_03.play(.5f);
		// Each freed duck fades out through reset; the list is cleared afterwards rather than
		// during the loop.
		for(Duck d : swimmingDucks)
			d.removeDuck();

		swimmingDucks.clear();
		for(Colors color : Colors.values())
			currentNumbers.put(color, 0);
	}

	public void positive() {
		showEffect = true;
		effect.reset();
		Sounds.SUCCESS_MAGIC.play(.5f);
		addAction(sequence(delay(1), run(new Runnable() {

			@Override
			public void run() {
				Sounds.SUCCESS_ORCHESTRAL.play(.5f);
				Sounds.fadeDown();
			}
		}), Actions.moveBy(-310 - RenderContext.xOffset, 0, 1, Interpolation.pow2Out), run(new Runnable() {

			@Override
			public void run() {
				bg.setAnimation("wolfpositive", false, 1);
				Sounds.SPLASH.play(.25f);
			}
		}), delay(3), run(new Runnable() {

			@Override
			public void run() {
				screen.end();
			}
		})));

	}

	public void removeDuck(final Duck duck){
		Sounds.LOSE_MELODIC.play(.5f);
		if(swimmingDucks.removeValue(duck, true)){

			initDuckPos();

			int tempNumber = currentNumbers.get(duck.getDuckColor());
			currentNumbers.put(duck.getDuckColor(), tempNumber-1);

			// Removing a duck can also complete a match, for example when it takes an extra duck
			// of one color back down to its target.
			if(checkVictory()){
				setTouchable(Touchable.disabled);
				addAction(sequence(delay(.5f), run(new Runnable() {

					@Override
					public void run() {
						positive();
					}
				})));
			}
		}
	}

	private void initDuckPos(){
		int size = swimmingDucks.size;
		for(int i=0;i<size;i++){
			// Ducks are spaced 100 apart and centred on x = 480, each at a random height between
			// 175 and 200. Example: with 3 ducks of width w, they go to 380 - w/2, 480 - w/2 and
			// 580 - w/2.
			swimmingDucks.get(i).addAction(moveTo(480 - swimmingDucks.get(i).getWidth()/2f - (size-1)*50 + i*100, MathUtils.random(175f, 200f), .5f, Interpolation.pow2Out));
		}
	}

	private boolean checkVictory(){
		// numbers holds all five colors, so the unpicked colors must stay at 0 for a win.
		for(Colors color : numbers.keys()){
			int target = numbers.get(color);
			int current = currentNumbers.get(color);
			if(current != target)
				return false;
		}
		return true;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
	}
	
	public static void load() {
		RenderContext.assetManager.load("rooms/bagno/pool/pack.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/bagno/pool/duck/skeleton.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/bagno/pool/bg/skeleton.atlas", TextureAtlas.class);
	}

	@Override
	public void dispose() {
		super.dispose();
		RenderContext.assetManager.unload("rooms/bagno/pool/pack.atlas");
		RenderContext.assetManager.unload("rooms/bagno/pool/duck/skeleton.atlas");
		bg.dispose();
		effect.dispose();
	}
}
