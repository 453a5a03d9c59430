/*
 * Single-method callback that receives a current and an earlier array of 2D vectors.
 */
package it.jaldator.utils.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public interface SwipeResolver { void resolve(Array<Vector2> array, Array<Vector2> oldArray); }
