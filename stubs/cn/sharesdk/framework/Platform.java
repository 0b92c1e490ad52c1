// Stand-in for Mob ShareSDK (cn.sharesdk, not served by any registry): only what the app and its ShareSDKUtils need.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A social platform account on this device. There is no hosted service here: the device holds one
 * local user record (keys openid, nickname, headimgurl, sex, area; settable with setLocalUser).
 * authorize() and showUser() answer at once, on the caller's thread, with
 * PlatformActionListener.onComplete(platform, ACTION_AUTHORIZING / ACTION_USER_INFOR, copy of that record).
 */
public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private static final HashMap<String, Object> localUser = new HashMap<String, Object>();

    static {
        resetLocalUser();
    }

    /** Replaces the device's user record (tests). */
    public static synchronized void setLocalUser(HashMap<String, Object> user) {
        localUser.clear();
        localUser.putAll(user);
    }

    public static synchronized void resetLocalUser() {
        localUser.clear();
        localUser.put("openid", "local-openid-0001");
        localUser.put("nickname", "\u5fae\u4fe1\u7528\u6237");
        localUser.put("headimgurl", "");
        localUser.put("sex", "1");
        localUser.put("area", "\u6e56\u5317 \u6b66\u6c49");
    }

    private static synchronized HashMap<String, Object> copyOfLocalUser() {
        return new HashMap<String, Object>(localUser);
    }

    private final String name;
    private PlatformActionListener listener;
    private boolean authorized;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return authorized;
    }

    public void authorize() {
        authorized = true;
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, copyOfLocalUser());
        }
    }

    public void showUser(String account) {
        authorized = true;
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, copyOfLocalUser());
        }
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
    }

    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    /** What a share sends (WeChatShareActivity): title, text, link, picture and share type. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) { put("title", title); }
        public void setText(String text) { put("text", text); }
        public void setUrl(String url) { put("url", url); }
        public void setImageUrl(String imageUrl) { put("imageUrl", imageUrl); }
        public void setShareType(int shareType) { put("shareType", shareType); }
    }

    /** Answers at once, on the caller's thread, with onComplete(platform, ACTION_SHARE, copy of the params). */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params));
        }
    }

    public PlatformDb getDb() {
        return new PlatformDb(copyOfLocalUser(), authorized);
    }
}
