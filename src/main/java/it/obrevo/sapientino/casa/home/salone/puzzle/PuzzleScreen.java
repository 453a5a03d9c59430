/*
 * init picks a random puzzle from 1 to 5 and queues its assets, and show builds the node.
 * PuzzleNode reads that id, so init must precede show.
 */
package it.obrevo.sapientino.casa.home.salone.puzzle;

import com.badlogic.gdx.math.MathUtils;

import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class PuzzleScreen extends HouseGameScreen {

	@Override
	public void show() {
		super.show();
		
		screenNode = new PuzzleNode();
		gameNode.addActor(screenNode);
	}
	
	@Override
	public void init() {
		super.init();
		
		int id = MathUtils.random(1, 5);
		PuzzleNode.load(id);
	}
}
