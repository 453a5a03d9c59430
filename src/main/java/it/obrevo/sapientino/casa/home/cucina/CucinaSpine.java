/*
 * Kitchen Spine scene that reacts to activated elements: once the base class accepts a name, the
 * curtain and the oven toggle between two attachments in one slot, and other names run an
 * animation with a sound chosen by name.
 */
package it.obrevo.sapientino.casa.home.cucina;

import com.esotericsoftware.spine.Slot;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.SpineRoom;

public class CucinaSpine extends SpineRoom {

    public CucinaSpine(Room r) {
        super(r);
    }

    @Override
    public boolean activate(String name) {
        // The result follows only super.activate; true is returned even when animate plays
        // nothing.
        if (super.activate(name)) {
            if (name.equals("courtain")) {
                Sounds.APPEAR.play(0.5f);

                Slot s = skeleton.findSlot("courtain_closed");
                // Toggle: a slot showing courtain_open switches to courtain_closed, otherwise to
                // courtain_open, so each activation flips it.
                if (s.getAttachment().getName().equals("courtain_open"))
                    s.setAttachment(skeleton.getAttachment("courtain_closed", "courtain_closed"));
                else
                    s.setAttachment(skeleton.getAttachment("courtain_closed", "courtain_open"));
            } else if (name.equals("hoven")) {
                Sounds.STEP.play(0.5f);

                Slot s = skeleton.findSlot("hoven_on");
                // Same toggle for the oven slot, between hoven_on and hoven_off.
                if (s.getAttachment().getName().equals("hoven_on"))
                    s.setAttachment(skeleton.getAttachment("hoven_on", "hoven_off"));
                else
                    s.setAttachment(skeleton.getAttachment("hoven_on", "hoven_on"));
            } else if (animate(name)) {
                // tea and sink get liquid sounds, doors and mousehole a trill, and any other
                // animated name the default sound.
                if (name.equals("tea"))
                    Sounds.WATER.play(0.5f);
                else if (name.equals("sink"))
                    Sounds.LIQUID.play(0.5f);
                else if (name.equals("doors") || name.equals("mousehole"))
                    Sounds.TRILL.play(0.5f);
                else
                    Sounds.DWEEP.play(0.5f);
            }
            return true;
        }

        return false;
    }
}
