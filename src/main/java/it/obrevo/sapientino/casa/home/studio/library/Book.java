/*
 * A draggable book sprite for one color and variant, living in a shelf slot. Touching lifts it to
 * scale 1.1 and centres it on the pointer, dragging moves it, and releasing hands it to
 * libraryNode.checkPlace. putObject records the slot, and isInPlace compares that slot's shelf
 * with the shelf its color belongs to.
 */
package it.obrevo.sapientino.casa.home.studio.library;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Book extends ActorSprite implements Comparable <Book> {
	
	private LibraryNode libraryNode;
	private ParticleEffect positiveEffect;
	private int colorId;
	/**
	 * Shelf id of the label matching this book's color. colorId, set by putObject, is instead the
	 * shelf of the slot the book currently occupies.
	 */
	private int rightId;
	private int positionId;
	private LibraryNode.Colors color;
	private RectangleMapObject object;
	private Rectangle area;

	public Book(LibraryNode libraryNode, LibraryNode.Colors color, int id, int rightColorId) {

		this.libraryNode = libraryNode;
		this.color = color;
		this.rightId = rightColorId;
		
		positiveEffect = new ParticleEffect(
				RenderContext.assetManager.get(
						"particle/little_star_short.p",
						ParticleEffect.class));

		TextureAtlas atlas = this.libraryNode.getAtlas();
		setRegion(atlas.findRegion("book_"+color.toString().toLowerCase(Locale.US)+id));

		addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Sounds.JUMP.play(0.25f);
				toFront();
				clearActions();
				addAction(Actions.scaleTo(1.1f, 1.1f, 0.25f, Interpolation.swingOut));
				// x and y are local to the book, so adding them to its position centres it on the
				// pointer, 10 units higher.
				setPosition(getX()+x-getWidth()/2f, getY()+y-getHeight()/2f+10);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				setPosition(getX()+x-getWidth()/2f, getY()+y-getHeight()/2f+10);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Book.this.libraryNode.checkPlace(Book.this);
			}
		});
	}

	public void putObject(RectangleMapObject object) {
		this.object = object;
		// The slot object's name and its type property must parse as integers; type is the shelf
		// id.
		this.positionId = Integer.parseInt(object.getName());
		this.colorId = Integer.parseInt(object.getProperties().get("type").toString());
		this.area = object.getRectangle();
	}
	
	public void putInPlace() {
		
		Sounds.APPEAR.play(0.25f);

		clearActions();
		// Slides to the slot in 0.5 s, plays a step, then shrinks back from the drag scale of 1.1.
		addAction(Actions.sequence(
				Actions.moveTo(area.x, area.y, 0.5f, Interpolation.pow2Out),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						Sounds.STEP.play(0.25f);
					}
				}),
				Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.swingOut)));

	}

	public boolean isInPlace() {
		return rightId == colorId;
	}
	
	public RectangleMapObject getObject() {
		return this.object;
	}
	
	public Rectangle getArea() {
		return this.area;
	}
	
	public int getPositionId() {
		return this.positionId;
	}
	
	public int getColorId() {
		return this.colorId;
	}

	@Override
	public int compareTo(Book book) {
		// Orders by slot position: positions 3 and 5 give -2, so 3 sorts first.
		return positionId-book.getPositionId();
	}

	public void positive() {
		positiveEffect.setPosition(getX()+getWidth()/2f, getY()+getHeight()/2f);
		// A burst already running is only moved, not restarted, when this is called again.
		if (positiveEffect.isComplete())
			positiveEffect.start();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}

	public void dispose() {
		positiveEffect.dispose();
	}
}
