/*
 * Runs the chest game. Three chests get random shapes, and a tray of five keys, one per shape,
 * slides up from below. Each Key reports its drop point to checkBox, which either shakes a wrong
 * chest or opens the matching one. After each opening, checkVictory waits until all three chests
 * are open. It then plays the finale and ends the screen. The load method must queue the atlases
 * before this node is built.
 */
package it.obrevo.sapientino.casa.home.soffitta.chest;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;

public class ChestNode extends ScreenNode<ChestScreen> {
    /**
     * Five shapes. Each one names a chest skin and, with "_key" added, a key region.
     */
    public static enum Shape {
        TRIANGLE,
        CIRCLE,
        EXAGON,
        ROMBUS,
        SQUARE
    }

    private Array<Chest> chests;
    private Group keyGroup;

    public ChestNode() {
        super("rooms/soffitta/chest/pack.atlas");

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        chests = new Array<Chest>();
        Array<ChestNode.Shape> shapes = new Array<ChestNode.Shape>(ChestNode.Shape.values());
        // After the shuffle the first three shapes go to chests. Since the keys get all five,
        // every chest has exactly one matching key and two keys fit nothing.
        shapes.shuffle();
        for (int i = 0; i < 3; i++) {
            Chest chest = new Chest(this, shapes.get(i));
            // Chests sit at x = 60, 330 and 600. The middle one is raised from 210 to 230.
            chest.setPosition(i * 270 + 60, 210);
            addActor(chest);

            chests.add(chest);

            if (i == 1)
                chest.setY(230);
        }

        keyGroup = new Group();
        keyGroup.setPosition(110.0f, -225.0f);
        addActor(keyGroup);

        ActorSprite arrow = new ActorSprite(atlas.findRegion("keys_holder"));
        keyGroup.addActor(arrow);

        // A second shuffle makes the key order unrelated to the chest order.
        shapes.shuffle();
        for (int i = 0; i < 5; i++) {
            Key key = new Key(this, shapes.get(i));
            // Keys run from x = 140 to 540 in steps of 100, fanned like an arc. The outer keys are
            // at y 25 with ±10° rotation, the next ones at y 19 with ±5°, and the centre key stays
            // at y 15 with 0°.
            key.setPosition(i * 100 + 140, 15);

            keyGroup.addActor(key);

            switch (i) {
                case 0:
                    key.setY(25);
                    key.setRotation(-10);
                    break;
                case 1:
                    key.setY(19);
                    key.setRotation(-5);
                    break;
                case 3:
                    key.setY(19);
                    key.setRotation(5);
                    break;
                case 4:
                    key.setY(25);
                    key.setRotation(10);
                    break;
            }

            // Records the final pose so backToPlace can return the key to it.
            key.init(key.getX(), key.getY(), key.getRotation());
        }

        // The tray starts at y = -225 and, after one second, slides up 250 units to y = 25.
        keyGroup.addAction(Actions.sequence(
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.FLOURISH_SMOOTH.play(.5f);
                    }
                }),
                Actions.moveBy(0, 250, 1.0f, Interpolation.pow2Out)
        ));
    }

    /**
     * The drop point is tested against each unopened chest's rectangle using strict bounds, so a
     * point exactly on an edge misses. A wrong shape shakes that chest and checking goes on to
     * later chests. A match disables the key, fades it out, opens the chest after 0.5 s and
     * returns true. False means no chest accepted the key, and the key then returns to its place.
     */
    public boolean checkBox(final Key key, float x, float y) {
        for (final Chest chest : chests) {
            if (chest.isOpen())
                continue;

            if (x > chest.getX() &&
                    x < chest.getX() + chest.getWidth() &&
                    y > chest.getY() &&
                    y < chest.getY() + chest.getHeight()) {

                if (!(key.getShape() == chest.getShape())) {
                    chest.negative();

                    continue;
                }

                Sounds.SUCCESS_GLOSSY.play(.5f);

                key.setTouchable(Touchable.disabled);
                key.addAction(Actions.fadeOut(1.0f, Interpolation.fade));

                addAction(
                        Actions.sequence(
                                Actions.delay(0.5f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        chest.open();

                                        checkVictory();
                                    }
                                })
                        )
                );

                return true;
            }
        }

        return false;
    }

    /**
     * Returns at the first closed chest. Once all chests are open, it disables input on the whole
     * node. After 0.5 s it lowers the music, plays the fanfare and fires every chest's stars. It
     * ends the screen 3.5 s later, 4 s in all. Meanwhile the key tray slides back down 250 units
     * after 2 s.
     */
    private void checkVictory() {
        for (final Chest chest : chests)
            if (!chest.isOpen())
                return;

        setTouchable(Touchable.disabled);

        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.fadeDown();

                        Sounds.SUCCESS_ORCHESTRAL.play(.5f);

                        for (final Chest chest : chests)
                            chest.positive();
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

        keyGroup.addAction(Actions.sequence(Actions.delay(2.0f), Actions.moveBy(0, -250, 1.0f, Interpolation.pow2Out)));
    }

    /**
     * Only queues loading. Loading must finish before the constructor uses the atlas regions and
     * Chest uses its skeleton atlas.
     */
    public static void load() {
        RenderContext.assetManager.load("rooms/soffitta/chest/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/soffitta/chest/chest/skeleton.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        // Unloads the two atlases queued by load and frees each chest's particle effect.
        super.dispose();

        RenderContext.assetManager.unload("rooms/soffitta/chest/pack.atlas");
        RenderContext.assetManager.unload("rooms/soffitta/chest/chest/skeleton.atlas");

        for (Chest chest : chests)
            chest.dispose();
    }
}
