/*
 * Lists the user's points records. It shows a progress dialog and posts the token and user id to
 * ProtocolManager.getUrl(16). The returned credit list is reversed in place and shown with
 * IntegralRecordAdapter. Both the success and error listeners close the dialog, so it does not
 * stay on screen after the request ends.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.CreditList;
import com.welvenix.zuke.listadpter.IntegralRecordAdapter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Collections;
import java.util.Map;

/**
 * 积分明细
 */
public class IntegralDetailActivity extends Activity{


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(R.layout.activity_listview_no_refresh);

        TextView nickText = (TextView)findViewById(R.id.title_text);
        nickText.setText("积分明细");

        getcreditsbyuserid();
    }


    private void getcreditsbyuserid()
    {
        // Shown before the request is queued; each of the two listeners below stops it.
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");

        Response.Listener<CreditList> listener = new Response.Listener<CreditList>() {
            @Override
            public void onResponse(CreditList response) {
                GlobalProcessDialog.StopProcessDialog();

                // Only null data is checked. If getCredit returned null, Collections.reverse would
                // throw a NullPointerException.
                if (response.getData() != null) {
                    ListView listView = (ListView)findViewById(R.id.content_view);
                    // Reverses the server's list in place before it reaches the adapter, so server
                    // order [a, b, c] is shown as c, b, a.
                    Collections.reverse(response.getData().getCredit());
                    IntegralRecordAdapter adapter = new IntegralRecordAdapter(IntegralDetailActivity.this, R.layout.item_integral_record, response.getData().getCredit());
                    listView.setAdapter(adapter);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                // Uses the application context from ApplicationController, so the toast does not
                // depend on this activity still being shown.
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<CreditList> logGsonRequest =
                new GsonRequest<CreditList>( Request.Method.POST, ProtocolManager.getUrl(16), CreditList.class, listener, errorListener )
                {
                    @Override
                    protected Map<String, String> getParams()
                            throws AuthFailureError {
                        // Token and user id are read from DataManager when Volley builds the POST
                        // body.
                        return ProtocolManager.userVerifyParams( DataManager.getInstance().getToken(), DataManager.getInstance().getUserID() );
                    }

                };

        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
    }
}
