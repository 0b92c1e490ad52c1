/*
 * Shows one rentable item passed in through the launching Intent: its photos fill a vertical
 * RecyclerView whose header, built once in initCtrls, carries seller, price, location and
 * credit-rating details, and the comments arrive later as a footer. onCreate binds the views and
 * calls initCtrls, which sets the click listeners and starts the comment request. onResume then,
 * for a logged-in user, asks the server whether the item is liked and syncs the like checkbox.
 * Ticking or clearing that box sends an add or remove request and puts the box back when the
 * server or network refuses. The rent, chat and like controls send a logged-out user to login, and
 * renting or chatting is refused for the user's own item.
 */
package com.welvenix.fragmenthomepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.fragmentme.OrderDetailActivity;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.CommentList;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.GoodsDataList;
import com.welvenix.zuke.datatype.LikeStatus;
import com.welvenix.zuke.datatype.OrderData;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.listadpter.CommentAdapter;
import com.welvenix.zuke.listadpter.ImageAdpter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.thirdlib.WeChatShareActivity;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends Activity {

    /**
     * Adapter over the item's photo paths; it also holds mHeadview as its header and, once
     * comments load, a comment footer, so both scroll together with the photos.
     */
    ImageAdpter mAdpter;
    List<String> mImages = new ArrayList<>();
    /**
     * Item read from the GOODS_DATA extra in initCtrls; every request body and click handler reads
     * it, so it must be set before any of them runs.
     */
    GoodsData mGoodsData;
    /**
     * Header row with seller and price details, inflated once and handed to mAdpter.
     */
    View mHeadview;

    @BindView(R.id.image_list)
    RecyclerView mImageRecyclerView;

    @BindView(R.id.cb_like)
    CheckBox mLikeCheckbox;

    @BindView(R.id.tv_like)
    TextView mLikeTextview;

    @BindView(R.id.rent)
    TextView mRent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_res_detail);
        // Binding needs the content view already set, and must finish before initCtrls, which
        // attaches listeners to the bound fields.
        ButterKnife.bind(this);
        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("物品详情");
        initCtrls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the login screen swaps the anonymous like
        // label for the checkbox and fetches the like state again.
        if (DataManager.getInstance().IsLogin()) {
            mLikeTextview.setVisibility(View.GONE);
            mLikeCheckbox.setVisibility(View.VISIBLE);
            isLikeGoods();
        } else {
            mLikeTextview.setVisibility(View.VISIBLE);
            mLikeCheckbox.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the whole screen from the Intent's item: header texts and images, price layout,
     * credit badge, click listeners, and finally the comment request.
     */
    private void initCtrls() {
        Intent intent = getIntent();
        // No null check here; a launch without a GoodsData under GOODS_DATA fails on the next
        // line.
        mGoodsData = (GoodsData) intent.getSerializableExtra("GOODS_DATA");
        mAdpter = new ImageAdpter(R.layout.item_image_fitxy, mGoodsData.getPpath());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        mImageRecyclerView.setLayoutManager(layoutManager);
        // The parent is passed only so layout params resolve; attachToRoot is false because the
        // adapter, not the parent, owns this view.
        mHeadview = getLayoutInflater().inflate(R.layout.item_goods, (ViewGroup) mImageRecyclerView.getParent(), false);
        RecyclerView horizontalImagesRecyclerView = (RecyclerView) mHeadview.findViewById(R.id.image_list_horizontal);
        // The header layout has a horizontal photo strip of its own; it stays hidden since the
        // photos already fill the vertical list.
        horizontalImagesRecyclerView.setVisibility(View.GONE);
        ImageView head = (ImageView) mHeadview.findViewById(R.id.head);
        ViewFactory.LoadImageView(head, Utility.getImageUrl(mGoodsData.getMer_Portrait()));
        // Items whose classify1id is C01005 show one service price and hide the deposit; every
        // other item shows its rent price plus a deposit.
        if (mGoodsData.getClassify1id().equals("C01005")) {
            ((TextView) mHeadview.findViewById(R.id.tv_deposit)).setVisibility(View.GONE);
            ((TextView) mHeadview.findViewById(R.id.tv_rent)).setText(mGoodsData.getService_priceText());
        } else {
            ((TextView) mHeadview.findViewById(R.id.tv_deposit)).setVisibility(View.VISIBLE);
            ((TextView) mHeadview.findViewById(R.id.tv_rent)).setText(mGoodsData.getRent_priceText());
            ((TextView) mHeadview.findViewById(R.id.tv_deposit)).setText(mGoodsData.getPledge_priceText());
        }
        ((TextView) mHeadview.findViewById(R.id.publish_name)).setText(mGoodsData.getMer_username());
        ((TextView) mHeadview.findViewById(R.id.description)).setText(mGoodsData.getGoodsText());
        ((TextView) mHeadview.findViewById(R.id.tv_time_ago)).setText(mGoodsData.getAgoTime());
        ((TextView) mHeadview.findViewById(R.id.tv_location)).setText(mGoodsData.getAreaname());
        // Header goes in before the adapter is attached; the comment footer is appended later from
        // the network callback.
        mAdpter.addHeaderView(mHeadview);
        mImageRecyclerView.setAdapter(mAdpter);
        mLikeCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time the click listener runs the box has already toggled, so checked
                // means the user just liked the item. The box shows the new state at once, and the
                // request callbacks revert it on failure.
                if (mLikeCheckbox.isChecked()) {
                    addLikeGoods();
                } else {
                    deleteLikeGoods();
                }
            }
        });
        // This label is visible only while logged out (see onResume); a tap while logged in does
        // nothing.
        mLikeTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DataManager.getInstance().IsLogin()) {
                    Utility.Jump2Login(GoodsDetailActivity.this);
                }
            }
        });
        mRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!DataManager.getInstance().IsLogin()) {
                    Utility.Jump2Login(GoodsDetailActivity.this);
                } else {
                    // 先判断是不是自己的商品，如果是就不支持租赁
                    String userid = mGoodsData.getMer_userid();
                    // Renting your own listing is blocked by comparing the seller id with the
                    // current user id; equals is called on the seller id, so that value must not
                    // be null.
                    if (userid.equals(DataManager.getInstance().getUserID())) {
                        Utility.ShowToast("这个物品是自己发布的哦～～～");
                    } else {
                        // 先判断下这个物品是不是被下架掉了
                        if (mGoodsData.getStatus().equals("off")) {
                            Utility.ShowToast("该宝贝已经被下架了～～");
                        } else {
                            // A fresh OrderData holding just this item is passed to
                            // OrderDetailActivity, tagged with the buyer role.
                            OrderData orderData = new OrderData();
                            orderData.getGoods().add(mGoodsData);
                            Intent intent = new Intent(GoodsDetailActivity.this, OrderDetailActivity.class);
                            intent.putExtra("ORDER_DATA", orderData);
                            intent.putExtra("tag_role_TYPE", "buyer");
                            startActivity(intent);
                        }
                    }

                }
            }
        });

        // The seller's credits map to one rating label, and the label text then picks the badge
        // icon and colour. A label matching none of the five branches keeps the layout's default
        // icon and colour.
        String creditRating = UserInfo.EntityData.UserData.getCreaditRating(mGoodsData.getMer_credits());
        TextView ratingIntroduce = (TextView) mHeadview.findViewById(R.id.text_credit_rating);
        ratingIntroduce.setText(creditRating);

        if (creditRating.equals("信用极好")) {
            ((ImageView) mHeadview.findViewById(R.id.image_credit_rating)).setImageResource(R.drawable.icon_credit_best);
            ((TextView) mHeadview.findViewById(R.id.text_credit_rating)).setTextColor(ContextCompat.getColor(this, R.color.credit_rating_best));
        } else if (creditRating.equals("信用优秀")) {
            ((ImageView) mHeadview.findViewById(R.id.image_credit_rating)).setImageResource(R.drawable.icon_credit_better);
            ((TextView) mHeadview.findViewById(R.id.text_credit_rating)).setTextColor(ContextCompat.getColor(this, R.color.credit_rating_better));
        } else if (creditRating.equals("信用良好")) {
            ((ImageView) mHeadview.findViewById(R.id.image_credit_rating)).setImageResource(R.drawable.icon_credit_good);
            ((TextView) mHeadview.findViewById(R.id.text_credit_rating)).setTextColor(ContextCompat.getColor(this, R.color.credit_rating_good));
        } else if (creditRating.equals("信用一般")) {
            ((ImageView) mHeadview.findViewById(R.id.image_credit_rating)).setImageResource(R.drawable.icon_credit_general);
            ((TextView) mHeadview.findViewById(R.id.text_credit_rating)).setTextColor(ContextCompat.getColor(this, R.color.credit_rating_general));
        } else if (creditRating.equals("信用差")) {
            ((ImageView) mHeadview.findViewById(R.id.image_credit_rating)).setImageResource(R.drawable.icon_credit_bad);
            ((TextView) mHeadview.findViewById(R.id.text_credit_rating)).setTextColor(ContextCompat.getColor(this, R.color.credit_rating_bad));
        }
        // Started last, after mAdpter exists and holds the header, because its callback appends
        // the comment footer to mAdpter.
        getcommentbygoodsid(mGoodsData.getGoodsid());
    }

    /**
     * Same login and own-item checks as renting; otherwise opens a private chat with the seller's
     * user id.
     */
    @OnClick(R.id.chat_with_seller)
    public void action_chat_with_seller() {
        if (DataManager.getInstance().IsLogin()) {
            String userid = mGoodsData.getMer_userid();
            if (userid.equals(DataManager.getInstance().getUserID())) {
                Utility.ShowToast("这个物品是自己发布的哦～～～");
            } else if (RongIM.getInstance() != null) {
                RongIM.getInstance().startPrivateChat(GoodsDetailActivity.this, userid, "和卖家聊天");
            }
        } else {
            Utility.Jump2Login(GoodsDetailActivity.this);
        }
    }

    @OnClick(R.id.share)
    public void action_share() {
        Intent intent = new Intent(GoodsDetailActivity.this, WeChatShareActivity.class);
        // The shared link is the item's web page, with the goods id appended as the Goodsid query
        // value.
        intent.putExtra("TitleUrl_Tag", "http://www.goods-portal.example/html/goodsDetail.html?Goodsid=" + mGoodsData.getGoodsid());
        startActivityForResult(intent, 101);
    }

    /**
     * Runs after the user clears the box; posts the goods id to ProtocolManager URL 31.
     */
    private void deleteLikeGoods() {
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {

            @Override
            public void onResponse(ResponseData mResponseData) {
                // Stopping the dialog comes first in both callbacks, so it closes whatever the
                // outcome.
                GlobalProcessDialog.StopProcessDialog();
                // Only ret 0 confirms removal. Any other ret closes the dialog without a message,
                // and the box shows the like again.
                if (mResponseData.getRet() == 0) {
                    Utility.ShowToast(GoodsDetailActivity.this, "取消收藏");
                } else {
                    mLikeCheckbox.setChecked(true);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                // On a network or parse failure the box is checked again and the Volley error text
                // is shown.
                mLikeCheckbox.setChecked(true);
                Utility.ShowToast(GoodsDetailActivity.this, VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> myReq = new GsonRequest<ResponseData>(Request.Method.POST,
                ProtocolManager.getUrl(31),
                ResponseData.class,
                listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the goods id is read at send
                // time; add, remove and status requests all send the same parameters.
                Map<String, String> params = ProtocolManager.likeGoodsParams(mGoodsData.getGoodsid());
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Mirror of deleteLikeGoods: runs after the user ticks the box and posts the goods id to
     * ProtocolManager URL 32.
     */
    private void addLikeGoods() {
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {

            @Override
            public void onResponse(ResponseData mResponseData) {
                GlobalProcessDialog.StopProcessDialog();
                // ret 0 confirms the like with a message; any other ret quietly clears the box
                // again.
                if (mResponseData.getRet() == 0) {
                    Utility.ShowToast(GoodsDetailActivity.this, "收藏成功");
                } else {
                    mLikeCheckbox.setChecked(false);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                // On a network or parse failure the box is cleared and the Volley error text is
                // shown.
                mLikeCheckbox.setChecked(false);
                Utility.ShowToast(GoodsDetailActivity.this, VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> myReq = new GsonRequest<ResponseData>(Request.Method.POST,
                ProtocolManager.getUrl(32),
                ResponseData.class,
                listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = ProtocolManager.likeGoodsParams(mGoodsData.getGoodsid());
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Fetches the user's full liked list with token and user id, then checks the box if this
     * item's goods id appears in it. It can only check the box, never clear it, and it stops at
     * the first match.
     */
    public void getlikeGoods() {
        GlobalProcessDialog.ShowProcessDialogNoThread(GoodsDetailActivity.this, "数据加载中\u2026\u2026\u2026\u2026");
        Response.Listener<GoodsDataList> listener = new Response.Listener<GoodsDataList>() {

            @Override
            public void onResponse(GoodsDataList mGoodsDataList) {
                GlobalProcessDialog.StopProcessDialog();
                // Both the data wrapper and the goods list are null-checked; if either is missing
                // the box is left as it was.
                if (mGoodsDataList.getData() != null
                        && mGoodsDataList.getData().getGoods() != null) {
                    for (final GoodsData goodsData : mGoodsDataList.getData().getGoods()) {
                        if (goodsData.getGoodsid().equals(mGoodsData.getGoodsid())) {
                            mLikeCheckbox.setChecked(true);
                            break;
                        }
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError mVolleyError) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(mVolleyError));
            }
        };
        GsonRequest<GoodsDataList> myReq = new GsonRequest<GoodsDataList>(Request.Method.POST,
                ProtocolManager.getUrl(30),
                GoodsDataList.class,
                listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = ProtocolManager.userVerifyParams(DataManager.getInstance().getToken(), DataManager.getInstance().getUserID());
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Asks the server for this item's like status and sets the box from the reply. The box changes
     * only on ret 0 with data present; an error reply or a failed request leaves its current
     * state.
     */
    public void isLikeGoods() {
        GlobalProcessDialog.ShowProcessDialogNoThread(GoodsDetailActivity.this, "数据加载中\u2026\u2026\u2026\u2026");
        Response.Listener<LikeStatus> listener = new Response.Listener<LikeStatus>() {

            @Override
            public void onResponse(LikeStatus mLikeStatus) {
                GlobalProcessDialog.StopProcessDialog();
                if (mLikeStatus.getData() != null && mLikeStatus.getRet() == 0) {
                    // Only the exact status "like" checks the box; any other value clears it.
                    mLikeCheckbox.setChecked(mLikeStatus.getData().getStatus().equals("like"));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError mVolleyError) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(mVolleyError));
            }
        };
        GsonRequest<LikeStatus> myReq = new GsonRequest<LikeStatus>(Request.Method.POST,
                ProtocolManager.getUrl(33),
                LikeStatus.class,
                listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = ProtocolManager.likeGoodsParams(mGoodsData.getGoodsid());
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Loads the comments for goodsid and appends them as a footer below the photos, or an
     * empty-comment panel when none come back.
     */
    public void getcommentbygoodsid(final String goodsid) {
        GlobalProcessDialog.ShowProcessDialogNoThread(GoodsDetailActivity.this, "数据加载中\u2026\u2026\u2026\u2026");
        Response.Listener<CommentList> listener = new Response.Listener<CommentList>() {

            @Override
            public void onResponse(CommentList mCommentList) {
                GlobalProcessDialog.StopProcessDialog();
                // A footer is added only for ret 0 with data; otherwise the server's message is
                // shown and the list keeps just header and photos.
                if (mCommentList.getRet() == 0 && mCommentList.getData() != null) {
                    View footer = getLayoutInflater().inflate(R.layout.footer_goods_comment_list, (ViewGroup) mImageRecyclerView.getParent(), false);
                    // A null comment list shows the empty panel; a list that is present but empty
                    // still gets an adapter, which shows no rows.
                    if (mCommentList.getData().getComm() == null) {
                        ((LinearLayout) footer.findViewById(R.id.lin_comment)).setVisibility(View.GONE);
                        ((LinearLayout) footer.findViewById(R.id.lin_no_comment)).setVisibility(View.VISIBLE);
                    } else {
                        // The comments sit in a ListView inside the RecyclerView footer, fed by a
                        // CommentAdapter.
                        ListView mListView = (ListView) footer.findViewById(R.id.content_view);
                        CommentAdapter mCommentAdapter = new CommentAdapter(footer.getContext(),
                                R.layout.item_comment,
                                mCommentList.getData().getComm());
                        mListView.setAdapter(mCommentAdapter);
                    }
                    // Each successful response appends one more footer, so calling this twice
                    // would stack two comment blocks; initCtrls calls it once.
                    mAdpter.addFooterView(footer);
                } else {
                    // The toast uses the application context, so it works without depending on
                    // this activity.
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), mCommentList.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError mVolleyError) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(mVolleyError));
            }
        };
        GsonRequest<CommentList> myReq = new GsonRequest<CommentList>(Request.Method.POST,
                ProtocolManager.getUrl(11),
                CommentList.class,
                listener,
                errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // If building the parameters throws, the stack trace is printed and null is
                // returned as the parameter map.
                Map<String, String> params = null;
                try {
                    params = ProtocolManager.getcommentbygoodsidParams(goodsid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
    }

}
