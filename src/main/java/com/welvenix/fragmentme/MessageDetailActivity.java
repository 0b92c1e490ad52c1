/*
 * Shows one system message: once the layout is set and ButterKnife has bound the three text views,
 * onCreate copies the title, creation time and body of the SystemMessages.SystemMessage passed
 * under the "MESSAGE_DETAIL" extra into them.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.SystemMessages;

public class MessageDetailActivity extends Activity
{

    @BindView(R.id.news_title) TextView mTitleTextView;
    @BindView(R.id.tv_news_time) TextView mTimeTextView;
    @BindView(R.id.tv_content) TextView mBodyTextView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_message_detail);
        TextView t = (TextView)findViewById(R.id.title_text);
        t.setText("消息详情");
        // Binding must follow setContentView, because the annotated fields are resolved from the
        // inflated layout and stay null until then.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if( intent != null )
        {
            // The cast requires the sender to have put a SystemMessages.SystemMessage under this
            // key.
            SystemMessages.SystemMessage systemMessage = (SystemMessages.SystemMessage)intent.getSerializableExtra("MESSAGE_DETAIL");
            mTitleTextView.setText(systemMessage.getTitle());
            mTimeTextView.setText(systemMessage.getCreatetime());
            mBodyTextView.setText(systemMessage.getBody());
        }
    }
}
