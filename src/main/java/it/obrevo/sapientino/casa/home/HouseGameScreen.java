/*
 * Base for the house mini-game screens, which decides on show whether finishing should award
 * prizes and adds a back button to the menu layer. end() tears down lights and the game node's
 * actions, hands out prizes if still owed, then routes through the loading screen either home or
 * to a random game screen. Subclasses must call addPrizes before show, because show iterates
 * prizeIds, and must assign screenNode before end or dispose run.
 */
package it.obrevo.sapientino.casa.home;

import com.badlogic.gdx.utils.IntArray;

import it.jaldator.utils.GameScreen;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.ScreenNode;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.User;
import it.obrevo.sapientino.casa.buttons.Back;

public abstract class HouseGameScreen extends GameScreen {

    protected ScreenNode screenNode;
    protected IntArray prizeIds;
    private boolean takePrize;
    private Back backButton;

    @Override
    public void show() {
        super.show();

        takePrize = false;
        // takePrize turns true if at least one prize id is not yet among the user's stickers; e.g.
        // prizes {3,5} with stickers {3} gives true, while stickers {3,5} leaves it false.
        for (Integer i : prizeIds.toArray())
            if (!User.stickerIds.contains(i))
                takePrize = true;

        backButton = new Back(this);
        menuNode.addActor(backButton);
    }

    public void setTakePrize(boolean takePrize) {
        this.takePrize = takePrize;
    }

    /**
     * Replaces any earlier prize list; it must be set before show.
     */
    public void addPrizes(int ... prizeIds) {
        this.prizeIds = new IntArray(prizeIds);
    }

    public void end() {
        // Lights are switched off before leaving, so the next screen starts without this game's
        // lighting.
        RenderContext.rayHandler.removeAll();
        RenderContext.useLights = false;
        screenNode.clearActions();

        if (takePrize)
            HouseGame.GameScreens.homeScreen.givePrize(prizeIds);

        // In random mode the loading screen is sent to a random entry of the screen list instead
        // of the home screen.
        if (!HouseGame.GameScreens.randomScreen) {
            HouseGame.GameScreens.loading.load(this, HouseGame.GameScreens.homeScreen);
            game.setScreen(HouseGame.GameScreens.loading);
        } else {
            HouseGame.GameScreens.loading.load(this, HouseGame.GameScreens.screens.random());
            game.setScreen(HouseGame.GameScreens.loading);
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        backButton.remove();
        screenNode.remove();
        screenNode.dispose();
    }

}
