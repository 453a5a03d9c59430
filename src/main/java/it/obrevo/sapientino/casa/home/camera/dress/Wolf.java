/*
 * Animates the wolf that the player dresses, as a Spine skeleton whose slot attachments are
 * swapped to show each worn piece. A drop reaches putDress, which first records the piece under
 * its kind, sending any previous piece of that kind back to its spot. It then plays a happy or sad
 * reaction, depending on whether the piece matches the target weather, and shows the piece on the
 * skeleton. After each match, checkEnd tests whether every kind is worn in the target weather and,
 * if so, tells DressNode to finish. Touching the wolf, or the node's start sequence, shows a
 * balloon with the target weather's picture.
 */
package it.obrevo.sapientino.casa.home.camera.dress;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

public class Wolf extends SpineActor {

    private DressNode.Weather weather;
    private DressNode dressNode;
    /**
     * The piece currently worn for each kind. It holds at most one per kind, so its size reaches 5
     * only when every kind is worn.
     */
    private ObjectMap<Dress.Kind, Dress> dressMap;

    public Wolf(DressNode dressNode, DressNode.Weather weather) {
        super("rooms/camera/dress/wolf/skeleton.atlas", "rooms/camera/dress/wolf/skeleton.json", 1.0f, false);
        this.weather = weather;
        this.dressNode = dressNode;
        dressMap = new ObjectMap<Dress.Kind, Dress>();
        // 0.25 s crossfades between the idle "loop" and each of the balloon and reaction
        // animations.
        aniState.getData().setMix("loop", "balloon", 0.25f);
        aniState.getData().setMix("balloon", "loop", 0.25f);
        aniState.getData().setMix("loop", "positive", 0.25f);
        aniState.getData().setMix("positive", "loop", 0.25f);
        aniState.getData().setMix("loop", "pos", 0.25f);
        aniState.getData().setMix("pos", "loop", 0.25f);
        aniState.getData().setMix("loop", "negative", 0.25f);
        aniState.getData().setMix("negative", "loop", 0.25f);

        setAnimation("loop", true, 0);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                showBalloon();
                // Returning false leaves the touch unhandled, so this listener gets no drag or
                // release for it.
                return false;
            }
        });
    }

    public void showBalloon() {
        Sounds.FLOURISH.play(0.25f);
        setAnimation("balloon", false, 0);
        addAnimation("loop", true, 0, 2.5f);
        // The picture slot is emptied first and filled 0.15 s later with the target weather's
        // picture, for example "sun_pic". clearActions cancels a pending fill from an earlier
        // call.
        skeleton.setAttachment("night_pic", null);
        clearActions();
        addAction(Actions.sequence(
                Actions.delay(0.15f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        skeleton.setAttachment("night_pic", weather.toString().toLowerCase(Locale.US) + "_pic");
                    }
                })
        ));
    }

    public void putDress(Dress dress) {
        // switchDress runs before the reaction so that checkEnd, called from positive, already
        // counts this piece.
        switchDress(dress);
        if (dress.getWeather() == weather) {
            positive();
        } else {
            negative();
        }

        // Each put method swaps skeleton attachments by slot name. Attachment names are the
        // lowercase weather followed by a part suffix; for example, a RAIN hat becomes "rain_hat".
        switch (dress.getKind()) {
            case HAT:
                putHat(dress);
                break;
            case SHOES:
                putShoes(dress);
                break;
            case TOP:
                putTop(dress);
                break;
            case PANT:
                putPant(dress);
                break;
            case THING:
                putThing(dress);
                break;
        }
    }

    private void putHat(Dress hat) {
        skeleton.setAttachment("night_hat", hat.getWeather().toString().toLowerCase(Locale.US) + "_hat");
    }

    /**
     * SEA tops leave both arms bare, SUN tops dress only the upper arms, and the other weathers
     * dress all four arm parts. Every branch sets all four slots, so parts of a previous top are
     * always replaced.
     */
    private void putTop(Dress top) {
        skeleton.setAttachment("naked_body", top.getWeather().toString().toLowerCase(Locale.US) + "_body");
        if (top.getWeather() == DressNode.Weather.SEA) {
            skeleton.setAttachment("naked_l_upper_arm", "naked_l_upper_arm");
            skeleton.setAttachment("naked_r_upper_arm", "naked_r_upper_arm");
            skeleton.setAttachment("naked_l_lower_arm", "naked_l_lower_arm");
            skeleton.setAttachment("naked_r_lower_arm", "naked_r_lower_arm");
        } else if (top.getWeather() == DressNode.Weather.SUN) {
            skeleton.setAttachment("naked_l_upper_arm", top.getWeather().toString().toLowerCase(Locale.US) + "_l_upper_arm");
            skeleton.setAttachment("naked_r_upper_arm", top.getWeather().toString().toLowerCase(Locale.US) + "_r_upper_arm");
            skeleton.setAttachment("naked_l_lower_arm", "naked_l_lower_arm");
            skeleton.setAttachment("naked_r_lower_arm", "naked_r_lower_arm");
        } else {
            skeleton.setAttachment("naked_l_upper_arm", top.getWeather().toString().toLowerCase(Locale.US) + "_l_upper_arm");
            skeleton.setAttachment("naked_r_upper_arm", top.getWeather().toString().toLowerCase(Locale.US) + "_r_upper_arm");
            skeleton.setAttachment("naked_l_lower_arm", top.getWeather().toString().toLowerCase(Locale.US) + "_l_lower_arm");
            skeleton.setAttachment("naked_r_lower_arm", top.getWeather().toString().toLowerCase(Locale.US) + "_r_lower_arm");
        }
    }

    private void putPant(Dress pant) {
        skeleton.setAttachment("naked_ass", pant.getWeather().toString().toLowerCase(Locale.US) + "_ass");
        // A SNOW pant shows its upper legs through the body slot, and only while no top is worn.
        // Putting on any pant first resets that slot to the bare body, and a SNOW pant changes it
        // only while the body is still bare, so a worn top stays visible.
        if (skeleton.findSlot("naked_body").getAttachment().getName().equals("snow_upper_legs")) {
            skeleton.setAttachment("naked_body", "naked_body");
        }
        // SEA pants leave the legs bare. Other weathers get "<weather>_l_leg" and
        // "<weather>_r_leg".
        if (pant.getWeather() == DressNode.Weather.SEA) {
            skeleton.setAttachment("naked_l_leg", "naked_l_leg");
            skeleton.setAttachment("naked_r_leg", "naked_r_leg");
        } else {
            skeleton.setAttachment("naked_l_leg", pant.getWeather().toString().toLowerCase(Locale.US) + "_l_leg");
            skeleton.setAttachment("naked_r_leg", pant.getWeather().toString().toLowerCase(Locale.US) + "_r_leg");
            if (pant.getWeather() == DressNode.Weather.SNOW && skeleton.findSlot("naked_body").getAttachment().getName().equals("naked_body")) {
                skeleton.setAttachment("naked_body", "snow_upper_legs");
            }
        }
    }

    private void putShoes(Dress shoes) {
        skeleton.setAttachment("r_shoes", shoes.getWeather().toString().toLowerCase(Locale.US) + "_r_shoes");
        skeleton.setAttachment("l_shoes", shoes.getWeather().toString().toLowerCase(Locale.US) + "_l_shoes");
    }

    private void putThing(Dress thing) {
        // All four thing slots are cleared before one is filled, so swapping a thing never leaves
        // the old one drawn. SNOW uses two slots, SUN and SEA each use their own, and NIGHT and
        // RAIN share the "thing" slot.
        skeleton.setAttachment("thing", null);
        skeleton.setAttachment("snow_r_thing", null);
        skeleton.setAttachment("sun_thing", null);
        skeleton.setAttachment("sea_thing", null);
        if (thing.getWeather() == DressNode.Weather.SNOW) {
            skeleton.setAttachment("thing", "snow_l_thing");
            skeleton.setAttachment("snow_r_thing", "snow_r_thing");
        } else if (thing.getWeather() == DressNode.Weather.SUN) {
            skeleton.setAttachment("sun_thing", "sun_thing");
        } else if (thing.getWeather() == DressNode.Weather.SEA) {
            skeleton.setAttachment("sea_thing", "sea_thing");
        } else {
            skeleton.setAttachment("thing", thing.getWeather().toString().toLowerCase(Locale.US) + "_thing");
        }
    }

    /**
     * A worn piece of the same kind is sent back with backToPlace, which also makes it visible and
     * touchable again.
     */
    private void switchDress(Dress dress) {
        Dress.Kind kind = dress.getKind();
        if (dressMap.containsKey(kind)) {
            dressMap.get(kind).backToPlace();
        }

        dressMap.put(kind, dress);
    }

    private void checkEnd() {
        // Ends the game only when all five kinds are worn and each is in the target weather; any
        // mismatched piece just returns.
        if (dressMap.size == Dress.Kind.values().length) {
            for (Dress dress : dressMap.values()) {
                if (dress.getWeather() != weather)
                    return;
            }
            dressNode.end();
            // This is set after positive's own call, so the looping "positive" replaces the
            // one-shot "pos" on track 0.
            setAnimation("positive", true, 0);
        }
    }

    public void positive() {
        Sounds.HAPPY.play(0.5f);
        setAnimation("pos", false, 0);
        addAnimation("loop", true, 0, 1f);
        // Touch is off for 1 s while the reaction plays. negative repeats the same pattern but
        // never checks for the end.
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.touchable(Touchable.enabled)
        ));
        checkEnd();
    }

    public void negative() {
        Sounds.SAD.play(0.5f);
        setAnimation("negative", false, 0);
        addAnimation("loop", true, 0, 1f);
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.touchable(Touchable.enabled)
        ));
    }
}
