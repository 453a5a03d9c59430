/*
 * Runs a three-round matching game. Each round the drawer is filled with five slots, one draggable
 * piece is made per slot, and the shuffled pieces are offered one at a time by a hand sliding in
 * from the right. A drop goes to checkShape, which either fixes the piece in its slot and offers
 * the next, or fades it out, pulses the right slot and offers it again. When a round's pieces run
 * out the drawer closes and init starts the next round; after round three endGame shows the wolf
 * and ends the screen.
 */
package it.obrevo.sapientino.casa.home.cucina.shapes;

import box2dLight.DirectionalLight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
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
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.characters.Wolf;

public class ShapeNode extends ScreenNode<ShapeScreen> {

    /**
     * The piece on offer; it is kept after a miss so handAppear can offer it again.
     */
    private Shape currentShape;
    /**
     * Starts at 0; init increments it before choosing the layout, so the first call plays round 1.
     */
    private int round;

    private Drawer drawer;
    /**
     * Pieces still to be offered this round; nextShape takes them from the end.
     */
    private Array<Shape> shapes;
    private ActorSprite hand;
    /**
     * Carries the hand and the offered piece while they slide in; it is added after the bar, so
     * both draw above it.
     */
    private Group appearGroup;

    private ParticleEffect positiveEffect;

    private Wolf wolf;

    public ShapeNode() {
        super("rooms/cucina/shapes/pack.atlas");

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        drawer = new Drawer(this);
        drawer.setPosition(50, 450);
        addActor(drawer);

        ActorSprite bar = new ActorSprite(atlas.findRegion("bg_bar"));
        bar.setY(610 - bar.getHeight());
        addActor(bar);

        shapes = new Array<Shape>();
        hand = new ActorSprite(atlas.findRegion("hand_giver"));
        appearGroup = new Group();
        addActor(appearGroup);

        // The first round is set up here, so its timed actions start as soon as the node exists.
        init();

        positiveEffect = assetManager.get("particle/little_star_short.p", ParticleEffect.class);

        wolf = new Wolf(1.5f);
        wolf.setAnimation("waiting", true, 0);
        wolf.setVisible(false);
        wolf.setPosition(480 - wolf.getWidth() / 2, -700);
        // The wolf lives in the menu node, outside this node's tree, so dispose removes it
        // separately.
        RenderContext.menuNode.addActor(wolf);

        new DirectionalLight(RenderContext.rayHandler, 8, Home.DARK_LIGHT_COLOR, -90);
        // Lights stay off during play; endGame turns them back on.
        RenderContext.useLights = false;
    }

