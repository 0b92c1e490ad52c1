package com.welvenix.zuke.volleyHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * The single app-wide progress dialog: shown while a request runs, closed by its listeners. Call
 * from the main thread.
 */
public class GlobalProcessDialog {

    private static final String TAG = "GlobalProcessDialog";

    private static ProgressDialog mProgressDialog;

    /**
     * Shows a progress dialog with the message, replacing one already shown. Nothing is shown
     * for a finishing activity or a context that cannot hold a window.
     */
    public static void ShowProcessDialogNoThread(Context context, String message) {
        StopProcessDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            mProgressDialog = dialog;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot show the progress dialog", e);
            mProgressDialog = null;
        }
    }

    /**
     * Closes the dialog if one is shown.
     */
    public static void StopProcessDialog() {
        ProgressDialog dialog = mProgressDialog;
        mProgressDialog = null;
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot dismiss the progress dialog", e);
            }
        }
    }
}
