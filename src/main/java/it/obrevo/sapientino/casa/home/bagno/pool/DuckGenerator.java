/*
 * One spawner per duck color. It holds the duck that is waiting to be picked, plus a dark
 * silhouette of the same color. Before init runs, both sit 550 units up; init drops them with a
 * bounce and plays three step sounds. Every generator draws from the library-wide Duck pool
 * returned by Pools.get, so freed ducks of any color are reused and re-skinned through Duck.init.
 */
package it.obrevo.sapientino.casa.home.bagno.pool;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import it.jaldator.utils.ActorSprite;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.bagno.pool.PoolNode.Colors;

import java.util.Locale;

public class DuckGenerator extends Group{

	private PoolNode poolNode;
	private Pool<Duck> duckPool;
	private Duck currentDuck;
	private final Colors duckColor;
	private ActorSprite darkDuck;
	
	public DuckGenerator(PoolNode node,
			Colors color) {
		super();
		
		duckPool = Pools.get(Duck.class);
		
		duckColor = color;
		poolNode = node;
		
		// Clearing the shared pool drops any free ducks left over from earlier generators or an
		// earlier screen.
		duckPool.clear();
		
		darkDuck = new ActorSprite(node.getAtlas().findRegion("duck_" + color.toString().toLowerCase(Locale.US) + "_dark"));
		darkDuck.setPosition(10, 550);
		addActor(darkDuck);
		
		// createDuck places the duck at (0,0), so raising it to 550 here lets init's moveBy of
		// -550 land it back at 0. The silhouette likewise lands at (10,0).
		createDuck();		
		currentDuck.setPosition(0, 550);
	}
	
	public void init(){
		currentDuck.addAction(Actions.moveBy(0, -550, 1.5f, Interpolation.bounceOut));
		darkDuck.addAction(sequence(delay(.5f), Actions.moveBy(0, -550, 1.5f, Interpolation.bounceOut)));
		// The step sounds fall at 0.25 s, 0.75 s and 1.25 s, alongside the two bounces.
		addAction(sequence(delay(.25f), run(new Runnable() {
			
			@Override
			public void run() {
				Sounds.STEP.play(.25f);
			}
		}), delay(.5f), run(new Runnable() {
			
			@Override
			public void run() {
				Sounds.STEP.play(.25f);
			}
		}), delay(.5f), run(new Runnable() {
			
			@Override
			public void run() {
				Sounds.STEP.play(.25f);
			}
		})));
	}

	public void createDuck() {
		currentDuck = duckPool.obtain();
		currentDuck.init(poolNode, this, duckColor);
		addActor(currentDuck);
	}

	public void freeDuck(Duck duck) {
		duckPool.free(duck);
	}
}
