/*
 * Sprite for one findable object, whose id picks its atlas region and, once placed, names its map
 * rectangle.
 */
package it.obrevo.sapientino.casa.home.giardino.find;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.objects.RectangleMapObject;

import it.jaldator.utils.ActorSprite;

public class Item extends ActorSprite implements Comparable<Item>{
    private String id;

    public Item(FindNode node, String id) {
        super();
        this.id = id;
        TextureAtlas atlas = node.getAtlas();
        setRegion(atlas.findRegion(id));
    }

    public void setMapObject(RectangleMapObject object) {
        object.setName(id);
        setPosition(object.getRectangle().x, object.getRectangle().y);
    }

    public String getId() {
        return id;
    }

    @Override
    public int compareTo(Item item) {
        // Orders items by descending y: an item at y 250 sorts before one at 100, because 100 -
        // 250 is negative. The int cast makes gaps under 1 count as equal.
        return (int) (item.getY() - this.getY());
    }
}
