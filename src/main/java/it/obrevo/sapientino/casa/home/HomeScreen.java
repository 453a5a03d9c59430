/*
 * Builds the home view and its menu overlay each time the screen is shown, and removes them on
 * dispose. show creates a fresh Home at lastRoom, which hide records. It then either pops in the
 * badge with its progress stars, or, when a prize was requested, counts a round. Rounds one and
 * two highlight a new star; the third resets the count and brings up a Prize built from the
 * shuffled sticker ids. showMenu with hideMenu, and showPrize with hidePrize, switch Home's input,
 * its arrows and the shared useLights flag in matching pairs.
 */
package it.obrevo.sapientino.casa.home;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.IntArray;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.GameScreen;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.User;
import it.obrevo.sapientino.casa.buttons.PurchaseTag;
import it.obrevo.sapientino.casa.buttons.Random;
import it.obrevo.sapientino.casa.prize.Bacheca;
import it.obrevo.sapientino.casa.prize.Prize;
import it.obrevo.sapientino.casa.prize.Progress;

/**
 * Tracks prize rounds across visits. givePrize is set before leaving for a game, and show uses it
 * on return to advance the progress or award a prize.
 */
public class HomeScreen extends GameScreen {
    private Home home;

    private PurchaseTag purchaseTag;
    private Random random;
    private Bacheca bacheca;
    private ActorSprite coccarda;
    private Progress progress;
    private Prize prize;

    /**
     * show never resets this, so it builds up across visits and drops to 0 only when the third
     * round gives a prize.
     */
    private int round;

    private boolean givePrize = false;
    private boolean upgradeProgress;

    private IntArray stickerIds;

    /**
     * Starts at room 1 and is updated in hide, so returning from a game reopens the room the
     * player left.
     */
    private int lastRoom = 1;

