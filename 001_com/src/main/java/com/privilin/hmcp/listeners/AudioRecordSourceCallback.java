/*
 * App-side recorder control: start at a sample rate and channel, then stop.
 */
package com.privilin.hmcp.listeners;

/**
 * 录音来源为应用（Source.APP）时，由应用录音并通过 sendAudioData 送回
 */
public interface AudioRecordSourceCallback {
    void startRecord(int sampleRate, int channel);

    void stopRecord();
}
