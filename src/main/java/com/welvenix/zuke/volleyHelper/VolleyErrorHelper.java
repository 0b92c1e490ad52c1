package com.welvenix.zuke.volleyHelper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvenix.zuke.datatype.ResponseData;

import java.nio.charset.StandardCharsets;

/**
 * Turns a Volley error into a message for the user.
 */
public class VolleyErrorHelper {

    public static final String MSG_TIMEOUT = "网络请求超时，请稍后重试";
    public static final String MSG_NO_CONNECTION = "网络连接失败，请检查网络";
    public static final String MSG_SERVER = "服务器错误，请稍后重试";
    public static final String MSG_PARSE = "数据解析错误";
    public static final String MSG_GENERIC = "网络异常，请稍后重试";

    /**
     * Timeout, no connection and parse errors get fixed texts. A server or auth error shows the
     * Message of the JSON reply when there is one, otherwise a fixed text.
     */
    public static String getMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return MSG_TIMEOUT;
        }
        if (error instanceof NoConnectionError) {
            return MSG_NO_CONNECTION;
        }
        if (error instanceof ParseError) {
            return MSG_PARSE;
        }
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            String message = getServerMessage(error.networkResponse);
            return message != null ? message : MSG_SERVER;
        }
        return MSG_GENERIC;
    }

    private static String getServerMessage(NetworkResponse response) {
        if (response == null || response.data == null) {
            return null;
        }
        try {
            ResponseData data = new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), ResponseData.class);
            if (data != null && data.getMessage() != null && !data.getMessage().isEmpty()) {
                return data.getMessage();
            }
        } catch (Exception e) {
            // not a JSON envelope
        }
        return null;
    }

    /**
     * The app's shared error listener (see ApplicationController.getErrorListener()).
     */
    public static Response.ErrorListener getErrorListener() {
        return ApplicationController.getInstance().getErrorListener();
    }
}
