/*
 * Sets up the wolf variant of the brushing mouth. It lists, for each tooth, the atlas regions of
 * the dirt to clean, and scatters four monsters with random skins and sizes. It calls init() only
 * after both are filled in.
 */
package it.obrevo.sapientino.casa.home.bagno.teeth;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class Wolf extends Mouth {

    public Wolf(TeethNode parentNode) {
        super(parentNode, "wolf");

        teethMap.put("tooth1", new Array<>(new String[]{
                "leaf_01",
                "scrap_01",
                "tartar_wolf_03", "tartar_wolf_04"
        }));
        teethMap.put("tooth2", new Array<>(new String[]{
                "scrap_02",
                "tartar_wolf_01", "tartar_wolf_02"
        }));

        // Each monster gets a random skin and a scale between 0.5 and 0.75, and sits at a random
        // spot inside its own box, for example x 100–200 and y 150–200 for this first one.
        Monster m = new Monster(skins.random(), MathUtils.random(.5f, .75f));
        m.setPosition(MathUtils.random(100f, 200f), MathUtils.random(150f, 200f));
        addActor(m);
        monsters.add(m);

        m = new Monster(skins.random(), MathUtils.random(.5f, .75f));
        m.setPosition(MathUtils.random(300f, 400f), MathUtils.random(250f, 300f));
        addActor(m);
        monsters.add(m);

        m = new Monster(skins.random(), MathUtils.random(.5f, .75f));
        m.setPosition(MathUtils.random(400f, 500f), MathUtils.random(70f, 150f));
        addActor(m);
        monsters.add(m);

        m = new Monster(skins.random(), MathUtils.random(.5f, .75f));
        m.setPosition(MathUtils.random(600f, 650f), MathUtils.random(150f, 200f));
        addActor(m);
        monsters.add(m);

        // Runs last, once teethMap and monsters are filled in.
        init();
    }
}
