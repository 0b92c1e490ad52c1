package com.welvenix.zuke.datatype;

/**
 * A chosen place: latitude, longitude (both as decimal strings) and the area name shown to the
 * user.
 */
public class GoodsLoaction
{
    String Lat;
    String Lon;
    String AreaName;

    public GoodsLoaction() {
    }

    public GoodsLoaction(String lat, String lon, String areaName) {
        Lat = lat;
        Lon = lon;
        AreaName = areaName;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLon() {
        return Lon;
    }

    public void setLon(String lon) {
        Lon = lon;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }
}
