// Stand-in for SVProgressHUD (com.bigkoo.svprogresshud, not served by any registry): the app only declares a field of this type.
package com.bigkoo.svprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

/** A progress message on a plain ProgressDialog. */
public class SVProgressHUD {

    private final ProgressDialog dialog;

    public SVProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public void showWithStatus(String status) {
        dialog.setMessage(status);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
