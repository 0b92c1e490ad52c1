// Stand-in for AndroidPicker (cn.qqtheme.framework, not served by any registry): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks province / city / county: three single-choice ListViews side by side (tags "province",
 * "city", "county"); choosing a province refills the cities, choosing a city refills the counties.
 * setSelectedItem preselects by name. Submit (android.R.id.button1) calls onAddressPicked with the
 * selection.
 */
public class AddressPicker extends ConfirmPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final ArrayList<Province> provinces;
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int countyIndex = 0;
    private float[] weights = {1f, 1f, 1f};
    private OnAddressPickListener onAddressPickListener;
    private ListView provinceView;
    private ListView cityView;
    private ListView countyView;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    public void setColumnWeight(double provinceWeight, double cityWeight, double countyWeight) {
        weights = new float[]{(float) provinceWeight, (float) cityWeight, (float) countyWeight};
    }

    public void setSelectedItem(String provinceName, String cityName, String countyName) {
        provinceIndex = find(provinces, provinceName);
        cityIndex = find(cities(), cityName);
        countyIndex = find(counties(), countyName);
    }

    private List<City> cities() {
        return provinces.get(provinceIndex).getCities();
    }

    private List<County> counties() {
        return cities().get(cityIndex).getCounties();
    }

    private static int find(List<?> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(items.get(i)).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        provinceView = makeColumn("province", 0);
        cityView = makeColumn("city", 1);
        countyView = makeColumn("county", 2);
        row.addView(provinceView);
        row.addView(cityView);
        row.addView(countyView);
        refresh();
        return row;
    }

    private ListView makeColumn(String tag, final int column) {
        ListView list = new ListView(activity);
        list.setTag(tag);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weights[column]));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (column == 0) {
                    provinceIndex = position;
                    cityIndex = 0;
                    countyIndex = 0;
                } else if (column == 1) {
                    cityIndex = position;
                    countyIndex = 0;
                } else {
                    countyIndex = position;
                }
                refresh();
            }
        });
        return list;
    }

    private void refresh() {
        fill(provinceView, provinces, provinceIndex);
        fill(cityView, cities(), cityIndex);
        fill(countyView, counties(), countyIndex);
    }

    private void fill(ListView list, List<?> items, int selected) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            names.add(String.valueOf(item));
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
        list.setItemChecked(selected, true);
    }

    @Override
    protected void onSubmit() {
        onAddressPickListener.onAddressPicked(provinces.get(provinceIndex), cities().get(cityIndex), counties().get(countyIndex));
    }
}
