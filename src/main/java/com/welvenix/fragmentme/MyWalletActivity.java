/*
 * Shows the wallet balance and the bound Alipay account. It fetches the user's info, caches it in
 * DataManager and then fills the screen from that cache. The balance label and the account label
 * both read the cached user object, so initCtrls runs only after setUserInfo. Binding an account
 * opens another screen for a result, and onActivityResult updates the account label from the
 * returned extra without fetching again. The withdraw and detail labels open their own screens.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.pub.PublicDefine;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

public class MyWalletActivity extends Activity
{
	/**
	 * Label shown, and also clickable to start binding, whenever no account is bound.
	 */
	private final String text_bind = "立即绑定支付宝账号";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alipay_my_wallet);

		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("我的钱包");

		getuserinfo();
	}

	@Override
	protected void onResume()
	{
		// Refetches only once user info is already cached, for example after an earlier successful
		// response.
		if(null != DataManager.getInstance().getUserInfo())
			getuserinfo();

		super.onResume();
	}


	private void initCtrls()
	{
		// Content stays at its layout visibility until user info has loaded.
		LinearLayout lin_content= (LinearLayout) findViewById(R.id.lin_content);
		lin_content.setVisibility(View.VISIBLE);

		String srtRmb = DataManager.getInstance().getUserInfo().getUser().getWallet();
		// parseDouble throws on a null or non-numeric wallet string, so the server must send a
		// number such as "12.5".
		double  rmb = Double.parseDouble(srtRmb);
		((TextView) findViewById(R.id.my_wallet_balance)).setText(Utility.doubleTo2pointNum(rmb));

		String alipay_account = DataManager.getInstance().getUserInfo().getUser().getAli_wallet();
		// The value "0" is treated the same as null, meaning no account is bound; the cash label
		// is hidden in that case.
		if(null != alipay_account && !alipay_account.equals("0"))
		{
			((TextView) findViewById(R.id.bind_alipay)).setText(getSecretAlipay(alipay_account));
			((TextView) findViewById(R.id.text_cash)).setVisibility(View.VISIBLE);
		}
		else
		{
			((TextView) findViewById(R.id.bind_alipay)).setText(text_bind);
			((TextView) findViewById(R.id.text_cash)).setVisibility(View.GONE);
		}

		((TextView) findViewById(R.id.get_money)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MyWalletActivity.this, AplyCashActivity.class));
			}
		});

		((TextView) findViewById(R.id.money_detail)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MyWalletActivity.this, IncomeDetailListActivity.class));
			}
		});

		((TextView) findViewById(R.id.bind_alipay)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Request code 0; onActivityResult does not check request or result codes, only
				// whether data came back.
				startActivityForResult(new Intent(MyWalletActivity.this, BindAccountActivity.class),0);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// With no returned Intent the labels are left as they were. An Intent without the account
		// extra resets them to the unbound state.
		if(null != data)
		{
			String alipay_account = data.getStringExtra(PublicDefine.ALIPAY_ACCOUNT_TAG);
			 if(null != alipay_account )
			{
				((TextView) findViewById(R.id.bind_alipay)).setText(getSecretAlipay(alipay_account));
				((TextView) findViewById(R.id.text_cash)).setVisibility(View.VISIBLE);

			}
			else
			{
				((TextView) findViewById(R.id.bind_alipay)).setText(text_bind);
				((TextView) findViewById(R.id.text_cash)).setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * Colours str1 with grey2 and str2 with tone_color; for "Balance: " plus "10.00", the spans
	 * cover 0 to 9 and 9 to 14.
	 */
	void ShowColorfulText(String str1, String str2, TextView textView)
	{
		String str = str1 + str2;
		SpannableStringBuilder msp =  new SpannableStringBuilder(str);
		ForegroundColorSpan fcs_grey = new ForegroundColorSpan(getResources().getColor(R.color.grey2));
		msp.setSpan(fcs_grey, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan fcs_red= new ForegroundColorSpan(getResources().getColor(R.color.tone_color));
		msp.setSpan(fcs_red, str1.length(), str1.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(msp);
	}

	// Masks the middle of the account, keeping the first and last three characters.
	String getSecretAlipay(String strAlipayString)
	{
		// For "abcdefghijk" this gives "abc****ijk". Strings shorter than 7 characters are shown
		// unmasked, because the two kept ends would overlap.
		if(strAlipayString.length()>= 7)
			return strAlipayString.substring(0,3)+"****"+strAlipayString.substring(strAlipayString.length()- 3, strAlipayString.length());
		else
			return strAlipayString;
	}


	public void  getuserinfo()
	{
		GlobalProcessDialog.ShowProcessDialogNoThread(MyWalletActivity.this, "数据加载中………");

		//获取回调
		Response.Listener<UserInfo> listener = new Response.Listener<UserInfo>()
		{
			@Override
			public void onResponse(UserInfo response)
			{
				GlobalProcessDialog.StopProcessDialog();
				// A non-zero ret, or a message containing the 登录异常 text, counts as failure. The
				// message is then toasted and the cached info is left unchanged.
				if(response.getRet() != 0 || response.getMessage().contains("登录异常"))
					Utility.ShowToast(response.getMessage());
				else
				{
					// The info is cached before initCtrls runs, because initCtrls reads the
					// balance and account back from DataManager.
					DataManager.getInstance().setUserInfo(response.getData());
					initCtrls();
				}
			}
		};
		//错误回调
		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				GlobalProcessDialog.StopProcessDialog();
				Utility.ShowToast(MyWalletActivity.this, VolleyErrorHelper.getMessage(error));
			}
		};
		GsonRequest<UserInfo> logGsonRequest = new GsonRequest<UserInfo>(Request.Method.POST,
																		 ProtocolManager.getUrl(17), UserInfo.class, listener, errorListener)
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				String token = DataManager.getInstance().getToken();
				String userId = DataManager.getInstance().getUserID();
				return ProtocolManager.getuserParams(token, userId);
			}
		};

		ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
	}


}
