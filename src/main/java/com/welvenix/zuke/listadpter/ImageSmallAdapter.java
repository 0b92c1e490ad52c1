/*
 * Shows GoodsInfo thumbnails and marks one position as chosen with the gridview_bg background.
 * Views are recycled through a viewHolder held in the tag. Each bind sets the background in both
 * cases, so a reused view does not keep an old highlight.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.GoodsInfo;
import com.welvenix.zuke.pub.Utility;

import java.util.List;

public class ImageSmallAdapter extends ArrayAdapter<GoodsInfo> {
    int mResourceId;
    Context mContext;

    /**
     * Position of the highlighted thumbnail; it starts at 0, so the first item is marked until
     * setChoosed changes it.
     */
    int mChoosed =0;
    public ImageSmallAdapter(Context context, int resource, List<GoodsInfo> objects) {
        super(context, resource, objects);
        mResourceId = resource;
        mContext = context;
    }

    /**
     * Only stores the position; the highlight moves when the list next calls getView, such as
     * after notifyDataSetChanged.
     */
    public void setChoosed(int pos){
        mChoosed = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsInfo item = getItem(position);
        View view;

        viewHolder holder ;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mResourceId,null);
            holder = new viewHolder();
            holder.imageView=(ImageView)view.findViewById(R.id.image);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (viewHolder)view.getTag();
        }

        ViewFactory.LoadImageView(holder.imageView,Utility.getImageUrl(item.getUrl()));
        if(position == mChoosed){
            holder.imageView.setBackgroundResource(R.drawable.gridview_bg);
        }
        else {
            holder.imageView.setBackgroundResource(0);
        }


        return view;

    }
    public class viewHolder {
        ImageView imageView;


    }
}
