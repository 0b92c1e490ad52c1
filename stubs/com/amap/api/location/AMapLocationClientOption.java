// Stand-in for the AMap location SDK (com.amap.api.location; the served jars need the hosted AMap service): only the members this app calls.
package com.amap.api.location;

/** The mode is accepted and ignored; the interval sets how often the client reports a fix. */
public class AMapLocationClientOption {

    long interval = 2000;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
