// Stand-in for the AMap search SDK (com.amap.api.services; the served jar calls the hosted AMap web API): only the members this app calls.
package com.amap.api.services.district;

import java.util.ArrayList;

public class DistrictResult {
    private DistrictSearchQuery query;
    private ArrayList<DistrictItem> district = new ArrayList<DistrictItem>();

    public DistrictResult() {
    }

    public DistrictResult(DistrictSearchQuery query, ArrayList<DistrictItem> district) {
        this.query = query;
        this.district = district;
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }

    public void setDistrict(ArrayList<DistrictItem> district) {
        this.district = district;
    }

    public int getPageCount() {
        return 1;
    }
}
