// Stand-in for the AMap location SDK (com.amap.api.location; the served jars need the hosted AMap service): only the members this app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The device's position: startLocation delivers an AMapLocation to the listener on the main
 * looper at once and then every interval of the option (2000 ms by default) until stopLocation.
 * The position is the one set with
 * setDevicePosition, else system properties zuke.lat / zuke.lon (default 30.60 / 114.30) in
 * 湖北省 / 武汉市 / 江汉区, errorCode 0. setDeviceError makes the fixes fail instead.
 */
public class AMapLocationClient {

    private static Double devLat;
    private static Double devLon;
    private static String devProvince;
    private static String devCity;
    private static String devDistrict;
    private static int devErrorCode = 0;
    private static String devErrorInfo;

    /** The position (and area names) every later fix reports. */
    public static synchronized void setDevicePosition(double lat, double lon, String province, String city, String district) {
        devLat = lat;
        devLon = lon;
        devProvince = province;
        devCity = city;
        devDistrict = district;
        devErrorCode = 0;
        devErrorInfo = null;
    }

    /** Later fixes fail with this error code (non-zero) and text. */
    public static synchronized void setDeviceError(int errorCode, String errorInfo) {
        devErrorCode = errorCode;
        devErrorInfo = errorInfo;
    }

    /** Back to the system-property / default position. */
    public static synchronized void resetDevicePosition() {
        devLat = null;
        devLon = null;
        devProvince = null;
        devCity = null;
        devDistrict = null;
        devErrorCode = 0;
        devErrorInfo = null;
    }

    static synchronized AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(devLat != null ? devLat : Double.parseDouble(System.getProperty("zuke.lat", "30.60")));
        location.setLongitude(devLon != null ? devLon : Double.parseDouble(System.getProperty("zuke.lon", "114.30")));
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        location.province = devProvince != null ? devProvince : "\u6e56\u5317\u7701";
        location.city = devCity != null ? devCity : "\u6b66\u6c49\u5e02";
        location.district = devDistrict != null ? devDistrict : "\u6c5f\u6c49\u533a";
        if (devErrorCode != 0) {
            location.errorCode = devErrorCode;
            location.errorInfo = devErrorInfo;
        }
        return location;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private long interval = 2000;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, interval);
            listener.onLocationChanged(currentFix());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        interval = option.interval;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }
}
