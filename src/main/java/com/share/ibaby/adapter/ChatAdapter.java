/*
 * Binds a chat conversation's TalkingInfo list to a ListView using two row layouts: one for the
 * user's own messages (ObjectType 1) and one for the peer's messages. getView picks the layout
 * through getItemViewType, reuses recycled rows through a tagged view holder, and passes the row
 * to one show method per ContentType (10 text, 11 image, 12 location, 13 voice, 14 topic). Each
 * show method resets the holder's visibilities and sets click handlers. For own images not yet
 * sent, showSentImage also uploads the file and stores the result in the shared message object,
 * then calls notifyDataSetChanged. After the content is bound, getView decides whether to show a
 * timestamp by comparing each message's Created time with the previous one.
 */
package com.share.ibaby.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.DialogUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.MediaFileUtils;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvActionSheet;
import com.dv.volley.upload.UploadProgressListener;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.share.ibaby.R;
import com.share.ibaby.entity.TalkingInfo;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.ChatEvent;
import com.share.ibaby.modle.http.HttpCallback2;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.modle.http.upload.MultipartParams;
import com.share.ibaby.tools.FileUtils;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.PhotoUtils;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.im.SmileUtils;
import com.share.ibaby.ui.ShowBigImage;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.inquiry.FreeTalkingActivity;
import com.share.ibaby.ui.inquiry.im.BaiduMapActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由对话adapter
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * peerHeadPic is joined to the upload folder URL to load the avatar on every received row. The
     * avatar on sent rows is taken from the logged-in user, not from these fields.
     */
    private String ownHeadPic, peerHeadPic;
    private Context context;
    /**
     * The caller's list is stored as is, not copied, so adding to it and then calling
     * notifyDataSetChanged makes the new messages appear.
     */
    private ArrayList<TalkingInfo> messages;
    private LayoutInflater inflater;
    /**
     * This is the same object as context after a cast. Activities are started from it, and for
     * startActivityForResult their results return to it.
     */
    private Activity activity;
    /**
     * Stays null until setDoctorId is called. While it is null, tapping the peer avatar does
     * nothing.
     */
    private String doctorId;

    /**
     * context must be an Activity or the cast throws ClassCastException. For image uploads it must
     * be a FreeTalkingActivity, because the upload success callback casts it to that type.
     */
    public ChatAdapter(Context context, String ownHeadPic, ArrayList<TalkingInfo> messages, String peerHeadPic) {
        this.ownHeadPic = ownHeadPic;
        this.peerHeadPic = peerHeadPic;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.activity = (Activity) context;
        this.messages = messages;
    }

    /**
     * Reads the live size of the shared list, so it matches whatever the list holds when the
     * ListView asks.
     */
    public int getCount() {
        return messages.size();
    }

    public ArrayList<TalkingInfo> getMessages() {
        return messages;
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException. getItemViewType catches that
     * exception, but other callers do not.
     */
    public TalkingInfo getMessage(int position) {
        return messages.get(position);
    }

    /**
     * The row position is used as the id, so ids are not stable when messages are inserted ahead
     * of existing ones.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Own messages (ObjectType 1) use type 1, the sent layout. Every other ObjectType, including
     * 2, uses type 0, the received layout.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            TalkingInfo mtalkingInfo = getMessage(position);
            if (mtalkingInfo.ObjectType == 1) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // This path is reached only when the lookup throws, for example when the position is
            // outside the list.
            e.printStackTrace();
        }
        // If the lookup fails, the row falls back to the sent layout.
        return 1;
    }

    /**
     * Must equal the number of distinct values that getItemViewType returns (0 and 1). The
     * ListView keeps one recycle pool per type, so a convertView always comes from a row of the
     * same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }


    /**
     * Builds or reuses the row for the view type, binds the avatar and the type-specific content,
     * then sets the timestamp. Click listeners are attached again on every bind, so closures
     * always capture the current position and message rather than those of a recycled row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReceivedViewHolder holder_re = null;
        SentViewHolder holder_se = null;
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            // A null convertView means no recycled row is available, so the layout is inflated and
            // its child views are looked up once and cached in the holder.
            if (convertView == null) {
                holder_re = new ReceivedViewHolder();
                // Inflating with a null parent means the row's root layout parameters from XML are
                // not applied against the ListView.
                convertView = inflater.inflate(R.layout.row_received_message, null);
                // If any lookup fails, the error is only logged. The holder keeps null fields, and
                // the later bind calls fail inside their own try blocks.
                try {
                    holder_re.headView = ((ImageView) convertView.findViewById(R.id.iv_userhead));
                    holder_re.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder_re.imageView = ((ImageView) convertView.findViewById(R.id.im_chatcontent));
                    holder_re.locationView = ((TextView) convertView.findViewById(R.id.tv_location));
                    holder_re.voiceView = ((ImageView) convertView.findViewById(R.id.iv_voice));
                    holder_re.newMsgView = (ImageView) convertView.findViewById(R.id.new_msg);
                    holder_re.timeView = ((TextView) convertView.findViewById(R.id.time));
                    holder_re.userIdView = (TextView) convertView.findViewById(R.id.tv_userid);
                    // Tapping the peer avatar opens the doctor profile with the id passed in the
                    // "id" extra. doctorId is read when the tap happens, so a later setDoctorId
                    // takes effect without rebinding.
                    holder_re.headView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (doctorId != null) {
                                Intent intent = new Intent();
                                intent.setClass(activity, DoctorInfoActivity.class);
                                intent.putExtra("id", doctorId);
                                activity.startActivity(intent);
                            }

                        }
                    });
                } catch (Exception e) {
                    Logger.logErrorWithException(ChatAdapter.class, e);
                }
                // The holder is stored in the tag so the else branch below can get it back when
                // this row is recycled.
                convertView.setTag(holder_re);
            } else {
                // The recycled view came from the same type's pool, so its tag is a
                // ReceivedViewHolder.
                holder_re = (ReceivedViewHolder) convertView.getTag();
            }
        } else if (viewType == 1) {
            if (convertView == null) {
                holder_se = new SentViewHolder();
                convertView = inflater.inflate(R.layout.row_sent_message, null);
                try {
                    holder_se.headView = (ImageView) convertView.findViewById(R.id.iv_userhead);
                    holder_se.contentView = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder_se.imageView = ((ImageView) convertView.findViewById(R.id.im_chatcontent));
                    holder_se.locationView = ((TextView) convertView.findViewById(R.id.tv_location));
                    holder_se.voiceView = ((ImageView) convertView.findViewById(R.id.iv_voice));
                    holder_se.newMsgView = (ImageView) convertView.findViewById(R.id.new_msg);
                    holder_se.timeView = ((TextView) convertView.findViewById(R.id.time));
                    // Only the sent layout has the send-status icon and the progress spinner.
                    // Their visibility shows the upload state held in TalkingInfo.mStatus.
                    holder_se.sendStatus = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder_se.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                } catch (Exception e) {
                    Logger.logErrorWithException(ChatAdapter.class, e);
                }
                convertView.setTag(holder_se);
            } else {
                holder_se = (SentViewHolder) convertView.getTag();
            }
        }

        // The same message object is captured by listeners and upload callbacks. Changing its
        // fields, such as mStatus or ContentUrl, changes the list's data in place.
        final TalkingInfo info = getMessage(position);
        if (viewType == 1 && holder_se != null) {
            final SentViewHolder holder = holder_se;
            // Tapping the status icon (shown when a send has failed) asks the user to confirm a
            // resend. Cancel only closes the dialog.
            holder.sendStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showConfirmDialog(activity, "提示", activity.getString(R.string.confirm_resend), "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The resend is not done here: a ChatEvent carrying the row position
                            // is posted on the event bus for a subscriber to handle.
                            BusProvider.getInstance().post(new ChatEvent(position));
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            });
            try {
                Logger.logInfoMessage(MyApplication.getInstance().getUserReg().HeadPic);
                // The own avatar comes from the logged-in user's HeadPic on the application
                // object, joined to the upload folder URL. ic_launcher is the fallback image. Any
                // exception, such as a missing user, is caught so the content still binds.
                ImageLoaderHelper.displayImageWithFallback("http://api.momcare.example//UploadFile/Mobbig/" + MyApplication.getInstance().getUserReg().HeadPic, holder.headView, R.drawable.ic_launcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // An unknown ContentType falls to default and leaves the recycled row's earlier
                // content and visibilities unchanged.
                switch (info.ContentType) {
                    case 10://自己或者对方的纯文字
                        showSentText(info, holder, info.Contents);
                        break;
                    case 11://自己或者对方的图片
                        showSentImage(info, holder, info.ContentUrl, position);
                        break;
                    case 12://自己或者对方的的位置
                        showSentLocation(info, holder, position, info.Contents);
                        break;
                    case 13://自己或者对方的声音
                        showSentVoice(info, holder, info.ContentUrl);
                        break;
                    case 14://自己或者对方的分享话题
                        showSentTopic(info, holder, info.Contents);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 0 && holder_re != null) {
            final ReceivedViewHolder holder = holder_re;
            try {
                Logger.logInfoMessage(MyApplication.getInstance().getUserReg().HeadPic);
                // The received row's avatar uses peerHeadPic, which setPeerHeadPic can replace.
                // The logged line is the user's own HeadPic, not the URL that is loaded.
                ImageLoaderHelper.displayImageWithFallback("http://api.momcare.example//UploadFile/Mobbig/" + peerHeadPic, holder.headView, R.drawable.ic_launcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                switch (info.ContentType) {
                    case 10://自己或者对方的纯文字
                        showReceivedText(info, holder, info.Contents);
                        break;
                    case 11://自己或者对方的图片
                        showReceivedImage(info, holder, info.ContentUrl);
                        break;
                    case 12://自己或者对方的的位置
                        showReceivedLocation(info, holder, position, info.Contents);
                        break;
                    case 13://自己或者对方的声音
                        showReceivedVoice(info, holder, info.ContentUrl);
                        break;
                    case 14://自己或者对方的分享话题
                        showReceivedTopic(info, holder, info.Contents);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The timestamp view is looked up again on every bind instead of being cached in a holder,
        // so it is read the same way for both layouts.
        TextView timestamp = ((TextView) convertView.findViewById(R.id.timestamp));

        try {
            // The first row always shows its time, because there is no earlier message to compare
            // it with.
            if (position == 0) {
                timestamp.setText(DateUtils.getTimestampString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.Created)));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                // 显示时间间隔
                if (!DateUtils.isCloseEnough(1000L * DateUtils2.parseTime(info.Created, "yyyy-MM-dd HH:mm:ss"), 1000L * DateUtils2.parseTime(messages.get(position - 1).Created, "yyyy-MM-dd HH:mm:ss"))) {
                    timestamp.setText(DateUtils.getTimestampString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.Created)));
                    timestamp.setVisibility(View.VISIBLE);
                } else {
                    // Messages close in time share the earlier header, so this row's timestamp is
                    // removed from the layout.
                    timestamp.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the child views of row_received_message. A single instance lives in each received
     * row's tag for the whole life of that row.
     */
    public static class ReceivedViewHolder {
        ImageView headView;
        TextView contentView;
        TextView locationView;
        ImageView voiceView;
        ImageView imageView;
        TextView userIdView;
        ImageView newMsgView;
        TextView timeView;
    }

    /**
     * Caches the child views of row_sent_message, including the send-status icon and progress bar
     * that the show methods switch according to mStatus.
     */
    public static class SentViewHolder {
        ImageView headView;
        TextView contentView;
        TextView locationView;
        ImageView voiceView;
        ImageView imageView;
        ImageView newMsgView;
        TextView timeView;
        ImageView sendStatus;
        ProgressBar sendProgress;
    }

    /**
     * Shows a received image. When mStatus is 1 or 3 the image comes from a local path, otherwise
     * it comes from the upload folder URL. A tap opens the image full-size.
     */
    private void showReceivedImage(final TalkingInfo info, ReceivedViewHolder holder, final String imageUrl) throws FileNotFoundException {
        // Each content type shows exactly one of image, text, location or voice. Every show method
        // resets all four because a recycled row may still have another type's layout. Visibility
        // is changed only when it differs from the current value.
        if (holder.imageView.getVisibility() != View.VISIBLE)
            holder.imageView.setVisibility(View.VISIBLE);
        if (holder.contentView.getVisibility() != View.GONE)
            holder.contentView.setVisibility(View.GONE);
        if (holder.locationView.getVisibility() != View.GONE)
            holder.locationView.setVisibility(View.GONE);
        if (holder.voiceView.getVisibility() != View.GONE)
            holder.voiceView.setVisibility(View.GONE);
        if (holder.timeView.getVisibility() != View.GONE)
            holder.timeView.setVisibility(View.GONE);
        // Status 1 or 3 means imageUrl is a local file path and not yet a server file name, so it
        // is loaded from disk.
        if (info.mStatus == 1 || info.mStatus == 3) {
            ImageLoaderHelper.displayLocalFile(imageUrl, holder.imageView);
        } else {
            Logger.logInfoMessage(imageUrl);

            // Otherwise imageUrl is a file name on the server, appended to the upload folder URL,
            // with icon_default_header shown if the load fails.
            ImageLoaderHelper.displayImageWithFallback("http://api.momcare.example//UploadFile/Mobbig/" + imageUrl, holder.imageView, R.drawable.icon_default_header);
        }
        // Every branch puts the same path in "jump_image". Only own messages with a nonzero status
        // whose file exists locally also get "message" set to "location".
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShowBigImage.class);
                if (info.ObjectType == 1 && info.mStatus != 0) {
                    if (FileUtils.exists(imageUrl)) {
                        intent.putExtra("jump_image", imageUrl);
                        intent.putExtra("message", "location");
                    } else {
                        intent.putExtra("jump_image", imageUrl);
                    }
                } else {
                    intent.putExtra("jump_image", imageUrl);
                }
                activity.startActivity(intent);

            }
        });
    }

    /**
     * Shows an own image and tracks its upload. A message whose mStatus is nonzero and is not 2, 3
     * or 4 (for example 1) is scaled, saved, uploaded and then sent through the activity. The
     * result is written back into the message and shown by a rebind.
     */
    @SuppressWarnings("deprecation")
    private void showSentImage(final TalkingInfo info, final SentViewHolder holder, final String imageUrl, final int position) throws FileNotFoundException {
        if (holder.imageView.getVisibility() != View.VISIBLE)
            holder.imageView.setVisibility(View.VISIBLE);
        if (holder.contentView.getVisibility() != View.GONE)
            holder.contentView.setVisibility(View.GONE);
        if (holder.locationView.getVisibility() != View.GONE)
            holder.locationView.setVisibility(View.GONE);
        if (holder.voiceView.getVisibility() != View.GONE)
            holder.voiceView.setVisibility(View.GONE);
        if (holder.timeView.getVisibility() != View.GONE)
            holder.timeView.setVisibility(View.GONE);
        // Status 1 (new) and 3 (sending) both have only the local path, so the picture is loaded
        // from disk.
        if (info.mStatus == 1 || info.mStatus == 3) {
            ImageLoaderHelper.displayLocalFile(imageUrl, holder.imageView);
        } else {
            Logger.logInfoMessage(imageUrl);
            ImageLoaderHelper.displayImageWithFallback("http://api.momcare.example//UploadFile/Mobbig/" + imageUrl, holder.imageView, R.drawable.icon_default_header);
            // A server-side image is already stored remotely, so both upload indicators are
            // hidden.
            holder.sendProgress.setVisibility(View.GONE);
            holder.sendStatus.setVisibility(View.GONE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShowBigImage.class);
                if (info.ObjectType == 1 && info.mStatus != 0) {
                    if (FileUtils.exists(imageUrl)) {
                        intent.putExtra("jump_image", imageUrl);
                        intent.putExtra("message", "location");
                    } else {
                        intent.putExtra("jump_image", imageUrl);
                    }
                } else {
                    intent.putExtra("jump_image", imageUrl);
                }
                activity.startActivity(intent);

            }
        });
        // Status 0 is excluded here, so those rows keep whatever indicators the recycled row had
        // or the ones set above.
        if (info.ObjectType == 1 && info.mStatus != 0) {
            switch (info.mStatus) {
                case 2://发送成功
                    holder.sendProgress.setVisibility(View.GONE);
                    holder.sendStatus.setVisibility(View.GONE);
                    break;
                case 3://发送中
                    holder.sendProgress.setVisibility(View.VISIBLE);
                    holder.sendStatus.setVisibility(View.GONE);
                    break;
                // A failed upload shows the status icon, and tapping it starts the resend
                // confirmation bound in getView.
                case 4://发送失败
                    holder.sendProgress.setVisibility(View.GONE);
                    holder.sendStatus.setVisibility(View.VISIBLE);
                    break;
                // Any other nonzero status, such as 1, means the image has not been uploaded yet,
                // so the upload starts here during binding.
                default:
                    holder.sendStatus.setVisibility(View.GONE);
                    holder.sendProgress.setVisibility(View.VISIBLE);
                    if (info.ObjectType == 1 && info.mStatus != 0) {
                        holder.sendProgress.setVisibility(View.VISIBLE);
                        holder.sendStatus.setVisibility(View.GONE);
                        // The picture is scaled down and saved again as a new file, and that file
                        // is what gets uploaded.
                        Bitmap scaledBitmap = PhotoUtils.loadScaledBitmap(imageUrl);
                        String imagePath = PhotoUtils.saveBitmap(scaledBitmap);
                        File file = new File(imagePath);
                        MultipartParams params = new MultipartParams();
                        // The "imgfile" part is added only if the saved file exists. Otherwise the
                        // request is sent with no file.
                        if (FileUtils.exists(file)) {
                            params.addFile("imgfile", file);
                        }
                        // Marking the message as sending before the request starts makes any
                        // rebind while the upload is running go to case 3. This stops the same
                        // image from being uploaded again.
                        info.mStatus = 3;
                        // Progress callbacks are accepted but not used, so the spinner stays
                        // indeterminate. The upload below is tagged with request code position
                        // plus 300, so the row at position 5 uses 305.
                        UploadProgressListener listener = new UploadProgressListener() {

                            @Override
                            public void onProgress(long count, long percent) {
                            }
                        };
                        //上传图片
                        HttpClient.getInstance().upload("http://api.momcare.example//api/uploadfileapi/UploadFile2", params, new HttpCallback2<JSONObject>() {

                            @Override
                            public void onSuccess(JSONObject t, int requestCode) {
                                super.onSuccess(t, requestCode);
                                try {
                                    holder.sendProgress.setVisibility(View.GONE);
                                    holder.sendStatus.setVisibility(View.VISIBLE);
                                    info.mStatus = 2;
                                    // The request code being cancelled is the callback's
                                    // requestCode plus another 300.
                                    HttpClient.getInstance().cancelRequest(requestCode + 300);
                                    if (!StringUtils.isEmpty(t.getString("Msg"))) {
                                        info.ContentUrl = t.getString("Msg");
                                        ((FreeTalkingActivity) context).sendImage(info.ContentUrl);
                                    }
                                    // Rebinding applies the new status and ContentUrl. Because
                                    // status is now 2, the image loads from the server URL.
                                    notifyDataSetChanged();
                                } catch (JSONException e) {
                                    Logger.logErrorWithException(ChatAdapter.class, e);
                                }
                            }

                            @Override
                            public void onFail(Exception e, int requestCode) {
                                holder.sendProgress.setVisibility(View.GONE);
                                holder.sendStatus.setVisibility(View.GONE);
                                info.mStatus = 4;
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onMsg(String strMsg, int requestCode) {
                                ToastUtils.showToast(strMsg);
                                holder.sendProgress.setVisibility(View.GONE);
                                holder.sendStatus.setVisibility(View.GONE);
                                info.mStatus = 4;
                                notifyDataSetChanged();

                            }
                        }, position + 300, listener);
                    }
                    break;
            }
        }
    }

    /**
     * Shows received text with emoticon codes turned into image spans. A long press offers copy
     * and share actions.
     */
    private void showReceivedText(final TalkingInfo info, ReceivedViewHolder holder, String text) {
        // SmileUtils turns emoticon codes in the raw text into image spans, and the result is set
        // as SPANNABLE text.
        Spannable span = SmileUtils.getSmiledText(context, text);
        if (holder.imageView.getVisibility() != View.GONE)
            holder.imageView.setVisibility(View.GONE);
        if (holder.contentView.getVisibility() != View.VISIBLE)
            holder.contentView.setVisibility(View.VISIBLE);
        if (holder.locationView.getVisibility() != View.GONE)
            holder.locationView.setVisibility(View.GONE);
        if (holder.voiceView.getVisibility() != View.GONE)
            holder.voiceView.setVisibility(View.GONE);
        if (holder.timeView.getVisibility() != View.GONE)
            holder.timeView.setVisibility(View.GONE);
        // setTextSize(float) uses sp units, so the text is 15sp. It is set on each bind so a
        // recycled row's size does not carry over.
        holder.contentView.setTextSize(15);
        holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onLongClick(View v) {
                new DvActionSheet(context)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("复制到粘贴板", DvActionSheet.SheetItemColor.Blue,
                                new DvActionSheet.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The platform clipboard copies the displayed text, which
                                        // is the spanned text in the view rather than the raw
                                        // Contents.
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(holder.contentView.getText());
                                    }
                                })
                        .addSheetItem("分享", DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ToastUtils.showToast("分享");
                            }
                        })
                        .show();
                // Returning true consumes the long press, so no click is also delivered when the
                // finger lifts.
                return true;
            }
        });
    }

    /**
     * Shows own text the same way as received text, then sets the send indicators from mStatus.
     */
    private void showSentText(final TalkingInfo info, final SentViewHolder holder, String text) {
        Spannable span = SmileUtils.getSmiledText(context, text);
        if (holder.imageView.getVisibility() != View.GONE)
            holder.imageView.setVisibility(View.GONE);
        if (holder.contentView.getVisibility() != View.VISIBLE)
            holder.contentView.setVisibility(View.VISIBLE);
        if (holder.locationView.getVisibility() != View.GONE)
            holder.locationView.setVisibility(View.GONE);
        if (holder.voiceView.getVisibility() != View.GONE)
            holder.voiceView.setVisibility(View.GONE);
        if (holder.timeView.getVisibility() != View.GONE)
            holder.timeView.setVisibility(View.GONE);
        holder.contentView.setTextSize(15);
        holder.contentView.setText(span, TextView.BufferType.SPANNABLE);
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onLongClick(View v) {
                new DvActionSheet(context)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("复制到粘贴板", DvActionSheet.SheetItemColor.Blue,
                                new DvActionSheet.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(holder.contentView.getText());
                                    }
                                })
                        .addSheetItem("分享", DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                ToastUtils.showToast("分享");
                            }
                        })
                        .show();
                return true;
            }
        });
        // Only own messages are checked. Statuses 2, 3 and 4 match the image case, and any other
        // status, including 0 and 1, hides both indicators.
        if (info.ObjectType == 1) {
            switch (info.mStatus) {
                case 2://发送成功
                    holder.sendProgress.setVisibility(View.GONE);
                    holder.sendStatus.setVisibility(View.GONE);
                    break;
                case 3://发送中
                    holder.sendProgress.setVisibility(View.VISIBLE);
                    holder.sendStatus.setVisibility(View.GONE);
                    break;
                case 4://发送失败
                    holder.sendProgress.setVisibility(View.GONE);
                    holder.sendStatus.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.sendStatus.setVisibility(View.GONE);
                    holder.sendProgress.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Shows a shared topic as one line of text built from a fixed template.
     */
    private void showReceivedTopic(TalkingInfo info, final ReceivedViewHolder holder, String topic) {
        if (holder.imageView.getVisibility() != View.GONE)
            holder.imageView.setVisibility(View.GONE);
        if (holder.contentView.getVisibility() != View.VISIBLE)
            holder.contentView.setVisibility(View.VISIBLE);
        if (holder.locationView.getVisibility() != View.GONE)
            holder.locationView.setVisibility(View.GONE);
        if (holder.voiceView.getVisibility() != View.GONE)
            holder.voiceView.setVisibility(View.GONE);
        if (holder.timeView.getVisibility() != View.GONE)
            holder.timeView.setVisibility(View.GONE);
        // The topic is placed inside a fixed prompt, and the text is set without emoticon
        // processing.
        holder.contentView.setText("我发现一个好的话题：" + topic + " [点击参与]");
        holder.contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Shows an own shared topic and hides both send indicators when the message has a nonzero
     * status.
     */
    private void showSentTopic(TalkingInfo info, final SentViewHolder holder, String topic) {
        if (holder.imageView.getVisibility() != View.GONE)
            holder.imageView.setVisibility(View.GONE);
        if (holder.contentView.getVisibility() != View.VISIBLE)
            holder.contentView.setVisibility(View.VISIBLE);
        if (holder.locationView.getVisibility() != View.GONE)
            holder.locationView.setVisibility(View.GONE);
        if (holder.voiceView.getVisibility() != View.GONE)
            holder.voiceView.setVisibility(View.GONE);
        if (holder.timeView.getVisibility() != View.GONE)
            holder.timeView.setVisibility(View.GONE);
        holder.contentView.setText("我发现一个好的话题：" + topic + " [点击参与]");
        holder.contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Topics have no upload step, so any nonzero status hides the spinner and status icon.
        if (info.ObjectType == 1 && info.mStatus != 0) {
            holder.sendProgress.setVisibility(View.GONE);
            holder.sendStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a received location as text. A tap opens the map and a long press starts an activity
     * for result with request code 3.
     */
    private void showReceivedLocation(final TalkingInfo info, ReceivedViewHolder holder, final int position, final String location) {
        if (holder.imageView.getVisibility() != View.GONE)
            holder.imageView.setVisibility(View.GONE);
        if (holder.contentView.getVisibility() != View.GONE)
            holder.contentView.setVisibility(View.GONE);
        if (holder.locationView.getVisibility() != View.VISIBLE)
            holder.locationView.setVisibility(View.VISIBLE);
        if (holder.voiceView.getVisibility() != View.GONE)
            holder.voiceView.setVisibility(View.GONE);
        if (holder.timeView.getVisibility() != View.GONE)
            holder.timeView.setVisibility(View.GONE);
        // The Contents string is shown as it is and is also passed to the map activity under
        // "location".
        holder.locationView.setText(location);
        holder.locationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "type" extra of 41 is passed with the location to the map activity.
                Intent intent = new Intent(context, BaiduMapActivity.class);
                intent.putExtra("location", location);
                intent.putExtra("type", 41);
                activity.startActivity(intent);
            }
        });
        holder.locationView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Request code 3, together with the row position and the location type ordinal
                // from EMMessage.Type, goes back to this activity's onActivityResult.
                activity.startActivityForResult(
                        new Intent(activity, ContextMenu.class).putExtra("position", position)
                                .putExtra("type", EMMessage.Type.LOCATION.ordinal()), 3);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    /**
     * Same as showReceivedLocation for an own message. The send indicators are not changed here.
     */
    private void showSentLocation(final TalkingInfo info, SentViewHolder holder, final int position, final String location) {
        if (holder.imageView.getVisibility() != View.GONE)
            holder.imageView.setVisibility(View.GONE);
        if (holder.contentView.getVisibility() != View.GONE)
            holder.contentView.setVisibility(View.GONE);
        if (holder.locationView.getVisibility() != View.VISIBLE)
            holder.locationView.setVisibility(View.VISIBLE);
        if (holder.voiceView.getVisibility() != View.GONE)
            holder.voiceView.setVisibility(View.GONE);
        if (holder.timeView.getVisibility() != View.GONE)
            holder.timeView.setVisibility(View.GONE);
        holder.locationView.setText(location);
        holder.locationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaiduMapActivity.class);
                intent.putExtra("location", location);
                intent.putExtra("type", 41);
                activity.startActivity(intent);
            }
        });
        holder.locationView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                activity.startActivityForResult(
                        new Intent(activity, ContextMenu.class).putExtra("position", position)
                                .putExtra("type", EMMessage.Type.LOCATION.ordinal()), 3);
                return false;
            }
        });
    }

    /**
     * Shows a received voice message and its duration, read from the cached audio file. Playback
     * is handled by FreeTalkingVoiceClickListener.
     */
    private void showReceivedVoice(final TalkingInfo info, ReceivedViewHolder holder, final String contentUrl) {
        if (holder.imageView.getVisibility() != View.GONE)
            holder.imageView.setVisibility(View.GONE);
        if (holder.contentView.getVisibility() != View.GONE)
            holder.contentView.setVisibility(View.GONE);
        if (holder.locationView.getVisibility() != View.GONE)
            holder.locationView.setVisibility(View.GONE);
        if (holder.voiceView.getVisibility() != View.VISIBLE)
            holder.voiceView.setVisibility(View.VISIBLE);
        if (holder.timeView.getVisibility() != View.VISIBLE)
            holder.timeView.setVisibility(View.VISIBLE);

        //获取文件名
        String tempVoiceUrl = AppConfig.voiceCacheDir + info.ContentUrl;
        // Only the part after the last slash is kept. For example, a ContentUrl of "voice/a1.amr"
        // gives the file name "a1.amr", which is then looked up directly under voiceCacheDir.
        String tempFileName = tempVoiceUrl.substring(tempVoiceUrl.lastIndexOf("/") + 1);
        String path = AppConfig.voiceCacheDir + "/" + tempFileName;
        // The duration in seconds is shown with a trailing double quote, for example 7 seconds
        // appears as 7". If the file is not cached yet, the label is blank.
        if (FileUtils.exists(path)) {
            holder.timeView.setText(MediaFileUtils.getDurationSeconds(new File(path)) + "\"");
        } else {
            holder.timeView.setText("");
        }
        // The listener gets this adapter, the voice icon and the new-message dot, so playback can
        // update the row.
        holder.voiceView.setOnClickListener(new FreeTalkingVoiceClickListener(info, holder.voiceView, holder.newMsgView, this, activity));
        // ObjectType 2 hides the new-message dot. For any other ObjectType, the dot keeps its
        // current visibility.
        if (info.ObjectType == 2) {
            holder.newMsgView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same duration lookup and playback wiring as the received voice row, plus handling of the
     * send indicators.
     */
    private void showSentVoice(final TalkingInfo info, final SentViewHolder holder, final String contentUrl) {
        if (holder.imageView.getVisibility() != View.GONE)
            holder.imageView.setVisibility(View.GONE);
        if (holder.contentView.getVisibility() != View.GONE)
            holder.contentView.setVisibility(View.GONE);
        if (holder.locationView.getVisibility() != View.GONE)
            holder.locationView.setVisibility(View.GONE);
        if (holder.voiceView.getVisibility() != View.VISIBLE)
            holder.voiceView.setVisibility(View.VISIBLE);
        if (holder.timeView.getVisibility() != View.VISIBLE)
            holder.timeView.setVisibility(View.VISIBLE);

        //获取文件名
        String tempVoiceUrl = AppConfig.voiceCacheDir + info.ContentUrl;
        String tempFileName = tempVoiceUrl.substring(tempVoiceUrl.lastIndexOf("/") + 1);
        String path = AppConfig.voiceCacheDir + "/" + tempFileName;

        if (FileUtils.exists(path)) {
            holder.timeView.setText(MediaFileUtils.getDurationSeconds(new File(path)) + "\"");
        } else {
            holder.timeView.setText("");
        }
        holder.voiceView.setOnClickListener(new FreeTalkingVoiceClickListener(info, holder.voiceView, holder.newMsgView, this, activity));
        if (info.ObjectType == 2) {
            holder.newMsgView.setVisibility(View.INVISIBLE);
        } else {
            // Voice rows have no upload step, so both send indicators are hidden.
            holder.sendProgress.setVisibility(View.GONE);
            holder.sendStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshing the list reloads the avatar on every visible received row with the new picture.
     */
    public void setPeerHeadPic(String peerHeadPic) {
        this.peerHeadPic = peerHeadPic;
        notifyDataSetChanged();
    }

    /**
     * No refresh is needed, because the avatar click handler reads this field when the tap
     * happens.
     */
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

}
