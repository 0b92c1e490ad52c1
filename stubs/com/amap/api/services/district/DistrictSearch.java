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
 * ("name,lat,lon" lines; # starts a comment). A keyword matches a name when equal, or when one
 * starts with the other (so "东城" finds "东城区"). searchDistrictAnsy answers on the main looper;
 * an unknown keyword gives an empty district list.
 */
public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private static Map<String, LatLonPoint> centres;

    private final Context context;
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
        this.context = context;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public DistrictSearchQuery getQuery() {
        return query;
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
                if (listener != null) {
                    listener.onDistrictSearched(result);
                }
            }
        });
    }

    public DistrictResult searchDistrict() {
        ArrayList<DistrictItem> items = new ArrayList<DistrictItem>();
        String keyword = query == null ? null : query.getKeywords();
        if (keyword != null && !keyword.trim().isEmpty()) {
            keyword = keyword.trim();
            Map<String, LatLonPoint> table = centres();
            String found = table.containsKey(keyword) ? keyword : null;
            for (String name : table.keySet()) {
                if (found == null && (name.startsWith(keyword) || keyword.startsWith(name))) {
                    found = name;
                }
            }
            if (found != null) {
                LatLonPoint point = table.get(found);
                items.add(new DistrictItem(found, new LatLonPoint(point.getLatitude(), point.getLongitude())));
            }
        }
        return new DistrictResult(query, items);
    }

    static synchronized Map<String, LatLonPoint> centres() {
        if (centres == null) {
            Map<String, LatLonPoint> table = new LinkedHashMap<String, LatLonPoint>();
            InputStream in = DistrictSearch.class.getResourceAsStream("centres.txt");
            if (in != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.isEmpty() || line.startsWith("#")) {
                            continue;
                        }
                        String[] parts = line.split(",");
                        if (parts.length == 3) {
                            table.put(parts[0].trim(), new LatLonPoint(Double.parseDouble(parts[1].trim()),
                                    Double.parseDouble(parts[2].trim())));
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    // an unreadable table answers every search with an empty list
                }
            }
            centres = table;
        }
        return centres;
    }
}
