/*
 * Screen for the dressing game. init queues DressNode's assets, and show builds the DressNode and
 * adds it to the game node.
 */
package it.obrevo.sapientino.casa.home.camera.dress;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class DressScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();

        screenNode = new DressNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        DressNode.load();
    }
}
