/*
 * Plays a sound for each animated element of the games-room backdrop. activate returns false only
 * when the base class rejects the name. If animate fails it still returns true but plays nothing,
 * and any animated name without its own sound gets DWEEP.
 */
package it.obrevo.sapientino.casa.home.giochi;

import it.obrevo.sapientino.casa.Sounds;
import it.obrevo.sapientino.casa.home.Room;
import it.obrevo.sapientino.casa.home.SpineRoom;

public class GiochiSpine extends SpineRoom
{
	public GiochiSpine(Room room)
	{
		super(room);
	}
	
	@Override
	public boolean activate(String name)
	{
		if (! super.activate(name)) return false;
		
		if (animate(name))
		{
			if (name.equals("curtain"))
			{
				Sounds.APPEAR.play(0.5f);
			}
			
			else if (name.equals("tent"))
			{
				Sounds.ZIP.play(0.5f);
			}
			
			else if (name.equals("xylophone"))
			{
				Sounds.COUNTER.play(0.5f);
			}
			
			else if (name.equals("plane"))
			{
				Sounds.BLINGER.play(0.5f);
			}		
			
			else if (name.equals("train"))
			{
				Sounds.BOING.play(0.5f);
			}			
			
			else
			{
			    Sounds.DWEEP.play(0.5f);
			}
		}
		
		return true;
	}
}
