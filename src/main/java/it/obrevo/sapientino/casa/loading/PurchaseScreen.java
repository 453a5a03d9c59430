/*
 * Shows the purchase page. A background and a language-specific purchase button sit in a group
 * that starts untouchable, a back button sits in the menu layer, and the parental gate sits on
 * top. Half a second after show it turns lights on and slides the gate in. Once unlocked, the gate
 * calls hideParentalGate, which clears the lights and only then lets the purchase group take
 * touches. The purchase button opens the store after its press animation, the back button routes
 * to the home screen through the loading screen, and init and dispose queue and unload the
 * purchase atlas.
 */
package it.obrevo.sapientino.casa.loading;

import box2dLight.DirectionalLight;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.GameScreen;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Home;

public class PurchaseScreen extends GameScreen {

    private ActorSprite back;
    private Group node;
    private ParentalGate parentalGate;

    @Override
    public void show() {
        super.show();
        // The light is registered with the shared ray handler and is cleared by removeAll either
        // in hideParentalGate or when leaving through the back button.
        new DirectionalLight(RenderContext.rayHandler, 8, Home.DARK_LIGHT_COLOR, -90);

        node = new Group();
        node.setTouchable(Touchable.disabled);
        gameNode.addActor(node);

        TextureAtlas atlas = RenderContext.assetManager.get("purchase/pack.atlas", TextureAtlas.class);
        ActorSprite bg = new ActorSprite(atlas.findRegion("bg"));
        node.addActor(bg);

        // The variable is reused: the back and purchase button regions both come from the buttons
        // atlas, not the purchase atlas.
        atlas = RenderContext.assetManager.get("buttons/pack.atlas", TextureAtlas.class);
        back = new ActorSprite(atlas.findRegion("back"));
        // Pins the button 10 units in from the left and 5 below the top of a 600-high area,
        // shifted by the render offsets; with both offsets 0 and an 80-high region it sits at (10,
        // 515).
        back.setPosition(RenderContext.xOffset + 10, 600 - RenderContext.yOffset - back.getHeight() - 5);
        menuNode.addActor(back);
        back.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                back.clearActions();
                back.addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f, Interpolation.pow2Out));
                Sounds.CLICK_GLOSSY.play(0.5f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                back.clearActions();
                back.addAction(Actions.scaleTo(1, 1, 0.1f, Interpolation.pow2Out));
                // Navigation fires only if the touch is released inside the button's bounds, so
                // sliding off before release cancels the press.
                if (x > 0 && x < back.getWidth() && y > 0 && y < back.getHeight()) {
                    // Disabling the whole stage blocks further taps, so a second screen change
                    // cannot be queued during the 0.25 s delay.
                    stage.getRoot().setTouchable(Touchable.disabled);
                    HouseGame.GameScreens.loading.load(PurchaseScreen.this, HouseGame.GameScreens.homeScreen);
                    back.addAction(Actions.sequence(Actions.delay(0.25f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            RenderContext.rayHandler.removeAll();
                            RenderContext.useLights = false;
                            RenderContext.game.setScreen(HouseGame.GameScreens.loading);
                        }
                    })));
                }
            }
        });

        final ActorSprite purchaseButton = new ActorSprite(atlas.findRegion("purchase_button_" + HouseGame.GameScreens.lang));
        purchaseButton.setPosition(235,245);
        node.addActor(purchaseButton);
        purchaseButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.CLICK_GLOSSY.play(0.5f);
                purchaseButton.clearActions();
                purchaseButton.addAction(Actions.sequence(Actions.scaleTo(0.9f,0.9f,0.1f,Interpolation.pow2Out),
                        Actions.scaleTo(1f,1f,0.1f,Interpolation.pow2Out), Actions.delay(0.25f),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((HouseGame)game).platformSpecific.openStore();
                    }
                })));
                // Returning false means this listener gets no touchUp, so the whole press
                // animation and the store call are queued from touchDown alone.
                return false;
            }
        });

        parentalGate = new ParentalGate();
        menuNode.addActor(parentalGate);

        node.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                RenderContext.useLights = true;
                parentalGate.init();
            }
        })));
    }

    public void hideParentalGate(){
        RenderContext.rayHandler.removeAll();
        RenderContext.useLights = false;
        // The purchase group stays untouchable until the gate is solved, so the purchase button
        // cannot be reached before then.
        node.setTouchable(Touchable.enabled);
    }

    @Override
    public void init() {
        super.init();
        // Only queues the atlas; show fetches it with get, so it must have finished loading before
        // show runs.
        RenderContext.assetManager.load("purchase/pack.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        node.remove();
        parentalGate.remove();
        back.remove();
        RenderContext.assetManager.unload("purchase/pack.atlas");
    }

}
