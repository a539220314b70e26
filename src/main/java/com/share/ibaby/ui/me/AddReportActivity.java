package com.share.ibaby.ui.me;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.app.resources.Widgets.DvActionSheet;
import com.dv.View.NoScrollGridView;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.adapter.VoicePlayer;
import com.share.ibaby.entity.Report;
import com.share.ibaby.entity.UpImgData;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.ReplySuccessEvent;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.modle.service.UploadService;
import com.share.ibaby.tools.BitmapSampler;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.PhotoUtils;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.VoiceRecorder;
import com.share.ibaby.tools.img.ImageBucketHelper;
import com.share.ibaby.ui.ImageGridActivity;
import com.share.ibaby.ui.ListActivity;
import com.share.ibaby.ui.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加(或修改)检查报告：医院、检查时间、姓名、年龄、性别、花费、描述、图片和语音
 * <p>
 * 修改时 "bundle" 中的 "report" 为要修改的报告
 */
public class AddReportActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_HOSPITAL = 257;
    private static final int MAX_PICTURES = 6;
    /** 上传语音 */
    private static final int TAG_VOICE = 2;
    /** 提交报告 */
    private static final int TAG_SAVE = 3;

    @InjectView(R.id.tv_hos_name)
    TextView mTvHosName;
    @InjectView(R.id.lyt_check_time)
    RelativeLayout mLytCheckTime;
    @InjectView(R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.tv_user_age)
    TextView mTvUserAge;
    @InjectView(R.id.lyt_cage)
    RelativeLayout mLytCage;
    @InjectView(R.id.tv_user_sex)
    TextView mTvUserSex;
    @InjectView(R.id.lyt_sex)
    RelativeLayout mLytSex;
    @InjectView(R.id.et_user_speed)
    EditText mEtUserSpeed;
    @InjectView(R.id.et_add_report_content)
    EditText mEtAddReportContent;
    @InjectView(R.id.add_note_noScrollgridview)
    NoScrollGridView mAddNoteNoScrollgridview;
    @InjectView(R.id.tv_check_time)
    TextView mTvCheckTime;
    @InjectView(R.id.lyt_hos)
    RelativeLayout mLytHos;
    @InjectView(R.id.ad_case_take_picture)
    ImageView mAdCaseTakePicture;
    @InjectView(R.id.add_case_voice)
    ImageView mAddCaseVoice;
    @InjectView(R.id.add_case_bottom_layout)
    LinearLayout mAddCaseBottomLayout;
    @InjectView(R.id.lyt_check_name)
    RelativeLayout mLytCheckName;
    @InjectView(R.id.lyt_spend)
    RelativeLayout mLytSpend;
    @InjectView(R.id.icon_voice)
    ImageView mIconVoice;
    @InjectView(R.id.add_case_voice_bt)
    Button mAddCaseVoiceBt;

    private Report report;
    private String hospitalId;
    private String cameraPath;
    private String voicePath;
    private VoiceRecorder voiceRecorder;
    private PictureAdapter pictureAdapter;
    private Map<String, String> params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setOtherText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            report = bundle.getParcelable("report");
        }
        if (report != null) {
            setTitleIfNotEmpty("检查报告");
            hospitalId = report.HospitalId;
            mTvHosName.setText(report.HospitalName);
            mTvCheckTime.setText(report.CheckTime == null || report.CheckTime.length() < 10 ? report.CheckTime : report.CheckTime.substring(0, 10));
            mTvUserName.setText(report.MMUserName);
            mTvUserAge.setText(report.Age);
            mTvUserSex.setText("true".equals(report.Sex) ? "男" : "女");
            mEtUserSpeed.setText(report.Money);
            mEtAddReportContent.setText(report.Info);
        } else {
            setTitleIfNotEmpty("添加检查报告");
            UserReg user = MyApplication.getInstance().getUserReg();
            mTvUserName.setText(TextUtils.isEmpty(user.RealName) ? user.NickName : user.RealName);
            mTvUserAge.setText(user.Age == 0 ? "" : String.valueOf(user.Age));
            mTvUserSex.setText(user.Sex ? "男" : "女");
        }
        mIconVoice.setVisibility(View.GONE);
        mAddCaseBottomLayout.setVisibility(View.GONE);

        pictureAdapter = new PictureAdapter();
        mAddNoteNoScrollgridview.setAdapter(pictureAdapter);

        voiceRecorder = new VoiceRecorder(new Handler());
        mAddCaseVoiceBt.setOnTouchListener(new VoiceTouchListener());

        mLytHos.setOnClickListener(this);
        mLytCheckTime.setOnClickListener(this);
        mLytCheckName.setOnClickListener(this);
        mLytCage.setOnClickListener(this);
        mLytSex.setOnClickListener(this);
        mAdCaseTakePicture.setOnClickListener(this);
        mAddCaseVoice.setOnClickListener(this);
        mIconVoice.setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_report;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_hos:
                startActivityForResult(new Intent(this, ListActivity.class).putExtra("title", REQUEST_CODE_HOSPITAL),
                        REQUEST_CODE_HOSPITAL);
                break;
            case R.id.lyt_check_time:
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        mTvCheckTime.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.lyt_check_name:
                showInputDialog("姓名", mTvUserName, InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.lyt_cage:
                showInputDialog("年龄", mTvUserAge, InputType.TYPE_CLASS_NUMBER);
                break;
            case R.id.lyt_sex:
                new DvActionSheet(this).builder()
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("男", DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mTvUserSex.setText("男");
                            }
                        })
                        .addSheetItem("女", DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                mTvUserSex.setText("女");
                            }
                        })
                        .show();
                break;
            case R.id.ad_case_take_picture:
                if (BitmapSampler.pathCache.size() >= MAX_PICTURES) {
                    ToastUtils.showToast("最多允许上传6张图片");
                } else {
                    choosePicture();
                }
                break;
            case R.id.add_case_voice:
                mAddCaseBottomLayout.setVisibility(mAddCaseBottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.icon_voice:
                if (VoicePlayer.isPlaying) {
                    VoicePlayer.currentPlayer.stopPlaying();
                } else if (voicePath != null) {
                    new VoicePlayer(voicePath, this, mIconVoice).startPlaying();
                }
                break;
        }
    }

    private void showInputDialog(String title, final TextView target, int inputType) {
        final EditText editText = new EditText(this);
        editText.setInputType(inputType);
        editText.setText(target.getText());
        new AlertDialog.Builder(this).setTitle(title).setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        target.setText(editText.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    private void choosePicture() {
        new DvActionSheet(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(resources.getString(R.string.take_photo), DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        cameraPath = PhotoUtils.capturePhoto(AddReportActivity.this, REQUEST_CODE_CAMERA);
                    }
                })
                .addSheetItem(resources.getString(R.string.local_photos), DvActionSheet.SheetItemColor.Blue, new DvActionSheet.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ImageBucketHelper helper = ImageBucketHelper.getInstance();
                        helper.init(getApplicationContext());
                        startActivity(new Intent(AddReportActivity.this, ImageGridActivity.class)
                                .putExtra("imagelist", (Serializable) helper.getImageList()));
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_HOSPITAL && data != null) {
            hospitalId = data.getStringExtra("id");
            mTvHosName.setText(data.getStringExtra("message"));
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && cameraPath != null
                && BitmapSampler.pathCache.size() < MAX_PICTURES) {
            Bitmap bm = PhotoUtils.loadScaledBitmap(cameraPath);
            String path = PhotoUtils.saveBitmap(bm);
            if (path != null) {
                BitmapSampler.pathCache.add(path);
            }
            pictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按住录音，松开结束，上滑取消
     */
    class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        v.setPressed(true);
                        voiceRecorder.startRecording(null, MyApplication.getInstance().getUserReg().Id, getApplicationContext());
                    } catch (Exception e) {
                        v.setPressed(false);
                        ToastUtils.showToast("录音失败，请重试");
                        return false;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    if (event.getY() < 0) {
                        voiceRecorder.cancel();
                    } else if (voiceRecorder.getRecordLength() > 0) {
                        voicePath = voiceRecorder.getFilePath();
                        mIconVoice.setVisibility(View.VISIBLE);
                        mAddCaseBottomLayout.setVisibility(View.GONE);
                    } else {
                        voiceRecorder.cancel();
                        ToastUtils.showToast("录音时间太短");
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    return true;
                default:
                    v.setPressed(false);
                    voiceRecorder.cancel();
                    return false;
            }
        }
    }

    private void save() {
        if (TextUtils.isEmpty(mTvHosName.getText())) {
            ToastUtils.showToast("请选择医院");
            return;
        }
        if (TextUtils.isEmpty(mTvCheckTime.getText())) {
            ToastUtils.showToast("请选择检查时间");
            return;
        }
        hideSoftInput();
        params = new HashMap<String, String>();
        if (report != null) {
            params.put("Id", report.Id);
        }
        params.put("UserId", MyApplication.getInstance().getUserReg().Id);
        params.put("HospitalId", hospitalId == null ? "" : hospitalId);
        params.put("HospitalName", mTvHosName.getText().toString());
        params.put("CheckTime", mTvCheckTime.getText().toString());
        params.put("MMUserName", mTvUserName.getText().toString());
        params.put("Age", mTvUserAge.getText().toString());
        params.put("Sex", String.valueOf("男".equals(mTvUserSex.getText().toString())));
        params.put("Money", mEtUserSpeed.getText().toString());
        params.put("Info", mEtAddReportContent.getText().toString());
        showLoading("正在保存...");
        if (voicePath != null) {
            // 先上传语音，得到文件名后再提交
            RequestParams voiceParams = new RequestParams();
            try {
                voiceParams.put("imgfile", new File(voicePath));
            } catch (FileNotFoundException e) {
                dismissLoading();
                ToastUtils.showToast("录音文件不存在");
                return;
            }
            HttpRequest.request("http://api.babycare.example//api/uploadfileapi/UploadFile2", voiceParams, TAG_VOICE, this);
        } else {
            if (report != null) {
                params.put("Voice", report.Voice == null ? "" : report.Voice);
            }
            submit();
        }
    }

    private void submit() {
        String path = report == null ? "/MMUser/AddUsersCase" : "/MMUser/UpdateUsersCase";
        if (BitmapSampler.pathCache.isEmpty()) {
            if (report != null) {
                params.put("PicList", report.PicList == null ? "" : report.PicList);
            }
            HttpRequest.request("http://api.example-host.example/" + path, TAG_SAVE, params, this);
        } else {
            // 图片由上传服务逐张上传，传完后提交报告
            dismissLoading();
            UpImgData upImgData = new UpImgData();
            upImgData.setParams(params);
            upImgData.setPicField("PicList");
            upImgData.setHadPic(report == null ? null : report.PicList);
            upImgData.setLastUrl(path);
            BitmapSampler.upImgData = upImgData;
            startService(new Intent(this, UploadService.class));
            ToastUtils.showToast("正在后台上传图片");
            finish();
        }
    }

    @Override
    public void onSuccess(JSONObject result, int tag) {
        super.onSuccess(result, tag);
        if (tag == TAG_VOICE) {
            try {
                params.put("Voice", result.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            voicePath = null;
            submit();
        } else if (tag == TAG_SAVE) {
            BusProvider.getInstance().post(new ReplySuccessEvent());
            finish();
        }
    }

    @Override
    public void onMsg(String msg, JSONObject result, int tag) {
        super.onMsg(msg, result, tag);
        ToastUtils.showToast(msg);
    }

    @Override
    public void onBackPressed() {
        // 放弃未提交的图片
        if (!UploadService.uploading) {
            BitmapSampler.pathCache.clear();
        }
        super.onBackPressed();
    }

    /**
     * 已选图片
     */
    class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return BitmapSampler.pathCache.size();
        }

        @Override
        public Object getItem(int position) {
            return BitmapSampler.pathCache.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AddReportActivity.this, R.layout.view_add_picture_item, null);
            }
            ImageLoaderHelper.displayLocalFile(BitmapSampler.pathCache.get(position),
                    (ImageView) convertView.findViewById(R.id.iv_add_picture));
            return convertView;
        }
    }
}
