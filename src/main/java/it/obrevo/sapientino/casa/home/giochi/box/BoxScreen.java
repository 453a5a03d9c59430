/*
 * Hosts the box-sorting game. init queues BoxNode's assets with the shared asset manager, and show
 * builds the node and attaches it to gameNode.
 */
package it.obrevo.sapientino.casa.home.giochi.box;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class BoxScreen extends HouseGameScreen
{
	@Override
	public void show()
	{
		super.show();
		
		screenNode = new BoxNode();
		gameNode.addActor(screenNode);
	}


	@Override
	public void init()
	{
		super.init();
		
		BoxNode.load();
	}
}
