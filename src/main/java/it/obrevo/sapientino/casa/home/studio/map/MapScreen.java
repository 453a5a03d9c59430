/*
 * A screen for the map game. init picks a random map id from 1 to 5 inclusive and queues its
 * assets, and show then builds the MapNode.
 */
package it.obrevo.sapientino.casa.home.studio.map;

import com.badlogic.gdx.math.MathUtils;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class MapScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();

        screenNode = new MapNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();

        MapNode.id = MathUtils.random(1, 5);
        MapNode.load();
    }

}
