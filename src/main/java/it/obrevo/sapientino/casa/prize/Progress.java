/*
 * Shows a row of three stars. showStars(n) lights the first n and stores n as the round. highlight
 * then pops the star at that index with a sound and an elastic scale. showStars must come first
 * with n from 0 to 2, because Array.get throws for index 3.
 */
package it.obrevo.sapientino.casa.prize;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.Sounds;

public class Progress extends Group {

    private int round;
    private TextureAtlas atlas;
    private Array <Star> stars;

    public Progress() {
        atlas = RenderContext.assetManager.get("prize/pack.atlas", TextureAtlas.class);

        stars = new Array<Star>();

        for(int i = 0; i < 3; i++){
            Star star = new Star();
            // Stars sit side by side, one star width apart, the row shifted 1 to the right.
            star.setX(i * star.getWidth() + 1);
            addActor(star);

            stars.add(star);
        }

        // The group is three star widths wide, and its origin is centred so that scaling pivots in
        // the middle.
        setSize(3 * stars.first().getWidth(), stars.first().getHeight());
        setOrigin(getWidth()/2, getHeight()/2);
    }

    public void showStars(int n){
        round = n;

        for(int i = 0; i < stars.size; i++){
            // For example, n = 2 lights stars 0 and 1 and turns star 2 off.
            if(i < n)
                stars.get(i).take();
            else
                stars.get(i).leave();
        }
    }

    public void highlight(){
        stars.get(round).highlight();
    }

    private class Star extends ActorSprite{

        private TextureRegion off = atlas.findRegion("star_off");
        private TextureRegion on = atlas.findRegion("star_on");

        public Star(){
            setRegion(off);
        }

        public void take(){
            setRegion(on);
        }

        public void leave(){
            setRegion(off);
        }

        public void highlight(){
            // The star starts at 0.75 and springs back to 1 over 0.5 s.
            setScale(0.75f);
            setRegion(on);
            clearActions();
            Sounds.COUNTER.play(0.5f);
            addAction(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.elasticOut));
        }
    }
}
