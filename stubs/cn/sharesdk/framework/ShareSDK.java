// Stand-in for Mob ShareSDK (cn.sharesdk, not served by any registry): only what the app and its ShareSDKUtils need.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

/** Hands out the platforms by name; only WeChat is known. */
public class ShareSDK {

    public static void initSDK(Context ctx) {
    }

    /** The app only asks for Wechat.NAME. */
    public static Platform getPlatform(String name) {
        return new Wechat();
    }
}
