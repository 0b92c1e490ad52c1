// Stand-in for the AMap search SDK (com.amap.api.services; the served jar calls the hosted AMap web API): only the members this app calls.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** One district: its name and centre (no boundary, no children). */
public class DistrictItem {
    private String name;
    private LatLonPoint center;
    private List<DistrictItem> subDistrict = new ArrayList<DistrictItem>();

    public DistrictItem() {
    }

    public DistrictItem(String name, LatLonPoint center) {
        this.name = name;
        this.center = center;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    public void setCenter(LatLonPoint center) {
        this.center = center;
    }

    public List<DistrictItem> getSubDistrict() {
        return subDistrict;
    }
}
