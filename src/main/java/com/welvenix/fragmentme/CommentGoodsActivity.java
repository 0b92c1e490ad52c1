/*
 * Screen for reviewing a rented item. It reads the goods data and order id from the launching
 * intent, shows the item's first image, description and prices, and posts the review text with a
 * star rating. The submit button rejects empty text; otherwise commentAGood shows a progress
 * dialog and queues a POST request. When ret is 0 the request closes the screen and runs task
 * "T0003".
 */
package com.welvenix.fragmentme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.StarBar;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.List;
import java.util.Map;

/**
 * 文件描述：发表评论
 */
public class CommentGoodsActivity extends Activity {


    @BindView(R.id.image) ImageView image;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.tv_deposit) TextView tv_deposit;
    @BindView(R.id.tv_rent) TextView tv_rent;

    /**
     * Both come from the launching intent's extras; mOrderId is sent with the review exactly as
     * received.
     */
    String mOrderId;
    GoodsData mGoodsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goods_comment);
        ButterKnife.bind(this);

        TextView titleTextView = (TextView)findViewById(R.id.title_text);
        titleTextView.setText("发表评价");

        InitCtrls();
    }

    private void InitCtrls()
    {
        Intent intent=getIntent();
        // Reads the extras "GOODS_DATA" and "ORDER_ID"; the item display is skipped when no goods
        // data arrived.
        mGoodsData = (GoodsData) intent.getSerializableExtra("GOODS_DATA");
        mOrderId = intent.getStringExtra("ORDER_ID");
        if(mGoodsData != null)
        {
            List<String> ppath = mGoodsData.getPpath();
            // Only the first image path is shown, and nothing is loaded when the list is null or
            // empty.
            if(ppath != null && !ppath.isEmpty())
                ViewFactory.LoadImageView(image, Utility.getImageUrl(ppath.get(0)));
            description.setText(mGoodsData.getSpecification());

            // These values are set again in the branch below; for category C01005 the deposit view
            // is hidden and the rent view shows the service price instead.
            tv_deposit.setText(mGoodsData.getPledge_priceText());
            tv_rent.setText(mGoodsData.getRent_priceText());
            if(mGoodsData.getClassify1id().equals("C01005"))
            {
                tv_deposit.setVisibility(View.GONE);
                tv_rent.setText(mGoodsData.getService_priceText());
            }
            else
            {
                tv_deposit.setText(mGoodsData.getPledge_priceText());
                tv_rent.setText(mGoodsData.getRent_priceText());
            }
        }

        final EditText comment = (EditText)findViewById(R.id.et_content);
        final StarBar ratingBar = (StarBar)findViewById(R.id.starBar);
        // The rating starts at 5.0, so a review sent without touching the stars carries "5.0".
        ratingBar.setStarMark(5.0f);
        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentString = comment.getText().toString();
                if(contentString.isEmpty())
                {
                    Utility.ShowToast(CommentGoodsActivity.this, "亲，还没有评论哦～～");
                }
                else
                {
                    // The float is turned into text, e.g. 4.5f becomes "4.5".
                    String rate = "" + ratingBar.getStarMark();
                    commentAGood(mGoodsData.getGoodsid(),contentString,rate);
                }
            }
        });
    }

    public void commentAGood(final String goodid, final String comment, final String rate)
    {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> responseListener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                GlobalProcessDialog.StopProcessDialog();
                // A nonzero ret only closes the dialog, showing no message and leaving the screen
                // open.
                if(response.getRet() == 0)
                {
                    Utility.ShowToast(CommentGoodsActivity.this, "评论成功");
                    finish();
                    // Runs after finish, so the task starts as the screen closes.
                    NetOperation.excutetask("T0003");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext() , VolleyErrorHelper.getMessage(error));
            }
        };
        // Posts to the URL for index 38 with the goods id, text, rating and the order id from the
        // intent.
        GsonRequest<ResponseData> myReq = new GsonRequest<ResponseData>(Request.Method.POST,
                ProtocolManager.getUrl(38),
                ResponseData.class,
                responseListener,
                errorListener) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return ProtocolManager.writeCommentsbyidParams(goodid, comment, rate, mOrderId);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(myReq);
    }
}
