/*
 * Game screen: init queues the doll assets, and show adds a new DollNode to the game layer.
 */
package it.obrevo.sapientino.casa.home.giochi.doll;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class DollScreen extends HouseGameScreen {
    @Override
    public void show() {
        super.show();

        screenNode = new DollNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        DollNode.load();
    }
}
