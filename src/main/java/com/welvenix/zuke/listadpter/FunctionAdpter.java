/*
 * Fills each item view with a Class1 entry's title and loads its icon into the item's image view.
 * The icon value is passed through Utility.getImageUrl and loaded with ViewFactory.LoadImageView.
 * BaseQuickAdapter creates the views and calls convert for each item it binds.
 */
package com.welvenix.zuke.listadpter;

import android.widget.ImageView;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.ClassList;
import com.welvenix.zuke.pub.Utility;

import java.util.List;

public class FunctionAdpter extends BaseQuickAdapter<ClassList.EntityData.Class1, BaseViewHolder> {
    public FunctionAdpter(int layoutResId, List<ClassList.EntityData.Class1> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassList.EntityData.Class1 item) {
        helper.setText(R.id.fun_text,item.getTitle());
            ImageView myhead = helper.getView(R.id.func_image);
        ViewFactory.LoadImageView(myhead, Utility.getImageUrl(item.getIcon()));
    }
}
