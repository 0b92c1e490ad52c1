package com.welvenix.zuke.listadpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvenix.zuke.R;

/**
 * Lists place names (provinces, cities or counties) for ChooseDistrictActivity. The item layout
 * needs the TextView tv_location_name.
 */
public class LocationAdpter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LocationAdpter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_location_name, item);
    }
}
