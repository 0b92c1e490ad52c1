/*
 * Shows logistics trace entries, each with its accept time and station text, and colors the first
 * entry's text green.
 */
package com.welvenix.zuke.listadpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.Logistics;

import java.util.List;

public class LogisticsAdpter extends ArrayAdapter<Logistics.Trace> {
    int mResourceId;
    Context mContext;

    public LogisticsAdpter(Context context, int resource, List<Logistics.Trace> objects) {
        super(context, resource, objects);
        mResourceId = resource;
        mContext = context;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logistics.Trace item = getItem(position);
        View view;

        viewHolder holder ;
        // A new view is inflated on every call and convertView is ignored; the lint warning for
        // that is suppressed above. Because no row is reused, the green text set only for position
        // 0 never carries over to other rows, so no else branch is needed to reset it.
        view = LayoutInflater.from(getContext()).inflate(mResourceId,null);
        holder = new viewHolder();
        holder.timeTextView=(TextView)view.findViewById(R.id.logistics_time);
        holder.contentTextView=(TextView)view.findViewById(R.id.logistics_info);
        view.setTag(holder);

        String strTime= item.getAcceptTime();
        holder.timeTextView.setText(strTime);
        holder.contentTextView.setText(item.getAcceptStation());
        if(position==0){
           holder.contentTextView.setTextColor(mContext.getResources().getColor(R.color.material_green));
        }



        return view;

    }
    public class viewHolder {
        TextView timeTextView;
        TextView contentTextView;

    }
}
