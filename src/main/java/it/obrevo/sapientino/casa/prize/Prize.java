/*
 * Presents a hand holding three shuffled figurines, each showing the sticker for one of the three
 * given ids. Tapping a figurine calls take, which slides the whole Prize off screen and removes
 * it. The chosen figurine is moved into RenderContext.menuNode at the same stage spot, flown to
 * the centre and opened, and its sticker rises, shakes and shrinks away. end then reports the id
 * to the home screen through hidePrize and fades the figurine out.
 */
package it.obrevo.sapientino.casa.prize;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.HouseGame;
import it.obrevo.sapientino.casa.Sounds;

public class Prize extends Group {

    private TextureAtlas atlas;
    private ActorSprite hand;
    private Array<Figurine> figurines;

    /**
     * stickerIds must hold at least three entries, because indexes 0 to 2 are read.
     */
    public Prize(IntArray stickerIds) {
        atlas = RenderContext.assetManager.get("prize/pack.atlas", TextureAtlas.class);

        hand = new ActorSprite(atlas.findRegion("hand"));
        addActor(hand);

        figurines = new Array<Figurine>();
        figurines.add(new Figurine("elephant", stickerIds.get(0)));
        figurines.add(new Figurine("stag", stickerIds.get(1)));
        figurines.add(new Figurine("rabbit", stickerIds.get(2)));
        // Shuffling changes only which skin sits in which slot; each skin keeps the sticker id it
        // was given.
        figurines.shuffle();

        for (int i = 0; i < 3; i++) {
            Figurine figurine = figurines.get(i);
            // The three slots form a fan at x -15, 75 and 165 with rotations 30, 0 and -30, and
            // the middle one is raised by 25.
            figurine.setPosition(i * 90 - 15, 370);
            addActor(figurine);

            figurine.setRotation(30 - i * 30);

            if (i == 1)
                figurine.setY(figurine.getY() + 25);
        }
    }

    public void hide() {
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.moveTo(325, -700, 1, Interpolation.pow2In), Actions.removeActor()));
    }

    private class Figurine extends Group {

        private int id;
        private SpineActor figurine;
        private ActorSprite sticker;

        public Figurine(String skin, int id) {
            this.id = id;

            figurine = new SpineActor("prize/figurine/skeleton.atlas", "prize/figurine/skeleton.json", 1.f, false);
            figurine.getSkeleton().setSkin(skin);
            addActor(figurine);

            sticker = new ActorSprite(atlas.findRegion("sticker" + id));
            // The sticker is centred on the figurine, 5 lower. toBack draws it behind the
            // figurine's skeleton.
            sticker.setPosition(figurine.getWidth() / 2 - sticker.getWidth() / 2, figurine.getHeight() / 2 - sticker.getHeight() / 2 - 5);
            addActor(sticker);
            sticker.toBack();

            setSize(figurine.getWidth(), figurine.getHeight());
            setOrigin(getWidth() / 2, getHeight() / 2);

            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the first pointer can press a figurine.
                    if (pointer > 0) return false;
                    else {
                        Sounds.CLICK_GLOSSY.play(0.5f);
                        clearActions();
                        addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.pow2Out));
                        return true;
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    clearActions();
                    addAction(Actions.scaleTo(1f, 1f, 0.1f, Interpolation.pow2Out));

                    // x and y are local to the figurine, so only a release inside its bounds takes
                    // it.
                    if (x > 0 && x < getWidth() && y > 0 && y < getHeight()) {
                        take();
                    }
                }
            });
        }

        public void take() {
            setTouchable(Touchable.disabled);
            hide();

            // The position is converted to stage coordinates before re-parenting. The figurine
            // then no longer moves with the Prize as it slides away and is removed.
            Vector2 pos = new Vector2(getX(), getY());
            getParent().localToStageCoordinates(pos);
            setPosition(pos.x, pos.y);
            RenderContext.menuNode.addActor(this);

            // The figurine's centre lands at (480, 275) and the open animation plays. After 0.5 s,
            // Actions.addAction hands a second sequence to the sticker actor. The sticker rises
            // 125, shakes, then flies toward (450, 305) less the render offsets while scaling to 0
            // and fading. Only that sticker sequence calls end.
            addAction(Actions.sequence(Actions.moveTo(480 - getWidth() / 2, 275 - getHeight() / 2, 0.5f, Interpolation.pow2Out),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            figurine.setAnimation("open", false, 0);
                            Sounds.ZIP.play(0.5f);
                        }
                    }),
                    Actions.delay(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            Sounds.SUCCESS_GLOSSY.play(0.5f);
                        }
                    }),
                    Actions.addAction(Actions.sequence(Actions.moveBy(0, 125, 1, Interpolation.swingOut),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    Sounds.TRILL.play(0.25f);
                                }
                            }),
                            Actions.repeat(3, Actions.sequence(Actions.rotateTo(-5, 0.05f), Actions.rotateTo(5, 0.05f))),
                            Actions.rotateTo(0, 0.05f),
                            Actions.delay(0.5f),
                            Actions.parallel(Actions.moveTo(450 - RenderContext.xOffset, 305 - RenderContext.yOffset, 0.5f, Interpolation.exp5Out)
                                    , Actions.scaleTo(0, 0, 1, Interpolation.pow2)
                                    , Actions.fadeOut(1, Interpolation.fade)),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    end();
                                }
                            })

                    ), sticker)));
            // Added separately, this rotation runs alongside the move and straightens the fanned
            // figurine over the same 0.5 s.
            addAction(Actions.rotateTo(0, 0.5f, Interpolation.pow2Out));
        }

        public void end() {
            HouseGame.GameScreens.homeScreen.hidePrize(id);

            addAction(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.fade), Actions.removeActor()));
        }
    }
}
