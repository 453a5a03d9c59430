/*
 * Builds the "camera" room: a grey-tinted spine map that takes no touches, a tappable wolf
 * character, three game buttons and a purchase button.
 */
package it.obrevo.sapientino.casa.home.camera;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.obrevo.sapientino.casa.buttons.PurchaseButton;
import it.obrevo.sapientino.casa.home.Helm;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.characters.Wolf;

public class Camera extends Room {

    private Wolf wolf;

    public Camera(Home home, int id) {
        super("camera", id, home);

        spineMap = new CameraSpine(this);
        // The spine map is drawn but takes no touches, so taps go to the actors added after it.
        spineMap.setTouchable(Touchable.disabled);
        spineMap.setColor(Color.LIGHT_GRAY);
        addActor(spineMap);

        wolf = new Wolf(.5f);
        wolf.setPosition(525f,-25f);
        wolf.setColor(Color.LIGHT_GRAY);
        addActor(wolf);
        wolf.waiting();
        // Each tap plays the positive animation and queues the waiting loop after it. Returning
        // false means the listener does not claim the touch, so no touchUp or drag follows for it.
        wolf.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                wolf.positive();
                wolf.addAnimation("waiting", true, 0, 1.5f);
                return false;
            }
        });

        Helm helm;
        // Each Helm pairs a game with a difficulty and is added to buttons as well as to the room.
        helm = new Helm(Home.Games.NATURE, Helm.Difficulty.EASY);
        helm.setPosition(190f, 350f);
        addActor(helm);
        buttons.add(helm);

        helm = new Helm(Home.Games.FIND, Helm.Difficulty.MEDIUM);
        helm.setPosition(470f, 90f);
        addActor(helm);
        buttons.add(helm);

        helm = new Helm(Home.Games.NUMBERS, Helm.Difficulty.EASY);
        helm.setPosition(355f, 255f);
        addActor(helm);
        buttons.add(helm);

        PurchaseButton purchaseButton = new PurchaseButton();
        addActor(purchaseButton);
    }
}
