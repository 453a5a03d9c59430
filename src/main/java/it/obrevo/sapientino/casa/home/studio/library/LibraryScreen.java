/*
 * Queues the library assets in init and, on show, builds a LibraryNode and adds it to the game
 * node.
 */
package it.obrevo.sapientino.casa.home.studio.library;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class LibraryScreen extends HouseGameScreen {
	
	@Override
	public void show() {
		super.show();
		screenNode = new LibraryNode();
		gameNode.addActor(screenNode);
	}
	
	@Override
	public void init() {
		super.init();
		LibraryNode.load();
	}
}
