// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2, not served by any registry): only the members this app calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

/**
 * Answers from the Activity's real permission state. When something is missing it asks the system
 * (Activity.requestPermissions) and emits the state as it is now (false); the caller may ask again
 * after the user has answered.
 */
public class RxPermissions {

    static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    private boolean isGranted(String permission) {
        return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one Boolean: true when every permission is granted, then completes. */
    public Observable<Boolean> request(final String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= isGranted(permission);
        }
        if (!granted) {
            mActivity.requestPermissions(permissions, REQUEST_CODE);
        }
        return Observable.just(granted);
    }
}
