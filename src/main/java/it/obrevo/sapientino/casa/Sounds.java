/*
 * Static audio registry built on RenderContext's shared AssetManager. load queues one music track
 * and the sound effects, and init, which needs that queue finished, fetches them into public
 * static fields and sets isInit. Callers play the effects; this class itself only drives the
 * music. fadeUp and fadeDown set a direction flag, and update, called each frame by HouseGame once
 * isInit is true, moves the music volume between 0 and MAX_VOLUME and stops playback once it falls
 * below zero. The required order is load, finished asset loading, init, then fades and updates.
 */
package it.obrevo.sapientino.casa;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import it.jaldator.utils.RenderContext;

public class Sounds {

    /**
     * Read by HouseGame.render to gate update; it is set at the start of init, before MUSIC is
     * assigned.
     */
    public static boolean isInit = false;
    /**
     * Ceiling for the music volume; at the fade rate of 0.5 per second, a fade from 0 reaches it
     * in 0.4 seconds.
     */
    private static final float MAX_VOLUME = 0.2f;

    /**
     * Loops and starts at volume 0 after init; only update changes its volume in this class.
     */
    public static Music MUSIC;

    /**
     * Every effect field stays null until init assigns it from the asset manager.
     */
    public static Sound APPEAR;
    public static Sound SUCCESS;
    public static Sound JUMP;
    public static Sound CLICK_GLOSSY;
    public static Sound GLOSSY;
    public static Sound POP;
    public static Sound SWITCH;
    public static Sound ZIP;
    public static Sound SUCCESS_GLOSSY;
    public static Sound BUTTON;
    public static Sound HARP;
    public static Sound DWEEP;
    public static Sound WATER;
    public static Sound LIQUID;
    public static Sound STEP;
    public static Sound FLOURISH;
    public static Sound MAGIC;
    public static Sound FLOURISH_SMOOTH;
    public static Sound LOSE_MELODIC;
    public static Sound SUCCESS_MAGIC;
    public static Sound WHOOSH;
    public static Sound TRILL;
    public static Sound WATERFALL;
    public static Sound LOSE_01;
    public static Sound LOSE_02;
    public static Sound HIT;
    public static Sound DOOR;
    public static Sound COUNTER;
    public static Sound SUCCESS_ORCHESTRAL;
    public static Sound FLOURISH_ALERT;
    public static Sound SAD;
    public static Sound HAPPY;
    public static Sound THINK;
    public static Sound LOSE_03;
    public static Sound SUCCESS_PLAYFUL;
    public static Sound DOOR_CLOSE;
    public static Sound SPLASH;
    public static Sound SUCCESS_LIGHT;
    public static Sound HAPPY_GIRL;
    public static Sound TOOTHBRUSH;
    public static Sound BOING;
    public static Sound SAD_GIRL;
    public static Sound HAPPY_STAG;
    public static Sound HAPPY_ELEFANT;
    public static Sound BLINGER;
    public static Sound WHOOSH_01;
    public static Sound SQUEAK;

    /**
     * fadeUp and fadeDown each set one flag and clear the other, and update clears a flag when its
     * limit is reached, so the two flags are not both set through these methods.
     */
    public static boolean isFadingUp = false;
    public static boolean isFadingDown = false;
    /**
     * Scratch value that update reloads from MUSIC on every call, so MUSIC's own volume is the
     * real fade state.
     */
    private static float volume;
    /**
     * Read only by fadeUp, which does nothing while it is true; it does not stop or lower music
     * that is already playing.
     */
    public static boolean isMute = false;

    /**
     * Set by load, so init only works after load has run.
     */
    private static AssetManager assetManager;

