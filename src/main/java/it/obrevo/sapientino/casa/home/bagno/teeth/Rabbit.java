/*
 * A rabbit mouth with a single tooth holding eight attachments and four monsters. Each monster has
 * a random skin, scale and position within its own range.
 */
package it.obrevo.sapientino.casa.home.bagno.teeth;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class Rabbit extends Mouth {

	public Rabbit(TeethNode node) {
		super(node, "rabbit");

		// The key must match the map object's name. At 31 hits per attachment, this tooth needs
		// 248 overlapping strokes.
		teethMap.put("tooth1", new Array<String>(new String[] {
				"tartar_rabbit_01", "tartar_rabbit_02", "tartar_rabbit_03",
				"scrap_01", "scrap_02", "scrap_03",
				"leaf_01", "leaf_02"
		}));

		Monster monster = new Monster(skins.random(), MathUtils.random(0.5f, 0.75f));
		monster.setPosition(MathUtils.random(50f, 100f), MathUtils.random(250f, 350f));
		this.addActor(monster);
		monsters.add(monster);

		monster = new Monster(skins.random(), MathUtils.random(0.5f, 0.75f));
		monster.setPosition(MathUtils.random(200f, 400f), MathUtils.random(100f, 150f));
		this.addActor(monster);
		monsters.add(monster);

		monster = new Monster(skins.random(), MathUtils.random(0.5f, 0.75f));
		monster.setPosition(MathUtils.random(500f, 600f), MathUtils.random(100f, 150f));
		this.addActor(monster);
		monsters.add(monster);

		monster = new Monster(skins.random(), MathUtils.random(0.5f, 0.75f));
		monster.setPosition(MathUtils.random(700f, 750f), MathUtils.random(250f, 350f));
		this.addActor(monster);
		monsters.add(monster);

		// Called after all four monsters are added, so init() copies them into currentMonsters.
		// The skeleton is then lowered 73 units.
		this.init();

		spineMouth.setY(-73);
	}
}
