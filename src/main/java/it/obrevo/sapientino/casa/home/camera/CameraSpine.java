/*
 * Adds sounds to the camera room's spine areas: once the base class accepts an area and animate()
 * starts it, a sound is picked by area name.
 */
package it.obrevo.sapientino.casa.home.camera;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.SpineRoom;

public class CameraSpine extends SpineRoom {

    public CameraSpine(Room room) {
        super(room);
    }

    @Override
    public boolean activate(String area) {
        if (!super.activate(area))
            return false;

        // If the animation does not start, no sound plays, yet true is still returned because the
        // base class accepted the area; any area name not listed gets DWEEP.
        if (animate(area)) {
            if (area.equals("l_curtain") || area.equals("r_curtain")) {
                Sounds.APPEAR.play(.5f);
            } else
            if (area.equals("mouse")) {
                Sounds.TRILL.play(.5f);
            } else
            if (area.equals("bed")) {
                Sounds.SQUEAK.play(.25f);
            } else
            if (area.equals("snowball")) {
                Sounds.BLINGER.play(.5f);
            } else
            if (area.equals("stars")) {
                Sounds.FLOURISH_SMOOTH.play(.5f);
            } else {
                Sounds.DWEEP.play(.5f);
            }
        }

        return true;
    }
}
