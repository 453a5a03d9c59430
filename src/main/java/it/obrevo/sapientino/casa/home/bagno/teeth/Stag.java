/*
 * A stag mouth with twelve teeth, each holding two or three attachments, and three monsters. Each
 * monster has a random skin, a scale between 0.5 and 0.75, and a position drawn from its own
 * range.
 */
package it.obrevo.sapientino.casa.home.bagno.teeth;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class Stag extends Mouth {

	public Stag(TeethNode node) {
		super(node, "stag");

		// Each key must match a map object's name. init() shuffles every list, so the listed order
		// does not decide which attachment goes first.
		teethMap.put("tooth1", new Array<String>(new String[] { "tartar_stag_01", "scrap_07" }));
		teethMap.put("tooth2", new Array<String>(new String[] { "tartar_stag_02", "scrap_11" }));
		teethMap.put("tooth3", new Array<String>(new String[] { "scrap_04", "tartar_stag_03", "leaf_02" }));
		teethMap.put("tooth4", new Array<String>(new String[] { "scrap_09", "tartar_stag_04" }));
		teethMap.put("tooth5", new Array<String>(new String[] { "scrap_08", "tartar_stag_05" }));
		teethMap.put("tooth6", new Array<String>(new String[] { "scrap_01", "tartar_stag_06", "tartar_stag_07" }));
		teethMap.put("tooth7", new Array<String>(new String[] { "scrap_03", "tartar_stag_08", "leaf_01" }));
		teethMap.put("tooth8", new Array<String>(new String[] { "scrap_02", "tartar_stag_09" }));
		teethMap.put("tooth9", new Array<String>(new String[] { "scrap_05", "tartar_stag_10", "tartar_stag_11" }));
		teethMap.put("tooth10", new Array<String>(new String[] { "scrap_06", "tartar_stag_12" }));
		teethMap.put("tooth11", new Array<String>(new String[] { "leaf_03", "tartar_stag_13" }));
		teethMap.put("tooth12", new Array<String>(new String[] { "scrap_10", "tartar_stag_14" }));

		Monster monster = new Monster(skins.random(), MathUtils.random(0.5f, 0.75f));
		monster.setPosition(MathUtils.random(100f, 200f), MathUtils.random(150f, 250f));
		this.addActor(monster);
		monsters.add(monster);

		monster = new Monster(skins.random(), MathUtils.random(0.5f, 0.75f));
		// A range from 150 to 150, so this monster's y is always 150.
		monster.setPosition(MathUtils.random(300f, 500f), MathUtils.random(150f, 150f));
		this.addActor(monster);
		monsters.add(monster);

		monster = new Monster(skins.random(), MathUtils.random(0.5f, 0.75f));
		monster.setPosition(MathUtils.random(600f, 650f), MathUtils.random(150f, 250f));
		this.addActor(monster);
		monsters.add(monster);

		// Runs after all three monsters are added, so they all enter currentMonsters.
		this.init();
	}
}
