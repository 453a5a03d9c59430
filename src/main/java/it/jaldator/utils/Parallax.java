/*
 * Scrolls background pieces named prefix1 to prefixN as a chain moving speed pixels per second.
 * The lead piece moves, the others are placed to its left with a 1 pixel overlap, and once the
 * lead passes bgWidth it goes to the chain's end.
 */
package it.jaldator.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class Parallax extends Group {
	private float speed;
	private Array<ActorSprite> bgs;
	private float bgWidth;

	public Parallax(TextureAtlas atlas, String bgPrefix, int parts,
			float speed) {
		super();
		this.speed = speed;
		this.bgs = new Array<ActorSprite>();
		for (int i = 1; i <= parts; ++i) {
			ActorSprite bg = new ActorSprite(atlas.findRegion(bgPrefix
					+ Integer.toString(i)));
			addActor(bg);
			bgs.add(bg);
		}

		// After reversing, the last numbered piece leads; its width is used as the width of every
		// piece.
		bgs.reverse();
		this.bgWidth = bgs.get(0).getWidth();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		bgs.get(0).setX(bgs.get(0).getX() + speed * delta);
		for (int i = 1; i < bgs.size; ++i) {
			bgs.get(i).setX(bgs.get(i - 1).getX() - bgWidth + 1);
		}

		if (bgs.get(0).getX() > bgWidth) {
			ActorSprite bg = bgs.first();
			bgs.removeIndex(0);
			bgs.add(bg);
		}
	}
}
