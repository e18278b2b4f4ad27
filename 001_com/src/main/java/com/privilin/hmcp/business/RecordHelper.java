/*
 * Singleton that records microphone PCM once the cloud has enabled it. start parses the sample
 * rate and channel count. With Source.SDK it runs a background AudioRecord loop that hands each
 * chunk to the RecordDataListener; with Source.APP it only asks the app callback to start. mState
 * is the single stop signal: stop or setEnable(false) changes it, and the loop exits on its next
 * read. Nothing records until setEnable(true) has been called.
 */
package com.privilin.hmcp.business;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.privilin.hmcp.enums.Source;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.utils.LogUtils;

import java.util.Arrays;

/**
 * 云端麦克风：云端开启后录音，PCM 数据交给 RecordDataListener。
 * 来源为 SDK 时用 AudioRecord 录音，为 APP 时由应用录音。
 */
public class RecordHelper {
    private static final String TAG = "RecordHelper";
    /**
     * Bytes per read; at 16000 Hz, mono, 16-bit, 640 / (16000 × 2) gives 20 ms of audio per chunk.
     */
    private static final int BUFFER_SIZE = 640;

    public enum RecordState {
        IDLE, RECORDING, STOP, ERROR
    }

    public interface RecordDataListener {
        void onData(byte[] data);
    }

    private static final RecordHelper sInstance = new RecordHelper();

    private Source mSource = Source.SDK;
    private AudioRecordSourceCallback mAudioRecordCallback;
    private RecordDataListener mRecordDataListener;
    /**
     * Volatile because the recording thread polls it while stop() writes it from another thread.
     */
    private volatile RecordState mState = RecordState.IDLE;
    /**
     * Gate set by the cloud; start() does nothing while it is false.
     */
    private boolean mEnable;

    public static RecordHelper getsInstance() {
        return sInstance;
    }

    public void setSource(Source source) {
        // A null source falls back to SDK recording.
        mSource = source == null ? Source.SDK : source;
    }

    public Source getSource() {
        return mSource;
    }

    public void setAudioRecordCallback(AudioRecordSourceCallback callback) {
        mAudioRecordCallback = callback;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        mRecordDataListener = listener;
    }

    public RecordState getState() {
        return mState;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
        // Disabling also stops any recording and resets the state to IDLE.
        if (!enable) {
            stop(true);
        }
    }

    public boolean isPermissionAllowed(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param parm "采样率,声道数"，缺省 16000,1
     */
    public synchronized void start(String parm) {
        if (!mEnable) {
            LogUtils.e(TAG, "record is not enabled by cloud");
            return;
        }
        // A second start while recording is ignored, even with different parameters.
        if (mState == RecordState.RECORDING) {
            return;
        }
        int sampleRate = 16000;
        int channel = 1;
        try {
            // Example: "44100,2" gives 44100 Hz stereo. For "44100" the rate is parsed, then the
            // missing second value throws and the channel stays 1. A null parm throws at once and
            // both defaults stay.
            String[] values = parm.split(",");
            sampleRate = Integer.parseInt(values[0].trim());
            channel = Integer.parseInt(values[1].trim());
        } catch (Exception e) {
            LogUtils.e(TAG, "record parm is invalid, use default: " + parm);
        }
        // Set before the thread starts, so the loop's first check sees RECORDING.
        mState = RecordState.RECORDING;
        // APP mode: no thread is started; the app records and is told the parsed rate and channel
        // count.
        if (mSource == Source.APP) {
            if (mAudioRecordCallback != null) {
                mAudioRecordCallback.startRecord(sampleRate, channel);
            }
            return;
        }
        final int rate = sampleRate;
        final int channels = channel;
        new Thread(() -> record(rate, channels), "hmcp-record").start();
    }

    private void record(int sampleRate, int channel) {
        // Only a value of 2 selects stereo; any other count, such as 3, records mono.
        int channelConfig = channel == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        AudioRecord audioRecord = null;
        try {
            int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, BUFFER_SIZE));
            audioRecord.startRecording();
            byte[] buffer = new byte[BUFFER_SIZE];
            // Exits when stop() sets IDLE or STOP, or when a read error sets ERROR.
            while (mState == RecordState.RECORDING) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    mState = RecordState.ERROR;
                    break;
                }
                // Read into a local so a listener swap between the check and the call cannot lead
                // to a null call.
                RecordDataListener listener = mRecordDataListener;
                if (read > 0 && listener != null) {
                    // Copied because the same buffer is refilled on the next read.
                    listener.onData(Arrays.copyOf(buffer, read));
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "record failed", e);
            mState = RecordState.ERROR;
        } finally {
            if (audioRecord != null) {
                // Runs on every exit path, including errors, so the recorder is always released.
                audioRecord.release();
            }
        }
    }

    /**
     * 停止录音；reset 为 true 时回到 IDLE（断开或云端停止），否则为 STOP
     */
    public synchronized void stop(boolean reset) {
        // The app callback's stopRecord runs only if a recording was actually active, so repeated
        // stops do not call it again.
        boolean wasRecording = mState == RecordState.RECORDING;
        mState = reset ? RecordState.IDLE : RecordState.STOP;
        if (wasRecording && mSource == Source.APP && mAudioRecordCallback != null) {
            mAudioRecordCallback.stopRecord();
        }
    }
}
