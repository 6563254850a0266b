/*
 * One process-wide SoundPool, made with the singleton, while the master volume always reads as
 * full.
 */
package com.lanmera.util;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Holds the SoundPool shared by SoundFile and AudioStream.
 */
public class RokonAudio {

	public static RokonAudio singleton = new RokonAudio();

	public static boolean mute = false;

	/**
	 * Up to 20 sounds at once, on the music stream.
	 */
	private SoundPool soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public float getMasterVolume() {
		return 1f;
	}
}
