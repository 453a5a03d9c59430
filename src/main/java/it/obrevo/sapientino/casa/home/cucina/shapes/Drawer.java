/*
 * Builds the drawer panel that shows five slot outlines per round and slides itself open and shut.
 * The drawer sprite ignores touches, so a hit test on this group finds the slots in shapeGroup,
 * which also receives the pieces ShapeNode places. Each round method refills shapes and shapeGroup
 * with a fixed layout. open and close move the whole group by 400 and the hand sprite, a child, by
 * a further 200. open reads the hand's local y to decide whether it must first bring the hand in.
 */
package it.obrevo.sapientino.casa.home.cucina.shapes;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

public class Drawer extends Group {

    private ShapeNode shapeNode;
    /**
     * A child of the drawer, so its y is local and moves with the group; it starts at -1100, below
     * the -1000 threshold that open checks.
     */
    private ActorSprite hand;

    /**
     * Slots of the current round, in creation order; ShapeNode copies their ids to build the
     * matching pieces.
     */
    private Array<Shape> shapes;
    /**
     * Holds the slot sprites and, after a match, the placed pieces, so clearing it empties both.
     */
    private Group shapeGroup;

    public Drawer(ShapeNode shapeNode) {
        this.shapeNode = shapeNode;
        TextureAtlas atlas = shapeNode.getAtlas();

        ActorSprite drawer = new ActorSprite(atlas.findRegion("drawer"));
        drawer.setTouchable(Touchable.disabled);
        addActor(drawer);

        hand = new ActorSprite(atlas.findRegion("hand_opener"));
        hand.setPosition(200, -1100);
        addActor(hand);

        shapes = new Array<Shape>();
        shapeGroup = new Group();
        addActor(shapeGroup);
    }

    public void round1() {
        shapes.clear();

        // Each slot picks variant 1 or 2 at random; with 2 the id becomes "item_a2" and the region
        // "item_a2_form".
        Shape item_a = new Shape(shapeNode, "item_a", MathUtils.random(1, 2));
        item_a.setPosition(75, 150);
        shapeGroup.addActor(item_a);
        shapes.add(item_a);

        Shape item_b = new Shape(shapeNode, "item_b", MathUtils.random(1, 2));
        item_b.setPosition(190, 150);
        shapeGroup.addActor(item_b);
        shapes.add(item_b);

        Shape item_c = new Shape(shapeNode, "item_c", MathUtils.random(1, 2));
        item_c.setPosition(190, 370);
        shapeGroup.addActor(item_c);
        shapes.add(item_c);

        Shape item_d = new Shape(shapeNode, "item_d", MathUtils.random(1, 2));
        item_d.setPosition(325, 200);
        shapeGroup.addActor(item_d);
        shapes.add(item_d);

        Shape item_e = new Shape(shapeNode, "item_e", MathUtils.random(1, 2));
        item_e.setPosition(450, 170);
        shapeGroup.addActor(item_e);
        shapes.add(item_e);
    }

    public void round2() {
        shapes.clear();
        // Clearing the group also drops the pieces placed in the previous round.
        shapeGroup.clear();

        Shape item_a = new Shape(shapeNode, "item_a1", MathUtils.random(1, 2));
        item_a.setPosition(75, 145);
        shapeGroup.addActor(item_a);
        shapes.add(item_a);

        Shape item_b = new Shape(shapeNode, "item_b1", MathUtils.random(1, 2));
        item_b.setPosition(80, 320);
        shapeGroup.addActor(item_b);
        shapes.add(item_b);

        Shape item_c = new Shape(shapeNode, "item_c1", MathUtils.random(1, 2));
        item_c.setPosition(210, 145);
        shapeGroup.addActor(item_c);
        shapes.add(item_c);

        Shape item_d = new Shape(shapeNode, "item_d1", MathUtils.random(1, 2));
        item_d.setPosition(180, 330);
        shapeGroup.addActor(item_d);
        shapes.add(item_d);

        Shape item_e = new Shape(shapeNode, "item_e1", MathUtils.random(1, 2));
        item_e.setPosition(405, 140);
        shapeGroup.addActor(item_e);
        shapes.add(item_e);
    }

    public void round3() {
        shapes.clear();
        shapeGroup.clear();

        Shape item_a = new Shape(shapeNode, "item_a2", MathUtils.random(1, 2));
        item_a.setPosition(75, 155);
        shapeGroup.addActor(item_a);
        shapes.add(item_a);

        Shape item_b = new Shape(shapeNode, "item_b2", MathUtils.random(1, 2));
        item_b.setPosition(390, 155);
        shapeGroup.addActor(item_b);
        shapes.add(item_b);

        Shape item_c = new Shape(shapeNode, "item_c2", MathUtils.random(1, 2));
        item_c.setPosition(110, 255);
        shapeGroup.addActor(item_c);
        shapes.add(item_c);

        Shape item_d = new Shape(shapeNode, "item_d2", MathUtils.random(1, 2));
        item_d.setPosition(90, 335);
        shapeGroup.addActor(item_d);
        shapes.add(item_d);

        Shape item_e = new Shape(shapeNode, "item_e2", MathUtils.random(1, 2));
        item_e.setPosition(320, 330);
        shapeGroup.addActor(item_e);
        shapes.add(item_e);
    }

    public Array<Shape> getShapes() {
        return shapes;
    }

    /**
     * Linear search by id; returns null if no slot has it.
     */
    public Shape getShape(String id) {
        for (Shape shape : shapes) {
            if (shape.getId().equals(id)) {
                return shape;
            }
        }
        return null;
    }

    /**
     * Only adds to shapeGroup, not to shapes, so getShape never returns placed pieces.
     */
    public void addShape(Shape shape) {
        shapeGroup.addActor(shape);
    }

    public void open() {

        // The hand is already in place after the first opening; otherwise bring it in first
        if (hand.getY() > -1000) {
            // After a close the hand sits at -500, so the drawer drops 400 first, then the hand
            // drops 200 to -700.
            Sounds.DOOR.play(0.5f);
            addAction(Actions.sequence(Actions.moveBy(0, -400, 1, Interpolation.pow2), Actions.addAction(Actions.moveBy(0, -200, 0.5f, Interpolation.pow2Out), hand)));
        } else {
            // First opening: the hand rises 600 from -1100 to -500 while the 0.5 s delay runs,
            // because addAction completes at once. The sound, the 1 s drawer drop and the hand's
            // drop to -700 follow.
            addAction(Actions.sequence(
                    Actions.addAction(Actions.moveBy(0, 600, 0.5f, Interpolation.pow2Out), hand),
                    Actions.delay(0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.DOOR.play(0.5f);
                        }
                    }),
                    Actions.moveBy(0, -400, 1, Interpolation.pow2),
                    Actions.addAction(Actions.moveBy(0, -200, 0.5f, Interpolation.pow2Out), hand)));
        }
    }

    public void close() {
        // The hand rises 200 to -500, and 0.5 s later the drawer rises 400 on an accelerating
        // curve, leaving the hand above -1000 for the next open.
        addAction(Actions.sequence(
                Actions.addAction(Actions.moveBy(0, 200, 0.5f, Interpolation.pow2Out), hand),
                Actions.delay(0.5f),
                Actions.moveBy(0, 400, 1, Interpolation.pow2In)));
        // Runs in parallel with the sequence above, so the closing sound plays 1 s in, halfway
        // through the drawer's move.
        addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.DOOR_CLOSE.play(0.5f);
            }
        })));
    }

}
