/*
 * Builds a one-body JSON in memory, loads it through a temporary file and checks how
 * BodyEditorLoader turns its polygon and circle into fixtures on a Box2D body: the count, the
 * shifted and scaled geometry, the copied FixtureDef settings and the failure on an unknown name.
 */
package it.jaldator.utils;

import static org.junit.Assert.*;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;

public class BodyEditorLoaderTest {
    private static final String JSON = "{\"rigidBodies\":[{\"name\":\"wall\",\"origin\":{\"x\":0.5,\"y\":0},"
            + "\"polygons\":[[{\"x\":0.5,\"y\":0},{\"x\":1,\"y\":0},{\"x\":1,\"y\":0.25}]],"
            + "\"circles\":[{\"cx\":0.5,\"cy\":0.5,\"r\":0.1}]}]}";

    @Test
    public void oneFixturePerPolygonAndCircleScaledFromTheOrigin() {
        // Box2D natives must be loaded before a World can be made.
        Box2D.init();
        World world = new World(new Vector2(0, 0), true);
        Body body = world.createBody(new BodyDef());
        FixtureDef fd = new FixtureDef();
        fd.friction = 0.75f;
        FileHandle file = FileHandle.tempFile("body");
        file.writeString(JSON, false);
        // The scale is 10 and the origin is (0.5, 0), so each point becomes ((x - 0.5) * 10, y *
        // 10).
        new BodyEditorLoader(file).attachFixture(body, "wall", fd, 10);

        assertEquals(2, body.getFixtureList().size);
        PolygonShape polygon = (PolygonShape) body.getFixtureList().get(0).getShape();
        assertEquals(3, polygon.getVertexCount());
        java.util.Set<Vector2> vertices = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            Vector2 v = new Vector2();
            polygon.getVertex(i, v);
            vertices.add(v);
        }
        // (0.5,0), (1,0) and (1,0.25) map to (0,0), (5,0) and (5,2.5); a set is compared, so
        // vertex order is not checked.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(new Vector2(0, 0), new Vector2(5, 0), new Vector2(5, 2.5f))), vertices);
        CircleShape circle = (CircleShape) body.getFixtureList().get(1).getShape();
        // Centre ((0.5 - 0.5) * 10, (0.5 - 0) * 10) is (0,5), and the radius is 0.1 * 10 = 1.
        assertEquals(new Vector2(0, 5), circle.getPosition());
        assertEquals(1, circle.getRadius(), 1e-5);
        // Settings on the shared FixtureDef, here friction, reach the fixtures created from it.
        assertEquals(0.75f, body.getFixtureList().get(0).getFriction(), 0);
        try {
            // An unknown name throws before any fixture is added.
            new BodyEditorLoader(file).attachFixture(body, "none", fd, 10);
            fail();
        } catch (RuntimeException expected) {
        }
        world.dispose();
    }
}
