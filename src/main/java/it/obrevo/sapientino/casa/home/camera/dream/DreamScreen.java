/*
 * Hosts the counting game: init() queues DreamNode's assets and show() builds a DreamNode inside
 * gameNode.
 */
package it.obrevo.sapientino.casa.home.camera.dream;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class DreamScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();
        screenNode = new DreamNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        DreamNode.load();
    }
}
