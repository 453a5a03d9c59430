/*
 * Builds the studio room inside its constructor. It adds a gray spine scene that ignores touches,
 * a stag that plays a positive reaction when tapped, three helms for the FIND, PUZZLE and COLORS
 * games, and a purchase button. Each helm is added to the inherited buttons list as well as to the
 * scene.
 */
package it.obrevo.sapientino.casa.home.studio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import it.obrevo.sapientino.casa.buttons.PurchaseButton;
import it.obrevo.sapientino.casa.home.Helm;
import it.obrevo.sapientino.casa.home.Home;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.characters.Stag;

public class Studio extends Room {

    private Stag stag;

    public Studio(Home home, int id) {
        super("studio", id, home);
        spineMap = new StudioSpine(this);
        // Touchable.disabled makes the spine group return no hit, so touches fall through to the
        // actors added after it.
        spineMap.setTouchable(Touchable.disabled);
        spineMap.setColor(Color.LIGHT_GRAY);
        addActor(spineMap);

        stag = new Stag(0.5f);
        stag.setPosition(510, 10);
        stag.setColor(Color.LIGHT_GRAY);
        addActor(stag);
        stag.waiting();
        stag.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                stag.positive();
                // After the positive reaction, the looping "waiting" animation is queued again so
                // the stag settles back into its idle state.
                stag.addAnimation("waiting", true, 0, 1.5f);
                // Returning false leaves the touch unclaimed, so this listener gets no drag or up
                // events for it.
                return false;
            }
        });

        Helm helm = new Helm(Home.Games.FIND, Helm.Difficulty.MEDIUM);
        helm.setPosition(175, 125);
        addActor(helm);
        // The same local variable is reused for the next two helms; each instance stays referenced
        // through buttons and the actor tree.
        buttons.add(helm);

        helm = new Helm(Home.Games.PUZZLE, Helm.Difficulty.EASY);
        helm.setPosition(610, 70);
        addActor(helm);
        buttons.add(helm);

        helm = new Helm(Home.Games.COLORS, Helm.Difficulty.EASY);
        helm.setPosition(410, 410);
        addActor(helm);
        buttons.add(helm);


        PurchaseButton button = new PurchaseButton();
        addActor(button);

    }
}
