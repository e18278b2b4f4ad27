/*
 * Reads the current music-stream volume, or returns -1 when the audio service is unavailable.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {
    public static int getCurrentMediaVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
