/*
 * Hosts the stars game: init queues StarsNode's atlases, and show builds the node under the game
 * node.
 */
package it.obrevo.sapientino.casa.home.giardino.stars;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class StarsScreen extends HouseGameScreen {

	@Override
	public void show() {
		super.show();
		screenNode = new StarsNode();
		gameNode.addActor(screenNode);
	}

	@Override
	public void init() {
		super.init();
		StarsNode.load();
	}
	
}
