/*
 * Shows a paged list of goods for one class, with tabs that sort by price or credit and filter by
 * distance. Every tab change writes into the shared mSearchCondition and calls
 * getGoods4Class(false), which restarts at offset zero and replaces the list. Scrolling to the end
 * calls getGoods4Class(true), which requests the next page from the current mOffset and appends
 * it. Each request is a POST whose parameters are built from mSearchCondition, mOffset and mLimit.
 * The reply decides whether the adapter may ask for more pages.
 */
package com.welvenix.fragmenthomepage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.OptionPicker;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ClassList;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.GoodsDataList;
import com.welvenix.zuke.datatype.SearchCondition;
import com.welvenix.zuke.listadpter.GoodsAdapter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.CustomLoadMoreView;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.List;
import java.util.Map;

public class ClassifyActivity extends Activity {
    @BindView(R.id.list)
    RecyclerView mGoodsRecyclerView;

    private TextView mPriceTextView;

    private RelativeLayout mPriceRL;
    private TextView mDistanceTextview;
    private RelativeLayout mDistanceRL;
    private RelativeLayout mCreditRL;

    private TextView mCreditTextView;

    GoodsAdapter mGoodsAdapter;
    List<GoodsData> mGoodsDatas;
    /**
     * Labels for the distance picker, one per SearchCondition.mDistance entry, so a picked index
     * maps back to the same distance value.
     */
    String[] mDistanceText = new String[SearchCondition.mDistance.length];
    SearchCondition mSearchCondition = new SearchCondition();

    /**
     * Read from config in onCreate; when false the distance tab shows a fixed 5000 km label and
     * filter value.
     */
    boolean mHasDistanceLimt = true;

