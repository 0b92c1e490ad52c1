/*
 * Binds each GoodsData into a list row: seller name and avatar, text, age, area, a price block
 * chosen by category, a distance from a stored GPS point, a horizontal strip of thumbnails and a
 * credit badge. Tapping the thumbnails or the info area opens GoodsDetailActivity with the item.
 * When setHasActions(true) has been called, a delete button opens a confirm dialog. Its positive
 * button calls offLineGoods, which posts an offline request and drops the item from the list on
 * success. setContext must be called before rows bind, because intents, dialogs, toasts and colors
 * all use mContext.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvenix.fragmenthomepage.GoodsDetailActivity;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.GoodsLoaction;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.CustomDialog;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.Map;

public class GoodsAdapter  extends BaseQuickAdapter<GoodsData,BaseViewHolder> {

    /**
     * Context for intents, dialogs, toasts and color lookups; it stays null until setContext is
     * called.
     */
    Context mContext;
    boolean mIsHasGpsLocation = false;
    /**
     * Read on every bind to decide whether the delete action is shown.
     */
    boolean mIsHasActions = false;

    public GoodsAdapter(int layoutResId) {
        super(layoutResId);
    }


    /**
     * Affects rows bound after the call; rows already on screen keep their delete button state
     * until they are bound again.
     */
    public void setHasActions(boolean hasActions){
        mIsHasActions = hasActions;

    }

    public void setContext(Context context){
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsData item) {

        helper.setText(R.id.publish_name,item.getMer_username());
        helper.setText(R.id.description,item.getGoodsText());
        helper.setText(R.id.tv_time_ago,item.getAgoTime());
        helper.setText(R.id.tv_location,item.getAreaname());
        // Category C01005 shows only the service price and hides the deposit; any other category
        // shows rent and deposit. Both branches set the deposit visibility because row views are
        // reused across items.
        if (item.getClassify1id().equals("C01005")){
            helper.getView(R.id.tv_deposit).setVisibility(View.GONE);
            helper.setText(R.id.tv_rent,item.getService_priceText());

        }else {
            helper.getView(R.id.tv_deposit).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_rent,item.getRent_priceText());
            helper.setText(R.id.tv_deposit,item.getPledge_priceText());
        }


        // The start point comes from DataManager and the end point from the item, both parsed from
        // strings; when no location is stored, tv_distance is not set here.
        GoodsLoaction loaction = DataManager.getInstance().getGoodsGPSLoaction();
        if (loaction!=null){
            double start_lat = Double.parseDouble(loaction.getLat());
            double start_lon = Double.parseDouble(loaction.getLon());
            double end_lat = Double.parseDouble(item.getLatitude());
            double end_lon = Double.parseDouble(item.getLongitude());
            helper.setText(R.id.tv_distance,getDistance(start_lat,start_lon,end_lat,end_lon));
        }

        ImageView imageView = helper.getView(R.id.head);
        ViewFactory.LoadImageView(imageView, Utility.getImageUrl(item.getMer_Portrait()));

        RecyclerView recyclerView = helper.getView(R.id.image_list_horizontal);
        // A new horizontal layout manager and image adapter are made on each bind, so the nested
        // list shows this item's image paths.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        final ResImageAdpter adpter = new ResImageAdpter(R.layout.item_image_small,item.getPpath());
        // Both click handlers capture the final item, so the detail screen receives the goods
        // bound at that moment under the key GOODS_DATA.
        adpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("GOODS_DATA",item);
                mContext.startActivity(intent);
            }
        });

        helper.getView(R.id.lin_goods_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("GOODS_DATA",item);
                mContext.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adpter);
        // The rating text is matched against five exact strings to pick the icon and text color; a
        // text matching none still sets the label but leaves icon and color unchanged.
        String credit = UserInfo.EntityData.UserData.getCreaditRating(item.getMer_credits());
        helper.setText(R.id.text_credit_rating,credit);
        if(credit.equals("信用极好"))
        {
            ((ImageView)helper.getView(R.id.image_credit_rating)).setImageResource(R.drawable.icon_credit_best);
            helper.setTextColor(R.id.text_credit_rating,ContextCompat.getColor(mContext,R.color.credit_rating_best));
                } else if (credit.equals("信用优秀")) {
                    ((ImageView)helper.getView(R.id.image_credit_rating)).setImageResource(R.drawable.icon_credit_better);
                    helper.setTextColor(R.id.text_credit_rating,ContextCompat.getColor(mContext,R.color.credit_rating_better));
                } else if (credit.equals("信用良好")) {
                    ((ImageView)helper.getView(R.id.image_credit_rating)).setImageResource(R.drawable.icon_credit_good);
                    helper.setTextColor(R.id.text_credit_rating,ContextCompat.getColor(mContext,R.color.credit_rating_good));
                } else if (credit.equals("信用一般")) {
                    ((ImageView)helper.getView(R.id.image_credit_rating)).setImageResource(R.drawable.icon_credit_general);
                    helper.setTextColor(R.id.text_credit_rating,ContextCompat.getColor(mContext,R.color.credit_rating_general));
                } else if (credit.equals("信用差")) {
                    ((ImageView)helper.getView(R.id.image_credit_rating)).setImageResource(R.drawable.icon_credit_bad);
                    helper.setTextColor(R.id.text_credit_rating,ContextCompat.getColor(mContext,R.color.credit_rating_bad));
                }

        // Hiding first and showing only when actions are on resets a row reused from an item where
        // the button was visible.
        helper.getView(R.id.action_delete).setVisibility(View.GONE);
        if (mIsHasActions){
            helper.getView(R.id.action_delete).setVisibility(View.VISIBLE);
            // The item is only taken offline after the positive button; the negative button just
            // closes the dialog.
            helper.setOnClickListener(R.id.action_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setMessage("是否删除该物品或服务？");
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    offLineGoods(item);
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();

                                }
                            });

                    builder.create().show();
                }
            });
        }


    }


    /**
     * Returns an empty string when any coordinate is below 0.1, which covers zero and negative
     * values. Otherwise AMapUtils gives the straight-line distance in meters: 850.7 m becomes
     * 离我850米 through int truncation, and 2345 m passes 2.345 to Utility.floatTo2pointNum before 公里
     * is appended.
     */
    String getDistance(double start_lat,double start_lon,double end_lat,double end_lon){
        double dis_1 =0.1f;
        float dis_1Km = 1000;
        String result = "";
        String message = "离我";
        if((start_lat<dis_1||start_lon<dis_1)||(end_lat <dis_1||end_lon<dis_1 )){
            return result;
        }
        LatLng sourceLatLng = new LatLng(start_lat, start_lon);
        LatLng destinationLatLng = new LatLng(end_lat, end_lon);
        float distance = AMapUtils.calculateLineDistance(sourceLatLng,destinationLatLng);
        if (distance<dis_1Km){
            result = message+(int)distance+"米";
        }else {
            result = message+ Utility.floatTo2pointNum(distance / 1000) + "公里";
        }
        return result;
    }

    /**
     * Shows a progress dialog and posts the offline request for this goods id. On ret 0 the item is
     * removed from the list. On any other ret the server message is toasted and the list is
     * left as is.
     */
    private void offLineGoods(final GoodsData item ){

        // Shown before the request is queued and stopped in the response listener whatever ret the
        // server returns.
        GlobalProcessDialog.ShowProcessDialogNoThread(mContext,"数据加载中…………");

        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {

                GlobalProcessDialog.StopProcessDialog();

                if (response.getRet() != 0) {
                    Utility.ShowToast(mContext,response.getMessage());
                } else {
                    // Removes the item itself, since a row position counts a header row and a
                    // refresh before the response may move the item.
                    getData().remove(item);
                    notifyDataSetChanged();

                    Utility.ShowToast("删除物品成功");

                }

            }
        };

        // POSTs to the URL from ProtocolManager; failures go to the shared Volley error listener,
        // not to the listener above.
        GsonRequest<ResponseData> logGsonRequest = new GsonRequest<ResponseData>(Request.Method.POST, ProtocolManager.getUrl(64),
                ResponseData.class,listener, VolleyErrorHelper.getErrorListener()) {
            // Volley reads these form parameters when it sends the request, and they carry only
            // the goods id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return ProtocolManager.offlinegoodsParams(item.getGoodsid());
            }
        };

        // The call returns at once; the listener runs later, when the response arrives.
        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);

    }

}
