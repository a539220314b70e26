// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: collects what to share and, on
// show(), shares it on the chosen platform. The platforms cannot be reached from here: the share
// answers onCancel to the callback (set before or right after show()), on the main thread's looper.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> shareParams = new HashMap<String, Object>();
    private PlatformActionListener callback;
    private View editPageBackground;
    private boolean dialogMode;
    private boolean silent;

    public void setDialogMode() {
        dialogMode = true;
    }

    public void setNotification(int icon, String title) {
        shareParams.put("notificationIcon", icon);
        shareParams.put("notificationTitle", title);
    }

    public void setTitle(String title) {
        shareParams.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParams.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        shareParams.put("text", text);
    }

    public void setImagePath(String imagePath) {
        shareParams.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        shareParams.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        shareParams.put("url", url);
    }

    public void setComment(String comment) {
        shareParams.put("comment", comment);
    }

    public void setSite(String site) {
        shareParams.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        shareParams.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        shareParams.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        shareParams.put("venueDescription", venueDescription);
    }

    public void setInstallUrl(String installUrl) {
        shareParams.put("installurl", installUrl);
    }

    public void setPlatform(String platform) {
        shareParams.put("platform", platform);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setEditPageBackground(View background) {
        editPageBackground = background;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Unlike the library's show(), no platform list or edit page opens and nothing is shared,
     * whatever dialog mode, silent flag or edit page background was set; the platform is looked up
     * only to pass it to onCancel.
     */
    public void show(Context context) {
        final Platform platform = ShareSDK.getPlatform(context, (String) shareParams.get("platform"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel(platform, Platform.ACTION_SHARE);
                }
            }
        });
    }
}
