// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformActionListener (ShareSDK is served by no
// registry): the answer to a sign-in (showUser) or a share.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
