/*
 * A duck that the player drags from its color's generator into the pool, drawn as a Spine skeleton
 * whose skin is its color. Pressing it makes the generator spawn a replacement. Releasing it with
 * stage y between 100 and 300 counts it in the PoolNode; releasing it anywhere else uncounts it
 * and frees it back to the pool. Pool.free calls reset, which fades the duck out and detaches it.
 * init must run after every obtain, because it rebinds the node, generator and color and undoes
 * that fade.
 */
package it.obrevo.sapientino.casa.home.bagno.pool;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.bagno.pool.PoolNode.Colors;

import java.util.Locale;

public class Duck extends SpineActor implements Pool.Poolable{

	private PoolNode node;
	private DuckGenerator gen;
	private Colors color;
	
	public Duck() {
		super("rooms/bagno/pool/duck/skeleton.atlas", "rooms/bagno/pool/duck/skeleton.json", 1, false);
		
		addListener(new InputListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				clearActions();
				Sounds.JUMP.play(.25f);
				// The generator's replacement is spawned on every press, including a press on a
				// duck that is already swimming.
				gen.createDuck();
				gen.toFront();
				toFront();
				setAnimation("pop", false, 0);
				// x and y are local to the duck, so this centres the duck on the finger and shifts
				// it 10 right and 30 up. Example: a duck at (0,0), 100 wide and 80 tall, touched
				// at (20,40) moves to (-20,30).
				setPosition(getX() + x - getWidth()/2f + 10, getY() + y - getHeight()/2f + 30);
				return true;
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				setPosition(getX() + x - getWidth()/2f + 10, getY() + y - getHeight()/2f + 30);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// dropped inside the pool area
				if(event.getStageY() < 300 && event.getStageY() > 100)
					node.addDuck(Duck.this);
				else{
					// This still plays the lose sound when the duck was never swimming; the count
					// changes only if it was.
					node.removeDuck(Duck.this);
					removeDuck();
				}
			}
		});
	}
	
	public void init(PoolNode poolNode, DuckGenerator duckGenerator, Colors duckColor){
		node = poolNode;
		gen = duckGenerator;
		color = duckColor;
		// Clearing actions cancels a fade-and-remove left over from reset if the duck is reused
		// before that fade ends.
		clearActions();
		setPosition(0, 0);
		// Restores the alpha that reset faded down to 0.
		getColor().a = 1;
		skeleton.setSkin(color.toString().toLowerCase(Locale.US));
		aniState.clearTracks();
		skeleton.setToSetupPose();
	}
	
	@Override
	public void reset() {
		clearActions();
		addAction(sequence(fadeOut(.25f, Interpolation.fade), Actions.removeActor()));
	}

	public void removeDuck() {
		gen.freeDuck(this);
	}

	public Colors getDuckColor() {
		return color;
	}
}
