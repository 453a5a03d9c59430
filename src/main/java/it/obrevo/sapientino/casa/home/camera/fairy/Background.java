/*
 * Builds a tall backdrop from atlas regions stacked at fixed heights, with the end image centered
 * on (480, 300) in the lowest band, and scrolls the whole strip up 800 units per step. FairyNode
 * places it at y = 600 - 3000 = -2400, so three next() calls take it to -1600, -800 and finally 0,
 * where the end image sits.
 */
package it.obrevo.sapientino.casa.home.camera.fairy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;

public class Background extends Group {

    public Background(FairyNode node) {
        TextureAtlas atlas = node.getAtlas();

        ActorSprite bg;

        bg = new ActorSprite(atlas.findRegion("bg"));
        addActor(bg);

        bg = new ActorSprite(atlas.findRegion("bg3"));
        bg.setY(600);
        addActor(bg);

        bg = new ActorSprite(atlas.findRegion("end"));
        bg.setPosition(480 - bg.getWidth() / 2, 300 - bg.getHeight() / 2);
        addActor(bg);

        bg = new ActorSprite(atlas.findRegion("bg"));
        bg.setY(800);
        addActor(bg);

        bg = new ActorSprite(atlas.findRegion("bg2"));
        bg.setY(1400);
        addActor(bg);

        bg = new ActorSprite(atlas.findRegion("bg"));
        bg.setY(1600);
        addActor(bg);

        bg = new ActorSprite(atlas.findRegion("bg1"));
        bg.setY(2200);
        addActor(bg);

        bg = new ActorSprite(atlas.findRegion("bg"));
        bg.setY(2400);
        addActor(bg);

        // The height is set by hand rather than measured from the sprites, and the owner relies on
        // it to position the strip.
        setHeight(3000);
    }

    public void next(){
        addAction(Actions.moveBy(0, 800, 2.5f, Interpolation.pow2));
    }
}
