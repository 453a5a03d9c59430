/*
 * A game screen whose init queues the numbers-game assets and whose show builds a NumbersNode into
 * the game node.
 */
package it.obrevo.sapientino.casa.home.salone.numbers;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class NumbersScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();

        screenNode = new NumbersNode();
        gameNode.addActor(screenNode);

    }

    @Override
    public void init() {
        super.init();
        NumbersNode.load();
    }

}
