/*
 * Login screen that checks the typed phone number and password, then signs the user in over the
 * shared Volley request queue. A valid entry is an 11-character number accepted by
 * Utility.isChinaMobileNO plus a non-empty password. A successful reply, meaning non-null data and
 * ret 0, does several things: it stores the user ID, token and login flag in the DataManager
 * singleton, saves the reply data to the local database, and chains a second request for the
 * user's profile. The progress dialog that Login opens stays up until that profile request
 * answers. The register and forgotten-password buttons only open their own screens, and the back
 * key hands control to Utility.BackToMainInterface.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.database.TonglarDataBase;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.LoginInfo;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

public class Login10 extends Activity
{

    /**
     * View references, filled in by InitCtrls and used by the click handlers and ShowErrorInfo.
     */
    TextView mErrorInfoTextView;
    Button mLoginButton;
    Button mRegisterButton;
    Button mForgetKeyButton;
    EditText mPhoneNumberEditText;
    EditText mKeyCodeEditText;

    /**
     * The title view can only be looked up after setContentView has inflated the layout, so the
     * title is set before the controls are wired.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_center_10_login);
        TextView t = (TextView)findViewById(R.id.title_text);
        t.setText("登录");
        InitCtrls();
    }

    private void InitCtrls()
    {
        mLoginButton = (Button)findViewById(R.id.btn_login);
        mForgetKeyButton = (Button)findViewById(R.id.btn_forget_key);
        mPhoneNumberEditText = (EditText)findViewById(R.id.et_phone_number);
        mKeyCodeEditText = (EditText)findViewById(R.id.et_key_code);
        mRegisterButton = (Button)findViewById(R.id.btn_register_now);
        mErrorInfoTextView = (TextView)findViewById(R.id.tv_error_info);
        // Restricts keystrokes in the password field to the characters of the login_only_can_input
        // string resource; getAcceptedChars reads that resource each time the listener asks for
        // it.
        KeyListener mKeyListener = new DigitsKeyListener() {
            @Override
            protected  char[]getAcceptedChars()
            {
                char[]data = getText(R.string.login_only_can_input).toString().toCharArray();
                return data;
            }
        };

        // Only the password field gets the restricted listener; the phone field keeps whatever
        // input rules the layout gives it.
        mKeyCodeEditText.setKeyListener(mKeyListener);

        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // to the existing flags.
        mRegisterButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mLoginButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                   String strPhoneNumber = mPhoneNumberEditText.getText().toString();
                   String strKeyCode = mKeyCodeEditText.getText().toString();
                   // The length test runs first, so a 10-digit entry fails before the number
                   // pattern is consulted. The phone check also comes before the password check,
                   // so when both fields are wrong only the phone error shows and the phone field
                   // gets focus.
                   if( strPhoneNumber.length()== 11 && Utility.isChinaMobileNO(strPhoneNumber))
                   {
                       if( strKeyCode.isEmpty())
                       {
                           ShowErrorInfo("请输入密码");
                           setEditFocus(mKeyCodeEditText);
                       }
                       else
                       {
                           Login(strPhoneNumber, strKeyCode);
                       }
                   }
                   else
                   {
                       ShowErrorInfo("请输入正确的手机号码");
                       setEditFocus(mPhoneNumberEditText);
                   }
            }

        });
        mRegisterButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(Login10.this, Register10.class);
                startActivity(intent);
            }

        });
        mForgetKeyButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(Login10.this, ForgetKey10.class);
                startActivity(intent);

            }

        });

    }

    /**
     * Opens the progress dialog and queues the login POST. The dialog is closed by either failure
     * branch, by the error listener, or, on success, by getUserInfo's callbacks.
     */
    private void Login(String phoneNum, String password)
    {
        GlobalProcessDialog.ShowProcessDialogNoThread(this,"数据加载中……………");
        Response.Listener<LoginInfo> listener = new Response.Listener<LoginInfo>()
        {
            public void onResponse(LoginInfo loginobj)
            {

                // Data is checked for null before ret, so the success branch can dereference
                // getData. A reply with ret 0 but no data still only shows the server message.
                if(loginobj.getData() == null)
                {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(Login10.this, loginobj.getMessage());
                }
                else if( loginobj.getRet() != 0 )
                {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(Login10.this, loginobj.getMessage());

                }else
                {
                    // The ID and token are stored in DataManager and the database before the
                    // profile request is queued; getUserInfo receives the same values as
                    // arguments.
                    String userID = loginobj.getData().getId();
                    String token = loginobj.getData().getToken();
                    DataManager.getInstance().setUserID(userID);
                    DataManager.getInstance().setToken(token);
                    DataManager.getInstance().setLoginFlag(true);
                    TonglarDataBase.getInstance().SaveUserInfo(loginobj.getData());
                    getUserInfo(userID, token);

                    // These calls run right after the profile request is queued, not after it
                    // returns, because addToRequestQueue only enqueues the request.
                    NetOperation.excutetask("T0001");
                    NetOperation.setIsBind(false);
                    NetOperation.bindpushdevice();
                    }
            }
        };

        // Transport or parse failures go to the inline error text instead of a toast, and the
        // screen stays open.
        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            public void onErrorResponse(VolleyError volleyError)
            {
                GlobalProcessDialog.StopProcessDialog();
                ShowErrorInfo(VolleyErrorHelper.getMessage(volleyError));
            }
        };

        GsonRequest<LoginInfo> logGsonRequest = new GsonRequest<LoginInfo>(Request.Method.POST, ProtocolManager.getUrl(0),LoginInfo.class,
                listener, errorListener)
        {
            // getParams supplies the form body Volley sends with the POST; ProtocolManager builds
            // the map from the phone number and password.
            protected Map<String, String> getParams() throws AuthFailureError
                {
                    return ProtocolManager.userLoginParams(phoneNum, password);
                }
        };

        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);

    }

    /**
     * Second step of a successful login. Both callbacks close the dialog that Login opened.
     */
    void getUserInfo(String userID, String token)
    {
        Response.Listener<UserInfo> listener = new Response.Listener<UserInfo>()
        {
            public void onResponse(UserInfo userInfo)
            {
                GlobalProcessDialog.StopProcessDialog();
                // Without the user's data the screen stays open for another try.
                if (userInfo.getData() != null)
                {
                    DataManager.getInstance().setUserInfo(userInfo.getData());
                    Login10.this.finish();

                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            public void onErrorResponse(VolleyError volleyError)
            {
                GlobalProcessDialog.StopProcessDialog();
                // Login has already stored the session by this point, so the screen closes even
                // when the profile cannot be fetched.
                Login10.this.finish();
            }
        };

        GsonRequest<UserInfo> logGsonRequest = new GsonRequest<UserInfo>(Request.Method.POST, ProtocolManager.getUrl(17),UserInfo.class,
                listener, errorListener)
        {
            protected Map<String, String> getParams() throws AuthFailureError
            {
                return ProtocolManager.getuserParams(token, userID);
            }
        };

        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
    }

    /**
     * The error view is never hidden again in this class, so it keeps showing the last message
     * until the next call overwrites it.
     */
    void ShowErrorInfo( String message)
    {
        mErrorInfoTextView.setVisibility(View.VISIBLE);
        mErrorInfoTextView.setText(message);
    }

    /**
     * Focusability is set in both modes before requestFocus, because requestFocus has no effect on
     * a view that is not focusable.
     */
    private void setEditFocus( EditText editText)
    {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Skipping super for the back key bypasses the activity's default back handling, so
        // BackToMainInterface decides where the user goes.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Utility.BackToMainInterface(this);
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
