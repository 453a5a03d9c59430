/*
 * Abstract room of the home: a 960x600 node holding a tiled map, a spine animation actor and its
 * game buttons. Flings anywhere on the room are caught in the capture phase and turned into swipe
 * requests to the Home, while taps on a named map area are forwarded to the spine actor.
 * Subclasses must assign spineMap in their constructor, since both area activation and dispose
 * dereference it, and should add their game buttons to buttons so dispose frees them. The light
 * flag is kept locally and mirrored to the Home by darken and enlight.
 */
package it.obrevo.sapientino.casa.home;

import box2dLight.RayHandler;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.TiledActor;

public abstract class Room extends ScreenNode<HomeScreen> {


    protected Home house;
    protected int id;
    protected String name;
    protected SpineRoom spineMap;

    protected TiledActor map;
    protected Array<Helm> buttons;

    protected boolean hasLight;
    protected RayHandler rayHandler;

    public Room(String name, int id, final Home house) {
        super();

        this.house = house;
        this.id = id;
        this.name = name;
        hasLight = true;
        rayHandler = RenderContext.rayHandler;

        setSize(960, 600);

        // Registered as a capture listener so the fling is seen before any child actor; cancelling
        // the event keeps children from reacting to the same gesture.
        addCaptureListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                super.fling(event, velocityX, velocityY, button);
                event.cancel();

                // The dominant axis picks the direction and only speeds above 500 count; e.g.
                // velocityX -800, velocityY 200 gives RIGHT, while velocityX 300, velocityY 100
                // does nothing.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    if (Math.abs(velocityX) > 500) {
                        if (velocityX < 0)
                            Room.this.house.swipeRoom(Room.this.id, Home.Directions.RIGHT);
                        else
                            Room.this.house.swipeRoom(Room.this.id, Home.Directions.LEFT);
                    }
                } else {
                    if (Math.abs(velocityY) > 500) {
                        if (velocityY < 0)
                            Room.this.house.swipeRoom(Room.this.id, Home.Directions.UP);
                        else
                            Room.this.house.swipeRoom(Room.this.id, Home.Directions.DOWN);
                    }
                }
            }
        });
        // The map file comes from the room name, e.g. "bagno" gives "rooms/bagno/map.tmx", and
        // each activated area is also passed to spineMap.
        map = new TiledActor("rooms/" + name + "/map.tmx") {
            @Override
            public void activeArea(String areaName) {
                super.activeArea(areaName);
                spineMap.activate(areaName);
            }
        };
        addActor(map);

        buttons = new Array<Helm>();
    }

    /**
     * Darkening goes through the Home first, then records the room as unlit; enlight does the
     * reverse.
     */
    public void darken() {
        house.darken();
        hasLight = false;
    }

    public void enlight() {
        house.enlight();
        hasLight = true;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean hasLight() {
        return hasLight;
    }

    public void setLight(boolean hasLight) {
        this.hasLight = hasLight;
    }

    public Home getHome() {
        return house;
    }

    @Override
    public void dispose() {
        super.dispose();

        map.dispose();
        spineMap.dispose();

        // Buttons are disposed here, so each Helm a subclass creates must be in this array to be
        // freed.
        for (Helm button : buttons)
            button.dispose();

    }
}
