/*
 * Hosts the maze minigame: init queues assets through SpiderNode.load, and show builds the node
 * into gameNode.
 */
package it.obrevo.sapientino.casa.home.soffitta.spider;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class SpiderScreen extends HouseGameScreen {
    @Override
    public void show() {
        super.show();

        screenNode = new SpiderNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();

        SpiderNode.load();
    }
}
