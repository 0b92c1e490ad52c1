package com.welvenix.zuke.Protocol;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.EventType.EventMsgCount;
import com.welvenix.zuke.datatype.MsgCount;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.TaskList;
import com.welvenix.zuke.datatype.UnfinishCount;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GsonRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Background requests that several screens start and whose results go to DataManager (and, for
 * getUserInfo, to the registered OnGetResponseDataListener). Requests that need a login are not
 * sent while logged out.
 */
public class NetOperation {
    private static final String TAG = "NetOperation";

    // 推送设备是否已绑定
    private static boolean mIsBind = false;

    private static OnGetResponseDataListener mOnGetResponseDataListener;

    /**
     * Told when getUserInfo has an answer (DataManager then holds the new user info if there was
     * one).
     */
    public interface OnGetResponseDataListener {
        void updateUI();
    }

    public static void setmOnGetResponseDataListener(OnGetResponseDataListener listener) {
        mOnGetResponseDataListener = listener;
    }

    public static void setIsBind(boolean isBind) {
        mIsBind = isBind;
    }

    private static boolean isLoggedIn() {
        return DataManager.getInstance().IsLogin();
    }

    /**
     * Error listener that only logs: these requests run behind other screens, so they neither
     * close the progress dialog nor toast.
     */
    private static Response.ErrorListener quietErrorListener(final String what) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, what + " failed", error);
            }
        };
    }

    /**
     * Reports a finished task (T0001 login, T0002 publish, T0003 comment, T0004 share, T0005
     * settle) so the server adds its integral.
     */
    public static void excutetask(final String taskid) {
        if (!isLoggedIn()) {
            return;
        }
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                // The points are shown by IntegralActivity, which loads the user itself.
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(Request.Method.POST,
                ProtocolManager.getUrl(34), ResponseData.class, listener, quietErrorListener("executetask")) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.executetaskparams(taskid);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Binds DataManager's push device token ("" if there is none) to the user, once per login
     * (setIsBind(false) asks for a new binding).
     */
    public static void bindpushdevice() {
        if (mIsBind || !isLoggedIn()) {
            return;
        }
        final String deviceToken = DataManager.getInstance().getDevice_token() == null ? ""
                : DataManager.getInstance().getDevice_token();
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() == 0) {
                    mIsBind = true;
                }
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(Request.Method.POST,
                ProtocolManager.getUrl(65), ResponseData.class, listener, quietErrorListener("bindpushdevice")) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.bindpushdeviceParams(deviceToken);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the task list (no login needed) into DataManager.setTasks.
     */
    public static void getTaskInfo() {
        Response.Listener<TaskList> listener = new Response.Listener<TaskList>() {
            @Override
            public void onResponse(TaskList response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    DataManager.getInstance().setTasks(response.getData().getTaskinfo());
                }
            }
        };
        GsonRequest<TaskList> request = new GsonRequest<TaskList>(Request.Method.POST,
                ProtocolManager.getUrl(18), TaskList.class, listener, quietErrorListener("getalltaskinfo"));
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Unread system message count: sets EventMsgCount.sys_msg_count and posts an EventMsgCount of
     * type SYS_MSG on the default EventBus. Logged out, the count is "0".
     */
    public static void getUnreadMsg() {
        if (!isLoggedIn()) {
            postSysMsgCount("0");
            return;
        }
        Response.Listener<MsgCount> listener = new Response.Listener<MsgCount>() {
            @Override
            public void onResponse(MsgCount response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    String count = response.getData().getRcount_unread();
                    postSysMsgCount(count == null || count.isEmpty() ? "0" : count);
                }
            }
        };
        GsonRequest<MsgCount> request = new GsonRequest<MsgCount>(Request.Method.POST,
                ProtocolManager.getUrl(51), MsgCount.class, listener, quietErrorListener("getsysmesstatus")) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.userVerifyParams(DataManager.getInstance().getToken(),
                        DataManager.getInstance().getUserID());
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    private static void postSysMsgCount(String count) {
        EventMsgCount.setSys_msg_count(count);
        EventBus.getDefault().post(new EventMsgCount(EventMsgCount.SYS_MSG, count));
    }

    /**
     * Asks the server to bring the user's logistics orders up to date, then reloads the unfinished
     * order counts (getUnfinishCount), whatever the first answer was. Callers send it logged in.
     */
    public static void updatelogistics() {
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                getUnfinishCount();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "updatelogistics failed", error);
                getUnfinishCount();
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(Request.Method.POST,
                ProtocolManager.getUrl(63), ResponseData.class, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.userVerifyParams(DataManager.getInstance().getToken(),
                        DataManager.getInstance().getUserID());
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Loads the buyer/seller unfinished order counts into DataManager.setUnfinishCount and posts
     * the UnfinishCount on the default EventBus.
     */
    public static void getUnfinishCount() {
        Response.Listener<UnfinishCount> listener = new Response.Listener<UnfinishCount>() {
            @Override
            public void onResponse(UnfinishCount response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    DataManager.getInstance().setUnfinishCount(response);
                    EventBus.getDefault().post(response);
                }
            }
        };
        GsonRequest<UnfinishCount> request = new GsonRequest<UnfinishCount>(Request.Method.POST,
                ProtocolManager.getUrl(62), UnfinishCount.class, listener, quietErrorListener("unfinishcount")) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.userVerifyParams(DataManager.getInstance().getToken(),
                        DataManager.getInstance().getUserID());
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Reloads the user info into DataManager, then calls the registered listener's updateUI
     * (on any answer; a failed request closes the progress dialog and toasts instead).
     */
    public static void getUserInfo() {
        if (!isLoggedIn()) {
            return;
        }
        loadUserInfo(mOnGetResponseDataListener);
    }

    private static void loadUserInfo(final OnGetResponseDataListener onGetResponseDataListener) {
        Response.Listener<UserInfo> listener = new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    DataManager.getInstance().setUserInfo(response.getData());
                }
                if (onGetResponseDataListener != null) {
                    onGetResponseDataListener.updateUI();
                }
            }
        };
        Response.ErrorListener errorListener = onGetResponseDataListener != null
                ? ApplicationController.getInstance().getErrorListener() : quietErrorListener("getuser");
        GsonRequest<UserInfo> request = new GsonRequest<UserInfo>(Request.Method.POST,
                ProtocolManager.getUrl(17), UserInfo.class, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.getuserParams(DataManager.getInstance().getToken(),
                        DataManager.getInstance().getUserID());
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }
}
