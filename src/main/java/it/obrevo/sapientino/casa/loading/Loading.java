/*
 * Acts as the transition screen between other screens. The constructor loads the loading and intro
 * atlases synchronously so the first screens can use them at once, then queues the game-wide
 * atlases, particle effects, gradient texture and sounds without waiting. On show it fades in a
 * looping Spine animation. Once the fade ends it sets isLoading, disposes the previous screen and
 * initialises the next one. hide fades the animation out and restores sound, but only if the asset
 * manager reports everything loaded.
 */
package it.obrevo.sapientino.casa.loading;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.LoadingScreen;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class Loading extends LoadingScreen {

    private SpineActor loading;

    public Loading() {
        super("loading/skeleton.atlas");

        assetManager.load("loading/pack.atlas", TextureAtlas.class);
        assetManager.load("loading/intro/skeleton.atlas", TextureAtlas.class);
        // finishLoading blocks until the two atlases above are ready; the assets queued after this
        // line are only requested here and complete later as the manager is updated.
        assetManager.finishLoading();

        assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
        assetManager.load("wolf/skeleton.atlas", TextureAtlas.class);
        assetManager.load("rabbit/skeleton.atlas", TextureAtlas.class);
        assetManager.load("particle/little_star.p", ParticleEffect.class);
        assetManager.load("particle/little_star_short.p", ParticleEffect.class);
        assetManager.load("particle/little_star_up.p", ParticleEffect.class);
        assetManager.load("particle/gradient.png", Texture.class);
        assetManager.load("buttons/pack.atlas", TextureAtlas.class);
        Sounds.load();
    }

    @Override
    public void show() {
        super.show();
        if (Sounds.isInit)
            Sounds.fadeDown();

        loading = new SpineActor("loading/skeleton.atlas", "loading/skeleton.json", 1);
        // Alpha starts at 0 so the fade-in below has something to fade from.
        loading.getColor().a = 0;
        loading.setAnimation("loading", true, 0);
        stage.addActor(loading);

        loading.addAction(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.fade), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Disposing the old screen and initialising the new one wait until the fade-in has
                // finished, so the animation is fully visible while assets are released and
                // queued.
                isLoading = true;
                if (prevScreen != null)
                    prevScreen.dispose();
                if (nextScreen != null)
                    nextScreen.init();
            }
        })));
    }

    @Override
    public void hide() {
        // update() advances loading and returns true only once every queued asset is ready; while
        // it is false, the animation stays and the sound is left faded down.
        if (assetManager.update()) {
            if(!Sounds.isInit)
                Sounds.init();
            Sounds.fadeUp();
            loading.addAction(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.fade), Actions.removeActor()));
        }
    }

}
