/*
 * Shows the selected order's id and a pay button, and lets the user choose Alipay or WeChat Pay
 * with two checkboxes. Everything is read from DataManager.getSelectedOrder(), so an order must
 * already be selected when this activity starts. Alipay opens PayDemoActivity. WeChat posts the
 * order id, app id, an address string and the WeChat fee to the server, then packs the returned
 * prepay fields into a PayReq sent through the WeChat SDK.
 */
package com.welvenix.fragmentshoppincart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipayworkspace.PayDemoActivity;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.WeiXinRequest;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayModeChooseActivity extends Activity {
	/**
	 * The same id is sent to the server in the request, set as PayReq.appId, and used to create
	 * and register the WeChat API object.
	 */
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	CheckBox mAlipayCheckBox, mWeixinPayCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText("支付方式");
		initCtrls();
	}

	private void initCtrls() {
		TextView orderTextView = (TextView) findViewById(R.id.order_id);
		orderTextView.setText(DataManager.getInstance().getSelectedOrder()
				.getOrderid());

		TextView payButon = (TextView) findViewById(R.id.pay);
		// The label always shows the Alipay amount, even when WeChat is chosen; the WeChat request
		// sends getPayFee_weico instead.
		payButon.setText("立即支付"
				+ DataManager.getInstance().getSelectedOrder().getPayFee_ali()
				+ "元"); // 按支付宝金额显示
		// choose alipay currently
		payButon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The checkboxes are read at click time. If neither is checked, which depends on
				// the layout's starting state, nothing happens.
				if (mAlipayCheckBox.isChecked()) {
					Intent intent = new Intent(PayModeChooseActivity.this,
							PayDemoActivity.class);
					PayModeChooseActivity.this.startActivity(intent);
				} else if (mWeixinPayCheckBox.isChecked()) {
					WeiXin_Pay();
				}
			}
		});

		// The pay button's listener above reads these fields only when clicked, which is after
		// these assignments.
		mAlipayCheckBox = (CheckBox) findViewById(R.id.checkbox_alipay);
		mWeixinPayCheckBox = (CheckBox) findViewById(R.id.checkbox_weixin_pay);
		mAlipayCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each box forces itself on and the other off, so the pair acts like radio
				// buttons, and tapping the checked box cannot uncheck it.
				mWeixinPayCheckBox.setChecked(false);
				mAlipayCheckBox.setChecked(true);
			}
		});

		mWeixinPayCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mAlipayCheckBox.setChecked(false);
				mWeixinPayCheckBox.setChecked(true);
			}
		});
	}

	/*
	 * WeiXin pay API: func name: WeiXin_Pay.
	 */
	private void WeiXin_Pay() {
		// create weixinPay order
		GlobalProcessDialog.ShowProcessDialogNoThread(
				PayModeChooseActivity.this, "发起支付中，请稍等…………");
		// 获取预支付信息后调起微信支付
		Response.Listener<WeiXinRequest> listener = new Response.Listener<WeiXinRequest>() {
			@Override
			public void onResponse(final WeiXinRequest response) {
				// The dialog is stopped either way. With null data nothing is sent and no message
				// is shown.
				GlobalProcessDialog.StopProcessDialog();
				if (response.getData() != null) {
					PayReq req = new PayReq();
					req.appId = WEIXIN_APP_ID;
					req.partnerId = response.getData().getPartnerid();
					req.prepayId = response.getData().getPrepayid();
					req.nonceStr = response.getData().getNoncestr();
					req.timeStamp = response.getData().getTimestamp();
					// The package value is the fixed string WeChat app payment expects; every
					// other field comes from the server's prepay response.
					req.packageValue = "Sign=WXPay";
					req.sign = response.getData().getSign();
					IWXAPI wxapi = WXAPIFactory.createWXAPI(
							PayModeChooseActivity.this,
							WEIXIN_APP_ID);
					// The app id is registered before sendReq, so the WeChat client can accept the
					// request from this app.
					wxapi.registerApp(WEIXIN_APP_ID);
					wxapi.sendReq(req);
				}
			}
		};
		// 失败: 产生异常
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				GlobalProcessDialog.StopProcessDialog();
				Utility.ShowToast(
						ApplicationController.getInstance().getContext(),
						VolleyErrorHelper.getMessage(error));
			}
		};

		// 生成请求
		GsonRequest<WeiXinRequest> logGsonRequest = new GsonRequest<WeiXinRequest>(
				com.android.volley.Request.Method.POST, ProtocolManager.getUrl(29), WeiXinRequest.class,
				listener, errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// getParams runs when Volley builds the body, so the order id and fee are taken
				// from whatever order is selected at send time.
				String strorder = DataManager.getInstance().getSelectedOrder()
						.getOrderid();
				return ProtocolManager.weixinPayParams(
						WEIXIN_APP_ID, strorder,
						"203.0.113.10", DataManager.getInstance()
								.getSelectedOrder().getPayFee_weico());
			}
		};
		// 加入到请求队列
		ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
	}
}
