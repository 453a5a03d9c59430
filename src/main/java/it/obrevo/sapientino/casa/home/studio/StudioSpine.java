/*
 * Plays a sound for each successful activation of a studio spine element: APPEAR for "curtain",
 * BOING for "maps" and DWEEP for any other name. No sound plays when animate returns false, but
 * the result is still true.
 */
package it.obrevo.sapientino.casa.home.studio;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.SpineRoom;

public class StudioSpine extends SpineRoom {
    public StudioSpine(Room r) {
        super(r);
    }

    @Override
    public boolean activate(String name) {
        if (!super.activate(name)) return false;

        if (animate(name)) {
            if (name.equals("curtain")) Sounds.APPEAR.play(0.5f);
            else if (name.equals("maps")) Sounds.BOING.play(0.5f);
            else Sounds.DWEEP.play(0.5f);
        }

        return true;
    }
}
