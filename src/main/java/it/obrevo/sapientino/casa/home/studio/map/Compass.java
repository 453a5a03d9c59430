/*
 * A tappable map marker built from one Tiled map object. Its rotation and position come from the
 * object's "rot", "x" and "y" properties, and its name and "destination" property tie it to a path
 * animation and a node. A tap spins it and moves the owning MapNode to the destination node at
 * once. After the spin and a short pause it plays the path animation named after the compass. show
 * and hide pop it in and out.
 */
package it.obrevo.sapientino.casa.home.studio.map;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

public class Compass extends ActorSprite {

    private MapNode mapNode;
    private String name;
    private String destination;

    public Compass(MapNode mapNode, MapObject mapObject) {

        this.mapNode = mapNode;
        this.name = mapObject.getName();
        this.destination = mapObject.getProperties().get("destination", String.class);

        setRegion(mapNode.getAtlas().findRegion("compass"));
        // "rot" is read as a string and parsed, so a missing or non-numeric value throws here,
        // while x and y are read directly as Float.
        setRotation(Float.parseFloat(mapObject.getProperties().get("rot", String.class)));
        setPosition(mapObject.getProperties().get("x", Float.class), mapObject.getProperties().get("y", Float.class));

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                Sounds.SUCCESS_GLOSSY.play(0.5f);

                // Removes the endless pulse started by show before the spin is queued.
                clearActions();
                addAction(Actions.sequence(
                        Actions.rotateBy(1080, 0.5f, Interpolation.pow2Out),
                        Actions.delay(0.25f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Compass.this.mapNode.drawPath(Compass.this.name);
                            }
                        })
                ));

                // This runs at once, not after the spin; setCurrentNode disables input on the
                // MapNode and hides the old node's compasses, this one included, 0.5 s later.
                Compass.this.mapNode.setCurrentNode(destination);

                return true;
            }
        });
    }

    public void show() {
        setVisible(true);
        // The marker grows from scale 0 and becomes touchable only once it reaches full size; the
        // pulse then repeats until clearActions.
        setScale(0);
        Sounds.POP.play(0.25f);
        clearActions();
        addAction(Actions.sequence(

                Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut),
                Actions.touchable(Touchable.enabled),
                Actions.forever(Actions.sequence(
                        Actions.scaleTo(0.9f, 0.9f, 0.3f),
                        Actions.scaleTo(1f, 1f, 0.3f)
                ))

        ));
    }

    public void hide() {
        addAction(Actions.sequence(
                Actions.scaleTo(0, 0, 0.25f, Interpolation.swingIn),
                Actions.visible(false)
        ));
    }
}
