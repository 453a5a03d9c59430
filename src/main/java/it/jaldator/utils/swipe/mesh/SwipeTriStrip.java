package it.jaldator.utils.swipe.mesh;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * A triangle strip around a swipe path, thinning towards its tail, textured with the gradient
 * bound before draw (u=0 at the edges, u=1 on the path).
 */
public class SwipeTriStrip {
	public float thickness = 10f;
	public Color color = new Color(Color.WHITE);

	private final Array<Vector2> texCoords = new Array<>();
	private final Array<Vector2> vertices = new Array<>();
	private final ImmediateModeRenderer20 renderer = new ImmediateModeRenderer20(false, true, 1);

	public void update(Array<Vector2> path) {
		vertices.clear();
		texCoords.clear();
		// With fewer than two points there is no direction to take, so the strip stays empty and
		// draw skips it.
		if (path.size < 2) return;
		Vector2 perp = new Vector2();
		for (int i = 0; i < path.size; i++) {
			Vector2 p = path.get(i);
			// The first point has no previous point, so it uses the next one. Negating below keeps
			// its side matching the rest of the strip.
			Vector2 q = path.get(i == 0 ? 1 : i - 1);
			perp.set(p).sub(q);
			if (i == 0) perp.scl(-1);
			// Half-width grows from the oldest point to the newest. With 4 points and thickness 10
			// it is 2.5, 5, 7.5 and 10.
			perp.set(-perp.y, perp.x).nor().scl(thickness * (i + 1) / path.size);
			// Three vertices per point: one on each side, then the centre. Point k uses indices
			// 3k, 3k+1 and 3k+2.
			vertices.add(new Vector2(p).add(perp));
			texCoords.add(new Vector2(0, 0));
			vertices.add(new Vector2(p).sub(perp));
			texCoords.add(new Vector2(0, 0));
			vertices.add(new Vector2(p));
			texCoords.add(new Vector2(1, 0));
		}
	}

	public void draw(Camera cam) {
		if (vertices.size == 0) return;
		renderer.begin(cam.combined, GL20.GL_TRIANGLES);
		// Vertices i+3 to i+5 belong to the next point, so the loop stops one point before the
		// end.
		for (int i = 0; i + 5 < vertices.size; i += 3) {
			// each side of the path makes two triangles between point i and the next
			quad(i, i + 2, i + 3, i + 5);
			quad(i + 2, i + 1, i + 5, i + 4);
		}
		renderer.end();
	}

	private void quad(int a, int b, int c, int d) {
		vertex(a); vertex(b); vertex(c);
		// Two triangles sharing the edge b-c, made of six vertices per quad.
		vertex(c); vertex(b); vertex(d);
	}

	private void vertex(int i) {
		renderer.color(color);
		renderer.texCoord(texCoords.get(i).x, texCoords.get(i).y);
		renderer.vertex(vertices.get(i).x, vertices.get(i).y, 0);
	}
}
