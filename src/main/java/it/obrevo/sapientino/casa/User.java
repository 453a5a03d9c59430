/*
 * Static sticker state restored from Preferences. load scans the keys "1" to "100": each key
 * present adds its id to stickerIds, and a true value also stores the "_x" and "_y" floats as a
 * position in stickerMap. HouseGame.pause writes back the same layout.
 */
package it.obrevo.sapientino.casa;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;

public abstract class User {

    public static IntArray stickerIds;
    public static IntMap<Vector2> stickerMap;

    public static void load(Preferences prefs) {

        stickerIds = new IntArray();
        stickerMap = new IntMap<>();

        for (int i = 1; i <= 100; i++) {
            String key = Integer.toString(i);
            if(prefs.contains(key)) {
                stickerIds.add(i);
                if(prefs.getBoolean(key)) {
                    float x = prefs.getFloat(key + "_x");
                    float y = prefs.getFloat(key + "_y");
                    stickerMap.put(i, new Vector2(x, y));
                }
            }
        }
    }
}
