/*
 * Shows the personal profile settings screen under a fixed title. Its one clickable row,
 * modify_lin, opens ModifyKey10.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvenix.zuke.R;

public class PersonalInfoSettingActivity extends Activity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        setContentView(R.layout.activity_me_personal_info_setting);
        TextView centerTitleTextView = (TextView) findViewById(R.id.title_text);
        String strTitle = "个人资料设置";
        centerTitleTextView.setText(strTitle);
        InitCtrls();
    }

    private void InitCtrls() {
        // The activity itself is the click listener, so onClick below receives this row's taps.
        RelativeLayout modify_lin = (RelativeLayout)findViewById(R.id.modify_lin);
        modify_lin.setOnClickListener(this);
    }
    public void onClick(View v)
    {
        // Dispatches by view id; only modify_lin is registered, so any other id does nothing.
        switch (v.getId()) {
            case R.id.modify_lin:{
                startActivity(new Intent(PersonalInfoSettingActivity.this, ModifyKey10.class));
                break;
            }
        }
    }
}
