/*
 * Lists the user's orders in a paged RecyclerView, filtered by a status chosen from tabs. onCreate
 * reads the role and title from the launching Intent, builds the tabs and adapter in initCtrls,
 * then loads the first page through getorderbyuserid. A tab change resets the offset and reloads,
 * and the adapter's load-more callback fetches the next page; both share mOffset and mLimit.
 * Tapping an order opens its detail screen for a result, and the returned order replaces the row
 * with the same order id.
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.Constants;
import com.welvenix.zuke.datatype.OrderData;
import com.welvenix.zuke.datatype.OrderDataList;
import com.welvenix.zuke.listadpter.OrderAdpter;
import com.welvenix.zuke.pub.PublicDefine;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.CustomLoadMoreView;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderRecyclerviewActivity extends Activity {
    @BindView(R.id.tab)
    TabLayout mTabLayout;
    @BindView(R.id.list)
    RecyclerView mOrderRecyclerView;
    /**
     * Status sent to the server; it must equal the tab initCtrls selects first (index 1) so the
     * first load and the shown tab agree.
     */
    String mOrderStatus = "未完成";
    /**
     * Tab labels in display order; a tab's position indexes this array to pick the status.
     */
    String[] mOrderStatusArray = new String[]{"全部", "未完成", "已完成", "已取消"};
    List<OrderData> mOrderDatas = new ArrayList<OrderData>();
    /**
     * mOffset counts the orders already loaded and is where the next page starts; mLimit is the
     * page size and also tells a full page from the last one.
     */
    int mOffset = 0, mLimit = 10;
    OrderAdpter mAdpter;
    /**
     * Role passed in by the caller; "seller" picks a different endpoint in getorderbyuserid, and
     * any other value picks the other one.
     */
    String mRoleType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        setContentView(R.layout.activity_order_recyclerview);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mRoleType = intent.getStringExtra("tag_role_TYPE");
        String strTitle = intent.getStringExtra(PublicDefine.TITLE);
        TextView centerTitleTextView = (TextView) findViewById(R.id.title_text);
        centerTitleTextView.setText(strTitle);
        initCtrls();
        // The first load replaces the list instead of appending to it.
        getorderbyuserid(false);
    }

    private void initData() {

    }

    private void initCtrls() {
        for (int i=0;i<mOrderStatusArray.length;i++) {
            // Index 1 is added already selected. The listener is attached only afterwards, so this
            // selection starts no second load.
            if (i==1) {
                mTabLayout.addTab(mTabLayout.newTab().setText("  "+mOrderStatusArray[i]+"  "), true);
            } else {
                mTabLayout.addTab(mTabLayout.newTab().setText("  "+mOrderStatusArray[i]+"  "));
            }
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String oldstatus = mOrderStatus;
                mOrderStatus = mOrderStatusArray[tab.getPosition()];
                // Reloads only on a real change, and the offset goes back to 0 so the new status
                // starts from its first page.
                if (!mOrderStatus.equals(oldstatus))
                {
                    mOffset = 0;
                    getorderbyuserid(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Returning true tells RecyclerView that focus was handled, so a child taking focus does
        // not scroll the list to it.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                return true;
            }
        };
        mOrderRecyclerView.setLayoutManager(manager);
        mAdpter = new OrderAdpter(R.layout.item_order);
        mAdpter.setRoleType(mRoleType);
        mAdpter.setContext(this);
        mAdpter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls this as the user nears the end of the list; the page is appended
        // instead of replacing the list.
        mAdpter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){

            @Override
            public void onLoadMoreRequested() {
                getorderbyuserid(true);
            }
        });
        mOrderRecyclerView.setAdapter(mAdpter);
        mAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrderRecyclerviewActivity.this, OrderDetailActivity.class);
                intent.putExtra("tag_role_TYPE", mRoleType);
                // position indexes the adapter's own data.
                intent.putExtra("ORDER_DATA", mAdpter.getData().get(position));
                // The detail screen's answer returns to onActivityResult under
                // Constants.ORDER_DETAIL.
                startActivityForResult(intent, Constants.ORDER_DETAIL);
            }
        });
    }

    /**
     * Requests one page for the current status. With isLoadMore false it replaces the list and
     * resets mOffset; with true it appends and moves mOffset forward. Load-more is ended by a null
     * page, a page shorter than mLimit or a non-zero ret; a network error marks it failed instead.
     */
    public void getorderbyuserid(final boolean isLoadMore)
    {
        // Captured at request time so the answer can be matched against the status that was
        // current when it was asked for.
        final String status = mOrderStatus;
        Response.Listener<OrderDataList> listener = new Response.Listener<OrderDataList>() {

            @Override
            public void onResponse(OrderDataList response) {
                // A page asked for under another tab's status no longer belongs to the list.
                if (!status.equals(mOrderStatus)) {
                    return;
                }
                // Success needs both ret 0 and a data body; anything else only ends load-more.
                if (response.getRet() == 0 && response.getData()!= null) {
                    if (isLoadMore) {
                        if (response.getData().getOrder() == null) {
                            mAdpter.loadMoreEnd();
                            return;
                        }
                        // The adapter holds mOrderDatas itself, so addData alone appends the page.
                        mAdpter.addData(response.getData().getOrder());
                        // Example: an offset of 10 plus a page of 10 orders makes the next request
                        // start at 20.
                        mOffset += response.getData().getOrder().size();
                    } else {
                        mOrderDatas.clear();
                        // An empty first page hides the list and ends load-more, so no further
                        // page is asked for.
                        if (response.getData().getOrder() == null) {
                            mAdpter.setNewData(null);
                            mOrderRecyclerView.setVisibility(View.GONE);
                            mAdpter.loadMoreEnd();
                            return;
                        }
                        mOrderRecyclerView.setVisibility(View.VISIBLE);
                        mOrderDatas.addAll(response.getData().getOrder());
                        mAdpter.setNewData(mOrderDatas);
                        mOffset = mOrderDatas.size();
                    }
                    // A full page means more may follow. With mLimit 10, a page of 10 keeps
                    // loading open and a page of 7 ends it; a full final page costs one more
                    // request that returns fewer rows.
                    if (response.getData().getOrder().size() == mLimit) {
                        mAdpter.loadMoreComplete();
                    } else {
                        mAdpter.loadMoreEnd();
                    }
                } else {
                    mAdpter.loadMoreEnd();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Marking a failure instead of an end lets the adapter offer loading the page
                // again.
                mAdpter.loadMoreFail();
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(error));
            }
        };
        String url;
        // The seller role uses one endpoint, and every other role uses the other.
        if (mRoleType.equals("seller")) {
            url = ProtocolManager.getUrl(201);
        } else {
            url = ProtocolManager.getUrl(25);
        }

        GsonRequest<OrderDataList> request = new GsonRequest<OrderDataList>(Request.Method.POST,
                url,
                OrderDataList.class,
                listener,
                errorListener ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.getbuyerorderbyuseridParams(mOrderStatus, mLimit, mOffset);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constants.ORDER_DETAIL:
                if (resultCode == RESULT_OK) {
                    // The detail screen hands back the order, possibly changed, under the same
                    // extra key that was used to send it.
                    OrderData orderData = (OrderData)data.getSerializableExtra("ORDER_DATA");
                    for (int i=0;i<mAdpter.getData().size();i++) {
                        OrderData tmpOrderData = mAdpter.getData().get(i);
                        // Rows are matched by order id, and only the first match is replaced.
                        if (orderData.getOrderid().equals(tmpOrderData.getOrderid())) {
                            // 刷新adapter
                            mAdpter.setData(i, orderData);
                            mAdpter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
    }
}
