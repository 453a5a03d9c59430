/*
 * Plays the mouse cut-scene shown before the maze and after the win, in which a spot sprite and a
 * Spine mouse, both centred on the group origin, fade in one after the other. start runs the intro
 * and then hides the whole group, while end replays the fade-in with another animation and leaves
 * the group shown, so the caller must make the group visible before each call.
 */
package it.obrevo.sapientino.casa.home.soffitta.spider;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class AniMouse extends Group{
    private ActorSprite spot;
    private SpineActor mouse;

    public AniMouse(SpiderNode parent) {
        super();

        TextureAtlas atlas = parent.getAtlas();

        spot = new ActorSprite(atlas.findRegion("spot"));
        spot.setPosition(-spot.getWidth()/2, -spot.getHeight()/2);
        addActor(spot);

        mouse = new SpineActor("rooms/soffitta/spider/mouse/skeleton.atlas", "rooms/soffitta/spider/mouse/skeleton.json", 1f, false);
        mouse.setPosition(-mouse.getWidth()/2, -mouse.getHeight()/2);
        addActor(mouse);
    }

    public void start(){
        // Timeline from the call: the spot fades in over 0 to 0.5s, the mouse over 0.5 to 1s, its
        // start animation begins at 1s and the pop sounds at 2s.
        spot.getColor().a = 0;
        spot.addAction(Actions.fadeIn(.5f, Interpolation.fade));
        Sounds.FLOURISH_SMOOTH.play(.5f);

        mouse.getColor().a = 0;
        mouse.addAction(Actions.sequence(
                Actions.delay(.5f),
                Actions.fadeIn(.5f, Interpolation.fade),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mouse.setAnimation("start", false, 0);
                    }
                }),
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Sounds.POP.play(.25f);
                    }
                })
        ));

        addAction(Actions.sequence(
                Actions.delay(3f),
                Actions.fadeOut(.5f),
                Actions.visible(false)
        ));
    }

    public void end(){
        // Group alpha is reset here because start faded the whole group out.
        getColor().a = 1;
        spot.getColor().a = 0;
        spot.addAction(Actions.fadeIn(.5f, Interpolation.fade));

        mouse.getColor().a = 0;
        // Clears the bone pose left by the start animation before positive plays.
        mouse.getSkeleton().setToSetupPose();
        mouse.addAction(Actions.sequence(
                Actions.delay(.5f),
                Actions.fadeIn(.5f, Interpolation.fade),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mouse.setAnimation("positive", false, 0);
                    }
                })
        ));
    }
}
