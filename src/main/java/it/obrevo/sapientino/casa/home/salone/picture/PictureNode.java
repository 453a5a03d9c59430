/*
 * Runs one round of the picture-painting game. The static load picks the picture number and queues
 * its assets, and the constructor, which reads that number, builds the background, the picture and
 * the wolf. A shuffled list of five colours for that picture drives the round: after a timed intro
 * each colour is popped and shown by the wolf. Each drop reported by the wolf comes back through
 * colorPicture, which moves on to the next colour, repeats the current one or ends the game.
 */
package it.obrevo.sapientino.casa.home.salone.picture;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;

public class PictureNode extends ScreenNode<PictureScreen> {

    /**
     * Shared between load and the constructor, so load must run before a node is built.
     */
    private static int id;

    private Array<Colors> colors;
    /**
     * The colour the player must paint now; colorPicture uses it to check each drop.
     */
    private Colors currentColor;
    private Vector2 coords = new Vector2();

    private Picture picture;
    private Wolf wolf;

    public PictureNode() {
        super("rooms/salone/picture/pack.atlas");

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        // Picture folders are named "pic0" plus the number, for example "pic03" for 3.
        picture = new Picture(this, "pic0" + id);
        picture.setPosition(480 - picture.getWidth() / 2, 100);
        addActor(picture);

        wolf = new Wolf(this);
        wolf.setPosition(610, RenderContext.yOffset - 100);
        addActor(wolf);

        createGame(id);
    }

    private void createGame(int id) {
        colors = new Array<Colors>();
        switch (id) {
            case 1:
                // Each picture has its own five colours; the shuffle below randomises their order
                // and nextColor pops them from the end.
                colors.addAll(Colors.BLU, Colors.ORANGE, Colors.RED, Colors.GREEN, Colors.YELLOW);
                break;
            case 2:
                colors.addAll(Colors.AZURE, Colors.GREEN, Colors.BROWN, Colors.YELLOW, Colors.RED);
                break;
            case 3:
                colors.addAll(Colors.PURPLE, Colors.GREEN, Colors.PINK, Colors.BLU, Colors.RED);
                break;
            case 4:
                colors.addAll(Colors.RED, Colors.YELLOW, Colors.GREEN, Colors.ORANGE, Colors.PINK);
                break;
            case 5:
                colors.addAll(Colors.RED, Colors.PURPLE, Colors.GREEN, Colors.YELLOW, Colors.PINK);
                break;
        }

        colors.shuffle();

        // Timeline: 4 s after setup the areas are blanked and the wolf starts thinking; 1.5 s
        // later the first colour is offered.
        addAction(Actions.sequence(
                Actions.delay(4),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        picture.init();
                        wolf.init();
                    }
                }),
                Actions.delay(1.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        nextColor();
                    }
                })
        ));

        Sounds.FLOURISH_SMOOTH.play(0.5f);
    }

    public void nextColor() {
        currentColor = colors.pop();

        wolf.showColor(currentColor);
    }

    public void endGame() {
        wolf.endGame();

        addAction(Actions.sequence(
            Actions.delay(4),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    screen.end();
                }
            })
        ));

    }

    /**
     * x and y are in this node's coordinates, as Wolf sends them. On success the next colour
     * follows after 1.5 s, or the game ends if none remain. On failure the wolf reacts and offers
     * the same colour again.
     */
    public void colorPicture(float x, float y) {

        coords.set(x, y);
        picture.parentToLocalCoordinates(coords);

        if (picture.colorArea(coords.x, coords.y, currentColor)) {
            if (colors.size > 0) {
                wolf.right();
                addAction(Actions.sequence(
                    Actions.delay(1.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            nextColor();
                        }
                    })
                ));
            } else {
                endGame();
            }
        } else {
            wolf.wrong();
        }
    }

    /**
     * Queues the shared atlas plus this picture's skeleton atlas and map on the asset manager; the
     * assets still have to finish loading before a node is built.
     */
    public static void load(int id) {
        PictureNode.id = id;

        RenderContext.assetManager.load("rooms/salone/picture/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/salone/picture/pic0" + id + "/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/salone/picture/pic0" + id + "/map.tmx", TiledMap.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        picture.dispose();
        assetManager.unload("rooms/salone/picture/pack.atlas");
    }

    /**
     * The lowercased constant names serve as atlas region prefixes, as map "type" values and as
     * wolf attachment prefixes.
     */
    public static enum Colors {
        BLU, ORANGE, RED, AZURE, BROWN, PINK, YELLOW, GREEN, PURPLE
    }

}
