/*
 * Lists the user's wallet income and expense records. It posts the token and user id to
 * ProtocolManager.getUrl(52) and shows the returned entries with IncomeDetailAdapter. Tapping a
 * row stores that entry in DataManager as the selected wallet and opens IncomeDetailActivity. An
 * empty or missing list shows a toast and closes the screen. A nonzero ret shows the server's
 * message instead.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.WalletInfoList;
import com.welvenix.zuke.listadpter.IncomeDetailAdapter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.List;
import java.util.Map;

public class IncomeDetailListActivity extends Activity {

    ListView mListView;
    /**
     * Stays null until a non-empty response arrives. The adapter is given this same list, so a row
     * position maps directly to an index here.
     */
    List<WalletInfoList.WalletInfo> mWalletInfolist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(R.layout.activity_listview_no_refresh);

        TextView nickText = (TextView) findViewById(R.id.title_text);
        nickText.setText("收支明细");

        // The ListView is looked up before the request is queued, so it already exists when the
        // asynchronous response sets the adapter.
        initCtrls();
        getWalletbyUser();
    }

    private void initCtrls() {

        mListView = (ListView) findViewById(R.id.content_view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IncomeDetailListActivity.this, IncomeDetailActivity.class);
                // The selection is stored before startActivity, so IncomeDetailActivity finds it
                // in onCreate. Rows exist only after the adapter is set, which is when
                // mWalletInfolist became non-null.
                DataManager.getInstance().setSelectedWallet(mWalletInfolist.get(position));
                startActivity(intent);
            }
        });
    }

    private void getWalletbyUser()
    {
        Response.Listener<WalletInfoList> listener = new Response.Listener<WalletInfoList>() {
            @Override
            public void onResponse(WalletInfoList response) {
                GlobalProcessDialog.StopProcessDialog();
                if (response.getRet() == 0) {
                    // Requires data, a wallet list, and at least one entry. Any missing level is
                    // treated the same as having no records.
                    if(response.getData() != null && response.getData().getWallet() != null && response.getData().getWallet().size() != 0){
                        mWalletInfolist = response.getData().getWallet();
                        IncomeDetailAdapter adapter = new IncomeDetailAdapter(IncomeDetailListActivity.this, R.layout.item_payment_detail, mWalletInfolist);
                        mListView.setAdapter(adapter);
                    } else {
                        Utility.ShowToast("当前没有明细记录！");
                        // Closing the screen returns the user to the previous one instead of
                        // showing an empty list.
                        finish();
                    }
                } else {
                    // A nonzero ret shows the server's own message and leaves the list empty.
                    Utility.ShowToast(IncomeDetailListActivity.this, response.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(IncomeDetailListActivity.this, VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<WalletInfoList> logGsonRequest =
                new GsonRequest<WalletInfoList>(Request.Method.POST, ProtocolManager.getUrl(52),
                        WalletInfoList.class, listener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Token and user id are read from DataManager when Volley builds the body,
                        // not when the request object is created.
                        return ProtocolManager.userVerifyParams(DataManager.getInstance().getToken(), DataManager.getInstance().getUserID());
                    }
                };

        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
    }

}
