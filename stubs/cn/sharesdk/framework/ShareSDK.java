// Stand-in for Mob ShareSDK (cn.sharesdk, not served by any registry): only what the app and its ShareSDKUtils need.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

/** Hands out the platforms by name; only WeChat is known. */
public class ShareSDK {

    private static Context context;

    public ShareSDK() {
    }

    public static void initSDK(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void initSDK(Context ctx, String appKey) {
        initSDK(ctx);
    }

    public static Context getContext() {
        return context;
    }

    /** The platform of that name (Wechat.NAME), or null for an unknown name. */
    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : null;
    }

    public static Platform getPlatform(Context ctx, String name) {
        initSDK(ctx);
        return getPlatform(name);
    }
}
