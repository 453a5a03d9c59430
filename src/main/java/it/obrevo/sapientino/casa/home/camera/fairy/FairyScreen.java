/*
 * Screen that queues the fairy atlas in init and, on show, builds a FairyNode inside the game
 * node.
 */
package it.obrevo.sapientino.casa.home.camera.fairy;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class FairyScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();
        screenNode = new FairyNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        FairyNode.load();
    }
}
