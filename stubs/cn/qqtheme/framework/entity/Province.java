// Stand-in for AndroidPicker (cn.qqtheme.framework, not served by any registry): only the members this app calls.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/** A province of city.json, with its "cities". */
public class Province extends Area {
    private List<City> cities = new ArrayList<City>();

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    /**
     * Province, city and county names joined with no separator (the same form the app builds from a
     * GPS fix: province + city + district).
     */
    public String getFullName(int cityIndex, int countyIndex) {
        City city = cities.get(cityIndex);
        County county = city.getCounties().get(countyIndex);
        return getAreaName() + city.getAreaName() + county.getAreaName();
    }
}
