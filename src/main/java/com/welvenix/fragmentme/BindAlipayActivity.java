/*
 * Screen for entering an Alipay account, requesting an SMS code to it and, once the code is
 * verified, posting the account to the server. The typed account also serves as the phone number:
 * the get-code handler only sends when it is 11 characters and passes the mobile-number check,
 * then runs a 60-second countdown that disables the button. The bind button checks both inputs,
 * shows a progress dialog, registers an SMS event handler and submits the code. A completed
 * verification calls bindAlipay, which posts the account and, on success, stores it in the cached
 * user info, returns RESULT_OK and closes.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.thirdlib.MobSMS;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

/**
 * 文件描述：绑定支付宝界面
 */
public class BindAlipayActivity extends Activity {

    /**
     * Looked up with findViewById in onCreate rather than by ButterKnife, so it is null until
     * onCreate runs.
     */
    EditText mAlipayEditText;
    /**
     * Filled by the ButterKnife.bind call in onCreate, whose binding also routes clicks on this
     * button to btn_get_verify_code().
     */
    @BindView(R.id.btn_get_verify_code) Button btn_get_verify_code;
    @BindView(R.id.et_verification_code) EditText et_verification_code;
    TextView mBindTextView;
    /**
     * Runs 60000 ms with a tick every 1000 ms; it is cancelled in onDestroy.
     */
    TimeCount mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alipay_bind);
        // Must follow setContentView, because the binding searches the window's decor view for the
        // annotated views.
        ButterKnife.bind(this);

        TextView titleTextView = (TextView)findViewById(R.id.title_text);
        titleTextView.setText("绑定支付宝账号");

        mAlipayEditText = (EditText)findViewById(R.id.alipay_account);//输入支付宝账号
        mBindTextView = (TextView)findViewById(R.id.aply_bind);

        mTimer = new TimeCount(60000,1000);

        // Key input is limited to the characters of a string resource, and keys outside that set
        // are rejected.
        final KeyListener mKeyListener = new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] data=getText(R.string.alipay_account_can_input).toString().toCharArray();
                return data;
            }
        };

        mAlipayEditText.setKeyListener(mKeyListener);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s: the bind button turns gray when the field
                // is empty and takes the tone color otherwise.
                if(mAlipayEditText.getText().toString().isEmpty()){
                    mBindTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_corner_gray));
                }else{
                    mBindTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_corner_tone_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mAlipayEditText.addTextChangedListener(watcher);
        // The cached user's wallet value decides whether the field starts prefilled.
        String alipay_account = DataManager.getInstance().getUserInfo().getUser().getAli_wallet();
        if(!alipay_account.equals("0"))//0为未绑定
        {
            mAlipayEditText.setText(alipay_account);
            // The watcher was added before setText, so the prefill also switches the bind button
            // to the tone color; the cursor then moves to the end of the text.
            CharSequence text = mAlipayEditText.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
        mBindTextView.setOnClickListener(new View.OnClickListener() { //验证验证码，验证成功后绑定
            @Override
            public void onClick(View v) {
                // The account text is submitted as the phone number for code verification.
                final String strPhoneNumber = mAlipayEditText.getText().toString();
                String strVerifyCode = et_verification_code.getText().toString();
                if (mAlipayEditText.getText().toString().isEmpty()) {
                    Utility.ShowToast(BindAlipayActivity.this, "请输入支付宝账号");
                    setEditFocus(mAlipayEditText);
                    return;
                }
                if (strVerifyCode.isEmpty()) {
                    Utility.ShowToast("请填写验证码");
                    return;
                }
                // The dialog stays up until the bind request answers or verification fails.
                GlobalProcessDialog.ShowProcessDialogNoThread(BindAlipayActivity.this, "数据加载中…………");
                EventHandler eventHandlerAuth = new EventHandler() {
                    @Override
                    public void afterEvent(int event, int result, Object data) {
                        // Only the answer to the submitted code counts, not a code sent again.
                        if (event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            return;
                        }
                        // A completed check leads straight to the bind request; the failure branch
                        // posts the dialog dismissal through runOnUiThread.
                        if(result == SMSSDK.RESULT_COMPLETE){
                            bindAlipay(mAlipayEditText.getText().toString());
                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    GlobalProcessDialog.StopProcessDialog();
                                }
                            });
                            MobSMS.showVerifyFailure(data);
                        }
                        // Clears every registered handler once the submit answer arrives, so the
                        // next click starts with only a fresh handler.
                        SMSSDK.unregisterAllEventHandler();
                    }
                };
                SMSSDK.registerEventHandler(eventHandlerAuth);
                // Submits with country code 86, the same code used when the code is sent.
                SMSSDK.submitVerificationCode("86",strPhoneNumber,strVerifyCode);
            }
        });
    }

    @OnClick(R.id.btn_get_verify_code) void btn_get_verify_code(){
        String strPhoneNumber = mAlipayEditText.getText().toString();


        // For example, a 10-character entry fails the length test, so a toast appears, focus
        // returns to the field and no timer starts.
        if(strPhoneNumber.length() == 11 && Utility.isChinaMobileNO(strPhoneNumber)){
            // Starting the timer before sending disables the button from the first tick, which
            // blocks repeat taps while the code is requested.
            mTimer.start();
            MobSMS.sendCode("86", strPhoneNumber);
        } else {
            Utility.ShowToast("请输入正确的手机号码");
            setEditFocus(mAlipayEditText);
        }
    }

    /**
     * Focusability is set before requestFocus so the request can take effect in touch mode.
     */
    private void setEditFocus(EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise go on ticking for a closed screen.
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * An inner, non-static class so the callbacks can reach the activity's btn_get_verify_code
     * field.
     */
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_get_verify_code.setText("获取验证码");
            btn_get_verify_code.setSelected(false);
            btn_get_verify_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_get_verify_code.setSelected(true);
            btn_get_verify_code.setClickable(false);
            // Integer division drops the fraction, e.g. 45800 ms left shows "重新获取45秒".
            btn_get_verify_code.setText("重新获取"+millisUntilFinished/1000+"秒");
        }
    }

    public void bindAlipay(final String wallet_name)
    {
        Response.Listener<ResponseData> responseListener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                GlobalProcessDialog.StopProcessDialog();
                // A nonzero ret shows the server's message, leaves the dialog closed and keeps the
                // screen open for another try.
                if(response.getRet() != 0)
                {
                    Utility.ShowToast(response.getMessage());
                }
                else
                {
                    // Updates the cached user so other screens read the new account without
                    // fetching it again.
                    DataManager.getInstance().getUserInfo().getUser().setAli_wallet(wallet_name);
                    setResult(RESULT_OK);
                    finish();
                    Utility.ShowToast("绑定成功");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext() , VolleyErrorHelper.getMessage(error));
            }
        };
        // Posts to the URL for index 56; the parameters are built in getParams when the request is
        // sent.
        GsonRequest<ResponseData> myReq = new GsonRequest<ResponseData>(Request.Method.POST,
                ProtocolManager.getUrl(56),
                ResponseData.class,
                responseListener,
                errorListener) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return ProtocolManager.bindWalletParams(wallet_name);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
    }

}
