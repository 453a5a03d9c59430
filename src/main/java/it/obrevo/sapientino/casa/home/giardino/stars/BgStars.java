/*
 * A tilt-driven starfield that pans a 960x1200 group of three constellation groups under a fixed
 * viewfinder point. Once start is called, each act moves the group by accelerometer readings,
 * clamps it to its limits and hit-tests the viewfinder against every remaining constellation. The
 * result goes back to StarsNode as focusTarget or resetTarget. StarsNode calls stop and
 * removeStars after a correct photo, so a solved constellation can no longer be focused.
 */
package it.obrevo.sapientino.casa.home.giardino.stars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import it.jaldator.utils.ActorSprite;

public class BgStars extends Group {

	private TextureAtlas atlas;
    private StarsNode starsNode;

    private Array<Stars> stars;

    private boolean canMove;

    /**
     * The viewfinder point in this group's local coordinates, rewritten on every moving frame
     * before checkStars reads it.
     */
    private Vector2 pos;

    public BgStars(StarsNode starsNode, Array<StarsNode.Constellation> constellations) {
        this.starsNode = starsNode;
        atlas = this.starsNode.getAtlas();

        pos = new Vector2();

        ActorSprite bg = new ActorSprite(atlas.findRegion("bg_stars"));
        addActor(bg);
        ActorSprite bgUpper = new ActorSprite(atlas.findRegion("bg_stars"));
        // The second copy sits just above the first so the two fill the 1200-pixel height set
        // below.
        bgUpper.setPosition(0, 599);
        addActor(bgUpper);

        setSize(960, 1200);

        stars = new Array<Stars>();
        // Needs at least three entries in constellations; each one gets its own 400-pixel vertical
        // band with a little random jitter.
        for (int i = 0; i < 3; i++) {
            Stars star = new Stars(atlas, constellations.get(i));
            star.setPosition(MathUtils.random(10, 550), i * 400 + MathUtils.random(0, 25));
            addActor(star);
            stars.add(star);
        }
    }
    
    public TextureAtlas getAtlas() {
        return atlas;
    }

    public void start() {
        canMove = true;
    }

    public void stop() {
        canMove = false;
    }

    /**
     * A constellation counts only when the point lies at least 150 pixels inside each of its
     * edges, so one narrower or shorter than 300 can never match. The first match wins; with no
     * match the camera is reset.
     */
    public void checkStars() {
        for (Stars star : stars) {
            if (pos.x > star.getX() + 150 && pos.x < star.getX() + star.getWidth() - 150
                    && pos.y > star.getY() + 150 && pos.y < star.getY() + star.getHeight() - 150) {
                starsNode.focusTarget(star);
                return;
            }
        }
        starsNode.resetTarget();
    }
    
    public void removeStars(Stars star) {
        stars.removeValue(star, false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (canMove) {
            float velX = Gdx.input.getAccelerometerY();
            float velY = Gdx.input.getAccelerometerZ() - Gdx.input.getAccelerometerX();

            // The factor 100 turns tilt into pixels per second, so a reading of 2 over a 0.016 s
            // frame moves about 3.2 pixels.
            setPosition(getX() + velX * delta * 100, getY() + velY * delta * 100);

            // With a width of 960, x stays between -285 and 275; likewise y stays between -750 and
            // 75.
            if (getX() > 275) {
                setX(275);
            } else if (getX() + getWidth() < 675) {
                setX(675 - getWidth());
            }

            if (getY() > 75) {
                setY(75);
            } else if (getY() + getHeight() < 450) {
                setY(450 - getHeight());
            }
            
            // The fixed stage point that acts as the viewfinder, the same point StarsNode centres
            // this group on.
            pos.set(480, 250);
            stageToLocalCoordinates(pos);
            checkStars();
        }
    }

}
