package it.jaldator.utils.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Records the points of a swipe in stage coordinates, keeping only the newest maxPoints.
 * A point is added once the finger has moved minDistance from the last one (initialDistance
 * for the second point).
 */
public class SwipeHandler {
	public int minDistance = 20;
	public int initialDistance = 10;
	public boolean isDrawing;

	private final int maxPoints;
	private final Array<Vector2> points = new Array<>();

	public SwipeHandler(int maxPoints) {
		this.maxPoints = maxPoints;
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		// Only the first finger draws. Returning false lets other processors handle the other
		// pointers.
		if (pointer != 0) return false;
		points.clear();
		points.add(new Vector2(x, y));
		isDrawing = true;
		return true;
	}

	public boolean touchDragged(int x, int y, int pointer) {
		if (pointer != 0) return false;
		Vector2 last = points.size > 0 ? points.peek() : null;
		// The second point needs initialDistance and every later one minDistance. Both are
		// compared squared to avoid a square root, so 20 becomes 400.
		float min = points.size < 2 ? initialDistance : minDistance;
		if (last == null || last.dst2(x, y) >= min * min) {
			points.add(new Vector2(x, y));
			// Once maxPoints is exceeded the oldest point is dropped, so the path holds at most
			// maxPoints.
			if (points.size > maxPoints) points.removeIndex(0);
		}
		return true;
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer != 0) return false;
		isDrawing = false;
		return true;
	}

	public Array<Vector2> path() {
		// This is the live array, not a copy; it changes with the next touch.
		return points;
	}
}
