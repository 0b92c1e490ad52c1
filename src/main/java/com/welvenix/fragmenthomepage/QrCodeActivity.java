/*
 * Builds a QR code from the selected order id and this user's trade token, and shows it. onCreate
 * reads the role extra and shows the loading dialog. getTokenInfo then posts the stored session
 * token and user id. On success it fills mOrderScanInfo with the order id plus this user's id and
 * returned token in the buyer or seller fields, serializes it to JSON and hands it to
 * createChineseQRCode. That method encodes the JSON off the main thread and shows the bitmap, or
 * closes the screen if encoding fails.
 */
package com.welvenix.fragmenthomepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.OrderScanInfo;
import com.welvenix.zuke.datatype.TokenInfo;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class QrCodeActivity extends Activity {
    @BindView(R.id.image_qrcode)
    ImageView mImageView;
    @BindView(R.id.lin_qrcode)
    LinearLayout mLinearLayout;
    @BindView(R.id.tv_description)
    TextView mDescription;
    /**
     * JSON text that goes into the QR code; it stays empty until the token request's success
     * listener fills it.
     */
    String mStringInfo = "";
    /**
     * Only the order id and the fields for the current role are set here; the other party's fields
     * are left unset.
     */
    OrderScanInfo mOrderScanInfo = new OrderScanInfo();
    /**
     * serializeNulls keeps unset fields in the output as keys with null values instead of dropping
     * them.
     */
    private Gson m_gson = new GsonBuilder().serializeNulls().create();
    /**
     * Compared against "buyer" and "seller"; any other value leaves only the order id in the
     * encoded object.
     */
    String mRoleType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode_result);
        ButterKnife.bind(this);
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("交易码");
        Intent intent = getIntent();
        if (intent != null){
            mRoleType = intent.getStringExtra("tag_role_TYPE");
        }

        // The dialog stays up until the token request fails or returns, or the encoding step
        // finishes.
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中………");
        getTokenInfo();
    }


    private void createQRCode() {
        createChineseQRCode();
    }


    private void createChineseQRCode() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs on a background thread; the side length is 150 dp converted to pixels for
                // this screen, and a null bitmap means encoding failed.
                return QRCodeEncoder.syncEncodeQRCode(mStringInfo, BGAQRCodeUtil.dp2px(QrCodeActivity.this, 150));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The layout holding the code becomes visible only once a bitmap exists; on
                // failure the screen closes because there is nothing to show.
                if (bitmap != null) {
                    mImageView.setImageBitmap(bitmap);
                    mLinearLayout.setVisibility(View.VISIBLE);
                    GlobalProcessDialog.StopProcessDialog();
                } else {
                    Toast.makeText(QrCodeActivity.this, "生成中文二维码失败", Toast.LENGTH_SHORT).show();
                    GlobalProcessDialog.StopProcessDialog();
                    QrCodeActivity.this.finish();
                }
            }
        }.execute();
    }
    /**
     * Same encoding with a red foreground colour; it sets only the image, and neither stops the
     * loading dialog nor changes the layout's visibility.
     */
    private void createEnglishQRCode() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return QRCodeEncoder.syncEncodeQRCode(mStringInfo, BGAQRCodeUtil.dp2px(QrCodeActivity.this, 150), Color.parseColor("#ff0000"));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    mImageView.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(QrCodeActivity.this, "生成英文二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private void getTokenInfo(){
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中………");
        Response.Listener<TokenInfo> listener = new Response.Listener<TokenInfo>() {
            @Override
            public void onResponse(TokenInfo response) {
                GlobalProcessDialog.StopProcessDialog();
                // A null payload or a nonzero ret returns after stopping the dialog, so no code is
                // produced and the screen stays open without a message.
                if (response.getData() == null || response.getRet() != 0){
                    return;
                }
                //获取订单信息
                TokenInfo.EntityData tokeninfo = response.getData();
                // Overwrites the user id in the response data with the locally stored one; only
                // the token from the response is used below.
                tokeninfo.setUserid(DataManager.getInstance().getUserID());

                mOrderScanInfo.setOrderid(DataManager.getInstance().getSelectedOrder().getOrderid());
                // Buyer and seller fill separate fields. The scanning screen picks its request
                // from which id is present: a seller id leads to the sign request, a buyer id to
                // the return request.
                if (mRoleType.equals("buyer")){
                    mOrderScanInfo.setBuyer_userid(DataManager.getInstance().getUserID());
                    mOrderScanInfo.setBuyer_trade_token(tokeninfo.getToken());
                    mDescription.setText("扫一扫，结束租赁");
                }else if(mRoleType.equals("seller")){
                    mOrderScanInfo.setSeller_userid(DataManager.getInstance().getUserID());
                    mOrderScanInfo.setSeller_trade_token(tokeninfo.getToken());
                    mDescription.setText("扫一扫，开始租赁");
                }

                // Serialized only after the fields are set, because the background encoding task
                // reads mStringInfo.
                mStringInfo = m_gson.toJson(mOrderScanInfo);
                //生成二维码
                createChineseQRCode();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A request failure shows only the mapped message; the screen stays open with no
                // code.
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(volleyError));
            }
        };

        GsonRequest<TokenInfo> registerPesonalInfoRequest = new GsonRequest<TokenInfo>(Request.Method.POST, ProtocolManager.getUrl(48), TokenInfo.class, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so the session token and user id
                // are read at that moment.
                return ProtocolManager.userVerifyParams(DataManager.getInstance().getToken(), DataManager.getInstance().getUserID());
            }
        };

        ApplicationController.getInstance().addToRequestQueue(registerPesonalInfoRequest);
    }
}
