/*
 * Runs the title screen in one group: an endlessly scrolling background of three strips, a Spine
 * boat animation, a title, a logo, a play button and a purchase tag. The background moves the
 * strips downward and, as each leaves the bottom, may trigger a sun or moon animation on the boat;
 * separately, the boat plays a seagull animation every ten seconds. The play button slides in
 * after a second. When tapped and released on itself, it slides out and later hands the home
 * screen to the loading screen. init queues both splash atlases that show reads, and dispose
 * removes the group and unloads them.
 */
package it.obrevo.sapientino.casa.loading;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.GameScreen;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.buttons.PurchaseTag;

public class SplashScreen extends GameScreen {

    private SpineActor boat;
    private Group node;
    private PlayButton playButton;
    private TextureAtlas atlas;

    @Override
    public void show() {
        super.show();
        atlas = RenderContext.assetManager.get("splash/pack.atlas");

        node = new Group();
        Background background = new Background();
        node.addActor(background);

        boat = new SpineActor("splash/skeleton.atlas", "splash/skeleton.json", 1, false);
        boat.setAnimation("animation", true, 0);
        boat.setY(5);
        node.addActor(boat);
        // The seagull is set on index 1, separate from the looping animation set on index 0, and
        // repeats every 10 s for as long as the boat exists.
        boat.addAction(Actions.forever(Actions.sequence(Actions.delay(10), Actions.run(new Runnable() {
            @Override
            public void run() {
                boat.setAnimation("seagull", false, 1);
            }
        }))));

        ActorSprite title = new ActorSprite(atlas.findRegion("title_" + HouseGame.GameScreens.lang));
        title.setPosition(450,250);
        node.addActor(title);

        playButton = new PlayButton();
        // Starts at x = 1125, so the -500 move below brings it to x = 625.
        playButton.setPosition(1125,150);
        node.addActor(playButton);
        playButton.setTouchable(Touchable.disabled);
        // Touch is enabled only after the slide ends, so the button cannot be pressed while it is
        // still moving in.
        playButton.addAction(Actions.sequence(Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.WHOOSH.play(0.5f);
                    }
                }),
                Actions.moveBy(-500,0,1.5f, Interpolation.swingOut),
                Actions.touchable(Touchable.enabled)));

        final PurchaseTag purchaseTag = new PurchaseTag();
        node.addActor(purchaseTag);
        purchaseTag.addAction(Actions.sequence(Actions.delay(2.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                purchaseTag.init();
            }
        })));

        ActorSprite logo = new ActorSprite(atlas.findRegion("logo"));
        logo.setScale(0.5f);
        // setScale leaves getWidth() unscaled; the origin is at the centre, so this centres the
        // logo.
        logo.setPosition(480 - logo.getWidth() / 2, 5);
        node.addActor(logo);

        gameNode.addActor(node);
    }

    @Override
    public void init() {
        super.init();
        RenderContext.assetManager.load("splash/skeleton.atlas", TextureAtlas.class);
        RenderContext.assetManager.load("splash/pack.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        node.remove();
        RenderContext.assetManager.unload("splash/skeleton.atlas");
        RenderContext.assetManager.unload("splash/pack.atlas");
    }

    /**
     * Keeps the three strips stacked vertically and scrolls them down at 300 units per second.
     * Whenever the bottom strip has dropped a full height below zero, it moves to the end of the
     * list, so the stack repeats forever.
     */
    private class Background extends Group{

        private int counter;
        private final float SPEED = 300;
        private Array<ActorSprite> bgs;
        private float bgHeight;

        public Background(){
            bgs = new Array<ActorSprite>();
            for(int i = 1; i <= 3; i++){
                ActorSprite bg = new ActorSprite(atlas.findRegion("bg" + i));
                addActor(bg);
                bgs.add(bg);
            }
            // Every strip is spaced by the first strip's height, so the stacking uses that one
            // value for all three.
            bgHeight = bgs.get(0).getHeight();
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Only the first strip is moved by speed; at 60 fps it drops 5 units a frame (300 ×
            // 1/60), and the others follow it.
            bgs.get(0).setY(bgs.get(0).getY() - SPEED * delta);

            for(int i = 1; i < bgs.size; i++){
                // Each later strip sits one height above the previous strip minus 1, so
                // neighbouring strips overlap by a single unit.
                bgs.get(i).setY(bgs.get(i - 1).getY() + bgHeight - 1);
            }

            // Once the first strip is fully below y = -bgHeight, it goes to the end of the list,
            // and the next act stacks it on top of the last strip.
            if(bgs.get(0).getY() < -bgHeight){
                ActorSprite bg = bgs.first();
                bgs.removeIndex(0);
                bgs.add(bg);

                // counter cycles 1, 2, 3, 1 and so on; a value of 2 plays sun, 1 plays moon and 3
                // plays nothing, so the boat alternates moon, sun, pause.
                counter++;
                if(counter > 3)
                    counter = 1;

                if(counter == 2)
                    boat.setAnimation("sun", false, 2);
                else if(counter == 1)
                    boat.setAnimation("moon", false, 2);
            }
        }
    }

    /**
     * Stacks a half-transparent pulsing glow, a swinging back plate and the play icon; the group's
     * size and origin come from the back plate, so press scaling happens around its centre.
     */
    private class PlayButton extends Group{

        private ActorSprite light, back, play;

        public  PlayButton(){
            light = new ActorSprite(atlas.findRegion("play_light"));
            addActor(light);
            light.setPosition(0,-1);
            light.getColor().a = 0.5f;
            light.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.85f,0.85f,0.25f),
                    Actions.scaleTo(0.95f,0.95f,0.25f))));

            back = new ActorSprite(atlas.findRegion("play_back"));
            addActor(back);

            back.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-10,1, Interpolation.pow2),
                    Actions.rotateTo(10,1, Interpolation.pow2))));

            play = new ActorSprite(atlas.findRegion("play"));
            addActor(play);

            setSize(back.getWidth(), back.getHeight());
            setOrigin(back.getWidth() / 2,back.getHeight() / 2);

            addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // This clears only the group's own actions; the glow and back plate animations
                    // on the children keep running.
                    clearActions();
                    addAction(Actions.scaleTo(0.9f,0.9f,0.1f,Interpolation.pow2Out));
                    Sounds.CLICK_GLOSSY.play(0.5f);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    clearActions();
                    addAction(Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out));

                    // The release must land inside the button to count; a release outside only
                    // restores the scale.
                    if (x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
                        stage.getRoot().setTouchable(Touchable.disabled);

                        // The two sequences run side by side: the sounds fire 0.25 s in, while the
                        // button slides 500 to the right over 1 s and the screen changes 2.5 s
                        // later, about 3.5 s after release.
                        addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Sounds.HARP.play(0.5f);
                                Sounds.WHOOSH_01.play(0.25f);
                            }
                        })));

                        addAction(Actions.sequence(Actions.moveBy(500,0,1, Interpolation.swingIn),
                                Actions.delay(2.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                HouseGame.GameScreens.loading.load(SplashScreen.this, HouseGame.GameScreens.homeScreen);
                                game.setScreen(HouseGame.GameScreens.loading);
                            }
                        })));
                    }
                }
            });
        }

    }

}
