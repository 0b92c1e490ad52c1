/*
 * Scans QR codes with the camera and turns a valid code into an order request. onStart starts the
 * camera and detection, and onStop and onDestroy release them. Each decoded result arrives in
 * onScanQRCodeSuccess, which filters it and parses it into mOrderScanInfo. It then calls buyersign
 * when a seller id is present and buyerreturn when a buyer id is present. Both requests post the
 * parsed fields: success closes the screen, while a server refusal or network error restarts
 * detection so another code can be scanned.
 */
package com.welvenix.fragmenthomepage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.OrderScanInfo;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

public class ScanActivity extends Activity implements QRCodeView.Delegate {
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private QRCodeView mQRCodeView;

    //交易码
    OrderScanInfo mOrderScanInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode_scan);

        ButterKnife.bind(this);
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("扫描交易码");
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible: camera first, then the scan frame, then
        // detection; onStop stops the camera again.
        mQRCodeView.startCamera();

        mQRCodeView.showScanRect();

        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration signals that a result was delivered, even when it is later rejected.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();

        // Restarts detection so an empty or rejected code can be scanned again without leaving the
        // screen. A code that is sent stops it until the server refuses the code.
        mQRCodeView.startSpot();
        if (TextUtils.isEmpty(result)){
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            return;
        }

        // A quick, case-sensitive text check before parsing: anything without the substring
        // "Orderid" is rejected without calling the JSON parser.
        if (!result.contains("Orderid")){
            Toast.makeText(this, "无效的交易码或扫描错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Text that contains "Orderid" but does not parse as OrderScanInfo lands in the catch and
        // gets the same rejection message.
        try {
            mOrderScanInfo = JSON.parseObject(result, OrderScanInfo.class);
        } catch (JSONException e) {
            Toast.makeText(this, "无效的交易码或扫描错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Detection stops only when the parsed code has an order id; a code without one is dropped
        // silently, and detection keeps running from the restart above.
        if (mOrderScanInfo != null && mOrderScanInfo.getOrderid() != null){
            mQRCodeView.stopSpot();
            // The two id checks are independent, so a code holding both a seller id and a buyer id
            // sends both requests.
            if (mOrderScanInfo.getSeller_userid() != null  && ! "".equals(mOrderScanInfo.getSeller_userid())){
                buyersign();
            }


            if (mOrderScanInfo.getBuyer_userid() != null  && ! "".equals(mOrderScanInfo.getBuyer_userid())){
                buyerreturn();
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    public void buyersign(){
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中………");

        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                GlobalProcessDialog.StopProcessDialog();
                // A nonzero ret means the server refused the code: detection restarts and the
                // server's message is shown, leaving the screen open for another scan.
                if(responseData.getRet() != 0){
                    mQRCodeView.startSpot();
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), responseData.getMessage());
                }else {
                    Utility.ShowToast(ScanActivity.this,"买家签收完成");
                    // Success closes the screen, so detection is not restarted.
                    ScanActivity.this.finish();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                GlobalProcessDialog.StopProcessDialog();
                // A failed request also restarts detection so the same or another code can be
                // scanned again.
                mQRCodeView.startSpot();
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(volleyError));
            }
        };

        GsonRequest<ResponseData> registerPesonalInfoRequest = new GsonRequest<ResponseData>(Request.Method.POST, ProtocolManager.getUrl(208), ResponseData.class, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls this when it builds the POST body, so it uses mOrderScanInfo as it
                // is at that moment, not when the request was queued.
                return ProtocolManager.orderScanParams(mOrderScanInfo);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(registerPesonalInfoRequest);
    }

    public void buyerreturn(){
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中………");

        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                GlobalProcessDialog.StopProcessDialog();
                // Same outcome handling as buyersign: a refusal restarts detection and shows the
                // message, and success closes the screen.
                if(responseData.getRet() != 0){
                    mQRCodeView.startSpot();
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), responseData.getMessage());
                }else {
                    Utility.ShowToast(ScanActivity.this,"买家归还完成");
                    ScanActivity.this.finish();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                GlobalProcessDialog.StopProcessDialog();
                mQRCodeView.startSpot();
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(volleyError));
            }
        };

        GsonRequest<ResponseData> registerPesonalInfoRequest = new GsonRequest<ResponseData>(Request.Method.POST, ProtocolManager.getUrl(209), ResponseData.class, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // If building the parameters throws, the trace is printed and null is returned;
                // Volley then sends the POST with no form body.
                Map<String, String> params = null;
                try {
                    params = ProtocolManager.orderScanParams(mOrderScanInfo);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(registerPesonalInfoRequest);
    }
}
