/*
 * A draggable toothbrush made of a Spine skeleton and an invisible grab area. Dragging the grab
 * area moves the whole group, keeps it inside fixed screen bounds and passes a rectangle at the
 * bristle end to Mouth.clean. The brush starts untouchable after init(), and use() slides it into
 * place before enabling it. From then on act() measures vertical speed every frame and uses it to
 * swap bristle attachments, start the foam animation, start the looping sound and emit bubbles.
 * Crossing a horizontal threshold flips the brush 180 degrees with rotate(), or flips it back with
 * reset(), which also moves the grab and cleaning areas to the other end.
 */
package it.obrevo.sapientino.casa.home.bagno.teeth;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.RenderContext;
import it.jaldator.utils.SpineActor;
import it.obrevo.sapientino.casa.Sounds;

public class Brush extends Group {

	private SpineActor spineBrush;
	/**
	 * Grab zone. It is the only touchable child, because the skeleton has touches disabled.
	 */
	private Actor activeArea;
	/**
	 * Offset and size of the bristle zone relative to the brush. Only its x changes, and y stays
	 * 0, so the zone always sits at the brush's bottom edge.
	 */
	private Rectangle cleanArea;

	private boolean canUse;
	private Mouth mouth;
	private float oldY;
	private float velocity;
	private boolean isFoam;
	private boolean isRotated;
	private ParticleEffect bubbleEffect;
	private float bubbleTime;
	/**
	 * Guards the looping sound so it starts once per touch. touchUp clears it.
	 */
	private boolean playSound;

