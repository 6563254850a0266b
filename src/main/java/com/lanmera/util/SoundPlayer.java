package com.lanmera.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Background music of one id. A file that is missing or fails to load gives a silent player.
 */
public class SoundPlayer {

	public int id;

	private MediaPlayer player = null;

	// true while pause() holds a track that was playing
	private boolean paused = false;

	public SoundPlayer(int id, AssetFileDescriptor afd) {
		this.id = id;
		if (afd == null) {
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
			player = null;
		}
	}

	public void start() {
		if (player != null) {
			player.start();
		}
	}

	/**
	 * Pauses and rewinds rather than MediaPlayer.stop, so that start() can play it again
	 * without a new prepare.
	 */
	public void stop() {
		paused = false;
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			}
			player.seekTo(0);
		}
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public void onResume() {
		if (paused) {
			paused = false;
			player.start();
		}
	}

	public void destroy() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public void setLoop(boolean loop) {
		if (player != null) {
			player.setLooping(loop);
		}
	}

	/**
	 * The arguments are system volume steps. The music stream already applies that level,
	 * so the player volume is capped at 1.
	 */
	public void setVolume(float left, float right) {
		if (player != null) {
			player.setVolume(Math.min(left, 1f), Math.min(right, 1f));
		}
	}
}
