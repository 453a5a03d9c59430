/*
 * Gives attic map areas their own sound when touched.
 */
package it.obrevo.sapientino.casa.home.soffitta;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.SpineRoom;

public class SoffittaSpine extends SpineRoom {
    public SoffittaSpine(Room room) {
        super(room);
    }

    @Override
    public boolean activate(String area) {
        // If the base class refuses the area, nothing is animated or played.
        if (!super.activate(area))
            return false;

        // A sound plays only when animate starts something. Lamp, night and washer have set
        // sounds, and any other area gets DWEEP. The method still returns true when nothing
        // animates.
        if (animate(area))
            if (area.equals("lamp"))
                Sounds.SWITCH.play(.5f);
            else if (area.equals("night"))
                Sounds.FLOURISH.play(.5f);
            else if (area.equals("washer"))
                Sounds.BLINGER.play(.5f);
            else
                Sounds.DWEEP.play(.5f);

        return true;
    }
}
