/*
 * Runs a shelf-sorting game: six colors, one per label slot of the Tiled map, and three books per
 * color spread over the book slots. After the intro, the player drags books. checkPlace swaps a
 * dropped book with the one in the slot under its centre, and checkShelf celebrates and locks a
 * shelf whose books all match its label. checkVictory then triggers end, which calls screen.end.
 * bookMap indexes books by shelf id and slot position and drives draw order in orderBooks. load
 * must queue the assets before the node is built, and dispose unloads them.
 */
package it.obrevo.sapientino.casa.home.studio.library;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.characters.Wolf;

public class LibraryNode extends ScreenNode<LibraryScreen> {

	public static enum Colors {
		BLUE,
		MAGENTA,
		GREEN,
		YELLOW,
		PURPLE,
		ORANGE
	}
	
	private Wolf wolf;
	private TiledActor map;
	private Array <Book> books;
	private Array <Label> labels;
	private ObjectMap<Colors, Integer> colorMap;
	/**
	 * Maps shelf id to slot position to book; entries must be re-keyed whenever putObject changes
	 * a book's slot.
	 */
	private IntMap<IntMap<Book>> bookMap;
	private SpineActor balloon;

	public LibraryNode() {
		super("rooms/studio/library/pack.atlas");

		ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
		addActor(bg);

		map = new TiledActor("rooms/studio/library/map.tmx");
		addActor(map);

		wolf = new Wolf(0.7f);
		wolf.setPosition(550, -25);
		addActor(wolf);
		wolf.waiting();
		// Tapping the wolf replays the balloon hint for 2.5 s and leaves the touch unhandled.
		// balloon is assigned below, before any touch can arrive.
		wolf.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				balloon.clearActions();
				balloon.addAction(Actions.fadeIn(0.25f, Interpolation.fade));
				balloon.getSkeleton().setToSetupPose();
				balloon.setAnimation("animation", false, 0);
				Sounds.FLOURISH.play(0.25f);
				
				wolf.clearActions();
				wolf.think();
				wolf.addAction(Actions.sequence(
						Actions.delay(2.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								wolf.waiting();
								balloon.addAction(Actions.fadeOut(0.5f, Interpolation.fade));
							}
						})
						));
				return false;
			}
		});
		
		balloon = new SpineActor(
				"rooms/studio/library/balloon/skeleton.atlas",
				"rooms/studio/library/balloon/skeleton.json",
				1,
				false);
		balloon.setPosition(650, 250);
		balloon.setTouchable(Touchable.disabled);
		addActor(balloon);
		
		createGame();
	}
	
	private void createGame() {
		labels = new Array <Label>();
		colorMap = new ObjectMap <Colors, Integer>();
		books = new Array<Book>();
		bookMap = new IntMap <IntMap<Book>>();
		
		Array <Colors> colors = new Array<Colors>(Colors.values());
		colors.shuffle();
		
		MapObjects labelMapObjects = new MapObjects();
		MapObjects bookMapObjects = new MapObjects();

		for (MapObject obj : map.getObjects()) {
			if (obj.getProperties().get("type").equals("label"))
				labelMapObjects.add(obj);
			else
				bookMapObjects.add(obj);
		}
		
		// Label objects must be named 1 to n with n at most six, since each pops one shuffled
		// color; i becomes that color's shelf id.
		for (int i = 1; i <= labelMapObjects.getCount(); i++) {
			Colors color = colors.pop();
			colorMap.put(color, i);
			RectangleMapObject labelObj = (RectangleMapObject)labelMapObjects.get(Integer.toString(i));
			Rectangle r = labelObj.getRectangle();
			final Label label = new Label(this, color, i);
			label.setPosition(r.x, r.y);
			addActor(label);
			labels.add(label);

			bookMap.put(i, new IntMap <Book>());
			// Three variants per color, each given its color's shelf id as its target.
			for (int j = 1; j <= 3; j++) {
				Book book = new Book(this, color, j, colorMap.get(color));
				addActor(book);
				book.setVisible(false);
				books.add(book);
			}
		}
		
		// Shuffling before pairing books with slots by index scatters the colors across shelves.
		// The map needs at least three book slots per label.
		books.shuffle();
		for (int i = 0; i<books.size; i++) {
			Book book = books.get(i);
			book.putObject((RectangleMapObject)bookMapObjects.get(i));
			bookMap.get(book.getColorId()).put(book.getPositionId(), book);
		}
		
		orderBooks();
		
		// Input stays off through the intro: a 1 s wait, the books fly in, a 2.5 s hint plays,
		// then touch is enabled.
		setTouchable(Touchable.disabled);
		addAction(Actions.sequence(
				Actions.delay(1.0f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						init();
						wolf.think();
						balloon.setAnimation("animation", false, 0);			
						balloon.toFront();
					}
				}),
				Actions.delay(2.5f),
				Actions.touchable(Touchable.enabled),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						wolf.waiting();
						balloon.addAction(Actions.fadeOut(0.5f, Interpolation.fade));
					}
				})
				));
	}

	private void init() {
		for (int i = 0; i<books.size; i++) {
			Book book = books.get(i);
			// Books start off screen, the first nine below and the rest above, 25 units apart.
			if (i < 9)
				book.setPosition(i*25 + 50, -150);
			else 
				book.setPosition((i-9)*25 + 50, 600);
		}

		// Reshuffled so the books fly in in random order, each starting 0.1 s after the previous.
		books.shuffle();
		Sounds.FLOURISH_SMOOTH.play(0.5f);
		for (int i = 0; i<books.size; i++) {
			Book book = books.get(i);
			book.setVisible(true);
			book.addAction(
					Actions.sequence(
							Actions.delay(i / 10f),
							Actions.moveTo(book.getArea().x, book.getArea().y, 0.5f, Interpolation.pow2Out)));

		}
		// Labels wobble one after another, starting 2.5 s after the books and 1/7 s apart.
		for (int i = 0; i<labels.size; i++) {
			final Label label = labels.get(i);
			addAction(Actions.sequence(
					Actions.delay(2.5f + i / 7f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							label.positive();
						}
					})));
		}
	}
	
	/**
	 * Within each shelf, books are brought to the front in ascending slot position, so higher
	 * positions draw over lower ones.
	 */
	public void orderBooks() {
		for (IntMap <Book> shelf : bookMap.values()) {
			Array <Book> booksTemp = shelf.values().toArray();
			booksTemp.sort();
			for (Book book : booksTemp) {
				book.toFront();
			}
		}
	}
	
	public void checkPlace(Book book) {
		// The drop is judged at the book's centre. Its own slot and label areas are skipped, and
		// the first other slot containing the centre wins.
		float bookX = book.getX()+book.getWidth()/2f;
		float bookY = book.getY()+book.getHeight()/2f;
		
		RectangleMapObject areaFind = null;
		
		for (MapObject obj : map.getObjects()) {
			
			if (obj == book.getObject())
				continue;
			
			final RectangleMapObject area = (RectangleMapObject)obj;
			Rectangle r = area.getRectangle();
			if (r.contains(bookX, bookY)) {
				if (!obj.getProperties().get("type").equals("label")) {
					areaFind = area;
					break;
				}
			}
		}
		
		if (areaFind != null) {
			changeBook(book, areaFind);
			if (checkVictory()) {
				setTouchable(Touchable.disabled);
				end();
			}
		} else {
			// No slot was hit, so the book returns to its current slot.
			book.putInPlace();
		}
		
		orderBooks();
		
	}
	
	private void changeBook(Book book, RectangleMapObject mapObject) {
		Book otherBook = null;
		for (Book b : books) {
			// Books on completed shelves are untouchable and skipped. A drop onto their slot finds
			// no occupant, so the dropped book just returns.
			if (!b.isTouchable())
				continue;
			if (b.getObject() == mapObject) {
				otherBook = b;
				break;
			}
		}
		
		if (otherBook != null) {
			
			// Both entries are removed before putObject, since their keys change with the new
			// slots.
			bookMap.get(otherBook.getColorId()).remove(otherBook.getPositionId());
			bookMap.get(book.getColorId()).remove(book.getPositionId());
			
			otherBook.putObject(book.getObject());
			book.putObject(mapObject);
			bookMap.get(otherBook.getColorId()).put(otherBook.getPositionId(), otherBook);
			bookMap.get(book.getColorId()).put(book.getPositionId(), book);
			
			otherBook.putInPlace();
			book.putInPlace();
			
			// Both shelves are checked, since the swap may complete either one.
			checkShelf(book.getColorId());
			checkShelf(otherBook.getColorId());
		} else { 
			book.putInPlace();
		}
	}
	
	public boolean checkVictory() {
		for (Book book : books) {
			if (!book.isInPlace())
				return false;
		}
		return true;
	}
	
	/**
	 * id is a shelf id. If every book now on that shelf matches, its books celebrate and lock, and
	 * the shelf's label wobbles.
	 */
	public void checkShelf(int id) {
		boolean isVictory = true;
		for (Book book : books) {
			if (book.getColorId() == id) {
				if (!book.isInPlace()) {
					isVictory = false;
					break;
				}
			}
		}
		
		if (isVictory) {
			Sounds.SUCCESS_MAGIC.play(0.5f);
			for (Book book : books) {
				if (book.getColorId() == id) {
					book.positive();
					book.setTouchable(Touchable.disabled);
				}
			}
			for (Label label : labels) {
				if (label.getColorId() == id) {
					label.positive();
				}
			}
		}
		
	}
	
	private void end() {
		wolf.positive();
		for (Book book : books) {
			book.positive();
		}
		// The success sound plays and the music fades 0.5 s after the celebration; 3.5 s later the
		// screen ends.
		addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
						Sounds.fadeDown();
					}
				}),
				Actions.delay(3.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						screen.end();
					}
				})
				));
	}

	public static void load() {
		RenderContext.assetManager.load("rooms/studio/library/pack.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/studio/library/balloon/skeleton.atlas", TextureAtlas.class);
		RenderContext.assetManager.load("rooms/studio/library/map.tmx", TiledMap.class);
	}
	
	@Override
	public void dispose() {
		// Unloads the three assets queued in load and releases each book's particle effect.
		super.dispose();
		RenderContext.assetManager.unload("rooms/studio/library/pack.atlas");
		RenderContext.assetManager.unload("rooms/studio/library/balloon/skeleton.atlas");
		RenderContext.assetManager.unload("rooms/studio/library/map.tmx");
		for (Book book : books)
			book.dispose();
	}

}
