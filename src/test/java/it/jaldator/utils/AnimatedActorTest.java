/*
 * Checks that an AnimatedActor built from one unnamed animation also takes named ones: after
 * addAnimation and setAnimation, getAnimation returns that same instance and getAnimationName its
 * name.
 */
package it.jaldator.utils;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;

public class AnimatedActorTest {

    @Test
    public void anActorBuiltFromOneAnimationTakesNamedOnes() {
        Animation<TextureRegion> walk = new Animation<>(0.1f, new TextureRegion());
        AnimatedActor actor = new AnimatedActor(new Animation<>(0.1f, new TextureRegion()));
        actor.addAnimation("walk", walk);
        actor.setAnimation("walk");
        assertSame(walk, actor.getAnimation());
        assertEquals("walk", actor.getAnimationName());
    }
}
