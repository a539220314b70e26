// Stand-in for the Easemob IM SDK's com.easemob.util.VoiceRecorder: records a voice message with
// MediaRecorder (AMR) into PathUtil's voice folder and, while recording, sends the handler the
// loudness as msg.what (0..13) ten times a second.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceRecorder {
    /** What stopRecoding answers when no sound was recorded (no microphone permission). */
    private static final int INVALID_FILE = -1011;

    private final Handler handler;
    private volatile MediaRecorder recorder;
    private volatile boolean recording;
    private long startTime;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(String appKey, String toChatUsername, Context appContext) {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        file = new File(PathUtil.getInstance().getVoicePath(), getVoiceFileName(toChatUsername));
        file.getParentFile().mkdirs();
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
        } catch (IOException e) {
            throw new IllegalStateException("cannot record to " + file, e);
        }
        recorder.start();
        recording = true;
        startTime = System.currentTimeMillis();
        final MediaRecorder current = recorder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (recording && current == recorder) {
                        Message msg = new Message();
                        msg.what = current.getMaxAmplitude() * 13 / 0x7FFF;
                        handler.sendMessage(msg);
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    // the recorder was stopped meanwhile
                }
            }
        }).start();
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }

    public void discardRecording() {
        recording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded yet
            }
            recorder.release();
            recorder = null;
        }
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /** Stops and answers the length in seconds, or INVALID_FILE when nothing was recorded. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        recording = false;
        recorder.stop();
        recorder.release();
        recorder = null;
        if (file == null || !file.isFile() || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return INVALID_FILE;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getVoiceFileName(String uid) {
        return uid + new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date()) + ".amr";
    }
}
