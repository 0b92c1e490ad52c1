/*
 * Lists the user's addresses from DataManager, with a footer row that opens AddAddressActivity in
 * add mode. When launched with choose_address set to order_confirm, tapping an address stores it
 * as DataManager's order address and returns RESULT_OK. The list is reloaded from DataManager on
 * restart and on resume, so addresses saved on other screens show up on return.
 */
package com.welvenix.fragmentme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.listadpter.AddressAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends Activity {
	/**
	 * Request code passed when the footer opens AddAddressActivity.
	 */
	public static int Request_Add = 1;
	public static int Request_Edit = 2;
	ListView mListView;
	TextView mAddAddressTextView;
	ViewGroup mFooterView;
	AddressAdapter mAdapter;
	/**
	 * Stays empty unless the launching intent carries a choose_address extra; only "order_confirm"
	 * changes behaviour.
	 */
	String mType = "";
	List<UserInfo.Address> mAddresses = new ArrayList<UserInfo.Address>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_me_address_managerment);
		TextView titleTextView = (TextView)findViewById(R.id.title_text);
		titleTextView.setText("地址管理");
		initData();
		// initData must run first, because initCtrls reads mType to decide whether rows are
		// clickable.
		initCtrls();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//数据可能改变了
		mAdapter.SetData(DataManager.getInstance().getUserInfo().getUser().getAddr());
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * onResume also runs on first start and after onRestart, each time handing the adapter
	 * DataManager's current address list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//数据可能改变了
		mAdapter.SetData(DataManager.getInstance().getUserInfo().getUser().getAddr());
		mAdapter.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	private void initCtrls(){
		mListView = (ListView)findViewById(R.id.listview);
		LayoutInflater inflater = LayoutInflater.from(this);
		mFooterView = (ViewGroup)inflater.inflate(R.layout.footer_address, null);
		mAdapter = new AddressAdapter(this, R.layout.item_address, DataManager.getInstance()
				.getUserInfo().getUser().getAddr());
		mListView.setAdapter(mAdapter);
		mAddAddressTextView = (TextView)mFooterView.findViewById(R.id.address);
		mListView.addFooterView(mFooterView);
		mAddAddressTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressManagerActivity.this,AddAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("TITLE_TEXT", AddAddressActivity.Title_Add_Address);
				// AddAddressActivity reads address_id whatever the mode, so a placeholder string
				// is supplied when adding.
				bundle.putString("address_id", "add address,does not need id");
				intent.putExtras(bundle);
				AddressManagerActivity.this.startActivityForResult(intent,Request_Add);
			}
		});
		if(mType.equals("order_confirm")){
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					// position indexes the same DataManager list that the adapter shows.
					DataManager.getInstance().setOrderAddress(DataManager.getInstance().getUserInfo().getUser()
							.getAddr().get(position));
					AddressManagerActivity.this.setResult(RESULT_OK);
					AddressManagerActivity.this.finish();
				}
			});
		}
	}
	
	/**
	 * mType is read only when extras exist; otherwise it keeps its empty default.
	 */
	private void initData(){
		if(getIntent().getExtras()!=null)
			mType = getIntent().getExtras().getString("choose_address");
		
	}
}
