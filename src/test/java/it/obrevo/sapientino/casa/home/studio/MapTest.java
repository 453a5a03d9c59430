/*
 * Plays the treasure-map game by reading the loaded Tiled map itself. The "nodes" layer holds
 * forks and ends, and the "objects" layer holds compasses whose "destination" property names a
 * node. compassTo picks which of a fork's three compass properties leads where the test wants to
 * go, and tapCompass finds the Compass actor at that object's x and y and taps it. A
 * fork-then-positive route from n1 through n2 must win a star. A hazard route must show the popup
 * "negative_" plus the end's mode, and closing it must put the same route back in play.
 */
package it.obrevo.sapientino.casa.home.studio;

import static org.junit.Assert.*;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.studio.map.Compass;
import it.obrevo.sapientino.casa.home.studio.map.MapScreen;

import org.junit.Test;

public class MapTest {

    private static TiledMap tmx() {
        // The first of map1.tmx to map5.tmx that the asset manager has loaded is used; the test
        // fails if none is loaded.
        for (int i = 1; i <= 5; i++)
            if (RenderContext.assetManager.isLoaded("rooms/studio/map/map" + i + ".tmx"))
                return RenderContext.assetManager.get("rooms/studio/map/map" + i + ".tmx");
        throw new AssertionError();
    }

    private static MapObject node(String name) {
        return tmx().getLayers().get("nodes").getObjects().get(name);
    }

    /** The compass of a fork that leads to an end of the given mode, or to another fork. */
    private static String compassTo(String fork, String mode) {
        MapObjects compasses = tmx().getLayers().get("objects").getObjects();
        for (String key : new String[] {"compass1", "compass2", "compass3"}) {
            String c = node(fork).getProperties().get(key, String.class);
            MapObject to = node(compasses.get(c).getProperties().get("destination", String.class));
            // A destination whose type is "end" reports its "mode"; any other node counts as
            // "fork".
            String toMode = "end".equals(to.getProperties().get("type")) ? to.getProperties().get("mode", String.class) : "fork";
            // A compass matches when its mode equals the wanted one, or, when "hazard" is asked
            // for, when it leads to an end whose mode is neither "positive" nor "fork".
            if (mode.equals(toMode) || (!mode.equals("positive") && !mode.equals("fork") && !toMode.equals("positive") && !toMode.equals("fork") && mode.equals("hazard")))
                return c;
        }
        return null;
    }

    private static void tapCompass(TestGame t, String name) {
        MapObject o = tmx().getLayers().get("objects").getObjects().get(name);
        float x = o.getProperties().get("x", Float.class), y = o.getProperties().get("y", Float.class);
        for (Compass c : TestGame.find(Compass.class))
            if (Math.abs(c.getX() - x) < 1 && Math.abs(c.getY() - y) < 1) {
                t.tap(c);
                // 3.5 s pass after each tap before the next map lookup.
                t.step(3.5f);
                return;
            }
        throw new AssertionError(name);
    }

    private static void closePopup(TestGame t, String region) {
        t.tap(TestGame.sprite(region));
        t.step(1.5f);
    }

    @Test
    public void aRouteToTheTreasureEndsTheGameWithItsPrize() {
        TestGame t = TestGame.atHome();
        t.start(new MapScreen(), 93, 94, 95, 96);
        t.step(2);
        // The tutorial popup is closed before any compass is tapped.
        closePopup(t, "tutorial");
        tapCompass(t, compassTo("n1", "fork"));
        tapCompass(t, compassTo("n2", "positive"));
        t.backHomeWithStar();
    }

    @Test
    public void aRouteToAHazardShowsItsPopupAndStartsAgain() {
        TestGame t = TestGame.atHome();
        t.start(new MapScreen(), 93, 94, 95, 96);
        t.step(2);
        closePopup(t, "tutorial");
        String c = compassTo("n1", "hazard");
        // Reads the mode of the end that the chosen hazard compass leads to, because the popup's
        // region is named after it.
        String mode = node(tmx().getLayers().get("objects").getObjects().get(c).getProperties().get("destination", String.class))
                .getProperties().get("mode", String.class);
        tapCompass(t, c);
        ActorSprite popup = TestGame.sprite("negative_" + mode);
        // The hazard popup must be shown at y 145.
        assertEquals(145, popup.getY(), 1);
        closePopup(t, "negative_" + mode);
        // back at the first fork: its way on works again
        tapCompass(t, compassTo("n1", "fork"));
        tapCompass(t, compassTo("n2", "positive"));
        t.backHomeWithStar();
    }
}
