/*
 * The attic room. Its constructor builds the whole scene in drawing order: a dimmed animated
 * background map, a stag that reacts when tapped, four game launchers and a purchase button. The
 * launchers are also added to the room's buttons list, which comes from Room.
 */
package it.obrevo.sapientino.casa.home.soffitta;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.obrevo.sapientino.casa.buttons.PurchaseButton;
import it.obrevo.sapientino.casa.home.Helm;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.characters.Stag;

public class Soffitta extends Room {
    private Stag stag;

    public Soffitta(Home home, int id) {
        super("soffitta", id, home);

        // The map takes no touches, so taps reach the stag and launchers drawn over it.
        spineMap = new SoffittaSpine(this);
        spineMap.setTouchable(Touchable.disabled);
        spineMap.setColor(Color.LIGHT_GRAY);
        addActor(spineMap);

        stag = new Stag(0.5f);
        stag.setPosition(550.0f, -50.0f);
        stag.setColor(Color.LIGHT_GRAY);
        addActor(stag);

        stag.waiting();
        // A tap plays the stag's positive reaction, then queues its looping waiting animation.
        stag.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                stag.positive();
                stag.addAnimation("waiting", true, 0, 1.5f);

                // Returning false leaves the touch unclaimed, so this listener gets no drag or
                // release events for it.
                return false;
            }
        });

        // Two HARD launchers (FIND, PUZZLE) and two EASY ones (COLORS, SHAPES).
        Helm torchHelm = new Helm(Home.Games.FIND, Helm.Difficulty.HARD);
        torchHelm.setPosition(150.0f, 425.0f);
        addActor(torchHelm);
        buttons.add(torchHelm);

        Helm puzzleHelm = new Helm(Home.Games.PUZZLE, Helm.Difficulty.HARD);
        puzzleHelm.setPosition(250.0f, 225.0f);
        addActor(puzzleHelm);
        buttons.add(puzzleHelm);

        Helm colorHelm = new Helm(Home.Games.COLORS, Helm.Difficulty.EASY);
        colorHelm.setPosition(500.0f, 375.0f);
        addActor(colorHelm);
        buttons.add(colorHelm);

        Helm shapeHelm = new Helm(Home.Games.SHAPES, Helm.Difficulty.EASY);
        shapeHelm.setPosition(775.0f, 350.0f);
        addActor(shapeHelm);
        buttons.add(shapeHelm);

        PurchaseButton shopButton = new PurchaseButton();
        addActor(shopButton);
    }
}
