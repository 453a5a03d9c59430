/*
 * Places eight room actors on a grid inside one group and scrolls the group so that the current
 * room fills the view. swipeRoom maps a room and a direction to a neighbour through a fixed
 * adjacency table. moveToRoom turns the room id into a negative offset, jumps or slides there, and
 * switches the shared light flag according to the room's hasLight. Four arrow actors live on the
 * shared menu node, and showArrows reveals exactly the directions that swipeRoom accepts for the
 * current room. canSwipe blocks new swipes while a slide runs. load queues the room atlases and
 * maps plus the prize, elephant and stag atlases, and dispose releases the rooms and some of those
 * atlases.
 */
package it.obrevo.sapientino.casa.home;

import box2dLight.DirectionalLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.buttons.Arrow;
import it.obrevo.sapientino.casa.home.bagno.Bagno;
import it.obrevo.sapientino.casa.home.camera.Camera;
import it.obrevo.sapientino.casa.home.cucina.Cucina;
import it.obrevo.sapientino.casa.home.giardino.Giardino;
import it.obrevo.sapientino.casa.home.giochi.Giochi;
import it.obrevo.sapientino.casa.home.salone.Salone;
import it.obrevo.sapientino.casa.home.soffitta.Soffitta;
import it.obrevo.sapientino.casa.home.studio.Studio;

public class Home extends ScreenNode<HomeScreen> {
    /**
     * Black at 75% alpha, used as the colour of the directional light created below.
     */
    public final static Color DARK_LIGHT_COLOR = new Color(0.0f, 0.0f, 0.0f, 0.75f);

    public enum Games {
        COLORS, PUZZLE, NUMBERS, SHAPES, FOOD, LOGIC, FIND, NATURE, MUSIC
    }

    public enum Directions {
        LEFT, RIGHT, UP, DOWN
    }

    /**
     * False while a slide animation runs, so swipeRoom ignores input until the slide's final
     * runnable sets it back.
     */
    private boolean canSwipe = true;

    private IntMap<Room> rooms;
    private int currentRoomId;
    private ObjectMap<Directions, Arrow> arrows;
    private boolean isDark;

    public Home() {
        super();

        // The light is not kept in a field; it belongs to the shared rayHandler, whose removeAll
        // call is made before leaving for a game.
        new DirectionalLight(RenderContext.rayHandler, 8, DARK_LIGHT_COLOR, -90f);

        rooms = new IntMap<Room>();

        // Room ids are both keys in rooms and the case labels in swipeRoom, moveToRoom and
        // showArrows, so adding or moving a room means updating all four.
        Salone salone = new Salone(this, 1);
        addActor(salone);
        rooms.put(1, salone);

        Cucina cucina = new Cucina(this, 2);
        cucina.setPosition(960, 0);
        addActor(cucina);
        rooms.put(2, cucina);

        Giardino giardino = new Giardino(this, 3);
        // Rows sit at y 0, 600, 1200 and 1800: rooms 1 to 3 in the bottom row, 4 and 5 above, then
        // 6 and 7, then 8 alone at the top.
        giardino.setPosition(1919, 0);
        addActor(giardino);
        rooms.put(3, giardino);


        Studio studio = new Studio(this, 4);
        studio.setPosition(0, 600);
        addActor(studio);
        rooms.put(4, studio);

        Bagno bagno = new Bagno(this, 5);
        bagno.setPosition(960, 600);
        addActor(bagno);
        rooms.put(5, bagno);


        Giochi giochi = new Giochi(this, 6);
        giochi.setPosition(0, 1200);
        addActor(giochi);
        rooms.put(6, giochi);

        Camera camera = new Camera(this, 7);
        camera.setPosition(960, 1200);
        addActor(camera);
        rooms.put(7, camera);


        Soffitta soffitta = new Soffitta(this, 8);
        soffitta.setPosition(0, 1800);
        addActor(soffitta);
        rooms.put(8, soffitta);

        // This only sets the id without moving the group; HomeScreen.show calls moveToRoom
        // straight after construction to place the view.
        currentRoomId = 1;

        arrows = new ObjectMap<Directions, Arrow>();
        // There is one arrow per direction, starting hidden at scale 0. They go on the menu node
        // rather than this group, so they stay fixed while the rooms scroll.
        for (Directions direction : Directions.values()) {
            Arrow arrow = new Arrow(this, direction);
            arrow.setVisible(false);
            arrow.setScale(0);
            RenderContext.menuNode.addActor(arrow);
            arrows.put(direction, arrow);
        }
    }

