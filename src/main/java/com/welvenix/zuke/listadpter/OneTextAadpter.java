/*
 * Shows a list of strings, one per TextView with id text, styled by a type fixed at construction:
 * white background, selectable chips with one highlighted position, or plain grey chips.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvenix.zuke.R;

import java.util.List;

public class OneTextAadpter extends ArrayAdapter<String> {

    int mResourceId;
    /**
     * Chooses the styling in getView: 1 gives a white background; 0 gives centred chips where only
     * the mChoosed position is highlighted; 2 gives centred grey chips with no highlight; any
     * other value only sets the text.
     */
    int mType;
    Context mContext;

    public OneTextAadpter(Context context, int resource, List<String> objects, int type) {
        super(context, resource, objects);
        mResourceId = resource;
        mContext = context;
        mType = type;
    }

    public OneTextAadpter(Context context, int resource, String[] objects, int type) {
        super(context, resource, objects);
        mResourceId = resource;
        mContext = context;
        mType = type;
    }

    public class viewHolder {
        TextView textView;
    }

    /**
     * Starts at 0, so the first row is highlighted in type 0 until setChoosed is called.
     */
    int mChoosed = 0;

    /**
     * Only stores the position and does not refresh, so the highlight moves after the caller
     * notifies the adapter or the rows are redrawn.
     */
    public void setChoosed(int pos) {
        mChoosed = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String item = getItem(position);

        View view;

        viewHolder holder;

        // Inflates a row only when there is no recycled view, and keeps the TextView in the tag so
        // reused rows skip findViewById.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mResourceId, null);
            holder = new viewHolder();
            holder.textView = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (viewHolder) view.getTag();
        }
        holder.textView.setText(item);
        if(mType==1){
            int colorWhite = mContext.getResources().getColor(R.color.white);
            holder.textView.setBackgroundColor(colorWhite);
        }

        else if(mType == 0) {
            holder.textView.setGravity(Gravity.CENTER);
            // Both branches set the background and text colour, so a recycled row never keeps the
            // highlight of its previous position.
            if(position==mChoosed) {
                int colorRed = mContext.getResources().getColor(R.color.tone_color);
                holder.textView.setBackgroundResource(R.drawable.pay_bg);
                holder.textView.setTextColor(colorRed);
            }
            else{
                holder.textView.setBackgroundResource(R.drawable.corners_bg);
                int colorGray = mContext.getResources().getColor(R.color.grey2);
                holder.textView.setTextColor(colorGray);
            }
        }
        else if(mType == 2){
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setBackgroundResource(R.drawable.corners_bg);
            int colorGray = mContext.getResources().getColor(R.color.grey2);
            holder.textView.setTextColor(colorGray);
        }

        return view;
    }
}
