/*
 * A popup sprite drawn from the atlas region named by id. Every popup except "positive" closes on
 * a tap, which also hands control back to the MapNode.
 */
package it.obrevo.sapientino.casa.home.studio.map;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;

public class Popup extends ActorSprite {

    private MapNode mapNode;

    public Popup(MapNode mapNode, String id) {

        this.mapNode = mapNode;
        setRegion(mapNode.getAtlas().findRegion(id));

        if (!id.equals("positive")) {

            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    Popup.this.hide();
                    // Returning false means this listener asks for no further events of this
                    // touch.
                    return false;
                }
            });
        }
    }

    public void hide() {

        // The MapNode restores input and schedules the restart first. The popup then slides back
        // up 455 to y 600 and is removed from the group, so showPopup can add it again later.
        mapNode.hidePopup();

        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(
                Actions.moveBy(0, 455, 0.5f, Interpolation.pow2Out),
                Actions.touchable(Touchable.enabled),
                Actions.removeActor()
        ));
    }

}
