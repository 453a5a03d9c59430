/*
 * Game screen for the stacking puzzle: init queues its atlas, and show builds the node that uses
 * that atlas and adds it to gameNode.
 */
package it.obrevo.sapientino.casa.home.soffitta.physicsbox;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class PhysicsBoxScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();
        screenNode = new PhysicsBoxNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        PhysicsBoxNode.load();
    }
}