    @Override
    public void show() {
        super.show();

        home = new Home();
        // The room is placed before any prize logic runs, and moveToRoom reads givePrize to decide
        // whether arrows appear.
        home.moveToRoom(lastRoom, true);
        gameNode.addActor(home);

        purchaseTag = new PurchaseTag();
        purchaseTag.init();
        menuNode.addActor(purchaseTag);

        random = new Random();
        menuNode.addActor(random);

        bacheca = new Bacheca();
        menuNode.addActor(bacheca);
        bacheca.init();

        TextureAtlas atlas = RenderContext.assetManager.get("prize/pack.atlas", TextureAtlas.class);
        coccarda = new ActorSprite(atlas.findRegion("coccarda"));
        coccarda.setPosition(870 - RenderContext.xOffset, 515 - RenderContext.yOffset);
        menuNode.addActor(coccarda);
        coccarda.setScale(0f);
        coccarda.setTouchable(Touchable.disabled);

        progress = new Progress();
        progress.setTouchable(Touchable.disabled);
        // The progress actor sits 25 by 7 units inside the badge and scales from 0 alongside it in
        // showCoccarda.
        progress.setPosition(coccarda.getX() + 25, coccarda.getY() + 7);
        progress.setScale(0f);
        menuNode.addActor(progress);

        // With 100 stickers collected the progress stars stay hidden, though the badge still
        // appears.
        if (User.stickerIds.size == 100) {
            progress.setVisible(false);
        }

        // Cleared before branching, so showCoccarda only highlights a star when this visit counted
        // a round.
        upgradeProgress = false;

        if (!givePrize) {
            coccarda.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showCoccarda();
                        }
                    }
            )));
        } else {
            // For example, if round was 1 it becomes 2; showCoccarda then draws 1 star and
            // highlights the newly earned one.
            round++;
            if (round < 3) {
                upgradeProgress = true;
                coccarda.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Arrows are shown here because Home.moveToRoom skipped them while
                        // givePrize was still true.
                        home.showArrows();
                        showCoccarda();
                    }
                })));
            } else {
                // On the third round, the stars appear at full size with no badge pop-in, and the
                // count resets before the prize slides up.
                progress.setScale(1);
                progress.showStars(round);

                round = 0;

                prize = new Prize(stickerIds);
                menuNode.addActor(prize);
                showPrize();
            }
        }

        // Cleared after use, so a later show without a new givePrize call only shows the badge.
        givePrize =false;
    }

    public boolean isGivePrize() {
        return givePrize;
    }

    public void showMenu() {
        home.setTouchable(Touchable.disabled);
        home.hideArrows();

        RenderContext.useLights = true;
    }

    public void hideMenu() {
        home.setTouchable(Touchable.enabled);
        home.showArrows();

        if(!home.isDark()){
            RenderContext.useLights = false;
        }
    }

    /**
     * IntArray.shuffle reorders the caller's array in place, and the same array is later handed to
     * Prize.
     */
    public void givePrize(IntArray stickerIds) {
        this.stickerIds = stickerIds;
        this.stickerIds.shuffle();

        givePrize = true;
    }

    /**
     * The prize starts below the view at y -700 and slides to -75 after half a second. It only
     * becomes touchable on arrival, while the board and home stay disabled until hidePrize.
     */
    public void showPrize() {
        bacheca.setTouchable(Touchable.disabled);
        home.setTouchable(Touchable.disabled);

        prize.setPosition(325, -700);
        prize.setTouchable(Touchable.disabled);
        prize.clearActions();
        prize.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        RenderContext.useLights = true;
                    }
                }),
                Actions.moveTo(325, -75, 0.5f, Interpolation.pow2Out),
                Actions.touchable(Touchable.enabled))
        );
    }

    /**
     * Reverses showPrize and passes the chosen sticker id to the board's popup.
     */
    public void hidePrize(int stickerId) {
        bacheca.setTouchable(Touchable.enabled);
        bacheca.popup(stickerId);
        home.setTouchable(Touchable.enabled);

        RenderContext.useLights = false;
        home.showArrows();
    }

    public void showCoccarda() {
        Sounds.POP.play(0.25f);
        coccarda.clearActions();
        coccarda.addAction(Actions.scaleTo(1, 1, .25f, Interpolation.swingOut));

        // During an upgrade the previous count is drawn first. The runnable then calls highlight
        // once and clears the flag, so any later showCoccarda draws the plain count.
        if(upgradeProgress){
            progress.showStars(round - 1);
        }else{
            progress.showStars(round);
        }
        progress.clearActions();
        progress.addAction(Actions.sequence(
                Actions.scaleTo(1, 1, .25f, Interpolation.swingOut),
                Actions.delay(0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if(upgradeProgress){
                            progress.highlight();
                            upgradeProgress = false;
                        }
                    }
            }))
        );
    }

    /**
     * Both actors shrink to scale 0 rather than being removed, so showCoccarda can bring them
     * back.
     */
    public void hideCoccarda() {
        coccarda.clearActions();
        coccarda.addAction(Actions.scaleTo(0, 0, .25f, Interpolation.swingIn));

        progress.clearActions();
        progress.addAction(Actions.sequence(
                Actions.scaleTo(0, 0, .25f, Interpolation.swingIn))
        );
    }

    /**
     * Follows the same exit steps as a helm tap (clear lights, load through the loading screen),
     * but switches at once with a screen chosen by random.
     */
    public void startRandom() {
        RenderContext.rayHandler.removeAll();
        RenderContext.useLights = false;

        HouseGame.GameScreens.loading.load(this, HouseGame.GameScreens.screens.random());
        game.setScreen(HouseGame.GameScreens.loading);
    }

    @Override
    public void init() {
        super.init();

        // Queues the home assets here so they are loaded before show builds Home.
        Home.load();
    }

    @Override
    public void hide() {
        super.hide();

        home.hideArrows();

        lastRoom = home.getCurrentRoomId();
    }

    @Override
    public void dispose() {
        super.dispose();

        // Home is detached and disposed, and each overlay actor is removed from the menu node.
        // prize stays null until a third round has given a prize, hence the check.
        home.remove();
        home.dispose();

        bacheca.remove();
        coccarda.remove();
        progress.remove();
        purchaseTag.remove();
        random.remove();

        if(prize != null) {
            prize.remove();
        }
    }
}
