/*
 * Runs a memory game on eight keys using one of five seven-note tunes. Each round the hand plays
 * the first sequenceIndex notes, and then the player must repeat them. currentIndex is the next
 * position the player must hit. A full correct repeat adds one note, and a wrong key replays the
 * same round. Touch is disabled while the hand plays and re-enabled after it hides. Finishing all
 * seven notes plays a fast final run and ends the screen.
 */
package it.obrevo.sapientino.casa.home.giochi.xilophone;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;

public class XilophoneNode extends ScreenNode<XilophoneScreen> {
	
	/**
	 * The values are key ids 1 to 8, matching the notes map.
	 */
	private static final int[] SEQUENCE1 = { 5, 1, 1, 4, 6, 8, 8 };
	private static final int[] SEQUENCE2 = { 8, 5, 3, 5, 4, 2, 1 };
	private static final int[] SEQUENCE3 = { 4, 6, 6, 6, 5, 4, 8 };
	private static final int[] SEQUENCE4 = { 6, 2, 4, 6, 8, 7, 5 };
	private static final int[] SEQUENCE5 = { 3, 1, 4, 2, 6, 5, 8 };
	
	private IntMap<Note> notes;
	private int[] currentSequence;
	private int sequenceIndex;
	private int currentIndex;
	private Array<NotePanel> notePanels;
	private Hand hand;
	
	public XilophoneNode() {
		super("rooms/giochi/xilophone/pack.atlas");
		
		ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
		addActor(bg);
		notes = new IntMap<>();
		for(int i = 1; i <= 8; i++) {
			Note note = new Note(this, i);
			// Keys are spaced 90 units apart, from x 100 for id 1 to x 730 for id 8.
			note.setPosition(i * 90 + 10, 150);
			addActor(note);
			notes.put(i, note);
		}
		hand = new Hand(this);
		hand.setPosition(100, -550);
		addActor(hand);
		init();
	}
	
	public void init() {
		setTouchable(Touchable.disabled);
		Array<int[]> sequences = new Array<>();
		sequences.add(SEQUENCE1);
		sequences.add(SEQUENCE2);
		sequences.add(SEQUENCE3);
		sequences.add(SEQUENCE4);
		sequences.add(SEQUENCE5);
		currentSequence = sequences.random();
		// The first round demonstrates a single note.
		sequenceIndex = 1;
		notePanels = new Array<NotePanel>();
		// Seven panels, one per position of a tune; every tune has seven notes.
		for(int i = 0; i < 7; i++) {
			NotePanel np = new NotePanel(this);
			np.setVisible(false);
			addActor(np);
			notePanels.add(np);
		}
		// Wrapping the call in an action delays playSequence until the node's first act, instead
		// of running it inside the constructor.
		addAction(Actions.sequence(
			Actions.run(new Runnable() {
				@Override
				public void run() {
					playSequence();
				}
			})
		));
	}

	public void playSequence() {
		currentIndex = 0;
		setTouchable(Touchable.disabled);
		// Each note is its own delayed action, so notes sound one second apart starting at 1
		// second. A round of 3 plays at 1, 2 and 3 seconds and stops at 4.
		for(int i = 0; i < sequenceIndex; i++) {
			final Note note = notes.get(currentSequence[i]);
			addAction(Actions.sequence(
				Actions.delay(i + 1), 
				Actions.run(new Runnable() {
					@Override
					public void run() {
						hand.play(note);
					}
				})
			));
		}
		addAction(Actions.sequence(
			Actions.delay(sequenceIndex + 1),
			Actions.run(new Runnable() {
				@Override
				public void run() {
					stopSequence();
				}
			})
		));
		// Panels from the previous round shrink away after 0.5 seconds while the new demonstration
		// starts.
		for(NotePanel np : notePanels) {
			if(np.isVisible())
				np.addAction(Actions.sequence(
					Actions.delay(0.5f),
					Actions.scaleTo(0, 0, 0.25f, Interpolation.swingIn),
					Actions.visible(false)
				));
		}
	}
	
	public void stopSequence() {
		hand.hide();
		addAction(Actions.sequence(
			Actions.delay(0.5f), 
			Actions.touchable(Touchable.enabled)
		));
		addAction(Actions.sequence(
			Actions.delay(0.5f), 
			Actions.run(new Runnable() {
				@Override
				public void run() {
					showPanel();
				}
			})
		));
	}
	
	private void showPanel() {
		for(int i = 0; i < sequenceIndex; i++) {
			NotePanel np = notePanels.get(i);
			np.setScale(0);
			np.setVisible(true);
			np.reset();
			// Integer arithmetic centres the row around x 500. With sequenceIndex 3, 75*3/2 is
			// 112, giving x 388, 463 and 538.
			np.setPosition(500 - 75*sequenceIndex/2 + i*75, 475);
			Sounds.POP.play(0.1f);
			np.addAction(Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut));
		}
	}
	
	public void play(int id) {
		// The panel at the same position turns green or red.
		if(currentSequence[currentIndex] == id) {
			notePanels.get(currentIndex).right();
			currentIndex++;
			// Reaching sequenceIndex completes the round. Going past the tune length, which is 7,
			// means the whole tune was repeated.
			if(currentIndex == sequenceIndex) {
				sequenceIndex++;
				if(sequenceIndex > currentSequence.length) {
					win();
				} else {
					playSequence();
				}
			}
		} else {
			notePanels.get(currentIndex).wrong();
			// currentIndex is not reset here; playSequence, called from wrong, sets it back to 0.
			wrong(id);
		}
	}
	
	public void wrong(int id) {
		setTouchable(Touchable.disabled);
		Note note = notes.get(id);
		note.negative();
		playSequence();
	}
	
	public void win() {
		setTouchable(Touchable.disabled);
		// The loop covers all seven panels and notes. Taps start every 0.5 seconds from 1 second,
		// so the last tap is at 4 seconds and turns green at 4.5. The hand hides at 5 seconds and
		// the screen ends at 7.
		for(int i = 0; i < 7; i++) {
			final NotePanel np = notePanels.get(i);
			final Note note = notes.get(currentSequence[i]);
			addAction(Actions.sequence(
				Actions.delay(1 + i/2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						hand.playFinal(note);
					}
				}),
				Actions.delay(0.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						np.right();
					}
				})
			));
		}
		addAction(Actions.sequence(
			Actions.delay(5),
			Actions.run(new Runnable() {
				@Override
				public void run() {
					hand.hide();
				}
			}),
			Actions.delay(2),
			Actions.run(new Runnable() {
				@Override
				public void run() {
					screen.end();
				}
			})
		));
	}

	/**
	 * Queues the atlas and the eight key sounds. Loading must finish before the constructor runs,
	 * because Note fetches them with get.
	 */
	public static void load() {
		RenderContext.assetManager.load("rooms/giochi/xilophone/pack.atlas", TextureAtlas.class);
		for(int i = 1; i <= 8; i++) {
			RenderContext.assetManager.load("rooms/giochi/xilophone/sfx/"+i+".mp3", Sound.class);
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		RenderContext.assetManager.unload("rooms/giochi/xilophone/pack.atlas");
		for(int i = 1; i <= 8; i++) {
			RenderContext.assetManager.unload("rooms/giochi/xilophone/sfx/"+i+".mp3");
		}
		// Each key owns a copied particle effect that the asset manager does not release.
		for(Note note : notes.values()) {
			note.dispose();
		}
	}

}
