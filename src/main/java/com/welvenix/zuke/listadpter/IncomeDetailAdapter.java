/*
 * An ArrayAdapter over wallet entries. getView reuses a row when the list offers one and keeps its
 * three TextViews in a viewHolder tag, so findViewById runs only when a row is first inflated. All
 * three texts are set on every call, so a reused row never keeps another entry's values.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.WalletInfoList;
import com.welvenix.zuke.pub.Utility;

import java.util.List;

/**
 * Lists wallet entries: the entry type, its local time and the signed amount ("+" for income,
 * "-" for payments and withdrawals). The row layout needs the TextViews tv_order_type,
 * tv_order_time and tv_cash_number.
 */
public class IncomeDetailAdapter extends ArrayAdapter<WalletInfoList.WalletInfo> {
    /**
     * The layout id given to the constructor, inflated for each new row.
     */
    int mResourceId;

    public IncomeDetailAdapter(Context context, int resource, List<WalletInfoList.WalletInfo> objects) {
        super(context, resource, objects);
        mResourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WalletInfoList.WalletInfo item = getItem(position);
        View view;
        viewHolder holder;
        if (convertView == null) {
            // With a null parent, the row root's XML layout parameters are not resolved against
            // the list.
            view = LayoutInflater.from(getContext()).inflate(mResourceId, null);
            holder = new viewHolder();
            holder.typeTextView = (TextView) view.findViewById(R.id.tv_order_type);
            holder.timeTextView = (TextView) view.findViewById(R.id.tv_order_time);
            holder.cashTextView = (TextView) view.findViewById(R.id.tv_cash_number);
            view.setTag(holder);
        } else {
            view = convertView;
            // Recycled rows come from the branch above, so their tag holds a viewHolder.
            holder = (viewHolder) view.getTag();
        }

        holder.typeTextView.setText(item.getDetail_type());
        holder.timeTextView.setText(Utility.utc2Local_EX(item.getCreatetime()));
        // Price is numeric text, as IncomeDetailActivity also parses it.
        String sign = item.IsIncome() ? "+" : "-";
        // Example: Price "12.5" on a non-income entry shows "-" followed by
        // doubleTo2pointNum(12.5). A null or non-numeric Price makes parseDouble throw, and the
        // row is not built.
        holder.cashTextView.setText(sign + Utility.doubleTo2pointNum(Double.parseDouble(item.getPrice())));
        return view;
    }

    public class viewHolder {
        TextView typeTextView;
        TextView timeTextView;
        TextView cashTextView;
    }
}
