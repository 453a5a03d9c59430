/*
 * Creates the nature puzzle node on show, and queues its assets during init through
 * NatureNode.load.
 */
package it.obrevo.sapientino.casa.home.giardino.nature;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class NatureScreen extends HouseGameScreen
{
	@Override
	public void show()
	{
		super.show();
		
		screenNode = new NatureNode();
		gameNode.addActor(screenNode);
	}
	
	@Override
	public void init()
	{
		super.init();
		
		NatureNode.load();
	}
}
