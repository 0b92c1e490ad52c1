// Stand-in for the AMap search SDK (com.amap.api.services; the served jar calls the hosted AMap web API): only the members this app calls.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

/** One district found: its centre (no boundary, no children). */
public class DistrictItem {
    private final LatLonPoint center;

    DistrictItem(LatLonPoint center) {
        this.center = center;
    }

    public LatLonPoint getCenter() {
        return center;
    }
}
