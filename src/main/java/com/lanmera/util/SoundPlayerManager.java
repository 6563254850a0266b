/*
 * Keeps its own SoundPool of 10 streams, maps caller indices to sample ids loaded from resource
 * ids, and plays them at the device's current music volume unless Pub.closeMusic is set;
 * initSounds must run before addSound or either play method.
 */
package com.lanmera.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayerManager { 
    private AudioManager mAudioManager; 
    // 音効対象池 
    private SoundPool mSoundPool; 
    // SoundID < --> Pool id    
    public HashMap  mSoundPoolMap; 
    private Context mContext; 

    public void initSounds(Context theContext) { 
        mContext = theContext; 
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0); 
        mSoundPoolMap = new HashMap(); 
        mAudioManager = (AudioManager)mContext.getSystemService(mContext.AUDIO_SERVICE); 
    } 

    public void addSound(int Index,int SoundID) { 
        // An index added twice keeps only the later sample id.
        mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1)); 
    } 
      
    public void playSound(int index) 
    { 
    	if(!Pub.closeMusic) {
    		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
    		// Loop 0 plays the sample once, while playLoopedSound passes -1 to repeat until
    		// stopped.
    		mSoundPool.play((Integer)mSoundPoolMap.get(index), streamVolume , streamVolume , 1,0,1f); 
    	}
    } 
      
    public void playLoopedSound(int index) {
    	if(!Pub.closeMusic) {
    		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
    		mSoundPool.play((Integer)mSoundPoolMap.get(index),  streamVolume , streamVolume ,1,-1,1f); 
    	}
    } 
}
