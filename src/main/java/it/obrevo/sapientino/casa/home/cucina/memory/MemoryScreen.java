/*
 * Queues the memory game's atlas in init, and when shown adds a new MemoryNode to the game node.
 */
package it.obrevo.sapientino.casa.home.cucina.memory;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class MemoryScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();
        screenNode = new MemoryNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        MemoryNode.load();
    }
}
