// Stand-in for Mob ShareSDK (cn.sharesdk, not served by any registry): only what the app and its ShareSDKUtils need.
package cn.sharesdk.framework;

import java.util.Map;

/** The authorized account of a platform, read from the local user record. */
public class PlatformDb {

    private final Map<String, Object> user;
    private final boolean valid;

    PlatformDb(Map<String, Object> user, boolean valid) {
        this.user = user;
        this.valid = valid;
    }

    private String get(String key) {
        Object value = valid ? user.get(key) : null;
        return value == null ? null : String.valueOf(value);
    }

    public String getUserId() {
        return get("openid");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("headimgurl");
    }

    /** "m" for sex "1", "f" for "2", else null. */
    public String getUserGender() {
        String sex = get("sex");
        return "1".equals(sex) ? "m" : "2".equals(sex) ? "f" : null;
    }

    public String getToken() {
        return valid ? "local-token-" + getUserId() : null;
    }

    public boolean isValid() {
        return valid;
    }
}
