// Stand-in for the AMap location SDK (com.amap.api.location; the served jars need the hosted AMap service): only the members this app calls.
package com.amap.api.location;

import android.location.Location;

/** One position fix with its administrative area. errorCode 0 means success. */
public class AMapLocation extends Location {

    int errorCode = 0;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String district = "";

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1 = GPS. */
    public int getLocationType() {
        return 1;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