    public void init() {
        switch (++round) {
            case 1:
                drawer.round1();
                break;
            case 2:
                drawer.round2();
                break;
            case 3:
                drawer.round3();
                break;
        }

        shapes.clear();
        for (Shape shape : drawer.getShapes()) {
            // Each piece takes its slot's id, so a drop matches by plain string equality.
            Shape item = new Shape(this, shape.getId());
            shapes.add(item);
        }

        shapes.shuffle();

        // Waits 1 s, opens the drawer, then 1.5 s later offers the first piece.
        addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                drawer.open();
            }
        }), Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                nextShape();
            }
        })));
    }

    public int getRound() {
        return round;
    }

    public void nextShape() {
        // pop takes the last element; it is only reached after init fills five pieces or while
        // checkShape sees pieces left.
        currentShape = shapes.pop();
        handAppear();
    }

    public void handAppear() {
        Sounds.DWEEP.play(0.5f);
        // Resets appearGroup, which handDisappear left shifted right, and restores the scale and
        // alpha that a drag (1.1) or a miss fade-out (0) changed.
        appearGroup.clearActions();
        appearGroup.setPosition(0, 0);
        hand.setPosition(1000, 175);
        appearGroup.addActor(hand);
        currentShape.setScale(1.0f);
        currentShape.getColor().a = 1.0f;
        currentShape.setPosition(1125 - currentShape.getWidth() / 2, 300 - currentShape.getHeight() / 2);
        // Touch stays off while sliding, so the piece cannot be grabbed before it is reparented.
        currentShape.setTouchable(Touchable.disabled);
        appearGroup.addActor(currentShape);

        appearGroup.addAction(Actions.sequence(Actions.moveBy(-300 - RenderContext.xOffset, 0, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                currentShape.setTouchable(Touchable.enabled);
                // Adds the group offset so the piece keeps its spot when moved from appearGroup
                // into this node; with xOffset 0, a piece 100 wide ends at x 775. The group's y
                // stays 0, so y needs no change.
                currentShape.setX(currentShape.getX() + appearGroup.getX());
                addActor(currentShape);
            }
        })));
    }

    public void handDisappear() {
        hand.clearActions();
        // Slides the group back right by the same distance handAppear used.
        appearGroup.addAction(Actions.moveBy(RenderContext.xOffset + 300, 0, 0.5f, Interpolation.pow2Out));
    }

    public void checkShape(Shape shape, float x, float y) {
        // The drop point is converted to drawer-local coordinates; hit with touchable true skips
        // the drawer sprite and already placed pieces.
        Shape form = (Shape) drawer.hit(x - drawer.getX(), y - drawer.getY(), true);
        if (form != null && form.getId().equals(shape.getId())) {
            Sounds.HIT.play(0.25f);
            Sounds.SUCCESS_MAGIC.play(0.5f);
            // The slot's position in this node's coordinates, used to centre the star effect.
            float offsetX = drawer.getX() + form.getX();
            float offsetY = drawer.getY() + form.getY();
            // Converts the piece to drawer-local position before reparenting, so it does not jump
            // when it joins shapeGroup.
            shape.setPosition(shape.getX() - drawer.getX(), shape.getY() - drawer.getY());
            drawer.addShape(shape);

            shape.setTouchable(Touchable.disabled);
            // Snaps the piece onto the slot and scales it back from the 1.1 set on touch.
            shape.addAction(Actions.parallel(Actions.moveTo(form.getX(), form.getY(), 0.25f, Interpolation.pow2Out), Actions.scaleTo(1, 1, 0.25f, Interpolation.pow2Out)));
            positiveEffect.setPosition(shape.getWidth() / 2 + offsetX, shape.getHeight() / 2 + offsetY);
            positiveEffect.reset();

            // After round three no close or init follows. Otherwise the drawer closes over 1.5 s
            // and init starts the next round.
            if (shapes.size != 0) {
                nextShape();
            } else {
                if (round == 3) {
                    addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            endGame();
                        }
                    })));
                } else {
                    addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            drawer.close();
                        }
                    }), Actions.delay(1.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            init();
                        }
                    })));
                }
            }
        } else {
            Sounds.LOSE_MELODIC.play(0.5f);
            shape.setTouchable(Touchable.disabled);
            // After the fade, the same currentShape is offered again.
            shape.addAction(Actions.sequence(Actions.fadeOut(0.25f, Interpolation.fade), Actions.run(new Runnable() {
                @Override
                public void run() {
                    handAppear();
                }
            })));

            // The matching slot pulses twice, 0.3 s per pulse.
            drawer.getShape(shape.getId()).addAction(Actions.repeat(2, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.15f, Interpolation.pow2), Actions.scaleTo(1, 1, 0.15f, Interpolation.pow2))));
        }
    }

    public void endGame() {
        RenderContext.useLights = true;
        wolf.setVisible(true);
        Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
        Sounds.fadeDown();
        // The wolf starts at y -700, so moving 700 brings it to 0.
        wolf.addAction(Actions.sequence(Actions.moveBy(0, 700, 0.5f, Interpolation.pow2Out), Actions.run(new Runnable() {
            @Override
            public void run() {
                wolf.end();
            }
        })));

        // The screen ends 4 s after the win, leaving time for the wolf's entrance.
        addAction(Actions.sequence(Actions.delay(4), Actions.run(new Runnable() {
            @Override
            public void run() {
                screen.end();
            }
        })));
    }

    public static void load() {
        // Queues the atlas that the constructor's super call names.
        RenderContext.assetManager.load("rooms/cucina/shapes/pack.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the atlas queued in load.
        RenderContext.assetManager.unload("rooms/cucina/shapes/pack.atlas");
        wolf.remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The effect is advanced by frame time and drawn after the children, so the stars show
        // over the pieces.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }
}
