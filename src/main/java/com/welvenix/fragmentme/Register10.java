/*
 * Registration screen. The get-code button checks the phone number, locks itself for 60 seconds
 * through TimeCount and asks MobSMS to send a code. Register validates the number, the code
 * request, the password length and the repeat, stores the entries in DataManager and submits the
 * code to SMSSDK. A one-shot event handler then calls createuser only if SMSSDK verifies the code.
 * On success createuser closes the screen; server or network errors are shown as toasts.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.fragmenthomepage.WebviewActivity;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.LoginInfo;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.thirdlib.MobSMS;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

public class Register10 extends Activity {
    EditText mPhoneNumberEditText;
    EditText mVerifyCodeEditText;
    EditText mKeyCodeEditText;
    EditText mKeyCodeAgainEditText;
    TextView mErrorInfoTextView;
    Button mGetVerifyCodeButton;
    Button mRegiterButton;
    /**
     * Set only when a code is requested for a valid number. Register tests only that it is
     * non-empty, so registering is refused until the get-code button was used.
     */
    String mVerifyCodeString;
    TextView mProtocolTextView;
    EditText mUserNameEditText;
    String mStrUserNameInput;
    EditText mInviteCodeEditText;
    KeyListener mKeyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        setContentView(R.layout.activity_center_10_register);

        TextView centerTitleTextView = (TextView) findViewById(R.id.title_text);
        String strTitle = "用户注册";
        centerTitleTextView.setText(strTitle);
        InitCtrls();
    }

    private void InitCtrls() {
        mGetVerifyCodeButton = (Button) findViewById(R.id.btn_get_verify_code);
        mRegiterButton = (Button) findViewById(R.id.btn_register);
        mPhoneNumberEditText = (EditText) findViewById(R.id.et_phone_number);
        mVerifyCodeEditText = (EditText) findViewById(R.id.et_verification_code);
        mKeyCodeEditText = (EditText) findViewById(R.id.et_key_code);
        mKeyCodeAgainEditText = (EditText) findViewById(R.id.et_key_code_again);
        mUserNameEditText = (EditText) findViewById(R.id.et_user_name);
        mInviteCodeEditText = (EditText) findViewById(R.id.et_invite_code);
        mErrorInfoTextView = (TextView) findViewById(R.id.tv_error_info);

        // The invite code accepts the same character set as the other fields, but its listener
        // reports a password variation as its input type.
        mInviteCodeEditText.setKeyListener(new DigitsKeyListener()
        {
            @Override
            public int getInputType()
            {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars()
            {
                // The accepted characters are read from a string resource on each call, so editing
                // that resource changes what may be typed.
                char[] data = getText(R.string.login_only_can_input).toString().toCharArray();
                return data;
            }
        });

        // A single listener is shared by three fields; it holds no per-field state.
        mKeyListener = new DigitsKeyListener()
        {
            @Override
            protected char[] getAcceptedChars()
            {
                char[] data = getText(R.string.login_only_can_input).toString().toCharArray();
                return data;
            }
        };

        mUserNameEditText.setKeyListener(mKeyListener);
        mKeyCodeEditText.setKeyListener(mKeyListener);
        mKeyCodeAgainEditText.setKeyListener(mKeyListener);

        mRegiterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhoneNumber = mPhoneNumberEditText.getText().toString();
                String strVerifyCode = mVerifyCodeEditText.getText().toString();
                String strKeyCode = mKeyCodeEditText.getText().toString();
                String strKeyCodeAgain = mKeyCodeAgainEditText.getText().toString();
                String strUserName = mUserNameEditText.getText().toString();
                // Hidden first so that only the error from this attempt is shown.
                mErrorInfoTextView.setVisibility(View.INVISIBLE);
                // The number must have 11 characters and pass Utility.isChinaMobileNO. The checks
                // then run in order, and the first that fails shows its message and takes focus.
                if (strPhoneNumber.length() == 11 && Utility.isChinaMobileNO(strPhoneNumber)) {
                    if (mVerifyCodeString == null || mVerifyCodeString.isEmpty()) {
                        ShowErrorInfo("请输入正确的验证码");
                        setEditFocus(mVerifyCodeEditText);
                    } else if (strKeyCode.length() < 6) {
                        ShowErrorInfo("密码长度小于6位");
                        setEditFocus(mKeyCodeEditText);
                    } else if (!strKeyCode.equals(strKeyCodeAgain)) {
                        ShowErrorInfo("两次输入密码不一致");
                        setEditFocus(mKeyCodeAgainEditText);
                    } else {
                        // Saved before the code is verified, so these values are stored even if
                        // verification later fails.
                        DataManager.getInstance().setPhoneNum(mPhoneNumberEditText.getText().toString());
                        DataManager.getInstance().setPassword(mKeyCodeEditText.getText().toString());
                        DataManager.getInstance().setNickName(strUserName);
                        // Each submit replaces a handler still waiting, and all handlers are
                        // removed after the answer, so repeated taps create the user once.
                        SMSSDK.unregisterAllEventHandler();
                        SMSSDK.registerEventHandler(new EventHandler() {
                            public void afterEvent(int event, int result, Object data) {
                                // Only the answer to the submitted code counts, not a code sent again.
                                if (event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                                    return;
                                }
                                if (result == SMSSDK.RESULT_COMPLETE) {
                                    // Runs from the SDK callback and reads the phone and password
                                    // fields at that moment, not as they were when Register was
                                    // tapped.
                                    createuser(mPhoneNumberEditText.getText().toString(), mKeyCodeEditText.getText().toString());
                                } else {
                                    //通知验证码校验失败
                                    MobSMS.showVerifyFailure(data);
                                }
                                SMSSDK.unregisterAllEventHandler();
                            }
                        });
                        // "86" is the country code passed with the number; the result arrives in
                        // the handler registered above.
                        SMSSDK.submitVerificationCode("86", strPhoneNumber, strVerifyCode);
                    }
                } else {
                    ShowErrorInfo("请输入正确的手机号码");
                    setEditFocus(mPhoneNumberEditText);
                }
            }
        });
        // A 60-second countdown with one tick per second.
        mTimer = new TimeCount(60*1000,1000);
        mGetVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhoneNumber = mPhoneNumberEditText.getText().toString();
                if (strPhoneNumber.length() == 11 && Utility.isChinaMobileNO(strPhoneNumber)) {
                    // Started before sending, so the button stays locked for the next minute
                    // whatever the send result.
                    mTimer.start();
                    int iRandNum = Utility.GetRandomNum();
                    // The random number only marks that a code was requested; the real code is
                    // checked by SMSSDK.
                    mVerifyCodeString = "" + iRandNum;
                    MobSMS.sendCode("86", strPhoneNumber);
                } else {
                    ShowToast("请输入正确的手机号码");
                    setEditFocus(mPhoneNumberEditText);
                }
            }
        });

        LinearLayout protocolLinearLayout = (LinearLayout) findViewById(R.id.lin_protocol);
        protocolLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Register10.this, WebviewActivity.class);
                intent.putExtra("Title_Text", "用户协议");
                intent.putExtra("url", "http://www.rental.example/html/agreement.html");
                startActivity(intent);
            }
        });
    }

    /**
     * 居中提示
     * @param message 提示内容
     */
    void ShowToastCenter(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    void ShowToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows the message in the error line on the form instead of a toast.
     */
    void ShowErrorInfo(String message) {
        mErrorInfoTextView.setVisibility(View.VISIBLE);
        mErrorInfoTextView.setText(message);
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise go on ticking for a closed screen.
        mTimer.cancel();
        super.onDestroy();
    }

    TimeCount mTimer;
    /**
     * Drives the get-code button: each tick keeps it selected and unclickable with the seconds
     * left, and onFinish restores its text and clickability.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture,long countDownInterval)
        {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish() {
            mGetVerifyCodeButton.setText("获取验证码");
            mGetVerifyCodeButton.setSelected(false);
            mGetVerifyCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetVerifyCodeButton.setSelected(true);
            mGetVerifyCodeButton.setClickable(false);
            // Integer division drops the fraction; 45,300 ms left shows 45 seconds.
            mGetVerifyCodeButton.setText("重新获取" + millisUntilFinished / 1000 + "秒");
        }
    }

    private void setEditFocus(EditText editText) {
        // Making the field focusable in touch mode as well is what lets requestFocus succeed while
        // the user is touching the screen.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Posts the phone number and password to create the account. Both listeners stop the global
     * progress dialog. A non-zero ret shows the server's message and keeps the screen open; ret 0
     * shows success and finishes the activity.
     */
    public void createuser(final String phoneNum, final String password)
    {
        Response.Listener<LoginInfo> listener = new Response.Listener<LoginInfo>() {

            @Override
            public void onResponse(LoginInfo response) {
                GlobalProcessDialog.StopProcessDialog();
                if (response.getRet() != 0) {
                    Utility.ShowToast(Register10.this, response.getMessage());
                    return;
                }else {
                    Utility.ShowToast(Register10.this, "注册成功!");
                    finish();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<LoginInfo> request = new GsonRequest<LoginInfo>(Request.Method.POST,
                ProtocolManager.getUrl(14),
                LoginInfo.class,
                listener,
                errorListener ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.createuserParams(phoneNum, password);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }
}
