/*
 * Holds the two map rectangles of one slot: the spin area, which places the spin sprite and the
 * slot's sock home, and the sock area, which is the drop target.
 */
package it.obrevo.sapientino.casa.home.soffitta.socks;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;

public class SockArea {
    private int n;
    private String id;

    private Rectangle spinArea;
    private Rectangle sockArea;

    public SockArea(int n, String id, MapObject spin, MapObject sock) {
        this.n = n;
        this.id = id;

        // Both map objects must be rectangle objects, or the cast throws.
        spinArea = ((RectangleMapObject) spin).getRectangle();
        sockArea = ((RectangleMapObject) sock).getRectangle();
    }

    public int getN() {
        return n;
    }

    public String getId() {
        return id;
    }

    public Rectangle getSockArea() {
        return sockArea;
    }

    public Rectangle getSpinArea() {
        return spinArea;
    }
}