    /**
     * Only queues the files; AssetManager loads them afterwards, and each path here must match the
     * one init fetches, character for character.
     */
    public static void load() {
        assetManager = RenderContext.assetManager;
        assetManager.load("music/music_short.mp3", Music.class);
        assetManager.load("sfx/minmax06_up.mp3", Sound.class);
        assetManager.load("sfx/success_elegant_15.mp3", Sound.class);
        assetManager.load("sfx/classic_video_game_character_jump_03.mp3", Sound.class);
        assetManager.load("sfx/glossy_click_25.mp3", Sound.class);
        assetManager.load("sfx/glossy_interface_54.mp3", Sound.class);
        assetManager.load("sfx/pop6a.mp3", Sound.class);
        assetManager.load("sfx/click_organic_nav_06.mp3", Sound.class);
        assetManager.load("sfx/zipper_suitcase_02.mp3", Sound.class);
        assetManager.load("sfx/glossy_success_14.mp3", Sound.class);
        assetManager.load("sfx/smoothbutton1.mp3", Sound.class);
        assetManager.load("sfx/harp_flourish_01.mp3", Sound.class);
        assetManager.load("sfx/dweep04.mp3", Sound.class);
        assetManager.load("sfx/pour_glass02.mp3", Sound.class);
        assetManager.load("sfx/liquid_fill_pour_thick_glug_01.mp3", Sound.class);
        assetManager.load("sfx/footstep_single_snow_boot_land_01_var06.mp3", Sound.class);
        assetManager.load("sfx/genie_flourish_05.mp3", Sound.class);
        assetManager.load("sfx/magical_sweep_14.mp3", Sound.class);
        assetManager.load("sfx/smooth_flourish_03.mp3", Sound.class);
        assetManager.load("sfx/melodic_lose_01.mp3", Sound.class);
        assetManager.load("sfx/magical_sweep_11.mp3", Sound.class);
        assetManager.load("sfx/smoke_whoosh_08.mp3", Sound.class);
        assetManager.load("sfx/click_timpano.mp3", Sound.class);
        assetManager.load("sfx/waterfall_10_05.mp3", Sound.class);
        assetManager.load("sfx/game_show_lose_04.mp3", Sound.class);
        assetManager.load("sfx/game_show_lose_06.mp3", Sound.class);
        assetManager.load("sfx/dart_hit_04.mp3", Sound.class);
        assetManager.load("sfx/whoosh13.mp3", Sound.class);
        assetManager.load("sfx/door_wood_front_door_squeak_11.mp3", Sound.class);
        assetManager.load("sfx/score_counter_17.mp3", Sound.class);
        assetManager.load("sfx/success_light_15.mp3", Sound.class);
        assetManager.load("sfx/orchestral_transition_positive_stinger_06.mp3", Sound.class);
        assetManager.load("sfx/magic_alert_10.mp3", Sound.class);
        assetManager.load("sfx/cartoon_emote_generic_sad_01.mp3", Sound.class);
        assetManager.load("sfx/cartoon_emote_generic_happy_01.mp3", Sound.class);
        assetManager.load("sfx/cartoon_emote_generic_monotone_02.mp3", Sound.class);
        assetManager.load("sfx/horn_lose_04.mp3", Sound.class);
        assetManager.load("sfx/success_playful_22.mp3", Sound.class);
        assetManager.load("sfx/shed_door04_close.mp3", Sound.class);
        assetManager.load("sfx/splash_object_14.mp3", Sound.class);
        assetManager.load("sfx/fairy_01_emote_43.mp3", Sound.class);
        assetManager.load("sfx/toothbrush_manual_01_30.mp3", Sound.class);
        assetManager.load("sfx/bounce_boing_35.mp3", Sound.class);
        assetManager.load("sfx/fairy_01_emote_20.mp3", Sound.class);
        assetManager.load("sfx/cartoon_emote_cudly_happy_01.mp3", Sound.class);
        assetManager.load("sfx/cartoon_emote_curmudgeon_happy_06.mp3", Sound.class);
        assetManager.load("sfx/blinger04.mp3", Sound.class);
        assetManager.load("sfx/rusty_sputter_squeak_a_08.mp3", Sound.class);
    }

