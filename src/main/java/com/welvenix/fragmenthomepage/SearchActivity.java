/*
 * Searches goods by keyword and shows the results as a paged list. The screen first asks the
 * server for hot words and builds its views only once that reply or its error arrives. After that,
 * every entry point (a typed search, a hot-word tap, a history tap, a sort or distance pick, and
 * load-more) goes through getGoods4Class, which posts mSearchCondition with mOffset and mLimit.
 * Search history lives in TonglarDataBase and is mirrored in listHistory, so the two are changed
 * together. Three views take turns on screen: the tips/history list, the result list and the
 * no-result view.
 */
package com.welvenix.fragmenthomepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cjj.MaterialRefreshLayout;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.database.TonglarDataBase;
import com.welvenix.zuke.datatype.Goods;
import com.welvenix.zuke.datatype.GoodsDataList;
import com.welvenix.zuke.datatype.SearchCondition;
import com.welvenix.zuke.datatype.TipsWordsList;
import com.welvenix.zuke.listadpter.GoodsAdapter;
import com.welvenix.zuke.listadpter.OneTextAadpter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.CustomLoadMoreView;
import com.welvenix.zuke.ui.MyGridView;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity implements View.OnClickListener{
	Context mContext;
	/**
	 * Hot words from the getTipsWords reply; the grid adapter is built over this list in
	 * initCtrls.
	 */
	List<String> listTips = new ArrayList<String>();
	/**
	 * Replaced by the stored history in initData before hisOneTextAadpter is built on it. Later
	 * additions and clearing change this same list object and then notify that adapter.
	 */
	List<String> listHistory = new ArrayList<String>();
	List<Goods> mGoods = new ArrayList<Goods>();

	MaterialRefreshLayout mRefreshLayout;

	private TextView mPriceTextView;
	private RelativeLayout mPriceRL,mDistanceRL,mCreditRL;
	private TextView mDistanceTextview,mCreditTextView;
	private String sort;


	/**
	 * Keyword, sort and distance filter carried between searches. Each handler changes only its
	 * own part, so a new keyword search still uses the last sort and distance chosen.
	 */
	SearchCondition mSearchCondition = new SearchCondition();
	/**
	 * mOffset counts the goods already shown and is sent as the paging start. mLimit is the page
	 * size, and it is also compared with each reply's size to decide whether more pages may
	 * follow.
	 */
	int mOffset=0,mLimit=10;//每页加载的数据项
	String mSearchText="";
	boolean mIsLoadinMore=false;

    View mResultView,mNoResultView;
	EditText mSearchEditText;
	ListView mListView;//搜索历史,热词列表
	RecyclerView mGoodsRecyclerView;
	GoodsAdapter mGoodsAdapter;
	OneTextAadpter hisOneTextAadpter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		mContext = this;

		// The views and listeners are set up from this request's callbacks, with the hot words
		// when they have arrived.
		getTipsWords();

	}

	 /**
	  * Shows the loading dialog and posts the hot-word request. Both callbacks close the dialog
	  * and then run initData and initCtrls, so the screen is built even when the request fails,
	  * just with an empty hot-word grid.
	  */
	 private void getTipsWords() {
			GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
		    Response.Listener<TipsWordsList> mListener=
					new Response.Listener<TipsWordsList>() {
						@Override
						public void onResponse(TipsWordsList response) {
							GlobalProcessDialog.StopProcessDialog();

							// With null data no words are added and the grid starts empty.
							if (response.getData() != null) {
								for (int i = 0; i < response.getData().getWords().size(); i++) {
									listTips.add(response.getData().getWords().get(i));
								}
							}
							initData();
							initCtrls();
						}
					};
		    		Response.ErrorListener mErrorListener = new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							GlobalProcessDialog.StopProcessDialog();
							Utility.ShowToast(ApplicationController.getInstance().getContext(),
		                            VolleyErrorHelper.getMessage(error));
							initData();
							initCtrls();
						}
					};
					GsonRequest<TipsWordsList> request = new GsonRequest<TipsWordsList>
					(Request.Method.POST, ProtocolManager.getUrl(39),
							TipsWordsList.class, mListener, mErrorListener);
					// Returns at once; the listeners above run later, when Volley delivers the
					// reply.
					ApplicationController.getInstance().addToRequestQueue(request);
		}

		private void initData() {
			listHistory = TonglarDataBase.getInstance().GetAllHisttory();
		}

		/**
		 * Runs a search for a tapped hot word or history entry. It puts the word in the edit box,
		 * loads the first page, and adds the word to listHistory only when insertKeyWords returns
		 * true, which keeps the list in step with the stored rows.
		 */
		void Search(String searchText) {
			mSearchText = searchText;
			mSearchCondition.setGoodsname(mSearchText);
			// Setting non-empty text fires afterTextChanged, which changes nothing for non-empty
			// text.
			mSearchEditText.setText(mSearchText);
			getGoods4Class(false);
			boolean bIsInert = TonglarDataBase.getInstance().insertKeyWords(mSearchText);
			if (bIsInert) {
				listHistory.add(mSearchText);
				hisOneTextAadpter.notifyDataSetChanged();
			}
		}

	@SuppressLint("InflateParams")
	private void initCtrls() {
		mResultView = findViewById(R.id.result);
		mNoResultView = findViewById(R.id.no_result);

		mListView = (ListView) findViewById(R.id.listview_tips_search);



		// Both are inflated without a parent, hence the lint suppression. The header holds the
		// hot-word grid and the footer holds the clear button.
		ViewGroup headViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_search_head_tips_hiistory, null);
		ViewGroup footerViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_search_footer, null);

		MyGridView tipsGridView = (MyGridView) headViewGroup.findViewById(R.id.gridview);
		OneTextAadpter gridOneTextAadpter = new OneTextAadpter(this, R.layout.item_textview, listTips, 2);
		tipsGridView.setAdapter(gridOneTextAadpter);
		tipsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mOffset=0;
				Search(listTips.get(position));
			}
		});
		// The helper declares NoSuchFieldException; if it is thrown, the trace is printed and
		// setup carries on.
		try {
			Utility.setGridViewHeightBasedOnChildren(tipsGridView);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}


		// The header shifts history rows to start at list position 1, which the click handler
		// below subtracts.
		mListView.addHeaderView(headViewGroup);
		mListView.addFooterView(footerViewGroup);

		hisOneTextAadpter = new OneTextAadpter(this, R.layout.item_textview, listHistory, 1);
		mListView.setAdapter(hisOneTextAadpter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// header and footer rows are not history entries
				if (position < 1 || position > listHistory.size()) {
					return;
				}
				mOffset=0;

				// With 3 history entries, positions 1 to 3 map to indices 0 to 2; position 0 is
				// the header and position 4 is the footer.
				Search(listHistory.get(position-1));

			}
		});

		TextView backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		mSearchEditText = (EditText) findViewById(R.id.search_text);
		mSearchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s,int start, int before, int count){
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box returns to the tips/history list. Typed text changes nothing
				// here until a search is submitted.
				if (s.toString().isEmpty()) {
					mListView.setVisibility(View.VISIBLE);
					mResultView.setVisibility(View.GONE);
					mNoResultView.setVisibility(View.GONE);
				}
			}
		});
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 当按了搜索之后关闭软键盘
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager)v.
							getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
					}
					// Unlike Search, this path reads the typed text and writes nothing back into
					// the box. History is updated before the request is sent.
					mSearchText = mSearchEditText.getText().toString();
					if (!mSearchText.isEmpty()) {
						boolean bIsInert = TonglarDataBase.getInstance().insertKeyWords(mSearchText);
						if (bIsInert) {
							listHistory.add(mSearchText);
							hisOneTextAadpter.notifyDataSetChanged();
						}
						mOffset = 0;
						mSearchCondition.setGoodsname(mSearchText);
						getGoods4Class(false);
					} else {
						mListView.setVisibility(View.VISIBLE);
						mResultView.setVisibility(View.GONE);
						mNoResultView.setVisibility(View.GONE);
					}
					// Returning true consumes the search action; any other action is left to
					// default handling.
					return true;
				}
				return false;
			}
		});

		TextView clearButton = (TextView) footerViewGroup.findViewById(R.id.clear);
		clearButton.setOnClickListener(this);

		mCreditTextView = (TextView) findViewById(R.id.credit);
		mCreditRL = (RelativeLayout) findViewById(R.id.credit_re);
		mDistanceTextview = (TextView) findViewById(R.id.distance);
		mDistanceRL = (RelativeLayout) findViewById(R.id.distance_re);
		mPriceTextView = (TextView) findViewById(R.id.price);
		mPriceRL = (RelativeLayout) findViewById(R.id.price_re);

		// Position 0 of the picker sorts by ascending price and position 1 by descending price.
		// Picking reloads from the first page with the new sort.
		mPriceRL.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] citys = {"价格从低到高", "价格从高到低"};
				final OptionPicker optionPicker = new OptionPicker(SearchActivity.this, citys);
				optionPicker.setSubmitText("完成");
				optionPicker.setTopBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.grey5));
				optionPicker.setSubmitTextColor(ContextCompat.getColor(SearchActivity.this, R.color.tone_color));
				optionPicker.setCancelTextColor(ContextCompat.getColor(SearchActivity.this, R.color.text_light_grey));
				optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int position, String option) {
						if(option!=null) {
							mPriceTextView.setText(option);
							mCreditTextView.setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.grey2));
							mSearchCondition.setSort(position == 0 ? SearchCondition.SORT_TYPE_price_asc : SearchCondition.SORT_TYPE_price_desc);
							getGoods4Class(false);
							

						}
					}
				});
				optionPicker.show();
			}
		});
		// Only the distance filter value changes here; the sort stays as it was.
		mDistanceRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] citys = {"距离<3km", "距离<10km", "距离<15km", "距离<20km"};
				final OptionPicker optionPicker = new OptionPicker(SearchActivity.this, citys);
				optionPicker.setSubmitText("完成");
				optionPicker.setTopBackgroundColor(ContextCompat.getColor(SearchActivity.this, R.color.grey5));
				optionPicker.setSubmitTextColor(ContextCompat.getColor(SearchActivity.this, R.color.tone_color));
				optionPicker.setCancelTextColor(ContextCompat.getColor(SearchActivity.this, R.color.text_light_grey));
				optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int position, String option) {
						if(option!=null) {
							mDistanceTextview.setText(option);
							mCreditTextView.setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.grey2));
							// the km number of the chosen label, e.g. "距离<15km" gives "15"
							mSearchCondition.setFiltrate_value(option.replaceAll("\\D", ""));
							getGoods4Class(false);
							
						}
					}
				});
				optionPicker.show();
			}
		});
		// Sorts by credit at once, with no picker, and reloads from the first page.
		mCreditRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCreditTextView.setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.text_light_grey));
				mSearchCondition.setSort(SearchCondition.SORT_TYPE_credit);
				getGoods4Class(false);
				
			}
		});


		mGoodsRecyclerView = (RecyclerView) findViewById(R.id.list);

		// Returning true tells the layout manager the focus request is handled, so it does not
		// scroll to a child that gains focus.
		LinearLayoutManager manager = new LinearLayoutManager(this){
			@Override
			public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
				//这句就是解决平滑滚动机制
				return true;
			}
		};
		mGoodsRecyclerView.setLayoutManager(manager);
		mGoodsAdapter = new GoodsAdapter(R.layout.item_goods);
		mGoodsAdapter.setContext(this);
		mGoodsAdapter.setLoadMoreView(new CustomLoadMoreView());
		// Runs when the list nears its end. The request uses the current mOffset, so it fetches
		// the page after the goods already shown.
		mGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				getGoods4Class(true);
			}
		});
		mGoodsRecyclerView.setAdapter(mGoodsAdapter);
	}

	@Override
	public void onClick(View arg0) {
		// Back closes the screen. Clear empties both the in-memory list and the stored history.
		switch (arg0.getId()) {
			case R.id.back: {
				finish();
			}
			break;
			case R.id.clear: {
				listHistory.clear();
				hisOneTextAadpter.notifyDataSetChanged();
				TonglarDataBase.getInstance().clearHistory();
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Loads one page of goods for mSearchCondition. With isLoadMore false the offset restarts at 0
	 * and the reply replaces the list; with true the reply is appended. For example, with mLimit
	 * 10, a first page of 10 sets mOffset to 10, and a following page of 4 raises it to 14 and
	 * ends paging.
	 */
	private void getGoods4Class(final boolean isLoadMore) {
		if (!isLoadMore) {
			mOffset=0;
		}
		GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
		Response.Listener<GoodsDataList> mListener =
				new Response.Listener<GoodsDataList>() {
					@Override
					public void onResponse(GoodsDataList response) {
						GlobalProcessDialog.StopProcessDialog();

						// Only ret 0 with non-null data is handled. Any other reply closes the
						// dialog, and a failed page can be loaded again.
						if ((response.getData() != null) && response.getRet() == 0) {
							// An empty first page shows the no-result view together with the
							// tips/history list.
							if ((response.getData().getGoods() == null) && !isLoadMore) {
								mGoodsAdapter.setNewData(null);
								mOffset = 0;

								mListView.setVisibility(View.VISIBLE);
								mNoResultView.setVisibility(View.VISIBLE);
								mResultView.setVisibility(View.GONE);

							} else if (response.getData().getGoods() == null) {
								// no further pages
								mGoodsAdapter.loadMoreEnd();
							} else {
								mListView.setVisibility(View.GONE);
								mNoResultView.setVisibility(View.GONE);

								mResultView.setVisibility(View.VISIBLE);
								if (isLoadMore) {
									// The offset grows by the number actually received, not by
									// mLimit.
									mOffset += response.getData().getGoods().size();
									mGoodsAdapter.addData(response.getData().getGoods());

								} else {
									mGoodsAdapter.setNewData(response.getData().getGoods());
									mOffset = response.getData().getGoods().size();
								}
								// A full page means more may follow, while a short page ends
								// paging. If the last page holds exactly 10 goods, paging stays
								// open, and the next reply's null goods then calls loadMoreEnd.
								if (mLimit == response.getData().getGoods().size())
									mGoodsAdapter.loadMoreComplete();
								else
									mGoodsAdapter.loadMoreEnd();
							}
						} else if (isLoadMore) {
							mGoodsAdapter.loadMoreFail();
						}
					}
				};
		Response.ErrorListener mErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				GlobalProcessDialog.StopProcessDialog();
				// A failed first-page search leaves the current views as they were and only shows
				// the error toast.
				if (isLoadMore) {
					mGoodsAdapter.loadMoreFail();
				}
				Utility.ShowToast(ApplicationController.getInstance().getContext(),
						VolleyErrorHelper.getMessage(error));
			}
		};
		GsonRequest<GoodsDataList> request = new GsonRequest<GoodsDataList>
				(Request.Method.POST, ProtocolManager.getUrl(27),
						GoodsDataList.class, mListener, mErrorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return ProtocolManager.getgoods4classParams(
						mSearchCondition, mOffset, mLimit);
			}
		};
		ApplicationController.getInstance().addToRequestQueue(request);
	}

}
