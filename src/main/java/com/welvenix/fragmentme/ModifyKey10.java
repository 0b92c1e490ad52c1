/*
 * Password change screen. The submit button first checks locally that the old and new passwords
 * each have at least six characters and that the new one was typed the same way twice, then POSTs
 * both passwords through the shared Volley queue. On a reply with data and ret 0, it stores the
 * hashed new password and the returned token in DataManager, writes the current user ID into the
 * returned data, saves that data to the local database and closes. Other replies show the server
 * message as a toast, and network errors go to the inline error text.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.database.TonglarDataBase;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.LoginInfo;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

public class ModifyKey10 extends Activity
{
    Button mModifyKey;
    EditText mOldKeyEditText;
    EditText mNewKeyEditText;
    EditText mNewKeyAgainEditText;
    TextView mErrorInfoTextView;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_center_10_modify_key);
        TextView t = (TextView)findViewById(R.id.title_text);
        t.setText("修改密码");
        InitCtrls();
    }

    private void InitCtrls()
    {
        mModifyKey = (Button)findViewById(R.id.btn_submit);
        mOldKeyEditText = (EditText)findViewById(R.id.et_old_key_code);
        mNewKeyEditText = (EditText)findViewById(R.id.et_key_code);
        mNewKeyAgainEditText = (EditText)findViewById(R.id.et_key_code_again);
        mErrorInfoTextView = (TextView)findViewById(R.id.tv_error_info);
        mModifyKey.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String strOldKey = mOldKeyEditText.getText().toString();
                String strNewKey =mNewKeyEditText.getText().toString();
                String strNewKeyAgain = mNewKeyAgainEditText.getText().toString();
                // Hides any earlier error first, so a submission that passes every check leaves no
                // stale message on screen.
                mErrorInfoTextView.setVisibility(View.INVISIBLE);
                // Checks run in order and stop at the first failure; for example, a five-character
                // old password is reported even when the two new entries also differ.
                if( strOldKey.length()< 6)
                {
                    ShowErrorInfo("旧密码长度小于6位");
                    setEditFocus(mOldKeyEditText);
                }
                else if( strNewKey.length()< 6)
                {
                    ShowErrorInfo("密码长度小于6位");
                    setEditFocus(mNewKeyEditText);
                }
                else if ( !strNewKey.equals(strNewKeyAgain)  )
                {
                    ShowErrorInfo("两次输入密码不一致");
                    setEditFocus(mNewKeyAgainEditText);
                }
                else
                {
                    ModifyKey(strOldKey, strNewKey);
                }

            }
        });
    }
    private void setEditFocus( EditText editText)
    {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }
    void ShowErrorInfo( String message)
    {
        mErrorInfoTextView.setVisibility(View.VISIBLE);
        mErrorInfoTextView.setText(message);
    }

    void ShowToast( String message)
    {
        Toast  toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
    private void ModifyKey(String oldpassword, String newpassword)
    {

        // The dialog opened here is closed in each of the three reply branches and in the error
        // listener.
        GlobalProcessDialog.ShowProcessDialogNoThread(this,"数据加载中……………");
        Response.Listener<LoginInfo> listener = new Response.Listener<LoginInfo>()
        {
            public void onResponse(LoginInfo loginobj)
            {
                // Null data is handled before ret, so the success branch can dereference getData.
                if (loginobj.getData() == null)
                {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(ModifyKey10.this, loginobj.getMessage());
                    return;
                }
                else if( loginobj.getRet() != 0 )
                {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(ModifyKey10.this, loginobj.getMessage());
                }
                else
                {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(ModifyKey10.this, "修改密码成功");
                    // Stores the value Utility.MD5 returns for the new password, not the plain
                    // text.
                    DataManager.getInstance().setPassword(Utility.MD5(newpassword));
                    String token = loginobj.getData().getToken();
                    DataManager.getInstance().setToken(token);
                    DataManager.getInstance().setLoginFlag(true);
                    // The reply's ID is replaced with the user ID already held by DataManager, so
                    // the saved record is tied to the current user whatever ID the reply carried.
                    loginobj.getData().setId(DataManager.getInstance().getUserID());
                    TonglarDataBase.getInstance().SaveUserInfo(loginobj.getData());
                    ModifyKey10.this.finish();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            public void onErrorResponse(VolleyError volleyError)
            {
                GlobalProcessDialog.StopProcessDialog();
                ShowErrorInfo(VolleyErrorHelper.getMessage(volleyError));

            }
        };

        GsonRequest<LoginInfo> logGsonRequest = new GsonRequest<LoginInfo>(Request.Method.POST, ProtocolManager.getUrl(36),LoginInfo.class,
                listener, errorListener)
        {
            // Supplies the POST form body; ProtocolManager builds it from the old and new
            // passwords.
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return ProtocolManager.updatepasswordParams(oldpassword, newpassword);

            }
        };

        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);

    }

}
