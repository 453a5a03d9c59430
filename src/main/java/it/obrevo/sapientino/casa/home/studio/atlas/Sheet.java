/*
 * Shows a habitat sheet as a draggable group, with a glue spot for each Tiled map object, and runs
 * a two-stage activity on it. Dragging the sheet right past 480 minus half its width locks it and
 * calls atlasNode.startGame. glueOn counts hits per spot in glueMap. A spot that runs past its
 * count grows to full size, and atlasNode.endGlue is called once every spot is done. attach then
 * places figurines into the same named areas, tracked in figurineMap, and calls atlasNode.endGame
 * when every slot holds its matching figurine.
 */
package it.obrevo.sapientino.casa.home.studio.atlas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Sheet extends Group {
	
	/**
	 * Hits each spot absorbs before it completes; with 30, a spot finishes on its 31st hit, when
	 * the counter drops to -1.
	 */
	private final int GLUE_SCORE = 30;
	
	private AtlasNode atlasNode;
	private ParticleEffect positiveEffect;
	private TiledActor map;
	private ObjectMap <String, ActorSprite> glueSpots;
	private ObjectMap <String, Integer> glueMap;
	/**
	 * Figurine sitting in each open slot, or null. A slot is removed once its matching figurine
	 * lands, so the map's size counts the slots still open.
	 */
	private ObjectMap <String, Figurine> figurineMap;
	private ActorSprite sheet;

	public Sheet(AtlasNode atlasNode, AtlasNode.Habitat habitat) {
		
		this.atlasNode = atlasNode;
		TextureAtlas atlas = this.atlasNode.getAtlas();
		
		positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));
		
		map = new TiledActor("rooms/studio/atlas/" + habitat.toString().toLowerCase(Locale.US) + ".tmx");
		addActor(map);
		
		glueSpots = new ObjectMap <String, ActorSprite>();
		glueMap = new ObjectMap <String, Integer>();
		figurineMap = new ObjectMap <String, Figurine>();
		
		for (MapObject obj : map.getObjects()) {
			String name = obj.getName();
			glueMap.put(name, GLUE_SCORE);
			ActorSprite spot = new ActorSprite(atlas.findRegion("glue_spot"));
			// Spot positions come from the coordX and coordY string properties. coordY is
			// subtracted from 463, so a larger value places the spot lower; the spot stays hidden
			// at scale 0 until glued.
			spot.setPosition(Integer.parseInt(obj.getProperties().get("coordX", String.class)), 463 - Integer.parseInt(obj.getProperties().get("coordY", String.class)));
			spot.setScale(0);
			spot.setVisible(false);
			addActor(spot);
			glueSpots.put(name, spot);
			
			figurineMap.put(name, null);
		}
		
		sheet = new ActorSprite(atlas.findRegion(habitat.toString().toLowerCase(Locale.US)));
		addActor(sheet);
		
		addListener(new InputListener() {
			private float oldX;
			private boolean canDrag = true;
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				clearActions();
				// x is local to the sheet, so moving the group by x minus oldX keeps the grabbed
				// point under the pointer without updating oldX.
				oldX = x;
				Sounds.JUMP.play(0.25f);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (canDrag)
					setX(getX() + x - oldX);
				// once dragged far enough, lock the sheet and start the game
				if (getX() > 480 - sheet.getWidth()/2f) {
					atlasNode.startGame();
					canDrag = false;
					setTouchable(Touchable.disabled);
					// Clamps to the threshold, so the sheet rests at the same place however far
					// the drag overshot.
					setX(480 - sheet.getWidth()/2f);
				}
			}
		});
	}
	
	public void glueOn(float x, float y) {
		// keys().toArray() copies the names, so gluePositive can remove entries during this loop.
		for (String name : glueMap.keys().toArray()) {
			RectangleMapObject glueObj = (RectangleMapObject)map.getObject(name);
			Rectangle r = glueObj.getRectangle();
			if (r.contains(x, y)) {
				ActorSprite spot = glueSpots.get(name);
				spot.setVisible(true);
				spot.toFront();
				int tempScore = glueMap.get(name);
				tempScore--;
				if (tempScore < 0) {
					gluePositive(name);
				} else {
					glueMap.put(name, tempScore);
					// The spot keeps its scale through the first ten hits. With 30, hit 1 gives
					// (30-29-10)/30 = -0.3, which is skipped; hit 11 gives 1/30; hit 30 gives
					// 20/30.
					float spotScale = (GLUE_SCORE - tempScore - 10)/(float)GLUE_SCORE;
					if (spotScale > 0)
						spot.setScale(spotScale);
				}
			}
		}
	}
	
	public void gluePositive(String name) {
		Sounds.SUCCESS_MAGIC.play(0.5f);
		ActorSprite spot = glueSpots.get(name);
		spot.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
		positiveEffect.setPosition(getX()+spot.getX()+spot.getWidth()/2f, getY()+spot.getY()+spot.getHeight()/2f);
		positiveEffect.start();
		glueMap.remove(name);
		if (glueMap.size == 0) {
			atlasNode.endGlue();
		}
	}
	
	public void attach(final Figurine figurine, float x, float y) {

		boolean isAttached = false;
		
		for(MapObject obj : map.getObjects()) {
			
			String name = obj.getName();
			
			if (figurineMap.containsKey(name)) {
				RectangleMapObject area = (RectangleMapObject)obj;
				Rectangle r = area.getRectangle();
				if (r.contains(x, y)) {
					isAttached = true;
					
					Figurine tempFigurine = figurineMap.get(name);
					if (tempFigurine != null && tempFigurine != figurine)
						tempFigurine.backToPlace();
					figurine.attach(getX()+Integer.parseInt(obj.getProperties().get("coordX", String.class)), 463f+getY()-Integer.parseInt(obj.getProperties().get("coordY", String.class)));
					figurineMap.put(name, figurine);
					
					// A figurine whose name equals the slot name is correct, so it celebrates and
					// the slot is closed.
					if (name.equals(figurine.getName())) {
						figurine.positive();
						figurineMap.remove(name);
					}
					
					if (figurineMap.size == 0) {
						atlasNode.endGame();
					} else {
						// If open slots remain but every one holds a wrong figurine, all of them
						// are shaken and returned. For example, with three slots, one closed and
						// two filled wrongly.
						boolean isFull = true;
						for (String key : figurineMap.keys()) {
							if (figurineMap.get(key) == null)
								isFull = false;
						}
						if (isFull)
							removeFigurines();
					}
				}
			}
		}
		
		if (!isAttached)
			figurine.backToPlace();
	}

	/**
	 * Disables touch, waits 0.5 s, then rocks each figurine by +5, -10 and +5 degrees over 0.75 s,
	 * re-enables touch and sends it back. Slots are cleared at once, so later drops see them
	 * empty.
	 */
	private void removeFigurines() {
		for (String key : figurineMap.keys()) {
			final Figurine figurine = figurineMap.get(key);
			figurine.setTouchable(Touchable.disabled);
			figurine.toFront();
			figurine.addAction(Actions.sequence(Actions.delay(0.5f),
					Actions.rotateBy(5, 0.25f),
					Actions.rotateBy(-10, 0.25f),
					Actions.rotateBy(5, 0.25f),
					Actions.touchable(Touchable.enabled),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							figurine.backToPlace();						
						}
					})
					));
			figurineMap.put(key, null);
		}
	}

	public void detach(Figurine figurine) {
		if (figurineMap.containsValue(figurine, false)) {
			String key = figurineMap.findKey(figurine, false);
			figurineMap.put(key, null);
		}		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The effect is drawn after the children so it appears above them, advanced by the frame
		// delta.
		positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}
	
	public void dispose() {
		positiveEffect.dispose();
	}
}
