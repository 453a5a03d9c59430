/*
 * Runs one round of a route puzzle on a Tiled map chosen by the static id. It builds a Compass for
 * each object in the "objects" layer and a Node for each object in the "nodes" layer, and shows
 * popups in a group on the shared menu node. The tutorial appears after 1 s, and closing any
 * closable popup restarts at node "n1". A compass tap calls setCurrentNode, and the end of its
 * path animation calls enableCurrentNode, which shows the next compasses or, at an end node, the
 * popup named by that node's mode. RenderContext.useLights is set while a popup is up.
 */
package it.obrevo.sapientino.casa.home.studio.map;

import box2dLight.DirectionalLight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Home;

import java.util.Iterator;

public class MapNode extends ScreenNode<MapScreen> {

    /**
     * Shared with MapScreen and Map. It must hold the same value through load, the constructor and
     * dispose, because all three build their asset paths from it.
     */
    public static int id = 0;

    private TiledMap tiledMap;
    private Map map;
    private ObjectMap<String, Compass> compasses;
    private ObjectMap<String, Node> nodes;
    private Node currentNode;

    private ObjectMap<String, Popup> popups;
    private Group popupGroup;

    private ParticleEffect positiveEffect;


    public MapNode() {
        super("rooms/studio/map/pack.atlas");

        // The light is not kept in a field; it is created against the shared rayHandler.
        new DirectionalLight(
                RenderContext.rayHandler,
                8,
                Home.DARK_LIGHT_COLOR,
                -90
        );
        RenderContext.useLights = false;

        // Copies the loaded effect so this node can position and start its own instance.
        positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        tiledMap = RenderContext.assetManager.get("rooms/studio/map/map" + id + ".tmx");

        map = new Map(this, id);
        // Centres the map on the point (480, 300).
        map.setPosition(
                480f - (map.getWidth() / 2f),
                300f - (map.getHeight() / 2f)
        );
        addActor(map);

        // compasses
        compasses = new ObjectMap<>();
        // Each compass is keyed by its object name; with duplicate names the last one wins in the
        // map, but every actor is still added to the group.
        MapObjects mapObjects = tiledMap.getLayers().get("objects").getObjects();
        Iterator<MapObject> iterator = mapObjects.iterator();
        while (iterator.hasNext()) {
            MapObject mapObject = iterator.next();

            Compass compass = new Compass(this, mapObject);
            compass.setVisible(false);
            addActor(compass);

            compasses.put(mapObject.getName(), compass);
        }

        // nodes
        nodes = new ObjectMap<>();
        // A missing "objects" or "nodes" layer makes get return null and construction fail.
        mapObjects = tiledMap.getLayers().get("nodes").getObjects();
        iterator = mapObjects.iterator();
        while (iterator.hasNext()) {
            MapObject mapObject = iterator.next();

            Node node = new Node(this, mapObject);

            nodes.put(mapObject.getName(), node);
        }

        // Must come before the delayed showPopup, since it creates popupGroup and the popups.
        init();

        addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showPopup("tutorial");
                    }
                })
        ));

    }

    private void init() {

        popupGroup = new Group() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // The stars are drawn after the popups so they appear on top. They advance by the
                // frame delta during draw rather than in act.
                super.draw(batch, parentAlpha);

                positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
            }
        };
        // The popups live on RenderContext.menuNode, outside this node, so dispose removes the
        // group itself.
        RenderContext.menuNode.addActor(popupGroup);


        popups = new ObjectMap<>();
        // The keys are the values Node.end passes from an end node's "mode" property; each value
        // is an atlas region name. An unknown key returns null and showPopup then fails at
        // setPosition.
        popups.put("iceberg", new Popup(this, "negative_iceberg"));
        popups.put("octopus", new Popup(this, "negative_octopus"));
        popups.put("whale", new Popup(this, "negative_whale"));
        popups.put("lighthouse", new Popup(this, "negative_lighthouse"));
        popups.put("tutorial", new Popup(this, "tutorial"));
        popups.put("positive", new Popup(this, "positive"));
    }

    public void showPopup(String name) {

        Sounds.APPEAR.play(0.25f);
        Sounds.DWEEP.play(0.5f);

        // Blocks taps on the compasses while a popup is shown.
        setTouchable(Touchable.disabled);

        RenderContext.useLights = true;

        ActorSprite popup = popups.get(name);
        // The popup starts at y 600 and slides down 455 to y 145. It becomes touchable only on
        // arrival, so it cannot be dismissed mid-slide.
        popup.setPosition(
                480f - (popup.getWidth() / 2f),
                600f
        );
        popup.setTouchable(Touchable.disabled);
        popupGroup.addActor(popup);

        popup.addAction(Actions.sequence(
                Actions.moveBy(0, -455, 0.5f, Interpolation.pow2Out),
                Actions.touchable(Touchable.enabled)
        ));

        // The positive popup has no tap listener, so this branch ends the round itself: stars at
        // 0.5 s, then screen.end at 3.5 s.
        if (name.equals("positive")) {

            Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
            Sounds.fadeDown();

            addAction(Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            positiveEffect.setPosition(480, 300);
                            positiveEffect.start();
                        }
                    }),

                    Actions.delay(3),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            screen.end();
                        }
                    })

            ));

        } else if (!name.equals("tutorial")) {

            Sounds.LOSE_03.play(0.5f);
        }

    }

    /**
     * Reached from Popup.hide, after the tutorial or a failed route, so each failure restarts from
     * "n1" after 0.5 s.
     */
    public void hidePopup() {

        Sounds.APPEAR.play(0.25f);
        Sounds.DWEEP.play(0.5f);

        setTouchable(Touchable.enabled);
        RenderContext.useLights = false;

        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        startGame();
                    }
                })
        ));
    }

    private void startGame() {
        // Clearing the node first means no exit is scheduled for the end node that finished the
        // last run.
        currentNode = null;
        setCurrentNode("n1");
        enableCurrentNode();

        // Resets the skeleton and tracks, which erases any path drawn in the last run.
        map.init();
    }

    public void setCurrentNode(String id) {

        setTouchable(Touchable.disabled);

        final Node oldNode = currentNode;

        if (currentNode != null) {

            // The 0.5 s delay matches the compass spin, so the old compasses shrink away once the
            // spin ends.
            addAction(Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            oldNode.exit();
                        }
                    })
            ));
        }
        // An unknown id leaves currentNode null, and the next enableCurrentNode then fails.
        currentNode = nodes.get(id);
    }

    /**
     * Called from startGame and when a path animation on track 1 ends; currentNode must be set.
     */
    public void enableCurrentNode() {

        if (currentNode.isEndNode()) {

            currentNode.end();

        } else {

            setTouchable(Touchable.enabled);
            currentNode.start();
        }
    }

    public void drawPath(String path) {
        // The path name is the tapped compass's name and must match a Spine animation. Track 1 is
        // used so its end triggers enableCurrentNode.
        map.setAnimation(path, false, 1);
    }

    public ObjectMap<String, Compass> getCompasses() {
        return compasses;
    }


    /**
     * Must run after id is set, and loading must finish before the constructor, which reads these
     * assets with get.
     */
    public static void load() {

        RenderContext.assetManager.load("rooms/studio/map/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/studio/map/map_0" + id + "/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/studio/map/map" + id + ".tmx", TiledMap.class);
    }


    @Override
    public void dispose() {
        super.dispose();

        popupGroup.remove();
        positiveEffect.dispose();

        // Unloads the same three paths that load queued, so id must be unchanged since then.
        RenderContext.assetManager.unload("rooms/studio/map/pack.atlas");
        RenderContext.assetManager.unload("rooms/studio/map/map_0" + id + "/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/studio/map/map" + id + ".tmx");
    }
}
