/*
 * Shows the user's liked goods in a vertical list. onCreate binds the views, builds the adapter
 * and sends the first request, and onResume sends it again each time the screen comes back. The
 * response callback refills the shared mGoods list with only the items whose status is "on", then
 * either hands that list to the adapter or hides the list. A loading dialog is shown before each
 * request and closed by whichever callback runs.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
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
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//我想要的
public class MyLikesActivty extends Activity
{
	/**
	 * Filled by ButterKnife.bind in onCreate through the generated binding class, which requires a
	 * RecyclerView with id content_view; it is null before that call.
	 */
	@BindView(R.id.content_view) RecyclerView mRecyclerView;

	GoodsAdapter mGoodsAdapter;
	/**
	 * Reused across every fetch, so each response clears it before adding items.
	 */
	List<GoodsData> mGoods = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_likes_gridview);
		// Must run before initCtrls, which dereferences mRecyclerView.
		ButterKnife.bind(this);

		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText("我想要的");

		// The adapter must exist before getlikeGoods, because its response callback calls
		// setNewData on it.
		initCtrls();
		getlikeGoods();
	}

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
		mGoodsAdapter.setContext(MyLikesActivty.this);
		mRecyclerView.setAdapter(mGoodsAdapter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();	
		// Refreshes the list on every return to the foreground; mGoods is created at declaration,
		// so this branch runs each time.
		if(null !=mGoods)
			getlikeGoods();
	}


	public void  getlikeGoods()
	{
		GlobalProcessDialog.ShowProcessDialogNoThread(MyLikesActivty.this, "数据加载中………");

		//获取回调
		Response.Listener<GoodsDataList> listener = new Response.Listener<GoodsDataList>()
		{
			@Override
			public void onResponse(GoodsDataList response)
			{
				GlobalProcessDialog.StopProcessDialog();
				if(null !=response.getData() && null !=response.getData().getGoods())
				{
					// Clearing first keeps repeated fetches from appending the same goods twice.
					mGoods.clear();
					for(GoodsData goodsData: response.getData().getGoods())
					{
						// Keeps only listed items; for example, statuses on, off, on leave two
						// items in mGoods.
						if( goodsData.getStatus().equals("on"))
							mGoods.add(goodsData);
					}
					// An empty list after filtering is treated the same as a missing payload: the
					// list is hidden and the adapter is cleared.
					if(0 == mGoods.size()) //没有数据
					{
						mRecyclerView.setVisibility(View.GONE);
						mGoodsAdapter.setNewData(null);
					}
					else
					{
						mRecyclerView.setVisibility(View.VISIBLE);
						mGoodsAdapter.setNewData(mGoods);
					}
				}
				else
				{
					mRecyclerView.setVisibility(View.GONE);
					mGoodsAdapter.setNewData(null);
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
		// The token and user id are read when Volley builds the request body, not when the request
		// object is created.
		GsonRequest<GoodsDataList> logGsonRequest = new GsonRequest<GoodsDataList>(Request.Method.POST,
				ProtocolManager.getUrl(30), GoodsDataList.class, listener, errorListener)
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
