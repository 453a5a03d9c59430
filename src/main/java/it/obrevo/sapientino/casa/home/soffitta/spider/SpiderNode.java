/*
 * Builds and runs one maze level from a randomly chosen background and matching static maze body,
 * a tilt-controlled Mouse, a cheese goal, a sleeping spider, the AniMouse cut-scene and a tutorial
 * hint. A timed action chain plays the intro, then the tutorial, then enables the mouse. Mouse
 * calls checkVictory each frame, and a hit triggers the win effects, then end after 2s and
 * screen.end 3.5s after that. The static id picked in load selects both the assets loaded and the
 * fixture attached, so load must run before construction and dispose must see the same id.
 */
package it.obrevo.sapientino.casa.home.soffitta.spider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.BodyEditorLoader;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class SpiderNode extends ScreenNode<SpiderScreen> {

    /**
     * Maze variant from 1 to 5, set by load and read by the constructor and dispose.
     */
    private static int id = 0;

    private ActorSprite cheese;
    private Body body;
    private Mouse mouse;
    private SpineActor spider;
    private AniMouse aniMouse;
    private SpineActor tutorial;

    /**
     * Set on victory; it stops the spider's periodic waking in act.
     */
    private boolean isEnded;

    /**
     * Seconds since the spider last woke, counted only while not ended.
     */
    private float time;

    /**
     * Copies the particle effect already held by the asset manager, so that asset must be loaded
     * before a node is created.
     */
    private ParticleEffect positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));

    public SpiderNode() {
        super("rooms/soffitta/spider/bg" + id + "/pack.atlas");

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type  = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(0,0);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 0;
        fixtureDef.friction = .75f;

        body = RenderContext.world.createBody(bodyDef);

        BodyEditorLoader bodyEditorLoader = new BodyEditorLoader(Gdx.files.internal("rooms/soffitta/spider/labirinto.json"));
        // Fixture name "laby" + id must match a shape in labirinto.json for ids 1 to 5; the shape is
        // scaled to the stage width in Box2D metres.
        bodyEditorLoader.attachFixture(body, "laby" + id, fixtureDef, RenderContext.WIDTH * RenderContext.WORLD_TO_BOX);

        cheese = new ActorSprite(atlas.findRegion("cheese"));
        cheese.setPosition(460, 270);
        cheese.setScale(0);
        addActor(cheese);

        mouse = new Mouse(this, atlas.findRegion("mouse"));
        addActor(mouse);

        spider = new SpineActor("rooms/soffitta/spider/spider/skeleton.atlas", "rooms/soffitta/spider/spider/skeleton.json", 1f, false);
        spider.setPosition(50, 350);
        spider.setAnimation("sleepy", true, 0);
        addActor(spider);

        aniMouse = new AniMouse(this);
        aniMouse.setVisible(false);
        aniMouse.setPosition(480, 300);
        addActor(aniMouse);

        tutorial = new SpineActor("rooms/soffitta/spider/tutorial/skeleton.atlas", "rooms/soffitta/spider/tutorial/skeleton.json", 1f, false);
        tutorial.setPosition(690, 110);
        tutorial.setVisible(false);
        addActor(tutorial);

        // Intro schedule from construction: the cut-scene at 0.5s, the tutorial at 3.5s, and the
        // mouse appearing at 6.5s, able to move after its own 1.5s at 8s.
        addAction(Actions.sequence(
            Actions.delay(.5f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    aniMouse.setVisible(true);
                    aniMouse.start();
                }
            }),
            Actions.delay(3f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    showTutorial();
                }
            }),
            Actions.delay(3f),
            Actions.run(new Runnable() {
               @Override
               public void run() {
                   mouse.start();
               }
            })
        ));
    }

    public void showTutorial(){
        tutorial.setVisible(true);
        tutorial.getColor().a = 0;
        tutorial.addAction(Actions.sequence(
            Actions.fadeIn(.5f, Interpolation.fade),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    tutorial.setAnimation("animation", false, 0);
                }
            }),
            Actions.delay(2.5f),
            Actions.fadeOut(.5f, Interpolation.fade),
            Actions.visible(false)
        ));

        // The cheese starts at scale 0, so the first scaleTo grows it into view, after which it
        // pulses between 0.9 and 1 every half second.
        cheese.addAction(Actions.forever(Actions.sequence(
            Actions.scaleTo(.9f, .9f, .25f),
            Actions.scaleTo(1f,  1f, .25f)
        )));
    }

    public boolean checkVictory(float x, float y){
        // Only a point strictly inside the cheese's position-and-size rectangle counts as a hit; a
        // point on the edge does not.
        if(x > cheese.getX() && x < cheese.getX() + cheese.getWidth() && y > cheese.getY() && y < cheese.getY() + cheese.getHeight()){
            // Clearing the endless pulse first keeps it from running beside the fade-out.
            cheese.clearActions();
            cheese.addAction(Actions.fadeOut(.25f, Interpolation.fade));

            positiveEffect.setPosition(cheese.getX() + cheese.getWidth()/2, cheese.getY() + cheese.getHeight()/2);
            positiveEffect.start();

            isEnded = true;
            spider.setAnimation("pos", false, 0);

            Sounds.SUCCESS_MAGIC.play(.5f);

            addAction(Actions.sequence(
                Actions.delay(2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        end();
                    }
                })
            ));

            // With the Mouse as caller, returning true clears its canMove, so it stops calling and
            // this branch runs once.
            return true;
        }

        return false;
    }

    public void end(){
        // AniMouse.start left the group hidden, so it is shown again before end replays the
        // fade-in.
        aniMouse.setVisible(true);
        aniMouse.end();

        Sounds.fadeDown();
        Sounds.SUCCESS_ORCHESTRAL.play(.5f);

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

        if(!isEnded){
            // Each time the count passes 10 seconds the spider plays waking once and then loops
            // sleepy again; the frame that triggers this adds no delta.
            if(time > 10) {
                spider.setAnimation("waking", false, 0);
                spider.addAnimation("sleepy", true, 0, 0);

                time = 0;
            }
            else {
                time += delta;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Passing the frame delta updates the effect as it draws, and drawing after the children
        // keeps the stars above them.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    public static void load() {
        // MathUtils.random with two ints includes both ends, so this gives 1 to 5.
        id = MathUtils.random(1, 5);
        RenderContext.assetManager.load("rooms/soffitta/spider/bg" + id + "/pack.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/soffitta/spider/mouse/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/soffitta/spider/spider/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("rooms/soffitta/spider/tutorial/skeleton.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        super.dispose();

        // Uses the same id as load so the matching atlas is released; the maze body is also
        // destroyed in the shared world.
        RenderContext.assetManager.unload("rooms/soffitta/spider/bg" + id + "/pack.atlas");
        RenderContext.assetManager.unload("rooms/soffitta/spider/mouse/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/soffitta/spider/spider/skeleton.atlas");
        RenderContext.assetManager.unload("rooms/soffitta/spider/tutorial/skeleton.atlas");
        RenderContext.world.destroyBody(body);
        mouse.dispose();
        positiveEffect.dispose();
    }
}
