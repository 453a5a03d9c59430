/*
 * Hosts the sock game: init queues the node's assets, and show adds a fresh SocksNode, which needs
 * them already loaded.
 */
package it.obrevo.sapientino.casa.home.soffitta.socks;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class SocksScreen extends HouseGameScreen {
    public SocksScreen() {
        super();
    }

    @Override
    public void show() {
        super.show();
        screenNode = new SocksNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();

        SocksNode.load();
    }
}
