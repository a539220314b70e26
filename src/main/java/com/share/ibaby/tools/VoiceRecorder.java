package com.share.ibaby.tools;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message (AMR) with MediaRecorder. While it records, it sends the handler the
 * microphone level every 100 ms as the message's what, from 0 to 13.
 */
public class VoiceRecorder {

    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean recording = false;
    private long startTime;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts recording into dir (null: the app's voice folder), in a file named after the user
     * and the time. Returns the file's path.
     */
    public String startRecording(String dir, String userId, Context context) throws IOException {
        if (recording) {
            cancel();
        }
        File folder = dir != null ? new File(dir) : AppStorage.getInstance().getVoiceDirectory();
        folder.mkdirs();
        file = new File(folder, userId + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            throw e;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    MediaRecorder current = recorder;
                    if (current == null) {
                        break;
                    }
                    try {
                        int level = current.getMaxAmplitude() * 13 / 0x7FFF;
                        handler.sendEmptyMessage(Math.max(0, Math.min(13, level)));
                        Thread.sleep(100);
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }, "voice-level").start();
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Stops recording and deletes what was recorded. */
    public void cancel() {
        stop();
        if (file != null && file.exists()) {
            file.delete();
        }
        file = null;
    }

    /** Stops recording and returns the length of the recording in seconds (0 if there is none). */
    public int getRecordLength() {
        long length = stop();
        if (file == null || !file.exists()) {
            return 0;
        }
        return (int) (length / 1000);
    }

    public String getFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    private long stop() {
        if (!recording) {
            return 0;
        }
        recording = false;
        long length = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after starting: nothing usable was recorded
            length = 0;
        }
        release();
        return length;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
