// Stand-in for Mob ShareSDK (cn.sharesdk, not served by any registry): only what the app and its ShareSDKUtils need.
package cn.sharesdk.framework;

/** The authorized account of a platform, read from the local user record. */
public class PlatformDb {

    private final String userId;

    PlatformDb(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
