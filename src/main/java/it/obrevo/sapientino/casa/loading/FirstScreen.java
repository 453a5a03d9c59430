/*
 * Shows the opening screen. If the device's default locale language is Italian, it plays a
 * one-shot Spine intro animation; otherwise it centres a static logo from the loading atlas. In
 * both branches it hands the splash screen to the loading screen and switches to the loading
 * screen after a fixed delay: 5 s for the intro, 3 s for the logo. dispose repeats the same locale
 * test to pick which actor to remove, then unloads both atlases whichever branch ran.
 */
package it.obrevo.sapientino.casa.loading;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.GameScreen;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.HouseGame;

import java.util.Locale;

public class FirstScreen extends GameScreen {

    private SpineActor intro;
    private ActorSprite logo;

    @Override
    public void show() {
        super.show();

        if (Locale.getDefault().getISO3Language().equals("ita")) {
            intro = new SpineActor("loading/intro/skeleton.atlas", "loading/intro/skeleton.json", 1);
            intro.setPosition(372, 188);
            gameNode.addActor(intro);
            intro.setAnimation("animation", false, 0);

            // Passes this screen and the splash screen to the loading screen now; the actual
            // switch waits for the delayed action below.
            HouseGame.GameScreens.loading.load(this, HouseGame.GameScreens.splashScreen);
            gameNode.addAction(Actions.sequence(Actions.delay(5), Actions.run(new Runnable() {
                @Override
                public void run() {
                    game.setScreen(HouseGame.GameScreens.loading);
                }
            })));
        } else {
            TextureAtlas atlas = assetManager.get("loading/pack.atlas", TextureAtlas.class);
            logo = new ActorSprite(atlas.findRegion("logo"));
            // Centres the logo on (480, 300); for example, a 200×100 region lands at (380, 250).
            logo.setPosition(480 - logo.getWidth() / 2, 300 - logo.getHeight() / 2);
            gameNode.addActor(logo);

            HouseGame.GameScreens.loading.load(this, HouseGame.GameScreens.splashScreen);
            gameNode.addAction(Actions.sequence(Actions.delay(3), Actions.run(new Runnable() {
                @Override
                public void run() {
                    game.setScreen(HouseGame.GameScreens.loading);
                }
            })));
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only the actor created by show's matching branch was assigned, so the same language test
        // picks which one to remove.
        if (Locale.getDefault().getISO3Language().equals("ita"))
            intro.remove();
        else
            logo.remove();
        assetManager.unload("loading/intro/skeleton.atlas");
        assetManager.unload("loading/pack.atlas");
    }

}
