/*
 * Spine skeleton for the map picked by id, loaded from the "map_0" + id folder. Track 0 loops
 * "smoke" and track 1 plays the path animations started by MapNode.drawPath.
 */
package it.obrevo.sapientino.casa.home.studio.map;

import com.esotericsoftware.spine.AnimationState;

import it.jaldator.utils.SpineActor;

public class Map extends SpineActor {

    private MapNode mapNode;

    public Map(MapNode mapNode, int id) {

        super(
                "rooms/studio/map/map_0" + id + "/skeleton.atlas",
                "rooms/studio/map/map_0" + id + "/skeleton.json",
                1
        );

        this.mapNode = mapNode;

        aniState.addListener(new AnimationState.AnimationStateAdapter() {

            @Override
            public void end(AnimationState.TrackEntry entry) {
                super.end(entry);

                // Only path animations end the move; the MapNode then shows the next compasses or
                // the ending popup.
                if (entry.getTrackIndex() == 1) {
                    Map.this.mapNode.enableCurrentNode();
                }
            }
        });
    }

    public void init() {
        skeleton.setToSetupPose();
        aniState.clearTracks();
        setAnimation("smoke", true, 0);
    }
}
