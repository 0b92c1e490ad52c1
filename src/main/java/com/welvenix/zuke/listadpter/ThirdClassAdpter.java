/*
 * Binds third-level category rows, each Class3 entry filling its title, price and description text
 * and loading its icon from the URL that Utility.getImageUrl builds, via
 * ViewFactory.LoadImageView.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.ClassList;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;

import java.util.List;

public class ThirdClassAdpter extends BaseQuickAdapter<ClassList.EntityData.Class3, BaseViewHolder> {
    Context mContext;
    int mWidth = Utility.getScreenWidth(ApplicationController.getInstance().getContext());

    public ThirdClassAdpter(int layoutResId, List<ClassList.EntityData.Class3> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassList.EntityData.Class3 item) {
        ((TextView) helper.getView(R.id.title)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.price)).setText(item.getPrice());
        ((TextView) helper.getView(R.id.description)).setText(item.getDesp());

        ImageView imageView = helper.getView(R.id.image);
        // The icon value from the entry is turned into a full image URL before it is loaded into
        // the row's image view.
        ViewFactory.LoadImageView(imageView, Utility.getImageUrl(item.getIcon()));
    }
}
