/*
 * Lists the goods the user has published. onCreate reads the title extra and sends one
 * authenticated POST. The list is built only inside the success callback, after mGoodsDatas has
 * been assigned. A non-zero ret or a missing data payload shows a toast and closes the screen, so
 * the list never appears in those cases. A network error only shows a toast and leaves the screen
 * open with no adapter set.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.GoodsDataList;
import com.welvenix.zuke.listadpter.GoodsAdapter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.CustomLoadMoreView;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.List;
import java.util.Map;

//我的发布
public class MyPublishActivity extends Activity
{
	/**
	 * Intent extra key whose value becomes the header text; a missing extra gives a null title.
	 */
	public static String TITLE ="title";
	public static String TYPE = "type";

	String mTitle = "";
	String mType = "";

	@BindView(R.id.list) RecyclerView mRecyclerView;

	GoodsAdapter mGoodsAdapter;
	/**
	 * Null until a successful response assigns it; initCtrls passes it to the adapter, so
	 * initCtrls must run after that assignment.
	 */
	List<GoodsData> mGoodsDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recycleview);
		ButterKnife.bind(this);

		Intent intent = getIntent();
		String title = intent.getStringExtra(TITLE);

		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(title);

		getMyPublish();
	}

	/**
	 * Called only from the response callback, so the RecyclerView has no layout manager or adapter
	 * until data arrives.
	 */
	private void initCtrls()
	{
		LinearLayoutManager layoutManager = new LinearLayoutManager(this)
		{
			@Override
			public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused)
			{
				// Consume the focus request so the list does not scroll to the focused child.
				return true;
			}
		};
		mRecyclerView.setLayoutManager(layoutManager);


		mGoodsAdapter = new GoodsAdapter(R.layout.item_goods);
		mGoodsAdapter.setContext(MyPublishActivity.this);
		mGoodsAdapter.setHasActions(true);

		// The adapter is configured fully before it is attached to the RecyclerView.
		mGoodsAdapter.setLoadMoreView(new CustomLoadMoreView());
		mGoodsAdapter.setNewData(mGoodsDatas);
		mRecyclerView.setAdapter(mGoodsAdapter);
	}

	public void getMyPublish()
	{
		GlobalProcessDialog.ShowProcessDialogNoThread(MyPublishActivity.this, "数据加载中………");

		//获取回调
		Response.Listener<GoodsDataList> listener = new Response.Listener<GoodsDataList>()
		{
			@Override
			public void onResponse(GoodsDataList response)
			{
				GlobalProcessDialog.StopProcessDialog();
				// Server-side errors are signalled by a non-zero ret. They are reported with the
				// server's own message, and the screen is then closed.
				if(0 != response.getRet())  //有误
				{
					Utility.ShowToast(ApplicationController.getInstance().getContext(), response.getMessage());
					finish();
					return;
				}

				// A null payload means nothing has been published; the user is prompted to publish
				// and the activity finishes.
				if(null == response.getData()) //没有发布物品
				{
					Utility.ShowToast(ApplicationController.getInstance().getContext(), "您还没有发布物品，赶紧去发布吧！");
					finish();
				}
				else
				{
					mGoodsDatas = response.getData().getGoods();
					// Builds the list with the goods just stored; getMyPublish is called only from
					// onCreate, so this runs at most once per screen instance.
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
				Utility.ShowToast(ApplicationController.getInstance().getContext(),
						  VolleyErrorHelper.getMessage(error));
			}
		};

		// Uses the same token and user-id parameters as the other authenticated requests, read
		// from DataManager when the body is built.
		GsonRequest<GoodsDataList> logGsonRequest = new GsonRequest<GoodsDataList>(Request.Method.POST,
																		 ProtocolManager.getUrl(54), GoodsDataList.class, listener, errorListener)
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				String token = DataManager.getInstance().getToken();
				String userId = DataManager.getInstance().getUserID();
				return ProtocolManager.userVerifyParams( token, userId);
			}
		};

		ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
	}
}
