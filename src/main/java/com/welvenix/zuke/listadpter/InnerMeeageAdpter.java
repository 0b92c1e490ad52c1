/*
 * Lists system messages with title, creation time and an unread marker. convert hides the marker
 * when a message's status equals READ. setMessageRead writes that status into a message held in
 * the adapter's own data, then redraws the list so the marker disappears.
 */
package com.welvenix.zuke.listadpter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.SystemMessages;

import java.util.List;

public class InnerMeeageAdpter extends BaseQuickAdapter<SystemMessages.SystemMessage,BaseViewHolder> {

    /**
     * Status value that convert compares against and setMessageRead writes; it is public and not
     * final.
     */
    public static String READ = "read";
    public InnerMeeageAdpter(int layoutResId, List<SystemMessages.SystemMessage> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessages.SystemMessage item) {

        ((TextView)helper.getView(R.id.tv_news_title)).setText(item.getTitle());
        ((TextView)helper.getView(R.id.tv_time)).setText(item.getCreatetime());

        // A null status counts as unread. Rows are recycled, so the marker is set both ways.
        if (item.getStatus()!=null&&item.getStatus().equals(READ)){
            helper.getView(R.id.status).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.status).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标记消息状态为已读
     * @param messageId
     */
    public void setMessageRead(String messageId){
        List<SystemMessages.SystemMessage> datas = getData();
        for (SystemMessages.SystemMessage data :datas){
            // Stops at the first message with a matching id; the list is redrawn even when no id
            // matches.
            if (data.getSystemMessid().equals(messageId)){
                data.setStatus(READ);
                break;
            }
        }
        notifyDataSetChanged();



    }
}
