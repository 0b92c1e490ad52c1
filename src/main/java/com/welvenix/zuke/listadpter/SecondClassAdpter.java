/*
 * Lists category names and gives the row at mSelected a light grey rounded background;
 * setSelectedAndRefresh moves that selection and redraws every row.
 */
package com.welvenix.zuke.listadpter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvenix.zuke.R;

import java.util.List;

public class SecondClassAdpter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is selected until setSelectedAndRefresh is called.
     */
    int mSelected = 0;

    public SecondClassAdpter(int layoutResId, List<String> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Resets the background to transparent before checking the selection, so a recycled row
        // never keeps a stale highlight.
        helper.getView(R.id.content).setBackgroundResource(R.color.transparent);
        if (helper.getLayoutPosition() == mSelected)
            helper.getView(R.id.content).setBackgroundResource(R.drawable.button_corner_light_grey);
        ((TextView) helper.getView(R.id.content)).setText(item);
    }

    public void setSelectedAndRefresh(int pos) {
        mSelected = pos;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return mSelected;
    }
}
