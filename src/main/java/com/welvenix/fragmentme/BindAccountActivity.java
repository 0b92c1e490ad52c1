/*
 * Manages the two withdrawal wallets: it shows their bound state, picks one, binds a missing one
 * or unbinds one. Alipay binding goes through BindAlipayActivity, and a RESULT_OK return redraws
 * the screen. WeChat binding starts a ShareSDK login on a worker thread, and the login result
 * comes back as an EventUserinfo on the EventBus main thread. Two POSTs are then chained,
 * bindWeico and then bindWeChatInfo. Binding and unbinding both write straight into the cached
 * DataManager user data and then call initCtrls, so the screen reflects the change without a fresh
 * fetch.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.ThirdPartyShareSDK.PublicStaticData;
import com.welvenix.zuke.ThirdPartyShareSDK.ShareSDKUtils;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.EventType.EventUserinfo;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the "ali" and "weico" wallets from the cached DataManager user data, where a wallet value
 * of "0" means unbound. Choosing a bound wallet returns it to the caller with RESULT_OK and the
 * extras WALLET_TYPE and WALLET_NAME.
 */
public class BindAccountActivity extends Activity {
	
	
	 @BindView(R.id.bind_unbind)   TextView mBindAplipay;  //绑定支付宝
	 @BindView(R.id.bind_unbind_weico)   TextView mBindWeico; //绑定微信
	
