// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: what a platform keeps of the signed-in
// user. Nobody ever signs in through the stand-in, so there is no user id.
package cn.sharesdk.framework;

public class PlatformDb {
    /**
     * Always null in this stub, unlike ShareSDK, where it gives the signed-in user's id.
     */
    public String getUserId() {
        return null;
    }
}
