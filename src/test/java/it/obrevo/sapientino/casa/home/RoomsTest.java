/*
 * Tests the tappable areas, toggles, characters and locked helms of the home's rooms. Helpers
 * locate a Room by id, move the view to it, and tap the centre of a named area from the room's
 * tiled map. Spine track names and slot attachments tell what played or switched.
 */
package it.obrevo.sapientino.casa.home;

import static org.junit.Assert.*;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Skeleton;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.characters.MainChar;
import it.obrevo.sapientino.casa.loading.PurchaseScreen;

import org.junit.Test;

public class RoomsTest {

    /**
     * Linear search over all Room actors; throws AssertionError when no room has the id.
     */
    private static Room room(int id) {
        for (Room r : TestGame.find(Room.class)) if (r.getId() == id) return r;
        throw new AssertionError();
    }

    /**
     * Arrows are hidden before the jump, and 1.2 s lets the slide end before any tap.
     */
    private static void goTo(TestGame t, int id) {
        TestGame.home().hideArrows();
        TestGame.home().moveToRoom(id, true);
        t.step(1.2f);
    }

    /**
     * Track slots can be null when empty, hence the check before reading the animation name.
     */
    private static boolean playing(SpineRoom s, String name) {
        for (TrackEntry e : s.getAnimationState().getTracks())
            if (e != null && e.getAnimation().getName().equals(name)) return true;
        return false;
    }

    private static String attachment(Room r, String slot) {
        return r.spineMap.getSkeleton().findSlot(slot).getAttachment().getName();
    }

    /**
     * Taps the stage centre of the map object named area.
     */
    private static void tapArea(TestGame t, Room r, String area) {
        Vector2 p = TestGame.centre(r.map, area);
        t.tap(p.x, p.y);
    }

    @Test
    public void everyAreaOfEveryRoomPlaysAgainAndAgain() {
        TestGame t = TestGame.atHome();
        for (int id = 1; id <= 8; id++) {
            goTo(t, id);
            Room r = room(id);
            // Each map object's name is also the name of the animation its tap plays.
            for (MapObject o : r.map.getObjects()) {
                String area = o.getName();
                if (area.startsWith("courtain") || area.equals("hoven")) continue; // toggles, below
                for (int i = 0; i < 2; i++) {
                    tapArea(t, r, area);
                    // The second tap on chandalier is not checked as playing, since a second tap
                    // switches its light off, as togglesSwitchBothWays shows.
                    if (!area.equals("chandalier") || i == 0) assertTrue(r.getName() + " " + area, playing(r.spineMap, area));
                    // 1.2 s lets the one-shot run out, so its track must be gone afterwards.
                    t.step(1.2f);
                    // a played one-shot leaves its track, as in Spine 3.4
                    assertFalse(playing(r.spineMap, area));
                }
            }
        }
    }

    @Test
    public void togglesSwitchBothWays() {
        TestGame t = TestGame.atHome();
        Room salone = room(1);
        // A first tap closes the curtain and darkens the home with lights in use; a second tap
        // undoes both.
        tapArea(t, salone, "courtain");
        assertEquals("courtain_closed", attachment(salone, "courtain"));
        assertTrue(TestGame.home().isDark() && RenderContext.useLights);
        tapArea(t, salone, "courtain");
        assertEquals("courtain", attachment(salone, "courtain"));
        assertFalse(TestGame.home().isDark() || RenderContext.useLights);

        tapArea(t, salone, "chandalier");
        t.step(0.1f);
        assertNotNull(salone.spineMap.getSkeleton().findSlot("chandelier_light").getAttachment());
        // The light attachment stays after the animation has ended and is cleared only by a second
        // tap.
        t.step(1.5f);
        assertNotNull(salone.spineMap.getSkeleton().findSlot("chandelier_light").getAttachment());
        tapArea(t, salone, "chandalier");
        assertNull(salone.spineMap.getSkeleton().findSlot("chandelier_light").getAttachment());

        goTo(t, 2);
        Room cucina = room(2);
        // Each row is {area, slot, attachment after the second tap, attachment after the first
        // tap}: for hoven, the first tap gives hoven_on and the second hoven_off.
        String[][] cucinaToggles = {{"courtain", "courtain_closed", "courtain_closed", "courtain_open"}, {"hoven", "hoven_on", "hoven_off", "hoven_on"}};
        for (String[] tg : cucinaToggles) {
            tapArea(t, cucina, tg[0]);
            assertEquals(tg[3], attachment(cucina, tg[1]));
            tapArea(t, cucina, tg[0]);
            assertEquals(tg[2], attachment(cucina, tg[1]));
        }
        goTo(t, 5);
        Room bagno = room(5);
        // Left and right curtains are separate areas with separate slots, each toggling on its
        // own: closing the right one leaves the left as it was.
        tapArea(t, bagno, "courtain_left");
        assertEquals("curtain_closed_02", attachment(bagno, "curtain_open_02"));
        tapArea(t, bagno, "courtain_right");
        assertEquals("curtain_closed", attachment(bagno, "curtain_open"));
        tapArea(t, bagno, "courtain_left");
        assertEquals("curtain_open_02", attachment(bagno, "curtain_open_02"));
    }

