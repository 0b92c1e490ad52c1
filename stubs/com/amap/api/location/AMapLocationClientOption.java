// Stand-in for the AMap location SDK (com.amap.api.location; the served jars need the hosted AMap service): only the members this app calls.
package com.amap.api.location;

/** Accepted and ignored: the stand-in client delivers one fix per startLocation. */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }
}
