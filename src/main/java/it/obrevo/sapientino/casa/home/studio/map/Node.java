/*
 * One stop on the route, read from a Tiled object. A node whose "type" is "end" holds a "mode"
 * naming the popup to show. Any other node names two or three compasses, which start shows and
 * exit hides.
 */
package it.obrevo.sapientino.casa.home.studio.map;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.utils.ObjectMap;

public class Node {

    private boolean endNode;
    private String endId;

    private MapNode mapNode;
    private String compassId1;
    private String compassId2;
    private String compassId3;

    public Node(MapNode mapNode, MapObject mapObject) {

        this.mapNode = mapNode;

        // The untyped get returns null for a missing "type", and equals then throws.
        this.endNode = mapObject.getProperties().get("type").equals("end");

        if (endNode) {

            this.endId = mapObject.getProperties().get("mode", String.class);

        } else {

            // compass1 and compass2 are required; if one is missing its id is null and start
            // fails.
            this.compassId1 = mapObject.getProperties().get("compass1", String.class);
            this.compassId2 = mapObject.getProperties().get("compass2", String.class);
            if (mapObject.getProperties().containsKey("compass3")) {
                this.compassId3 = mapObject.getProperties().get("compass3", String.class);
            }
        }
    }

    public boolean isEndNode() {
        return endNode;
    }

    /**
     * Meaningful only for end nodes, since endId is null on any other node.
     */
    public void end() {
        mapNode.showPopup(endId);
    }

    public void start() {

        ObjectMap<String, Compass> compasses = mapNode.getCompasses();

        Compass compass1 = compasses.get(compassId1);
        compass1.show();

        Compass compass2 = compasses.get(compassId2);
        compass2.show();

        if (compassId3 != null) {
            Compass compass3 = compasses.get(compassId3);
            compass3.show();
        }
    }

    public void exit() {

        ObjectMap<String, Compass> compasses = mapNode.getCompasses();

        Compass compass1 = compasses.get(compassId1);
        Compass compass2 = compasses.get(compassId2);

        compass1.hide();
        compass2.hide();

        if (compassId3 != null) {
            Compass compass3 = compasses.get(compassId3);
            compass3.hide();
        }
    }
}