    /**
     * The room argument is the room the swipe came from. Directions with no neighbour and unknown
     * ids do nothing. For example, from room 4, UP goes to room 6, RIGHT to 5 and DOWN to 1.
     */
    public void swipeRoom(int room, Directions direction) {
        if (canSwipe) {
            switch (room) {
                case 1:
                    if (direction == Directions.RIGHT) {
                        moveToRoom(2, false);
                    } else if (direction == Directions.UP) {
                        moveToRoom(4, false);
                    }
                    break;

                case 2:
                    if (direction == Directions.LEFT) {
                        moveToRoom(1, false);
                    } else if (direction == Directions.RIGHT) {
                        moveToRoom(3, false);
                    } else if (direction == Directions.UP) {
                        moveToRoom(5, false);
                    }
                    break;

                case 3:
                    if (direction == Directions.LEFT) {
                        moveToRoom(2, false);
                    }
                    break;

                case 4:
                    if (direction == Directions.RIGHT) {
                        moveToRoom(5, false);
                    } else if (direction == Directions.DOWN) {
                        moveToRoom(1, false);
                    } else if (direction == Directions.UP) {
                        moveToRoom(6, false);
                    }
                    break;

                case 5:
                    if (direction == Directions.LEFT) {
                        moveToRoom(4, false);
                    } else if (direction == Directions.DOWN) {
                        moveToRoom(2, false);
                    } else if (direction == Directions.UP) {
                        moveToRoom(7, false);
                    }
                    break;

                case 6:
                    if (direction == Directions.DOWN) {
                        moveToRoom(4, false);
                    } else if (direction == Directions.RIGHT) {
                        moveToRoom(7, false);
                    } else if (direction == Directions.UP) {
                        moveToRoom(8, false);
                    }
                    break;

                case 7:
                    if (direction == Directions.DOWN) {
                        moveToRoom(5, false);
                    } else if (direction == Directions.LEFT) {
                        moveToRoom(6, false);
                    }
                    break;

                case 8:
                    if (direction == Directions.DOWN) {
                        moveToRoom(6, false);
                    }
                    break;
            }
        }
    }

