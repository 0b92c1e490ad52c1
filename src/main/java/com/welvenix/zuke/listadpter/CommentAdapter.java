/*
 * Shows each comment as a row with the user name, the comment time converted by
 * Utility.utc2Local_EX, the text, and a star mark from the comment's total stars. Rows are
 * recycled through a viewHolder kept in the view's tag. Items come from ArrayAdapter's own list
 * through getItem.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.CommentList;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.StarBar;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<CommentList.Comment> {

    int mResourceId;
    Context mContext;

    public CommentAdapter(Context context, int resource, List<CommentList.Comment> objects) {
        super(context, resource, objects);
        mResourceId = resource;
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentList.Comment item = getItem(position);

        View view;
        viewHolder viewHolder;

        // A new row is inflated and its views are looked up once. Later binds of a recycled row
        // fetch the holder from the tag instead.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mResourceId, null);
            viewHolder= new viewHolder();
            viewHolder.nameTextView = (TextView) view.findViewById(R.id.tv_username);
            viewHolder.commentTextView = (TextView) view.findViewById(R.id.tv_comment);
            viewHolder.commentTimeTextView = (TextView) view.findViewById(R.id.tv_comment_time);
            viewHolder.ratingBar = (StarBar) view.findViewById(R.id.starBar);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (viewHolder) view.getTag();
        }

        viewHolder.nameTextView.setText(item.getUsername());
        viewHolder.commentTimeTextView.setText(Utility.utc2Local_EX(item.getCommtime()));
        viewHolder.commentTextView.setText(item.getComments());
        // Totalstar must be a numeric string such as "4.5". Null throws NullPointerException, and
        // other text throws NumberFormatException.
        viewHolder.ratingBar.setStarMark(Float.parseFloat(item.getTotalstar()));
        return view;
    }

    public class viewHolder {
        TextView nameTextView;
        TextView commentTextView;
        TextView commentTimeTextView;
        StarBar ratingBar;
    }
}
