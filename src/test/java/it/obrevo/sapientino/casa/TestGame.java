package it.obrevo.sapientino.casa;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNativesLoader;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.GameScreen;
import it.jaldator.utils.LoadingScreen;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.desktop.StoreStandIn;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.HomeScreen;
import it.obrevo.sapientino.casa.home.HouseGameScreen;
import it.obrevo.sapientino.casa.loading.SplashScreen;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import java.util.function.BooleanSupplier;

/**
 * Drives the real game in this thread: a minimal headless Application with GL mocked (shaders,
 * programs and framebuffers answer success), frames stepped with a fixed delta, touches given to
 * the stage in screen coordinates of a 960x600 window.
 */
public class TestGame implements Application {
    /**
     * Every frame advances by exactly 1/30 s, so game time depends only on the number of frames.
     */
    public static final float DELTA = 1 / 30f;

    public final HouseGame game;
    public final StoreStandIn store = new StoreStandIn();
    public final TestInput input = new TestInput();
    private final Array<Runnable> runnables = new Array<>();
    private final ObjectMap<String, Preferences> prefs = new ObjectMap<>();
    private final File prefsDir;
    /**
     * The screen and back buffer both report 960x600, so stage and screen coordinates map as on
     * the desktop window.
     */
    private final Graphics graphics = new MockGraphics() {
        @Override public float getDeltaTime() { return DELTA; }
        @Override public int getWidth() { return 960; }
        @Override public int getHeight() { return 600; }
        @Override public int getBackBufferWidth() { return 960; }
        @Override public int getBackBufferHeight() { return 600; }
        // This returns whatever Gdx.gl20 holds when it is called, which is the proxy set in the
        // constructor.
        @Override public GL20 getGL20() { return Gdx.gl20; }
    };
    private final Files files = new HeadlessFiles();
    private final Audio audio = new MockAudio();
    private ApplicationLogger logger = new HeadlessApplicationLogger();

    /** Input whose accelerometer is set by the test (as the tilt stand-in answers it) and whose event time advances with the frames. */
    public static class TestInput extends MockInput {
        public float accelX, accelY, accelZ;
        public long time;
        @Override public float getAccelerometerX() { return accelX; }
        @Override public float getAccelerometerY() { return accelY; }
        @Override public float getAccelerometerZ() { return accelZ; }
        /**
         * The event time is in nanoseconds and only moves when frame() is called.
         */
        @Override public long getCurrentEventTime() { return time; }
    }

    public TestGame() {
        this(null);
    }

