/*
 * Fills each list row with one GoodInfoBrief: its image, name and formatted price. getView
 * inflates the layout given to the constructor only when no recycled view is offered. It caches
 * the three child views in a viewHolder stored as the view's tag, and on reuse reads them back
 * from the tag.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.GoodInfoBrief;
import com.welvenix.zuke.pub.Utility;

import java.util.List;

public class GoodsGuessLikeAdapter extends ArrayAdapter<GoodInfoBrief> {
    int mResourceId;
    Context mContext;

    public GoodsGuessLikeAdapter(Context context, int resource, List<GoodInfoBrief> objects) {
        super(context, resource, objects);
        mResourceId = resource;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodInfoBrief item = getItem(position);
        View view;

        viewHolder holder ;
        // A recycled row already carries its holder as a tag, so findViewById runs only once per
        // inflated view.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mResourceId,null);
            holder = new viewHolder();
            holder.imageView=(ImageView)view.findViewById(R.id.image);
            holder.nameTextView=(TextView)view.findViewById(R.id.name);
            holder.priceTextView=(TextView)view.findViewById(R.id.price);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (viewHolder)view.getTag();
        }

        // The image URL is passed as stored, while the price goes through Utility.getPricef before
        // display.
        ViewFactory.LoadImageView(holder.imageView,item.getImageUrl());
        holder.nameTextView.setText(item.getName());
        holder.priceTextView.setText(Utility.getPricef(item.getPrice()));
        return view;

    }
    public class viewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView priceTextView;

    }
}
