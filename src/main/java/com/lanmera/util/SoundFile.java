/*
 * Wraps one loaded SoundPool sample id and starts it through the shared RokonAudio pool at master
 * volume, once or looping; each play returns an AudioStream for the new stream, or null when muted
 * or when the pool cannot start it.
 */
package com.lanmera.util;

public class SoundFile {

    private AudioStream audioStream;

    private int id, result;

    private boolean res;

    public SoundFile(int streamId) {
        id = streamId;
    }
    
    public int getId() {
    	return id;
    }

    public AudioStream play() {
        if(RokonAudio.mute) {
            return null;
        }

        // Priority 1 and loop 0 play the sample once at normal rate; SoundPool returns 0 when no
        // stream started.
        result = RokonAudio.singleton.getSoundPool().play(id, RokonAudio.singleton.getMasterVolume(), RokonAudio.singleton.getMasterVolume(), 1, 0, 1.0f);

        if(result != 0) {
            audioStream = new AudioStream(result, false, RokonAudio.singleton.getMasterVolume());
            return audioStream;
        } else {
            return null;
        }
    }

    public AudioStream playContinuous() {
        if(RokonAudio.mute) {
            return null;
        }

        // Loop -1 repeats until the stream is stopped, and priority 0 ranks below play().
        int result = RokonAudio.singleton.getSoundPool().play(id, RokonAudio.singleton.getMasterVolume(), RokonAudio.singleton.getMasterVolume(), 0, -1, 1.0f);

        if(result != 0) {
            audioStream = new AudioStream(result, true, RokonAudio.singleton.getMasterVolume());
            return audioStream;
        } else {
            return null;
        }
    }
    
    public void unload()
    {
    	res = RokonAudio.singleton.getSoundPool().unload(id);
    }
}
