/*
 * Reacts to taps on bathroom map areas, but only while this room is the current one. The two
 * curtain areas toggle a slot between its open and closed image with a sound. Every other area
 * starts the animation of the same name, and a sound chosen by area plays only if that animation
 * was actually started.
 */
package it.obrevo.sapientino.casa.home.bagno;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.SpineRoom;

public class BagnoSpine extends SpineRoom {

    public BagnoSpine(Room room) {
        super(room);
    }

    @Override
    public boolean activate(String areaName) {
        // Taps while another room is current are ignored and reported as false.
        if (!super.activate(areaName))
            return false;

        if (areaName.equals("courtain_left")) {
            Sounds.APPEAR.play(0.5f);
            // Toggle: if the slot now shows the closed image it switches to the open one,
            // otherwise to the closed one.
            if (skeleton.findSlot("curtain_open_02").getAttachment().getName().equals("curtain_closed_02"))
                skeleton.setAttachment("curtain_open_02", "curtain_open_02");
            else
                skeleton.setAttachment("curtain_open_02", "curtain_closed_02");
        } else if (areaName.equals("courtain_right")) {
            Sounds.APPEAR.play(0.5f);
            if (skeleton.findSlot("curtain_open").getAttachment().getName().equals("curtain_closed"))
                skeleton.setAttachment("curtain_open", "curtain_open");
            else
                skeleton.setAttachment("curtain_open", "curtain_closed");
        } else if (animate(areaName)) {
            if (areaName.equals("loo_top"))
                Sounds.HIT.play(0.25f);
            else if (areaName.equals("pharmacy"))
                Sounds.STEP.play(0.5f);
            else if (areaName.equals("shower"))
                Sounds.WATER.play(0.25f);

            else
                Sounds.DWEEP.play(0.5f);
        }

        // True whenever the room is current, even if nothing new started.
        return true;
    }

}
