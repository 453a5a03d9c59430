/*
 * Plays the cooking game through TestGame. Each test opens CookingScreen from room 2, reads the
 * recipe from the skin of a SpineActor, and drags Food actors to one fixed table point. RECIPES
 * and INGREDIENTS are parallel: the index of a recipe name in RECIPES picks its row of five foods.
 * The tests check that the recipe's five foods show the dish sprite and return home with a star,
 * that five other foods show the disaster sprite and are put back, and that a food dropped off the
 * table springs back.
 */
package it.obrevo.sapientino.casa.home.cucina;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.TestGame;
import it.obrevo.sapientino.casa.home.cucina.cooking.CookingScreen;
import it.obrevo.sapientino.casa.home.cucina.cooking.Food;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CookingTest {
    /**
     * The order must match the rows of INGREDIENTS. For example, "pizza" is at index 3, so row 3,
     * starting with "mozzarella", gives its foods.
     */
    private static final List<String> RECIPES = Arrays.asList("sandwich", "pasta", "saladbowl", "pizza", "cake");
    private static final String[][] INGREDIENTS = {
        {"bread", "salami", "cheese", "salad", "mayo"}, {"spaghetti", "salt", "cheese", "oil", "tomato"},
        {"tomato", "tuna", "salt", "salad", "oil"}, {"mozzarella", "oil", "tomato", "salt", "flour"},
        {"eggs", "butter", "flour", "sugar", "jam"}};

    private static TestGame startCooking() {
        TestGame t = TestGame.atHome();
        t.toRoom(2);
        t.openHelm(275, 340, CookingScreen.class);
        // The 4.5 seconds must pass before the helpers search the scene, because recipe() throws
        // when no recipe skin is set yet.
        t.step(4.5f);
        return t;
    }

    /** The recipe the balloon shows. */
    private static String recipe() {
        // Returns the first SpineActor whose skin name is in RECIPES. Skin-less actors are skipped
        // so getName is never called on a null skin, and an AssertionError is thrown when none
        // match.
        for (SpineActor s : TestGame.find(SpineActor.class))
            if (s.getSkeleton().getSkin() != null && RECIPES.contains(s.getSkeleton().getSkin().getName()))
                return s.getSkeleton().getSkin().getName();
        throw new AssertionError();
    }

    private static Food food(String name) {
        for (Food f : TestGame.find(Food.class)) if (f.getName().equals(name)) return f;
        throw new AssertionError(name);
    }

    /** Drags a food onto the table's middle. */
    private static void onTable(TestGame t, Food f) {
        // Each drop ends at (315, 150), and the 0.6 second step lets it settle before the next
        // drag starts.
        t.drag(f, 315, 150);
        t.step(0.6f);
    }

    @Test
    public void theRecipesFiveFoodsMakeTheDishAndEndTheGame() {
        TestGame t = startCooking();
        // The recipe is read before any food is dropped. It is read again for the dish sprite
        // below, so the balloon must keep the same skin after the dish is made.
        String[] foods = INGREDIENTS[RECIPES.indexOf(recipe())];
        for (String name : foods) onTable(t, food(name));
        t.step(2);
        assertNotNull(TestGame.sprite(recipe()));
        assertTrue(TestGame.sprite(recipe()).isVisible());
        t.backHomeWithStar();
    }

    @Test
    public void otherFiveGiveTheDisasterAndGoBack() {
        TestGame t = startCooking();
        List<String> right = Arrays.asList(INGREDIENTS[RECIPES.indexOf(recipe())]);
        Array<Food> wrong = new Array<>();
        // Collects at most five foods that are not in the recipe, in scene order. If the scene
        // holds fewer, the list is shorter.
        for (Food f : TestGame.find(Food.class)) if (!right.contains(f.getName()) && wrong.size < 5) wrong.add(f);
        for (Food f : wrong) onTable(t, f);
        t.step(2);
        assertTrue(TestGame.sprite("disaster").isVisible() && TestGame.sprite("disaster").getScaleX() > 0.4f);
        t.step(2.5f);
        // After 2.5 more seconds, every wrong food must be visible, touchable and back at an x
        // below 960.
        for (Food f : wrong) assertTrue(f.isVisible() && f.isTouchable() && f.getX() < 960);
        // food() returns the first Food with the same name, so this compares that actor's x with
        // the first wrong food's x, with zero tolerance.
        assertEquals(wrong.first().getX(), food(wrong.first().getName()).getX(), 0);
    }

    @Test
    public void foodDroppedBesideTheTableSpringsBack() {
        TestGame t = startCooking();
        Food f = food("bread");
        // The start position is saved so the spring-back can be checked within 0.5 px after 0.7
        // seconds.
        float x = f.getX(), y = f.getY();
        t.drag(f, 700, 100);
        t.step(0.7f);
        assertEquals(x, f.getX(), 0.5f);
        assertEquals(y, f.getY(), 0.5f);
        // one on the table stays there
        onTable(t, f);
        // The message prints the coordinates on failure. The food must end with y below 230 and x
        // below 500.
        assertTrue(f.getX() + " " + f.getY(), f.getY() < 230 && f.getX() < 500);
    }
}
