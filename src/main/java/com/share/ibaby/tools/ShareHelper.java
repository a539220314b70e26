/*
 * Builds a OnekeyShare request for the one platform given and shows it silently from the context
 * kept at construction; success, failure and cancel go to the listener.
 */
package com.share.ibaby.tools;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Shares a link straight to one platform (no platform list shown), the answer going to the listener.
 */
public class ShareHelper {

    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void share(Platform platform, String title, String url, PlatformActionListener listener,
                      String text, String imageUrl) {
        OnekeyShare share = new OnekeyShare();
        share.setPlatform(platform.getName());
        share.setSilent(true);
        share.setTitle(title);
        // The same url serves as the title's link and as the shared page's link.
        share.setTitleUrl(url);
        share.setUrl(url);
        share.setText(text);
        share.setImageUrl(imageUrl);
        share.setCallback(listener);
        share.show(context);
    }
}
