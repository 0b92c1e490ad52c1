/*
 * Shows each image path as a picture as wide as the screen in a RecyclerView row, loading it
 * through ViewFactory after resolving the path with Utility.getImageUrl.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvenix.zuke.R;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;

import java.util.List;

public class ImageAdpter extends BaseQuickAdapter<String,BaseViewHolder> {

    Context mContext;
    /**
     * Screen width is read once, when the adapter is created, from the application context rather
     * than an activity.
     */
    int mWidth = Utility.getScreenWidth(ApplicationController.getInstance().getContext());

    public ImageAdpter(int layoutResId, List<String> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.image);
        ViewGroup.LayoutParams lp;
        lp = imageView.getLayoutParams();
        // Width is fixed to the screen width and height wraps its content, capped at 1.5 times the
        // width; on a 1080-pixel screen the cap is 1620 pixels.
        lp.width = mWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //也可手动计算出合适的高
        imageView.setLayoutParams(lp);
        imageView.setMaxWidth(mWidth);
        imageView.setMaxHeight((int) (mWidth * 1.5));

        ViewFactory.LoadImageView(imageView,Utility.getImageUrl(item));
    }
}
