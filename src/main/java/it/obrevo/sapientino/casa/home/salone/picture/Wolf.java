/*
 * Shows the wolf character that offers each colour and lets the player drag a paint bucket from
 * its paw onto the picture. A touch on a small area of the wolf shows the bucket, a drag moves it,
 * and a release hides it and passes the drop point, in PictureNode coordinates, to
 * PictureNode.colorPicture. Touch on that area is enabled only when an animation whose name ends
 * in "_waiting" starts, and hideColor disables it, so the player can drag only while a colour is
 * being offered. right, wrong and endGame play the matching sounds and animations, and wrong
 * offers the same colour again after a delay.
 */
package it.obrevo.sapientino.casa.home.salone.picture;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.AnimationState;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.salone.picture.PictureNode.Colors;

import java.util.Locale;

public class Wolf extends Group implements Disposable {

    private PictureNode pictureNode;

    private SpineWolf spineWolf;
    /**
     * A 90x90 touch target at (70, 110) in wolf coordinates; the bucket lives inside it, so drag
     * positions are in its space.
     */
    private Group activeArea;
    private Bucket bucket;
    private Colors currentColor;

    public Wolf(PictureNode pictureNode) {
        this.pictureNode = pictureNode;

        spineWolf = new SpineWolf();
        addActor(spineWolf);
        setSize(spineWolf.getWidth(), spineWolf.getHeight());

        activeArea = new Group();
        activeArea.setPosition(70, 110);
        activeArea.setSize(90, 90);
        addActor(activeArea);

        bucket = new Bucket();
        activeArea.addActor(bucket);
        bucket.setVisible(false);
        bucket.setTouchable(Touchable.disabled);

        activeArea.addListener(new InputListener() {

            private Vector2 coords = new Vector2();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Disables further touches and plays the idle "waiting" animation, so a second
                // grab cannot start until a colour is offered again.
                hideColor();
                Sounds.JUMP.play(0.25f);
                bucket.setVisible(true);
                bucket.setColor(currentColor);
                // The bucket is centred 30 units above the finger so it stays visible while
                // dragging.
                bucket.setPosition(x - bucket.getWidth() / 2, y - bucket.getHeight() / 2 + 30);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                bucket.setPosition(x - bucket.getWidth() / 2, y - bucket.getHeight() / 2 + 30);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                bucket.setVisible(false);
                // The same 30-unit lift used for drawing the bucket is added here, so the drop
                // lands where the bucket appears.
                coords.set(x, 30 + y);
                activeArea.localToAscendantCoordinates(pictureNode, coords);
                pictureNode.colorPicture(coords.x, coords.y);
            }
        });

        // Disables the touch area from the start; it opens only once the first "color_waiting"
        // animation starts.
        hideColor();
    }

    public void init() {
        spineWolf.think();
    }

    /**
     * Remembers the colour for the bucket and for a re-offer after a wrong drop, and plays the
     * appear sound 0.5 s later.
     */
    public void showColor(Colors color) {
        currentColor = color;
        spineWolf.showColor(color);
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.APPEAR.play(0.5f);
                    }
                })
                )
        );
    }

    private void showColor() {
        showColor(currentColor);
    }

    public void hideColor() {
        activeArea.setTouchable(Touchable.disabled);
        spineWolf.hideColor();
    }

    public void right() {
        Sounds.SUCCESS_MAGIC.play(0.5f);
        spineWolf.positive();
    }

    /**
     * After the 1.5 s negative reaction, the remembered colour is offered again, which replays
     * "color_waiting" and re-enables touch.
     */
    public void wrong() {
        Sounds.LOSE_MELODIC.play(0.5f);
        spineWolf.negative();
        addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                showColor();
            }
        })));
    }

    public void endGame() {
        Sounds.SUCCESS_MAGIC.play(0.5f);
        Sounds.SUCCESS_ORCHESTRAL.play(0.5f);
        Sounds.fadeDown();
        spineWolf.end();
    }

    @Override
    public void dispose() {
        spineWolf.dispose();
    }

    private class Bucket extends ActorSprite {

        private ObjectMap<Colors, TextureRegion> bucketMap;

        public Bucket() {
            TextureAtlas atlas = pictureNode.getAtlas();
            bucketMap = new ObjectMap<Colors, TextureRegion>();
            for (Colors color : Colors.values())
                bucketMap.put(color, atlas.findRegion(color.toString().toLowerCase(Locale.US) + "_bucket"));
        }

        /**
         * Overloads Actor.setColor with the enum version; it swaps the image to "<colour>_bucket"
         * instead of tinting.
         */
        public void setColor(Colors color) {
            setRegion(bucketMap.get(color));
        }
    }

    private class SpineWolf extends it.obrevo.sapientino.casa.home.characters.Wolf {

        public SpineWolf() {
            super(0.5f);
            aniState.addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void start(AnimationState.TrackEntry entry) {
                    super.start(entry);
                    // The name checked is that of the track's current animation, so touch opens
                    // when "color_waiting" starts, but not for "waiting".
                    if (aniState.getCurrent(entry.getTrackIndex()).getAnimation().getName().endsWith("_waiting"))
                        activeArea.setTouchable(Touchable.enabled);
                }
            });
        }

        public void showColor(final Colors color) {
            addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The paint pot in the "object" slot changes 0.5 s after the call, for
                        // example to "red_paint" for RED.
                        skeleton.setAttachment("object", color.toString().toLowerCase(Locale.US) + "_paint");
                    }
                })
            ));
            // "color" plays once, then "color_waiting" loops; the start of that looping animation
            // is what enables dragging.
            aniState.setAnimation(0, "color", false);
            aniState.addAnimation(0, "color_waiting", true, 0);
        }

        public void hideColor() {
            aniState.setAnimation(0, "waiting", false);
        }
    }
}
