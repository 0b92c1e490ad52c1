/*
 * Shows the points rules and the user's current points. onCreate requests the task list from
 * ProtocolManager.getUrl(18) and shows it with IntegralRuleAdapter. It also registers itself with
 * NetOperation and asks for fresh user info. When NetOperation calls updateUI, initCtrls runs
 * again and redraws the points from DataManager. The points-detail link opens
 * IntegralDetailActivity, or login when no user is signed in.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.TaskList;
import com.welvenix.zuke.listadpter.IntegralRuleAdapter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GsonRequest;

/*
 * 积分规则、明细
 */
public class IntegralActivity extends Activity implements View.OnClickListener,NetOperation.OnGetResponseDataListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_integral);

        getTaskInfo();
        initCtrls();
        // The listener is registered before getUserInfo is called, so the refreshed user info can
        // reach updateUI.
        NetOperation.setmOnGetResponseDataListener(this);
        NetOperation.getUserInfo();
    }



    @Override
    public void updateUI() {
        // setOnClickListener replaces any earlier listener, so running initCtrls again rebinds the
        // views without stacking handlers.
        initCtrls();
    }


    private void getTaskInfo() {

        Response.Listener<TaskList> listener = new Response.Listener<TaskList>() {
            @Override
            public void onResponse(TaskList response) {

                // When data is null the rules list stays empty. Network errors go to the shared
                // error listener from ApplicationController, not to a handler on this screen.
                if (response.getData() != null) {

                    ListView integraListView = (ListView) findViewById(R.id.content_view);
                    IntegralRuleAdapter adapter = new IntegralRuleAdapter(IntegralActivity.this,
                            R.layout.item_integral_rule, response.getData().getTaskinfo());
                    integraListView.setAdapter(adapter);
                }
            }

        };

        GsonRequest<TaskList> logGsonRequest =
                new GsonRequest<TaskList>(Request.Method.POST, ProtocolManager.getUrl(18),
                        TaskList.class, listener, ApplicationController.getInstance().getErrorListener());

        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
    }

    private void initCtrls() {
        ImageView imv = (ImageView) findViewById(R.id.back);
        imv.setOnClickListener(this);

        // The points label is filled only once user info is loaded. Until then it keeps the
        // layout's text, and updateUI fills it later.
        if(DataManager.getInstance().getUserInfo()!=null) {
            TextView tv = (TextView) findViewById(R.id.jifen);
            tv.setText(DataManager.getInstance().getUserInfo().getUser().getIntegral());
        }

        TextView tv = (TextView) findViewById(R.id.jfmx);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login state is checked at tap time, so signing in elsewhere takes effect
                // without reopening this screen.
                if (!DataManager.getInstance().IsLogin()) {
                    Utility.Jump2Login(IntegralActivity.this);
                } else {

                    Intent intent = new Intent(IntegralActivity.this, IntegralDetailActivity.class);
                    startActivity(intent);
                }

            }
        });


    }

    @Override
    public void onClick(View v) {

        // Only the back view is handled; the points-detail link has its own listener.
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
        }
    }
}
