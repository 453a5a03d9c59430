/*
 * Wolf character from the wolf/ assets, with a happy sound delayed half a second on positive and a
 * sad sound played at once on negative.
 */
package it.obrevo.sapientino.casa.home.characters;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.obrevo.sapientino.casa.Sounds;

public class Wolf extends MainChar {
    public Wolf(float scale) {
        super("wolf/", scale);

        // Extends the base mixes with 0.25 s blends into color and from color_waiting back to
        // waiting.
        aniState.getData().setMix("doubt", "color", 0.25f);
        aniState.getData().setMix("color_waiting", "waiting", 0.25f);
        aniState.getData().setMix("waiting", "color", 0.25f);
    }

    @Override
    public void positive() {
        super.positive();

        clearActions();
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.HAPPY.play(0.5f);
            }
        })));
    }

    @Override
    public void negative() {
        super.negative();
        Sounds.SAD.play(0.5f);
    }
}
