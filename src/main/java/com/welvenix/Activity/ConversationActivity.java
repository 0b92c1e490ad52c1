/*
 * Shows a RongIM chat screen from the activity_conversation layout, with a title bar whose back
 * button hides the soft keyboard and then closes the screen.
 */
package com.welvenix.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvenix.zuke.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class ConversationActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_conversation);
        Intent intent = getIntent();
        if(intent!=null){
            intent.getStringExtra("USER_ID");
            intent.getStringExtra("USER_NAME");

        }
        RongIM.getInstance().getCurrentUserId();
        ((TextView) findViewById(R.id.title_text)).setText("聊天");
        ((LinearLayout)findViewById(R.id.return_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden using the decor view's window token before finish, so it
                // is dismissed as the screen closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clears the typing-status listener, which is set through a static RongIMClient method and
        // so is process-wide, when the chat closes.
        RongIMClient.setTypingStatusListener(null);
        super.onDestroy();

    }
}
