/*
 * Cooking game screen: init queues the node's assets through CookingNode.load, and show builds a
 * new CookingNode and adds it to gameNode.
 */
package it.obrevo.sapientino.casa.home.cucina.cooking;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class CookingScreen extends HouseGameScreen {
	@Override
	public void show() {
		super.show();

		screenNode = new CookingNode();

		gameNode.addActor(screenNode);
	}

	@Override
	public void init() {
		super.init();

		CookingNode.load();
	}
}
