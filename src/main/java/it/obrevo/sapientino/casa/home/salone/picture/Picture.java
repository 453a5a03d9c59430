/*
 * Builds one paintable picture as a scene2d group: a Spine skeleton drawn from per-picture assets,
 * an invisible Tiled map whose rectangle objects mark the areas to paint, a pop-up colour spot,
 * and star particle effects. Each map object's name has to match a skeleton slot and its
 * attachments, and its "type" property must equal a lowercased colour name. A drop point in
 * picture-local coordinates goes to colorArea, which looks up the area and checks its type against
 * the chosen colour. On a match it animates the spot and later swaps in the filled attachment;
 * otherwise it pulses a small spot over an area of the chosen colour.
 */
package it.obrevo.sapientino.casa.home.salone.picture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.jaldator.utils.SpineActor;
import it.jaldator.utils.TiledActor;
import it.obrevo.sapientino.casa.Sounds;

import java.util.Locale;

/**
 * Takes a PictureNode so the colour spot can read its region images from that node's atlas.
 */
public class Picture extends Group implements Disposable {

    private PictureNode pictureNode;
    private SpinePicture spinePicture;
    private TiledActor pictureMap;
    private ColorSpot colorSpot;

    /**
     * Per-area star effects are drawn only while this is true; the constructor sets it and init
     * clears it.
     */
    private boolean showStars;
    /**
     * Holds one effect per map object, in the map's iteration order; act relies on that order to
     * position them.
     */
    private Array<ParticleEffect> starEffects;
    private ParticleEffect positiveEffect;

