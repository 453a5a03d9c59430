/*
 * A pooled sea decoration. init gives it a region and puts it at x −250. act moves it right at 700
 * units per second and flags it once past x 1000, about 1.8 seconds later. Background then frees
 * it, and reset removes it from its parent.
 */
package it.obrevo.sapientino.casa.home.salone.numbers;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Pool;

import it.jaldator.utils.ActorSprite;

public class SeaItem extends ActorSprite implements Pool.Poolable {

    private static final float SPEED = 700f;

    private boolean outOfScreen;

    public SeaItem() {
    }

    public void init(TextureAtlas atlas, int id) {
        outOfScreen = false;

        setRegion(atlas.findRegion("item" + id));
        setPosition(-250, -10);
    }

    @Override
    public void reset() {
        remove();
    }

    public boolean isOutOfScreen() {
        return outOfScreen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        setX(getX() + SPEED * delta);
        if(getX() > 1000) outOfScreen = true;
    }
}