    /** A game whose preferences live in the given folder (a new temporary one when null). */
    public TestGame(File prefsDir) {
        try {
            // A fresh temporary folder per game keeps tests from seeing each other's preferences.
            this.prefsDir = prefsDir != null ? prefsDir : java.nio.file.Files.createTempDirectory("prefs").toFile();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        // The natives must be loaded before any native-backed class is used.
        HeadlessNativesLoader.load();
        // statics start as a new process has them
        HouseGame.GameScreens.randomScreen = false;
        Sounds.isMute = false;
        game = new HouseGame(store);
        Gdx.app = this;
        Gdx.files = files;
        Gdx.audio = audio;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.gl = Gdx.gl20 = mockGL();
        // Only GL20 is offered, so no code can take a GL30 path.
        Gdx.gl30 = null;
        game.create();
        game.resize(960, 600);
    }

    static GL20 mockGL() {
        // The handle counter starts at 1 because GL treats 0 as "no object" or as a failed create.
        // Each create then gets its own handle.
        int[] ids = {1};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, args) -> {
            switch (m.getName()) {
                case "glGetShaderiv":
                case "glGetProgramiv":
                    // Writing 1 at index 0 makes every shader compile and every program link
                    // succeed. Other queries leave the buffer untouched.
                    if ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)
                        ((IntBuffer) args[2]).put(0, 1);
                    return null;
                case "glCheckFramebufferStatus":
                    return GL20.GL_FRAMEBUFFER_COMPLETE;
                case "glCreateShader": case "glCreateProgram": case "glGenTexture": case "glGenBuffer":
                case "glGenFramebuffer": case "glGenRenderbuffer":
                    return ids[0]++;
                case "glGetString": case "glGetShaderInfoLog": case "glGetProgramInfoLog":
                    // Empty strings rather than null for the version and info logs.
                    return "";
            }
            // A proxy that returns null for a primitive return type throws NullPointerException,
            // so primitives get zero or false instead.
            Class<?> r = m.getReturnType();
            if (r == int.class) return 0;
            if (r == boolean.class) return false;
            if (r == float.class) return 0f;
            return null;
        });
    }

    /** Starts the game and waits for the title screen. */
    public static TestGame atTitle() {
        TestGame t = new TestGame();
        t.until(10, SplashScreen.class);
        return t;
    }

    /** Starts the game, presses play on the title screen and waits until the home screen's arrows show. */
    public static TestGame atHome() {
        return atHome(null);
    }

    public static TestGame atHome(File prefsDir) {
        TestGame t = new TestGame(prefsDir);
        t.until(10, SplashScreen.class);
        // This gives the title's play button time to swing in before the tap.
        t.step(2.6f);
        t.tap(sprite("play_back"));
        t.until(10, HomeScreen.class);
        // This gives the home screen time to show its arrows.
        t.step(1.5f);
        return t;
    }

    /** Taps a helm by its place in the room shown and waits for its game screen. */
    public void openHelm(float helmX, float helmY, Class<? extends Screen> screen) {
        tap(helmX + 65, helmY + 65);
        until(10, screen);
    }

    /** The stage point at the centre of a map rectangle of a TiledActor. */
    public static Vector2 centre(TiledActor map, String name) {
        Rectangle r = ((RectangleMapObject) map.getObject(name)).getRectangle();
        return map.localToStageCoordinates(new Vector2(r.x + r.width / 2, r.y + r.height / 2));
    }

    /** Shows a room of the house at once, as the home screen does when it opens. */
    public void toRoom(int id) {
        home().hideArrows();
        home().moveToRoom(id, true);
        step(1.2f);
    }

    /** Starts a game directly, behind the purchase, as tests and tries do: from the home screen through loading. */
    public <T extends HouseGameScreen> T start(T screen, int... prizeIds) {
        screen.addPrizes(prizeIds);
        // The current screen must be a GameScreen, or this cast throws.
        HouseGame.GameScreens.loading.load((GameScreen) screen(), screen);
        game.setScreen(HouseGame.GameScreens.loading);
        until(10, screen.getClass());
        return screen;
    }

    /** Ends the game screen shown as its game does when won. */
    public void win() {
        ((HouseGameScreen) screen()).end();
    }

    /** Writes preferences (id -> true/false, id_x, id_y -> float) into a new folder for a game to start with. */
    public static File prefs(Object... keysAndValues) {
        try {
            File dir = java.nio.file.Files.createTempDirectory("prefs").toFile();
            java.util.Properties p = new java.util.Properties();
            // Keys and values alternate. An odd count throws, and values are stored through
            // toString, so true becomes "true".
            for (int i = 0; i < keysAndValues.length; i += 2) p.setProperty((String) keysAndValues[i], keysAndValues[i + 1].toString());
            // The file is Properties XML, which HeadlessPreferences reads. getPreferences looks in
            // prefsDir for a file with the preferences name, so this name must match the one the
            // game opens.
            try (java.io.OutputStream out = new java.io.FileOutputStream(new File(dir, "it.jaldator.sapientino.casa"))) {
                p.storeToXML(out, null);
            }
            return dir;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static Home home() {
        // first() throws when no Home actor is on the stage.
        return find(Home.class).first();
    }

    /** The first actor drawing an atlas region of that name, or null. */
    public static ActorSprite sprite(String region) {
        for (ActorSprite a : find(ActorSprite.class))
            if (region.equals(region(a))) return a;
        return null;
    }

    /** How many actors draw an atlas region of that name. */
    public static int count(String region) {
        int n = 0;
        for (ActorSprite a : find(ActorSprite.class))
            if (region.equals(region(a))) n++;
        return n;
    }

    /** The name of the atlas region an actor draws, or null. */
    public static String region(ActorSprite a) {
        // A plain TextureRegion has no name, so it never matches a region name.
        return a.getRegion() instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) a.getRegion()).name : null;
    }

    /** Waits for the home screen and its prize star: the game was won with a prize due. */
    public void backHomeWithStar() {
        backHomeWithStars(1);
    }

    /** Waits for the home screen and the prize stars of that many won games. */
    public void backHomeWithStars(int stars) {
        until(15, HomeScreen.class);
        step(2.5f);
        // The failure message gives the actual count, since the expected one is the argument.
        if (count("star_on") != stars) throw new AssertionError("stars on: " + count("star_on"));
    }

    public Screen screen() {
        return game.getScreen();
    }

    /** Renders frames of DELTA until the given game time has passed. */
    public void step(float seconds) {
        // This runs about seconds/DELTA frames; 3 s is about 90. Float rounding can add one frame.
        for (float t = 0; t < seconds; t += DELTA) frame();
    }

    public void frame() {
        // The queue is copied and cleared first, so runnables posted while these run wait for the
        // next frame.
        Array<Runnable> run = new Array<>(runnables);
        runnables.clear();
        for (Runnable r : run) r.run();
        // 1/30 s is 33,333,333 ns.
        input.time += (long) (DELTA * 1e9);
        // asset loading takes real time on its own threads: a loading screen sees it finished
        if (game.getScreen() instanceof LoadingScreen) RenderContext.assetManager.finishLoading();
        game.render();
    }

    /** Steps until the condition holds, failing after maxSeconds of game time. */
    public void until(float maxSeconds, BooleanSupplier condition) {
        // The condition is checked before each frame, so a condition already true returns without
        // rendering. The <= allows one extra frame at the limit.
        for (float t = 0; t <= maxSeconds; t += DELTA) {
            if (condition.getAsBoolean()) return;
            frame();
        }
        throw new AssertionError("not reached in " + maxSeconds + " s");
    }

    public void until(float maxSeconds, Class<? extends Screen> screen) {
        until(maxSeconds, () -> screen.isInstance(game.getScreen()));
    }

    /** Touch down and up at a stage point (y up). */
    public void tap(float x, float y) {
        touchDown(x, y);
        touchUp(x, y);
    }

    public void tap(Actor actor) {
        Vector2 p = centre(actor);
        tap(p.x, p.y);
    }

    public void touchDown(float x, float y) {
        // Stage y points up and screen y points down from the top of the 600 px window, so stage y
        // 100 is screen y 500. Pointer 0 and button 0 match the first finger.
        RenderContext.stage.touchDown((int) x, (int) (600 - y), 0, 0);
    }

    public void touchDragged(float x, float y) {
        RenderContext.stage.touchDragged((int) x, (int) (600 - y), 0);
    }

    public void touchUp(float x, float y) {
        RenderContext.stage.touchUp((int) x, (int) (600 - y), 0, 0);
    }

    /** Drags from one stage point to another in a few frames. */
    public void drag(float x1, float y1, float x2, float y2) {
        touchDown(x1, y1);
        // Five moves, each after a frame, reaching 1/5, 2/5 and so on of the way. touchUp follows
        // the last move with no frame in between.
        for (int i = 1; i <= 5; i++) {
            frame();
            touchDragged(x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
        }
        touchUp(x2, y2);
    }

    public void drag(Actor actor, float x2, float y2) {
        Vector2 p = centre(actor);
        drag(p.x, p.y, x2, y2);
    }

    /** The stage point at an actor's centre. */
    public static Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /** Every actor of a class under the stage root, in drawing order. */
    public static <T> Array<T> find(Class<T> type) {
        Array<T> found = new Array<>();
        collect(RenderContext.stage.getRoot(), type, found);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(Group group, Class<T> type, Array<T> found) {
        SnapshotArray<Actor> children = group.getChildren();
        for (Actor a : children) {
            // The search is depth-first in child order. A matching Group is added and then
            // searched as well.
            if (type.isInstance(a)) found.add((T) a);
            if (a instanceof Group) collect((Group) a, type, found);
        }
    }

    @Override public ApplicationListener getApplicationListener() { return game; }
    @Override public Graphics getGraphics() { return graphics; }
    @Override public Audio getAudio() { return audio; }
    @Override public Input getInput() { return input; }
    @Override public Files getFiles() { return files; }
    @Override public Net getNet() { return null; }
    @Override public void log(String tag, String message) { logger.log(tag, message); }
    @Override public void log(String tag, String message, Throwable exception) { logger.log(tag, message, exception); }
    @Override public void error(String tag, String message) { logger.error(tag, message); }
    @Override public void error(String tag, String message, Throwable exception) { logger.error(tag, message, exception); }
    @Override public void debug(String tag, String message) { }
    @Override public void debug(String tag, String message, Throwable exception) { }
    @Override public void setLogLevel(int logLevel) { }
    @Override public int getLogLevel() { return LOG_INFO; }
    @Override public void setApplicationLogger(ApplicationLogger applicationLogger) { logger = applicationLogger; }
    @Override public ApplicationLogger getApplicationLogger() { return logger; }
    @Override public ApplicationType getType() { return ApplicationType.HeadlessDesktop; }
    @Override public int getVersion() { return 0; }
    @Override public long getJavaHeap() { return 0; }
    @Override public long getNativeHeap() { return 0; }
    @Override public Clipboard getClipboard() { return null; }
    /**
     * Synchronized because runnables may be posted from other threads, such as asset loaders.
     */
    @Override public void postRunnable(Runnable runnable) { synchronized (runnables) { runnables.add(runnable); } }
    @Override public void exit() { }
    @Override public void addLifecycleListener(LifecycleListener listener) { }
    @Override public void removeLifecycleListener(LifecycleListener listener) { }

    @Override
    public Preferences getPreferences(String name) {
        // There is one Preferences object per name, kept for the whole game, so later reads see
        // earlier writes. Its file is the absolute path prefsDir/name.
        if (!prefs.containsKey(name))
            prefs.put(name, new HeadlessPreferences(new HeadlessFileHandle(new File(prefsDir, name), com.badlogic.gdx.Files.FileType.Absolute)));
        return prefs.get(name);
    }
}
