/*
 * Keeps one shared recorder. startRecord opens a MediaRecorder and notes the start time.
 * stopRecord stops and releases it, works out the length and reports through the callback given to
 * startRecord. After that, getPath and getDuration give the result.
 */
package com.pelralia.yiyao.tim.uikit.component;

import android.media.MediaRecorder;

import com.pelralia.yiyao.SampleApplicationLike;

import java.io.File;

/**
 * Records a voice message from the microphone into an AAC file in the cache folder, and tells
 * its path and length (ms).
 */
public class AudioPlayer {
    /**
     * Built eagerly, so every caller shares one recorder state and one pending callback.
     */
    private static final AudioPlayer sInstance = new AudioPlayer();
    private MediaRecorder mRecorder;
    private Callback mRecordCallback;
    private String mAudioRecordPath;
    private long mStartTime;
    private int mDuration;

    public interface Callback {
        void onCompletion(Boolean success);
    }

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    public void startRecord(Callback callback) {
        mRecordCallback = callback;
        try {
            // The path is set before the recorder is made and changes on each start; the time in
            // the name keeps files apart.
            mAudioRecordPath = new File(SampleApplicationLike.getInstance().getCacheDir(),
                    "auto_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
            mRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, format, encoder, file, then prepare and
            // start. Another order throws IllegalStateException, which lands in the catch.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mAudioRecordPath);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            mRecorder = null;
            mRecordCallback.onCompletion(false);
        }
    }

    public void stopRecord() {
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        // Wall-clock length: started at 1000 and stopped at 4500 gives 3500 ms.
        mDuration = (int) (System.currentTimeMillis() - mStartTime);
        mRecordCallback.onCompletion(true);
    }

    public String getPath() {
        return mAudioRecordPath;
    }

    public int getDuration() {
        return mDuration;
    }
}
