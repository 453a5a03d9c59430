/*
 * Makes a draggable clothing piece for the dressing game, one for each weather and kind, drawn
 * from the atlas region named after both. Touching it brings it in front of its siblings, enlarges
 * it and centers it under the finger. Dropping it asks DressNode.checkDress whether it landed on
 * the wolf. A hit disables the piece and fades it out. A miss sends it back to the home spot
 * stored by init. backToPlace also uses that spot when the wolf later swaps the piece for another
 * of the same kind.
 */
package it.obrevo.sapientino.casa.home.camera.dress;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Dress extends ActorSprite {

    /**
     * Home position, set by init and restored by backToPlace. Until init runs, both are 0, so
     * backToPlace would move the piece to the origin.
     */
    private float posX, posY;

    public enum Kind {HAT, SHOES, TOP, PANT, THING}

    private DressNode dressNode;
    private DressNode.Weather weather;
    private Kind kind;

    public Dress(DressNode node, DressNode.Weather weather, Kind kind) {
        this.dressNode = node;
        this.weather = weather;
        this.kind = kind;
        TextureAtlas atlas = node.getAtlas();
        // The region name is the lowercase weather, an underscore and the lowercase kind; for
        // example, SNOW and TOP give "snow_top". Locale.US keeps the lowercasing independent of
        // the device language.
        TextureRegion region = atlas.findRegion(weather.toString().toLowerCase(Locale.US) + "_" + kind.toString().toLowerCase(Locale.US));
        setRegion(region);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Sounds.JUMP.play(0.25f);
                toFront();
                clearActions();
                addAction(Actions.scaleTo(1.25f, 1.25f, 0.5f, Interpolation.swingOut));
                // x and y are local to the piece, so adding them to its position and subtracting
                // half its size centers it on the finger, raised by 10 units. touchDragged repeats
                // the same step. Returning true makes this listener receive the drag and the
                // release.
                setPosition(getX() + x - getWidth() / 2f, getY() + y - getHeight() / 2f + 10);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                setPosition(getX() + x - getWidth() / 2f, getY() + y - getHeight() / 2f + 10);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The release point in stage coordinates is tested against the wolf's bounds. On a
                // hit, checkDress has already dressed the wolf, so only the sound and the fade
                // remain.
                if (Dress.this.dressNode.checkDress(Dress.this, event.getStageX(), event.getStageY())) {
                    Sounds.SUCCESS_GLOSSY.play(0.5f);
                    setTouchable(Touchable.disabled);
                    addAction(Actions.fadeOut(0.5f, Interpolation.fade));
                } else {
                    Sounds.LOSE_MELODIC.play(0.5f);
                    backToPlace();
                }
            }
        });
    }

    public void init(float x, float y) {
        posX = x;
        posY = y;
        setPosition(x, y);
    }

    public void backToPlace() {
        setTouchable(Touchable.enabled);
        // Re-enabling touch and restoring full alpha undo the disable and fade applied on a
        // successful drop, which lets a piece the wolf swaps out come back usable. clearActions
        // drops any still-running fade or scale.
        getColor().a = 1f;
        clearActions();
        addAction(Actions.moveTo(posX, posY, 0.5f, Interpolation.pow2Out));
        addAction(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.pow2Out));
    }

    public Kind getKind() {
        return kind;
    }

    public DressNode.Weather getWeather() {
        return weather;
    }
}
