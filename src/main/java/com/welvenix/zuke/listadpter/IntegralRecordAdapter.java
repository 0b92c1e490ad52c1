/*
 * Shows a score history: each CreditList.Credit row gives its explanation, a signed score with the
 * 积分 suffix, and a time converted by Utility.utc2Local_EX from the action time. Row views are
 * recycled through a viewHolder held in the tag.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.CreditList;
import com.welvenix.zuke.pub.Utility;

import java.util.List;

public class IntegralRecordAdapter extends ArrayAdapter<CreditList.Credit> {
    int mResourceId;
    Context mContext;

    public IntegralRecordAdapter(Context context, int resource, List<CreditList.Credit> objects) {
        super(context, resource, objects);
        mResourceId = resource;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditList.Credit item = getItem(position);
        View view;

        viewHolder holder ;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mResourceId,null);
            holder = new viewHolder();
            holder.nameTextView=(TextView)view.findViewById(R.id.name);
            holder.integralTextView=(TextView)view.findViewById(R.id.integral);
            holder.timeTextView=(TextView)view.findViewById(R.id.time);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (viewHolder)view.getTag();
        }
        // Every field is set on each bind, so a reused view shows only this item's values.
        holder.nameTextView.setText(item.getExplain());

        String strIntegral="";
        // An empty score skips the sign check and parseInt, so the row reads just 积分. A score of 5
        // becomes +5积分, 0 becomes +0积分 and -3 stays -3积分.
        if (!item.getScore().isEmpty()) {
            // a negative score already carries its own minus sign
            if (Integer.parseInt(item.getScore()) >= 0) {
                strIntegral = strIntegral + "+";
            }
        }
        strIntegral = strIntegral+ item.getScore() + "积分";

        holder.integralTextView.setText(strIntegral);
        holder.timeTextView.setText(Utility.utc2Local_EX(item.getActiontime()));


        return view;

    }
    public class viewHolder {
        TextView nameTextView;
        TextView integralTextView;
        TextView timeTextView;

    }
}
