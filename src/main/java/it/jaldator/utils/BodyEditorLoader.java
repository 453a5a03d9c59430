package it.jaldator.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads the rigid bodies of a body-editor JSON file (rigidBodies[] with name, origin, polygons and
 * circles) and attaches their shapes to Box2D bodies.
 */
public class BodyEditorLoader {
	private final JsonValue rigidBodies;

	public BodyEditorLoader(FileHandle file) {
		rigidBodies = new JsonReader().parse(file).get("rigidBodies");
	}

	/**
	 * Adds one fixture per polygon and circle of the named body, each point taken as
	 * (point - origin) * scale.
	 */
	public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
		JsonValue rigidBody = null;
		// No break: when several bodies share a name, the last one wins. Names are compared
		// exactly.
		for (JsonValue rb : rigidBodies) {
			if (name.equals(rb.getString("name"))) rigidBody = rb;
		}
		// An unknown name throws rather than leaving the body without fixtures.
		if (rigidBody == null) throw new RuntimeException("Name '" + name + "' was not found.");
		JsonValue origin = rigidBody.get("origin");
		float ox = origin.getFloat("x"), oy = origin.getFloat("y");

		for (JsonValue polygon : rigidBody.get("polygons")) {
			Vector2[] vertices = new Vector2[polygon.size];
			int i = 0;
			for (JsonValue point : polygon) {
				// Points are shifted by the origin, then scaled. With origin (0.5, 0) and scale
				// 10, the point (1, 0.25) becomes (5, 2.5).
				vertices[i++] = new Vector2((point.getFloat("x") - ox) * scale, (point.getFloat("y") - oy) * scale);
			}
			PolygonShape shape = new PolygonShape();
			shape.set(vertices);
			// Every fixture takes its friction, density and filter from the same FixtureDef; only
			// the shape is swapped for each one.
			fd.shape = shape;
			body.createFixture(fd);
			// Box2D copies the shape into the fixture, so the native shape can be freed straight
			// after createFixture.
			shape.dispose();
		}
		for (JsonValue circle : rigidBody.get("circles")) {
			CircleShape shape = new CircleShape();
			shape.setPosition(new Vector2((circle.getFloat("cx") - ox) * scale, (circle.getFloat("cy") - oy) * scale));
			// The radius is scaled but not shifted: r 0.1 at scale 10 gives 1.
			shape.setRadius(circle.getFloat("r") * scale);
			fd.shape = shape;
			body.createFixture(fd);
			shape.dispose();
		}
	}
}
