/*
 * Holds the game's shared rendering, physics and input objects in static fields that load()
 * creates once and that screens and actors read later. load() must run before resize(), render()
 * or dispose(), because each of them uses what it builds. Each frame, render() clears to white and
 * advances either the menu alone or the whole stage. It then draws with or without lights, steps
 * the Box2D world and draws the swipe trail on top.
 */
package it.jaldator.utils;

import box2dLight.RayHandler;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.esotericsoftware.spine.SkeletonRenderer;

import it.jaldator.utils.swipe.SwipeHandler;
import it.jaldator.utils.swipe.mesh.SwipeTriStrip;

@SuppressWarnings("WeakerAccess")
public abstract class RenderContext {

	/**
	 * Gradient texture that render() binds for the swipe trail; load() creates it and dispose()
	 * frees it.
	 */
	private static Texture tex;
	public static Skin skin;
	/**
	 * Set by loadSkin(), so dispose() frees the skin only when one was actually created.
	 */
	public static boolean useSkin;


	public static Stage stage;
	private static PolygonSpriteBatch polygonSpriteBatch;
	public static Box2DDebugRenderer physicsRenderer;
	public static Stage physicsStage;

	public static AssetManager assetManager;
	public static SwipeHandler swipeHandler;
	public static ShapeRenderer shapeRenderer;


	public static SkeletonRenderer spineRenderer;

	public static RayHandler rayHandler;
	public static World world;

	public static Game game;

	/**
	 * Both groups are children of stage, with menuNode added last, so stage.draw() paints the menu
	 * above the game.
	 */
	public static Group gameNode;
	public static Group menuNode;


	public static final boolean USE_SPINE = true;
	public static final boolean USE_PHYSICS = true;
	public static final boolean IS_DEBUG = false;
	public static final boolean DRAW_SHAPES = false;
	public static final boolean DRAW_CUT = true;
	/**
	 * When true, render() draws gameNode, then the lights, then menuNode in separate passes, so
	 * the menu is not shaded by the lights.
	 */
	public static boolean useLights;


	private static SwipeTriStrip swipeTriStrip;

	/**
	 * 100 stage units per Box2D metre, so the 960-unit width becomes 9.6 m; WORLD_TO_BOX is the
	 * inverse factor.
	 */
	public static final float BOX_TO_WORLD = 100;
	public static final float WORLD_TO_BOX = 0.01f;

	public static final float WIDTH = 960;
	public static final float HEIGHT = 600;
	/**
	 * Last window size passed to resize(); render() reuses it to re-apply both viewports in the
	 * lights pass.
	 */
	private static int actualWidth;
	private static int actualHeight;

	public static boolean isMenuActive;
	public static int xOffset;

	public static int yOffset;


	public static void load() {
		// The application listener must be a Game, or this cast throws.
		game = (Game) Gdx.app.getApplicationListener();

		assetManager = new AssetManager();
		polygonSpriteBatch = new PolygonSpriteBatch();
		// The stage draws through a PolygonSpriteBatch because SpineActor casts the batch to that
		// type.
		stage = new Stage(new ScalingViewport(Scaling.fill, WIDTH, HEIGHT), polygonSpriteBatch);

		gameNode = new Group();
		stage.addActor(gameNode);
		menuNode = new Group();
		stage.addActor(menuNode);

		// Gravity of -10 m/s² on y; the true flag lets resting bodies sleep.
		world = new World(new Vector2(0, -10), true);
		rayHandler = new RayHandler(world);

		// The physics stage views the same area in metres (960×600 becomes 9.6×6) and shares the
		// stage's batch; the ray handler later takes its camera matrix.
		physicsStage = new Stage(new ScalingViewport(Scaling.fill, stage.getWidth() * WORLD_TO_BOX, stage.getHeight() * WORLD_TO_BOX), stage.getBatch());

		if (USE_SPINE) {
			spineRenderer = new SkeletonRenderer();
			spineRenderer.setPremultipliedAlpha(false);
		}


		swipeTriStrip = new SwipeTriStrip();

		swipeHandler = new SwipeHandler(10);
		swipeHandler.minDistance = 10;
		swipeHandler.initialDistance = 10;


		tex = new Texture("particle/gradient.png");
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// Input goes only to the main stage; physicsStage receives no events.
		Gdx.input.setInputProcessor(stage);

	}



