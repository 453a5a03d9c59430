/*
 * Starts the picture game: init picks a random picture number from 1 to 5 and queues its assets,
 * and show builds the node.
 */
package it.obrevo.sapientino.casa.home.salone.picture;

import com.badlogic.gdx.math.MathUtils;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class PictureScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();
        screenNode = new PictureNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();

        int id = MathUtils.random(1, 5);
        PictureNode.load(id);
    }
}
