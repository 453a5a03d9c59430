/*
 * Holds the table's drop rectangle from the map and the fixed recipe book, where each recipe key
 * maps to exactly five ingredient names that are compared with Food names.
 */
package it.obrevo.sapientino.casa.home.cucina.cooking;

import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class Table {
	private Rectangle area;
	private ObjectMap<String, Array<String>> recipes;

	public Table(CookingNode cookingNode, RectangleMapObject object) {
		// CookingNode uses this rectangle for hit tests and to place the preparation, disaster,
		// dish and star effect.
		area = object.getRectangle();

		recipes = new ObjectMap<String, Array<String>>();
		// The keys also serve as the dish region names in the cooking atlas.
		recipes.put("sandwich", new Array<String>(new String[]{"bread", "salami", "cheese", "salad", "mayo"}));
		recipes.put("pasta", new Array<String>(new String[]{"spaghetti", "salt", "cheese", "oil", "tomato"}));
		recipes.put("saladbowl", new Array<String>(new String[]{"tomato", "tuna", "salt", "salad", "oil"}));
		recipes.put("pizza", new Array<String>(new String[]{"mozzarella", "oil", "tomato", "salt", "flour"}));
		recipes.put("cake", new Array<String>(new String[]{"eggs", "butter", "flour", "sugar", "jam"}));
	}

	public Rectangle getArea() {
		return area;
	}

	public ObjectMap<String, Array<String>> getRecipes() {
		return recipes;
	}
}
