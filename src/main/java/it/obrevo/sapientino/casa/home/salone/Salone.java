/*
 * Builds the living-room scene. A Spine map is added with touch disabled. Three helms each lead to
 * a game screen: colors, puzzle and numbers. A wolf sits on top and reacts to taps. Each helm is
 * both added as an actor and stored in the inherited buttons list.
 */
package it.obrevo.sapientino.casa.home.salone;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.home.Helm;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.characters.Wolf;

public class Salone extends Room {

    private Wolf wolf;

    public Salone(Home home, int id) {
        super("salone", id, home);

        spineMap = new SaloneSpine(this);
        // With touch disabled, scene2d hit detection never stops on the map actor, so the helms
        // and the wolf get the taps.
        spineMap.setTouchable(Touchable.disabled);
        addActor(spineMap);

        Helm helm = new Helm(Home.Games.COLORS, Helm.Difficulty.EASY);
        helm.setPosition(290, 400);
        helm.setScreen(HouseGame.GameScreens.pictureScreen);
        addActor(helm);
        buttons.add(helm);

        helm = new Helm(Home.Games.PUZZLE, Helm.Difficulty.EASY);
        helm.setPosition(370, 90);
        helm.setScreen(HouseGame.GameScreens.puzzleScreen);
        addActor(helm);
        buttons.add(helm);

        helm = new Helm(Home.Games.NUMBERS, Helm.Difficulty.EASY);
        helm.setPosition(100, 210);
        helm.setScreen(HouseGame.GameScreens.numbersScreen);
        addActor(helm);
        buttons.add(helm);

        wolf = new Wolf(0.5f);
        // The wolf's y follows RenderContext.yOffset, so it moves with that value instead of
        // sitting at a fixed height.
        wolf.setPosition(590, RenderContext.yOffset - 100);
        addActor(wolf);
        wolf.waiting();
        wolf.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                wolf.positive();
                // This queues the waiting loop on track 0 to start 1.5 seconds later, so the
                // positive reaction plays first and the wolf then goes back to idling.
                wolf.addAnimation("waiting", true, 0, 1.5f);
                // Returning false means this listener does not claim the touch, so it gets no
                // touchUp or drag events for it.
                return false;
            }
        });

    }
}