    public Picture(PictureNode pictureNode, String id) {
        this.pictureNode = pictureNode;

        spinePicture = new SpinePicture("rooms/salone/picture/" + id + "/skeleton.atlas",
                "rooms/salone/picture/" + id + "/skeleton.json",
                1);
        addActor(spinePicture);

        pictureMap = new TiledActor("rooms/salone/picture/" + id + "/map.tmx", getWidth(), getHeight());
        pictureMap.setTouchable(Touchable.disabled);
        addActor(pictureMap);

        colorSpot = new ColorSpot();
        addActor(colorSpot);
        colorSpot.setVisible(false);

        // Each star effect is copied from the shared loaded effect and has its first emitter's
        // spawn size set to half the area's size. For example, a 120x80 area spawns stars over a
        // 60x40 range.
        showStars = true;
        starEffects = new Array<>();
        ParticleEffect starEffect = RenderContext.assetManager.get("particle/little_star.p", ParticleEffect.class);
        for(MapObject object : pictureMap.getObjects()) {
            Rectangle rect = ((RectangleMapObject)object).getRectangle();
            ParticleEffect effect = new ParticleEffect(starEffect);
            effect.getEmitters().get(0).getSpawnWidth().setHigh(rect.width / 2);
            effect.getEmitters().get(0).getSpawnHeight().setHigh(rect.height / 2);
            starEffects.add(effect);
        }
        // One shared burst for correct answers, re-aimed at each painted area; it is drawn every
        // frame but only restarts when reset is called.
        positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));

        // Sized after the skeleton so that the parent can centre the picture by its width.
        setSize(spinePicture.getWidth(), spinePicture.getHeight());
    }

    /**
     * Blanks every area and stops the stars; PictureNode calls it once, a few seconds after the
     * game starts.
     */
    public void init() {
        spinePicture.init();
        showStars = false;
        Sounds.LOSE_01.play(0.5f);
    }

    /**
     * x and y must already be in this group's local coordinates, which PictureNode.colorPicture
     * produces with parentToLocalCoordinates. Returns true only when the point lies inside an area
     * whose type equals the lowercased colour name.
     */
    public boolean colorArea(final float x, final float y, PictureNode.Colors color) {
        final String areaName = pictureMap.findArea(x, y);
        boolean success = areaName != null && pictureMap.getObject(areaName).getProperties().get("type").equals(color.toString().toLowerCase(Locale.US));
        if (success) {
            Rectangle rect = ((RectangleMapObject) pictureMap.getObject(areaName)).getRectangle();
            // The effect is drawn in the parent's coordinates, so the picture's own position is
            // added to the area centre.
            positiveEffect.setPosition(getX() + rect.x + rect.width / 2, getY() + rect.y + rect.height / 2);
            positiveEffect.getEmitters().get(0).getSpawnWidth().setHigh(rect.width / 2);
            positiveEffect.getEmitters().get(0).getSpawnHeight().setHigh(rect.height / 2);
            colorSpot.setVisible(true);
            // Starting from scale 0 lets scaleTo grow the spot to full size in 1 s with a
            // swing-out overshoot.
            colorSpot.setScale(0);
            colorSpot.getColor().a = 1;
            colorSpot.putColor(color);
            // Centres the spot on the area. For example, an area at x 100 with width 60 and a
            // 40-wide spot gives 100 + 30 - 20 = 110.
            colorSpot.setPosition(rect.x + rect.width / 2 - colorSpot.getWidth() / 2, rect.y + rect.height / 2 - colorSpot.getHeight() / 2);
            // In parallel with the growth, the burst restarts after 0.75 s, and the spot then
            // fades for 0.5 s and is hidden.
            colorSpot.addAction(Actions.sequence(Actions.parallel(
                    Actions.scaleTo(1,1,1, Interpolation.swingOut),
                    Actions.sequence(
                        Actions.delay(0.75f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                positiveEffect.reset();
                            }
                        }),
                        Actions.fadeOut(0.5f),
                        Actions.visible(false)
                    )
                    )
            ));
            // Swaps in the filled attachment at the same 0.75 s mark as the burst, so the colour
            // shows as the spot fades.
            spinePicture.addAction(Actions.sequence(
                    Actions.delay(0.75f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            spinePicture.color(areaName);
                        }
                    }))
            );
        } else {
            // Keeps the last area whose type matches the wanted colour, so the pulsing spot points
            // to a place where that colour belongs.
            Rectangle rect = null;
            for(MapObject obj : pictureMap.getObjects()) {
                if (obj.getProperties().get("type").equals(color.toString().toLowerCase(Locale.US)))
                    rect = ((RectangleMapObject) obj).getRectangle();
            }
            colorSpot.setVisible(true);
            colorSpot.setScale(0.25f);
            colorSpot.getColor().a = 1;
            colorSpot.putColor(color);
            colorSpot.setPosition(rect.x + rect.width / 2 - colorSpot.getWidth() / 2, rect.y + rect.height / 2 - colorSpot.getHeight() / 2);
            // Three pulses between scale 0.25 and 0.5, each 0.3 s, take 0.9 s; then the spot is
            // hidden.
            colorSpot.addAction(
                    Actions.sequence(
                            Actions.repeat(3,
                                Actions.sequence(
                                        Actions.scaleTo(0.5f, 0.5f, 0.15f),
                                        Actions.scaleTo(0.25f, 0.25f, 0.15f)
                                )
                            ),
                            Actions.visible(false)
                    )
            );
        }
        return success;
    }

    @Override
    public void act(float delta) {
        // The star positions are recomputed each frame from the group's current position, so they
        // follow the picture if it moves.
        super.act(delta);

        int index = 0;
        for(MapObject object : pictureMap.getObjects()) {
            Rectangle rect = ((RectangleMapObject)object).getRectangle();
            starEffects.get(index).setPosition(getX() + rect.x + rect.width / 2, getY() + rect.y + rect.height / 2);
            index++;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (showStars) {
            for (ParticleEffect effect : starEffects) {
                // Effects advance inside draw using the frame delta, so while showStars is false
                // they neither draw nor update.
                effect.draw(batch, Gdx.graphics.getDeltaTime());
            }
        }
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        spinePicture.dispose();
        pictureMap.dispose();
        positiveEffect.dispose();
        for (ParticleEffect effect : starEffects)
            effect.dispose();
    }

    /**
     * Pop-up marker whose image is swapped per colour; it is reused for every answer, right or
     * wrong.
     */
    private class ColorSpot extends ActorSprite {

        private ObjectMap<PictureNode.Colors, TextureRegion> spotMap;

        public ColorSpot() {
            TextureAtlas atlas = pictureNode.getAtlas();
            spotMap = new ObjectMap<PictureNode.Colors, TextureRegion>();
            // Looks up the region "<colour>_spot" in the node atlas for every enum value, for
            // example "red_spot" for RED.
            for (PictureNode.Colors color : PictureNode.Colors.values())
                spotMap.put(color, atlas.findRegion(color.toString().toLowerCase(Locale.US) + "_spot"));
        }

        public void putColor(PictureNode.Colors color) {
            setRegion(spotMap.get(color));
        }
    }

    private class SpinePicture extends SpineActor {

        public SpinePicture(String atlasPath, String skeletonPath, float scale) {
            super(atlasPath, skeletonPath, scale);

            // Loops the idle "animation" on track 0 from creation onward.
            aniState.setAnimation(0, "animation", true);
        }

        /**
         * Sets each slot named after a map object to its "<name>_empty" attachment, which makes
         * every area blank.
         */
        public void init() {
            MapObjects objects = pictureMap.getObjects();
            for(MapObject object : objects) {
                String name = object.getName();
                skeleton.setAttachment(name, name + "_empty");
            }
        }

        /**
         * Restores the attachment that has the same name as the slot, which is the painted version
         * of the area.
         */
        public void color(String name) {
            skeleton.setAttachment(name, name);
        }
    }
}
