// Stand-in for the AMap search SDK (com.amap.api.services; the served jar calls the hosted AMap web API): only the members this app calls.
package com.amap.api.services.district;

/** The keyword to look up; boundary and child options are accepted and ignored. */
public class DistrictSearchQuery {
    private String keywords;

    String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setShowBoundary(boolean showBoundary) {
    }

    public void setShowChild(boolean showChild) {
    }
}
