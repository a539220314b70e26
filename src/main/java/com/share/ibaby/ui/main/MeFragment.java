/*
 * Shows the "me" screen of the main pager in one of two layouts chosen by login state. Logged out,
 * it offers login, register, due-date and settings entries; logged in, it shows a profile filled
 * from the stored registered user. Clicks route through onClick to other activities, the due-date
 * picker or the avatar chooser. For the avatar, a gallery pick crops in place while a camera
 * capture is followed by a separate crop; onActivityResult then uploads the file, and onSuccess
 * stores the returned picture and points. A due date chosen in the picker is validated, kept in a
 * field and then saved locally or sent through trackRequest, and the success callback updates the
 * label and application state.
 */
package com.share.ibaby.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.Logger;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvActionSheet;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.volley.upload.UploadProgressListener;
import com.share.ibaby.R;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.entity.UserUnReg;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.modle.http.upload.MultipartParams;
import com.share.ibaby.tools.FileUtils;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.im.SdCardUtils;
import com.share.ibaby.ui.base.BaseFragment;
import com.share.ibaby.ui.login.RegisterActivity;
import com.share.ibaby.ui.me.RemindActivity;
import com.share.ibaby.ui.me.ReportActivity;
import com.share.ibaby.ui.me.UserInfoEditActivity;
import com.share.ibaby.ui.setting.SettingActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.ibaby.widgets.DatePickerDialog;
import com.share.tools.security.AESUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我”页面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.btn_login_un)
    Button btnLoginUn;
    @InjectView(R.id.btn_register_un)
    Button btnRegisterUn;

    /**
     * Reloaded from the application on every bindUserInfo call; onSuccess and the point labels
     * read the application's user object directly instead of this copy.
     */
    private UserReg userReg;
    @InjectView(R.id.im_user_head)
    DvRoundedImageView mImUserHead;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_user_age)
    TextView mTvUserAge;
    @InjectView(R.id.tv_my_status)
    TextView mTvMyStatus;
    @InjectView(R.id.tv_due_date_me)
    TextView mTvDueDateMe;
    @InjectView(R.id.tv_hosp_name)
    TextView mTvHospName;
    @InjectView(R.id.tv_location)
    TextView mTvLocation;
    @InjectView(R.id.iv_chang_pic)
    ImageView mIvChangPic;
    @InjectView(R.id.ryt_remind)
    RelativeLayout mRytRemind;
    @InjectView(R.id.ryt_check_report)
    RelativeLayout mRytCheckReport;
    @InjectView(R.id.ryt_zjjl)
    RelativeLayout mRytZjjl;
    @InjectView(R.id.ryt_axb)
    RelativeLayout mRytAxb;
    @InjectView(R.id.tv_my_money)
    TextView tvMyMoney;
    @InjectView(R.id.tv_due_date_un_lg)
    TextView tvDueDateUnLg;
    @InjectView(R.id.lyt_due_date)
    LinearLayout lytDueDate;
    @InjectView(R.id.lyt_my_city)
    LinearLayout lytMyCity;
    @InjectView(R.id.tv_axb_and_number)
    TextView tvAxbAndNumber;
    @InjectView(R.id.im_aixinbi)
    ImageView imAixinbi;

    /**
     * Exactly one of this layout and meLgLyt is visible at a time, switched by hideOtherText
     * according to the application's login state.
     */
    @InjectView(R.id.un_lg_lyt)
    LinearLayout unLgLyt;
    @InjectView(R.id.me_lg_lyt)
    LinearLayout meLgLyt;
    @InjectView(R.id.lyt_system_info)
    LinearLayout lytSystemInfo;
    @InjectView(R.id.ryt_system)
    RelativeLayout rytSystem;

    /**
     * Request codes for startActivityForResult: gallery pick 3, camera 4, crop 1. onActivityResult
     * tells the avatar flows apart only by these values, so they must stay distinct.
     */
    private int pickImageRequestCode = 3;
    private int takePhotoRequestCode = 4;

    private int cropRequestCode = 1;// 裁剪的requestCode

    private int pendingRequestCode = 12;

    private String[] photoOptions = {"拍照", "通过图库选择"};
    /**
     * Holds the popup opened by showDueDatePicker so both of its buttons can dismiss it; it is
     * replaced each time the picker opens.
     */
    private PopupWindow dueDatePopup;
    /**
     * Date in yyyy-MM-dd form accepted by the picker; it is set before trackRequest(4098) so the
     * request and the success handler use the same value.
     */
    private String dueDate;

    /**
     * 在本地选择的头像路径
     */
    private String pickedImagePath;
    /**
     * 拍照的头像路径
     */
    private String cameraImagePath;

    private String updateTag = "UPADTA";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_me;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Opens the host's slide menu, which requires the hosting activity to be
        // MainPagerActivity, otherwise the cast throws.
        setSlideBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainPagerActivity) getActivity()).slideMenu.showMenu(0);
            }
        });
        // The pencil icon opens the profile editor; showLoggedOutView hides it, so it is only
        // reachable while logged in.
        setRightIcon(R.drawable.btn_pencil, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserInfoEditActivity.class));
            }
        });
        // Runs again from onResume, so the layout also follows login changes made in other
        // screens.
        hideOtherText();
    }

    /**
     * 按登录状态切换显示的内容
     */
    public void hideOtherText() {

        setTitle("我");

        // Listeners and texts are set on every call because the same fragment can switch between
        // states after a login or logout elsewhere.
        if (MyApplication.getInstance().isLoggedIn()) {
            unLgLyt.setVisibility(View.GONE);
            meLgLyt.setVisibility(View.VISIBLE);
            showLoggedInView();
            bindUserInfo();
        } else {
            meLgLyt.setVisibility(View.GONE);
            unLgLyt.setVisibility(View.VISIBLE);
            showLoggedOutView();
        }
    }

    /**
     * 显示未登录界面
     */
    private void showLoggedOutView() {
        rightIcon.setVisibility(View.GONE);
        btnLoginUn.setOnClickListener(this);
        btnRegisterUn.setOnClickListener(this);
        lytDueDate.setOnClickListener(this);
        lytSystemInfo.setOnClickListener(this);

        // The label is only overwritten when the application holds a due date; otherwise it keeps
        // whatever text it already has.
        if (!StringUtils.isEmpty(MyApplication.getInstance().getDueDate()))
            tvDueDateUnLg.setText(DateUtils2.formatDate(MyApplication.getInstance().getDueDate()));
    }

    /**
     * 显示已登录界面
     */
    private void showLoggedInView() {
        rightIcon.setVisibility(View.VISIBLE);
        mRytRemind.setOnClickListener(this);
        mRytCheckReport.setOnClickListener(this);
        mRytZjjl.setOnClickListener(this);
        mRytAxb.setOnClickListener(this);
        mIvChangPic.setOnClickListener(this);
        imAixinbi.setOnClickListener(this);
        rytSystem.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the editor, login or register screens lands here, which rebinds the
        // profile with any changes they saved.
        hideOtherText();
    }

    /**
     * 绑定界面内容
     */
    private void bindUserInfo() {
        userReg = MyApplication.getInstance().getUserReg();

        // The avatar URL is the upload base path followed by the user's HeadPic name, with the
        // launcher icon shown when loading fails.
        ImageLoaderHelper.displayImageWithFallback("http://api.service.example//UploadFile/Mobbig/"
                + userReg.HeadPic, mImUserHead, R.drawable.ic_launcher);
        ToastUtils.setText(mTvName, userReg.NickName);
        ToastUtils.setText(tvMyMoney, "爱心币：" + MyApplication.getInstance().getUserReg().Integral);
        ToastUtils.setText(mTvUserAge, userReg.Age + "岁");
        ToastUtils.setText(mTvMyStatus, "我的状态：怀孕中");
        ToastUtils.setText(mTvDueDateMe, "预产期：" + DateUtils2.formatDate(userReg.DueDate));
        // With no city on the user, falls back to the "my_city" preference, and to "成都" when that
        // preference is unset.
        ToastUtils.setText(mTvLocation, StringUtils.isEmpty(userReg.City)
                ? (String) PreferenceUtils.getPreference(getActivity(), "my_city", "成都")
                : userReg.City);
        ToastUtils.setText(mTvHospName, StringUtils.isEmpty(userReg.HospitalName)
                ? "未设置医院"
                : userReg.HospitalName);
        ToastUtils.setText(tvAxbAndNumber, "爱心币：" + MyApplication.getInstance().getUserReg().Integral);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_login_un://登录

                ToastUtils.openActivity(null, getActivity());
                break;
            case R.id.btn_register_un://注册
                startActivity(new Intent(getActivity(), RegisterActivity.class).putExtra("id", 1).putExtra("message", ""));
                break;
            case R.id.lyt_due_date://预产期
                showDueDatePicker("选择预产期");
                break;
            // Both the logged-out and logged-in settings rows open the same settings screen.
            case R.id.lyt_system_info:
            case R.id.ryt_system://系统设置
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.im_aixinbi://爱心币
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("net_address", "/News/MMIntegral");
                startActivity(intent);
                break;
            case R.id.iv_chang_pic://编辑头像
                showPhotoChooser();
                break;
            case R.id.ryt_axb://爱心币明细
                Intent intent1 = new Intent(getActivity(), WebActivity.class);
                intent1.putExtra("message", "规则");
                // The token is the certificate (null turned into empty), a "+", and the current
                // time in epoch milliseconds, encoded by AESUtil and then URI-encoded so it can
                // travel as a query value.
                intent1.putExtra("net_address", "LoveMoney/MyCoin?token=" + Uri.encode(AESUtil.Encode(StringUtils.nullToEmpty(MyApplication.getInstance().getCertificate()) + "+" + String.valueOf(new Date().getTime()))));
                getActivity().startActivity(intent1);
                break;
            case R.id.ryt_remind://提醒设置
                intent.setClass(getActivity(), RemindActivity.class);
                startActivity(intent);
                break;
            case R.id.ryt_check_report://检查报告
                intent.setClass(getActivity(), ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.ryt_zjjl://中奖记录
                Intent intent2 = new Intent(getActivity(), WebActivity.class);
                // Builds the same kind of time-stamped token as the points page, so each launch
                // sends a different value.
                intent2.putExtra("net_address", "Winning/MyRecord?token=" + Uri.encode(AESUtil.Encode(StringUtils.nullToEmpty(MyApplication.getInstance().getCertificate()) + "+" + String.valueOf(new Date().getTime()))));
                getActivity().startActivity(intent2);
                break;
        }
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        // With no device id, the due date is only stored locally in a new unregistered-user
        // record; nothing is sent and onSuccess is not reached.
        if (StringUtils.isEmpty(MyApplication.getInstance().getDeviceId2())) {
            UserUnReg userUnReg = new UserUnReg();
            userUnReg.DueDate = dueDate;
            MyApplication.getInstance().saveUnRegUser(userUnReg);
        } else {
            showLoadingDialog("正在加载中...");
            Map<String, String> params = new HashMap<>();
            params.put("dueDate", dueDate);
            params.put("mobieCode", MyApplication.getInstance().getDeviceId2());
            // The id comes from the locally stored unregistered user, so that record must exist
            // when a device id is present.
            params.put("userId", MyApplication.getInstance().getUnRegUser().Id + "");
            // The request code given by the caller (4098 from the picker) comes back unchanged in
            // onSuccess, with this fragment as the callback.
            HttpRequest.sendRequest("http://api.service.example//MMUser/SetUserInfoByUserId",
                    requestCode, params, this);
        }

    }

    /**
     * 上传头像到服务器
     *
     * @param path 头像文件路径
     */
    private void uploadHeadPortrait(String path) {
        try {
            File file = new File(path);

            MultipartParams params = new MultipartParams();
            params.addFile("picfile", file);
            // Upload replies carry code 1281, which onSuccess matches; the progress listener
            // ignores progress, and any exception while building the request is only logged.
            params.addText("userId", MyApplication.getInstance().getUserReg().Id);

            HttpClient.getInstance().upload("http://api.service.example//MMUser/ChangeHeadPortraits",
                    params, this, 1281, new UploadProgressListener() {

                        @Override
                        public void onProgress(long transferredBytes, long totalSize) {
                        }
                    });
        } catch (Exception e) {
            Logger.logErrorWithException(MeFragment.class, e);
        }
    }

    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        super.onSuccess(response, requestCode);
        switch (requestCode) {
            case 1281://上传头像成功
                try {
                    // A reply without a "Data" object throws JSONException, which is caught below,
                    // so no state changes in that case.
                    JSONObject object = response.getJSONObject("Data");
                    if (!StringUtils.isEmpty(object.toString())) {
                        Logger.logInfoMessage(object.toString());
                        // New picture name and points are written into the application's user and
                        // persisted before the views refresh, so later bindUserInfo calls see
                        // them.
                        MyApplication.getInstance().getUserReg().HeadPic = object.getString("PhotoUrl");
                        MyApplication.getInstance().getUserReg().Integral = object.getInt("Integral");
                        MyApplication.getInstance().saveUser(MyApplication.getInstance().getUserReg());
                        ImageLoaderHelper.displayImage("http://api.service.example//UploadFile/Mobbig/"
                                + MyApplication.getInstance().getUserReg().HeadPic, mImUserHead);
                        ToastUtils.setText(tvMyMoney, "爱心币：" + MyApplication.getInstance().getUserReg().Integral);
                        ((MainPagerActivity) getActivity()).slideMenu.setData(getActivity());
                    } else
                        ToastUtils.showToast("头像更新失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The code sent by the due-date picker; only now do the label and the application's
            // stored due date change, then the host's side menu is refreshed.
            case 4098:
                tvDueDateUnLg.setText(dueDate);
                MyApplication.getInstance().setDueDate(dueDate);
                ((MainPagerActivity) getActivity()).refreshSlideMenu();
                break;
        }
    }

    /**
     * 选择预产期
     */
    private void showDueDatePicker(String dueDate) {
        // The dialog starts from the label's current text, so it opens on the last chosen date
        // when one is shown.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), tvDueDateUnLg.getText() + "");
        datePickerDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The popup is closed before validation, so it disappears even when the date
                    // is rejected.
                    if (dueDatePopup != null && dueDatePopup.isShowing()) {
                        dueDatePopup.dismiss();
                    }
                    // The picker date must parse as yyyy-MM-dd; a parse failure goes to the catch
                    // below and is only logged.
                    String date = DatePickerDialog.getSelectedDate();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendarSet = Calendar.getInstance();
                    calendarSet.setTime(sdf.parse(date));

                    Calendar calCancel = Calendar.getInstance();

                    // Comparing against the current instant rejects any due date already passed.
                    if (calCancel.after(calendarSet)) {
                        ToastUtils.showToast("预产期已过，无法设置！");
                    } else {
                        // Stepping back 280 days (40 weeks) gives the earliest allowed start. For
                        // a date 300 days ahead, the result is 20 days ahead, so now is before it
                        // and the date is refused; a date 200 days ahead gives 80 days ago, which
                        // passes.
                        calendarSet.add(Calendar.DATE, -280);
                        if (calCancel.before(calendarSet)) {
                            ToastUtils.showToast("预产期大于了40周，无法设置！");
                        } else {
                            // Qualified with MeFragment.this because the method parameter named
                            // dueDate hides the field.
                            MeFragment.this.dueDate = date;
                            trackRequest(4098);
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorWithException(MeFragment.class, e);
                }

            }
        });

        datePickerDialog.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dueDatePopup != null && dueDatePopup.isShowing()) {
                    dueDatePopup.dismiss();
                }
            }
        });
        // The method's parameter serves only as this title.
        datePickerDialog.setTitle(dueDate);
        datePickerDialog.setHintVisibility(8);
        // The popup shows at the bottom of the screen; rytSystem supplies the window it attaches
        // to.
        dueDatePopup = datePickerDialog.createPopup(getResources().getColor(R.color.GREE));
        dueDatePopup.showAtLocation(rytSystem, Gravity.BOTTOM, 0, 0);


    }

    /**
     * 显示选择相册/相机的底部菜单
     */
    private void showPhotoChooser() {
        // The back key does not close the sheet, but a touch outside it does.
        new DvActionSheet(getActivity())
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("从本地选择",
                        DvActionSheet.SheetItemColor.Blue,
                        new DvActionSheet.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                pickAndCropImage(AppConfig.imageCacheDir,
                                        pickImageRequestCode);
                            }
                        })
                .addSheetItem("相机拍照",
                        DvActionSheet.SheetItemColor.Blue,
                        new DvActionSheet.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                takePhoto(AppConfig.imageCacheDir);
                            }
                        }).show();
    }

    /**
     * 从相册中选择图片并裁剪
     *
     * @param saveDir     裁剪后图片的保存目录
     * @param requestCode 请求码
     */
    @SuppressWarnings("deprecation")
    private void pickAndCropImage(String saveDir, int requestCode) {
        Intent intent;
        // Below KitKat a generic image content picker is used; from KitKat on, a pick from
        // external media images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Android 4.4以下
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            // Android 4.4及以上
            intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // These extras ask the picker to crop a square 600×600 JPEG and write it to the output
        // file instead of returning bitmap data, so onActivityResult reads the file.
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The path is saveDir plus a millisecond timestamp with ".jpg", so saveDir must already
        // end with a path separator.
        pickedImagePath = saveDir + System.currentTimeMillis() + ".jpg";
        intent.putExtra("output", Uri.fromFile(new File(pickedImagePath)));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照
     *
     * @param saveDir 写入文件的路径
     */
    public void takePhoto(String saveDir) {
        // 判断是否挂载了SD卡
        String savePath = "";
        // Without available external storage, the camera is not launched and cameraImagePath keeps
        // its previous value.
        if (SdCardUtils.isAvailable()) {
            savePath = saveDir;
        } else {
            Toast.makeText(getActivity(), "SD卡不存在，不能拍照", Toast.LENGTH_LONG).show();
            return;
        }

        // Stored in the field before launch because the camera result intent carries no path;
        // onActivityResult and cropImage read it from here.
        cameraImagePath = savePath + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 不全屏
        intent.putExtra("showActionIcons", false);
        // EXTRA_OUTPUT makes the camera write the full image to this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                cameraImagePath)));
        startActivityForResult(intent, takePhotoRequestCode);
    }

    /**
     * activity执行完后的回调，获得返回值
     *
     * @param requestCode 请求码，请求并返回时原样返回，用来标示请求了哪个activity
     * @param resultCode  返回码,用来检查当前activity的返回状态是否正常
     * @param data        返回数据
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        try {

            if (requestCode == pickImageRequestCode) // 从相册获取图片
            {
                // Uploads only when the pick succeeded and the cropped file really exists, so a
                // cancelled pick leaves the avatar unchanged.
                if (resultCode == getActivity().RESULT_OK && null != pickedImagePath
                        && FileUtils.exists(pickedImagePath)) {
                    uploadHeadPortrait(pickedImagePath);
                }
            } else if (requestCode == cropRequestCode && resultCode == getActivity().RESULT_OK) // 完成裁剪
            {
                // The crop result is written to the camera file, so the upload reads
                // cameraImagePath here.
                if (null == cameraImagePath) {
                    return;
                }
                if (!FileUtils.exists(cameraImagePath)) {
                    return;
                }
                uploadHeadPortrait(cameraImagePath);

            } else if (requestCode == takePhotoRequestCode) // 拍照完成
            {
                // The camera branch does not check resultCode; a cancelled capture is detected
                // because no file was written.
                if (!FileUtils.exists(cameraImagePath)) {
                    return;
                }

                // Cropping writes back into the same file, and its result returns under
                // cropRequestCode, where it is uploaded.
                cropImage(Uri.fromFile(new File(cameraImagePath)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the fragment's own handling, and also when that handling threw, since
        // exceptions are caught above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void cropImage(Uri mUri) {
        // Uses the camera app's crop action with a square aspect ratio; the output overwrites
        // cameraImagePath, so that field must be set before this is called.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(mUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪区域x轴 比例
        intent.putExtra("aspectY", 1);// 裁剪区域y轴 比例
        intent.putExtra("output", Uri.fromFile(new File(cameraImagePath)));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());// 输出格式

        startActivityForResult(intent, cropRequestCode);
    }
}
