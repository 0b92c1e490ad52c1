/*
 * Lists score tasks, each with a description, a limit text, a +N积分 reward and an action button.
 * The button's label and click behavior depend on the task id. T0002, T0003 and T0005 close the
 * hosting activity, T0004 opens WeChatShareActivity, and T0001 shows no button. The click handlers
 * cast mContext to Activity, so the adapter must be built with an Activity context. Row views are
 * recycled through a viewHolder held in the tag.
 */
package com.welvenix.zuke.listadpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.TaskList;
import com.welvenix.zuke.thirdlib.WeChatShareActivity;

import java.util.List;

public class IntegralRuleAdapter extends ArrayAdapter<TaskList.Task> {
    int mResourceId;
    Context mContext;

    public IntegralRuleAdapter(Context context, int resource, List<TaskList.Task> objects) {
        super(context, resource, objects);
        mResourceId = resource;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskList.Task item = getItem(position);
        View view;

        viewHolder holder ;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mResourceId,null);
            holder = new viewHolder();
            holder.nameTextView=(TextView)view.findViewById(R.id.name);
            holder.contentTextView=(TextView)view.findViewById(R.id.content);
            holder.integralTextView=(TextView)view.findViewById(R.id.integral);
            holder.doTaskButton=(TextView)view.findViewById(R.id.do_list);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (viewHolder)view.getTag();
        }

        holder.nameTextView.setText(item.getTskdeclare());
        holder.contentTextView.setText(item.getTasklimit());
        // The integral is shown after a plus sign as given, so a value of 10 reads +10积分.
        holder.integralTextView.setText("+"+item.getIntegral()+"积分");

        // Task id and button are copied into finals so the click listener created below can use
        // them.
        final String strTaskId = item.getTaskid();
        final TextView fDoTaskButton=holder.doTaskButton;
        // T0001 has no button. Ids other than T0001–T0005 leave the button text as it was.
        fDoTaskButton.setVisibility(View.VISIBLE);
        if(strTaskId.equals("T0001")){
            fDoTaskButton.setVisibility(View.GONE);
        }else if(strTaskId.equals("T0002")){
            fDoTaskButton.setText("去发布");
        }else if(strTaskId.equals("T0003")){
            fDoTaskButton.setText("去评论");
        }else if(strTaskId.equals("T0004")){
            fDoTaskButton.setText("去分享");
        }else if(strTaskId.equals("T0005")){
            fDoTaskButton.setText("去完成");
        }

        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a click acts on the task now shown.
        holder.doTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(strTaskId.equals("T0001")){
                    fDoTaskButton.setVisibility(View.GONE);
                }else if(strTaskId.equals("T0002")){
                    Activity activity=(Activity)mContext;
                    activity.finish();
                }else if(strTaskId.equals("T0003")){
                    Activity activity=(Activity)mContext;
                    activity.finish();
                }else if(strTaskId.equals("T0004")){
                    // The share screen is started on top of this activity, which stays open,
                    // unlike in the branches that finish it.
                    Intent intent = new Intent(mContext, WeChatShareActivity.class);
                    Activity activity=(Activity)mContext;
                    activity.startActivity(intent);
                }else if(strTaskId.equals("T0005")){
                    Activity activity=(Activity)mContext;
                    activity.finish();
                }

            }
        });



        return view;

    }
    public class viewHolder {
        TextView nameTextView;
        TextView contentTextView;
        TextView integralTextView;
        TextView doTaskButton;

    }
}
