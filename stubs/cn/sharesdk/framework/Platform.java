// Stand-in for Mob ShareSDK (cn.sharesdk, not served by any registry): only what the app and its ShareSDKUtils need.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A social platform account on this device. There is no hosted service here: the device holds one
 * local user record (keys openid, nickname, headimgurl, sex, area). showUser() and share() answer at
 * once, on the caller's thread, with PlatformActionListener.onComplete(platform, ACTION_USER_INFOR /
 * ACTION_SHARE, copy of that record / of the share params).
 */
public class Platform {

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private static final HashMap<String, Object> localUser = new HashMap<String, Object>();

    static {
        localUser.put("openid", "local-openid-0001");
        localUser.put("nickname", "\u5fae\u4fe1\u7528\u6237");
        localUser.put("headimgurl", "");
        localUser.put("sex", "1");
        localUser.put("area", "\u6e56\u5317 \u6b66\u6c49");
    }

    private PlatformActionListener listener;

    protected Platform() {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        listener.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>(localUser));
    }

    public static final int SHARE_WEBPAGE = 4;

    /** What a share sends (WeChatShareActivity): title, text, link and share type. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) { put("title", title); }
        public void setText(String text) { put("text", text); }
        public void setUrl(String url) { put("url", url); }
        public void setShareType(int shareType) { put("shareType", shareType); }
    }

    public void share(ShareParams params) {
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params));
    }

    public PlatformDb getDb() {
        return new PlatformDb(String.valueOf(localUser.get("openid")));
    }
}
