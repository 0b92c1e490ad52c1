/*
 * Nickname editor. The title bar's return_home view is turned into a save button that POSTs the
 * typed name through the shared Volley queue, unless the name is empty or equal to the username
 * cached in DataManager. A reply with ret 0 updates that cached user and closes the screen; other
 * replies and network errors show a toast and leave the screen open for another try.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

public class ModifyNicknameActivity extends Activity
{

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_center_10_modify_nickname);
        TextView t = (TextView)findViewById(R.id.title_text);
        t.setText("修改昵称");

        InitCtrls();
    }

    private void InitCtrls()
    {

        // Reuses the title bar's return_home view as the save button by changing its text,
        // visibility and color.
        TextView tvSave = (TextView)findViewById(R.id.return_home);
        tvSave.setText("保存");
        tvSave.setVisibility(View.VISIBLE);
        int nColor = getResources().getColor(R.color.tone_color);
        tvSave.setTextColor(nColor);
        // Declared final so the anonymous click listener can capture it.
        final EditText namEditText = (EditText)findViewById(R.id.et_user_name);
        tvSave.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String strName = namEditText.getText().toString();
                // An unchanged name sends nothing and gives no feedback; for example, with "abc"
                // cached, typing "abc" and tapping save does nothing.
                if (strName.isEmpty()
                        || strName.equals(DataManager.getInstance().getUserInfo().getUser().getUsername()))
                    return;

                ModifyNickname(strName);
            }
        });

    }

    /**
     * nickName is final so both the reply listener and getParams can capture it.
     */
    public void ModifyNickname(final String nickName)
    {

        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>()
        {
            public void onResponse(ResponseData response)
            {
                if (response.getRet() == 0)
                {
                    Utility.ShowToast(ModifyNicknameActivity.this, "保存成功");
                    // The cached username changes only after the server confirms with ret 0.
                    DataManager.getInstance().getUserInfo().getUser().setUsername(nickName);
                    ModifyNicknameActivity.this.finish();
                }
                else
                {
                    Utility.ShowToast(ModifyNicknameActivity.this, response.getMessage());
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            public void onErrorResponse(VolleyError volleyError)
            {

                // The toast uses the context held by ApplicationController rather than this
                // activity.
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(volleyError));
            }
        };

        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(Request.Method.POST, ProtocolManager.getUrl(15), ResponseData.class,
                listener, errorListener)
        {
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return ProtocolManager.updateuserParams(nickName);
            }
        };

        ApplicationController.getInstance().addToRequestQueue(request);

    }
}
