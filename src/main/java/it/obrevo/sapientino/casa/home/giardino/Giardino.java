/*
 * Builds the garden room: a Spine scene moved down 315 units with touch turned off, three Helm
 * buttons, and an elephant that reacts to taps. Each Helm ties a game and a difficulty to the
 * screen it opens. Each Helm is both added as an actor and kept in the inherited buttons list.
 */
package it.obrevo.sapientino.casa.home.giardino;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.home.Helm;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.characters.Elephant;

public class Giardino extends Room {
    private Elephant elephant;

    public Giardino(Home home, int id) {
        super("giardino", id, home);

        spineMap = new GiardinoSpine(this);
        spineMap.setTouchable(Touchable.disabled);
        spineMap.setY(-315);
        addActor(spineMap);

        Helm helm = new Helm(Home.Games.NATURE, Helm.Difficulty.MEDIUM);
        helm.setScreen(HouseGame.GameScreens.natureScreen);
        helm.setPosition(155, 45);
        addActor(helm);
        buttons.add(helm);

        helm = new Helm(Home.Games.FIND, Helm.Difficulty.EASY);
        helm.setScreen(HouseGame.GameScreens.findScreen);
        helm.setPosition(750, 310);
        addActor(helm);
        buttons.add(helm);

        helm = new Helm(Home.Games.SHAPES, Helm.Difficulty.HARD);
        helm.setScreen(HouseGame.GameScreens.starsScreen);
        helm.setPosition(375, 265);
        addActor(helm);
        buttons.add(helm);

        elephant = new Elephant(0.5f);
        elephant.setPosition(500, -45);
        addActor(elephant);
        elephant.waiting();
        elephant.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A tap plays the positive reaction, then queues the waiting loop again 1.5 s
                // later. Returning false leaves the touch unclaimed, so this listener gets no
                // touchUp or drag for it.
                elephant.positive();
                elephant.addAnimation("waiting", true, 0, 1.5f);
                return false;
            }
        });
    }
}
