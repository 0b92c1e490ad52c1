package com.welvenix.zuke.volleyHelper;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvenix.zuke.pub.Utility;

/**
 * The app's Application (declared in the manifest): holds the context the screens use for toasts
 * and the app's single Volley request queue, made on first use.
 */
public class ApplicationController extends Application {

    private static final String TAG = "ApplicationController";

    private static ApplicationController mInstance;

    private Context mContext;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized ApplicationController getInstance() {
        return mInstance;
    }

    /**
     * Keeps the application context of the given context.
     */
    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext != null ? mContext : this;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Error listener for requests with no handling of their own: closes the progress dialog and
     * toasts the error text.
     */
    public Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "request failed", error);
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(getContext(), VolleyErrorHelper.getMessage(error));
            }
        };
    }
}
