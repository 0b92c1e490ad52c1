/*
 * Collects a recipient name, phone, region and street address. The fields start blank for a new
 * address, or are filled from DataManager's chosen address when the title extra equals the edit
 * title. Saving checks the fields in order, then POSTs an add or an update request. A zero ret
 * leads to a user-info fetch, whose reply replaces DataManager's user info and closes the screen.
 * mIsChoosedProvince is state shared across the class: the edit prefill, the picker and
 * onActivityResult set it, and save will not go on until it is true.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.Map;

public class AddAddressActivity extends Activity {
	/**
	 * Only an exact match with Title_Edit_Address selects edit mode; any other title runs the add
	 * path.
	 */
	public static String Title_Add_Address = "新增地址";
	public static String Title_Edit_Address = "编辑地址";

	EditText mNameEditText;
	EditText mPhoneEditText;
	TextView mProvinceTextView;
	EditText mFullAddressEditText;
	CheckBox mDefaultCheckBox;
	TextView mSaveButton;
	Context mContext;
	private String mTitleString;
	Boolean mIsChoosedProvince = false;
	private String mAddressId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_me_address_edit);
		// getExtras() must be non-null here, and address_id is read in both modes and later passed
		// into the Address that gets saved.
		mTitleString = getIntent().getExtras().getString("TITLE_TEXT");
		mAddressId = getIntent().getExtras().getString("address_id");
		//设置title
		TextView titleTextView = (TextView)findViewById(R.id.title_text);
		titleTextView.setText(mTitleString);
		mContext = this;
		initCtrls();
	}
	
	private void initCtrls(){
		mNameEditText = (EditText)findViewById(R.id.name);
		mPhoneEditText = (EditText)findViewById(R.id.phone);
		mProvinceTextView = (TextView)findViewById(R.id.province);
		mFullAddressEditText = (EditText)findViewById(R.id.address);
		mDefaultCheckBox = (CheckBox)findViewById(R.id.checkbox);
		// Edit mode copies the chosen address into the fields and marks the region as chosen, so
		// an unchanged region passes the check. The default box is ticked only when the stored
		// flag is exactly "1".
		if(mTitleString.equals(Title_Edit_Address)){
			//获取编辑的地址
			UserInfo.Address address = DataManager.getInstance().getChoosedAddress();
			mNameEditText.setText(address.getName());
			mPhoneEditText.setText(address.getPhonenum());
			mProvinceTextView.setText(address.getPcaddress());
			mFullAddressEditText.setText(address.getFulladdress());
			mIsChoosedProvince = true;
			if(address.getDefaultaddress().equals("1")){
				mDefaultCheckBox.setChecked(true);
			}
		}
		mProvinceTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				try {
					ArrayList<Province> data = new ArrayList<Province>();
					// The region list is read from the bundled city.json asset and parsed on every
					// tap. Any I/O or parse exception is shown as a toast instead of opening the
					// picker.
					String json = ConvertUtils.toString(getAssets().open("city.json"));
					data.addAll(JSON.parseArray(json, Province.class));
					AddressPicker picker = new AddressPicker(AddAddressActivity.this, data);
					picker.setSelectedItem("北京", "北京", "东城");
					picker.setColumnWeight(0.25,0.375,0.375);
					picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener(){
						@Override
						public void onAddressPicked(Province province, City city, County county) {
							String result;
							// Repeated names are collapsed. Province 北京, city 北京 and county 东城
							// give 北京东城. When the county equals the city, only the province and
							// county are kept; otherwise all three are joined.
							if (province.getAreaName().equals(city.getAreaName())) {//直辖市
								result = city.getAreaName() + county.getAreaName();
							} else if (county.getAreaName().equals(city.getAreaName())) {//县级市
								result = province.getAreaName() + county.getAreaName();
							} else {
								result = province.getAreaName() + city.getAreaName() + county.getAreaName();
							}
							mProvinceTextView.setText(result);
							mIsChoosedProvince = true;
						}
					});
					picker.show();
				}catch (Exception e){
					Utility.ShowToast(e.toString());
				}
			}
		});

		mSaveButton = (TextView)findViewById(R.id.save);
		mSaveButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				String nameString = mNameEditText.getText().toString();
				String phoneString = mPhoneEditText.getText().toString();
				String fulladdressString = mFullAddressEditText.getText().toString();
				String provinceString = mProvinceTextView.getText().toString();
				// Default flag sent to the server: "1" when the box is checked, otherwise "0".
				String isChoosed = "0";
				if(mDefaultCheckBox.isChecked()){
					isChoosed = "1";
				}
				// Checks run in this order and stop at the first failure, so each tap shows one
				// toast at most. The phone must be exactly 11 characters and must also pass
				// Utility.isChinaMobileNO.
				if(nameString.isEmpty()){
					Utility.ShowToast(AddAddressActivity.this, "请输入名字");
					setEditFocus(mNameEditText);
				}
				else if(phoneString.length() != 11
						|| Utility.isChinaMobileNO(phoneString) == false){
					Utility.ShowToast(AddAddressActivity.this, "请输入正确的手机号码");
					setEditFocus(mPhoneEditText);
				}
				else if(mIsChoosedProvince == false){
					// The region is a tap-to-pick text view, so only a toast is shown and no field
					// gets focus.
					Utility.ShowToast(AddAddressActivity.this, "请选择省市地区");
				}
				else if(fulladdressString.isEmpty()){
					Utility.ShowToast(AddAddressActivity.this, "请输入详细地址");
					setEditFocus(mFullAddressEditText);
				}
				else{
					//提交地址到服务器
					UserInfo.Address address = new UserInfo.Address(mAddressId,nameString,phoneString,
							provinceString,fulladdressString,isChoosed);
					// The dialog stays up until errorListener, a nonzero ret, or the
					// user-info reply closes it.
					GlobalProcessDialog.ShowProcessDialogNoThread(AddAddressActivity.this, "数据加载中…………");
					if(mTitleString.equals(Title_Edit_Address)){
						editAddress(address);
					}
					else{
						addAddress(address);
					}
				}
					
			}
		});
	}
	
	/**
	 * Shared by all three requests: it closes the progress dialog and toasts the message from
	 * VolleyErrorHelper, using the application context.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			GlobalProcessDialog.StopProcessDialog();
			Utility.ShowToast(ApplicationController.getInstance().getContext(),
					VolleyErrorHelper.getMessage(error));
		}
	};
	
	/**
	 * POSTs the new address to ProtocolManager.getUrl(20). A nonzero ret only closes the dialog
	 * and leaves the screen open with the typed input. A zero ret chains into getUserInfo, so the
	 * cached data matches the server before the screen finishes.
	 */
	private void addAddress(final UserInfo.Address address) {
		Response.Listener<ResponseData> responseUrlLink = new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData responseData) {

				if (responseData.getRet() != 0) {
					GlobalProcessDialog.StopProcessDialog();
				} else {
					//添加地址成功，获取用户信息
					getUserInfo(mContext);
				}
				
			}
		};

		GsonRequest<ResponseData> logGsonRequest = new GsonRequest<ResponseData>(Request.Method.POST,
				ProtocolManager.getUrl(20), ResponseData.class,
				responseUrlLink, errorListener) {

			// Volley calls getParams when it builds the body, so the token and user ID are read
			// from DataManager at send time, not when the request is created.
			protected Map<String, String> getParams() throws AuthFailureError {
				return ProtocolManager.adduseraddressParams(DataManager.getInstance().getToken(),
						DataManager.getInstance().getUserID(),address);
			}
		};
		ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
	}
	
	/**
	 * Same flow as addAddress, but against getUrl(21) with the update parameters; the Address
	 * carries mAddressId from the launching intent.
	 */
	private void editAddress(final UserInfo.Address address) {
		Response.Listener<ResponseData> responseUrlLink = new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(ResponseData result) {
				if (result.getRet() != 0) {
					GlobalProcessDialog.StopProcessDialog();
				} else {
					//保存地址成功，获取用户信息
					getUserInfo(mContext);
				}
			}
		};

		GsonRequest<ResponseData> logGsonRequest = new GsonRequest<ResponseData>(Request.Method.POST,
				ProtocolManager.getUrl(21), ResponseData.class,
				responseUrlLink, errorListener) {

			protected Map<String, String> getParams() throws AuthFailureError {
				return ProtocolManager.updateuseraddressParams(DataManager.getInstance().getToken(),
						DataManager.getInstance().getUserID(),address);
			}
		};
		ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
	}
	/**
	 * Refreshes the cached user info after a successful save. Any reply closes the dialog, but the
	 * screen finishes only when the data is non-null. con must be an Activity, since it is cast to
	 * call finish().
	 */
	public void getUserInfo(Context con) {
		final Context context = con;
		Response.Listener<UserInfo> responseUrlLink = new Response.Listener<UserInfo>() {
			@Override
			public void onResponse(UserInfo response) {
				GlobalProcessDialog.StopProcessDialog();
				if (response.getData() != null) {
					//保存数据
					DataManager.getInstance().setUserInfo(response.getData());
					((Activity)context).finish();
				}
			}
		};

		GsonRequest<UserInfo> logGsonRequest = new GsonRequest<UserInfo>(Request.Method.POST,
				ProtocolManager.getUrl(17), UserInfo.class,
				responseUrlLink, errorListener) {

			protected Map<String, String> getParams() throws AuthFailureError {
				String userId = DataManager.getInstance().getUserID();
				String token = DataManager.getInstance().getToken();
				return ProtocolManager.getuserParams(token, userId);
			}
		};
		ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
	}
	
	/**
	 * requestFocus does nothing on a view that is not focusable, so both focus flags are turned on
	 * first.
	 */
	private void setEditFocus(EditText edit){
		edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			mIsChoosedProvince = true;
			mProvinceTextView.setText(data.getExtras().getString("PROVINCE_TEXT"));
		}
	}
	
	
}
