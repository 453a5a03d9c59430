/*
 * Plugs the xylophone game into the house-game screen: init queues its assets, and show builds the
 * game node once they are in use.
 */
package it.obrevo.sapientino.casa.home.giochi.xilophone;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class XilophoneScreen extends HouseGameScreen {

	@Override
	public void show() {
		super.show();
		Sounds.fadeDown();
		screenNode = new XilophoneNode();
		gameNode.addActor(screenNode);
	}

	@Override
	public void init() {
		super.init();
		XilophoneNode.load();
	}

}
