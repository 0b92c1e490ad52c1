/*
 * Binds order rows: the first goods entry supplies the image, description and prices, and the
 * order status together with the caller's role decides which action buttons show. Before each
 * bind, every action button is hidden and the comment click is wired again to the current order,
 * so recycled rows keep no buttons or targets from the previous order. Callers set the role and an
 * Activity context before rows are clicked, because the comment action casts the context to
 * Activity to start the comment screen.
 */
package com.welvenix.zuke.listadpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvenix.fragmentme.CommentGoodsActivity;
import com.welvenix.fragmentme.OrderDetailActivity;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.OrderData;
import com.welvenix.zuke.pub.Utility;


public class OrderAdpter extends BaseQuickAdapter<OrderData, BaseViewHolder> {

    /**
     * Passed to OrderDetailActivity.IsSeller and IsBuyer to pick which status actions this user
     * gets.
     */
    String mRoleType;//角色
    /**
     * Must be an Activity, since the comment click casts it before calling startActivity.
     */
    Context mContext;

    public OrderAdpter(int layoutResId) {
        super(layoutResId);
    }

    public void setRoleType(String roleType) {
        mRoleType = roleType;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderData item) {
        ImageView imageView = helper.getView(R.id.image);

        // Only the first goods entry of the order is shown in the row.
        if (item.getGoods().get(0) != null) {
            GoodsData goodsData = item.getGoods().get(0);
            // Only the first image path is loaded, turned into a full URL by Utility.getImageUrl.
            if (goodsData.getPpath() != null)
                ViewFactory.LoadImageView(imageView, Utility.getImageUrl(goodsData.getPpath().get(0)));

            ((TextView) helper.getView(R.id.order_sn)).setText(item.getOrderid());
            ((TextView) helper.getView(R.id.order_status)).setText(item.getTrade_type_text() + "     " + item.getOrderstatus());

            ((TextView) helper.getView(R.id.description)).setText(goodsData.getSpecification());
            // Goods whose first-level class id is C01005 show a single service price with the
            // deposit view hidden; all other goods show rent and deposit prices.
            if (goodsData.getClassify1id().equals("C01005")) {
                helper.getView(R.id.tv_deposit).setVisibility(View.GONE);
                helper.setText(R.id.tv_rent, goodsData.getService_priceText());
            } else {
                helper.getView(R.id.tv_deposit).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_rent, goodsData.getRent_priceText());
                helper.setText(R.id.tv_deposit, goodsData.getPledge_priceText());
            }
        }

        // Hides every action first so that the status branches below only need to reveal buttons;
        // without this a reused row would keep the previous order's buttons.
        setAllGone(helper);
        initActions(helper, item);

        // Each recognised status reveals at most two actions: the cancel action is shown for the
        // first two statuses whatever the role, and the other actions depend on the role. For
        // example, a buyer viewing a deposit-pending order sees cancel and pay deposit, while a
        // seller sees only cancel. The last status and any unmatched status leave every action
        // hidden.
        String status = item.getOrderstatus();
        if (status.equals("等待卖家确认")) {
            if (OrderDetailActivity.IsSeller(mRoleType))
                helper.getView(R.id.action_seller_confirm).setVisibility(View.VISIBLE);
            helper.getView(R.id.action_cancle).setVisibility(View.VISIBLE);
        } else if (status.equals("押金待支付")) {
            helper.getView(R.id.action_cancle).setVisibility(View.VISIBLE);
            if (OrderDetailActivity.IsBuyer(mRoleType))
                helper.getView(R.id.action_pay_deposit).setVisibility(View.VISIBLE);
        } else if (status.equals("已经支付押金")) {
            if (OrderDetailActivity.IsSeller(mRoleType))
                helper.getView(R.id.action_deliver).setVisibility(View.VISIBLE);
        } else if (status.equals("买家签收")) {
            if (OrderDetailActivity.IsBuyer(mRoleType))
                helper.getView(R.id.action_return).setVisibility(View.VISIBLE);
        } else if (status.equals("买家已归还")) {
            if (OrderDetailActivity.IsSeller(mRoleType))
                helper.getView(R.id.action_complete).setVisibility(View.VISIBLE);
        } else if (status.equals("卖家已完成")) {
            if (OrderDetailActivity.IsBuyer(mRoleType))
                helper.getView(R.id.action_comment).setVisibility(View.VISIBLE);
        } else if (status.equals("买家已经评论"))
        {
        }
    }

    /**
     * Wires only the comment action; the other buttons get no click handler here.
     */
    private void initActions(BaseViewHolder helper, OrderData orderData) {

        helper.getView(R.id.action_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评论
                Intent intent = new Intent(mContext, CommentGoodsActivity.class);
                // Sends the first goods entry and the order id to the comment screen.
                intent.putExtra("GOODS_DATA", orderData.getGoods().get(0));
                intent.putExtra("ORDER_ID", orderData.getOrderid());

                ((Activity) mContext).startActivity(intent);
            }
        });
    }

    /**
     * Covers the same seven action views that the status branches in convert can reveal.
     */
    private void setAllGone(BaseViewHolder helper) {
        helper.getView(R.id.action_cancle).setVisibility(View.GONE);
        helper.getView(R.id.action_seller_confirm).setVisibility(View.GONE);
        helper.getView(R.id.action_pay_deposit).setVisibility(View.GONE);
        helper.getView(R.id.action_deliver).setVisibility(View.GONE);
        helper.getView(R.id.action_return).setVisibility(View.GONE);
        helper.getView(R.id.action_complete).setVisibility(View.GONE);
        helper.getView(R.id.action_comment).setVisibility(View.GONE);

    }
}
