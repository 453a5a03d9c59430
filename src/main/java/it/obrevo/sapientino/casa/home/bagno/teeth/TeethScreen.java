/*
 * Hosts the tooth-brushing scene: init() queues its assets, show() builds a TeethNode inside
 * gameNode, and hide() stops the toothbrush sound.
 */
package it.obrevo.sapientino.casa.home.bagno.teeth;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.HouseGameScreen;

public class TeethScreen extends HouseGameScreen {

    @Override
    public void show() {
        super.show();
        screenNode = new TeethNode();
        gameNode.addActor(screenNode);
    }

    @Override
    public void init() {
        super.init();
        TeethNode.load();
    }

    @Override
    public void hide() {
        super.hide();
        // Stopped here so the toothbrush sound does not outlast the screen.
        Sounds.TOOTHBRUSH.stop();
    }

}