	 @BindView(R.id.alipay_account) TextView alipay_account;  //支付宝帐号
	 @BindView(R.id.unbind_alipay_account) TextView unbind_alipay_account;//解除绑定按钮
	 @BindView(R.id.weico_account) TextView weico_account; //微信帐号
	 @BindView(R.id.unbind_weico_account) TextView unbind_weico_account; //解除绑定按钮
	
	
	 /**
	  * Request code for BindAlipayActivity; onActivityResult checks only the result code, not this
	  * value.
	  */
	 public static int REQUEST_BIND_ALIPAY = 10;
	 public static int REQUEST_BIND_WEICO = 11;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_alipay_bind_account);
		 
		 // Binding has to come before initCtrls, which uses these views, and it also wires the
		 // OnClick handlers.
		 ButterKnife.bind(this);
		 
		 // ShareSDK state and context are set up here so that a later chooseWeico can call
		 // ShareSDKUtils.Login.
		 PublicStaticData.myShareSDK = new ShareSDK();
	     ShareSDKUtils.setContext(BindAccountActivity.this);
		
		
		 ((TextView) findViewById(R.id.title_text)).setText("到账账户选择");
		 
		 // Registration happens at creation so the WeChat login event can reach onMessageEventMain
		 // while this screen is alive.
		 EventBus.getDefault().register(this);
		 
		 initCtrls();		
	}

	@Override
	protected void onDestroy() {
		// A closed screen must not answer the next login with a second binding.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	 @OnClick(R.id.unbind_alipay_account)	
		public void unbind_alipay_account()
	 {
		 unbindWallet("ali");
	 }
	 
	 @OnClick(R.id.unbind_weico_account)	
		public void unbind_weico_account()
	 {
		 unbindWallet("weico");
	 }
	
	void initCtrls()
	{

		  UserInfo.EntityData.UserData   userData = DataManager.getInstance().getUserInfo().getUser();
		  
		  // Any value other than "0" counts as bound and is shown masked; "0" shows the bind
		  // button instead of the unbind button.
		  if(!userData.getAli_wallet().equals("0"))
		  {
		      alipay_account.setText(getSecretWalletName(userData.getAli_wallet()));
		      unbind_alipay_account.setVisibility(View.VISIBLE);
		      mBindAplipay.setVisibility(View.GONE);
		  }
		  else
		  {
			  unbind_alipay_account.setVisibility(View.GONE);
			  mBindAplipay.setVisibility(View.VISIBLE);
			  alipay_account.setText("");
		  }
		  
		  				
		 
		  if(!userData.getWeico_wallet().equals("0"))
		  {
			  // For WeChat the nickname is shown, not the openid that weico_wallet holds after
			  // binding.
			  weico_account.setText(getSecretWalletName(userData.getWeico_nickname()));
		      unbind_weico_account.setVisibility(View.VISIBLE);
		      mBindWeico.setVisibility(View.GONE);
		  }
		  else
		  {
			  unbind_weico_account.setVisibility(View.GONE);
			  mBindWeico.setVisibility(View.VISIBLE);
			  weico_account.setText("");
		  }

	}
	
	@OnClick(R.id.bind_unbind)	
	 void chooseAlipay()
	{
		
		UserInfo.EntityData.UserData   userData = DataManager.getInstance().getUserInfo().getUser();
		
		if(!userData.getAli_wallet().equals("0"))
		{
			  Intent data = new Intent();
			  // For Alipay the wallet value itself goes back as the account name, while WeChat
			  // sends its nickname.
			  data.putExtra("WALLET_NAME", userData.getAli_wallet());
   			  data.putExtra("WALLET_TYPE", "ali");
   			 
   			 setResult(RESULT_OK, data);
        	  finish();
		}
		else
		{
			// Binding here does not pick the account; on RESULT_OK the screen redraws and the user
			// taps again to choose it.
			Intent intent = new Intent(BindAccountActivity.this, BindAlipayActivity.class);
			startActivityForResult(intent, REQUEST_BIND_ALIPAY);			
		}
		
	}
	
	@OnClick(R.id.bind_unbind_weico)	
	 void chooseWeico()
	{
		UserInfo.EntityData.UserData   userData = DataManager.getInstance().getUserInfo().getUser();
		
		if(!userData.getWeico_wallet().equals("0"))
		{
			Intent data = new Intent();
			  data.putExtra("WALLET_NAME", userData.getWeico_nickname());
   			  data.putExtra("WALLET_TYPE", "weico");
   		      setResult(RESULT_OK, data);
        	  finish();
		}
		else
		{
			// The dialog is shown on the UI thread, and the worker thread starts the login, sleeps
			// 2000 ms, then closes the dialog through runOnUiThread whatever the login outcome;
			// the login data itself arrives through EventBus.
			GlobalProcessDialog.ShowProcessDialogNoThread(BindAccountActivity.this,
					"跳转中……");
			 Thread thread = new Thread(new Runnable() {
				 
					
					@Override
					public void run()
					{
					
						  try {
								ShareSDKUtils.Login(Wechat.NAME);
								Thread.sleep(2000);
								BindAccountActivity.this.runOnUiThread(new Runnable(){
									@Override
									public void run() {
										GlobalProcessDialog.StopProcessDialog();
									}
								});
								
															
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
					}
			  });
				thread.start();
	      }
	}
	
	
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Redraws from the cached user data for any RESULT_OK, whichever request code produced
			// it.
			if (resultCode == RESULT_OK) {
				 initCtrls();
		     }
			super.onActivityResult(requestCode, resultCode, data);
		}
	 
	 
	 /**
	  * ThreadMode.MAIN delivers the event on the UI thread, so bindWeico can show dialogs and
	  * later update views.
	  */
	 @Subscribe(threadMode = ThreadMode.MAIN)
		public void onMessageEventMain(EventUserinfo event) // 用户登录
		{
			bindWeico(event);

			Log.e("ShareSDK  username",event.getNickname());
			Log.e("ShareSDK  id",event.getOpenid());
			Log.e("ShareSDK  sex",event.getSex());
			
		}
	 
	 
	 /**
	  * First of two chained requests: posts the openid to ProtocolManager.getUrl(55). On ret 0 it
	  * moves on to bindWeChatInfo without closing the dialog, which the second response closes.
	  */
	 public void bindWeico(final EventUserinfo userinfo) {
		
		 	Log.e("ShareSDK", "111");
		 
			GlobalProcessDialog.ShowProcessDialogNoThread(BindAccountActivity.this,
					"绑定中……");
			Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
				@Override
				public void onResponse(ResponseData returnData) {
					
					Log.e("ShareSDK", "222");
					if (returnData.getRet() != 0) {
						GlobalProcessDialog.StopProcessDialog();
						Utility.ShowToast(returnData.getMessage());
					} else {
						bindWeChatInfo(userinfo);
					}
				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					GlobalProcessDialog.StopProcessDialog();
					Utility.ShowToast(
							ApplicationController.getInstance().getContext(),
							VolleyErrorHelper.getMessage(error));
				}
			};

			GsonRequest<ResponseData> myReq = new GsonRequest<ResponseData>(
					Request.Method.POST, ProtocolManager
							.getUrl(55), 
							ResponseData.class, listener, errorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return ProtocolManager.bindWalletParams(userinfo.getOpenid());
				}
			};
			ApplicationController.getInstance().addToRequestQueue(myReq);
		}
	 
	 
	 /**
	  * Second step, with no dialog of its own; it closes the one opened in bindWeico. On success
	  * the openid is stored as weico_wallet and the nickname as weico_nickname, which moves
	  * initCtrls into the bound state.
	  */
	 public void bindWeChatInfo(final EventUserinfo userinfo) {
		 
		
		    Log.e("ShareSDK", "333");
		 
			Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
				@Override
				public void onResponse(ResponseData returnData) {
					
					GlobalProcessDialog.StopProcessDialog();
					
					Log.e("ShareSDK", "444");
					
					if (returnData.getRet() != 0) {
						
						Utility.ShowToast(returnData.getMessage());
					} else {
						
						Log.e("ShareSDK", "55555");
						
						 //数据刷新
						
					 UserInfo.EntityData.UserData   userData = DataManager.getInstance().getUserInfo().getUser();
					 userData.setWeico_wallet(userinfo.getOpenid());
					 userData.setWeico_nickname(userinfo.getNickname());
					    
					 initCtrls();
					 Utility.ShowToast("绑定成功");
						
					}
				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					GlobalProcessDialog.StopProcessDialog();
					Utility.ShowToast(
							ApplicationController.getInstance().getContext(),
							VolleyErrorHelper.getMessage(error));
				}
			};

			GsonRequest<ResponseData> myReq = new GsonRequest<ResponseData>(
					Request.Method.POST, ProtocolManager
							.getUrl(59), 
							ResponseData.class, listener, errorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return ProtocolManager.bindwechatParams(userinfo);
				}
			};
			ApplicationController.getInstance().addToRequestQueue(myReq);
		}
	 
	 
	 /**
	  * Posts the wallet type to ProtocolManager.getUrl(57). On ret 0 the cached wallet is set back
	  * to "0", the value initCtrls treats as unbound; any type other than "ali" resets the WeChat
	  * wallet.
	  */
	 public void unbindWallet(final String wallet_type) {
		 
			Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
				@Override
				public void onResponse(ResponseData returnData) {
					
					GlobalProcessDialog.StopProcessDialog();
					
					if (returnData.getRet() != 0) {
						
						Utility.ShowToast(returnData.getMessage());
					} else {
						
						 UserInfo.EntityData.UserData   userData = DataManager.getInstance().getUserInfo().getUser();
						 
						 if(wallet_type.equals("ali"))
						 {
						     userData.setAli_wallet("0");
						 }
						 else
						 {
							 userData.setWeico_wallet("0");
						 }
						    
						 initCtrls();
						 
						 Utility.ShowToast("解除绑定成功");
					
						
					}
				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					GlobalProcessDialog.StopProcessDialog();
					Utility.ShowToast(
							ApplicationController.getInstance().getContext(),
							VolleyErrorHelper.getMessage(error));
				}
			};

			GsonRequest<ResponseData> myReq = new GsonRequest<ResponseData>(
					Request.Method.POST, ProtocolManager
							.getUrl(57), 
							ResponseData.class, listener, errorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return ProtocolManager.unbindWalletParams(wallet_type);
				}
			};
			ApplicationController.getInstance().addToRequestQueue(myReq);
		}
	 
	 
	 
	 /**
	  * Same masking as in AplyCashActivity: "abcdefg", with exactly 7 characters, becomes
	  * "abc****efg", and a 6-character name is returned unchanged.
	  */
	 String getSecretWalletName(String walletName)
	 {
		   String	   strBack = walletName;
			 if(walletName.length() >= 7)
			 {
				 strBack = walletName.substring(0, 3) + "****" + walletName.substring(walletName.length() - 3, walletName.length());
			 }
			 return strBack;
	 }
}
