/*
 * Plays the xylophone game. demo() watches the eight Note actors frame by frame and records each
 * note whose second child becomes visible during the demonstration. strike() taps the centre of a
 * note's active area. The melody grows by one note each turn, and repeating seven turns ends the
 * game. A right note shows one green panel, and a wrong one shows a red panel, after which the
 * same melody is played again.
 */
package it.obrevo.sapientino.casa.home.giochi;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;

import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.giochi.xilophone.Note;
import it.obrevo.sapientino.casa.home.giochi.xilophone.XilophoneScreen;

import org.junit.Test;

public class XylophoneTest {

    private static Note note(int id) {
        // Ids are 1-based in scene order, so id 1 is index 0.
        return TestGame.find(Note.class).get(id - 1);
    }

    /** Steps through the hand's demonstration and gives the notes it struck. */
    private static IntArray demo(TestGame t) {
        IntArray struck = new IntArray();
        // Index 0 is unused. lit holds the previous frame's visibility, so only an off-to-on
        // change counts, and a note that stays lit across frames is recorded once.
        boolean[] lit = new boolean[9];
        for (int id = 1; id <= 8; id++) lit[id] = note(id).getChildren().get(1).isVisible();
        // The loop stops after 9 seconds, or once at least one note has been struck and the first
        // Note's parent is touchable again.
        for (float time = 0; time < 9 && !(struck.size > 0 && TestGame.find(Note.class).first().getParent().isTouchable()); time += TestGame.DELTA) {
            for (int id = 1; id <= 8; id++) {
                boolean on = note(id).getChildren().get(1).isVisible();
                if (on && !lit[id]) struck.add(id);
                lit[id] = on;
            }
            t.frame();
        }
        t.step(0.6f);
        return struck;
    }

    private static void strike(TestGame t, int id) {
        Vector2 p = TestGame.centre(note(id).getActiveArea());
        t.tap(p.x, p.y);
        t.step(0.1f);
    }

    /** How many panels show a state, drawn and on a panel shown. */
    private static int shown(String region) {
        int n = 0;
        for (it.jaldator.utils.ActorSprite a : TestGame.find(it.jaldator.utils.ActorSprite.class))
            if (region.equals(TestGame.region(a)) && a.isVisible() && a.getParent().isVisible()) n++;
        return n;
    }

    @Test
    public void sevenNotesRepeatedEndTheGameWithItsPrize() {
        TestGame t = TestGame.atHome();
        t.start(new XilophoneScreen(), 73, 74, 75, 76);
        for (int n = 1; n <= 7; n++) {
            IntArray melody = demo(t);
            assertEquals(n, melody.size);
            for (int i = 0; i < n; i++) strike(t, melody.get(i));
        }
        t.backHomeWithStar();
    }

    @Test
    public void rightNoteTurnsGreenAndAWrongOneRedThenTheSameTurnAgain() {
        TestGame t = TestGame.atHome();
        t.start(new XilophoneScreen(), 73, 74, 75, 76);
        IntArray first = demo(t);
        strike(t, first.get(0));
        IntArray two = demo(t);
        assertEquals(2, two.size);
        strike(t, two.get(0));
        assertEquals(1, shown("note_green"));
        // Strikes a note other than the expected one: the next id, with 8 wrapping round to 1.
        strike(t, two.get(1) == 8 ? 1 : two.get(1) + 1);
        assertEquals(1, shown("note_red"));
        IntArray again = demo(t);
        // IntArray.equals compares the contents, so the replayed melody must match note for note.
        assertEquals(two, again);
    }
}
