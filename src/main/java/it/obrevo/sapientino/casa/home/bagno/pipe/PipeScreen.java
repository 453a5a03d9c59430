/*
 * Screen for the pipe puzzle: init queues its assets, and show builds a PipeNode into the game
 * layer after base setup.
 */
package it.obrevo.sapientino.casa.home.bagno.pipe;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class PipeScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();
        screenNode = new PipeNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        PipeNode.load();
    }

}
