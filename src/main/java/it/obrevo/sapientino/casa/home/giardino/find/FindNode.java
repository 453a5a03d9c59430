/*
 * Runs the find-the-object game. 41 item sprites are scattered at random over Tiled map
 * rectangles, the wolf's balloon shows which one to tap, and three correct taps end the game.
 * start picks a target and re-enables touch once the wolf has shown it, and the node's tap
 * listener sends each tap to found or wrong. found loops back to start until findCounter reaches
 * 3, then calls the screen's end.
 */
package it.obrevo.sapientino.casa.home.giardino.find;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.Sounds;

public class FindNode extends ScreenNode<FindScreen> {
    /**
     * Target of the current turn, chosen by start from the items still left and read by the tap
     * listener, found and wrong.
     */
    private Item itemToFind;
    /**
     * Correct taps so far; it is never reset, which works because FindScreen.show builds a new
     * node for each game.
     */
    private int findCounter;

    private TiledActor map;
    private ParticleEffect positiveEffect;
    private SpineActor lights;
    private Wolf wolf;
    private Array<Item> items;

    public FindNode() {
        super("rooms/giardino/find/pack.atlas");

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        lights = new SpineActor("rooms/giardino/find/lights/skeleton.atlas", "rooms/giardino/find/lights/skeleton.json", 1f);
        lights.setPosition(200, 400);
        lights.setAnimation("animation", true, 0);
        addActor(lights);

        wolf = new Wolf();
        wolf.setPosition(300, 25);
        addActor(wolf);

        items = new Array<Item>();

        // Builds ids item_01 to item_41, with a leading zero below 10: i = 7 gives "item_07" and i
        // = 12 gives "item_12". Each id names an atlas region and, later, a map area.
        for (int i = 1; i < 42; i++) {
            String id = "item_";
            if (i > 9) {
                id += i;
            } else {
                id += "0" + i;
            }
            items.add(new Item(this, id));
        }

        items.shuffle();

        map = new TiledActor("rooms/giardino/find/map.tmx");
        MapObjects objects = map.getObjects();
        // Shuffling first gives each item a random rectangle every game. The map needs at least 41
        // objects, all rectangles, as they are taken by index and cast. setMapObject renames each
        // one to its item's id so isInsideArea can find it.
        for (int i = 0; i < 41; i++) {
            Item item = items.get(i);
            item.setMapObject((RectangleMapObject) objects.get(i));
            addActor(item);
        }
        // Sorting puts higher items first, so bringing each to front in turn leaves lower items
        // drawn over higher ones, and all items over the background, lights and wolf.
        items.sort();
        for (Item item : items) {
            item.toFront();
        }

        positiveEffect = new ParticleEffect(assetManager.get("particle/little_star_short.p", ParticleEffect.class));

        start();

        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the target's own map area counts; a tap on any other item or on empty space
                // goes to wrong.
                if (map.isInsideArea(itemToFind.getId(), x, y)) {
                    found();
                } else  {
                    wrong();
                }
                return false;
            }
        });
    }

    /**
     * Touch stays off for the two seconds the wolf takes to show the target, so no tap is judged
     * before the player has seen it.
     */
    public void start() {
        itemToFind = items.random();
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        wolf.think(itemToFind.getId(), findCounter);
                    }
                }),
                Actions.delay(1),
                Actions.touchable(Touchable.enabled)
        ));
    }

    /**
     * Touch is turned off here and only start turns it back on, so taps during the celebration are
     * ignored.
     */
    public void found() {
        setTouchable(Touchable.disabled);
        Sounds.SUCCESS.play(0.5f);
        positiveEffect.setPosition(itemToFind.getX() + itemToFind.getWidth() / 2, itemToFind.getY() + itemToFind.getHeight() / 2);
        positiveEffect.start();

        itemToFind.toFront();
        // The item makes three 0.3 s bounces, then glides until its centre sits at (470, 230),
        // then fades out.
        itemToFind.addAction(Actions.sequence(
                Actions.repeat(3, Actions.sequence(
                        Actions.moveBy(0, 10, 0.15f, Interpolation.pow2),
                        Actions.moveBy(0, -10, 0.15f, Interpolation.pow2)
                )),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.JUMP.play(0.25f);
                    }
                }),
                Actions.moveTo(470 - itemToFind.getWidth() / 2, 230 - itemToFind.getHeight() / 2, 0.5f, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.SUCCESS_GLOSSY.play(0.5f);
                    }
                }),
                Actions.fadeOut(0.5f, Interpolation.fade)
        ));
        findCounter++;
        // After the first and second finds the item leaves the pool, so random cannot pick it
        // again, and a new turn starts 1 s later. The third find plays the ending and calls
        // screen.end about 4 s later.
        if (findCounter < 3) {
            wolf.happy(findCounter);
            items.removeValue(itemToFind, false);
            addAction(Actions.sequence(
                    Actions.delay(1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            start();
                        }
                    })
            ));
        } else {
            wolf.end();
            addAction(Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
                            Sounds.fadeDown();
                        }
                    }),
                    Actions.delay(3.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            screen.end();
                        }
                    })
            ));
        }
    }

    public void wrong() {
        Sounds.TRILL.play(0.5f);
        // Clearing earlier actions keeps repeated wrong taps from stacking rotations. The wiggle
        // tilts to -2 degrees, swings by 4 twice, and settles back at 0.
        itemToFind.clearActions();
        itemToFind.addAction(Actions.sequence(
                Actions.rotateBy(-2, 0.05f),
                Actions.repeat(2, Actions.sequence(
                        Actions.rotateBy(4, 0.1f),
                        Actions.rotateBy(-4, 0.1f)
                )),
                Actions.rotateTo(0, 0.05f)
        ));
    }

    /**
     * The particle effect is drawn after the children, so its stars show over the items, and it
     * advances by the frame time as it draws.
     */
    public void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    /**
     * Queues this game's assets on the shared asset manager; FindScreen.init calls it.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/giardino/find/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/giardino/find/map.tmx", TiledMap.class);
        RenderContext.assetManager.load("rooms/giardino/find/balloon/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/giardino/find/lights/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/giardino/find/wolf/skeleton.atlas", TextureAtlas.class);
    }

    public void dispose() {
        super.dispose();
        RenderContext.assetManager.unload("rooms/giardino/find/pack.atlas");
        RenderContext.assetManager.unload("rooms/giardino/find/wolf/skeleton.atlas");

        lights.dispose();
        map.dispose();
        wolf.dispose();
        positiveEffect.dispose();
    }

}
