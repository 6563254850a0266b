package com.lanmera.util;

/**
 * Wraps one SoundPool stream id. Each setter stores its value and then sends it to the shared
 * pool, so getters return the last value requested.
 */
public class AudioStream
{
	private boolean paused; // If the sound is paused
	private int id; // The sound id
	private boolean continuous; // If the sound is set to loop
	private float volume; // The sounds volume
	private float rate; // The sound playback rate
	
	/** Constructor.
	 * Creates a new audio stream
	 * 
	 * @param id The audio id
	 * @param continuise If to auto loop
	 * @param volume The sounds volume
	 */
	public AudioStream(int id, boolean continuise, float volume)
	{
		// Store the attributes
		this.id = id;
		// Only recorded here. The pool's loop setting changes only through setContinuous.
		continuous = continuise;
		this.volume = volume;
		// Playback starts at normal speed.
		rate = 1.0f;
	}
	
	/** Returns if paused.
	 * 
	 * @return True if the sound is paused, else false
	 */
	public boolean isPaused()
	{
		return paused;
	}
	
	/** Returns the attributes identifier.
	 * 
	 * @return The id
	 */
	public int getId()
	{
		return id;
	}
	
	/** Pause.
	 * Pauses the stream, if it is playing
	 */
	public void pause()
	{
		paused = true;
		RokonAudio.singleton.getSoundPool().pause(id);
	}
	
	/** Resume.
	 * Resumes the stream, if it is paused and playing
	 */
	public void resume()
	{
		paused = false;
		RokonAudio.singleton.getSoundPool().resume(id);
	}
	
	/** Stop.
	 * Stops the stream, if it is playing
	 */
	public void stop()
	{
		RokonAudio.singleton.getSoundPool().stop(id);
	}	
	
	/** Set Continuous.
	 * Sets if the sound should auto loop
	 * 
	 * @param continuous True to loop, else false
	 */
	public void setContinuous(boolean continuous)
	{
		if(continuous)
		{
			// A SoundPool loop count of -1 repeats forever. 0 plays once.
			RokonAudio.singleton.getSoundPool().setLoop(id, -1);
		}
		else
		{
			RokonAudio.singleton.getSoundPool().setLoop(id, 0);
		}
		
		this.continuous = continuous;
	}
	
	/** Returns if the sound is set to auto loop
	 * 
	 * @return True if looped, else false
	 */
	public boolean isContinuous()
	{
		return continuous;
	}
	
	/** Set Volume.
	 * Sets the volume of the sound
	 * 
	 * @param volume The volume, 0.0 being silence and 1.0 being loudest
	 */
	public void setVolume(float volume)
	{
		this.volume = volume;
		// The same value goes to the left and right channels, so the sound stays centred.
		RokonAudio.singleton.getSoundPool().setVolume(id, volume, volume);
	}
	
	/** Returns sound volume.
	 * 
	 * @return The sound volume
	 */
	public float getVolume()
	{
		return volume;
	}
	
	/** Set Rate
	 * Sets the rate of the sound playback
	 * 
	 * @param rate The rate at which to play, 0.5 being half speed and 2.0 double speed
	 */
	public void setRate(float rate)
	{
		this.rate = rate;
		RokonAudio.singleton.getSoundPool().setRate(id, rate);
	}
	
	/** Returns the sound rate.
	 * 
	 * @return The sound rate
	 */
	public float getRate()
	{
		return rate;
	}
}
