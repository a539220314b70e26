/*
 * Shows a consultation chat as a list. Each ChatDetail row is inflated from the sent layout when
 * ObjectType is 1 and from the received layout otherwise, and then shows only the view for its
 * ContentType. Rows are recycled through ViewHolder, so getView resets every view it may have
 * changed for an earlier message. The caller fills the list returned by getItems and refreshes the
 * adapter; setDoctorInfo supplies the head picture and id used by received rows.
 */
package com.share.ibaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.share.ibaby.R;
import com.share.ibaby.entity.ChatDetail;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.im.SmileUtils;
import com.share.ibaby.ui.ShowBigImage;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 咨询聊天记录的adapter：自己发出的(ObjectType 1)和医生发来的消息，
 * 内容类型 10 文字，11 图片，12 位置，13 语音
 */
public class ChatMessageAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<ChatDetail> items = new ArrayList<ChatDetail>();
    private String doctorHead;
    /**
     * doctorId stays null until setDoctorInfo is called; until then, tapping the doctor's head
     * does nothing.
     */
    private String doctorId;

    /**
     * The context must be an Activity, since it is cast here and later used to start activities.
     */
    public ChatMessageAdapter(Context context, String doctorHead) {
        this.activity = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        this.doctorHead = doctorHead;
    }

    public ArrayList<ChatDetail> getItems() {
        return items;
    }

    public void setDoctorInfo(String doctorHead, String doctorId) {
        this.doctorHead = doctorHead;
        this.doctorId = doctorId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching the values 0 and 1 from getItemViewType, so a recycled row always
        // comes from the same layout as the message it will show.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).ObjectType == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final boolean sent = getItemViewType(position) == 1;
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(sent ? R.layout.row_sent_message : R.layout.row_received_message, null);
            holder = new ViewHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.imageView = (ImageView) convertView.findViewById(R.id.im_chatcontent);
            holder.locationView = (TextView) convertView.findViewById(R.id.tv_location);
            holder.voiceView = (ImageView) convertView.findViewById(R.id.iv_voice);
            holder.timestampView = (TextView) convertView.findViewById(R.id.timestamp);
            // Only the sent layout has a sending indicator, so sendProgress stays null for
            // received rows.
            if (sent) {
                holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChatDetail detail = items.get(position);
        if (sent) {
            // The user's own head picture comes from the current login, not from the message.
            ImageLoaderHelper.displayImage(ApiUrls.IMAGE_HOST + MyApplication.getInstance().getUserReg().HeadPic, holder.headView);
            // mStatus 1 shows the sending spinner.
            holder.sendProgress.setVisibility(detail.mStatus == 1 ? View.VISIBLE : View.GONE);
            holder.headView.setOnClickListener(null);
        } else {
            ImageLoaderHelper.displayImage(ApiUrls.IMAGE_HOST + doctorHead, holder.headView);
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (doctorId != null) {
                        activity.startActivity(new Intent(activity, DoctorInfoActivity.class).putExtra("id", doctorId));
                    }
                }
            });
        }

        // Hides all content views first, because a recycled row may still show an earlier
        // message's type; an unknown ContentType leaves the row with no content.
        holder.contentView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
        holder.locationView.setVisibility(View.GONE);
        holder.voiceView.setVisibility(View.GONE);
        switch (detail.ContentType) {
            case 10:
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(SmileUtils.getSmiledText(activity, detail.Content), TextView.BufferType.SPANNABLE);
                break;
            case 11:
                holder.imageView.setVisibility(View.VISIBLE);
                final String imageUrl = localOrRemote(detail.ContentUrl);
                ImageLoaderHelper.displayImage(imageUrl, holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A locally stored image opens with the "location" message extra, a remote
                        // one with none.
                        activity.startActivity(new Intent(activity, ShowBigImage.class).putExtra("jump_image", detail.ContentUrl).putExtra("message", imageUrl.startsWith("file://") ? "location" : null));
                    }
                });
                break;
            case 12:
                holder.locationView.setVisibility(View.VISIBLE);
                holder.locationView.setText(detail.Content);
                break;
            case 13:
                final ImageView voiceView = holder.voiceView;
                voiceView.setVisibility(View.VISIBLE);
                voiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While any voice message is playing, a tap stops it instead of starting
                        // this one.
                        if (VoicePlayer.isPlaying) {
                            VoicePlayer.currentPlayer.stopPlaying();
                        } else if (detail.ContentUrl != null) {
                            new VoicePlayer(detail.ContentUrl, activity, voiceView).startPlaying();
                        }
                    }
                });
                break;
            default:
                break;
        }

        // Layouts without a timestamp view are skipped.
        if (holder.timestampView != null) {
            // The first row and rows without a time always show it. Otherwise, two messages at
            // 10:05:12 and 10:05:48 of the same day share their first 16 characters, so the later
            // one hides its time.
            if (position == 0 || detail.Created == null || !sameMinute(detail.Created, items.get(position - 1).Created)) {
                holder.timestampView.setVisibility(View.VISIBLE);
                holder.timestampView.setText(detail.Created);
            } else {
                holder.timestampView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /** 本地刚发出的图片用文件路径，其余用服务器地址 */
    private String localOrRemote(String contentUrl) {
        // A path that exists on this device, such as an image just sent, loads from the file;
        // anything else is treated as a path on the image host.
        if (contentUrl != null && new File(contentUrl).exists()) {
            return "file://" + contentUrl;
        }
        return ApiUrls.IMAGE_HOST + contentUrl;
    }

    /** 时间("yyyy-MM-dd HH:mm:ss")在同一分钟内的消息只显示一次时间 */
    private boolean sameMinute(String created, String previous) {
        // Times shorter than 16 characters never match, so their row shows its time.
        return previous != null && created.length() >= 16 && previous.length() >= 16
                && created.substring(0, 16).equals(previous.substring(0, 16));
    }

    /**
     * Held in the row's tag, so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageView headView;
        TextView contentView;
        ImageView imageView;
        TextView locationView;
        ImageView voiceView;
        TextView timestampView;
        ProgressBar sendProgress;
    }
}
