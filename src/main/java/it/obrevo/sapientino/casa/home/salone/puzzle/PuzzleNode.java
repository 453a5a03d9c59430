/*
 * Builds the puzzle screen: background, tile box, the Puzzle board and a frame drawn over it, plus
 * a shuffled list of Tiles read from puzzle.json. A wolf arm brings tiles one at a time to four
 * table places; the first four arrive a second apart while input stays disabled. Each accepted
 * drop calls addTile for the freed place, and the box sprite empties in steps as tiles run out.
 * endGame shows the wolf, switches lights on and ends the screen. load must run, and its assets
 * finish loading, before the constructor, which reads the static id and fetches the atlases.
 */
package it.obrevo.sapientino.casa.home.salone.puzzle;

import box2dLight.DirectionalLight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.characters.Wolf;

public class PuzzleNode extends ScreenNode<PuzzleScreen> {

	/**
	 * Set by load and read by the constructor and by dispose, so dispose must run before load
	 * picks another id.
	 */
	private static int id;

	private Array<Tile> tiles;
	private ActorSprite bg;
	private Puzzle puzzle;
	private ActorSprite frame;

	private Arm wolfArm;

	private TextureAtlas stuffAtlas;

	private ActorSprite box;

	private Wolf wolf;

	public PuzzleNode() {
		super("rooms/salone/puzzle/puzzle" + id + "/pack.atlas");

		tiles = new Array<Tile>();

		stuffAtlas = assetManager.get("rooms/salone/puzzle/stuff/pack.atlas", TextureAtlas.class);

		bg = new ActorSprite(stuffAtlas.findRegion("bg"));
		addActor(bg);

		box = new ActorSprite(stuffAtlas.findRegion("box1"));
		box.setPosition(975 - box.getWidth(), -15);
		addActor(box);

		puzzle = new Puzzle(this);
		puzzle.setPosition(107, 57);
		addActor(puzzle);

		frame = new ActorSprite(stuffAtlas.findRegion("frame"));
		frame.setPosition(76, 26);
		addActor(frame);

		JsonReader jsonReader = new JsonReader();
		// The layout file is shared by every puzzle id; only the atlas changes.
		JsonValue jsonMap = jsonReader.parse(Gdx.files.internal("rooms/salone/puzzle/puzzle.json"));
		float dimension = jsonMap.get("dimension").asFloat();

		// parsing dei tiles::
		JsonValue jsonTiles = jsonMap.get("tiles");
		for (JsonValue jsonTile : jsonTiles) {
			String id = jsonTile.get("id").asString();
			TextureRegion region = atlas.findRegion("pz" + id);

			float x = jsonTile.get("x").asFloat();
			// JSON y counts from the top, so it is flipped to y-up. With dimension 400, a JSON y
			// of 0 and a region 100 high, y is 300, so the tile's top edge sits on the board's top
			// edge.
			float y = dimension - jsonTile.get("y").asFloat() - region.getRegionHeight();

			// Tiles are not on stage yet; the arm adds them when delivered. They use scale 0.6
			// while they sit on the table.
			Tile tile = new Tile(puzzle, region, id, x, y, 0.6f);
			tile.setInTableScale();
			tiles.add(tile);
		}
		// Shuffling makes pop deliver the pieces in random order.
		tiles.shuffle();

		wolfArm = new Arm();
		wolfArm.setVisible(false);
		addActor(wolfArm);

		// The four runs fire at 1, 2, 3 and 4 s, and input is re-enabled when place 4 is
		// requested.
		setTouchable(Touchable.disabled);
		for (int i = 0; i < 4; i++) {
			final int place = i + 1;
			addAction(Actions.sequence(Actions.delay(i + 1), Actions.run(new Runnable() {
				public void run() {
					addTile(place);
					if (place == 4)
						setTouchable(Touchable.enabled);
				}
			})));
		}

		wolf = new Wolf(1.5f);
		wolf.setAnimation("waiting", true, 0);
		wolf.setVisible(false);
		// The wolf starts 700 px below the screen; endGame slides it up by the same 700.
		wolf.setPosition(480 - wolf.getWidth() / 2, -700);
		RenderContext.menuNode.addActor(wolf);

		new DirectionalLight(RenderContext.rayHandler, 8, Home.DARK_LIGHT_COLOR, -90f);
		// Lights stay off during play; endGame turns them back on.
		RenderContext.useLights = false;
	}

