/*
 * Draws one prize sticker that the user can drag between an archive row and a board, and stores
 * where it sits. Sticker sprites that have not been taken are grey and cannot be touched until
 * take() is called. A drag starts in touchDown, moves with touchDragged, and ends in touchUp,
 * which calls either putInBacheca or putInArchive. Both of those tell the shared Bacheca and keep
 * User.stickerMap, which maps sticker id to board position, up to date.
 */
package it.obrevo.sapientino.casa.prize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import it.jaldator.utils.ActorSprite;
import it.jaldator.utils.RenderContext;
import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.User;

public class Sticker extends ActorSprite implements Comparable<Sticker>
{

	private int id;
	private boolean isTaken;
	private Vector2 archivePos;
	private Vector2 stagePos;
	private float bachecaX;
	private float bachecaY;
	private boolean isInBacheca;
	private boolean isTouched;
	private Bacheca bacheca;

	public Sticker(Bacheca bacheca, final int id, boolean isTaken)
	{
		this.bacheca = bacheca;
		this.isTaken = isTaken;
		this.id = id;
		archivePos = new Vector2();
		stagePos = new Vector2();

		TextureAtlas atlas = RenderContext.assetManager.get("prize/pack.atlas", TextureAtlas.class);
		setRegion(atlas.findRegion("sticker" + id));

		// A position saved for this id means the sticker starts out on the board.
		if (User.stickerMap.containsKey(id))
			isInBacheca = true;

		if (!isTaken)
		{
			this.setTouchable(Touchable.disabled);
			this.setColor(Color.GRAY);
		}

		addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Only the first pointer starts a drag; returning false means the other touch
				// events are not sent here.
				if (pointer > 0)
					return false;
				else
				{
					Sounds.JUMP.play(0.25f);
					isTouched = true;
					// Centers the sticker on the touch point before handing it to the board.
					stagePos.set(event.getStageX() - getWidth() / 2, event.getStageY() - getHeight() / 2);
					clearActions();

					addAction(Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.swingOut));
					bacheca.touchSticker(Sticker.this);
					setPosition(stagePos.x, stagePos.y);

					return true;
				}

			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				super.touchDragged(event, x, y, pointer);
				// The x and y values here are local to the sticker, so the sticker moves until its
				// center is under the finger.
				setPosition(getX() + x - getWidth() / 2, getY() + y - getHeight() / 2);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				isTouched = false;
				addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.swingOut));

				// Dropped fully inside the board area: stick it there, otherwise send it back
				if (event.getStageX() - getWidth() / 2 > 165 && event.getStageX() + getWidth() / 2 < 785
						&& event.getStageY() - getHeight() / 2 > 100 && event.getStageY() + getHeight() / 2 < 540)
					putInBacheca(event.getStageX() - getWidth() / 2, event.getStageY() - getHeight() / 2);
				else
					putInArchive();
			}
		});
	}

	public boolean isTouched()
	{
		return isTouched;
	}

	public int getId()
	{
		return id;
	}

	public void take()
	{
		isTaken = true;
		setColor(Color.WHITE);
		setTouchable(Touchable.enabled);
		// The id is added to User.stickerIds at most once, so calling take again adds no
		// duplicate.
		if (!User.stickerIds.contains(id))
			User.stickerIds.add(id);
	}

	public boolean isTaken()
	{
		return isTaken;
	}

	public void putInBacheca(float x, float y)
	{
		this.isInBacheca = true;
		bachecaX = x;
		bachecaY = y;
		bacheca.putInBacheca(this);
		setPosition(x, y);
		// An existing stored vector is updated in place; otherwise a new entry is added.
		if (User.stickerMap.containsKey(id))
		{
			User.stickerMap.get(id).set(x, y);
		}
		else
			User.stickerMap.put(id, new Vector2(x, y));
		Sounds.HIT.play(0.25f);
	}

	public void putInArchive()
	{
		setTouchable(Touchable.disabled);
		// A sticker that was not on the board slides back to archivePos and becomes touchable
		// again once the slide ends.
		if (!isInBacheca)
		{
			bacheca.leaveSticker(this);
			addAction(Actions.sequence(Actions.moveTo(archivePos.x, archivePos.y, 0.5f, Interpolation.pow2Out),
					Actions.touchable(Touchable.enabled)));
		}
		else
		{
			Sounds.LOSE_MELODIC.play(0.5f);
			Sounds.WHOOSH.play(0.25f);
			addAction(Actions.fadeOut(0.5f, Interpolation.fade));
			// A sticker taken off the board falls to y -150 while fading, and only then moves to
			// the archive.
			addAction(Actions.sequence(Actions.moveTo(getX(), -150, 0.5f, Interpolation.pow2In), Actions.run(
					new Runnable()
					{
						@Override
						public void run()
						{
							bacheca.leaveSticker(Sticker.this);
							bacheca.addInArchive(Sticker.this);
						}
					})));
		}

		if (User.stickerMap.containsKey(id))
			User.stickerMap.remove(id);
		isInBacheca = false;

	}

	public void setArchivePos(float x, float y)
	{
		archivePos.set(x, y);
	}

	public Vector2 getArchivePos()
	{
		return archivePos;
	}

	@Override
	public int compareTo(Sticker s)
	{
		// The arguments are reversed, so a taken sticker comes before one that is not taken.
		return Boolean.compare(s.isTaken(), this.isTaken);
	}

}
