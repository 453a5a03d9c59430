/*
 * Draws the sea backdrop for the numbers game. Two parallax layers are built once. Pooled sea
 * items then spawn at random intervals, drift right on their own, and go back to the pool once
 * they flag themselves off screen.
 */
package it.obrevo.sapientino.casa.home.salone.numbers;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import it.jaldator.utils.Parallax;

public class Background extends Group {

    private TextureAtlas atlas;
    /**
     * Pools.get hands back the shared pool for SeaItem, so obtained items are reused instead of
     * allocated each spawn.
     */
    private final Pool<SeaItem> itemPool = Pools.get(SeaItem.class);
    private final Array<SeaItem> seaItems = new Array<SeaItem>();
    private float time, interval;

    public Background(NumbersNode parent) {
        atlas = parent.getAtlas();

        Parallax parallax = new Parallax(atlas, "bg_sea", 2, 100);
        addActor(parallax);

        parallax = new Parallax(atlas, "bg_sand", 2, 300);
        addActor(parallax);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        time += delta;

        for (SeaItem seaItem : seaItems) {
            if(seaItem.isOutOfScreen()) {
                // Pool.free calls SeaItem.reset, which removes the item from this group before it
                // can be reused.
                itemPool.free(seaItem);
                seaItems.removeValue(seaItem, true);
            }
        }

        // interval starts at 0, so the first item spawns on the first frame; later gaps are 0.1 to 1.5
        // seconds.
        if(time > interval) {
            // The timer restarts at 0 rather than subtracting the interval, so any overshoot past
            // the interval is dropped.
            time = 0;
            interval = MathUtils.random(0.1f, 1.5f);

            SeaItem item = itemPool.obtain();
            // MathUtils.random with ints is inclusive, so the region is one of item1 to item7.
            item.init(atlas, MathUtils.random(1, 7));
            addActor(item);
            seaItems.add(item);
        }

    }

}
