// Stand-in for the AMap search SDK (com.amap.api.services; the served jar calls the hosted AMap web API): only the members this app calls.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * District lookup from a small local table of district centres, centres.txt beside this class
 * ("name,adcode,lat,lon" lines; # starts a comment). A keyword matches the first name that starts
 * with it (so "东城" finds "东城区"), or an adcode. searchDistrictAnsy answers on the main looper; an unknown keyword gives
 * an empty district list.
 */
public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private static Map<String, LatLonPoint> centres;

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    /** Looks the keyword up now and hands the result to the listener on the main looper. */
    public void searchDistrictAnsy() {
        final DistrictResult result = searchDistrict();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDistrictSearched(result);
            }
        });
    }

    private DistrictResult searchDistrict() {
        ArrayList<DistrictItem> items = new ArrayList<DistrictItem>();
        for (Map.Entry<String, LatLonPoint> entry : centres().entrySet()) {
            if (entry.getKey().startsWith(query.getKeywords())) {
                items.add(new DistrictItem(entry.getValue()));
                break;
            }
        }
        return new DistrictResult(items);
    }

    private static synchronized Map<String, LatLonPoint> centres() {
        if (centres == null) {
            Map<String, LatLonPoint> table = new LinkedHashMap<String, LatLonPoint>();
            InputStream in = DistrictSearch.class.getResourceAsStream("centres.txt");
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] parts = line.split(",");
                    LatLonPoint centre = new LatLonPoint(Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
                    table.put(parts[0], centre);
                    table.put(parts[1], centre);
                }
                reader.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            centres = table;
        }
        return centres;
    }
}
