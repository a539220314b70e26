/*
 * Plays one recorded voice file and animates an icon while it plays. The static isPlaying and
 * currentPlayer are shared by all instances and point at the most recently created or started
 * player. startPlaying picks the speaker or the earpiece from the EMChatManager chat options,
 * prepares the file and starts it along with the icon animation. When playback completes, the
 * MediaPlayer is released and stopPlaying puts the icon back.
 */
package com.share.ibaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.share.ibaby.R;

import java.io.File;

public class VoicePlayer {
	
	/**
	 * Static, so it reflects whichever instance last started or stopped, not this one.
	 */
	public static boolean isPlaying =  false;
	public static VoicePlayer currentPlayer = null;
	
	private Activity activity ;
	private String filePath ;
	private ImageView iconView;
	private AnimationDrawable animation = null;
	private MediaPlayer mediaPlayer = null;
	
	public VoicePlayer(String filePath , Activity activity, ImageView icon) {
		this.activity = activity;
		this.filePath = filePath ;
		this.iconView = icon ;
		// The new instance becomes currentPlayer at construction, before any playback starts.
		currentPlayer = this ;
		
	}

	public void stopPlaying() {
		// animation is only set by startAnimation, so stopPlaying needs startPlaying to have
		// reached that point first.
		animation.stop();
		iconView.setImageResource(R.drawable.chatfrom_voice_playing);
        
        // On completion mediaPlayer is released and set to null before stopPlaying runs, so this
        // block then skips a second release.
        if(mediaPlayer!=null){
    		mediaPlayer.stop();
    		mediaPlayer.release();
        }
        isPlaying = false ;
	}

	public void startPlaying() {
        File file = new File((filePath));
        // If the file does not exist nothing happens, and isPlaying and the icon are unchanged.
        if(file.exists()){
            AudioManager audioManager = (AudioManager) activity
                    .getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer =  new MediaPlayer();
            // Speaker output uses MODE_NORMAL with the speakerphone on and the ring stream.
            // Otherwise audio goes to the earpiece through MODE_IN_CALL and the voice-call stream.
            if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            } else {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            // prepare() runs synchronously on the calling thread. If setDataSource or prepare
            // throws, the exception is swallowed before isPlaying is set or the animation starts.
            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopPlaying();
                    }
                });
                isPlaying = true;
                currentPlayer = this;
                mediaPlayer.start();
                startAnimation();
            } catch (Exception e) {
            }
        }
	}
	
	private void startAnimation() {
		// The animation resource is set as the image and then read back as an AnimationDrawable to
		// start it. stopPlaying keeps that drawable so it can stop the animation.
		iconView.setImageResource(R.anim.voice_from_icon);
		animation = (AnimationDrawable) iconView.getDrawable();
		animation.start(); 
	}
	

	
	
}
