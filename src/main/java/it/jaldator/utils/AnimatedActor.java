/*
 * Plays a libGDX Animation on an ActorSprite by swapping its texture region in each act call, with
 * an optional map of named animations and a queue of names played in turn. Setting any animation
 * restarts it from time zero and leaves it playing.
 */
package it.jaldator.utils;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class AnimatedActor extends ActorSprite {
	private Animation<TextureRegion> animation;
	private ObjectMap<String, Animation<TextureRegion>> animations;
	private Array<String> animationSequence;

	private float time;
	private boolean playing;
	private boolean sequence;
	private boolean flipX;
	private boolean flipY;

	public AnimatedActor(Animation<TextureRegion> animation) {
		super();
		setAnimation(animation);
	}

	public AnimatedActor(ObjectMap<String, Animation<TextureRegion>> animations) {
		// Needs a non-empty map; the first animation is whichever value the ObjectMap iterator
		// yields first, which follows hash order, not insertion order.
		this(animations.values().next());
		this.animations = animations;
	}

	public void setAnimation(Animation<TextureRegion> animation) {
		this.animation = animation;
		setRegion(animation.getKeyFrame(0));
		restart();
	}

	/**
	 * Only valid when built from a map or after addAnimation; otherwise animations is null.
	 */
	public void setAnimation(String key) {
		setAnimation(animations.get(key));
	}

	public void setAnimationSequence(Array<String> sequence) {
		this.animationSequence = sequence;
		// Reverses the caller's array in place so that pop, which takes from the end, gives names
		// in the given order: ["walk", "jump"] plays walk, then jump.
		this.animationSequence.reverse();
		this.sequence = true;
		setAnimation(this.animationSequence.pop());
	}

	public void addAnimation(String key, Animation<TextureRegion> animation) {
		if (animations == null) animations = new ObjectMap<String, Animation<TextureRegion>>();
		animations.put(key, animation);
	}

	public Animation<TextureRegion> getAnimation() {
		return animation;
	}

	public String getAnimationName() {
		// Lookup is by identity, so this returns null when the current animation was set directly
		// and is not a value in the map.
		return animations == null ? null : animations.findKey(animation, true);
	}

	public void play() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public void stop() {
		playing = false;
		time = 0;
		setRegion(animation.getKeyFrame(time));
	}

	public void restart() {
		stop();
		play();
	}

	public boolean isFinished() {
		return animation.isAnimationFinished(time);
	}

	public void setFlip(boolean x, boolean y) {
		flipX = x;
		flipY = y;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (playing) {
			if (sequence && animationSequence.size > 0 && isFinished()) {
				setAnimation(animationSequence.pop());
			}

			setRegion(animation.getKeyFrame(time));
			// Key frames are shared region objects that keep their flip state, so a region is
			// flipped only when its state differs from the wanted flag.
			if (flipX && !getRegion().isFlipX() || !flipX && getRegion().isFlipX()) {
				getRegion().flip(true, false);
			}
			if (flipY && !getRegion().isFlipY() || !flipY && getRegion().isFlipY()) {
				getRegion().flip(false, true);
			}

			// Time advances after the frame is picked, so the first act after a restart shows
			// frame zero.
			time += delta;
		}
	}
}
