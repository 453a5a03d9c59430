/*
 * Runs a prize board that sits as a 0.1-scale thumbnail and grows to full size when tapped. Its
 * layers are a background, close and sound buttons, an archive strip that scrolls sideways with
 * fling inertia, and a node of stickers placed on the board. show and hide run the grow and shrink
 * animations, slide the archive in and out, and flip isShow. init creates the stickers, then
 * updateArchive lays out the strip. touchSticker, leaveSticker, putInBacheca and addInArchive move
 * a sticker between the two groups and the two lists, and popup shakes the board and takes a newly
 * won sticker from the archive.
 */
package it.obrevo.sapientino.casa.prize;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.User;

/**
 * Prize board shown as a 0.1-scale thumbnail at (posX, posY) that grows to full size at (0, 0)
 * when tapped. isShow decides which listener reacts: the board's own listener only while small,
 * the close and sound buttons only while open.
 */
public class Bacheca extends Group {

    /**
     * isShow is true while the board is open and decides which listeners accept a touch. swipe is
     * true while fling momentum is still scrolling the archive.
     */
    private boolean isShow, swipe;
    /**
     * velocityX is the archive scroll speed in pixels per second. velMul keeps the sign it had
     * when the fling started, so act can tell when the speed crosses zero. posX and posY are the
     * thumbnail spot that hide returns to.
     */
    private float velocityX, velMul, posX, posY;

    private TextureAtlas atlas;
    private Array<Sticker> stickers = new Array<Sticker>();
    private Array<Sticker> archiveStickers = new Array<Sticker>();

    private ActorSprite bacheca;
    private ActorSprite xButton;
    private SoundButton soundButton;
    private ActorSprite archive;
    private Group archiveNode, stickersArchiveNode;
    private Group stickersNode;