    /**
     * mOffset counts the goods already shown and is sent as the paging offset; mLimit is the page
     * size, and a reply of exactly mLimit items means another page may exist.
     */
    int mOffset = 0, mLimit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_classify);
        ButterKnife.bind(this);
        TextView mTitle = (TextView) findViewById(R.id.title_text);
        Intent intent = getIntent();
        String str = "";

        // The default title is used only when there is no intent at all; otherwise the TITLE_TEXT
        // extra is shown as given.
        if (intent != null) {
            str = intent.getStringExtra("TITLE_TEXT");
            mTitle.setText(str);
        }else {
            mTitle.setText("分类");
        }

        // Must run before initTabs, which picks the distance label and filter from this flag.
        mHasDistanceLimt = DataManager.getInstance().getConfigData().isHasDisLimit();
        // The adapter must exist before the first request, because the response listener writes
        // into it.
        initCtrls();
        initTabs();

        // The search starts from the class id and, only when a location is stored, its
        // coordinates; without one no latitude or longitude is set.
        ClassList.EntityData.Class1 class1 = DataManager.getInstance().getClass1();
        mSearchCondition.setClassify4id(class1.getClassify1id());
        if (DataManager.getInstance().getGoodsGPSLoaction() != null) {
            mSearchCondition.setLatitude(DataManager.getInstance().getGoodsGPSLoaction().getLat());
            mSearchCondition.setLongitude(DataManager.getInstance().getGoodsGPSLoaction().getLon());
        }
        // Loads the first page.
        getGoods4Class(false);
    }

    private void initTabs() {
        mCreditTextView = (TextView) findViewById(R.id.credit);
        mCreditRL = (RelativeLayout) findViewById(R.id.credit_re);


        mDistanceTextview = (TextView) findViewById(R.id.distance);
        mDistanceRL = (RelativeLayout) findViewById(R.id.distance_re);

        mPriceTextView = (TextView) findViewById(R.id.price);
        mPriceRL = (RelativeLayout) findViewById(R.id.price_re);

        // With a limit only the label is set to the first distance option; the filter value is
        // left unset until the user picks one.
        if (mHasDistanceLimt) {
            mDistanceTextview.setText(SearchCondition.getDistanceText(SearchCondition.mDistance[0]));
        }else {
            mDistanceTextview.setText("距离<5000km");
            mSearchCondition.setFiltrate_value("5000");
        }

        mPriceRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 maps to ascending price and any other index to descending.
                String[] prices = {"价格从低到高", "价格从高到低"};
                OptionPicker picker = new OptionPicker(ClassifyActivity.this, prices);
                picker.setSubmitText("完成");
                picker.setTopBackgroundColor(ContextCompat.getColor(ClassifyActivity.this, R.color.grey5));
                picker.setSubmitTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.tone_color));
                picker.setCancelTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.text_light_grey));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        if (item == null) {
                            return;
                        }

                        mPriceTextView.setText(item);
                        // Highlights price and dims credit so the text colours mark which sort is
                        // active; distance is a filter and keeps its colour.
                        mPriceTextView.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.text_grey));
                        mCreditTextView.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.grey2));
                        if (index == 0) {
                            mSearchCondition.setSort(SearchCondition.SORT_TYPE_price_asc);
                        }else {
                            mSearchCondition.setSort(SearchCondition.SORT_TYPE_price_desc);
                        }

                        // A new sort restarts from offset zero and replaces the list.
                        getGoods4Class(false);

                    }
                });
                picker.show();
            }
        });

        mDistanceRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are rebuilt on every open from SearchCondition.mDistance, keeping both
                // arrays in the same order.
                for (int i=0; i<SearchCondition.mDistance.length;i++) {
                    mDistanceText[i] = SearchCondition.getDistanceText(SearchCondition.mDistance[i]);
                }

                OptionPicker picker = new OptionPicker(ClassifyActivity.this, mDistanceText);
                picker.setSubmitText("完成");
                picker.setTopBackgroundColor(ContextCompat.getColor(ClassifyActivity.this, R.color.grey5));
                picker.setSubmitTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.tone_color));
                picker.setCancelTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.text_light_grey));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        if (item == null) {
                            return;
                        }

                        mDistanceTextview.setText(item);
                        // For example picking index 2 sets the filter to
                        // SearchCondition.mDistance[2], the value behind the label shown at that
                        // index.
                        mSearchCondition.setFiltrate_value(SearchCondition.mDistance[index]);
                        getGoods4Class(false);
                    }
                });
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                picker.show();
            }
        });

        mCreditRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credit becomes the active sort, so its text is highlighted and price is dimmed.
                mCreditTextView.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.text_grey));
                mPriceTextView.setTextColor(ContextCompat.getColor(ClassifyActivity.this, R.color.grey2));
                mSearchCondition.setSort(SearchCondition.SORT_TYPE_credit);
                getGoods4Class(false);
            }
        });
    }

    private void initCtrls() {
        // Returning true tells RecyclerView the focus request is handled, so it does not scroll to
        // a child that takes focus.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this){
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused)
            {
                return true;
            }
        };
        mGoodsRecyclerView.setLayoutManager(linearLayoutManager);

        mGoodsAdapter = new GoodsAdapter(R.layout.item_goods);
        mGoodsAdapter.setContext(this);
        mGoodsAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Fired when the list nears its end while paging is still enabled; it appends the page
        // that starts at mOffset.
        mGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getGoods4Class(true);
            }
        });
        mGoodsRecyclerView.setAdapter(mGoodsAdapter);

        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ClassifyActivity.this, GoodsDetailActivity.class);
                // The item is looked up by adapter position, so it matches what is currently
                // displayed.
                intent.putExtra("GOODS_DATA", mGoodsAdapter.getData().get(position));
                startActivity(intent);
            }
        });

    }

    /**
     * With isLoadMore false the offset is reset and the reply replaces the list; with true the
     * reply is appended. A progress dialog is shown until either listener stops it.
     */
    private void getGoods4Class(final boolean isLoadMore) {
        if (!isLoadMore) {
            mOffset = 0;
        }
        GlobalProcessDialog.ShowProcessDialogNoThread(this,"数据加载中…………");

        Response.Listener<GoodsDataList> listener = new Response.Listener<GoodsDataList>() {
            @Override
            public void onResponse(GoodsDataList response) {

                GlobalProcessDialog.StopProcessDialog();
                // A failed or empty reply leaves the list and offset as they were; a failed page
                // can be loaded again.
                if (response.getData() == null || response.getRet() != 0) {
                    if (isLoadMore) {
                        mGoodsAdapter.loadMoreFail();
                    }
                    return;
                }

                // An empty result on a fresh load clears the list, resets the offset and turns off
                // further paging.
                if (response.getData().getGoods() == null && !isLoadMore) {
                    mGoodsAdapter.setNewData(null);
                    mOffset = 0;
                    mGoodsAdapter.loadMoreEnd();
                } else if (response.getData().getGoods() == null) {
                    // no further pages
                    mGoodsAdapter.loadMoreEnd();
                }else {
                    if (isLoadMore) {
                        // Example: after a first page of 10, mOffset is 10; a next page of 10
                        // makes it 20 and keeps paging on, while a page of 4 makes it 14 and ends
                        // paging.
                        mOffset += response.getData().getGoods().size();
                        mGoodsAdapter.addData(response.getData().getGoods());
                    } else {
                        mGoodsAdapter.setNewData(response.getData().getGoods());
                        // On a fresh load the offset equals the number of items now shown.
                        mOffset = response.getData().getGoods().size();
                    }

                    // a full page means more data may follow
                    if (mLimit == response.getData().getGoods().size()) {
                        mGoodsAdapter.loadMoreComplete();
                    }else {
                        mGoodsAdapter.loadMoreEnd();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                GlobalProcessDialog.StopProcessDialog();
                // A failed page lets the adapter offer a retry; a failed refresh keeps the old
                // list. The error text is shown as a toast in both cases.
                if (isLoadMore) {
                    mGoodsAdapter.loadMoreFail();
                }
                String msg = VolleyErrorHelper.getMessage(error);
                Utility.ShowToast(ApplicationController.getInstance().getContext(), msg);
            }
        };

        GsonRequest<GoodsDataList> gsonObjRequest = new GsonRequest<GoodsDataList>(
                Request.Method.POST,
                ProtocolManager.getUrl(8),
                GoodsDataList.class,
                //response listener
                listener,
                //error listener
                errorListener
        ) {

            /**
             * Passing the request params
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so it reads mSearchCondition
                // and mOffset as they are at that moment.
                return ProtocolManager.getgoods4classParams(mSearchCondition, mOffset, mLimit);
            }
        };
        // Queued and sent asynchronously; the listeners run later on the main thread.
        ApplicationController.getInstance().addToRequestQueue(gsonObjRequest);
    }
}
