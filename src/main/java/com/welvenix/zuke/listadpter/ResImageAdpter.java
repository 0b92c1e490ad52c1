/*
 * Shows a list of image paths, loading each one through Utility.getImageUrl into the row's
 * ImageView with ViewFactory.LoadImageView.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.widget.ImageView;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvenix.zuke.R;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;

import java.util.List;

public class ResImageAdpter extends BaseQuickAdapter<String, BaseViewHolder> {
    Context mContext;
    int mWidth = Utility.getScreenWidth(ApplicationController.getInstance().getContext());

    public ResImageAdpter(int layoutResId, List<String> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.image);
        ViewFactory.LoadImageView(imageView, Utility.getImageUrl(item));
    }
}
