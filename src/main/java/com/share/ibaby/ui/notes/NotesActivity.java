/*
 * Shows the signed-in user's dated records in a paged pull-to-refresh list, lets the user add
 * symptom or "thing" records from picker popups, and lets them delete or share a record. onCreate
 * sets up the list, the header and the composer buttons, then asks for page one. trackRequest
 * builds each HTTP request from an integer code, and onSuccess handles the reply by the same code:
 * 1 and 2 load a page, 3 and 4 add a record, 9 deletes one. After an add or a delete succeeds, a
 * ReplySuccessEvent is posted on the bus, and resfh reloads page one. resfh is registered only
 * between onResume and onPause. Click handlers hand state to later requests through fields such as
 * pageIndex, selectedIds, deleteNoteId and shareText.
 */
package com.share.ibaby.ui.notes;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.DialogUtils;
import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.dv.View.NoScrollGridView;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DvActionSheet;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.otto.Subscribe;
import com.easemob.util.DensityUtil;
import com.share.ibaby.R;
import com.share.ibaby.entity.NoteInfo;
import com.share.ibaby.entity.Symptom;
import com.share.ibaby.entity.Thing;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.SymptomThingData;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.ReplySuccessEvent;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.BitmapSampler;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.PhotoBrowseActivity;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.widgets.floatView.ComposerAnimations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotesActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.lv_note)
    DvListView mLvNote;
    @InjectView(R.id.iib_composer_button_shoot)
    View mIibComposerButtonShoot;
    @InjectView(R.id.iib_composer_button_symptom)
    View mIibComposerButtonSymptom;
    @InjectView(R.id.iib_composer_button_thing)
    View mIibComposerButtonThing;
    @InjectView(R.id.iib_composer_button_record)
    View mIibComposerButtonRecord;
    @InjectView(R.id.irlt_composer_buttons_show_hide_button)
    View mIrltComposerButtonsShowHideButton;

    @InjectView(R.id.irlt_composer_buttons_wrapper)
    ViewGroup mIrltComposerButtonsWrapper;
    /**
     * Square size for note thumbnails. Every NoteItemHolder constructor rebuilds it, and
     * loadImages hands the same instance to every thumbnail it creates.
     */
    LinearLayout.LayoutParams layoutParams;
    /**
     * Whether the composer buttons are currently fanned out. toggleComposerButtons reads it to
     * pick the animation direction, then flips it.
     */
    private boolean composerExpanded = false;
    private SymptomAdapter symptomAdapter;
    private ThingAdapter thingAdapter;
    /**
     * Id of the note waiting for delete confirmation. A row's delete button sets it, and request
     * code 9 sends it as diaryId once the dialog is confirmed.
     */
    private String deleteNoteId;

    /**
     * Page size and 1-based page number sent with list requests. A pull-down resets pageIndex to
     * 1, and a pull-up increments it before requesting, so a pull-up from page 2 asks for page 3.
     */
    int pageSize = 15;
    int pageIndex = 1;
    /**
     * The "Rows" number from the last list reply. refreshList compares it with pageIndex to decide
     * whether pull-up loading stays available.
     */
    private double totalRows;
    private HolderAdapter<NoteInfo> noteAdapter;
    /**
     * Only one of selectedSymptoms and selectedThings is non-null while a picker is open. The add
     * button checks which one is set to choose request 3 or 4.
     */
    private ArrayList<Symptom> selectedSymptoms;
    private List<Thing> selectedThings;

    /**
     * Text prepared when a row's share button is tapped. shareToPlatform reads it later, after the
     * user picks a platform.
     */
    private String shareText;

    private PopupWindow sharePopup;
    private PopupWindow thingsPopup;
    /**
     * Picked ids joined with a trailing comma, e.g. ids 3 and 7 give "3,7,". Sent as Symptom for
     * request 3 or Matter for request 4.
     */
    private String selectedIds;

    /**
     * List header with the add-note prompt. onSuccess attaches or detaches it depending on whether
     * the newest note is dated today.
     */
    private View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("记录");
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping the header's add text opens AddNoteActivity with extra id 0, the same screen the
        // record composer button opens.
        headerView = getLayoutInflater().inflate(R.layout.header_note_list_top, null);
        headerView.findViewById(R.id.tv_text_add_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotesActivity.this, AddNoteActivity.class);
                intent.putExtra("id", 0);
                startActivity(intent);
            }
        });
        ListView lv = mLvNote.getRefreshableView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lv.setDividerHeight(0);
        // Gives the inner ListView a 6dp top margin inside the pull-to-refresh container.
        params.setMargins(0, DisplayUtils.dpToPx(6, resources), 0, 0);
        lv.setLayoutParams(params);
        // The HolderAdapter asks this factory for a fresh NoteItemHolder whenever it needs a new
        // row holder.
        noteAdapter = new HolderAdapter<>(new ViewHolderCreator<NoteInfo>() {
            @Override
            public BaseViewHolder<NoteInfo> createViewHolder() {
                return new NoteItemHolder();
            }
        });

        mLvNote.setAdapter(noteAdapter);
        // A pull-down requests page 1 with code 1, so onSuccess replaces the list. A pull-up
        // advances pageIndex and uses code 2, so the new page is appended.
        mLvNote.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils2.formatLastUpdated(NotesActivity.this));
                pageIndex = 1;
                trackRequest(1);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils2.formatLastUpdated(NotesActivity.this));
                pageIndex++;
                trackRequest(2);
            }
        });

        // buttons
        mIrltComposerButtonsShowHideButton.setOnClickListener(this);
        // The activity's own onClick handles all composer buttons and tells them apart by view id.
        mIibComposerButtonRecord.setOnClickListener(this);
        mIibComposerButtonShoot.setOnClickListener(this);
        mIibComposerButtonSymptom.setOnClickListener(this);
        mIibComposerButtonThing.setOnClickListener(this);

        // First load on creation, as a replacing request.
        trackRequest(1);
    }

    /**
     * Binds one NoteInfo row according to its ConType. "1" shows optional text plus photos, "2"
     * shows symptom names, and "3" shows thing icons in a grid.
     */
    private class NoteItemHolder extends BaseViewHolder<NoteInfo> {

        private TextView dateView;
        private TextView dueDateView;
        private TextView titleView;
        private LinearLayout oneRowImages;
        private LinearLayout twoRowImages;
        private TextView editView;
        private TextView deleteView;
        private TextView shareView;
        private NoScrollGridView thingsGrid;
        private ImageView oneImageView;
        SpannableStringBuilder dateText;

        public NoteItemHolder() {
            // Each thumbnail side is one third of the screen width minus 132dp. For example,
            // 1080px at density 3 gives 1080 - 396 = 684px, so 228px squares with 5dp margins.
            DisplayMetrics dm = ScreenUtils.getDisplayMetrics(NotesActivity.this);
            int longSide = dm.widthPixels - DisplayUtils.dpToPx(132, NotesActivity.this.getResources());
            // Writes the activity-level field rather than a holder field. Every holder computes
            // the same value on the same screen, so all rows share one size.
            NotesActivity.this.layoutParams = new LinearLayout.LayoutParams(longSide / 3, longSide / 3);
            int margin = DisplayUtils.dpToPx(5, NotesActivity.this.getResources());
            NotesActivity.this.layoutParams.setMargins(margin, margin, margin, margin);
            // One builder per holder, reused across bindings and cleared before each date is
            // written.
            dateText = new SpannableStringBuilder();
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
            View convertView = inflater.inflate(R.layout.view_note_list_item, viewGroup, false);
            dateView = (TextView) convertView.findViewById(R.id.tv_note_date);
            dueDateView = (TextView) convertView.findViewById(R.id.tv_note_due_date);
            titleView = (TextView) convertView.findViewById(R.id.tv_title_text);
            oneImageView = (ImageView) convertView.findViewById(R.id.iv_note_one_img);
            oneRowImages = (LinearLayout) convertView.findViewById(R.id.lyt_note_imgs_one);
            twoRowImages = (LinearLayout) convertView.findViewById(R.id.lyt_note_imgs_two);
            thingsGrid = (NoScrollGridView) convertView.findViewById(R.id.things_note_list_grid_view);
            editView = (TextView) convertView.findViewById(R.id.tv_edit_note);
            shareView = (TextView) convertView.findViewById(R.id.tv_share_note);
            deleteView = (TextView) convertView.findViewById(R.id.tv_del_note);
            return convertView;
        }

        @Override
        public void bindData(int position, final NoteInfo note) {
            // Rows are recycled, so old text, thumbnails and image visibility are reset before the
            // new note is bound.
            clearViews();
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For symptom records, the ids in note.Symptom are looked up in the
                    // symptom-name map and joined with commas. Any other type shares a fixed text.
                    if ("2".equals(note.ConType)) {
                        ArrayList<String> strings = ToastUtils.splitIds(note.Symptom);
                        int len = strings.size();
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < len; i++) {
                            stringBuffer.append(SymptomThingData.getSymptomNames().get(strings.get(i)));
                            if (i != len - 1) {
                                stringBuffer.append(",");
                            }
                        }
                        // Stored in a field because sharing happens later, in onClick, when a
                        // platform in the popup is tapped.
                        shareText = stringBuffer.toString();
                        sharePopup = showSharePopup(v);
                    } else {
                        shareText = "爱Baby,爱宝贝";
                        sharePopup = showSharePopup(v);
                    }
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is kept in a field because the confirm dialog's callback runs later
                    // and calls trackRequest(9), which reads it.
                    deleteNoteId = note.Id;
                    confirmDelete();
                }
            });
            // The edit action is hidden on every row.
            editView.setVisibility(View.GONE);
            try {
                Logger.logInfoMessage(note.PubDate);
                // Takes the part of PubDate before the first space and splits it on "-". A "Y-M-D
                // hh:mm:ss" value gives {Y, M, D}.
                String[] strings = note.PubDate.split(" ")[0].split("-");
                Logger.logInfoMessage(Arrays.toString(strings));
                dateText.clear();
                // The day part gets its own span so it can be drawn larger than the "M-Y" line
                // below it.
                SpannableString clickText = new SpannableString(strings[2]);
                // The click action is empty. The span is used for its updateDrawState hook, which
                // sets text size, white colour and no underline on the day.
                clickText.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setTextSize(resources.getDimension(R.dimen.Text_20sp));
                        ds.setColor(Color.WHITE);
                        ds.setUnderlineText(false);
                    }

                }, 0, strings[2].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Builds the two-line label: the day on top, then month and year.
                // LinkMovementMethod is set so the span is active in the TextView.
                dateText.append(clickText).append("\n").append(strings[1]).append("-").append(strings[0]);
                dateView.setText(dateText);
                dateView.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            dueDateView.setText(note.DiarysBak);

            // Text/photo record. The text line hides when Content is empty, and photos come from
            // the comma-separated FileUrl.
            if ("1".equals(note.ConType)) {
                thingsGrid.setVisibility(View.GONE);
                if (StringUtils.isEmpty(note.Content)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(note.Content);
                }
                if (!TextUtils.isEmpty(note.FileUrl)) {
                    final ArrayList<String> files = ToastUtils.splitIds(note.FileUrl);
                    // A single photo uses the large image view. Two or more go into rows of up to
                    // three thumbnails.
                    if (files.size() == 1) {
                        oneImageView.setVisibility(View.VISIBLE);
                        ImageLoaderHelper.displayPlainImage("http://api.service.example//UploadFile/Mobbig/" + files.get(0), oneImageView);
                        oneImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(NotesActivity.this, PhotoBrowseActivity.class);
                                intent.putExtra("message", files);
                                // PhotoBrowseActivity receives all file names plus an "id" extra.
                                // The single image and the first row pass 0, and the second row
                                // passes 2.
                                intent.putExtra("id", 0);
                                startActivity(intent);
                            }
                        });
                    } else {
                        oneRowImages.setVisibility(View.VISIBLE);
                        // The first row takes images 0 to 2. The second row takes 3 to 5 and
                        // appears only when there are more than three files, so at most six are
                        // shown.
                        loadImages(files, 0, 3, NotesActivity.this.layoutParams, oneRowImages);
                        oneRowImages.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(NotesActivity.this, PhotoBrowseActivity.class);
                                intent.putExtra("message", files);
                                intent.putExtra("id", 0);
                                startActivity(intent);
                            }
                        });
                        if (files.size() > 3) {
                            twoRowImages.setVisibility(View.VISIBLE);
                            loadImages(files, 3, 6, NotesActivity.this.layoutParams, twoRowImages);
                            twoRowImages.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(NotesActivity.this, PhotoBrowseActivity.class);
                                    intent.putExtra("message", files);
                                    intent.putExtra("id", 2);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            } else if ("2".equals(note.ConType)) {
                // Symptom record: only the joined symptom names are shown, and every image area
                // and the grid are hidden.
                titleView.setVisibility(View.VISIBLE);
                ArrayList<String> strings = ToastUtils.splitIds(note.Symptom);
                int len = strings.size();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < len; i++) {
                    stringBuffer.append(SymptomThingData.getSymptomNames().get(strings.get(i)));
                    if (i != len - 1) {
                        stringBuffer.append(",");
                    }
                }
                titleView.setText(stringBuffer.toString());
                oneImageView.setVisibility(View.GONE);
                oneRowImages.setVisibility(View.GONE);
                twoRowImages.setVisibility(View.GONE);
                thingsGrid.setVisibility(View.GONE);
            } else if ("3".equals(note.ConType)) {
                // Thing record: the ids in Matter become icons in the grid, and the text and photo
                // areas are hidden.
                titleView.setVisibility(View.GONE);
                oneImageView.setVisibility(View.GONE);
                oneRowImages.setVisibility(View.GONE);
                twoRowImages.setVisibility(View.GONE);
                thingsGrid.setVisibility(View.VISIBLE);
                // A new ImageAdapter is built on each bind, so a recycled row never keeps a
                // previous note's icons.
                thingsGrid.setAdapter(new ImageAdapter(ToastUtils.splitIds(note.Matter)));
            }
        }

        /**
         * Resets the date, text and photo areas of a recycled row. The grid and title visibility
         * are set by the ConType branches in bindData.
         */
        private void clearViews() {
            dateView.setText("");
            dueDateView.setText("");
            titleView.setText("");
            oneRowImages.removeAllViews();
            twoRowImages.removeAllViews();
            oneRowImages.setVisibility(View.GONE);
            twoRowImages.setVisibility(View.GONE);
            oneImageView.setVisibility(View.GONE);
        }
    }

    /**
     * From the collapsed state, rotates the toggle to 315° and passes 0 to ComposerAnimations.
     * From the expanded state, rotates it back to 0° and passes 1. Both rotations take 500ms.
     */
    private void toggleComposerButtons() {
        if (composerExpanded) {
            ObjectAnimator.ofFloat(mIrltComposerButtonsShowHideButton, "rotation", 0F).setDuration(500L).start();
            ComposerAnimations.startAnimations(mIrltComposerButtonsWrapper, 1);
        } else {
            ObjectAnimator.ofFloat(mIrltComposerButtonsShowHideButton, "rotation", 315F).setDuration(500L).start();
            ComposerAnimations.startAnimations(mIrltComposerButtonsWrapper, 0);
        }
        composerExpanded = !composerExpanded;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_note;
    }

    @Override
    protected void onResume() {
        // Registered only while the activity is in the foreground, so resfh can receive the
        // ReplySuccessEvent posted from onSuccess. onPause unregisters.
        BusProvider.getInstance().register(this);
        super.onResume();
    }

    /**
     * Bus callback for a successful add or delete. It resets to page 1 and requests with code 1,
     * so the list is replaced rather than appended.
     */
    @Subscribe
    public void resfh(ReplySuccessEvent event) {
        pageIndex = 1;
        trackRequest(1);
    }

    @Override
    public void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }


    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        // A loading indicator is shown before every request, whatever the code.
        showLoading("努力加载中...");
        Map<String, String> params = new HashMap<>();
        switch (requestCode) {
            // Codes 1 and 2 send identical parameters. They differ only in how onSuccess merges
            // the result: replace for 1, append for 2.
            case 1:
                params.put("userId", MyApplication.getInstance().getUserReg().Id);
                params.put("pageSize", String.valueOf(pageSize));
                params.put("pageIndex", String.valueOf(pageIndex));
                HttpRequest.request("http://api.service.example//MMUser/GetRecordListByPage", requestCode, params, this);
                break;
            case 2:
                params.put("userId", MyApplication.getInstance().getUserReg().Id);
                params.put("pageSize", String.valueOf(pageSize));
                params.put("pageIndex", String.valueOf(pageIndex));
                HttpRequest.request("http://api.service.example//MMUser/GetRecordListByPage", requestCode, params, this);
                break;
            case 3:
                // Adds a symptom record (ConType "2") from selectedIds, stamped with the device's
                // current local time in "yyyy-MM-dd HH:mm:ss" form.
                params.put("UserId", MyApplication.getInstance().getUserReg().Id);
                params.put("ConType", "2");
                params.put("Symptom", selectedIds);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                params.put("PubDate", simpleDateFormat.format(new Date()));
                params.put("MultimediaType", "0");
                HttpRequest.request("http://api.service.example//MMUser/AddRecord", requestCode, params, this);
                break;
            case 4:
                // Adds a thing record (ConType "3") the same way, with the ids sent as Matter.
                params.put("UserId", MyApplication.getInstance().getUserReg().Id);
                params.put("ConType", "3");
                params.put("Matter", selectedIds);
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                params.put("PubDate", simpleDateFormat.format(new Date()));
                params.put("MultimediaType", "0");
                HttpRequest.request("http://api.service.example//MMUser/AddRecord", requestCode, params, this);
                break;

            case 9:
                // Deletes the note saved in deleteNoteId when the row's delete was confirmed.
                params.put("diaryId", deleteNoteId);
                HttpRequest.request("http://api.service.example//MMUser/DeleteRecord", requestCode, params, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject json, int requestCode) {
        super.onSuccess(json, requestCode);
        try {
            switch (requestCode) {
                case 1:
                case 2:
                    // Rows is read first. If the key is missing, the JSONException is caught below
                    // and the whole list update is skipped.
                    totalRows = json.getDouble("Rows");
                    ArrayList<NoteInfo> noteInfos;
                    if (!StringUtils.isEmpty(json.getString("Data"))) {
                        noteInfos = NoteInfo.getNoteInfo(json.getString("Data"));
                        // Only code 1 clears the existing items, so a pull-up page lands after the
                        // rows already shown.
                        if (1 == requestCode) {
                            noteAdapter.getDataList().clear();
                        }
                        noteAdapter.getDataList().addAll(noteInfos);
                        refreshList();
                        // The parsed temporary list is cleared only after its items have been
                        // copied into the adapter's list.
                        noteInfos.clear();
                    } else {
                        refreshList();
                    }
                    // Decides the header: with data present, the add tip is hidden, and the header
                    // shows only when the newest note, item 0, is not from today.
                    if (noteAdapter.getDataList() != null && noteAdapter.getDataList().size() > 0) {
                        // 是否是当日首条
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        if (DateUtils2.isSameDate(noteAdapter.getDataList().get(0).PubDate, sdf.format(new Date()))) {
                            ((ListView) mLvNote.getRefreshableView()).removeHeaderView(headerView);
                        } else {
                            // The header is added back only when the ListView reports exactly one
                            // header, so repeated refreshes do not attach it twice.
                            if (((ListView) mLvNote.getRefreshableView()).getHeaderViewsCount() == 1) {
                                ((ListView) mLvNote.getRefreshableView()).addHeaderView(headerView);
                            }
                        }
                        headerView.findViewById(R.id.lyt_tips_add).setVisibility(View.GONE);
                        noteAdapter.notifyDataSetChanged();
                    } else {
                        // With no notes at all, the header is attached under the same one-header
                        // check, and its add tip is shown.
                        if (((ListView) mLvNote.getRefreshableView()).getHeaderViewsCount() == 1) {
                            ((ListView) mLvNote.getRefreshableView()).addHeaderView(headerView);
                        }
                        headerView.findViewById(R.id.lyt_tips_add).setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    // Codes 3, 4 and 9 only post the event. resfh then reloads page one, so the
                    // new or deleted record shows.
                    BusProvider.getInstance().post(new ReplySuccessEvent());
                    break;
                case 4:
                    BusProvider.getInstance().post(new ReplySuccessEvent());
                    break;
                case 9:
                    BusProvider.getInstance().post(new ReplySuccessEvent());
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMsg(String msg, JSONObject json, int requestCode) {
        super.onMsg(msg, json, requestCode);
        // Server messages for any request code are shown to the user as a toast.
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFail(Exception e, JSONObject json, int requestCode) {
        super.onFail(e, json, requestCode);
    }

    /**
     * Ends the refresh animation, then sets the pull mode. If totalRows equals pageIndex, only
     * pull-down remains: with Rows 3 and pageIndex 3, pull-up is turned off, and otherwise both
     * directions stay on.
     */
    private void refreshList() {
        noteAdapter.notifyDataSetChanged();
        mLvNote.onRefreshComplete();
        if (totalRows == pageIndex) {
            mLvNote.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mLvNote.setMode(DvPullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Single handler for the composer buttons, the picker popup's add and cancel buttons, and the
     * share popup's platform and cancel buttons. All of them were given this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.layout.header_note_list_top:
                Intent intent = new Intent(NotesActivity.this, AddNoteActivity.class);
                intent.putExtra("id", 0);
                startActivity(intent);
                break;
            case R.id.iib_composer_button_shoot:
                // The shoot button opens the photo-source sheet and collapses the composer.
                showPhotoSourceSheet();
                toggleComposerButtons();
                break;
            case R.id.iib_composer_button_record:
                intent = new Intent(NotesActivity.this, AddNoteActivity.class);
                intent.putExtra("id", 0);
                startActivity(intent);
                toggleComposerButtons();
                break;
            case R.id.iib_composer_button_symptom:
                // Both selections are cleared before loading symptoms. The add button later infers
                // the open picker from which list is non-null. Code 3 marks the symptom picker.
                selectedSymptoms = null;
                selectedThings = null;
                selectedSymptoms = SymptomThingData.getSymptoms();
                showThingsPopup(titleText, 3);
                toggleComposerButtons();
                break;
            case R.id.iib_composer_button_thing:
                // The mirror of the symptom case: only selectedThings is set, and the popup opens
                // in thing mode (4).
                selectedThings = null;
                selectedSymptoms = null;
                selectedThings = SymptomThingData.getThings();
                showThingsPopup(titleText, 4);
                toggleComposerButtons();
                break;
            case R.id.irlt_composer_buttons_show_hide_button:
                toggleComposerButtons();
                break;
            case R.id.btn_cancel:
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                break;
            case R.id.btn_add_thing_or_symptom:
                // Collects the ids of picked items into selectedIds. The popup is dismissed and
                // the add request sent only if something was picked; otherwise a toast is shown
                // and the popup stays open.
                StringBuffer stringBuffer = new StringBuffer();
                if (selectedSymptoms == null && selectedThings == null) {
                    ToastUtils.showToast("您没有添加任何事项");
                } else if (selectedSymptoms == null && selectedThings != null) {
                    for (int i = 0, len = selectedThings.size(); i < len; i++) {
                        if (selectedThings.get(i).isPicked) {
                            stringBuffer.append(selectedThings.get(i).Id + ",");
                        }
                    }
                    selectedIds = stringBuffer.toString();
                    if (!StringUtils.isEmpty(selectedIds)) {
                        if (thingsPopup != null && thingsPopup.isShowing()) {
                            thingsPopup.dismiss();
                        }
                        trackRequest(4);
                    } else {
                        ToastUtils.showToast("您没有添加任何事项");
                    }
                } else if (selectedSymptoms != null && selectedThings == null) {
                    for (int i = 0, len = selectedSymptoms.size(); i < len; i++) {
                        if (selectedSymptoms.get(i).isPicked) {
                            stringBuffer.append(selectedSymptoms.get(i).Id + ",");
                        }
                    }
                    selectedIds = stringBuffer.toString();
                    if (!StringUtils.isEmpty(selectedIds)) {
                        if (thingsPopup != null && thingsPopup.isShowing()) {
                            thingsPopup.dismiss();
                        }
                        trackRequest(3);
                    } else {
                        ToastUtils.showToast("您没有添加任何事项");
                    }
                } else {
                    // If both lists are set, the selection is dropped and the popup closed without
                    // any request.
                    selectedSymptoms = null;
                    selectedThings = null;
                    if (thingsPopup != null && thingsPopup.isShowing()) {
                        thingsPopup.dismiss();
                    }
                }
                break;
            // Each platform button first closes the share popup. wechat maps to WechatMoments,
            // wechat_friend to Wechat, qq to QQ and sine to SinaWeibo.
            case R.id.wechat:
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                shareToPlatform(WechatMoments.NAME);
                break;
            case R.id.wechat_friend:
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                shareToPlatform(Wechat.NAME);
                break;
            case R.id.qq:
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                shareToPlatform(QQ.NAME);
                break;
            case R.id.sine:
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                shareToPlatform(SinaWeibo.NAME);
                break;
            // Closes the picker popup without sending anything. The picked flags remain on the
            // item objects.
            case R.id.btn_cancel_add_thing_or_symptom:
                if (thingsPopup != null && thingsPopup.isShowing()) {
                    thingsPopup.dismiss();
                }
                break;
        }
    }

    public void showPhotoSourceSheet() {
        // Refuses once BitmapSampler.pathCache holds six or more entries. Otherwise it shows a
        // two-item sheet that opens AddNoteActivity with id 1 (take photo) or id 2 (local photos).
        if (BitmapSampler.pathCache.size() >= 6) {
            ToastUtils.showToast("最多允许上传6张图片");
        } else {
            new DvActionSheet(this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem(resources.getString(R.string.take_photo), DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(NotesActivity.this, AddNoteActivity.class);
                            intent.putExtra("id", 1);
                            startActivity(intent);
                        }
                    })
                    .addSheetItem(resources.getString(R.string.local_photos), DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(NotesActivity.this, AddNoteActivity.class);
                            intent.putExtra("id", 2);
                            startActivity(intent);
                        }
                    })
                    .show();
        }
    }

    /**
     * The second argument selects the mode: 4 shows the thing grid, and any other value shows the
     * symptom list. Both modes use the same inflated layout, and the unused view is hidden.
     */
    private PopupWindow showThingsPopup(View v, final int position) {
        final View layoutView = getLayoutInflater().inflate(R.layout.pop_things_grid_view, null);
        if (4 == position) {
            GridView gridView = (GridView) layoutView.findViewById(R.id.things_grid_view);
            layoutView.findViewById(R.id.lv_pop_symptom).setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // The adapter is built on first use and then only notified, so it keeps the list it
            // was first given.
            if (thingAdapter == null) {
                thingAdapter = new ThingAdapter(selectedThings);
            } else {
                thingAdapter.notifyDataSetChanged();
            }
            gridView.setAdapter(thingAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // A tap flips the item's isPicked flag, shows its MatterName in the tip text,
                    // and redraws the grid with pick or unpick icons.
                    selectedThings.get(position1).isPicked = !selectedThings.get(position1).isPicked;
                    layoutView.findViewById(R.id.tv_things_toast).setVisibility(View.VISIBLE);
                    ((TextView) layoutView.findViewById(R.id.tv_things_toast)).setText(selectedThings.get(position1).MatterName);
                    thingAdapter.notifyDataSetChanged();
                }
            });
        } else {
            ListView listView = (ListView) layoutView.findViewById(R.id.lv_pop_symptom);
            layoutView.findViewById(R.id.things_grid_view).setVisibility(View.GONE);
            layoutView.findViewById(R.id.tv_things_toast).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (symptomAdapter == null) {
                symptomAdapter = new SymptomAdapter(selectedSymptoms);
            } else {
                symptomAdapter.notifyDataSetChanged();
            }
            listView.setAdapter(symptomAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                    // A tap flips the symptom's isPicked flag and redraws the list so its status
                    // icon changes.
                    selectedSymptoms.get(position1).isPicked = !selectedSymptoms.get(position1).isPicked;
                    symptomAdapter.notifyDataSetChanged();
                }
            });
        }


        // The add and cancel buttons route to the activity's onClick, which reads the picked flags
        // and dismisses thingsPopup.
        layoutView.findViewById(R.id.btn_add_thing_or_symptom).setOnClickListener(this);
        layoutView.findViewById(R.id.btn_cancel_add_thing_or_symptom).setOnClickListener(this);
        // A 300×435dp popup, centred on the anchor's window. It is stored in thingsPopup so
        // onClick can dismiss it. Being focusable with a background lets it take focus and
        // touches.
        thingsPopup = new PopupWindow(layoutView, DensityUtil.dip2px(this, 300), DensityUtil.dip2px(this, 435));
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.no_color));
        thingsPopup.setBackgroundDrawable(dw);
        thingsPopup.setOutsideTouchable(false);
        thingsPopup.setFocusable(true);
        // Measured with unspecified size specs before showing.
        layoutView.measure(0, 0);
        thingsPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        return thingsPopup;
    }

    private void confirmDelete() {
        // Only the confirm button sends the delete request (code 9). The cancel callback does
        // nothing.
        DialogUtils.showConfirmDialog(this, "提示", "是否确定删除！", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackRequest(9);
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Grid adapter for thing records. Each id is looked up in the icon map from SymptomThingData
     * to get a drawable resource.
     */
    class ImageAdapter extends BaseAdapter {

        List<String> imgs;
        Map<String, Integer> imageMap;

        public ImageAdapter(List<String> imgs) {
            this.imgs = imgs;
            imageMap = SymptomThingData.getIconMap();
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public Object getItem(int position) {
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is created on every call, and convertView is not reused.
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setImageResource(imageMap.get(imgs.get(position)));
            return imageView;
        }
    }

    /**
     * Adapter for the thing picker. Each cell shows the item's pick or unpick resource depending
     * on isPicked.
     */
    class ThingAdapter extends BaseAdapter {

        List<Thing> things;

        public ThingAdapter(List<Thing> things) {
            this.things = things;
        }

        @Override
        public int getCount() {
            return things.size();
        }

        @Override
        public Object getItem(int position) {
            return things.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(getApplicationContext());
            if (things.get(position).isPicked) {
                imageView.setImageResource(things.get(position).pick);
            } else {
                imageView.setImageResource(things.get(position).unpick);
            }
            return imageView;
        }
    }

    /**
     * Adapter for the symptom picker. It reuses convertView through a tagged holder and shows the
     * name with a picked or unpicked status icon.
     */
    class SymptomAdapter extends BaseAdapter {

        List<Symptom> symptoms;

        public SymptomAdapter(List<Symptom> symptoms) {
            this.symptoms = symptoms;
        }

        @Override
        public int getCount() {
            return symptoms.size();
        }

        @Override
        public Object getItem(int position) {
            return symptoms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SymptomViewHolder viewHolder;
            // A new row is inflated only when no recycled view is supplied. Otherwise the cached
            // holder is taken from the view's tag.
            if(convertView == null){
                viewHolder = new SymptomViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.adapter_list_for_symptoms,null);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_symptom_name);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_symptom_status);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (SymptomViewHolder) convertView.getTag();
            }
            viewHolder.nameText.setText(symptoms.get(position).SymptomName);
            if (symptoms.get(position).isPicked) {
                viewHolder.icon.setImageResource(R.drawable.icon_symptom_pick);
            } else {
                viewHolder.icon.setImageResource(R.drawable.icon_symptom_unpick);
            }
            return convertView;
        }

        class SymptomViewHolder {
            TextView nameText;
            ImageView icon;
        }
    }

    /**
     * Adds rounded thumbnails for the URLs from index "from" up to, but not including, the smaller
     * of "to" and the list size. For example, five URLs with from 3 and to 6 load indices 3 and 4.
     */
    public void loadImages(ArrayList<String> urls, int from, int to, LinearLayout.LayoutParams params, LinearLayout images) {
        images.setVisibility(View.VISIBLE);
        for (int i = from; i < (urls.size() > to ? to : urls.size()); i++) {
            final DvRoundedImageView imageView = (DvRoundedImageView) View.inflate(this, R.layout.view_expert_image, null);
            imageView.setOval(false);
            // Square corners of radius 15 rather than an oval. The shared params give every
            // thumbnail the same size and margins.
            imageView.setCornerRadius(15);
            imageView.setLayoutParams(params);
            ImageLoaderHelper.displayImage("http://api.service.example//UploadFile/Mobbig/" + urls.get(i), imageView);
            images.addView(imageView);
        }
    }

    private PopupWindow showSharePopup(View v) {
        // Full-width share sheet at the bottom of the window. All four platform buttons and cancel
        // are routed to the activity's onClick.
        View layoutView = getLayoutInflater().inflate(R.layout.pop_share_web, null);
        TextView weCharT = (TextView) layoutView.findViewById(R.id.wechat);
        TextView weCharFriend = (TextView) layoutView.findViewById(R.id.wechat_friend);
        TextView qq = (TextView) layoutView.findViewById(R.id.qq);
        TextView sina = (TextView) layoutView.findViewById(R.id.sine);
        TextView cancel = (TextView) layoutView.findViewById(R.id.btn_cancel);
        weCharT.setOnClickListener(this);
        weCharFriend.setOnClickListener(this);
        qq.setOnClickListener(this);
        sina.setOnClickListener(this);
        cancel.setOnClickListener(this);
        PopupWindow pop = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so the focusable popup receives touches and can be
        // dismissed.
        pop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.GREE)));
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        layoutView.measure(0, 0);
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        return pop;
    }

    /**
     * Names of the share options that getShareParam can be asked about.
     */
    private static final String[] SHARE_PARAMS = new String[]{
            "enableSSO(1,0)",
            "theme(classic,skyblue)",
            "title",
            "titleUrl",
            "text",
            "imagePath",
            "imageUrl",
            "url",
            "filePath",
            "comment",
            "site",
            "siteUrl",
            "venueName",
            "venueDescription"
    };

    /**
     * Lookup table read by getShareParam. A key found here overrides the default passed at each
     * call.
     */
    private static final HashMap<String, String> shareParamMap = new HashMap<String, String>(SHARE_PARAMS.length);

    /**
     * Builds a one-platform share. The body is shareText followed by the download link, and each
     * optional field comes from getShareParam with a built-in default.
     */
    private void shareToPlatform(String platformName) {
        OnekeyShare onekeyShare = new OnekeyShare();
        // 对话框模式显示
        onekeyShare.setDialogMode();
        onekeyShare.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        onekeyShare.setTitle(getString(R.string.share_title));
        onekeyShare.setTitleUrl(getShareParam("titleUrl", "http://www.service.example/downdoc"));
        onekeyShare.setText(shareText + " http://www.service.example/downdoc");
        onekeyShare.setImagePath(getShareParam("imagePath", "http://www.service.example/mmicon.png"));
        onekeyShare.setImageUrl(getShareParam("imageUrl", "http://www.service.example/mmicon.png"));
        onekeyShare.setUrl(getShareParam("url", "http://www.service.example/downdoc"));
        onekeyShare.setComment(getShareParam("comment", getString(R.string.share_title)));
        onekeyShare.setSite(getShareParam("site", getString(R.string.app_name)));
        onekeyShare.setSiteUrl(getShareParam("siteUrl", "http://www.service.example/downdoc"));
        onekeyShare.setVenueName(getShareParam("venueName", getString(R.string.app_name)));
        onekeyShare.setVenueDescription(getShareParam("venueDescription",
                "This is a beautiful place!"));

        // Not silent, so the edit page is shown before sending. setPlatform limits the share to
        // the platform that was tapped.
        onekeyShare.setSilent(false);
        onekeyShare.setPlatform(platformName);
        // 设置对话框模式
        onekeyShare.setDialogMode();

        // 设置安装应用的下载地址
        onekeyShare.setInstallUrl("http://www.service.example/downdoc");

        // An inflated layout is used as the edit page's background.
        final View view = View.inflate(this, R.layout.skyblue_share_platform_list, null);
        onekeyShare.setEditPageBackground(view);

        onekeyShare.setDialogMode();

        // 设置安装应用的下载地址
        onekeyShare.setInstallUrl("http://www.service.example/downdoc");
        // Opens the share UI with this activity as context.
        onekeyShare.show(this);

    }

    // returns the configured value for the key, or the given default
    public static String getShareParam(String key, String defVal) {
        // containsKey is checked rather than a null result, so a key present with a null value
        // returns null instead of the default.
        if (shareParamMap.containsKey(key)) {
            return shareParamMap.get(key);
        }
        return defVal;
    }

}
