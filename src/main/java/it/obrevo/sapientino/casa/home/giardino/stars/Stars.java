/*
 * A constellation shown as its star pattern, with the matching figure drawn over it but hidden
 * until the constellation is photographed. Atlas regions are looked up from the lower-cased enum
 * name, using Locale.US so the names don't change with the device language. The group takes the
 * star sprite's size, which is the area BgStars hit-tests.
 */
package it.obrevo.sapientino.casa.home.giardino.stars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;

import java.util.Locale;

public class Stars extends Group {

    private StarsNode.Constellation constellation;
    
    private ActorSprite stars;
    private ActorSprite figure;

    public Stars(TextureAtlas atlas, StarsNode.Constellation constellation) {
        this.constellation = constellation;
        stars = new ActorSprite(atlas.findRegion(constellation.toString().toLowerCase(Locale.US) + "_costellazione"));
        addActor(stars);
        figure = new ActorSprite(atlas.findRegion(constellation.toString().toLowerCase(Locale.US)));
        figure.setVisible(false);
        addActor(figure);

        setSize(stars.getWidth(), stars.getHeight());
    }

    public StarsNode.Constellation getConstellation() {
        return constellation;
    }

    public void positive() {
        figure.setVisible(true);
        figure.getColor().a = 0;
        // The figure fades from 0 to 0.75 alpha over one second and stays partly transparent over
        // the stars.
        figure.addAction(Actions.alpha(0.75f, 1, Interpolation.fade));
    }

    public void negative() {
        stars.clearActions();
        // Clearing first restarts the flash if it is already running; two red-to-white cycles take
        // 0.4 s.
        stars.addAction(Actions.repeat(2, Actions.sequence(Actions.color(Color.RED, 0.1f), Actions.color(Color.WHITE, 0.1f))));
    }

}
