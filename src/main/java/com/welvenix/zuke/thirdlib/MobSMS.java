package com.welvenix.zuke.thirdlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSON;
import com.welvenix.zuke.pub.Utility;

/**
 * Sends SMS verification codes through SMSSDK, and shows the SDK's failures.
 */
public class MobSMS {
    /** what of a message whose obj is SMSSDK's failure data (a Throwable). */
    public static final int MSG_VERIFY_FAILED = -3;

    private static Handler mHandler;

    public static void sendCode(String country, String phone) {
        SMSSDK.getVerificationCode(country, phone);
    }

    /** Shows SMSSDK's failure data on the main looper, as a MSG_VERIFY_FAILED message. */
    public static void showVerifyFailure(Object data) {
        Message tempMsg = getHandler().obtainMessage();
        tempMsg.what = MSG_VERIFY_FAILED;
        tempMsg.obj = data;
        getHandler().sendMessage(tempMsg);
    }

    /**
     * A handler on the main looper. For MSG_VERIFY_FAILED it shows the failure as a toast: the "detail" of
     * the Throwable's JSON message, else the message itself.
     */
    private static synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_VERIFY_FAILED) {
                        Utility.ShowToast(failureText(msg.obj));
                    }
                }
            };
        }
        return mHandler;
    }

    private static String failureText(Object data) {
        String text = data instanceof Throwable ? ((Throwable) data).getMessage() : (data == null ? null : String.valueOf(data));
        if (text == null || text.isEmpty()) {
            return "验证码错误";
        }
        try {
            String detail = JSON.parseObject(text).getString("detail");
            if (detail != null && !detail.isEmpty()) {
                return detail;
            }
        } catch (Exception e) {
            // not JSON: the text itself is shown
        }
        return text;
    }
}