	public static void loadSkin(String skinPath, String atlasPath ){
		useSkin = true;
		// Skin JSON is read as an internal file and uses the given atlas for its regions.
		skin = new Skin(Gdx.files.internal(skinPath),new TextureAtlas(atlasPath));

		// Use linear filtering on the textures of the skin's fonts.
		ObjectMap<String, BitmapFont> fonts = skin.getAll(BitmapFont.class);
		for (BitmapFont font : fonts.values()) {
			for (TextureRegion region : font.getRegions()) {
				region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}
	}

	public static void resize(int width, int height){
		stage.getViewport().update(width, height, true);
		// Converts the viewport's screen offset into stage units. With a 1920×1080 window, fill
		// scales 960×600 by 2 to 1920×1200, screenY is -60, so yOffset = -600/1200 × -60 = 30
		// stage units cropped at the bottom.
		RenderContext.xOffset =  (int) (-RenderContext.WIDTH / RenderContext.stage.getViewport().getScreenWidth() * RenderContext.stage.getViewport().getScreenX());
		RenderContext.yOffset =  (int) (-RenderContext.HEIGHT / RenderContext.stage.getViewport().getScreenHeight()  * RenderContext.stage.getViewport().getScreenY());


		physicsStage.getViewport().update(width, height, true);
		actualWidth = width;
		actualHeight = height;

	}


	public static void render(float delta) {

		if (delta > 0.1f) return; // skip frames with a delta above 100 ms (10 fps)


		Gdx.graphics.getGL20().glClearColor(1, 1, 1, 1);
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// While the menu is active only menuNode acts, so game actors stop updating but are still
		// drawn.
		if (RenderContext.isMenuActive) menuNode.act(delta);
		else stage.act(delta);

		if ( useLights  ) {
				// The lights pass draws the game, then the light map using the metre-based camera,
				// then the menu.
				RenderContext.stage.getBatch().begin();
				RenderContext.gameNode.draw(RenderContext.stage.getBatch(), RenderContext.stage.getRoot().getColor().a);
				RenderContext.stage.getBatch().end();

				RenderContext.rayHandler.setCombinedMatrix(RenderContext.physicsStage.getCamera().combined);
				RenderContext.rayHandler.updateAndRender();

			// Both viewports are applied again before the menu is drawn.
			RenderContext.stage.getViewport().update(actualWidth, actualHeight, true);
			RenderContext.physicsStage.getViewport().update(actualWidth, actualHeight, true);

				RenderContext.stage.getBatch().begin();
				RenderContext.menuNode.draw(RenderContext.stage.getBatch(), RenderContext.stage.getRoot().getColor().a);
				RenderContext.stage.getBatch().end();
		} else{
				RenderContext.stage.draw();
		}


		// Physics advances a fixed 1/60 s with 6 velocity and 2 position iterations, whatever the
		// real delta, and keeps stepping while the menu is active.
		world.step(1 / 60f, 6, 2);

		if (DRAW_CUT) {

			if (swipeHandler.isDrawing) {
				// The trail is alpha-blended over the scene, with the gradient texture bound and
				// drawn through the stage camera.
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				tex.bind();
				swipeTriStrip.thickness = 15f;

				swipeTriStrip.update(swipeHandler.path());
				swipeTriStrip.color = Color.WHITE;
				swipeTriStrip.draw(stage.getCamera());
			}

		}
	}



	public static void dispose() {
		stage.dispose();
		polygonSpriteBatch.dispose();
		assetManager.dispose();
		// The skin exists only if loadSkin() ran, hence the flag check.
		if (useSkin) skin.dispose();
		rayHandler.dispose();
		world.dispose();
		physicsStage.dispose();
		tex.dispose();


	}
}
