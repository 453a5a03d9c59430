/*
 * Starts the game on desktop through the LWJGL3 backend: HouseGame gets a StoreStandIn as its
 * store, and the application's input factory is overridden so each window it creates reads input
 * through TiltInput.
 */
package it.obrevo.sapientino.casa.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import it.obrevo.sapientino.casa.HouseGame;

/**
 * Desktop start: a 960x600 window running the game, with the store and tilt stand-ins.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Casa");
        config.setWindowedMode(960, 600);
        // The anonymous subclass only replaces createInput, so input comes from TiltInput instead
        // of the default Lwjgl3Input.
        new Lwjgl3Application(new HouseGame(new StoreStandIn()), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new TiltInput(window);
            }
        };
    }
}
