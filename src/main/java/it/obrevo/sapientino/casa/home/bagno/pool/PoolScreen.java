/*
 * Queues the pool atlases in init, then creates the PoolNode in show and adds it to the game node.
 */
package it.obrevo.sapientino.casa.home.bagno.pool;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class PoolScreen extends HouseGameScreen{

	@Override
	public void show() {
		super.show();
		
		screenNode = new PoolNode();
		gameNode.addActor(screenNode);
	}
	
	@Override
	public void init() {
		super.init();
		
		PoolNode.load();
	}
	
}
