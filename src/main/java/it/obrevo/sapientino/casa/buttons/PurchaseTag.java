/*
 * Adds a purchase button with the "purchase_icon" region. It starts off the left edge near the top
 * and can't be touched. init slides it in over 0.5 s and turns touch on only when it arrives.
 */
package it.obrevo.sapientino.casa.buttons;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.RenderContext;

/**
 * The 'buy the full version' button that slides into the top left corner.
 * 
 * 
 */
public class PurchaseTag extends PurchaseButton {
	public PurchaseTag() {
		super("purchase_icon");
		// x = -width puts the whole tag just past the left edge.
		setPosition(-getWidth(), 600 - RenderContext.yOffset - getHeight() - 10);
		setTouchable(Touchable.disabled);
	}

	public void init() {
		addAction(Actions.sequence(Actions.moveTo(RenderContext.xOffset - 2, getY(), 0.5f,
				Interpolation.pow2Out), Actions.touchable(Touchable.enabled)));
	}
}