    @Test
    public void areasOfARoomNotShownDoNothing() {
        TestGame t = TestGame.atHome();
        Room cucina = room(2);
        // The view is still on room 1, and cucina refuses to activate tea: nothing plays.
        assertFalse(cucina.spineMap.activate("tea"));
        assertFalse(playing(cucina.spineMap, "tea"));
    }

    @Test
    public void charactersReactToATapAndWaitAgain() {
        TestGame t = TestGame.atHome();
        for (int id = 1; id <= 8; id++) {
            int[] rc = {id};
            goTo(t, rc[0]);
            MainChar c = null;
            // Takes the last MainChar inside the room; a room without one would fail on the tap.
            for (MainChar m : TestGame.find(MainChar.class)) if (m.isDescendantOf(room(rc[0]))) c = m;
            t.tap(TestGame.centre(c).x, TestGame.centre(c).y);
            // A tap plays "yeah"; after 2 s the character is back on "waiting".
            assertEquals(room(rc[0]).getName(), "yeah", c.getAnimationState().getCurrent(0).getAnimation().getName());
            t.step(2f);
            assertEquals("waiting", c.getAnimationState().getCurrent(0).getAnimation().getName());
        }
    }

    @Test
    public void lockedHelmsStayStillAndThePurchaseButtonLeadsToTheStoreAndBack() {
        TestGame t = TestGame.atHome();
        for (int id = 4; id <= 8; id++) {
            goTo(t, id);
            for (Helm h : TestGame.find(Helm.class)) {
                if (!h.isDescendantOf(room(id))) continue;
                // a point of the helm off the purchase button, which lies over some
                Vector2 p = h.localToStageCoordinates(new Vector2(h.getWidth() / 2, h.getHeight() / 2));
                // The box 235 to 735 by 245 to 345 is covered by the purchase button. A helm
                // centre inside it is swapped for a point 10 px in from the helm's bottom edge or
                // top edge, whichever lies on the centre's side of the button's middle at 295.
                if (p.x > 235 && p.x < 735 && p.y > 245 && p.y < 345)
                    p = h.localToStageCoordinates(new Vector2(10, p.y < 295 ? 10 : h.getHeight() - 10));
                t.tap(p.x, p.y);
                t.step(0.5f);
                // A locked helm does not rotate when tapped.
                assertEquals(0, h.getRotation(), 0.01f);
            }
        }
        t.step(2);
        assertTrue(t.screen() instanceof HomeScreen);
        // (485, 295) is the middle of the button box: (235 + 735) / 2 and (245 + 345) / 2.
        t.tap(485, 295);
        t.until(5, PurchaseScreen.class);
        t.step(1);
        t.tap(TestGame.sprite("back"));
        t.until(5, HomeScreen.class);
        // Leaving the store returns to room 8, the last room visited.
        assertEquals(8, TestGame.home().getCurrentRoomId());
    }
}