    public Bacheca() {
        // AssetManager.get throws if the atlas is not loaded yet, so it must be loaded before a
        // Bacheca is built.
        bacheca = new ActorSprite(RenderContext.assetManager.get("prize/pack.atlas", TextureAtlas.class).findRegion("bacheca"));
        addActor(bacheca);
        atlas = RenderContext.assetManager.get("prize/pack.atlas", TextureAtlas.class);

        posX = 425 - RenderContext.xOffset;
        posY = 235 - RenderContext.yOffset;
        setPosition(posX, posY);
        setSize(bacheca.getWidth(), bacheca.getHeight());
        // The origin sits 5 right of and 25 above the centre, so scaling from 0.1 to 1 and back
        // pivots on that point.
        setOrigin(bacheca.getWidth()/2+5, bacheca.getHeight()/2 + 25);
        setScale(0.1f);

        /** CLOSE BUTTON **/
        xButton = new ActorSprite(atlas.findRegion("x_button"));
        xButton.setPosition(755, 440);
        addActor(xButton);

        xButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false means touchUp never reaches this listener. While the board is
                // small, the tap bubbles to the board's own listener, which opens the board.
                if (!isShow) return false;
                else {
                    Sounds.CLICK_GLOSSY.play(0.5f);
                    xButton.clearActions();
                    xButton.addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f, Interpolation.pow2Out));
                    return true;
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The scale is always restored, but only a release inside the button's local
                // bounds closes the board.
                xButton.clearActions();
                xButton.addAction(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.pow2Out));

                if (x > 0 && x < xButton.getWidth() && y > 0 && y < xButton.getHeight()) {
                    // Disabling the whole board blocks further taps during the 0.1 s delay and the
                    // shrink. hide turns touch back on after 1 s.
                    setTouchable(Touchable.disabled);

                    addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            hide();
                        }
                    })));
                }
            }
        });

        /** SOUND BUTTON **/
        soundButton = new SoundButton();
        soundButton.setPosition(755, 370);
        addActor(soundButton);

        /** BACHECA TOUCHLISTENER **/
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // While the board is open this listener declines every touch, including touches
                // bubbling up from children, so taps on the open board never reopen it.
                if (isShow) return false;
                else {
                    Sounds.CLICK_GLOSSY.play(0.5f);
                    clearActions();
                    // Pulses to 0.11, just above the 0.1 thumbnail scale; touchUp brings it back
                    // to 0.1.
                    addAction(Actions.scaleTo(.11f, .11f, 0.1f, Interpolation.pow2Out));
                    return true;
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                clearActions();
                addAction(Actions.scaleTo(.1f, .1f, 0.1f, Interpolation.pow2Out));

                if (x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
                    // The thumbnail hides the home screen's coccarda when it opens; hide and popup
                    // show it again when they finish.
                    HouseGame.GameScreens.homeScreen.hideCoccarda();
                    Sounds.DOOR.play(0.5f);
                    // Stays disabled until show re-enables touch once its 0.5 s grow ends.
                    setTouchable(Touchable.disabled);

                    addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Bacheca.this.show();
                        }
                    })));
                }
            }
        });

        /** ARCHIVIO **/
        archiveNode = new Group();
        // The strip starts 150 below its open spot and invisible; show slides it up by exactly
        // that 150.
        archiveNode.setPosition(RenderContext.xOffset, RenderContext.yOffset - 150);
        archiveNode.setVisible(false);
        addActor(archiveNode);

        /** ARCHIVE BACKGROUND **/
        archive = new ActorSprite(atlas.findRegion("bustina"));
        archive.setPosition(-5, -5);
        archiveNode.addActor(archive);

        /** STICKERS ARCHIVE NODE **/
        stickersArchiveNode = new Group() {
            @Override
            public void act(float delta) {
                super.act(delta);
                // An emptied archive holds the scroll until a sticker is back in it.
                if (swipe && archiveStickers.size > 0) {
                    // The speed decays by 1500 px/s each second toward zero. For example, a fling
                    // at -2000 gives velMul -1 and velocityX rises by 1500*delta each frame. After
                    // about 1.33 s the product velocityX*velMul turns negative and scrolling
                    // stops. The check reads the speed before it is decayed, so the stop comes one
                    // frame after the crossing.
                    if (velocityX * velMul < 0) {
                        swipe = false;
                        velocityX = 0;
                    } else
                        velocityX -= 1500 * velMul * delta;

                    // The strip is clamped between x 125 and 750 minus the last sticker's archive
                    // x. After the sort in updateArchive, peek is the rightmost sticker. For
                    // example, a last archive x of 2000 stops the strip at -1250, so that
                    // sticker's left edge rests at 750.
                    float x = stickersArchiveNode.getX() + velocityX * delta;

                    if (x > 125)
                        x = 125;
                    if (x < 750 - archiveStickers.peek().getArchivePos().x)
                        x = 750 - archiveStickers.peek().getArchivePos().x;

                    stickersArchiveNode.setX(x);
                }
            }
        };
        // The strip starts at x 125, which is its right scroll limit.
        stickersArchiveNode.setX(125);
        stickersArchiveNode.setHeight(125);
        archiveNode.addActor(stickersArchiveNode);

        // A capture listener sees the gesture before the stickers inside the strip do.
        stickersArchiveNode.addCaptureListener(new ActorGestureListener() {
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                super.fling(event, velocityX, velocityY, button);
                // Only flings whose current stage y is at most 125 scroll the strip.
                if (event.getStageY() > 125)
                    return;
                // Flings under 250 px/s in either direction are ignored. Faster ones are clamped
                // to ±2500, so 4000 becomes 2500.
                if (Math.abs(velocityX) > 250) {
                    if (velocityX > 2500)
                        velocityX = 2500;
                    else if (velocityX < -2500)
                        velocityX = -2500;
                    swipe = true;
                    // The parameter hides the field of the same name, so the outer instance is
                    // named explicitly.
                    Bacheca.this.velocityX = velocityX;
                    velMul = Math.signum(velocityX);
                }
            }
        });

        /** STICKERS NODE **/
        stickersNode = new Group();
        // Placed stickers ignore touches while the board is a thumbnail; show enables them and
        // hide disables them again.
        stickersNode.setTouchable(Touchable.disabled);
        addActor(stickersNode);
    }

    public void hide(){
        // The flags are set first, so the listeners refuse touches at once while the animations
        // below run.
        HouseGame.GameScreens.homeScreen.hideMenu();

        stickersNode.setTouchable(Touchable.disabled);
        isShow = false;
        setTouchable(Touchable.disabled);
        clearActions();
        // This sequence waits 0.5 s, plays the door sound, then spends 0.5 s moving back to (posX,
        // posY) and shrinking to 0.1. The second action below fires at 1 s, exactly when the
        // shrink ends, to re-enable touch and show the coccarda.
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.DOOR.play(0.5f);

            }
        }),  Actions.parallel(Actions.moveTo(posX, posY, 0.5f, Interpolation.pow2Out), Actions.scaleTo(0.1f, 0.1f, 0.5f, Interpolation.pow2Out))));
        addAction(Actions.sequence(Actions.delay(1f), Actions.touchable(Touchable.enabled), Actions.run(new Runnable() {
            @Override
            public void run() {
                HouseGame.GameScreens.homeScreen.showCoccarda();

            }
        })));

        Sounds.APPEAR.play(0.5f);

        archiveNode.clearActions();
        // The archive slides 150 back down during the board's first 0.5 s, then is hidden.
        archiveNode.addAction(Actions.sequence(Actions.moveTo(RenderContext.xOffset, RenderContext.yOffset - 150, 0.5f, Interpolation.pow2Out), Actions.hide()));

    }

    public void show(){
        HouseGame.GameScreens.homeScreen.showMenu();

        stickersNode.setTouchable(Touchable.enabled);
        isShow = true;
        // Touch stays off for the 0.5 s grow; the last action turns it back on.
        setTouchable(Touchable.disabled);
        clearActions();
        // The move and scale are separate actions, so they run in parallel over the same 0.5 s.
        addAction(Actions.moveTo(0, 0, 0.5f, Interpolation.pow2Out));
        addAction(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.pow2Out));
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.touchable(Touchable.enabled)));

        archiveNode.clearActions();
        // The start position is reset here, so the slide-in always begins 150 below even if
        // clearActions cut off hide's slide.
        archiveNode.setPosition(RenderContext.xOffset, RenderContext.yOffset - 150);
        // The archive appears and plays its sound only after the board has finished growing.
        archiveNode.addAction(Actions.sequence(Actions.delay(0.5f), Actions.show(), Actions.run(new Runnable() {
            @Override
            public void run() {
                Sounds.APPEAR.play(0.5f);

            }
        }), Actions.moveTo(RenderContext.xOffset, RenderContext.yOffset, 0.5f, Interpolation.pow2Out)));

    }

    public void init(){
        Sticker s;

        // Each id from 1 to 100 gets exactly one sticker. An owned id with a saved position goes
        // on the board; an owned id without one goes to the archive. An id not owned goes to the
        // archive with its third argument false.
        for(int i = 1; i <= 100; i++){
            if(User.stickerIds.contains(i)) {
                s = new Sticker(this, i, true);
                if(User.stickerMap.containsKey(i)) {
                    s.setPosition(User.stickerMap.get(i).x, User.stickerMap.get(i).y);
                    stickersNode.addActor(s);
                    stickers.add(s);
                } else {
                    stickersArchiveNode.addActor(s);
                    archiveStickers.add(s);
                }
            }
            else {
                s = new Sticker(this, i, false);
                archiveStickers.add(s);
                stickersArchiveNode.addActor(s);
            }
        }

        // The layout runs once, after every sticker is in the archive list.
        updateArchive();
    }

    public void popup(int id){
        Sounds.TRILL.play(0.5f);
        setTouchable(Touchable.disabled);
        // The shake is three -5/+5 swings of 0.05 s each, then a return to 0, taking 0.35 s in
        // all. Touch comes back and the coccarda is shown only after it.
        addAction(Actions.sequence(
                Actions.repeat(3, Actions.sequence(
                        Actions.rotateTo(-5, 0.05f), Actions.rotateTo(5, 0.05f))),
                Actions.rotateTo(0, 0.05f),
                Actions.touchable(Touchable.enabled),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        HouseGame.GameScreens.homeScreen.showCoccarda();
                    }
                })
        ));

        // Only an id not yet in User.stickerIds is taken from the archive, and the layout is
        // redone for each matching sticker.
        if(!User.stickerIds.contains(id)) {
            for (Sticker s : archiveStickers) {
                if (s.getId() == id) {
                    s.take();
                    updateArchive();
                }
            }
        }
    }

    /**
     * Sorts the archive, then lays it out left to right. Each x is the previous x plus the
     * previous width, and each y centres the sticker on 55. For example, widths 80 and 90 give x =
     * 0, 80, 170. An empty archive gets no width, so no fling starts on it.
     */
    public void updateArchive(){
        if (archiveStickers.size == 0) {
            stickersArchiveNode.setWidth(0);
            return;
        }
        // The order comes from Sticker's own comparison, and the positions below follow that
        // order.
        archiveStickers.sort();
        archiveStickers.get(0).setArchivePos(0, 55 - archiveStickers.get(0).getHeight()/2);

        archiveStickers.get(0).clearActions();
        // clearActions always stops the current animation. A sticker that reports being touched
        // gets its archive position but no move. A taken one moves, then fades in and becomes
        // touchable; one not taken only moves.
        if (!(archiveStickers.get(0).isTouched()))
            if (archiveStickers.get(0).isTaken()) {
                archiveStickers.get(0).addAction(Actions.sequence(Actions.moveTo(0, 55 - archiveStickers.get(0).getHeight() / 2, 0.25f, Interpolation.pow2Out)
                        , Actions.fadeIn(0.5f, Interpolation.fade)
                        , Actions.touchable(Touchable.enabled)));
            } else
                archiveStickers.get(0).addAction(Actions.moveTo(0, 55 - archiveStickers.get(0).getHeight() / 2, 0.25f, Interpolation.pow2Out));

        for (int i = 1; i < archiveStickers.size; i++) {
            Sticker before = archiveStickers.get(i-1);
            Sticker sticker = archiveStickers.get(i);
            sticker.setArchivePos(before.getArchivePos().x + before.getWidth(),55 - sticker.getHeight()/2);

            sticker.clearActions();
            if (!sticker.isTouched())
                if (sticker.isTaken()) {
                    sticker.addAction(Actions.sequence(Actions.moveTo(sticker.getArchivePos().x, sticker.getArchivePos().y, 0.25f, Interpolation.pow2Out)
                            , Actions.fadeIn(0.5f, Interpolation.fade)
                            , Actions.touchable(Touchable.enabled)));
                } else
                    sticker.addAction(Actions.moveTo(sticker.getArchivePos().x, sticker.getArchivePos().y, 0.25f, Interpolation.pow2Out));
        }

        // The width is the right edge of the last sticker. With widths 80 and 90 it is 170 + 90 =
        // 260.
        stickersArchiveNode.setWidth(archiveStickers.peek().getArchivePos().x + archiveStickers.peek().getWidth());
    }

    public void touchSticker(Sticker sticker){
        // Re-parenting into stickersNode takes the sticker out of the scrolling strip. toFront
        // draws it above the other placed stickers.
        stickersNode.addActor(sticker);
        sticker.toFront();
    }

    public void leaveSticker(Sticker sticker){
        stickersArchiveNode.addActor(sticker);
        // Re-parenting keeps the x and y values as they were, so the strip's own offset is
        // subtracted to hold the sticker's place relative to the strip.
        sticker.setPosition(sticker.getX() - stickersArchiveNode.getX(), sticker.getY() - stickersArchiveNode.getY());
    }

    public void putInBacheca(Sticker sticker){
        // Both lookups compare by identity, because false selects ==. Neither lookup changes the
        // sticker's parent group.
        archiveStickers.removeValue(sticker, false);

        if(!stickers.contains(sticker, false))
            stickers.add(sticker);

        updateArchive();
    }

    public void addInArchive(Sticker sticker){
        stickers.removeValue(sticker, false);

        // A sticker already in the archive is not added twice, and then no relayout happens.
        if(!archiveStickers.contains(sticker, false)) {
            archiveStickers.add(sticker);
            updateArchive();
        }
    }

    /**
     * The field initializers read the outer atlas, so the Bacheca constructor must set atlas
     * before it creates this button.
     */
    private class SoundButton extends ActorSprite {
        private TextureRegion on = atlas.findRegion("music_on");
        private TextureRegion off = atlas.findRegion("music_off");
        public SoundButton() {
            if(Sounds.isMute)
                setRegion(off);
            else
                setRegion(on);

            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Ignored while the board is small, as the close button is.
                    if (!isShow) return false;
                    clearActions();
                    addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f, Interpolation.pow2Out));

                    Sounds.CLICK_GLOSSY.play(0.5f);

                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Unlike the close button, a release anywhere toggles the sound, with no
                    // bounds check.
                    clearActions();
                    addAction(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.pow2Out));

                    // The mute flag is flipped first, then the music fades and the icon changes to
                    // match the new state.
                    Sounds.isMute = !Sounds.isMute;

                    if (Sounds.isMute) {
                        Sounds.fadeDown();
                        setRegion(off);
                    }
                    else {
                        Sounds.fadeUp();
                        setRegion(on);
                    }
                }
            });
        }
    }
}
