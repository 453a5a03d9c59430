/*
 * Reacts to taps on named areas of the living-room skeleton, but only after the base class accepts
 * the area. The curtain swaps between open and closed attachments and darkens or lightens the
 * room. The chandelier toggles between animating and its setup pose. Any other area plays a sound
 * and its animation. lightOn carries the chandelier state from one tap to the next.
 */
package it.obrevo.sapientino.casa.home.salone;

import com.esotericsoftware.spine.Slot;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.SpineRoom;

public class SaloneSpine extends SpineRoom {

    private boolean lightOn, courtainClose;

    public SaloneSpine(Room room) {
        super(room);
    }

    @Override
    public boolean activate(String areaName) {
        if(super.activate(areaName)) {
            if(areaName.equals("courtain")) {
                Sounds.APPEAR.play(0.5f);
                Slot slot = skeleton.findSlot("courtain");
                // The current attachment name gives the state: "courtain" means open, so the
                // curtain closes and the room darkens; any other name reopens it.
                if(slot.getAttachment().getName().equals("courtain")) {
                    slot.setAttachment(skeleton.getAttachment("courtain", "courtain_closed"));
                    room.darken();
                    courtainClose = true;
                } else {
                    slot.setAttachment(skeleton.getAttachment("courtain", "courtain"));
                    room.enlight();
                    courtainClose = false;
                }
            } else if(areaName.equals("chandalier") && lightOn) {
                lightOn = false;
                skeleton.findSlot("chandelier_light").setToSetupPose();
                Sounds.SWITCH.play(0.5f);
            } else {
                // Turning the chandelier on only sets the flag here; the visible change comes from
                // animate below.
                if (areaName.equals("chandalier")) {
                    Sounds.SWITCH.play(0.5f);
                    lightOn = true;
                } else if(areaName.equals("tv")) {
                    Sounds.SWITCH.play(0.5f);
                } else {
                    Sounds.DWEEP.play(0.5f);
                }
                animate(areaName);
            }
            // True whenever the base class accepted the area. If it rejected the area, nothing
            // changes and false is returned.
            return true;
        }
        return false;
    }
}
