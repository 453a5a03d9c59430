/*
 * The chest game screen: init queues ChestNode's atlases, and show builds the ChestNode and adds
 * it to gameNode.
 */
package it.obrevo.sapientino.casa.home.soffitta.chest;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class ChestScreen extends HouseGameScreen {
    @Override
    public void show() {
        super.show();

        screenNode = new ChestNode();

        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();

        ChestNode.load();
    }
}
