/*
 * Wraps a Spine skeleton and its animation state in a scene2d actor, building both from an atlas
 * already loaded in RenderContext's asset manager. Each act() advances the animations while
 * visible, then copies the actor's position and rotation onto the skeleton and updates its world
 * transform. draw() tints the skeleton with the actor colour and renders it through the shared
 * SkeletonRenderer. RenderContext.load() must have run first.
 */
package it.jaldator.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

//Actor drawing a skeleton of the spine library
public class SpineActor extends Actor implements Disposable{


    protected TextureAtlas atlas;
    protected Skeleton skeleton;
    protected AnimationState aniState;

    private SkeletonRenderer spineRenderer;
    protected AssetManager assetManager;

    private String atlasPath;
    /**
     * Chooses whether the skeleton origin sits at the actor's centre or is shifted down by half
     * the scaled height.
     */
    private boolean yCentered;

    public SpineActor(String atlasPath, String skelPath, float scale, boolean yCentered) {
        super();
        this.atlasPath = atlasPath;
        this.yCentered = yCentered;
        spineRenderer = RenderContext.spineRenderer;
        assetManager = RenderContext.assetManager;


        // The atlas must already be loaded by the asset manager or get() throws; the skeleton JSON
        // is read directly from internal files.
        atlas = assetManager.get(atlasPath, TextureAtlas.class);
        SkeletonJson skelJson = new SkeletonJson(atlas);
        skelJson.setScale(scale);
        SkeletonData skelData = skelJson.readSkeletonData(Gdx.files.internal(skelPath));

        skeleton = new Skeleton(skelData);

        AnimationStateData stateData = new AnimationStateData(skeleton.getData());
        aniState = new AnimationState(stateData);


        setSize(skelData.getWidth(), skelData.getHeight());
        setOrigin(skelData.getWidth() / 2, skelData.getHeight() / 2);
        // The same scale is given both to the JSON reader and to the actor itself.
        setScale(scale);

    }

    public SpineActor(String atlasPath, String skelPath, float scale) {
        this(atlasPath, skelPath, scale, true);
    }

    public void setAnimation(String aniName, boolean loop, int track) {
        aniState.setAnimation(track, aniName, loop);
    }

    public void addAnimation(String aniName, boolean loop, int track, float delay) {
        aniState.addAnimation(track, aniName, loop, delay);
    }

    public void flip(boolean x, boolean y) {
        skeleton.setFlip(x, y);
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public AnimationState getAnimationState() {
        return aniState;
    }

    @Override
    public void act(float delta) {

        super.act(delta);
        // Hidden actors keep their animation time frozen, though the skeleton is still positioned
        // below.
        if (isVisible() ) {
            // As Spine 3.4 did, a finished one-shot with nothing queued leaves its track (firing end).
            for (AnimationState.TrackEntry entry : aniState.getTracks()) {
                if (entry != null && !entry.getLoop() && entry.getNext() == null && entry.isComplete())
                    aniState.clearTrack(entry.getTrackIndex());
            }
            aniState.update(delta);
            aniState.apply(skeleton);
        }

        // Spine skeleton origin is (0 0 ), we need pivot to be in the middle of the object
        skeleton.setX(getX() + getWidth() / 2);
        if (yCentered){
            skeleton.setY(getY() + getHeight() / 2);
        } else {
            // Shifts the origin to the scaled bottom edge: with height 200 and scaleY 0.5 the
            // skeleton sits at y + 100 - 50 = y + 50; with scaleY 1 it sits at y.
            skeleton.setY(getY() + getHeight() / 2 - getHeight() * getScaleY() / 2);
        }



        // Actor rotation and bone rotation are both in degrees, so the value is copied unchanged.
        skeleton.getRootBone().setRotation(getRotation());
        // Must follow the position and rotation changes so draw() renders the current pose.
        skeleton.updateWorldTransform();

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Tint the skeleton with the actor color and the parent alpha
        Color c = getColor();
        skeleton.getColor().set(c.r,c.g,c.b,c.a * parentAlpha);

        // The batch must be a PolygonSpriteBatch, like the one RenderContext's stage uses, or this
        // cast throws.
        spineRenderer.draw((PolygonSpriteBatch)batch, skeleton);

    }

    //unload the atlas
    @Override
    public void dispose() {
        // Unloading by path lowers the asset manager's reference count, so the atlas is freed only
        // when no other load still holds it.
        assetManager.unload(atlasPath);
    }

}
