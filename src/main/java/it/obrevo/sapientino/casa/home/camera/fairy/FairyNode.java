/*
 * Runs the fairy-tale game by creating the scrolling background, picking three random tales
 * stacked 800 units apart on it and playing them one after another. The tales share this node's
 * atlas and item lists. Each tale calls nextStory when its last item is found, which scrolls the
 * background and then starts the next tale or ends the game. Correct answers start a star particle
 * effect that this node draws over its children. load() must have queued the atlas before the
 * constructor runs.
 */
package it.obrevo.sapientino.casa.home.camera.fairy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;

public class FairyNode extends ScreenNode<FairyScreen> {

    public enum Fairy {
        CINDERELLA,
        SNOWWHITE,
        PETERPAN,
        ALICE,
        REDHOOD
    }

    private Background bg;

    /**
     * Every item name of all five fairies, from which each tale draws its wrong choices.
     */
    private Array<String> items;
    private ObjectMap<Fairy, Array<String>> itemMap;

    private Array<FairyTale> fairyTales;

    private ParticleEffect positiveEffect;

    public FairyNode() {
        super("rooms/camera/fairy/pack.atlas");

        positiveEffect = new ParticleEffect(assetManager.get("particle/little_star_short.p", ParticleEffect.class));

        bg = new Background(this);
        // The height is 3000, so y = -2400 brings the band at 2400, where the first tale sits,
        // down to this node's origin.
        bg.setY(600 - bg.getHeight());
        addActor(bg);

        itemMap = new ObjectMap<Fairy, Array<String>>();
        itemMap.put(Fairy.CINDERELLA, new Array<String>(new String[]{"magic", "pumpkin", "shoe"}));
        itemMap.put(Fairy.SNOWWHITE, new Array<String>(new String[]{"apple", "mirror", "dwarf"}));
        itemMap.put(Fairy.PETERPAN, new Array<String>(new String[]{"hook", "crocodile", "boat"}));
        itemMap.put(Fairy.ALICE, new Array<String>(new String[]{"hat", "stick", "watch"}));
        itemMap.put(Fairy.REDHOOD, new Array<String>(new String[]{"chest", "gun", "wolf"}));

        items = new Array<String>();
        for (Array<String> itemNames : itemMap.values()) {
            items.addAll(itemNames);
        }

        JsonReader jsonReader = new JsonReader();
        JsonValue jsonMap = jsonReader.parse(Gdx.files.internal("rooms/camera/fairy/fairy.json"));

        // Shuffling and then popping three leaves two of the five fairies unused in each game.
        Array<Fairy> sequence = new Array<Fairy>(Fairy.values());
        sequence.shuffle();

        fairyTales = new Array<FairyTale>();
        for (int i = 0; i < 3; i++) {
            FairyTale fairyTale = new FairyTale(this, sequence.pop(), jsonMap);
            // Tales at 2400, 1600 and 800 line up with the background's 800-unit scroll steps.
            fairyTale.setY(2400 - i * 800);
            fairyTale.setTouchable(Touchable.disabled);
            bg.addActor(fairyTale);
            fairyTales.add(fairyTale);
        }
        // Reversed so pop() returns the tale at y 2400 first, the one in view before any scroll.
        fairyTales.reverse();

        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                initFairyTale();
            }
        })));
    }

    public void initFairyTale() {
        FairyTale fairyTale = fairyTales.pop();
        fairyTale.init();
        // The tale was created untouchable, and this sequence turns it on 2.5 s after init starts.
        fairyTale.addAction(Actions.sequence(Actions.delay(2.5f), Actions.touchable(Touchable.enabled)));
    }

    public void nextStory() {
        setTouchable(Touchable.disabled);
        // The scroll starts at 1.5 s and lasts 2.5 s, while the next tale starts at 3 s. It
        // therefore begins fading in during the last second of the scroll, and the node's touch is
        // back on from that moment.
        addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                bg.next();
            }
        }), Actions.delay(1.5f), Actions.touchable(Touchable.enabled), Actions.run(new Runnable() {
            @Override
            public void run() {
                // An empty list means all three tales are done.
                if (fairyTales.size == 0)
                    end();
                else
                    initFairyTale();
            }
        })));
    }

    public void end(){
        Sounds.fadeDown();
        Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
        addAction(Actions.sequence(Actions.delay(3.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                screen.end();
            }
        })));
    }
    public void positive(float x, float y) {
        positiveEffect.setPosition(x, y);
        positiveEffect.start();
    }

    public Array<String> getAllItems() {
        return items;
    }

    public Array<String> getItems(Fairy fairy) {
        return itemMap.get(fairy);
    }

    public static void load() {
        RenderContext.assetManager.load("rooms/camera/fairy/pack.atlas", TextureAtlas.class);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        super.dispose();
        RenderContext.assetManager.unload("rooms/camera/fairy/pack.atlas");
        positiveEffect.dispose();
    }
}
