package com.welvenix.zuke.ThirdPartyShareSDK;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.welvenix.zuke.datatype.EventType.EventUserinfo;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat login and sharing through ShareSDK.
 */
public class ShareSDKUtils {
    public static void setContext(Context context) {
        ShareSDK.initSDK(context);
    }

    /**
     * Authorises the platform (Wechat.NAME) and reads its user. The user is posted on EventBus as
     * an EventUserinfo; BindAccountActivity receives it on the main thread. Failure or cancel
     * posts nothing.
     */
    public static void Login(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                String openid = getString(res, "openid");
                if (openid == null) {
                    openid = platform.getDb().getUserId();
                }
                EventBus.getDefault().post(new EventUserinfo(openid, getString(res, "headimgurl"),
                        getString(res, "nickname"), getString(res, "sex"), getString(res, "area")));
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Log.e("ShareSDK", "login failed", t);
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    /**
     * Shares a web page (title, text, link) to the platform; the listener gets the outcome, on
     * whatever thread ShareSDK answers.
     */
    public static void Share(String platformName, String title, String text, String url, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }

    private static String getString(HashMap<String, Object> res, String key) {
        Object value = res == null ? null : res.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
