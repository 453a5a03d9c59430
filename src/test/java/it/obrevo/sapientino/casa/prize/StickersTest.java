/*
 * Checks the sticker board and prize flow by driving the game through TestGame: each test seeds
 * stored preferences, starts at home, taps, drags and steps time, then reads actor state and the
 * static User.stickerIds, User.stickerMap and Sounds.isMute fields. The board must be opened
 * before its stickers are dragged. The last test skips the game and feeds a preferences file
 * straight to User.load.
 */
package it.obrevo.sapientino.casa.prize;

import static org.junit.Assert.*;

import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.math.Vector2;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.User;
import it.obrevo.sapientino.casa.home.HomeScreen;
import it.obrevo.sapientino.casa.home.salone.picture.PictureScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StickersTest {

    /**
     * Scans every Sticker actor for the id and throws AssertionError when none matches, so a
     * missing sticker fails the test instead of returning null.
     */
    private static Sticker sticker(int id) {
        for (Sticker s : TestGame.find(Sticker.class)) if (s.getId() == id) return s;
        throw new AssertionError();
    }

    private static void openBoard(TestGame t) {
        t.tap(909, 557);
        t.step(1.2f);
        assertEquals(1, TestGame.find(Bacheca.class).first().getScaleX(), 0.01f);
    }

    @Test
    public void boardTakesEarnedStickersAndDropsThemOutside() {
        // sticker 3 earned and not placed (in the strip), 7 earned and placed
        TestGame t = TestGame.atHome(TestGame.prefs("3", false, "7", true, "7_x", 300f, "7_y", 200f, "9", false));
        openBoard(t);
        assertEquals(Touchable.enabled, sticker(3).getTouchable());
        // Sticker 12 is absent from the seeded preferences, so it is grey and cannot be touched.
        assertEquals(Color.GRAY, sticker(12).getColor());
        assertEquals(Touchable.disabled, sticker(12).getTouchable());
        assertEquals(300, sticker(7).getX(), 0.01f);

        // dragged from the strip and dropped inside the board it stays where dropped
        assertTrue(TestGame.centre(sticker(3)).y < 125);
        t.drag(sticker(3), 600, 400);
        t.step(0.5f);
        // Both the actor and the stored position sit 50 px left of and below the drop point: 600 -
        // 50 = 550 and 400 - 50 = 350.
        assertEquals(550, sticker(3).getX(), 1);
        assertTrue(User.stickerMap.get(3).epsilonEquals(550, 350, 0.01f));
        // dropped outside it falls off the board and back to the strip
        t.drag(sticker(7), 480, 570);
        t.step(1.5f);
        // Dropping outside the board removes the id from the position map, though the sticker
        // stays earned.
        assertFalse(User.stickerMap.containsKey(7));
        assertTrue(sticker(7).getY() < 125);
        // the sound button mutes and unmutes the music
        t.tap(785, 400);
        assertTrue(Sounds.isMute);
        assertNotNull(TestGame.sprite("music_off"));
        t.tap(785, 400);
        assertFalse(Sounds.isMute);
        // the X closes it
        t.tap(785, 470);
        t.step(1.2f);
        assertEquals(0.1f, TestGame.find(Bacheca.class).first().getScaleX(), 0.01f);
    }

    @Test
    public void theLastStickersLeaveTheStripWhileItStillScrolls() {
        // all hundred earned: 1 and 2 in the strip, the others on the board
        List<Object> prefs = new ArrayList<>(Arrays.asList("1", false, "2", false));
        // Each id from 3 to 100 adds six entries, its earned flag and its x and y keys, all placed
        // at 400, 300.
        for (int id = 3; id <= 100; id++)
            prefs.addAll(Arrays.asList(Integer.toString(id), true, id + "_x", 400f, id + "_y", 300f));
        TestGame t = TestGame.atHome(TestGame.prefs(prefs.toArray()));
        openBoard(t);
        // flung along the strip, sticker 2 slides back into it and the strip scrolls on
        Vector2 two = TestGame.centre(sticker(2));
        // A 300 px leftward drag from sticker 2's centre flings the strip so it is still scrolling
        // when the next drags begin.
        t.drag(two.x, two.y, two.x - 300, two.y);
        t.drag(sticker(1), 300, 300);
        t.step(0.8f);
        t.drag(sticker(2), 600, 300);
        t.step(1);
        assertTrue(User.stickerMap.containsKey(1));
        assertTrue(User.stickerMap.containsKey(2));
    }

    @Test
    public void thirdWonGameBringsFigurinesAndTheStickerIsEarned() {
        TestGame t = TestGame.atHome();
        for (int round = 1; round <= 3; round++) {
            t.openHelm(290, 400, PictureScreen.class);
            t.step(1);
            t.win();
            t.until(10, HomeScreen.class);
            t.step(2.5f);
            // After rounds 1 and 2 the star count equals the round. The third win brings figurines
            // instead, so no count is checked there.
            if (round < 3) assertEquals(round, TestGame.count("star_on"));
        }
        Prize prize = TestGame.find(Prize.class).first();
        int figurines = 0;
        Group figurine = null;
        // Counts the Group children of the prize and keeps the last one found, which the tap below
        // targets.
        for (Actor a : prize.getChildren()) if (a instanceof Group) { figurines++; figurine = (Group) a; }
        assertEquals(3, figurines);
        assertEquals(0, User.stickerIds.size);
        t.tap(TestGame.centre(figurine).x, TestGame.centre(figurine).y);
        t.step(5);
        assertEquals(1, User.stickerIds.size);
        int id = User.stickerIds.first();
        // The sticker won belongs to this game's range of ids, 1 to 4, and turns white once
        // earned.
        assertTrue(id >= 1 && id <= 4);
        assertEquals(Color.WHITE, sticker(id).getColor());
        // a game whose four stickers are not all owned still gives a prize: a star again
        t.openHelm(290, 400, PictureScreen.class);
        t.win();
        t.backHomeWithStar();
    }

    @Test
    public void pauseWritesTheStickersAndTheNextStartReadsThem() {
        // The same directory is reused for the second start, so the position read there must have
        // been written by pause.
        File dir = TestGame.prefs("5", true, "6", true, "6_x", 250f, "6_y", 150f);
        TestGame t = TestGame.atHome(dir);
        openBoard(t);
        t.drag(sticker(5), 500, 350);
        t.step(0.5f);
        t.game.pause();
        TestGame again = TestGame.atHome(dir);
        assertEquals(2, User.stickerIds.size);
        // Same 50 px offset as above: a drop at 500, 350 stores 450, 300.
        assertTrue(User.stickerMap.get(5).epsilonEquals(450, 300, 0.01f));
        assertTrue(User.stickerMap.get(6).epsilonEquals(250, 150, 0.01f));
        assertEquals(450, sticker(5).getX(), 0.01f);
    }

    @Test
    public void loadKeepsEarnedPlacedAndUnplacedAndSkipsAbsentIds() throws Exception {
        File dir = TestGame.prefs("1", true, "1_x", 10f, "1_y", 20f, "2", false, "100", true, "100_x", 1f, "100_y", 2f, "101", true);
        User.load(new HeadlessPreferences(new HeadlessFileHandle(new File(dir, "it.jaldator.sapientino.casa"), com.badlogic.gdx.Files.FileType.Absolute)));
        // Id 101 is skipped. Id 2 is kept as earned, but since it is unplaced it has no map entry.
        assertArrayEquals(new int[] {1, 2, 100}, User.stickerIds.toArray());
        assertTrue(User.stickerMap.get(1).epsilonEquals(10, 20, 0.01f));
        assertFalse(User.stickerMap.containsKey(2));
        assertFalse(User.stickerMap.containsKey(3));
        assertEquals(2, User.stickerMap.size);
    }
}
