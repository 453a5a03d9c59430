/*
 * Spine animation actor for a room, loaded from that room's folder by name. activate only reports
 * whether the room is the Home's current one, so subclasses use it as a guard before reacting to a
 * tap. animate starts the area's animation once, on a free track, so several area animations can
 * play at the same time.
 */
package it.obrevo.sapientino.casa.home;

import com.esotericsoftware.spine.AnimationState;

import it.jaldator.utils.SpineActor;

public class SpineRoom extends SpineActor {

    protected Room room;

    public SpineRoom(Room room) {
        super("rooms/" + room.getName() + "/skeleton.atlas",
                "rooms/" + room.getName() + "/skeleton.json", 1);
        this.room = room;
    }

    public boolean activate(String area) {
        return room.getHome().getCurrentRoomId() == room.getId();
    }

    public boolean animate(String areaName) {
        int index = 0;
        // Finds the first empty track; e.g. with tracks 0 and 1 busy, index ends at 2.
        while (aniState.getCurrent(index) != null)
            index++;

        boolean animate = true;
        // If any track already plays an animation with this name, it is not restarted, and false
        // tells the caller to skip its sound.
        for (AnimationState.TrackEntry entry : aniState.getTracks()) {
            if (entry != null && entry.getAnimation().getName().equals(areaName))
                animate = false;
        }

        if (animate) {
            aniState.setAnimation(index, areaName, false);
        }

        return animate;
    }

}