    /**
     * AssetManager.get throws for an asset that has not finished loading, so this must wait until
     * the queue started by load is complete.
     */
    public static void init() {

        isInit = true;

        MUSIC = assetManager.get("music/music_short.mp3", Music.class);
        // Starting at zero makes the first fadeUp rise from silence.
        MUSIC.setVolume(0);
        MUSIC.setLooping(true);
        APPEAR = assetManager.get("sfx/minmax06_up.mp3", Sound.class);
        SUCCESS = assetManager.get("sfx/success_elegant_15.mp3", Sound.class);
        SUCCESS_LIGHT = assetManager.get("sfx/success_light_15.mp3", Sound.class);
        JUMP = assetManager.get("sfx/classic_video_game_character_jump_03.mp3", Sound.class);
        CLICK_GLOSSY = assetManager.get("sfx/glossy_click_25.mp3", Sound.class);
        GLOSSY = assetManager.get("sfx/glossy_interface_54.mp3", Sound.class);
        POP = assetManager.get("sfx/pop6a.mp3", Sound.class);
        SWITCH = assetManager.get("sfx/click_organic_nav_06.mp3", Sound.class);
        ZIP = assetManager.get("sfx/zipper_suitcase_02.mp3", Sound.class);
        SUCCESS_GLOSSY = assetManager.get("sfx/glossy_success_14.mp3", Sound.class);
        BUTTON = assetManager.get("sfx/smoothbutton1.mp3", Sound.class);
        HARP = assetManager.get("sfx/harp_flourish_01.mp3", Sound.class);
        DWEEP = assetManager.get("sfx/dweep04.mp3", Sound.class);
        WATER = assetManager.get("sfx/pour_glass02.mp3", Sound.class);
        LIQUID = assetManager.get("sfx/liquid_fill_pour_thick_glug_01.mp3", Sound.class);
        STEP = assetManager.get("sfx/footstep_single_snow_boot_land_01_var06.mp3", Sound.class);
        FLOURISH = assetManager.get("sfx/genie_flourish_05.mp3", Sound.class);
        MAGIC = assetManager.get("sfx/magical_sweep_14.mp3", Sound.class);
        FLOURISH_SMOOTH = assetManager.get("sfx/smooth_flourish_03.mp3", Sound.class);
        LOSE_MELODIC = assetManager.get("sfx/melodic_lose_01.mp3", Sound.class);
        SUCCESS_MAGIC = assetManager.get("sfx/magical_sweep_11.mp3", Sound.class);
        WHOOSH = assetManager.get("sfx/smoke_whoosh_08.mp3", Sound.class);
        WHOOSH_01 = assetManager.get("sfx/whoosh13.mp3", Sound.class);
        TRILL = assetManager.get("sfx/click_timpano.mp3", Sound.class);
        WATERFALL = assetManager.get("sfx/waterfall_10_05.mp3", Sound.class);
        LOSE_01 = assetManager.get("sfx/game_show_lose_04.mp3", Sound.class);
        LOSE_02 = assetManager.get("sfx/game_show_lose_06.mp3", Sound.class);
        HIT = assetManager.get("sfx/dart_hit_04.mp3", Sound.class);
        DOOR = assetManager.get("sfx/door_wood_front_door_squeak_11.mp3", Sound.class);
        COUNTER = assetManager.get("sfx/score_counter_17.mp3", Sound.class);
        SUCCESS_ORCHESTRAL = assetManager.get("sfx/orchestral_transition_positive_stinger_06.mp3", Sound.class);
        FLOURISH_ALERT = assetManager.get("sfx/magic_alert_10.mp3", Sound.class);
        SAD = assetManager.get("sfx/cartoon_emote_generic_sad_01.mp3", Sound.class);
        HAPPY = assetManager.get("sfx/cartoon_emote_generic_happy_01.mp3", Sound.class);
        THINK = assetManager.get("sfx/cartoon_emote_generic_monotone_02.mp3", Sound.class);
        LOSE_03 = assetManager.get("sfx/horn_lose_04.mp3", Sound.class);
        SUCCESS_PLAYFUL = assetManager.get("sfx/success_playful_22.mp3", Sound.class);
        DOOR_CLOSE = assetManager.get("sfx/shed_door04_close.mp3", Sound.class);
        SPLASH = assetManager.get("sfx/splash_object_14.mp3", Sound.class);
        HAPPY_GIRL = assetManager.get("sfx/fairy_01_emote_43.mp3", Sound.class);
        TOOTHBRUSH = assetManager.get("sfx/toothbrush_manual_01_30.mp3", Sound.class);
        BOING = assetManager.get("sfx/bounce_boing_35.mp3", Sound.class);
        SAD_GIRL = assetManager.get("sfx/fairy_01_emote_20.mp3", Sound.class);
        HAPPY_STAG = assetManager.get("sfx/cartoon_emote_cudly_happy_01.mp3", Sound.class);
        HAPPY_ELEFANT = assetManager.get("sfx/cartoon_emote_curmudgeon_happy_06.mp3", Sound.class);
        BLINGER = assetManager.get("sfx/blinger04.mp3", Sound.class);
        SQUEAK = assetManager.get("sfx/rusty_sputter_squeak_a_08.mp3", Sound.class);
    }

    /**
     * While muted, the flags are left as they are, so a fade down already running keeps going.
     */
    public static void fadeUp() {
        if (!isMute) {
            isFadingUp = true;
            isFadingDown = false;
            // Playback starts at the current volume, 0 after init or a completed fade down, and
            // update then raises it.
            if (!MUSIC.isPlaying()) {
                MUSIC.play();
                MUSIC.setLooping(true);
            }
        }
    }

    /**
     * Does not stop the music itself; update stops it once the volume drops below zero.
     */
    public static void fadeDown() {
        isFadingUp = false;
        isFadingDown = true;
    }

    /**
     * Example: fading up at 0.195 with dt 0.02 gives 0.205, which is clamped to 0.2 and ends the
     * fade; fading down at 0.005 with dt 0.016 gives -0.003, which becomes 0, ends the fade and
     * stops the music. With neither flag set, the volume is written back unchanged.
     */
    public static void update(float dt) {

        volume = MUSIC.getVolume();

        if (isFadingUp) {
            // Halving dt gives a rate of 0.5 volume units per second; at 60 frames per second that
            // is about 0.0083 per frame.
            volume += dt / 2;
        }
        if (isFadingDown) {
            volume -= dt / 2;
        }
        // Overshoot past the ceiling is clamped, and reaching it ends the fade up.
        if (volume > MAX_VOLUME) {
            volume = MAX_VOLUME;
            isFadingUp = false;
        } else if (volume < 0) {
            volume = 0;
            isFadingDown = false;
            // Stopping instead of pausing means a later fadeUp plays the track again from
            // MUSIC.play.
            if (MUSIC.isPlaying()) {
                MUSIC.stop();
            }
        }
        // Writing the clamped value back keeps MUSIC's volume within 0 to MAX_VOLUME for the next
        // call.
        MUSIC.setVolume(volume);
    }
}
