package it.obrevo.sapientino.casa.desktop;

import com.badlogic.gdx.Gdx;

import it.obrevo.sapientino.casa.PlatformSpecific;

/**
 * Stand-in for the app store: it only logs that the store page was asked for. Nothing is bought
 * and nothing unlocks.
 */
public class StoreStandIn implements PlatformSpecific {
    public int requests;

    @Override
    public void openStore() {
        requests++;
        Gdx.app.log("Store", "store page requested (stand-in: nothing is bought)");
    }
}
