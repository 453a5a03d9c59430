/*
 * Runs the atlas sticker game. A random habitat is chosen, and its animal figurines plus two
 * decoys from other habitats are laid out. The child spreads glue on a sheet and drags the
 * figurines onto it. The constructor lays out a hidden sheet, glue and wolf, then one second later
 * init() loads the animal names and slides the book and sheet in. The public steps startGame,
 * endGlue and endGame then move the book out, bring the figurines up and finally raise the wolf
 * and close the screen.
 */
package it.obrevo.sapientino.casa.home.studio.atlas;

import box2dLight.DirectionalLight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.characters.Wolf;

import java.util.Locale;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

        public class AtlasNode extends ScreenNode<AtlasScreen> {

    private ActorSprite atlasBook;
    private Habitat habitat;
    private Sheet sheet;
    private Glue glue;
    private Wolf wolf;
    private Array<Figurine> figurines;

    public AtlasNode() {
        super("rooms/studio/atlas/pack.atlas");

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        atlasBook = new ActorSprite(atlas.findRegion("atlas"));
        // Centres the book on the point (480, 300).
        atlasBook.setPosition(480 - (atlasBook.getWidth() / 2), 300 - (atlasBook.getHeight() / 2));
        atlasBook.setTouchable(Touchable.disabled);
        addActor(atlasBook);

        Array<Habitat> habitats = new Array<Habitat>(Habitat.values());
        // The habitat is picked once per node and decides both the sheet contents and which
        // figurines count as correct.
        habitat = habitats.random();
        sheet = new Sheet(this, habitat);
        // The sheet starts at x -575, hidden. init() moves it by 100, so it settles at x -475.
        sheet.setPosition(-575, 135);
        sheet.setVisible(false);
        addActor(sheet);
        // The sheet was added after the book, so the book is brought forward again to draw over
        // it.
        atlasBook.toFront();

        glue = new Glue(this, sheet);
        glue.setVisible(false);
        // Starts at x 1000; startGame moves it by -300 to x 700.
        glue.setPosition(1000, 100);
        addActor(glue);

        wolf = new Wolf(1.5f);
        wolf.setAnimation("waiting", true, 0);
        wolf.setVisible(false);
        // The wolf starts at y -700, below the view; endGame moves it up by 700 to y 0.
        wolf.setPosition(480 - (wolf.getWidth() / 2), -700);
        // The wolf lives in the shared menu node rather than this node, which is why dispose
        // removes it explicitly.
        RenderContext.menuNode.addActor(wolf);

        new DirectionalLight(RenderContext.rayHandler, 8, Home.DARK_LIGHT_COLOR, -90);
        // Lights stay off while the game is played; endGame turns them back on.
        RenderContext.useLights = false;

        figurines = new Array<Figurine>();
        // init() runs only after a one-second delay, so figurines stays empty until then and
        // endGlue would lay out nothing before it.
        addAction(sequence(delay(1), run(new Runnable() {
            @Override
            public void run() {
                init();
            }
        })));
    }

    private void init() {
        Array<Habitat> habitats = new Array<Habitat>(Habitat.values());
        ObjectMap<Habitat, Array<String>> figurineMap = new ObjectMap<Habitat, Array<String>>();
        JsonReader reader = new JsonReader();
        JsonValue root = reader.parse(Gdx.files.internal("rooms/studio/atlas/animals.json"));
        for (Habitat c : Habitat.values()) {
            // Each habitat maps to a JSON key made from its lower-case name, with Locale.US so the
            // result does not depend on the device locale. For example, SAVANA reads the array
            // under "savana".
            Array<String> names = new Array<String>(root.get(c.toString().toLowerCase(Locale.US)).asStringArray());
            figurineMap.put(c, names);
        }

        for (String name : figurineMap.get(habitat)) {
            Figurine figurine = new Figurine(this, sheet, name);
            figurines.add(figurine);
            figurine.setVisible(false);
            addActor(figurine);
        }
        // two extra figurines from other habitats act as distractors
        habitats.removeValue(habitat, false);
        for (int i = 0; i < 2; i++) {
            Habitat other = habitats.random();
            String name = figurineMap.get(other).random();
            Figurine figurine = new Figurine(this, sheet, name);
            habitats.removeValue(other, false);
            figurines.add(figurine);
            figurine.setVisible(false);
            addActor(figurine);
        }
        // Shuffling mixes the decoys in with the others, since endGlue places figurines by their
        // index.
        figurines.shuffle();

        Sounds.HARP.play(0.25f);

        // The book slides 500 to the left over one second to uncover the sheet.
        atlasBook.addAction(Actions.moveBy(-500, 0, 1, Interpolation.pow2Out));

        sheet.addAction(sequence(delay(0.5f), visible(true), run(new Runnable() {
            @Override
            public void run() {
                Sounds.SUCCESS_GLOSSY.play(0.5f);
            }
        }), Actions.moveBy(100, 0, 1, Interpolation.swingOut)));

    }

    public void startGame() {
        // The book leaves a further 250 to the left and is then detached from the node.
        atlasBook.addAction(sequence(Actions.moveBy(-250, 0, 1, Interpolation.pow2Out), Actions.removeActor()));

        glue.addAction(sequence(delay(0.5f), visible(true), run(new Runnable() {
            @Override
            public void run() {
                Sounds.APPEAR.play(0.25f);
                Sounds.DWEEP.play(0.5f);
            }
        }), Actions.moveBy(-300, 0, 0.5f, Interpolation.pow2Out)));
    }

    public void endGlue() {
        glue.setTouchable(Touchable.disabled);
        glue.addAction(sequence(delay(0.5f), fadeOut(0.25f, Interpolation.fade), Actions.removeActor()));
        // Figurine i goes to x = i*130 + 125 and y -150, then rises 175 to y 25 after 1 + i/3
        // seconds. For example, i = 3 lands at x 515 and starts after 2 s.
        for (int i = 0; i < figurines.size; i++) {
            Figurine figurine = figurines.get(i);
            // Figurine.init records y -150 + 175 = 25 as the home position, which matches where
            // the rise ends, so backToPlace returns it to the row.
            figurine.init((i * 130) + 125, -150);
            figurine.setVisible(true);
            figurine.addAction(sequence(delay(1), delay(i / 3f), run(new Runnable() {
                @Override
                public void run() {
                    Sounds.APPEAR.play(0.25f);
                    Sounds.DWEEP.play(0.5f);
                }
            }), Actions.moveBy(0, 175, 0.5f, Interpolation.pow2Out)));
        }
    }

    public void endGame() {
        // Disabling the whole node blocks further drags while the ending plays.
        setTouchable(Touchable.disabled);
        wolf.setVisible(true);
        // After 2 s the lights return and the wolf climbs 700 in 0.5 s, finishing its animation at
        // about 2.5 s. The screen ends at 5.5 s.
        wolf.addAction(sequence(delay(2), run(new Runnable() {
            @Override
            public void run() {
                RenderContext.useLights = true;
                Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
                Sounds.fadeDown();
            }
        }), Actions.moveBy(0, 700, 0.5f, Interpolation.pow2Out), run(new Runnable() {
            @Override
            public void run() {
                wolf.end();
            }
        })));

        addAction(sequence(delay(5.5f), run(new Runnable() {
            @Override
            public void run() {
                screen.end();
            }
        })));
    }

    /**
     * Queues the atlas used by the constructor's super call and one TMX map per habitat, named
     * after the habitat in lower case. AtlasScreen.init calls this.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/studio/atlas/pack.atlas", TextureAtlas.class);
        for (Habitat c : Habitat.values()) {
            RenderContext.assetManager.load("rooms/studio/atlas/" + c.toString().toLowerCase(Locale.US) + ".tmx", TiledMap.class);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Unloads the same paths that load queued, one atlas and one map per habitat.
        RenderContext.assetManager.unload("rooms/studio/atlas/pack.atlas");
        sheet.dispose();
        wolf.remove();

        for (Figurine f : figurines) f.dispose();

        for (Habitat c : Habitat.values()) {
            RenderContext.assetManager.unload("rooms/studio/atlas/" + c.toString().toLowerCase(Locale.US) + ".tmx");
        }
    }

    /**
     * The lower-case names of these constants are used both as JSON keys and as TMX file names.
     */
    public enum Habitat {
        SAVANA, POLE, SEA, DESERT, JUNGLE
    }
}
