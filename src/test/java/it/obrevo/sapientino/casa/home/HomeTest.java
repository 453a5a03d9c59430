/*
 * Tests moving between the eight rooms of the home: which rooms each swipe direction reaches, how
 * many arrows each room shows, and how arrow taps and flings slide the view. WAYS is filled once
 * by the static block and read by the move test for both the expected room and the expected arrow
 * count. Each test starts from TestGame.atHome(). Each test advances time with step so that slides
 * and arrow fades finish before it asserts.
 */
package it.obrevo.sapientino.casa.home;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.buttons.Arrow;
import it.obrevo.sapientino.casa.home.Home.Directions;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class HomeTest {
    /** The ways out of each room: direction -> room reached. */
    private static final IntMap<ObjectMap<Directions, Integer>> WAYS = new IntMap<>();

    /**
     * Creates a room's inner map on its first way out, so later calls for the same room add to it.
     */
    private static void way(int from, Directions d, int to) {
        if (!WAYS.containsKey(from)) WAYS.put(from, new ObjectMap<>());
        WAYS.get(from).put(d, to);
    }

    static {
        // Every way is listed in both directions (1 RIGHT 2 with 2 LEFT 1, 4 UP 6 with 6 DOWN 4,
        // and so on), so the room graph is symmetric; room 3 and room 8 have a single way out
        // each.
        way(1, Directions.RIGHT, 2); way(1, Directions.UP, 4);
        way(2, Directions.LEFT, 1); way(2, Directions.RIGHT, 3); way(2, Directions.UP, 5);
        way(3, Directions.LEFT, 2);
        way(4, Directions.RIGHT, 5); way(4, Directions.DOWN, 1); way(4, Directions.UP, 6);
        way(5, Directions.LEFT, 4); way(5, Directions.DOWN, 2); way(5, Directions.UP, 7);
        way(6, Directions.DOWN, 4); way(6, Directions.RIGHT, 7); way(6, Directions.UP, 8);
        way(7, Directions.DOWN, 5); way(7, Directions.LEFT, 6);
        way(8, Directions.DOWN, 6);
    }

    /**
     * Collecting into a set gives the number of arrows shown right now, counting each Arrow actor
     * once.
     */
    private static Set<Arrow> visibleArrows() {
        Set<Arrow> arrows = new HashSet<>();
        for (Arrow a : TestGame.find(Arrow.class)) if (a.isVisible()) arrows.add(a);
        return arrows;
    }

    @Test
    public void playLeadsToSaloneWithItsArrows() {
        TestGame.atHome();
        assertEquals(1, TestGame.home().getCurrentRoomId());
        // Room 1 has two ways out, RIGHT and UP, hence two arrows.
        assertEquals(2, visibleArrows().size());
    }

    @Test
    public void everyMoveAndEveryWayThatLeadsNowhere() {
        TestGame t = TestGame.atHome();
        Home home = TestGame.home();
        // Runs every room against every direction; each pass first hides the arrows and jumps back
        // to the room, so a previous swipe never changes the starting point.
        for (int room = 1; room <= 8; room++) {
            for (Directions d : Directions.values()) {
                home.hideArrows();
                home.moveToRoom(room, true);
                t.step(1.2f);
                // The 1.2 s step lets the arrows appear, and their count must equal the room's
                // ways out: room 2 shows three, room 8 one.
                assertEquals("arrows of room " + room, WAYS.get(room).size, visibleArrows().size());
                home.swipeRoom(room, d);
                t.step(0.7f);
                // With no way in that direction the room stays put: room 3 swiped UP expects 3.
                int expected = WAYS.get(room).containsKey(d) ? WAYS.get(room).get(d) : room;
                assertEquals(room + " " + d, expected, home.getCurrentRoomId());
                // the slide ends on the room's place in the grid
                assertEquals(-TestGame.find(Room.class).get(expected - 1).getX(), home.getX(), 1.5f);
            }
        }
    }

    @Test
    public void arrowTapSlidesToTheNextRoom() {
        TestGame t = TestGame.atHome();
        // The tap switches the current room to 2 at once, before the slide has moved the view.
        t.tap(910, 300);
        assertEquals(2, TestGame.home().getCurrentRoomId());
        t.step(0.25f);
        // A quarter second in, the home is part way through its slide, between 0 and -960.
        assertTrue(TestGame.home().getX() < 0 && TestGame.home().getX() > -960);
        t.step(0.4f);
        // The slide ends with the home shifted by -960, the position of room 2.
        assertEquals(-960, TestGame.home().getX(), 0.01f);
        // Arrows show only after the slide settles; room 2 has three ways out.
        t.step(0.3f);
        assertEquals(3, visibleArrows().size());
    }

    @Test
    public void flingsOnTheDominantAxisOverFiveHundredMove() {
        TestGame t = TestGame.atHome();
        // a slow fling does nothing
        t.touchDown(600, 300);
        // The 100 px drag is spread over ten frames of 10 px each, so the motion stays slow.
        for (int i = 1; i <= 10; i++) { t.frame(); t.touchDragged(600 - i * 10, 300); }
        t.touchUp(500, 300);
        t.step(0.7f);
        assertEquals(1, TestGame.home().getCurrentRoomId());
        // a quick one to the left brings in the room on the right
        t.drag(700, 300, 400, 320);
        t.step(0.7f);
        assertEquals(2, TestGame.home().getCurrentRoomId());
        // a quick one down, mostly vertical, goes up
        t.drag(600, 450, 620, 150);
        t.step(0.7f);
        assertEquals(5, TestGame.home().getCurrentRoomId());
    }
}
