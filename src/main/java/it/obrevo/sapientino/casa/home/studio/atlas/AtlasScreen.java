/*
 * Game screen for the atlas game. init queues the node's assets, and show creates a fresh
 * AtlasNode and adds it to the game node.
 */
package it.obrevo.sapientino.casa.home.studio.atlas;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class AtlasScreen extends HouseGameScreen {
    @Override
    public void show() {
        super.show();
        screenNode = new AtlasNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        AtlasNode.load();
    }
}
