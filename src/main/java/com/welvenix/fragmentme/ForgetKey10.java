/*
 * Lets a user reset a forgotten password by proving control of a phone number. The user enters an
 * 11-digit number and asks MobSMS to send a code; a 60-second TimeCount locks the request button
 * in the meantime. The user then submits the code with the new password typed twice. After local
 * checks pass, an SMSSDK event handler is registered and the code is submitted. Only when SMSSDK
 * reports the code as complete does ForgetKey post the phone and password with Volley. On a ret of
 * 0 the user is sent back to the main interface and then to Login10.
 */
package com.welvenix.fragmentme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.thirdlib.MobSMS;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

public class ForgetKey10 extends Activity {
    EditText mPhoneNumberEditText;
    EditText mVerifyCodeEditText;
    EditText mKeyCodeEditText;
    EditText mKeyCodeAgainEditText;

    Button mGetVerifyCodeButton;
    Button mSubmitButton;
    /**
     * Created once in InitCtrls, started by the code-request button and cancelled in onDestroy, so
     * the countdown never outlives the screen.
     */
    TimeCount mTimer;
    String mVerifyCodeString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws when
        // the feature is requested after content is added.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_center_10_forgetkey);

        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText("忘记密码");

        // Must run after setContentView, because every findViewById in InitCtrls needs the
        // inflated layout.
        InitCtrls();
    }

    private void InitCtrls() {
        mGetVerifyCodeButton = (Button) findViewById(R.id.btn_get_verify_code);
        mSubmitButton = (Button) findViewById(R.id.btn_submit);

        mPhoneNumberEditText = (EditText) findViewById(R.id.et_phone_number);
        mVerifyCodeEditText = (EditText) findViewById(R.id.et_verification_code);
        mKeyCodeEditText = (EditText) findViewById(R.id.et_key_code);
        mKeyCodeAgainEditText = (EditText) findViewById(R.id.et_key_code_again);

        // Only the characters in the login_only_can_input string resource are accepted in the
        // password fields, so the allowed set is changed in resources, not in code; other keys are
        // dropped.
        KeyListener mKeyListener = new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] data = getText(R.string.login_only_can_input).toString().toCharArray();
                return data;
            }
        };
        // One listener instance serves both password fields; it holds no per-field state, so
        // sharing it is fine.
        mKeyCodeEditText.setKeyListener(mKeyListener);
        mKeyCodeAgainEditText.setKeyListener(mKeyListener);

        // The countdown runs 60000 ms in total and ticks every 1000 ms, so the request button
        // stays locked for about a minute after each send.
        mTimer = new TimeCount(60000, 1000);

        mGetVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPhoneNumber = mPhoneNumberEditText.getText().toString();
                // The length check runs first and isChinaMobileNO only sees 11-character input;
                // failing either test shows a toast, focuses the phone field and sends nothing.
                if (strPhoneNumber.length() != 11 || !Utility.isChinaMobileNO(strPhoneNumber)) {
                    ShowToast("请输入正确的手机号码");
                    setEditFocus(mPhoneNumberEditText);
                } else {
                    // Starting the timer fires onTick almost at once, which disables the button
                    // before sendCode is called, so a quick double tap cannot send twice.
                    mTimer.start();
                    int iRandNum = Utility.GetRandomNum();
                    mVerifyCodeString = "" + iRandNum;
                    MobSMS.sendCode("86", strPhoneNumber);
                }
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String strPhoneNumber = mPhoneNumberEditText.getText().toString();
                String strVerifyCode = mVerifyCodeEditText.getText().toString();
                final String strKeyCode = mKeyCodeEditText.getText().toString();
                String strKeyCodeAgain = mKeyCodeAgainEditText.getText().toString();

                // The phone is checked again because the field may have been edited after the code
                // was requested.
                if (strPhoneNumber.length() != 11 || !Utility.isChinaMobileNO(strPhoneNumber)) {
                    ShowToast("请输入正确的手机号码");
                    setEditFocus(mPhoneNumberEditText);
                    return;
                }
                // Only a minimum of 6 characters is enforced here; which characters are allowed is
                // already limited by the key listener above. The verification code is passed on as
                // typed, and SMSSDK decides whether it matches.
                if (strKeyCode.length() < 6) {
                    ShowToast("密码长度小于6位");
                    setEditFocus(mKeyCodeEditText);
                    return;
                }
                if (!strKeyCode.equals(strKeyCodeAgain)) {
                    ShowToast("两次输入密码不一致");
                    setEditFocus(mKeyCodeAgainEditText);
                    return;
                }
                // The password is reset only after SMSSDK accepts the code sent to this phone.
                SMSSDK.unregisterAllEventHandler();
                // The unregister just before this clears any handler left by an earlier tap.
                // Otherwise several handlers could react to the same verification event and reset
                // the password more than once.
                SMSSDK.registerEventHandler(new EventHandler() {
                    public void afterEvent(int event, int result, Object data) {
                        if (event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            return;
                        }
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            // strPhoneNumber and strKeyCode were captured as finals when the
                            // button was tapped, so edits made while verification is pending do
                            // not change what is sent.
                            ForgetKey(strPhoneNumber, strKeyCode);
                        } else {
                            MobSMS.showVerifyFailure(data);
                        }
                        // The handler unregisters after the submit event whether it succeeded or
                        // failed. Events of other types return early and leave the handler in
                        // place.
                        SMSSDK.unregisterAllEventHandler();
                    }
                });
                // The result comes back asynchronously through the handler registered above,
                // tagged with EVENT_SUBMIT_VERIFICATION_CODE.
                SMSSDK.submitVerificationCode("86", strPhoneNumber, strVerifyCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise go on ticking for a closed screen.
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * Volley calls getParams while it builds the POST body, so the form fields come from
     * ProtocolManager.forgetpasswordParams at send time, and the URL is
     * ProtocolManager.getUrl(35). Only a ret of 0 triggers the success path.
     */
    private void ForgetKey(final String phonenum, final String password) {
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                GlobalProcessDialog.StopProcessDialog();
                if (response.getRet() == 0) {
                    Utility.ShowToast(ForgetKey10.this, "重置密码成功!");
                    // The main interface is restored first, and then Login10 is started on top of
                    // it, so the user lands on login to sign in with the new password.
                    Utility.BackToMainInterface(ForgetKey10.this);
                    startActivity(new Intent(ForgetKey10.this, Login10.class));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ForgetKey10.this, VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> logGsonRequest =
                new GsonRequest<ResponseData>(Request.Method.POST, ProtocolManager.getUrl(35),
                        ResponseData.class, listener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return ProtocolManager.forgetpasswordParams(phonenum, password);
                    }
                };

        // Queued on the app-wide request queue; the listeners above receive the result.
        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
    }


    /**
     * Inner, non-static class, so it can change mGetVerifyCodeButton directly. The button is
     * clickable only when no countdown is running.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label, clears the selected state and re-enables clicks, so a new code
            // can be requested.
            mGetVerifyCodeButton.setText("获取验证码");
            mGetVerifyCodeButton.setSelected(false);
            mGetVerifyCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick re-applies the selected and non-clickable state. The label uses integer
            // seconds: for example, 45300 ms left gives 45300 / 1000 = 45.
            mGetVerifyCodeButton.setSelected(true);
            mGetVerifyCodeButton.setClickable(false);
            mGetVerifyCodeButton.setText("重新获取" + millisUntilFinished / 1000 + "秒");
        }
    }

    void ShowToastCenter(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    void ShowToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * requestFocus has no effect on a view that cannot take focus, so both focusable flags are set
     * first.
     */
    private void setEditFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ShowToast("提交成功");
                    break;
            }
        }
    };
}
