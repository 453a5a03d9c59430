/*
 * Adds sounds to garden props: activation first passes the SpineRoom check, then, if the prop
 * animates, plays a sound chosen by its name.
 */
package it.obrevo.sapientino.casa.home.giardino;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.SpineRoom;

public class GiardinoSpine extends SpineRoom {

    public GiardinoSpine(Room room) {
        super(room);
    }

    public boolean activate(String targetName) {
        if (!super.activate(targetName)){
            return false;
        }
        // A sound plays only after a successful animate, yet true is still returned when animate
        // fails. Names not listed below get DWEEP.
        if (animate(targetName)) {
            if (targetName.equals("bucket")) {
                Sounds.BLINGER.play(0.5f);
            } else if (targetName.equals("mouse")) {
                Sounds.TRILL.play(0.5f);
            } else if (targetName.equals("lamp")) {
                Sounds.SWITCH.play(0.5f);
            } else if (targetName.equals("telescope")) {
                Sounds.SQUEAK.play(0.25f);
            } else if (targetName.equals("daynight")) {
                Sounds.FLOURISH_SMOOTH.play(0.5f);
            } else {
                Sounds.DWEEP.play(0.5f);
            }
        }
        return true;
    }
}