	public Brush(Mouth mouth) {
		this.mouth = mouth;

		spineBrush = new SpineActor(
				"rooms/bagno/teeth/brush/skeleton.atlas",
				"rooms/bagno/teeth/brush/skeleton.json",
				1.0f, false
		);
		addActor(spineBrush);
		spineBrush.setTouchable(Touchable.disabled);

		activeArea = new Actor();
		// Half the brush width and its full height. reset() then places it on the right half, 25
		// units below the brush.
		activeArea.setSize(spineBrush.getWidth() / 2f, spineBrush.getHeight());
		addActor(activeArea);

		cleanArea = new Rectangle();
		cleanArea.setSize(100, 50);

		bubbleEffect = RenderContext.assetManager.get("particle/bubble.p", ParticleEffect.class);

		// Must run after activeArea and cleanArea exist, because reset() positions both of them.
		init();

		activeArea.addListener(new InputListener() {

			// Set after a flip, so the rest of that drag is ignored until the next touchDown.
			private boolean takeAgain;
			// One reused rectangle with cleanArea's fixed size. Only its position is updated on
			// each drag.
			private Rectangle rect = new Rectangle(0, 0, cleanArea.getWidth(), cleanArea.getHeight());

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// x and y are local to activeArea. Subtracting half its size moves the brush so
				// the touch point lands at the grab area's centre.
				Brush.this.setPosition(
						Brush.this.getX() + x - activeArea.getWidth() / 2f,
						Brush.this.getY() + y - activeArea.getHeight() / 2f
				);
				// touchDown clamps to 0–960 horizontally and 0–625 vertically. Drags allow a wider
				// range of -50 to 1000.
				if (Brush.this.getX() < 0) {
					Brush.this.setX(0);
				} else if (Brush.this.getX() + spineBrush.getWidth() > 960) {
					Brush.this.setX(960 - spineBrush.getWidth());
				}
				if (Brush.this.getY() < 0) {
					Brush.this.setY(0);
				} else if (Brush.this.getY() + spineBrush.getHeight() > 625) {
					Brush.this.setY(625 - spineBrush.getHeight());
				}
				takeAgain = false;
		        return true;
			}

			@Override
			public void touchDragged (InputEvent event, float x, float y, int pointer) {
				if (!takeAgain) {
					Brush.this.setPosition(
							Brush.this.getX() + x - activeArea.getWidth() / 2f,
							Brush.this.getY() + y - activeArea.getHeight() / 2f
					);
					// The cleaning rectangle is placed before clamping, so this event cleans at
					// the unclamped position.
					rect.setPosition(Brush.this.getX() + cleanArea.x, Brush.this.getY() + cleanArea.y);
					mouth.clean(rect);
					if (Brush.this.getX() < -50) {
						Brush.this.setX(-50);
					} else if (Brush.this.getX() + spineBrush.getWidth() > 1000) {
						Brush.this.setX(1000 - spineBrush.getWidth());
					}
					if (Brush.this.getY() < 0) {
						Brush.this.setY(0);
					} else if (Brush.this.getY() + spineBrush.getHeight() > 625) {
						Brush.this.setY(625 - spineBrush.getHeight());
					}
					// The thresholds shift with RenderContext.xOffset. For example, with an offset
					// of 0, a left edge past 575 flips the brush. Once flipped, a right edge below
					// 375 flips it back.
					if (!Brush.this.isRotated && Brush.this.getX() > 575 - RenderContext.xOffset) {
						takeAgain = true;
						rotate();
					} else if (
						Brush.this.isRotated &&
						Brush.this.getX() + spineBrush.getWidth() < RenderContext.xOffset + 375
					) {
						takeAgain = true;
						reset();
					}
				}
			}

			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				// Ending a touch returns the skeleton to its setup pose and stops the brushing
				// sound.
				spineBrush.getAnimationState().clearTracks();
				spineBrush.getSkeleton().setToSetupPose();
				playSound = false;
				Sounds.TOOTHBRUSH.stop();
			}
		});
	}

	public void init() {
		canUse = false;
		this.setTouchable(Touchable.disabled);
		spineBrush.getSkeleton().setAttachment("brush", "brush_side");
		reset();
	}

	public void use() {
		spineBrush.getSkeleton().setAttachment("brush", "brush_back");
		// The brush slides 150 left and 100 up over 1 s, and only then becomes touchable. oldY is
		// captured at the end so the slide itself does not register as speed.
		this.addAction(Actions.sequence(
				Actions.moveBy(-150, 100, 1,Interpolation.pow2Out),
				Actions.touchable(Touchable.enabled),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						canUse = true;
						oldY = Brush.this.getY();
					}
				})
		));
	}

	private void rotate() {
		isRotated = true;
		// The rotated sprite is raised 50, and the grab zone and bristle zone move to the left and
		// right ends respectively.
		spineBrush.setY(50);
		spineBrush.clearActions();
		spineBrush.addAction(Actions.rotateTo(180, 0.25f));
		activeArea.setX(0);
		cleanArea.setX(spineBrush.getWidth() - 100);
	}

	private void reset() {
		isRotated = false;
		spineBrush.setY(0);
		spineBrush.clearActions();
		spineBrush.addAction(Actions.rotateTo(0, 0.25f));
		activeArea.setPosition(spineBrush.getWidth() / 2f, -25);
		cleanArea.setX(0);
	}

	public void changeBrush(boolean goingUp) {
		// A 180-degree turn inverts screen direction, so the upper bristles show when moving up
		// unrotated or down rotated.
		if (goingUp && !isRotated || !goingUp && isRotated) {
			spineBrush.getSkeleton().setAttachment("brush_up", "brush_up");
			spineBrush.getSkeleton().setAttachment("brush_down", null);
		} else {
			spineBrush.getSkeleton().setAttachment("brush_up", null);
			spineBrush.getSkeleton().setAttachment("brush_down", "brush_down");
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (canUse) {
			// Speed in units per second. For example, 10 units in a 1/60 s frame gives 600, which
			// passes both the 250 and 500 thresholds.
			velocity = (this.getY() - oldY) / delta;
			oldY = this.getY();
			// Standing still hides both bristle attachments and clears isFoam, so foam can start
			// again on the next fast stroke.
			if (velocity == 0) {
				isFoam = false;
				spineBrush.getSkeleton().setAttachment("brush_up", null);
				spineBrush.getSkeleton().setAttachment("brush_down", null);
			} else if (Math.abs(velocity) > 250) {
				changeBrush(velocity > 0);
			}
			if (!isFoam && Math.abs(velocity) > 500) {
				isFoam = true;
				spineBrush.setAnimation("foam", true, 0);
				if (!playSound) {
					playSound = true;
					long id = Sounds.TOOTHBRUSH.play(0.5f);
					Sounds.TOOTHBRUSH.setLooping(id, true);
				}
				// bubbleTime only advances on frames that start foam. Once it exceeds 0.1, the
				// bubbles restart and the count starts over.
				if (bubbleTime > 0.1f) {
					bubbleEffect.start();
					bubbleTime = 0;
				} else {
					bubbleTime += delta;
				}
			}
			if (isRotated) {
				// Bubbles follow the bristle end, 50 units in from whichever side it is on.
				bubbleEffect.setPosition(this.getX() + spineBrush.getWidth() - 50, this.getY());
			} else {
				bubbleEffect.setPosition(this.getX() + 50, this.getY());
			}
			// Keeps the bubbles looping for as long as the foam state lasts.
			if (isFoam && bubbleEffect.isComplete()) {
				bubbleEffect.start();
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// Drawn after the brush, using the frame delta rather than act's delta.
		bubbleEffect.draw(batch, Gdx.graphics.getDeltaTime());
	}
}
