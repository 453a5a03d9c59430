/*
 * Tappable cloud that shows one digit for the counting game. show() fills it and grows it in, and
 * a tap released inside it reports to DreamNode.checkNumber(). positive() or negative() then swaps
 * the cloud art to mark the result. It also owns a star particle effect, drawn after its children
 * each frame.
 */
package it.obrevo.sapientino.casa.home.camera.dream;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.IntMap;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.Sounds;

public class Number extends Group {
    private int n;
    private DreamNode dreamNode;

    private ParticleEffect positiveEffect;

    private TextureRegion base;
    private TextureRegion negative;
    private TextureRegion positive;

    private ActorSprite cloud;

    private IntMap<TextureRegion> numbers;
    private ActorSprite number;

    public Number(DreamNode node, int id) {
        dreamNode = node;

        // Copies the loaded effect so this cloud can place and start its own instance; dispose()
        // releases it.
        positiveEffect = new ParticleEffect(RenderContext.assetManager.get("particle/little_star_short.p", ParticleEffect.class));


        TextureAtlas atlas = node.getAtlas();

        base = atlas.findRegion("balloon" + id);
        negative = atlas.findRegion("balloon" + id + "_negative");
        positive = atlas.findRegion("balloon" + id + "_positive");

        cloud = new ActorSprite(base);
        addActor(cloud);

        numbers = new IntMap<>();
        // Digit regions 1 to 10; for any other value given to show(), numbers.get returns null.
        for (int i=1; i <= 10; ++i)
            numbers.put(i, atlas.findRegion(Integer.toString(i)));

        number = new ActorSprite();
        number.setVisible(false);
        addActor(number);

        setSize(cloud.getWidth(), cloud.getHeight());
        // The centred origin makes the press, pulse and hide scalings shrink toward the middle.
        setOrigin(cloud.getWidth() / 2f, cloud.getHeight() / 2f);

        addListener(new InputListener() {
             @Override
             public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                 // Only the first finger presses the cloud; returning true for it is what makes
                 // touchUp arrive.
                 if (pointer > 0)
                     return false;

                 // Clearing actions also ends the endless pulse from show(), so a pressed cloud
                 // stays still.
                 clearActions();
                 addAction(Actions.scaleTo(.9f, .9f, .1f, Interpolation.pow2Out));
                 return true;
             }

             @Override
             public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                 clearActions();
                 addAction(Actions.scaleTo(1f, 1f, .1f, Interpolation.pow2Out));
                 // Counts only if the finger is released inside the cloud's bounds; sliding off
                 // cancels the answer.
                 if (x > 0f && x < getWidth()
                         && y > 0f && y < getHeight())
                     dreamNode.checkNumber(Number.this);
             }
         }
        );
    }

    public void show(int n) {
        this.n = n;
        // Touch stays off until the scale-in ends. Alpha and cloud art are reset because in an
        // earlier round checkNumber() may have faded this cloud and positive() or negative()
        // swapped its art.
        setTouchable(Touchable.disabled);
        getColor().a = 1f;
        cloud.setRegion(base);
        number.setRegion(numbers.get(n));
        number.setPosition(getWidth() / 2f - number.getWidth() / 2f,
                getHeight() / 2f - number.getHeight() / 2f + 5f);
        number.setVisible(true);
        setVisible(true);

        setScale(0f);
        addAction(Actions.sequence(
                Actions.scaleTo(1f, 1f, 1f, Interpolation.swingOut),
                Actions.touchable(Touchable.enabled),
                Actions.forever(Actions.sequence(
                        Actions.scaleTo(.9f, .9f, .5f),
                        Actions.scaleTo(1f, 1f, .5f)
                ))
        ));
    }

    public void hide() {
        // Stops any pulse before shrinking to nothing, then hides the cloud.
        clearActions();
        addAction(Actions.sequence(
                Actions.scaleTo(0f, 0f, 1f, Interpolation.swingIn),
                Actions.visible(false)
        ));
    }

    public int getNumber() {
        return n;
    }

    public void positive() {
        Sounds.SUCCESS_MAGIC.play(.5f);
        cloud.setRegion(positive);
        // getX and getY are in the parent's space, the same space the batch is back in when draw()
        // renders the effect after super.draw.
        positiveEffect.setPosition(getX() + getWidth() / 2f, getY() + getHeight() / 2f);
        positiveEffect.start();
    }

    public void negative() {
        Sounds.LOSE_03.play(.5f);
        cloud.setRegion(negative);
    }

    public void dispose() {
        positiveEffect.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Advances and draws the effect by the frame's delta time on every draw call.
        positiveEffect.draw(batch, Gdx.graphics.getDeltaTime());
    }
}
