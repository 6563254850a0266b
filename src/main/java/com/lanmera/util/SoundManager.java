/*
 * Static sound hub for the game: ids below 10 are background tracks played by looping SoundPlayer
 * objects kept in bgSounds, and ids of 10 and up are effects played through a shared SoundPool.
 * initData resolves each id to an asset once and caches it. A SoundManager must be constructed
 * before any effect plays, because the constructor creates the pool and id map and preloads the
 * effects. setUp and setDown step the device music volume and copy the new level to the background
 * players.
 */
package com.lanmera.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lanmera.tom.game.MyActivity;
import com.lanmera.tom.game.MyMIDlet;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class SoundManager {

	/**
	 * Both start at 5 until setUp or setDown replace them with the music stream's current volume
	 * step.
	 */
	public static float leftVolume = 5;
	public static float rightVolume = 5;

	//背景音乐>
	public static Vector bgSounds = new Vector();

	//效果音乐>
	public static Hashtable data = new Hashtable();
	public static Vector effSounds = new Vector();
	
	public SoundManager() {
		
		soundPoolMap = new HashMap<Integer, Integer>(); 
		// Each construction replaces the static pool and map; MAX_STREAMS lets up to 20 effects
		// sound at once.
		soundPool = new SoundPool(MAX_STREAMS,  AudioManager.STREAM_MUSIC,  0); 
		
				// Only these five effect ids get a pool entry; the map key is the game id and the
				// value is the sample id returned by load().
				int effectIds[] = new int[]{11, 12, 13, 14, 15};
				for(int i = 0; i < effectIds.length; i++){
					soundPoolMap.put(effectIds[i], soundPool.load(initData(effectIds[i]), 1));
				}
		
	}
	
	// 音效对象池>
	public static SoundPool soundPool = null; 
	// SoundID ":" Pool id
	private static HashMap<Integer,  Integer> soundPoolMap; 
	// 播放音效数目
	private final static int MAX_STREAMS = 20;

	private static AudioManager mAudioManager;

	public static AssetFileDescriptor loadAssets(String file){
		AssetFileDescriptor afd = null;
		try {
			String temp = file;
			file = JFile.changeDir(file);
			// Asset paths are relative, so a leading slash is dropped; an empty path throws here
			// and ends in the outer catch, returning null.
			if(file.charAt(0) == '/'){
				file = file.substring(1);
			}
			try{
				afd = MyActivity.assets.openFd(file);				
			} catch(Exception e){
			}
			// fall back to the common directory
			if(afd == null){
				// temp still holds the caller's original path, so the common directory is tried
				// from the unchanged name.
				temp = JFile.changeCommonDir(temp);
				afd = MyActivity.assets.openFd(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afd;
	}
	
	public static AssetFileDescriptor initData(int type) {
		Object obj = data.get(new Integer(type));
		AssetFileDescriptor asset = null;
		if (obj == null) {
			String filename = null;
			// The id picks both the folder-relative name and the format, e.g. 3 gives "/mu/3.mid"
			// and 12 gives "/mu/12.wav".
			if (type < 10) {
				filename = "/mu/" + type + ".mid";
				asset = loadAssets(filename);
			} else {
				filename = "/mu/" + type + ".wav";
				asset = loadAssets(filename);
			}
			
			data.put(type, asset);
		}else{
			asset = (AssetFileDescriptor)obj;
		}
		return asset;
	}

	public static void resume() {
		for (int i = 0; i < bgSounds.size(); i++) {
			SoundPlayer sounder = (SoundPlayer)bgSounds.elementAt(i);
			sounder.onResume();
		}
		for (int i = 0; i < effSounds.size(); i++) {
			SoundPlayer sounder = (SoundPlayer)effSounds.elementAt(i);
			sounder.onResume();
		}
	}
	
	public static void play(int id) {
		if(id < 10){
			for (int i = 0; i < bgSounds.size(); i++) {
				SoundPlayer sounder = (SoundPlayer)bgSounds.elementAt(i);
				// A track already in bgSounds is restarted rather than duplicated; only a first
				// play creates and stores a new looping player.
				if(sounder.id == id){
					sounder.start();
					return ;
				}
			}
			AssetFileDescriptor asset = initData(id);
			SoundPlayer sounder = new SoundPlayer(id, asset);
			sounder.setVolume(leftVolume, rightVolume);
			sounder.setLoop(true);
			sounder.start();
			bgSounds.add(sounder);
		}else{
			System.out.println("播放声音 - " + id + "    ");
			// Priority 1 and loop 0 play the effect once at the current volumes.
			soundPool.play(soundPoolMap.get(id), SoundManager.leftVolume, SoundManager.rightVolume, 1, 0, 1f);
			
		}
	}
	
	/**
	 * Only background ids are handled; the stopped player stays in bgSounds, so a later play(id)
	 * restarts that same player.
	 */
	public static void close(int id){
		if(id < 10){
			for (int i = 0; i < bgSounds.size(); i++) {
				SoundPlayer sounder = (SoundPlayer)bgSounds.elementAt(i);
				if(sounder.id == id){
					sounder.stop();
					return ;
				}
			}
		}
	}
	
	public static void closeAll(){
		destroy();
	}
	
	public static void pause() {
		for (int i = 0; i < bgSounds.size(); i++) {
			SoundPlayer sounder = (SoundPlayer)bgSounds.elementAt(i);
			sounder.pause();
		}
		for (int i = 0; i < effSounds.size(); i++) {
			SoundPlayer sounder = (SoundPlayer)effSounds.elementAt(i);
			sounder.pause();
		}
	}
	
	public static void destroy() {
		for (int i = 0; i < bgSounds.size(); i++) {
			SoundPlayer sounder = (SoundPlayer)bgSounds.elementAt(i);
			sounder.stop();
			sounder.destroy();
		}
		// Clearing after stopping and destroying means the next play() builds fresh players.
		bgSounds.removeAllElements();
		for (int i = 0; i < effSounds.size(); i++) {
			SoundPlayer sounder = (SoundPlayer)effSounds.elementAt(i);
			sounder.stop();
			sounder.destroy();
		}
		effSounds.removeAllElements();
	}
	
	public void setUp() {
		AudioManager mAudioManager = (AudioManager)MyMIDlet.instance.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
			AudioManager.ADJUST_LOWER,
			AudioManager.FX_FOCUS_NAVIGATION_UP);
		
		// Both channels take the stream step just lowered to.
		leftVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		rightVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Below level 2 the running players keep their old volume, even though leftVolume and
		// rightVolume already hold the new level.
		if(leftVolume<2)return;
		for (int i = 0; i < bgSounds.size(); i++) {
			SoundPlayer sounder = (SoundPlayer)bgSounds.elementAt(i);
			sounder.setVolume(leftVolume, rightVolume);
			
		}

		
	}

	public void setDown() {
		AudioManager mAudioManager = (AudioManager)MyMIDlet.instance.getSystemService(Context.AUDIO_SERVICE);
		// When the stream is silent, the audio mode is set to normal before raising the volume.
		if(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)<1)
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		
		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE,
				AudioManager.FX_FOCUS_NAVIGATION_UP);
		
		int max_volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		leftVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		rightVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// At the top step the players are left alone, e.g. with a maximum of 15, raising from 14
		// reads 15 and returns before any setVolume.
		if(leftVolume>=max_volume)return;
		for (int i = 0; i < bgSounds.size(); i++) {
			SoundPlayer sounder = (SoundPlayer)bgSounds.elementAt(i);
			sounder.setVolume(leftVolume, rightVolume);
			
		}

		
	}
}
