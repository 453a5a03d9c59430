/*
 * Builds one round of the box-stacking puzzle: a poster, a wolf, static floor and walls, and five
 * themed boxes whose bodies go into the shared physics world. Control runs through act. The won
 * flag blocks checks during the intro; after that, act tests checkVictory every frame and shakes
 * the poster every ten seconds. When every box is still and the boxes are stacked in id order, win
 * freezes the boxes, plays the success sounds and ends the screen. dispose removes every body this
 * node created.
 */
package it.obrevo.sapientino.casa.home.soffitta.physicsbox;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.characters.Wolf;

public class PhysicsBoxNode  extends ScreenNode<PhysicsBoxScreen> {

    /**
     * Chooses one of five themes, picking both poster<n> and the box<n>_<i> regions, so every box
     * in a round matches the poster.
     */
    private int n;

    private Wolf wolf;
    private ActorSprite poster;

    private Array<PhysicsBox> physicsBoxes;
    private Array<Body> groundBodies;

    /**
     * Starts at 10, so the first poster shake comes one frame after checks begin; act resets it to
     * 0 on each shake.
     */
    private float time = 10;
    /**
     * While true, act skips victory checks and poster shakes. The constructor sets it for the
     * intro, and win sets it for good.
     */
    private boolean won;

    public PhysicsBoxNode() {
        super("rooms/soffitta/physicsbox/pack.atlas");

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        n = MathUtils.random(1, 5);

        poster = new ActorSprite(atlas.findRegion("poster" + n));
        poster.setPosition(170, 360);
        addActor(poster);

        wolf = new Wolf(0.5f);
        wolf.setPosition(550, -50);
        wolf.waiting();
        addActor(wolf);

        walls();
        createBoxes();

        // Blocks victory checks during the intro; the sequence below clears won after 1.5 + 2.5 =
        // 4 seconds, once the wolf has finished thinking.
        won = true;

        addAction(Actions.sequence(Actions.delay(1.5f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    wolf.think();
                    Sounds.WHOOSH_01.play(0.25f);
                }
            }),
            Actions.delay(2.5f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    wolf.waiting();
                    won = false;
                }
            })
        ));
    }

    public void walls() {
        groundBodies = new Array<Body>();

        // Pavimento
        BodyDef groundBodyDef = new BodyDef();
        // The floor is centred at x 480 and has a half-height of 40 around y 0, so its top is at
        // pixel 40, the height on which box 1 rests.
        groundBodyDef.position.set(480 * RenderContext.WORLD_TO_BOX, 0);
        groundBodyDef.type = BodyDef.BodyType.StaticBody;
        Body groundBody = RenderContext.world.createBody(groundBodyDef);
        groundBodies.add(groundBody);
        PolygonShape groundBox = new PolygonShape();
        groundBox.setAsBox(480 * RenderContext.WORLD_TO_BOX, 40 * RenderContext.WORLD_TO_BOX);
        groundBody.createFixture(groundBox, 0.0f);
        groundBox.dispose();

        // Parete sinistra
        BodyDef leftWallDef = new BodyDef();
        // The left wall sits at xOffset - 50 and the right wall at 1010 - xOffset, so both are
        // symmetric about x 480 for any offset.
        leftWallDef.position.set((RenderContext.xOffset - 50) * RenderContext.WORLD_TO_BOX, 0);
        leftWallDef.type = BodyDef.BodyType.StaticBody;
        groundBody = RenderContext.world.createBody(leftWallDef);
        groundBodies.add(groundBody);
        PolygonShape leftWallBox = new PolygonShape();
        leftWallBox.setAsBox(0.5f, 100);
        groundBody.createFixture(leftWallBox, 0.0f);
        leftWallBox.dispose();

        // Parete destra
        BodyDef rightWallDef = new BodyDef();
        rightWallDef.position.set((1010 - RenderContext.xOffset) * RenderContext.WORLD_TO_BOX, 0);
        rightWallDef.type = BodyDef.BodyType.StaticBody;
        groundBody = RenderContext.world.createBody(rightWallDef);
        groundBodies.add(groundBody);
        PolygonShape rightWallBox = new PolygonShape();
        rightWallBox.setAsBox(0.5f, 100);
        groundBody.createFixture(rightWallBox, 0.0f);
        rightWallBox.dispose();
    }

    public void createBoxes() {
        physicsBoxes = new Array<PhysicsBox>();
        // Box 1 is static and untouchable at x 480. Its centre is half the region height plus 40,
        // so its bottom lies on the floor top and it forms the fixed base of the stack.
        TextureRegion region = atlas.findRegion("box" + n + "_1");
        PhysicsBox physicsBox = new PhysicsBox(region, 1, BodyDef.BodyType.StaticBody, 480,
            region.getRegionHeight() / 2 + 40, 0);
        physicsBox.addFixture(3.0f, 0.5f, 0.25f);
        physicsBox.setTouchable(Touchable.disabled);
        addActor(physicsBox);
        physicsBoxes.add(physicsBox);
        for (int i = 2; i <= 5; i++) {
            // Boxes 2 to 5 are dynamic and start at a random x between 250 and 750. Later ids
            // start higher: box 2 at y 1050, up to box 5 at y 1500.
            PhysicsBox physicsSprite = new PhysicsBox(atlas.findRegion("box" + n + "_" + i), i,
                BodyDef.BodyType.DynamicBody, MathUtils.random(250, 750), i * 150 + 750, 0);
            physicsSprite.addFixture(3.0f, 0.5f, 0.25f);
            addActor(physicsSprite);
            physicsBoxes.add(physicsSprite);
        }
    }

    /**
     * Victory needs every box to be still and the boxes to be stacked bottom to top in id order.
     */
    public boolean checkVictory() {
        for (PhysicsBox physicsBox : physicsBoxes) {
            if (!physicsBox.isStill())
                return false;
        }

        // Boxes are held in id order, so each box must sit at least 10 pixels below the next one.
        // For example, y values of 40 and 45 fail because 40 > 45 - 10, while 40 and 120 pass.
        for (int i = 0; i < physicsBoxes.size - 1; i++) {
            PhysicsBox physicsBox = physicsBoxes.get(i);
            PhysicsBox nextPhysicsBox = physicsBoxes.get(i + 1);
            if (physicsBox.getY() > nextPhysicsBox.getY() - 10)
                return false;
        }

        return true;
    }

    public void win() {
        won = true;
        // Disabling touch on the node stops any further dragging once the puzzle is solved.
        setTouchable(Touchable.disabled);

        for (PhysicsBox physicsBox : physicsBoxes) {
            physicsBox.stopPhysics();
        }

        wolf.end();
        Sounds.SUCCESS_MAGIC.play(0.5f);
        Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
        Sounds.fadeDown();

        // The screen ends 3.5 seconds later, after the boxes have slid into place and the sounds
        // have played.
        addAction(Actions.sequence(
            Actions.delay(3.5f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    screen.end();
                }
            })
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!won) {
            if (checkVictory())
                win();

            // While the puzzle is unsolved, the poster wiggles for 0.6 seconds with a trill about
            // every ten seconds.
            if (time > 10) {
                time = 0;
                poster.addAction(Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.TRILL.play(0.5f);
                        }
                    }),
                    Actions.rotateTo(-3, 0.1f),
                    Actions.rotateTo(3, 0.1f),
                    Actions.rotateTo(-3, 0.1f),
                    Actions.rotateTo(3, 0.1f),
                    Actions.rotateTo(-3, 0.1f),
                    Actions.rotateTo(0, 0.1f)
                ));
            } else {
                time += delta;
            }
        }
    }

    public static void load() {
        RenderContext.assetManager.load("rooms/soffitta/physicsbox/pack.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The atlas is unloaded, and every wall and box body is removed from the shared physics
        // world.
        RenderContext.assetManager.unload("rooms/soffitta/physicsbox/pack.atlas");
        for (Body groundBody : groundBodies) {
            RenderContext.world.destroyBody(groundBody);
        }

        for (PhysicsBox physicsBox : physicsBoxes) {
            physicsBox.dispose();
        }
    }
}
