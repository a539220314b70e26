/*
 * Static helpers shared across screens: a single reused toast, pull-to-refresh mode by page,
 * comma-separated id lists, routing through the login screen, alarms, time-of-day checks,
 * permission and network checks, a one-button tip popup, the soft keyboard, and image rows that
 * open the photo browser. The only shared state is the toast and classRegistry. openActivity fills
 * classRegistry by simple class name, and classForName looks names up there, so a name resolves
 * only after a class has passed through openActivity. isNetworkReady checks the permission before
 * it queries connectivity.
 */
package com.share.ibaby.tools;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.share.ibaby.R;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.ui.PhotoBrowseActivity;
import com.share.ibaby.ui.login.LoginActivity;
import com.share.ibaby.ui.setting.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ToastUtils {

    /** Toast 消息提示框*/
    private static Toast toast = null;
    /** 显示 Toast，复用同一个 Toast 对象*/
    public static void showToast(String info){
        if(toast == null){
            // The application context is used so the cached toast holds no reference to an
            // Activity.
            toast = Toast.makeText(MyApplication.getInstance(), info, Toast.LENGTH_SHORT);
        }else{
            toast.setText(info);
        }
        toast.show();
    }
    /**
     * 根据页码设置刷新模式 for Listview 使用
     * @param mListView mListView
     * @param page page
     * @param maxPage maxPage
     * @throws JSONException JSONException
     */
    public static void updatePageState(DvListView mListView,int page,int maxPage) throws JSONException {
        // Pull-up loading stays enabled only while pages remain. For example, page 2 of 3 gives
        // BOTH, and page 3 of 3 leaves only pull-to-refresh from the top.
        if (page < maxPage) {
            mListView.setMode(DvPullToRefreshBase.Mode.BOTH);
        } else {
            mListView.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     *将字符串转换后显示在 TextView 上
     * @param tv TextView
     * @param str String
     */
    public static void setText(TextView tv,String str){
        tv.setText(StringUtils.toDisplayText(str));
    }

    /**
     *将字符串拆分转换为ArrayList
     * @param str String
     */
    public static ArrayList<String> splitIds(String str){
        ArrayList<String> tags=new ArrayList<>();
        // String.split drops trailing empty pieces, so "a,b," gives [a, b]. A null str throws. The
        // returned list is a fresh ArrayList the caller may change.
        tags.addAll(Arrays.asList(str.split(",")));
        return tags ;
    }

    /**
     *得到类名Class
     * @param name String
     */
    public static  Class classForName(String name){
        // Returns null for any name that was never registered through openActivity.
        return classRegistry.get(name);
    }
    /**
     * Keyed by getSimpleName(), so two classes with the same simple name overwrite each other, and
     * the last one registered wins.
     */
    public static final Map<String, Class> classRegistry = new HashMap<String, Class>();
    /**
     *跳转到登录页面，登录成功后回到指定页面
     * @param toStart 要去的页面
     * @param con Context
     */
    public static void openActivity(Class toStart,Context con){
            // The login screen is always opened. The target travels only as its simple name in
            // "nextActivity", which is empty when there is no target.
            Intent intent = new Intent(con, LoginActivity.class);
            if(toStart == null){
                intent.putExtra("nextActivity","");
            }else {
                // The class is registered before the intent is sent, so classForName can resolve
                // the name once the login screen reads the extra.
                classRegistry.put(toStart.getSimpleName(), toStart);
                intent.putExtra("nextActivity",toStart.getSimpleName());
            }
            con.startActivity(intent);
    }

    /**
     * 设置定时器
     * @param am
     * @param mTime 开始时间
     * @param count  循环时间间隔
     * @param pi   PendingIntent
     */
    public static  void setRepeatingAlarm(AlarmManager am, long mTime,long count,PendingIntent pi){
        // RTC_WAKEUP reads mTime as wall-clock milliseconds and wakes the device. count is the
        // repeat interval in milliseconds.
        am.setRepeating(AlarmManager.RTC_WAKEUP,mTime,count,pi);
    }

    /**
     * 比较时间，是否大于当前时间
     * @param  time 相对当前时间的
     * @return true\false
     */
    public static boolean isTimeAfterNow(String time){
        // Both sides go through the same "HH:mm" parse, so only the time of day is compared and
        // the date is ignored.
        int time1 = DateUtils2.parseTime(time, "HH:mm");
        int nowTime = DateUtils2.parseTime(DateUtils2.getCurrentTime(), "HH:mm");
        return time1 > nowTime;
    }

    /**
     * 检查权限
     * @param context context
     * @param permission permission
     * @return
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        // Checks the app's own package, so this reports whether the running app holds the
        // permission.
        if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 检测网络是否连接
     *
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A null result means there is no active network, which falls through to false.
            if (info != null) {
                if (info.isConnected() && info.isAvailable()) {
                    return true;
                }
            }

        } catch (Exception e) {
            // 无法获取网络状态时视为可用
            return true;
        }
        return false;
    }

    /**
     * 判断网络是否已经连接
     * <p>
     * 在调用网络接口前进行检查，检查是否有网络权限与当前网络连接状态
     * <p>
     * 如果没有网络权限或网络未连接返回 false
     */
    public static boolean isNetworkReady(Context context) {
        // The permission is checked first because, without it, isNetworkAvailable would hit its
        // catch branch and report the network as available.
        if (!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return false;
        } else if (!isNetworkAvailable(context)) {
            return false;
        }
        return true;
    }

    /**
     * 弹出小popwindow，返回popwindow对象,
     */
    public static PopupWindow showTipPopup(View.OnClickListener oNo,final View.OnClickListener oYes,
                                              final Context context, View view, String title, String info,
                                              String confirm) {
        // The popup fills the screen, and its translucent background acts as a dim layer behind
        // the dialog body.
        View pView = View.inflate(context, R.layout.pop_one_dialog, null);
        final PopupWindow pw = new PopupWindow(pView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        TextView tv_title = (TextView) pView.findViewById(R.id.tv_pop_title);
        TextView tv_message = (TextView) pView.findViewById(R.id.tv_pop_info);
        TextView tv_click = (TextView) pView.findViewById(R.id.tv_pop_click);

        View btnNO = pView.findViewById(R.id.btn_cancel);
        // The cancel button is hidden, so the popup can be left only through confirm or the close
        // icon.
        btnNO.setVisibility(View.GONE);
        TextView btnOK = (TextView) pView.findViewById(R.id.btn_confirm);

        View ivClose = pView.findViewById(R.id.im_pop_close);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        btnOK.setText(confirm);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed before oYes runs, and a null oYes just closes it.
                pw.dismiss();
                if (oYes != null) {
                    oYes.onClick(v);
                }
            }
        });
        tv_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(context, WebActivity.class);
                // A relative path is passed, which the web screen is expected to resolve.
                i.putExtra("net_address", "/News/MMIntegral");
                context.startActivity(i);
            }
        });
        tv_title.setText(title);
        tv_message.setText(info);
        // Makes links inside info clickable.
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        // A background drawable is set so that the focusable popup can be dismissed with the back
        // key. Touches outside the popup are ignored.
        pw.setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(R.color.tra_glay)));
        pw.setOutsideTouchable(false);
        pw.setFocusable(true);
        pView.measure(0, 0);
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The popup is returned so the caller can dismiss it later.
        return pw;
    }
    /**  显示输入法*/
    public static void showSoftInput(Context context,View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // view should be focusable and focused, or the keyboard may not appear.
        imm.showSoftInput(view, 0);
    }


    /**
     * 添加图片item布局，
     * @param context context
     * @param layout layout
     * @param view view
     * @param signal 1 新建图片并加入布局，2 使用传入的图片，其它不显示
     * @param params  LayoutParams
     * @param urls  urls
     */
    public static void addImagesToLayout(final Context context, LinearLayout layout,
                                    ImageView view,int signal,LinearLayout.LayoutParams params, final ArrayList<String> urls) {
        switch (signal) {
            // Case 1 inflates a new image view, adds it to layout, and has no break, so it falls
            // into case 2 and its image is loaded below.
            case 1:
                view = (ImageView) View.inflate(context, R.layout.view_expert_image, null);
                view.setLayoutParams(params);
                if(layout.getVisibility() == View.GONE){
                    layout.setVisibility(View.VISIBLE);
                }
                layout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Always opens the browser at the first picture.
                        Intent i = new Intent(context, PhotoBrowseActivity.class);
                        i.putStringArrayListExtra("message", urls);
                        i.putExtra("id", 0);
                        context.startActivity(i);
                    }
                });
            case 2:
                break;
            default:
                // Any signal other than 1 or 2 clears view, so nothing is loaded.
                view = null;
                break;
        }
        if (view != null) {
            // Only the first url is shown, so urls must be non-empty when signal is 1 or 2.
            String url = "http://api.mamacare.example//UploadFile/Mobbig/"+urls.get(0);
            ImageLoaderHelper.displayImage(url, view);
        }
    }

    /**
     * 添加多张图片item布局，显示从 start 到 end（不含）的图片
     * @param urls urls
     * @param start 起始下标
     * @param end 结束下标，超过图片数量时取图片数量
     * @param fillLayout
     * @param fl
     */
    public static void addImages(final Activity activity, final ArrayList<String> urls, int start, int end,
                                     LinearLayout.LayoutParams fillLayout, LinearLayout fl) {
        fl.setVisibility(View.VISIBLE);
        // end is clamped to the list size, but start is not. For example, with 5 urls, start 3 and
        // end 9, end becomes 5 and images 3 and 4 are added.
        if (urls.size() <= end) {
            end = urls.size();
        }
        for (int i = start; i < end; i++) {
            // A per-iteration final copy lets each click listener keep its own position.
            final int index = i;
            ImageView view = (ImageView) View.inflate(activity,
                    R.layout.view_expert_image, null);
            view.setLayoutParams(fillLayout);
            String url = "http://api.mamacare.example//UploadFile/Mobbig/" + urls.get(i);
            ImageLoaderHelper.displayImage(url, view);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, PhotoBrowseActivity.class);
                    // The full list and the clicked position are passed, so the browser opens on
                    // the tapped picture and the rest can still be paged through.
                    i.putStringArrayListExtra("message", urls);
                    i.putExtra("id", index);
                    activity.startActivity(i);
                }
            });
            if(fl.getVisibility() == View.GONE){
                fl.setVisibility(View.VISIBLE);
            }
            fl.addView(view);
        }
    }


}
