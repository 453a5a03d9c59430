/*
 * Base for one mouth scene: a Spine mouth skeleton plus a Tiled map whose named objects are the
 * tooth rectangles. Subclasses fill teethMap with the attachment names to scrub off each tooth,
 * add monsters, and then call init(). The brush calls clean() on every drag. Monsters lose hits,
 * and each tooth works through its attachments one by one. When no tooth and no monster remains,
 * checkEnd() notifies the node and plays the final sound 2.5 s later.
 */
package it.obrevo.sapientino.casa.home.bagno.teeth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.SpineActor;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.Sounds;

public abstract class Mouth extends Group {

	/**
	 * Hits needed to remove one attachment from a tooth.
	 */
	protected static final int MAX_SCORE = 30;
	protected static final Array<String> skins = new Array<>(new String[] { "brown", "green" });

	protected TeethNode node;

	protected SpineActor spineMouth;
	protected TiledActor map;

	/**
	 * Remaining hits on each tooth's current attachment. Its keys are exactly the teeth still
	 * dirty.
	 */
	protected ObjectMap<String, Integer> teethScore;
	/**
	 * Attachments still showing on each tooth, removed from the end of each list.
	 */
	protected ObjectMap<String, Array<String>> teethMap;
	private ObjectMap<String, ParticleEffect> positiveEffects;
	protected Array<Monster> monsters;
	protected Array<Monster> currentMonsters;

	public Mouth(TeethNode node, final String id) {
		this.node = node;

		spineMouth = new SpineActor(
				"rooms/bagno/teeth/" + id + "/skeleton.atlas",
				"rooms/bagno/teeth/" + id + "/skeleton.json",
				1.0f
		);
		this.addActor(spineMouth);

		map = new TiledActor("rooms/bagno/teeth/map_" + id + ".tmx");
		this.addActor(map);
		teethScore = new ObjectMap<>();
		teethMap = new ObjectMap<>();
		positiveEffects = new ObjectMap<>();
		monsters = new Array<>();
		currentMonsters = new Array<>();

		// Every map object becomes a tooth, so each object name needs a matching teethMap entry
		// for clean() to work.
		for (MapObject tooth : map.getObjects()) {
			String toothId = tooth.getName();
			positiveEffects.put(
					toothId,
					new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class))
			);
			teethScore.put(toothId, MAX_SCORE);
		}
	}

	public void init() {
		// Must run after subclasses add monsters. Shuffling randomises the order in which
		// attachments disappear.
		currentMonsters.addAll(monsters);
		for (String toothId : teethMap.keys()) {
			teethMap.get(toothId).shuffle();
		}
	}

	public void clean(Rectangle brushRect) {
		for (Monster monster : currentMonsters) {
			if (monster.clean(brushRect)) {
				currentMonsters.removeValue(monster, true);
				monster.positive();
				checkEnd();
			}
		}
		// Iterates over a copy because positive() removes keys during the loop.
		for (String toothId : teethScore.keys().toArray()) {
			Rectangle rect = ((RectangleMapObject) map.getObject(toothId)).getRectangle();
			if (brushRect.overlaps(rect)) {
				int score = teethScore.get(toothId);
				// For example, a count of 30 runs out on the 31st overlapping call. The last
				// attachment in the list is then hidden by setting it to null.
				if (--score < 0) {
					String scrapId = teethMap.get(toothId).pop();
					spineMouth.getSkeleton().setAttachment(scrapId, null);
					if (teethMap.get(toothId).size == 0) {
						positive(toothId, rect);
					} else {
						// More attachments remain, so the count restarts at 30 for the next one.
						teethScore.put(toothId, MAX_SCORE);
					}
				} else {
					teethScore.put(toothId, score);
				}
			}
		}
	}

	private void positive(String toothId, Rectangle rect) {
		// Dropping the key stops further scoring on this tooth and lets checkEnd() see it as
		// finished.
		teethScore.remove(toothId);
		Sounds.SUCCESS.play(0.5f);
		ParticleEffect effect = positiveEffects.get(toothId);
		// The tooth rectangle is in mouth-local coordinates, so the mouth's position is added to
		// place the stars.
		effect.setPosition(this.getX() + rect.x + rect.width / 2f, this.getY() + rect.y + rect.height / 2f);
		effect.start();
		checkEnd();
	}

	public void checkEnd() {
		if (teethScore.size == 0 && currentMonsters.size == 0) {
			node.end();
			this.addAction(Actions.sequence(
					Actions.delay(2.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							end();
						}
					})
			));
		}
	}

	private void end() {
		Sounds.SUCCESS_MAGIC.play(0.5f);
		for (ParticleEffect effect : positiveEffects.values()) {
			// Resetting stops every tooth's stars before the final sound.
			effect.reset();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		for (ParticleEffect effect : positiveEffects.values()) {
			effect.draw(batch, Gdx.graphics.getDeltaTime());
		}
	}

	public void dispose () {
		for (ParticleEffect effect : positiveEffects.values()) {
			effect.dispose();
		}
		for (Monster monster : monsters) {
			monster.dispose();
		}
	}
}
