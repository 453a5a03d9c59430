/*
 * A draggable puzzle piece that knows its solved position on the board and where the arm left it
 * on the table. Pressing lifts and enlarges it, and dragging keeps it centred under the finger, 10
 * px higher. On release, the drop point is tested against the Puzzle area for its id: a hit hands
 * the tile to putTile, while a miss slides it back to its table place and scale.
 */
package it.obrevo.sapientino.casa.home.salone.puzzle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

public class Tile extends ActorSprite {

	private String id;

	private float inTableScale;
	private float xPuzzle, yPuzzle;
	private float xTable, yTable;
	/**
	 * The table place, from 1 to 4, is passed on to putTile so the replacement arrives in the same
	 * slot.
	 */
	private int placeId;

	private Puzzle puzzle;
	private Vector2 pos;

	public Tile(Puzzle puzzle, TextureRegion region, String id, float x, float y, float inTableScale) {
		super(region);

		this.id = id;
		this.xPuzzle = x;
		this.yPuzzle = y;
		this.inTableScale = inTableScale;
		this.puzzle = puzzle;

		pos = new Vector2();

		addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer is accepted; returning false stops the tile receiving
				// drag and up events for other fingers.
				if (pointer > 0)
					return false;

				toFront();
				// Cancels any return-to-table slide that is still running.
				clearActions();
				addAction(Actions.scaleTo(1.1f, 1.1f, 0.25f, Interpolation.swingOut));
				// x and y are tile-local, so adding them to the position re-centres the tile on
				// the touch point.
				setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2 + 10);
				
				Sounds.JUMP.play(0.25f);

				return true;
			}

			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2 + 10);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// The touch point is converted from tile space to parent space and then into the
				// Puzzle's space for checkTile.
				pos.set(x, y);
				localToParentCoordinates(pos);
				Tile.this.puzzle.parentToLocalCoordinates(pos);

				clearActions();
				if (Tile.this.puzzle.checkTile(Tile.this.id, pos.x, pos.y)) {
					
					Sounds.HIT.play(0.25f);
					
					// The current position is converted into the Puzzle's space before putTile
					// reparents the tile, so the snap starts from where it was dropped.
					pos.set(getX(), getY());
					Tile.this.puzzle.parentToLocalCoordinates(pos);
					setPosition(pos.x, pos.y);
					Tile.this.puzzle.putTile(Tile.this, placeId, xPuzzle, yPuzzle);
				}
				else {
					Sounds.LOSE_MELODIC.play(0.5f);
					addAction(Actions.parallel(Actions.moveTo(xTable, yTable, 0.5f, Interpolation.pow2Out), Actions.scaleTo(Tile.this.inTableScale, Tile.this.inTableScale, 0.5f, Interpolation.pow2Out)));
				}
			}
		});
	}

	public void setInTableScale() {
		setScale(inTableScale);
	}

	public void setTablePlace(int id, float xTable, float yTable) {
		this.placeId = id;
		this.xTable = xTable;
		this.yTable = yTable;
	}
}
