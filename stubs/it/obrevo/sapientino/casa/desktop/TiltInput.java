package it.obrevo.sapientino.casa.desktop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Stand-in for the tilt sensor a desktop lacks: the arrow keys held give a tilt of TILT m/s^2 in
 * the accelerometer axes the games read (right: +Y, up: -X); no key held reads 0.
 */
public class TiltInput extends DefaultLwjgl3Input {
    public static final float TILT = 3f;

    public TiltInput(Lwjgl3Window window) {
        super(window);
    }

    private float axis(int plus, int minus) {
        return (isKeyPressed(plus) ? TILT : 0) - (isKeyPressed(minus) ? TILT : 0);
    }

    @Override
    public float getAccelerometerX() {
        return axis(Input.Keys.DOWN, Input.Keys.UP);
    }

    @Override
    public float getAccelerometerY() {
        return axis(Input.Keys.RIGHT, Input.Keys.LEFT);
    }

    @Override
    public float getAccelerometerZ() {
        // Always 0; a flat device reads about 9.8 here.
        return 0;
    }
}
