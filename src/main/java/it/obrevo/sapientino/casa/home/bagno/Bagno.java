/*
 * Bathroom room, which adds its spine actor, three game buttons at fixed positions, a rabbit
 * character and a purchase button. The spine actor and rabbit are tinted light gray, and each game
 * button is also stored in buttons so the room's dispose frees it.
 */
package it.obrevo.sapientino.casa.home.bagno;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.obrevo.sapientino.casa.buttons.PurchaseButton;
import it.obrevo.sapientino.casa.home.Helm;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.characters.Rabbit;

public class Bagno extends Room {

    private Rabbit rabbit;

    public Bagno(Home house, int id) {
        super("bagno", id, house);

        // spineMap must be assigned here because the map's area handler in Room calls
        // spineMap.activate.
        spineMap = new BagnoSpine(this);
        // The spine actor sits above the map, so disabling its touch lets taps fall through to the
        // map areas beneath.
        spineMap.setTouchable(Touchable.disabled);
        spineMap.setColor(Color.LIGHT_GRAY);
        addActor(spineMap);

        // Each Helm pairs a game with a difficulty; adding it to buttons as well as to the stage
        // is what lets Room.dispose free it.
        Helm helm = new Helm(Home.Games.NATURE, Helm.Difficulty.EASY);
        helm.setPosition(500, 250);
        addActor(helm);
        buttons.add(helm);

        helm = new Helm(Home.Games.PUZZLE, Helm.Difficulty.MEDIUM);
        helm.setPosition(100, 170);
        addActor(helm);
        buttons.add(helm);

        helm = new Helm(Home.Games.NUMBERS, Helm.Difficulty.MEDIUM);
        helm.setPosition(700, 200);
        addActor(helm);
        buttons.add(helm);

        rabbit = new Rabbit(0.5f);
        rabbit.setPosition(100, 0);
        rabbit.setColor(Color.LIGHT_GRAY);
        addActor(rabbit);
        rabbit.waiting();
        rabbit.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A tap plays the positive animation and then returns to the looping waiting
                // animation.
                rabbit.positive();
                rabbit.addAnimation("waiting", true, 0, 1.5f);
                // Returning false means the listener takes no touch focus, so it gets no drag or
                // release events for this touch.
                return false;
            }
        });


        PurchaseButton purchaseButton = new PurchaseButton();
        addActor(purchaseButton);
    }

}
