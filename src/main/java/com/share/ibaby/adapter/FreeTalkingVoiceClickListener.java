/*
 * Plays a chat voice clip when its view is clicked, so that at most one clip plays at a time
 * across all instances of this listener. onClick first stops the running clip through the static
 * isPlaying and currentPlayer fields. If the clicked item is the one already playing, matched by
 * the activity's headerText holding the item Id, it stops there. Otherwise it plays the audio from
 * the voice cache directory, downloading it on a background task first if it is missing. playFile
 * routes the audio, starts the player and the icon animation, and stores the Id in headerText;
 * stopPlayback undoes this and refreshes the adapter so rows redraw.
 */
package com.share.ibaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dv.Utils.FileUtils;
import com.dv.Utils.Logger;
import com.easemob.chat.EMChatManager;
import com.share.ibaby.R;
import com.share.ibaby.entity.TalkingInfo;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.ui.inquiry.FreeTalkingActivity;

import java.io.File;

/**
 * 语音播放按钮定义
 */
public class FreeTalkingVoiceClickListener implements View.OnClickListener {

    /**
     * The row this listener plays. ObjectType 2 marks a received clip and picks the "from" icons;
     * any other value picks the "to" icons.
     */
    TalkingInfo talkingInfo;
    ImageView voiceIcon;

    MediaPlayer mediaPlayer = null;
    /**
     * Static, so every instance shares it. Only one clip counts as playing, and currentPlayer
     * points at the instance that owns it.
     */
    public static boolean isPlaying = false;
    public static FreeTalkingVoiceClickListener currentPlayer = null;
    /**
     * Set only by startVoiceAnimation. stopPlayback dereferences it, so stopPlayback expects
     * playback to have started on this instance.
     */
    private AnimationDrawable animation = null;
    private BaseAdapter adapter;

    Activity activity;

    ImageView unreadIcon;

    public FreeTalkingVoiceClickListener(TalkingInfo talkingInfo, ImageView iv,
                                         ImageView iv_read_status, BaseAdapter adapter, Activity activity) {
        this.talkingInfo = talkingInfo;
        this.adapter = adapter;
        voiceIcon = iv;
        this.activity = activity;
        unreadIcon = iv_read_status;
    }

    /**
     * Stops the animation and restores the static icon by direction. Then it releases the player,
     * clears the shared flag and the activity's headerText marker, and notifies the adapter so
     * every row redraws its icon.
     */
    public void stopPlayback() {
        animation.stop();
        if (talkingInfo.ObjectType == 2) {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        // Null when onCompletion has already released the player and cleared the field before
        // calling here.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        ((FreeTalkingActivity) activity).headerText = null;

        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the file is missing. headerText is set before the try block, so it stays
     * set even if preparation then throws and nothing plays.
     */
    public void playFile(String filePath) {
        File audioFile = new File(filePath);
        if (audioFile.exists()) {
            ((FreeTalkingActivity) activity).headerText = talkingInfo.Id;
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();
            // Routing follows the chat SDK option. When it is on, speaker on, normal mode and the
            // ring stream. When it is off, speaker off, in-call mode and the voice-call stream, so
            // sound comes from the earpiece.
            if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            } else {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            try {
                mediaPlayer.setDataSource(filePath);
                // Prepares synchronously on the calling thread. An exception from here on lands in
                // the empty catch, and no playback starts.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlayback();
                    }

                });
                // The flag and owner are set only after prepare returns, so a file that fails to
                // prepare never becomes the current player.
                isPlaying = true;
                currentPlayer = this;
                mediaPlayer.start();
                startVoiceAnimation();

                // 如果是接收的消息
                if (talkingInfo.ObjectType == 2) {
                    // Applies only to received clips whose unread marker is still showing.
                    if (unreadIcon != null && unreadIcon.getVisibility() == View.VISIBLE) {
                        // 隐藏自己未播放这条语音消息的标志
                        unreadIcon.setVisibility(View.INVISIBLE);
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    // show the voice playing animation
    private void startVoiceAnimation() {
        if (talkingInfo.ObjectType == 2) {
            // The resource set here is expected to be an animation list, so getDrawable can be
            // cast to AnimationDrawable below.
            voiceIcon.setImageResource(R.anim.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.anim.voice_to_icon);
        }
        animation = (AnimationDrawable) voiceIcon.getDrawable();
        animation.start();
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Clicking the item that is already playing only stops it, so the button works as a
            // toggle.
            if (((FreeTalkingActivity) activity).headerText != null && ((FreeTalkingActivity) activity).headerText.equals(talkingInfo.Id)) {
                currentPlayer.stopPlayback();
                return;
            }
            // A different item was clicked: stop the other clip, then fall through and play this
            // one.
            currentPlayer.stopPlayback();
        }

        // Only the part after the last slash becomes the file name. For example, a ContentUrl of
        // "a/b/c.amr" gives "c.amr", looked up at voiceCacheDir + "/c.amr".
        String content = AppConfig.voiceCacheDir + talkingInfo.ContentUrl;

        final String fileName = content.substring(content.lastIndexOf("/") + 1);

        final String filePath = AppConfig.voiceCacheDir + "/"
                + fileName;
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            playFile(filePath);

        } else {
            // The download runs off the UI thread. onPostExecute runs on the UI thread, refreshes
            // the list and calls playFile, which does nothing if no file was written.
            new AsyncTask<Void,Integer,Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    Logger.logErrorFor(FreeTalkingVoiceClickListener.class, "http://api.service.example//UploadFile/MobAmr/" + fileName);
                    // The whole ContentUrl is appended to the remote path, while the local name
                    // keeps only its last segment.
                    FileUtils.downloadFile("http://api.service.example//UploadFile/MobAmr/" + talkingInfo.ContentUrl, AppConfig.voiceCacheDir, fileName);
                    return null;
                }

                protected void onPostExecute(Void v) {
                    super.onPostExecute(v);
                    adapter.notifyDataSetChanged();
                    playFile(filePath);
                };
            }.execute();
        }

    }

}
