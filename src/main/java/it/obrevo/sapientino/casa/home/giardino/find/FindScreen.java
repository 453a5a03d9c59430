/*
 * Screen for the find game: init queues its assets through FindNode.load, and each show adds a
 * fresh FindNode, so every visit starts a new game.
 */
package it.obrevo.sapientino.casa.home.giardino.find;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class FindScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();
        screenNode = new FindNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        FindNode.load();
    }
}