    public void moveToRoom(int room, boolean animSkip) {
        // The id is set before any animation, so getCurrentRoomId and the final showArrows call
        // already see the target room.
        currentRoomId = room;
        float x = 0, y = 0;

        // The offset is the negative of the room's grid position, so that room lands at the
        // parent's origin. For example, room 5 at (960, 600) gives (-960, -600). An id outside 1
        // to 8 keeps (0, 0).
        switch (room) {
            case 1:
                x = 0;
                y = 0;
                break;

            case 2:
                x = -960;
                y = 0;
                break;

            case 3:
                x = -1920;
                y = 0;
                break;

            case 4:
                x = 0;
                y = -600;
                break;

            case 5:
                x = -960;
                y = -600;
                break;

            case 6:
                x = 0;
                y = -1200;
                break;

            case 7:
                x = -960;
                y = -1200;
                break;

            case 8:
                x = 0;
                y = -1800;
                break;
        }

        // Jump mode is used by HomeScreen.show. Arrows appear a second later unless a prize is
        // pending, in which case HomeScreen shows them itself once the round or prize is handled.
        if (animSkip) {
            setPosition(x, y);
            if(!screen.isGivePrize()){
                addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showArrows();
                    }
                })));
            }
        } else {
            // Arrows are hidden and swiping is locked for the 0.5 second slide; the last runnable
            // unlocks swiping and shows the arrows for the new room.
            hideArrows();
            canSwipe = false;
            addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.WHOOSH.play(0.5f);
                    }
                }),
                Actions.moveTo(x, y, 0.5f, Interpolation.pow3Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        canSwipe = true;
                        showArrows();
                    }
                }))
            );
        }

        // Lighting switches at once to the target room's setting, at the start of a slide rather
        // than its end.
        if(rooms.get(currentRoomId).hasLight()){
            enlight();
        }else{
            darken();
        }
    }

    public int getCurrentRoomId() {
        return currentRoomId;
    }

    /**
     * Turning useLights on makes the dark directional light take effect. isDark is recorded so
     * HomeScreen.hideMenu knows whether to switch lights back off.
     */
    public void darken(){
        isDark = true;
        RenderContext.useLights = true;
    }

    public void enlight(){
        isDark = false;
        RenderContext.useLights = false;
    }

    public boolean isDark() {
        return isDark;
    }

    /**
     * Only shows arrows and never hides any, so callers hide first when the set shrinks;
     * moveToRoom does this before each slide.
     */
    public void showArrows() {
        switch (currentRoomId) {
            case 1:
                arrows.get(Directions.UP).show();
                arrows.get(Directions.RIGHT).show();
                break;

            case 2:
                arrows.get(Directions.UP).show();
                arrows.get(Directions.RIGHT).show();
                arrows.get(Directions.LEFT).show();
                break;

            case 3:
                arrows.get(Directions.LEFT).show();
                break;

            case 4:
                arrows.get(Directions.RIGHT).show();
                arrows.get(Directions.DOWN).show();
                arrows.get(Directions.UP).show();
                break;

            case 5:
                arrows.get(Directions.LEFT).show();
                arrows.get(Directions.DOWN).show();
                arrows.get(Directions.UP).show();
                break;

            case 6:
                arrows.get(Directions.DOWN).show();
                arrows.get(Directions.RIGHT).show();
                arrows.get(Directions.UP).show();
                break;

            case 7:
                arrows.get(Directions.DOWN).show();
                arrows.get(Directions.LEFT).show();
                break;

            case 8:
                arrows.get(Directions.DOWN).show();
                break;
        }
    }

    /**
     * Only visible arrows get hide, so arrows that are already hidden are not sent through their
     * hide again.
     */
    public void hideArrows() {
        for (Arrow arrow : arrows.values()) {
            if (arrow.isVisible()) {
                arrow.hide();
            }
        }
    }

    /**
     * Static, and only queues loads on the asset manager; HomeScreen.init calls it, and the assets
     * must finish loading before the constructor and rooms call get.
     */
    public static void load() {
        // Rooms
        RenderContext.assetManager.load("rooms/salone/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/salone/map.tmx", TiledMap.class);

        RenderContext.assetManager.load("rooms/cucina/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/cucina/map.tmx", TiledMap.class);

        RenderContext.assetManager.load("rooms/giardino/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/giardino/map.tmx", TiledMap.class);

        RenderContext.assetManager.load("rooms/bagno/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/bagno/map.tmx", TiledMap.class);

        RenderContext.assetManager.load("rooms/studio/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/studio/map.tmx", TiledMap.class);

        RenderContext.assetManager.load("rooms/giochi/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/giochi/map.tmx", TiledMap.class);

        RenderContext.assetManager.load("rooms/camera/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/camera/map.tmx", TiledMap.class);

        RenderContext.assetManager.load("rooms/soffitta/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/soffitta/map.tmx", TiledMap.class);

        RenderContext.assetManager.load("prize/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("prize/figurine/skeleton.atlas", TextureAtlas.class);

        RenderContext.assetManager.load("elephant/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("stag/skeleton.atlas", TextureAtlas.class);
    }

    /**
     * Each room disposes its own resources first. Then four of the atlases queued in load are
     * unloaded by path, and the arrows are removed from the menu node, since they are not children
     * of this group.
     */
    @Override
    public void dispose() {
        for (Room room : rooms.values()) {
            room.dispose();
        }

        RenderContext.assetManager.unload("prize/pack.atlas");
        RenderContext.assetManager.unload("prize/figurine/skeleton.atlas");

        RenderContext.assetManager.unload("elephant/skeleton.atlas");
        RenderContext.assetManager.unload("stag/skeleton.atlas");

        for (Arrow arrow : arrows.values()) {
            arrow.remove();
        }
    }
}
