/*
 * Lets the user withdraw part or all of the wallet balance to a chosen Alipay or WeChat account.
 * The balance is read once from the cached DataManager user data. Each edit of the amount recolors
 * the submit button against that balance. The account comes back from BindAccountActivity through
 * onActivityResult, and submitting runs the checks before walletExtract posts the request. On
 * success this activity registers as the NetOperation listener and asks for fresh user info, and
 * its updateUI callback closes the progress dialog and finishes the screen.
 */
package com.welvenix.fragmentme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.fragmenthomepage.WebviewActivity;
import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.pub.CashierInputFilter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

@SuppressLint("NewApi")
public class AplyCashActivity extends Activity implements NetOperation.OnGetResponseDataListener{
	
	EditText mCashEditText;
	TextView mAplyCashTextView;
	TextView mErrorInfoTextView; //输入错误显示文字
	TextView mAllCashNumTextView; //可提现金额文字
	TextView mAllCashAplyTextView; //全部提现文字
	TextView mBindAccountTextView; //绑定帐号文字

	
	/**
	 * Balance as parsed in onCreate; it feeds the balance label, the withdraw-all button, the live
	 * check in UpdateCtrlsStatus and the submit check, and is not refreshed while the screen stays
	 * open.
	 */
	float mRestRmb;
	/**
	 * Type and name stay null until BindAccountActivity returns with RESULT_OK; both are then
	 * passed unchanged to walletExtract.
	 */
	String  mAccountType;
	String  mAccountName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_alipay_withdrawals);
		 ((TextView) findViewById(R.id.title_text)).setText("提现");
		 
		
		 // The balance arrives as a string and is converted with Float.parseFloat, so a later
		 // server-side change is only seen when the screen is created again.
		 String   srtRmb = DataManager.getInstance().getUserInfo().getUser().getWallet();
		 
		 mRestRmb = Float.parseFloat(srtRmb);
		 
		 // mRestRmb must already be set here because initCtrls formats it into the balance label.
		 initCtrls();
		
	}
	
	private void initCtrls()
	{
		         ((LinearLayout)findViewById(R.id.lin_fee_explain)).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(AplyCashActivity.this, WebviewActivity.class);
					   		intent.putExtra("Title_Text", "交易及提现费率说明");
					   		intent.putExtra("url", "http://www.fee-info.example/html/fee.html");
					   		startActivity(intent);
						}
					});
		 
		

  		        mCashEditText = (EditText)findViewById(R.id.edt_cash_alply);
		        mAplyCashTextView = (TextView)findViewById(R.id.aply_cash);
		        mErrorInfoTextView = (TextView)findViewById(R.id.error_info);
		
				InputFilter[] filters ={ new CashierInputFilter()};
				mCashEditText.setFilters(filters);
				
				
				   mAllCashNumTextView = (TextView)findViewById(R.id.all_cash_number);
		           mAllCashNumTextView.setText("可提现金额"  + Utility.doubleTo2pointNum(mRestRmb) + "元");
				
		           if(mAccountName != null)
		           {
		                ((TextView)findViewById(R.id.bind_account)).setText(getSecretAlipay(mAccountName));
		           }
		           
		           
		           mAllCashAplyTextView = (TextView)findViewById(R.id.all_cash_aply);
		           mBindAccountTextView = (TextView)findViewById(R.id.bind_account);
		           
		           ((TextView)findViewById(R.id.bind_account)).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									      // Request code 0 is shared with the chooser opened from
									      // the submit button; both results go through the same
									      // onActivityResult.
									      Intent intent = new Intent(AplyCashActivity.this, BindAccountActivity.class);
								      	  startActivityForResult(intent, 0);		
									
								}
							});
		           
		           
		           
				  
				((TextView)findViewById(R.id.all_cash_aply)).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// setText fires the TextWatcher, so UpdateCtrlsStatus runs at once;
							// the amount then equals the balance, which is not greater than it, so
							// the button turns active.
							mCashEditText.setText(Utility.doubleTo2pointNum(mRestRmb)) ;
							mCashEditText.setSelection(mCashEditText.getText().toString().length());//设置光标位置
						}
					});
				
				TextWatcher textWatcher = new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {		
						
						// Runs on every character change, so the button color and the error label
						// always follow the current text.
						UpdateCtrlsStatus();
					}
				};
				mCashEditText.addTextChangedListener(textWatcher);
				
				
				
				mCashEditText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(! mCashEditText.getText().toString().isEmpty())
						{
							mCashEditText.setSelection(mCashEditText.getText().toString().length());//设置光标位置
						}
					}
				});

				mAplyCashTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Checks run in order: an empty account label opens the chooser, then an
						// empty amount, then the 100 minimum, then the balance. Only after all of
						// them is the request sent.
						String  strCash = mCashEditText.getText().toString();
						
						String  strAlipayAccount = mBindAccountTextView.getText().toString();
						
						 // The test is on the label text, not on mAccountType, so whatever the
						 // label shows decides whether the chooser opens.
						 if(strAlipayAccount.isEmpty())
						 {
							  
							  Utility.ShowToast(AplyCashActivity.this, getString(R.string.choose_account));
						      
							  Intent intent = new Intent(AplyCashActivity.this, BindAccountActivity.class);
					      	  startActivityForResult(intent, 0);
					      	
						 }
						 else if(strCash.isEmpty())
						{
							  Utility.ShowToast(AplyCashActivity.this,"请输入提现金额");
							  setEditFocus(mCashEditText);
						}
						 else if(Float.parseFloat(strCash) < 100)
							{
								  Utility.ShowToast(AplyCashActivity.this,"提现金额要不少于100元");
								 setEditFocus(mCashEditText);
							}
						 else if(Float.parseFloat(strCash) > mRestRmb)
							{
								  Utility.ShowToast(AplyCashActivity.this,"输入金额超过余额");
								 setEditFocus(mCashEditText);
							}
						else
						{
							// The float is turned back into text by concatenation, so an input of
							// "150" is sent as "150.0".
							float   fCash =  Float.parseFloat(strCash);
							walletExtract(mAccountType, mAccountName, fCash + "");
							
						}
					}
				});
	}
	
	  /**
	   * Focus is made possible in both touch and non-touch modes before requesting it, so after a
	   * failed check the cursor lands back in the amount field.
	   */
	  private void setEditFocus(EditText editText)
	  {
		  
		    editText.setFocusable(true); 
	        editText.setFocusableInTouchMode(true); 
	        editText.requestFocus(); 
	        
	        
	  }

	 /**
	  * Picks one of three states from the text: empty gives a gray button with the balance label
	  * shown; above the balance, for example 250 against 200, gives a gray button, the error
	  * label, and hides the balance and withdraw-all labels; otherwise, for example 150 against
	  * 200, the button takes the tone color. Only the look changes; the click handler repeats its
	  * own checks.
	  */
	 void UpdateCtrlsStatus()
	{
	    	
		    if( mCashEditText.getText().toString().isEmpty())
			{
				mAplyCashTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_corner_gray));
				mErrorInfoTextView.setVisibility(View.GONE);
				mAllCashNumTextView.setVisibility(View.VISIBLE);
				mAllCashAplyTextView.setVisibility(View.VISIBLE);
			}
	    	else
	    	{
	    		float    inputCash = Float.parseFloat((mCashEditText.getText().toString()));
	    		if(inputCash > mRestRmb)  //输入数据超过余额
	    		{
	    			String  errorInfo = "输入金额超过余额";
                     
	    			mAplyCashTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_corner_gray));
	    			mErrorInfoTextView.setText(errorInfo);
	    			mErrorInfoTextView.setVisibility(View.VISIBLE);
	    			mAllCashNumTextView.setVisibility(View.GONE);
	    			mAllCashAplyTextView.setVisibility(View.GONE);

	    		}
	    		else
	    		{
	    			mErrorInfoTextView.setVisibility(View.GONE);
	    			mAllCashNumTextView.setVisibility(View.VISIBLE);
	    			mAllCashAplyTextView.setVisibility(View.VISIBLE);
	    			
	    			mAplyCashTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_corner_tone_color));
	    			
	    		}
	    	}
	}

	@Override
	public void updateUI() {
		 
		 // Callback reached after the listener is set in walletExtract's success path; it closes
		 // the dialog opened there and leaves the screen.
		 GlobalProcessDialog.StopProcessDialog();
		 this.finish();
		
	}
	
	
	 /**
	  * Shows a progress dialog, then queues a POST built from ProtocolManager.getUrl(58); the
	  * dialog stays open until the error path or a nonzero ret closes it, or until updateUI runs
	  * after the refresh.
	  */
	 public void walletExtract(final String walletType, final String wallerName, final String money ) {
		 
		 
		 GlobalProcessDialog.ShowProcessDialogNoThread(this,
					"数据加载中……………");

		 Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
				@Override
				public void onResponse(ResponseData returnData) {
					// A nonzero ret is a refusal and its message is shown; on zero the dialog
					// stays open while user info is fetched again.
					if (returnData.getRet() != 0) {
						GlobalProcessDialog.StopProcessDialog();
						Utility.ShowToast(ApplicationController.getInstance().getContext(), returnData.getMessage());
					} else {
						 Utility.ShowToast(ApplicationController.getInstance().getContext(), "提现成功");
						 //刷新用户信息
						 NetOperation.setmOnGetResponseDataListener(AplyCashActivity.this);
					     NetOperation.getUserInfo();
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					GlobalProcessDialog.StopProcessDialog();
					Utility.ShowToast(ApplicationController.getInstance().getContext(),
							VolleyErrorHelper.getMessage(error));
					
				}
			};

			GsonRequest<ResponseData> myReq = new GsonRequest<ResponseData>(
					Request.Method.POST, ProtocolManager
							.getUrl(58), ResponseData.class,
					listener, errorListener) {
				// Volley asks for the form fields when it builds the POST body, so the final
				// arguments captured here become the request parameters.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return ProtocolManager.WalletExtractParams(walletType, wallerName, money);
				}
			};
			ApplicationController.getInstance().addToRequestQueue(myReq);
	 }
	 
	
	
	 
	 
	 /**
	  * requestCode is not checked, and both launches use 0.
	  */
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		 
		                 

				// A null intent, as when the chooser is closed without a choice, leaves the
				// current account unchanged.
				if (data != null) {
					
					switch (resultCode) {
					case RESULT_OK:
						mAccountType = data.getStringExtra("WALLET_TYPE");
						mAccountName = data.getStringExtra("WALLET_NAME");
						
						String  strAccount;
						
						// Only "ali" gets the Alipay label; any other type is shown as a WeChat
						// account.
						if(mAccountType.equals("ali"))
						{
						    strAccount = "支付宝账户(" + getSecretAlipay(mAccountName) + ")";
						}
						else
						{
							strAccount = "微信账户(" + getSecretAlipay(mAccountName) + ")";
						}
						
						 ((TextView)findViewById(R.id.bind_account)).setText(strAccount);
						
						break;

					default:
						break;
					}

				}
				super.onActivityResult(requestCode, resultCode, data);
			}
	 
	 /**
	  * Keeps the first three and last three characters with four asterisks between them, for
	  * example "abcdefghij" becomes "abc****hij"; names shorter than 7 characters are returned as
	  * they are.
	  */
	 String    getSecretAlipay(String strAlipayString)
	 {
		 String	   strBack = strAlipayString;
		 if(strAlipayString.length() >= 7)
		 {
			 strBack = strAlipayString.substring(0, 3) + "****" + strAlipayString.substring(strAlipayString.length() - 3, strAlipayString.length());
		 }
		 return strBack;
	 }

}
