/*
 * libGDX entry point that builds the shared state in a fixed order in create: the render context,
 * stored preferences read into User, then every screen held statically in GameScreens, and finally
 * FirstScreen is shown. Each frame, render advances RenderContext and, once Sounds reports isInit,
 * the music fade, before the active screen draws. On pause the sticker data in User is written
 * back to the same preferences, in the layout that User.load reads. Platform actions are reached
 * through the PlatformSpecific handed to the constructor.
 */
package it.obrevo.sapientino.casa;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.GameScreen;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.home.HomeScreen;
import it.obrevo.sapientino.casa.home.cucina.cooking.CookingScreen;
import it.obrevo.sapientino.casa.home.cucina.memory.MemoryScreen;
import it.obrevo.sapientino.casa.home.cucina.shapes.ShapeScreen;
import it.obrevo.sapientino.casa.home.giardino.find.FindScreen;
import it.obrevo.sapientino.casa.home.giardino.nature.NatureScreen;
import it.obrevo.sapientino.casa.home.giardino.stars.StarsScreen;
import it.obrevo.sapientino.casa.home.salone.numbers.NumbersScreen;
import it.obrevo.sapientino.casa.home.salone.picture.PictureScreen;
import it.obrevo.sapientino.casa.home.salone.puzzle.PuzzleScreen;
import it.obrevo.sapientino.casa.loading.FirstScreen;
import it.obrevo.sapientino.casa.loading.Loading;
import it.obrevo.sapientino.casa.loading.PurchaseScreen;
import it.obrevo.sapientino.casa.loading.SplashScreen;

import java.util.Locale;

public class HouseGame extends Game {

    /**
     * Static registry with one instance per screen plus the chosen language; every field stays
     * null until load runs.
     */
    public static class GameScreens {

        public static String lang;
        public static boolean randomScreen;
        public static Loading loading;
        public static SplashScreen splashScreen;
        public static HomeScreen homeScreen;
        public static PurchaseScreen purchaseScreen;

        public static PictureScreen pictureScreen;
        public static PuzzleScreen puzzleScreen;
        public static NumbersScreen numbersScreen;
        public static MemoryScreen memoryScreen;
        public static ShapeScreen shapeScreen;
        public static CookingScreen cookingScreen;
        public static NatureScreen natureScreen;
        public static FindScreen findScreen;
        public static StarsScreen starsScreen;

        /**
         * Holds only the nine activity screens, in the order load adds them; loading, splash, home
         * and purchase screens are kept out of it.
         */
        public static Array<GameScreen> screens;

        /**
         * Each call builds a new array and new instances of every screen, so calling it again
         * replaces all earlier screens.
         */
        public static void load() {
            screens = new Array<>();

            loading = new Loading();
            splashScreen = new SplashScreen();
            homeScreen = new HomeScreen();
            purchaseScreen = new PurchaseScreen();

            pictureScreen = new PictureScreen();
            // Prize ids come in blocks of four, one block per screen: 1 to 4 here, 5 to 8 for
            // puzzleScreen, and so on up to 29 to 32 for findScreen.
            pictureScreen.addPrizes(1, 2, 3, 4);
            screens.add(pictureScreen);

            puzzleScreen = new PuzzleScreen();
            puzzleScreen.addPrizes(5, 6, 7, 8);
            screens.add(puzzleScreen);

            numbersScreen = new NumbersScreen();
            numbersScreen.addPrizes(9, 10, 11, 12);
            screens.add(numbersScreen);

            memoryScreen = new MemoryScreen();
            memoryScreen.addPrizes(13, 14, 15, 16);
            screens.add(memoryScreen);

            shapeScreen = new ShapeScreen();
            shapeScreen.addPrizes(17, 18, 19, 20);
            screens.add(shapeScreen);

            cookingScreen = new CookingScreen();
            cookingScreen.addPrizes(21, 22, 23, 24);
            screens.add(cookingScreen);

            natureScreen = new NatureScreen();
            natureScreen.addPrizes(25, 26, 27, 28);
            screens.add(natureScreen);

            findScreen = new FindScreen();
            findScreen.addPrizes(29, 30, 31, 32);
            screens.add(findScreen);

            starsScreen = new StarsScreen();
            // starsScreen breaks the sequence of the other blocks and takes 93 to 96.
            starsScreen.addPrizes(93, 94, 95, 96);
            screens.add(starsScreen);

            // English is the default; only a device locale whose language code is exactly "it"
            // switches to Italian, so "fr", for example, yields "en".
            lang = "en";
            String language = Locale.getDefault().getLanguage();
            if (language.equals("it")) {
                lang = "it";
            }
        }
    }

    /**
     * Null until create runs, which is why pause checks it before writing.
     */
    private Preferences prefs;
    public final PlatformSpecific platformSpecific;

    public HouseGame(PlatformSpecific ps) {
        this.platformSpecific = ps;
    }

    @Override
    public void create() {
        // Runs first because Sounds and the screens built below may rely on RenderContext state
        // such as its shared asset manager.
        RenderContext.load();
        prefs = Gdx.app.getPreferences("it.jaldator.sapientino.casa");
        // User.load reads from prefs, so prefs must be fetched before this call.
        User.load(prefs);
        // Keeps render from calling Sounds.update before Sounds.init has assigned MUSIC, since
        // update reads MUSIC's volume on every call.
        Sounds.isInit = false;
        GameScreens.load();
        // The first screen shown; the GameScreens instances built above are not displayed here.
        setScreen(new FirstScreen());
    }

    @Override
    public void resize(int width, int height) {
        // RenderContext gets the new size before the active screen receives it through
        // super.resize.
        RenderContext.resize(width, height);
        super.resize(width, height);
    }

    @Override
    public void render() {
        RenderContext.render(Gdx.graphics.getDeltaTime());
        // Runs once per frame with the same delta as RenderContext, so a music fade advances at
        // real-time speed.
        if (Sounds.isInit) Sounds.update(Gdx.graphics.getDeltaTime());
        super.render();
    }

    @Override
    public void pause() {
        super.pause();

        if (prefs != null) {
            // Clearing first leaves only the keys written below, so any id not in stickerIds
            // disappears from storage.
            prefs.clear();
            // For stickerIds [3, 7] and stickerMap {3 -> (10, 20)}, this loop writes "3"=true,
            // "3_x"=10, "3_y"=20 and "7"=false.
            int[] list = User.stickerIds.toArray();
            for (int id : list) {
                String key = Integer.toString(id);
                // An id with a position is stored as true plus its coordinates; an id without one
                // is stored as false, which User.load still restores into stickerIds but not into
                // stickerMap.
                if (User.stickerMap.containsKey(id)) {
                    prefs.putBoolean(key, true);
                    prefs.putFloat(key + "_x", User.stickerMap.get(id).x);
                    prefs.putFloat(key + "_y", User.stickerMap.get(id).y);
                } else {
                    prefs.putBoolean(key, false);
                }
            }
            // Persists the rewritten values to storage.
            prefs.flush();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after super.dispose so the active screen is hidden before the shared render
        // resources are released.
        RenderContext.dispose();
    }
}
