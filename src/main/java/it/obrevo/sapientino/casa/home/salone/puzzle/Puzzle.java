/*
 * Holds the board that tiles are dropped onto: a background sprite, a Tiled map of target areas
 * and two particle effects. A Tile calls checkTile to test whether its drop point lies in the area
 * named by its id, then calls putTile. putTile animates the tile into its slot, then either asks
 * PuzzleNode for a replacement tile at the freed table place or, on the last piece, ends the game.
 * The start sparkle is shown for five seconds after construction and again once the puzzle is
 * complete. dispose frees the map and both effects.
 */
package it.obrevo.sapientino.casa.home.salone.puzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.Sounds;

public class Puzzle extends Group {

	/**
	 * putTile compares the placed count against this value, so if the JSON holds fewer tiles,
	 * endGame is never reached.
	 */
	private static final int PIECES = 16;

	private int piecesCount;

	private PuzzleNode puzzleNode;
	private ParticleEffect positiveEffect;
	private ActorSprite bg;
	private TiledActor puzzleMap;
	private boolean showStartEffect;
	private ParticleEffect startEffect;

	public Puzzle(PuzzleNode puzzleNode) {
		this.puzzleNode = puzzleNode;

		TextureAtlas atlas = puzzleNode.getAtlas();
		
		positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));
		startEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star.p", ParticleEffect.class));

		bg = new ActorSprite(atlas.findRegion("pz_bg"));
		addActor(bg);

		puzzleMap = new TiledActor("rooms/salone/puzzle/map.tmx", 486, 486);
		addActor(puzzleMap);
		
		showStartEffect = true;
		
		// The spawn area is widened to the background's size so the stars cover the whole board,
		// and act keeps the effect centred on it.
		startEffect.getEmitters().get(0).getSpawnWidth().setHigh(bg.getWidth());
		startEffect.getEmitters().get(0).getSpawnHeight().setHigh(bg.getHeight());
		startEffect.start();
		// After five seconds the start effect stops being drawn. Because it only advances while
		// drawn, it pauses rather than finishing.
		addAction(Actions.sequence(Actions.delay(5), Actions.run(new Runnable() {
			public void run() {
				showStartEffect = false;
			}
		})));
		
		Sounds.FLOURISH_SMOOTH.play(0.5f);
	}

	/**
	 * x and y must be in this group's local space; Tile converts its touch point before calling.
	 */
	public boolean checkTile(String id, final float x, final float y) {
		return puzzleMap.isInsideArea(id, x, y);
	}

	/**
	 * The tile is reparented here first, so its current position must already be in this group's
	 * space, or it would jump. It then moves to x, y and scales to 1 over 0.25 s, and is made
	 * untouchable so a placed piece cannot be dragged again.
	 */
	public void putTile(final Tile tile, final int placeId, final float x, final float y) {
		addActor(tile);
		tile.setTouchable(Touchable.disabled);
		
		tile.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(x, y, 0.25f, Interpolation.pow2Out), Actions.scaleTo(1, 1, 0.25f, Interpolation.pow2Out)), Actions.run(new Runnable() {
			public void run() {
				// The effect is drawn outside the children with the parent's batch, so its
				// position adds this group's x and y to the slot centre.
				positiveEffect.setPosition(getX() + x + tile.getWidth() / 2, getY() + y + tile.getHeight() / 2);
				positiveEffect.reset();
				Sounds.SUCCESS_MAGIC.play(0.5f);
			}
		})));
		
		// The count rises as soon as the drop is accepted, not when the move animation ends.
		piecesCount++;
		// When the last piece is placed, no replacement is requested, and the start effect is
		// restarted as a celebration.
		if (piecesCount == PIECES) {
			puzzleNode.endGame();
			showStartEffect = true;
			startEffect.reset();
		}
		else {
			// The 0.25 s delay matches the snap animation before a new tile is requested for the
			// freed table place.
			addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new Runnable() {
				public void run() {
					puzzleNode.addTile(placeId);
				}
			})));
		}
	}
	
	public void dispose() {
		puzzleMap.dispose();
		startEffect.dispose();
		positiveEffect.dispose();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		startEffect.setPosition(getX() + bg.getWidth() / 2, getY() + bg.getHeight() / 2);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		// The draw call both updates and renders the effect using the frame delta.
		positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
		
		if (showStartEffect)
			startEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}
}
