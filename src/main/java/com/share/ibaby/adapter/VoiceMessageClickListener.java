/*
 * Plays an IM voice message when its view is clicked, with the same one-clip toggle as the
 * free-talking listener, but driven by an EMMessage whose text body is parsed into a Message. The
 * static isPlaying and currentPlayer fields hold the active clip, and the activity's extraText
 * holds its message id, so a second click on the same message stops it. Sent messages play from
 * the local path in the body's ext field. Received ones play from the voice cache or are
 * downloaded first, but only when the message status is SUCCESS. Playing a received clip also
 * acknowledges it as read in one-to-one chats and marks it listened.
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
import android.widget.Toast;

import com.dv.Utils.FileUtils;
import com.dv.Utils.Logger;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.share.ibaby.R;
import com.share.ibaby.entity.Message;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.ui.inquiry.im.ChatActivity;

import java.io.File;

/**
 * 语音播放按钮定义
 */
public class VoiceMessageClickListener implements View.OnClickListener {

    /**
     * Its direction picks the icons and the play branch, and its id marks which item is playing.
     */
    EMMessage message;
    /**
     * Parsed once in the constructor. getMessage gives the remote path of a received clip; getExt
     * gives the local file path of a sent one.
     */
    Message messageBody;

    ImageView voiceIcon;

    MediaPlayer mediaPlayer = null;
    public static boolean isPlaying = false;
    public static VoiceMessageClickListener currentPlayer = null;
    private AnimationDrawable animation = null;
    private BaseAdapter adapter;

    /**
     * Cached so that playFile can skip read receipts in group chats.
     */
    private EMMessage.ChatType chatType;
    Activity activity;

    ImageView unreadIcon;

    public VoiceMessageClickListener(EMMessage message, ImageView iv,
                                     ImageView iv_read_status, BaseAdapter adapter, Activity activity) {
        this.message = message;
        this.adapter = adapter;
        voiceIcon = iv;
        this.activity = activity;
        chatType = message.getChatType();
        // The cast requires a TextMessageBody; any other body type makes construction throw.
        messageBody = Message.getMessage(((TextMessageBody) message.getBody()).getMessage());
        unreadIcon = iv_read_status;
    }

    /**
     * Reverses playFile. It stops the animation, restores the static icon by direction, releases
     * the player, clears isPlaying and extraText, and refreshes the adapter so rows redraw.
     */
    public void stopPlayback() {
        animation.stop();
        if (message.direct == EMMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        // Null when onCompletion has already released the player and cleared the field.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        ((ChatActivity) activity).extraText = null;

        adapter.notifyDataSetChanged();
    }

    /**
     * Same routing and start sequence as the free-talking listener. extraText is set to the
     * message id before preparation, so it remains set if preparation throws.
     */
    public void playFile(String filePath) {
        File audioFile = new File(filePath);
        if (audioFile.exists()) {
            ((ChatActivity) activity).extraText = message.getMsgId();
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();
            // Speaker on uses normal mode and the ring stream. Speaker off uses in-call mode and
            // the voice-call stream through the earpiece.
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
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlayback();
                    }

                });
                // Reached only after prepare succeeds, so only a prepared clip becomes the shared
                // current player.
                isPlaying = true;
                currentPlayer = this;
                mediaPlayer.start();
                startVoiceAnimation();

                // 如果是接收的消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    try {
                        // isAcked is set before the SDK call and reset to false if the call
                        // throws, so a failed receipt is tried again on the next play. In group
                        // chats the flag is set but no receipt is sent.
                        if (!message.isAcked) {
                            message.isAcked = true;
                            // 告知对方已读这条消息
                            if (chatType != EMMessage.ChatType.GroupChat)
                                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                        }
                    } catch (Exception e) {
                        message.isAcked = false;
                    }
                    // The marker is hidden and the SDK is told the message was listened only when
                    // the message is not yet listened and the marker is showing.
                    if (!message.isListened() && unreadIcon != null && unreadIcon.getVisibility() == View.VISIBLE) {
                        // 隐藏自己未播放这条语音消息的标志
                        unreadIcon.setVisibility(View.INVISIBLE);
                        EMChatManager.getInstance().setMessageListened(message);
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    // show the voice playing animation
    private void startVoiceAnimation() {
        if (message.direct == EMMessage.Direct.RECEIVE) {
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
            // Clicking the message that is already playing only stops it and returns.
            if (((ChatActivity) activity).extraText != null && ((ChatActivity) activity).extraText.equals(message.getMsgId())) {
                currentPlayer.stopPlayback();
                return;
            }
            currentPlayer.stopPlayback();
        }

        // Sent clips are never downloaded. A missing local file only prints to stderr.
        if (message.direct == EMMessage.Direct.SEND) {
            // 这里是播放本地路劲
            File file = new File(messageBody.getExt());
            if (file.exists() && file.isFile()) {
                playFile(messageBody.getExt());
            } else {
                System.err.println("file not exist");
            }

        } else {
            // 播放接收到的语音消息
            final String content = messageBody.getMessage();

            // For example, a body message "x/y/voice.amr" gives "voice.amr", looked up at
            // voiceCacheDir + "/voice.amr".
            final String fileName = content.substring(content.lastIndexOf("/") + 1);
            // Only SUCCESS leads to playback. INPROGRESS and FAIL show the same short toast, and
            // any other status does nothing.
            if (message.status == EMMessage.Status.SUCCESS) {

                final String filePath = AppConfig.voiceCacheDir + "/"
                        + fileName;
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    playFile(filePath);

                } else {
                    // Downloads on a background thread, then refreshes the list and calls playFile
                    // on the UI thread. playFile does nothing if no file was written.
                    new AsyncTask<Void,Integer,Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            Logger.logErrorFor(VoiceMessageClickListener.class, "http://api.service.example//UploadFile/MobAmr/" + fileName);
                            // The full message path is appended remotely, while the cached file
                            // uses only its last segment.
                            FileUtils.downloadFile("http://api.service.example//UploadFile/MobAmr/" + messageBody.getMessage(), AppConfig.voiceCacheDir, fileName);
                            return null;
                        }

                        protected void onPostExecute(Void v) {
                            super.onPostExecute(v);
                            adapter.notifyDataSetChanged();
                            playFile(filePath);
                        };
                    }.execute();
                }

            } else if (message.status == EMMessage.Status.INPROGRESS) {
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
            } else if (message.status == EMMessage.Status.FAIL) {
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