	public void addTile(final int place) {
		// When the list is empty, the call does nothing and that table place stays empty.
		if (tiles.size != 0) {
			final Tile tile = tiles.pop();


			// size is counted after the pop. With 16 tiles, box2 appears once 6 are taken, box3
			// after 11 and box4 after all 16.
			if (tiles.size == 10)
				box.setRegion(stuffAtlas.findRegion("box2"));
			else if (tiles.size == 5)
				box.setRegion(stuffAtlas.findRegion("box3"));
			else if (tiles.size == 0)
				box.setRegion(stuffAtlas.findRegion("box4"));

			float y = 0;
			// Places 1 to 4 run top to bottom, 120 px apart; any other value leaves y at 0.
			switch (place) {
			case 1:
				y = 380;
				break;
			case 2:
				y = 260;
				break;
			case 3:
				y = 140;
				break;
			case 4:
				y = 20;
				break;
			}

			Sounds.APPEAR.play(0.5f);

			// A tile asked for while the arm is still delivering waits until the arm is back. The x
			// is jittered by ±50 so the dropped tiles do not line up exactly; the tile is released
			// at the end of the inward move.
			wolfArm.addAction(Actions.after(Actions.sequence(Actions.moveTo(1000, y), Actions.visible(true), Actions.run(new Runnable() {
				public void run() {
					wolfArm.addTile(tile);
				}
			}), Actions.moveTo(700 + MathUtils.random(-50f, 50f), y, 0.5f, Interpolation.pow3Out), Actions.run(new Runnable() {
				public void run() {
					wolfArm.letGoTile(place, tile);
				}
			}), Actions.moveTo(1000, y, 0.5f, Interpolation.pow3Out))));
		}
	}

	/**
	 * Called by Puzzle when the last piece is placed.
	 */
	public void endGame() {
		Sounds.SUCCESS_MAGIC.play(0.5f);
		
		wolf.setVisible(true);
		// After 2 s the lights and music change, the wolf rises 700 px over 0.5 s, and then its
		// end animation runs.
		wolf.addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
			public void run() {
				RenderContext.useLights = true;
				Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
				Sounds.fadeDown();
			}
		}), Actions.moveBy(0, 700, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
			public void run() {
				wolf.end();
			}
		})));
		
		// The screen ends 6 s after endGame, independently of the wolf's sequence.
		addAction(Actions.sequence(Actions.delay(6), Actions.run(new Runnable() {
			public void run() {
				screen.end();
			}
		})));
	}

	/**
	 * Only queues the assets; they must be loaded before a PuzzleNode is built.
	 */
	public static void load(int id) {
		PuzzleNode.id = id;

		RenderContext.assetManager.load("rooms/salone/puzzle/puzzle" + id + "/pack.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/salone/puzzle/stuff/pack.atlas", TextureAtlas.class);

		RenderContext.assetManager.load("rooms/salone/puzzle/map.tmx", TiledMap.class);
	}

	@Override
	public void dispose() {
		super.dispose();
		assetManager.unload("rooms/salone/puzzle/puzzle" + id + "/pack.atlas");
		assetManager.unload("rooms/salone/puzzle/stuff/pack.atlas");
		puzzle.dispose();
		wolf.remove();
	}

	/**
	 * Carries one delivered tile at a time; pos is a scratch vector reused for coordinate
	 * conversion.
	 */
	private class Arm extends Group {
		private Vector2 pos;
		private ActorSprite arm;

		public Arm() {
			pos = new Vector2();

			arm = new ActorSprite(stuffAtlas.findRegion("arm"));
			addActor(arm);
		}

		public void addTile(Tile tile) {
			// Centres the tile at (50, 100) in the arm's space, and toBack draws it beneath the
			// arm sprite.
			tile.setPosition(50 - tile.getWidth() / 2, 100 - tile.getHeight() / 2);
			addActor(tile);
			tile.toBack();
		}

		/**
		 * Converts the tile's arm-local position to PuzzleNode space before reparenting it, so it
		 * stays where it was dropped. The arm is then brought to the front so it passes over the
		 * tiles already on the table.
		 */
		public void letGoTile(int placeId, Tile tile) {
			pos.set(tile.getX(), tile.getY());
			localToParentCoordinates(pos);
			tile.setPosition(pos.x, pos.y);
			tile.setTablePlace(placeId, pos.x, pos.y);
			getParent().addActor(tile);
			toFront();
		}
	}
}
