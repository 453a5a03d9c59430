/*
 * Game screen that adds a ShapeNode when shown and queues its texture atlas during init.
 */
package it.obrevo.sapientino.casa.home.cucina.shapes;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class ShapeScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();
        screenNode = new ShapeNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        ShapeNode.load();
    }

}
