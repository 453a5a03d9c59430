/*
 * Turns the "objects" layer of a loaded Tiled map into named touch areas covering the actor. A
 * touch that starts and ends on the actor is tested against each rectangle, and the name of the
 * first one that contains the release point is passed to activeArea(). The map must already be
 * loaded in RenderContext's asset manager.
 */
package it.jaldator.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Disposable;

public class TiledActor extends Actor implements Disposable {

    private AssetManager assetManager;

    private String mapPath;
    private MapObjects objects;

    private ShapeRenderer shapeRenderer;
    private Vector2 globalPos;


    public TiledActor(String mapPath, float width, float height) {

        assetManager = RenderContext.assetManager;
        this.mapPath = mapPath;

        globalPos = new Vector2();


        TiledMap map = assetManager.get(mapPath, TiledMap.class);
        // The map must contain a layer named "objects".
        objects = map.getLayers().get("objects").getObjects();


        setSize(width, height);

        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Returning true claims the touch, which scene2d requires before it delivers the
                // matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // x and y are in the actor's local coordinates and are compared directly with the
                // map rectangles.
                String areaName = findArea(x, y);
                if (areaName != null) {
                    activeArea(areaName);
                }
            }


        });
    }

    public TiledActor(String mapPath) {
        this(mapPath, RenderContext.WIDTH, RenderContext.HEIGHT);
    }

    public String findArea(float x, float y) {
        // Every object in the layer is cast to a rectangle, so non-rectangle objects throw; the
        // first match in layer order wins, and null means no area was hit.
        for (MapObject obj : objects) {

            Rectangle rect = ((RectangleMapObject) obj).getRectangle();

            if (rect.contains(x, y))
                return obj.getName();
        }
        return null;
    }

    public boolean isInsideArea(String objectName, float x, float y) {
        // objectName must name a rectangle object in the layer.
        MapObject obj = objects.get(objectName);
        Rectangle rect = ((RectangleMapObject) obj).getRectangle();
        return rect.contains(x, y);
    }

    public MapObject getObject(String objectName){
        return objects.get(objectName);
    }

    public  MapObjects getObjects(){
        return objects;
    }

    public void activeArea(String areaName){

    }



    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void dispose() {
        // Releases this actor's reference to the map in the shared asset manager.
        assetManager.unload(mapPath);
    }


}
