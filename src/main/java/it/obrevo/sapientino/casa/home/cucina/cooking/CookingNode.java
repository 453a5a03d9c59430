/*
 * Recipe minigame: a recipe is drawn at random and handed to the wolf, the child drags foods onto
 * the table, and the fifth food placed starts the check. Each drop comes in through checkFood,
 * which keeps onTableFoods and their draw order; checkRecipe then plays the preparation, compares
 * the food names with the recipe from Table, and either ends the screen or resets the foods.
 * showStartEffect gates the star particles over the table.
 */
package it.obrevo.sapientino.casa.home.cucina.cooking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.Sounds;

public class CookingNode extends ScreenNode<CookingScreen> {
	private TiledActor map;
	private Array<Food> foods;
	private Table table;
	private Array<Food> onTableFoods;
	private Array<String> foodNames;
	private String currentRecipe;
	private SpineActor preparation;
	private ActorSprite disaster;
	private Wolf wolf;
	private ActorSprite dish;
	/**
	 * Result of the last check, read later by the delayed runnables in checkRecipe.
	 */
	private boolean isRight;
	private boolean showStartEffect;
	private ParticleEffect startEffect;

	public CookingNode() {
		super("rooms/cucina/cooking/pack.atlas");

		ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
		addActor(bg);

		map = new TiledActor("rooms/cucina/cooking/map.tmx");

		foods = new Array<Food>();
		for (MapObject r : map.getObjects()) {
			// Map objects with a type property become the table (the last such object if there are
			// several); all others become draggable foods.
			if (!r.getProperties().containsKey("type")) {
				Food f = new Food(this, (RectangleMapObject) r);
				addActor(f);
				foods.add(f);
			} else
				table = new Table(this, (RectangleMapObject) r);
		}

		onTableFoods = new Array<Food>();
		foodNames = new Array<String>();
		// Picks one recipe key at random; it stays the same for the life of this node.
		currentRecipe = table.getRecipes().keys().toArray().random();

		preparation = new SpineActor("rooms/cucina/cooking/preparation/skeleton.atlas", "rooms/cucina/cooking/preparation/skeleton.json", 1f, false);
		preparation.setVisible(false);
		preparation.setPosition(table.getArea().x + 70, table.getArea().y + 75);
		addActor(preparation);

		disaster = new ActorSprite(atlas.findRegion("disaster"));
		disaster.setPosition(table.getArea().x + 50, table.getArea().y + 90);
		disaster.setVisible(false);
		addActor(disaster);

		wolf = new Wolf();
		wolf.setPosition(600, -110);
		addActor(wolf);
		wolf.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
			@Override
			public void run() {
				wolf.think(currentRecipe);
			}
		})));

		showStartEffect = true;

		startEffect = new ParticleEffect(assetManager.get("particle/little_star.p", ParticleEffect.class));
		// The first emitter spawns over the whole table area and is centred on it, shifted by 10
		// on each axis.
		startEffect.getEmitters().get(0).getSpawnWidth().setHigh(table.getArea().getWidth());
		startEffect.getEmitters().get(0).getSpawnHeight().setHigh(table.getArea().getHeight());
		startEffect.setPosition(table.getArea().getX() + (table.getArea().getWidth() / 2) + 10, table.getArea().getY() + (table.getArea().getHeight() / 2) + 10);
		startEffect.start();
	}

	public boolean checkFood(Food f) {
		boolean res = false;
		Rectangle t = table.getArea();
		// The drop point is the food's bottom centre; e.g. a 60-wide food at x=200, y=100 is
		// tested at (230, 100).
		if (t.contains(f.getX() + (f.getWidth() / 2), f.getY())) {
			// Identity check, so dropping the same food on the table again does not add it twice.
			if (!onTableFoods.contains(f, false))
				onTableFoods.add(f);

			orderTableFood();

			// Exactly five foods trigger the check, matching the five ingredients of every recipe
			// in Table.
			if (onTableFoods.size == 5)
				checkRecipe();

			res = true;
		} else if (onTableFoods.contains(f, false))
			onTableFoods.removeValue(f, false);

		return res;
	}

	/**
	 * Sorts highest y first (see Food.compareTo) and brings each to front in that order, so lower
	 * foods are drawn over higher ones.
	 */
	private void orderTableFood() {
		onTableFoods.sort();
		for (Food f : onTableFoods)
			f.toFront();
	}

	public void checkRecipe() {
		addAction(Actions.repeat(3, Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				Sounds.WHOOSH.play(0.5f);
				Sounds.APPEAR.play(0.25f);
			}
		}), Actions.delay(0.25f))));

		showStartEffect = false;

		// Blocks further drags while the preparation plays.
		setTouchable(Touchable.disabled);

		disaster.toFront();
		disaster.getColor().a = 1;
		disaster.setScale(0.5f);
		preparation.setVisible(true);
		preparation.toFront();
		preparation.setAnimation("animation", false, 0);

		// Foods are hidden but kept in onTableFoods so that a failed attempt can restore them.
		for (Food f : onTableFoods) {
			f.setVisible(false);
			foodNames.add(f.getName());
		}

		isRight = true;

		// Correct when every recipe ingredient is among the names; with five foods and five
		// distinct ingredients this means an exact match, in any order.
		Array<String> recipe = table.getRecipes().get(currentRecipe);
		for (String s : recipe)
			if (!foodNames.contains(s, false)) {
				isRight = false;
				break;
			}

		if (isRight) {
			// The recipe key is also the dish's region name; the dish is centred over the table
			// and stays hidden until revealed.
			dish = new ActorSprite(atlas.findRegion(currentRecipe));
			dish.setPosition(table.getArea().x + (table.getArea().getWidth() / 2) - dish.getWidth() / 2 + 5, table.getArea().getY() + 90);
			dish.setVisible(false);
			addActor(dish);
		}

		// Timeline: at 1 s the preparation hides and the result shows; at 2.5 s a wrong attempt
		// resets; at 4.5 s the effect returns and a right one ends the screen.
		addAction(Actions.sequence(Actions.delay(1), Actions.addAction(Actions.visible(false), preparation), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (isRight) {
					showStartEffect = true;

					wolf.positive();

					dish.setVisible(true);
					dish.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.25f), Actions.scaleTo(1, 1, 0.25f))));

					Sounds.SUCCESS_PLAYFUL.play(0.5f);
					Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
					Sounds.fadeDown();
				} else {
					wolf.negative();

					disaster.setVisible(true);
					disaster.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));

					Sounds.LOSE_02.play(0.5f);
				}
			}
		}), Actions.delay(1.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				if (!isRight) {
					setTouchable(Touchable.enabled);

					// init puts each food back at its map spot with a bounce, and both lists are
					// cleared so the next five drops start a fresh check.
					for (Food f : onTableFoods)
						f.init();
					onTableFoods.clear();
					foodNames.clear();

					disaster.addAction(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.fade), Actions.visible(false)));
				}
			}
		}), Actions.delay(2), Actions.run(new Runnable() {
			@Override
			public void run() {
				showStartEffect = true;

				if (isRight)
					screen.end();
			}
		})));
	}

	/**
	 * Only queues the assets; they must finish loading before the constructor runs, because it
	 * reads them.
	 */
	public static void load() {
		RenderContext.assetManager.load("rooms/cucina/cooking/pack.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/cucina/cooking/preparation/skeleton.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/cucina/cooking/balloon/skeleton.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/cucina/cooking/map.tmx", TiledMap.class);
	}

	@Override
	public void dispose() {
		RenderContext.assetManager.unload("rooms/cucina/cooking/pack.atlas");
		map.dispose();
		preparation.dispose();
		wolf.dispose();
		startEffect.dispose();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// The effect advances only while it is drawn, so it pauses whenever showStartEffect is
		// false.
		if (showStartEffect)
			startEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}
}
