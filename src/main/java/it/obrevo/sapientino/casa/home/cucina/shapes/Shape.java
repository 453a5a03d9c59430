/*
 * Represents either a slot outline in the drawer or a draggable piece; both carry the same id,
 * which is what ShapeNode compares when a piece is dropped. The draggable kind follows the finger,
 * sends the giving hand away on press, and reports its drop point to ShapeNode.checkShape.
 */
package it.obrevo.sapientino.casa.home.cucina.shapes;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;

public class Shape extends ActorSprite {

    private ShapeNode shapeNode;
    private String id;

    /**
     * Slot: "item_b1" with n 2 gets id "item_b12" and region "item_b12_form".
     */
    public Shape(ShapeNode shapeNode, String id, int n) {

        this.id = id + n;
        String formRegion = this.id + "_form";
        TextureAtlas atlas = shapeNode.getAtlas();
        setRegion(atlas.findRegion(formRegion));

    }

    public Shape(ShapeNode node, String id) {
        this.shapeNode = node;
        this.id = id;

        TextureAtlas atlas = shapeNode.getAtlas();
        // Piece: the id itself is the region name, with no "_form" suffix.
        setRegion(atlas.findRegion(id));

        addListener(new InputListener() {
            private Vector2 pos = new Vector2();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Centres the sprite on the touch point, lifted 10: a width of 100 touched at x 30
                // moves it by -20.
                setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2 + 10);
                Shape.this.shapeNode.handDisappear();
                setScale(1.1f, 1.1f);
                Sounds.JUMP.play(0.25f);
                // Returning true keeps drag and up events coming to this listener.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2 + 10);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                pos.set(x, y);
                // Turns the local touch point into ShapeNode coordinates, the frame checkShape
                // expects.
                localToParentCoordinates(pos);
                Shape.this.shapeNode.checkShape(Shape.this, pos.x, pos.y);
            }
        });
    }

    public String getId() {
        return id;
    }
}
