/*
 * Shows the tracking steps of one shipment. onCreate reads the tracking number, shipper code and
 * shipper name from the intent, displays them, opens a progress dialog and starts a worker thread
 * that runs getOrderTracesByJson. That method builds and signs a JSON request, POSTs it through
 * KuaiDiNiaoEncode, parses the reply into mLogistics and sends message 0 to the handler; any
 * exception on the worker sends message 1 instead. The handler was created on the main thread with
 * the activity, so the list is filled or the failure toast shown there, and both paths close the
 * dialog.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.Logistics;
import com.welvenix.zuke.listadpter.LogisticsAdpter;
import com.welvenix.zuke.pub.KuaiDiNiaoEncode;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LogisticsActivity extends Activity
{
    /**
     * Written by the worker thread and read on the main thread by InitCtrls, which runs only after
     * message 0 has been sent.
     */
    Logistics mLogistics;

    boolean mIsFirstTime = true;
    Thread mThread;
    /**
     * Overwritten in onCreate by the intent extras; getStringExtra returns null when an extra is
     * missing.
     */
    String mShipper_code = "";
    String mLogistic_code = "";
    String mShipper_name = "";

    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // tracking data has been loaded
            if (msg.what == 0)
            {
                InitCtrls();
            }
            // the tracking request failed
            else
            {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(LogisticsActivity.this, "物流信息获取失败");
            }
        }

    };

    /**
     * A null or empty trace list hides the list view instead of binding an adapter. The dialog is
     * stopped in both cases.
     */
    private void InitCtrls()
    {
        if (mLogistics.getTraces() != null && mLogistics.getTraces().size()> 0)
        {
            // Reverses the list held by mLogistics in place, so traces A, B, C are shown as C, B,
            // A.
            Collections.reverse(mLogistics.getTraces());
            ListView listView = (ListView) findViewById(R.id.listview);
            LogisticsAdpter adpter = new LogisticsAdpter(this, R.layout.item_logistics, mLogistics.getTraces());
            listView.setAdapter(adpter);

        }
        else
        {
            ListView listView = (ListView) findViewById(R.id.listview);
            listView.setVisibility(View.GONE);
        }
        GlobalProcessDialog.StopProcessDialog();

    }


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logistics);
        TextView t = (TextView)findViewById(R.id.title_text);
        t.setText("物流详情");
        Intent intent = getIntent();
        // Without an intent the extras keep their empty defaults.
        if( intent != null )
        {
            mLogistic_code = intent.getStringExtra("Logistic_code_Tag");
            mShipper_code = intent.getStringExtra("Shipper_code_Tag");
            mShipper_name = intent.getStringExtra("Shipper_name_Tag");
        }

        TextView tv_company = (TextView) findViewById(R.id.logistics_company);
        tv_company.setText(mShipper_name);
        TextView tv_number = (TextView) findViewById(R.id.express_id);
        tv_number.setText(mLogistic_code);
        // The dialog opens before the thread starts so that the handler always has a dialog to
        // close.
        GlobalProcessDialog.ShowProcessDialogNoThread(LogisticsActivity.this,"数据加载中……………");
        mThread = new Thread(new Runnable() {

            @Override
            public void run() {

                // Any failure in the request or in parsing ends up here and is reported through
                // message 1.
                try {
                    getOrderTracesByJson(mShipper_code, mLogistic_code);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }

            }

        });
        mThread.start();

    }

    // KDNiao tracking API credentials
    private String EBusinessID = "YOUR_EBUSINESS_ID";
    private String AppKey = "YOUR_APP_KEY";
    private String ReqURL = com.welvenix.zuke.pub.PublicDefine.LOGISTICS_URL;

    public String getOrderTracesByJson(String expCode, String expNo) throws Exception {
        // Built by string concatenation with single-quoted fields; for example, codes X1 and 123
        // give {'OrderCode':'','ShipperCode':'X1','LogisticCode':'123'}.
        String requestData = "{'OrderCode':'','ShipperCode':'" + expCode
                + "','LogisticCode':'" + expNo + "'}";

        Map<String, String> params = new HashMap<String, String>();
        params.put("RequestData", KuaiDiNiaoEncode.urlEncoder(requestData, "UTF-8"));
        params.put("EBusinessID", EBusinessID);
        params.put("RequestType", "1002");
        // The signature is computed over the raw JSON, not the URL-encoded copy, and is then
        // URL-encoded itself.
        String dataSign = KuaiDiNiaoEncode.encrypt(requestData, AppKey, "UTF-8");
        params.put("DataSign", KuaiDiNiaoEncode.urlEncoder(dataSign, "UTF-8"));
        params.put("DataType", "2");

        String result = KuaiDiNiaoEncode.sendPost(ReqURL, params);

        Gson gson = new GsonBuilder().serializeNulls().create();
        // A reply that does not end with a closing brace gets one appended before parsing; for
        // example, a reply ending in "]" becomes one ending in "]}".
        if( !result.endsWith("}") )
        {
            result += "}";
        }
        mLogistics = gson.fromJson(result, Logistics.class);

        // Reached only when parsing did not throw; a Gson exception skips this line and lands in
        // the worker's catch block.
        handler.sendEmptyMessage(0);
        return result;
    }

}
