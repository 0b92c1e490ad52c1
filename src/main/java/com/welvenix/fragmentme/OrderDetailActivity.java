/*
 * Shows one rental order to either its buyer or its seller, and offers only the actions that the
 * order's status, trade type and the viewer's role allow. onCreate reads the serialized order and
 * the role string from the launching intent and builds the screen with initCtrls. onResume then
 * fetches the order again by id, and getOrderByid's listener replaces mOrderData and reruns
 * initCtrls, so the screen is rebuilt after every server change. Each action posts a form request
 * to the shared Volley queue, and most successful actions end by calling getOrderByid, whose
 * listener closes the progress dialog the action opened. The DataManager singleton carries the
 * order address and the selected order between this screen and the address, payment and QR code
 * screens.
 */
package com.welvenix.fragmentme;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.fragmenthomepage.QrCodeActivity;
import com.welvenix.fragmenthomepage.ScanActivity;
import com.welvenix.fragmenthomepage.WebviewActivity;
import com.welvenix.fragmentshoppincart.PayModeChooseActivity;
import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.AddressInfo;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.OrderData;
import com.welvenix.zuke.datatype.OrderDataList;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.ShipperCode;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.CustomDialog;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zcw.togglebutton.ToggleButton;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.rong.imkit.RongIM;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One screen serves both parties: most controls come in a seller and a buyer variant, and
 * mRoleType decides which one is shown or filled. Paired "seller" and "buyer" views are not mirror
 * images, though: for example, the seller's delivery form shows the buyer's address.
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.image) ImageView image;
    @BindView(R.id.logistics_info_seller) TextView logistics_info_seller;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.tv_deposit) TextView tv_deposit;
    @BindView(R.id.tv_rent) TextView tv_rent;

    @BindView(R.id.order_sn) TextView order_sn;
    @BindView(R.id.order_status) TextView order_status;
    @BindView(R.id.order_starttime) TextView order_starttime;
    @BindView(R.id.order_endtime) TextView order_endtime;
    @BindView(R.id.order_duration) TextView order_duration;

    @BindView(R.id.lin_seller_nickname) LinearLayout lin_seller_nickname;
    @BindView(R.id.lin_buyer_nickname) LinearLayout lin_buyer_nickname;

    @BindView(R.id.tv_seller_nickname) TextView tv_seller_nickname;
    @BindView(R.id.tv_buyer_nickname) TextView tv_buyer_nickname;
    @BindView(R.id.contact_with_seller) TextView contact_with_seller;
    @BindView(R.id.contact_with_buyer) TextView contact_with_buyer;

    @BindView(R.id.image_one_day_free) TextView image_one_day_free;

    @BindView(R.id.lin_order_status) LinearLayout lin_order_status;
    @BindView(R.id.lin_order_rent_info) LinearLayout lin_order_rent_info;

    @BindView(R.id.radio_group) RadioGroup radio_group;
    @BindView(R.id.radio_face2face) RadioButton radio_face2face;
    @BindView(R.id.radio_logistics) RadioButton radio_logistics;

    @BindView(R.id.lin_deliver_mode) LinearLayout lin_deliver_mode;
    @BindView(R.id.lin_deliver_info_buyer) LinearLayout lin_deliver_info_buyer;
    @BindView(R.id.lin_deliver_info_seller) LinearLayout lin_deliver_info_seller;

    @BindView(R.id.tv_address_seller_info) TextView tv_address_seller_info;
    @BindView(R.id.tv_address_buyer_info) TextView tv_address_buyer_info;
    @BindView(R.id.tv_address_seller_edit) TextView tv_address_seller_edit;
    @BindView(R.id.tv_address_buyer_edit) TextView tv_address_buyer_edit;
    @BindView(R.id.tv_seller_deliver_company) TextView tv_seller_deliver_company;
    @BindView(R.id.tv_return_deliver_company) TextView tv_return_deliver_company;
    @BindView(R.id.et_deliver_no) EditText et_deliver_no;
    @BindView(R.id.et_return_deliver_no) EditText et_return_deliver_no;

    @BindView(R.id.lin_address_seller) LinearLayout lin_address_seller;
    @BindView(R.id.lin_address_buyer) LinearLayout lin_address_buyer;
    @BindView(R.id.tv_confirm) TextView tv_confirm;
    @BindView(R.id.tv_pay_deposit) TextView tv_pay_deposit;
    @BindView(R.id.tv_deliver) TextView tv_deliver;
    @BindView(R.id.tv_return) TextView tv_return;
    @BindView(R.id.tv_comment) TextView tv_comment;

    @BindView(R.id.action_cancle) TextView action_cancle;
    @BindView(R.id.action_create_order) TextView action_create_order;
    @BindView(R.id.action_seller_confirm) TextView action_seller_confirm;
    @BindView(R.id.action_pay_deposit) TextView action_pay_deposit;
    @BindView(R.id.action_deliver) TextView action_deliver;
    @BindView(R.id.action_sign_in) TextView action_sign_in;
    @BindView(R.id.action_return) TextView action_return;
    @BindView(R.id.action_complete) TextView action_complete;
    @BindView(R.id.action_comment) TextView action_comment;
    @BindView(R.id.action_scan) TextView action_scan;
    @BindView(R.id.action_logistics) TextView action_logistics;
    @BindView(R.id.action_qrcode) TextView action_qrcode;
    @BindView(R.id.action_compensate) TextView action_compensate;
    @BindView(R.id.action_complete_ext) TextView action_complete_ext;
    @BindView(R.id.cash_info) TextView cash_info;
    @BindView(R.id.cash_name) TextView cash_name;

    @BindView(R.id.lin_compensation_seller) LinearLayout lin_compensation_seller;
    @BindView(R.id.lin_compensation_buyer) LinearLayout lin_compensation_buyer;
    @BindView(R.id.tv_compensation) TextView tv_compensation;
    @BindView(R.id.lin_fee_explain) LinearLayout lin_fee_explain;
    @BindView(R.id.mobile_pay_free) TextView mobile_pay_free;
    @BindView(R.id.lin_use_wallet) LinearLayout lin_use_wallet;
    @BindView(R.id.choose_wallet_pay) ToggleButton choose_wallet_pay;
    @BindView(R.id.wallet_cash) TextView wallet_cash;
    @BindView(R.id.lin_update_rent) LinearLayout lin_update_rent;
    @BindView(R.id.et_rent) EditText et_rent;

    @BindView(R.id.image_confirm) ImageView image_confirm;
    @BindView(R.id.image_arrow1) ImageView image_arrow1;
    @BindView(R.id.image_pay_deposit) ImageView image_pay_deposit;
    @BindView(R.id.image_arrow2) ImageView image_arrow2;
    @BindView(R.id.image_deliver) ImageView image_deliver;
    @BindView(R.id.image_arrow3) ImageView image_arrow3;
    @BindView(R.id.image_return) ImageView image_return;
    @BindView(R.id.image_arrow4) ImageView image_arrow4;
    @BindView(R.id.image_comment) ImageView image_comment;
    @BindView(R.id.logistics_info_buyer) TextView logistics_info_buyer;

    /**
     * The order being shown. It starts as the intent extra and is replaced by each successful
     * getOrderByid response, so handlers that read it always see the most recent server copy.
     */
    OrderData mOrderData;
    /**
     * Either "buyer" or "seller" as the helpers below compare it; any other value, or null, makes
     * both IsBuyer and IsSeller false, and most role-specific controls then stay hidden.
     */
    String mRoleType;

    /**
     * Step icons and the arrows between them, in screen order: icon, arrow, icon, arrow and so on.
     * changeImageColor depends on this interleaving to light 2n-1 entries for n finished steps.
     */
    List<ImageView> mImageviews = new ArrayList<ImageView>();
    /**
     * Step labels in the same order as the icons in mImageviews, one label per icon.
     */
    List<TextView>  mTextViews  = new ArrayList<TextView>();
    boolean         mIsChooseWalletpay = false; // 是否选择钱包支付
    boolean         mIsStatusChanged = false;
    boolean         mIsNeedReshOrder = false;
    /**
     * Wallet balance text taken from the cached user info when the deposit-pending state is shown;
     * an empty string means no balance is known.
     */
    String          mWalletRMB = "";
    UserInfo.Address mPickedAddress = null; // 在地址界面选中的地址

    /**
     * Null-safe role test: a null role gives false, and the match is exact, so "Buyer" with a
     * capital letter also gives false.
     */
    public static boolean IsBuyer(String roletype) {
        return roletype == null ? false : roletype.equals("buyer");
    }

    public static boolean IsSeller(String roletype) {
        return roletype == null ? false :roletype.equals("seller");
    }

    /**
     * Null-safe trade type tests. The order stores "face" for a handover in person and "unface"
     * for shipping; action_create_order writes one of these two values.
     */
    public static boolean IsFace2Face(String delivermode) {
        return delivermode == null ? false : delivermode.equals("face");
    }

    public static boolean IsLogistics(String delivermode) {
        return delivermode == null ? false : delivermode.equals("unface");
    }

    /**
     * The intent must carry an order under "ORDER_DATA", because initCtrls reads its status
     * straight away. Android requires requestWindowFeature to run before setContentView, and
     * ButterKnife can bind fields only after the layout is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mOrderData = (OrderData) intent.getSerializableExtra("ORDER_DATA");
        mRoleType = intent.getStringExtra("tag_role_TYPE");
        ((TextView)findViewById(R.id.title_text)).setText("订单详情");
        initCtrls();
    }

    /**
     * The order is reloaded every time the screen returns to the front, including after the
     * payment, scan, QR code and address screens. This is what brings in any status change those
     * screens cause.
     */
    @Override
    protected void onResume() {
        refreshOrder();
        super.onResume();
    }

    /**
     * Does nothing when no order was passed in. Otherwise the refresh is asynchronous, and the
     * views update only when the response arrives.
     */
    void refreshOrder() {
        if (mOrderData != null) {
            getOrderByid(mOrderData.getOrderid());
        }
    }

    /**
     * Chooses the address used for a logistics order and wires both address rows to open the
     * address picker with request code 100. Its result comes back through onActivityResult.
     */
    private void iniOrderAddress() {
        List<UserInfo.Address> addressDatas = DataManager.getInstance().getUserInfo().getUser().getAddr();
        // The address is cleared first so that a default picked on an earlier pass does not
        // linger, unless the user picked one on this screen: that one is kept across refreshes.
        // If no address is picked or marked default, the order address stays null, and creating
        // a logistics order or delivering stops with the fill-address toast.
        DataManager.getInstance().setOrderAddress(mPickedAddress); // 先清空，再查找默认地址
        // The search for a default address runs only when nothing was picked on this screen, and
        // it stops at the first address marked default.
        if (addressDatas != null && mPickedAddress == null) {
            for (UserInfo.Address address : addressDatas) {// 遍历list
                if (address.isDefaultAddress()) { // 查到“默认地址“
                    DataManager.getInstance().setOrderAddress(address);
                    break;
                }
            }
        }

        updateAddress();
        // 跳转地址界面
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, AddressManagerActivity.class);
                intent.putExtra("choose_address","order_confirm");
                startActivityForResult(intent, 100);
            }
        };

        lin_address_buyer.setOnClickListener(onClickListener);
        lin_address_seller.setOnClickListener(onClickListener);
    }

    /**
     * Copies the current order address into the edit label for the viewer's role. When no address
     * is set, the labels keep whatever text they already had.
     */
    void updateAddress() {
        UserInfo.Address address = DataManager.getInstance().getOrderAddress();
        if (address != null) {
            if (IsBuyer(mRoleType))
                tv_address_buyer_edit.setText(address.getAddressInfo());
            if (IsSeller(mRoleType))
                tv_address_seller_edit.setText(address.getAddressInfo());
        }
    }

    /**
     * The order in which views are added here is the order of the steps on screen.
     * changeImageColor indexes these lists by position.
     */
    private void initImageArray() {
        mImageviews.add(image_confirm);
        mImageviews.add(image_arrow1);
        mImageviews.add(image_pay_deposit);
        mImageviews.add(image_arrow2);
        mImageviews.add(image_deliver);
        mImageviews.add(image_arrow3);
        mImageviews.add(image_return);
        mImageviews.add(image_arrow4);
        mImageviews.add(image_comment);

        mTextViews.add(tv_confirm);
        mTextViews.add(tv_pay_deposit);
        mTextViews.add(tv_deliver);
        mTextViews.add(tv_return);
        mTextViews.add(tv_comment);
    }

    /**
     * Maps the order status to the number of finished steps and colours that many labels, plus the
     * icons and the arrows between them. For example, the deposit-paid status gives 2: images 0 to
     * 2 (confirm, arrow, pay deposit) and labels 0 and 1 are lit.
     */
    private void changeImageColor(String status) {
        int iNum = -1;
        // The initial and awaiting-confirmation states light nothing. Any status not listed, such
        // as cancelled, also keeps -1, because iNum starts at -1.
        if (status.equals("订单初始状态") || status.equals("等待卖家确认")) {
            iNum = -1;
        }
        if (status.equals("押金待支付")) {
            iNum = 1;
        }else if (status.equals("已经支付押金")) {
            iNum = 2;
        }else if (status.equals("卖家已交付")) { // 卖家已交付
            iNum = 3;
        }else if (status.equals("买家签收")) { // 买家签收
            iNum = 3;
        }else if (status.equals("买家已归还")) {
            iNum = 4;
        }else if (status.equals("卖家已完成")) {
            iNum = 4;
        }else if (status.equals("买家已经评论")) {  // 买家已经评论
            iNum = 5;
        }
        int colorToDO = ContextCompat.getColor(this, R.color.todo_color);     // 待完成颜色
        int colorDone = ContextCompat.getColor(this, R.color.deposit_color); // 已完成或者正在进行中颜色
        // Every image and label goes back to the to-do colour first. This method runs again after
        // each server refresh, and a step lit for an earlier status must not stay lit when the new
        // status maps to a lower step.
        for (ImageView image : mImageviews) {
            image.setColorFilter(colorToDO);
        }
        for (TextView text : mTextViews) {
            text.setTextColor(colorToDO);
        }
        int i = 0;
        // With iNum -1 the bound is -3, so neither loop runs. With 5 the bound is 9, so all nine
        // icons and arrows light up.
        for (i = 0; i < iNum * 2 - 1; ++i) { // 已完成步骤的图标和箭头改变颜色
            mImageviews.get(i).setColorFilter(colorDone);
        }
        for (i=0; i<iNum; ++i) {
            mTextViews.get(i).setTextColor(colorDone);
        }
    }

    /**
     * Rebuilds the whole screen from mOrderData. It runs on create and again after each refresh.
     * All actions are first reset to the default state, in which only cancel shows, then the
     * branch for the current status reveals its own buttons, and the cancelled check at the end
     * hides everything again.
     */
    private void initCtrls() {
        setAllActionsGone();

        initNickname();
        iniOrderAddress();
        initCheckBox();
        initImageArray();
        changeImageColor(mOrderData.getOrderstatus());

        String status = mOrderData.getOrderstatus();
        // An order in its initial state has no id yet, so the row with the order number and status
        // is hidden.
        if (status.equals("订单初始状态")) { // 初始状态无订单号
            lin_order_status.setVisibility(View.GONE);
        } else {
            order_sn.setText(mOrderData.getOrderid());
            order_status.setText(mOrderData.getTrade_type_text()+"   " + mOrderData.getOrderstatus());
        }

        // Only the first goods item is shown. Its first picture is loaded when a picture list
        // exists.
        if (mOrderData.getGoods() != null) {
            GoodsData goodsData = mOrderData.getGoods().get(0);
            if (goodsData.getPpath() != null) {
                ViewFactory.LoadImageView(image, Utility.getImageUrl(goodsData.getPpath().get(0)));
            }
            description.setText(goodsData.getSpecification());
            // For the category id compared here, the deposit label is hidden and the service price
            // goes in the rent label. For any other category, both the deposit and the daily rent
            // are shown.
            if (goodsData.getClassify1id().equals("C01005")) { // 服务类型不显示押金
                tv_deposit.setVisibility(View.GONE);
                tv_rent.setText(goodsData.getService_priceText());
            } else {
                tv_deposit.setVisibility(View.VISIBLE);
                tv_deposit.setText(goodsData.getPledge_priceText());
                tv_rent.setText(goodsData.getRent_priceText());
            }

        }
        // The buyer of a new order sees create order and the delivery mode choice, and cancel is
        // hidden. Services skip the mode choice, because action_create_order forces them to a
        // handover in person.
        if (status.equals("订单初始状态")) {
             if (IsBuyer(mRoleType)) {
                 action_create_order.setVisibility(View.VISIBLE);
                 lin_deliver_mode.setVisibility(View.VISIBLE);
                 action_cancle.setVisibility(View.GONE);
                 if (mOrderData.getGoods().get(0).IsService())
                     lin_deliver_mode.setVisibility(View.GONE);
             }
        } else if (status.equals("等待卖家确认")) {   // 等待卖家确认
            if (IsSeller(mRoleType)) {
                action_seller_confirm.setVisibility(View.VISIBLE);
            }
        } else if (status.equals("押金待支付")) {   // 等待买家支付押金
            if (IsBuyer(mRoleType)) {
                action_pay_deposit.setVisibility(View.VISIBLE);
                // The wallet toggle is offered only here, where the buyer still owes the deposit.
                // The balance comes from the cached user info, not from the server.
                lin_use_wallet.setVisibility(View.VISIBLE);
                mWalletRMB = DataManager.getInstance().getUserInfo().getUser().getWallet();
                if (mWalletRMB != null && !mWalletRMB.equals(""))
                    wallet_cash.setText("(余额:"+mWalletRMB+"元)");
                else
                    wallet_cash.setText(""); // 余额为空不显示
                choose_wallet_pay.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean b) {
                        mIsChooseWalletpay = b;
                        // The toggle is switched back off when the balance cannot cover the
                        // deposit. For example, a balance of "30.5" against a deposit of 50 shows
                        // the not-enough toast and leaves wallet payment off.
                        if (b) { // 判断钱包余额是否够
                            // 余额为空时按0处理
                            float walletCash = (mWalletRMB == null || mWalletRMB.equals(""))
                                    ? 0.0f : Float.parseFloat(mWalletRMB);
                            if (walletCash < mOrderData.getGoods().get(0).getPledge_price_Float()) {
                                Utility.ShowToast(getString(R.string.cash_not_enough));
                                choose_wallet_pay.toggleOff();
                                mIsChooseWalletpay = false;
                            }
                        }
                    }
                });

            }
        } else if (status.equals("已经支付押金")) {   // 买家已支付押金
            if (IsSeller(mRoleType)) {
                if (IsFace2Face(mOrderData.getTrade_type())) {
                    action_qrcode.setVisibility(View.VISIBLE);
                } else if (IsLogistics(mOrderData.getTrade_type())) {
                    action_deliver.setVisibility(View.VISIBLE);
                    lin_deliver_info_seller.setVisibility(View.VISIBLE);
                    getaddressbyid(mOrderData.getBuyer_addrid());
                }
            }else if (IsBuyer(mRoleType)) { // 扫卖家的二维码
                    if (IsFace2Face(mOrderData.getTrade_type())) {
                        action_scan.setVisibility(View.VISIBLE);
                    }
                }

        } else if (status.equals("卖家已交付")) {   // 卖家已交付
            if (IsBuyer(mRoleType)) {
                if (IsLogistics(mOrderData.getTrade_type())) {
                    action_sign_in.setVisibility(View.VISIBLE);
                } else if (IsFace2Face(mOrderData.getTrade_type())) {
                }

            } else if (IsSeller(mRoleType)) {
                if (IsFace2Face(mOrderData.getTrade_type())) {
                }
            }
            action_cancle.setVisibility(View.GONE);
        } else if (status.equals("买家签收")) {   // 买家签收
            if (IsLogistics(mOrderData.getTrade_type())) {
                if (IsBuyer(mRoleType)) {
                    action_return.setVisibility(View.VISIBLE);
                    lin_deliver_info_buyer.setVisibility(View.VISIBLE);
                    getaddressbyid(mOrderData.getSeller_addrid());
                }
            } else if (IsBuyer(mRoleType)) {
                action_qrcode.setVisibility(View.VISIBLE);
            } else if (IsSeller(mRoleType)) {
                action_scan.setVisibility(View.VISIBLE);
            }
            action_cancle.setVisibility(View.GONE);

        } else if (status.equals("买家已归还")) {   // 买家已经归还
            if (IsBuyer(mRoleType)) {
            }else if (IsSeller(mRoleType)) {
                action_complete.setVisibility(View.VISIBLE);
            }
            action_cancle.setVisibility(View.GONE);
        } else if (status.equals("卖家已完成")) {   // 卖家已经完成
            if (IsBuyer(mRoleType)) {
                action_comment.setVisibility(View.VISIBLE);
            }
            action_cancle.setVisibility(View.GONE);
        } else if (status.equals("买家已经评论")) {   // 买家已经评论
            action_cancle.setVisibility(View.GONE);
        }
        // For shipped orders, the outbound tracking link appears once the seller has delivered,
        // and the return tracking link joins it once the buyer has sent the item back.
        if (IsLogistics(mOrderData.getTrade_type())) {
            // 物流类型给出物流信息
            if (status.equals("卖家已交付") ||
                    status.equals("买家签收")) {
                logistics_info_seller.setVisibility(View.VISIBLE); // 只显示卖家物流信息
            }
            if (status.equals("买家已归还") ||
                    status.equals("卖家已完成") ||
                    status.equals("买家已经评论")) {
                logistics_info_seller.setVisibility(View.VISIBLE);
                logistics_info_buyer.setVisibility(View.VISIBLE);
            }
        }

        // Rental figures appear from the signed-for state onward. While the item is still out, the
        // end time is set to now, so the running total is computed up to this moment and no end
        // time is printed.
        if (status.equals("买家签收") ||
                status.equals("买家已归还") ||
                status.equals("卖家已完成") ||
                status.equals("买家已经评论")) {
            lin_order_rent_info.setVisibility(View.VISIBLE);
            if (status.equals("买家签收")) {
                mOrderData.setEndtime(Utility.getCurTime());
                order_endtime.setText("");
            }
            String beginTime = Utility.utc2Local_EX(mOrderData.getStarttime());
            String endTime = Utility.utc2Local_EX(mOrderData.getEndtime());
            // The rental length in days comes from the start and end times after both are
            // converted to local time strings.
            long day= Utility.getTimeDiff(beginTime, endTime);
            order_starttime.setText(beginTime);
            if (!status.equals("买家签收")) {
                order_endtime.setText(endTime);
            }

            float deposit = Float.parseFloat(mOrderData.getGoods().get(0).getPledge_price()); // 押金
            // The fee is six per thousand of the deposit, rounded half up to cents. For example, a
            // deposit of 123 gives 0.738, shown as 0.74; a deposit of 500 gives 3.0.
            float fee = 6.0f * deposit / 1000.f; // 手续费率千分之六
            float feeRoundUp = new BigDecimal(fee).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue(); // 四舍五入
            mobile_pay_free.setText(feeRoundUp + "元");
            order_duration.setText(day +"天"); // 租期
            // The fee is still shown in the fee row, but it is subtracted only from the seller's
            // figure.
            if (IsBuyer(mRoleType)) // 买家不扣除手续费，卖家扣除
                feeRoundUp = 0;
            float rent = Float.parseFloat(mOrderData.getGoods().get(0).getRent_price());
            // 计算租金
            float totle_fee;
            // The total is capped at the deposit. With a deposit of 500, a rent of 20 and 30 days,
            // 600 exceeds 500, so the seller sees 497 and the buyer sees 500. With 10 days the
            // seller sees 200 - 3 = 197.
            if (deposit < day * rent) {
                totle_fee = deposit - feeRoundUp;
                // 租金超过押金时，卖家可直接结算
                if (IsSeller(mRoleType) && mOrderData.getOrderstatus().equals("买家签收")) {
                    // In this capped case a seller of a signed-for order can settle at once. The
                    // scan button is hidden so that only one settling action is offered.
                    action_complete_ext.setVisibility(View.VISIBLE);
                    action_scan.setVisibility(View.GONE); // 按钮互斥
                }
            } else {
                totle_fee = day * rent - feeRoundUp;
            }

            // 卖家显示手续费相关信息
            if (IsSeller(mRoleType)) {
                lin_fee_explain.setVisibility(View.VISIBLE);
                cash_name.setText("累计收益:");
            } else {
                lin_fee_explain.setVisibility(View.GONE);
                cash_name.setText("累计租金:");

            }

            float totle_fee_Roundup = new BigDecimal(totle_fee).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
            cash_info.setText(Utility.floatTo2pointNum(totle_fee_Roundup)+"元");
        }

        // setAllActionsGone turns cancel back on, so it has to be hidden again explicitly for a
        // cancelled order.
        if (status.equals("已取消")) { // 已取消的订单隐藏所有操作
            setAllActionsGone();
            action_cancle.setVisibility(View.GONE);
        }
    }

    /**
     * Each side sees the other party's name. In the initial state both names are hidden, and a
     * seller whose order awaits confirmation also gets the rent edit row.
     */
    private void initNickname() {
        // 卖家显示买家昵称，买家显示卖家昵称
        if (IsSeller(mRoleType)) {
            lin_seller_nickname.setVisibility(View.GONE);
            lin_buyer_nickname.setVisibility(View.VISIBLE);
            tv_buyer_nickname.setText(mOrderData.getBuyer_name());
        } else if (IsBuyer(mRoleType)) {
            lin_buyer_nickname.setVisibility(View.GONE);
            lin_seller_nickname.setVisibility(View.VISIBLE);
            tv_seller_nickname.setText(mOrderData.getSeller_name());
        }
        //初始状态下不用显示对方用户名
        if (mOrderData.getOrderstatus().equals("订单初始状态")) {
            lin_buyer_nickname.setVisibility(View.GONE);
            lin_seller_nickname.setVisibility(View.GONE);
        }

        if (IsSeller(mRoleType)) { // 当前状态下等待卖家确认，可以重新设置租金
            if (mOrderData.getOrderstatus().equals("等待卖家确认")) {
                lin_update_rent.setVisibility(View.VISIBLE);
                // The rent field starts empty, and CashWatcher keeps its input to whole numbers
                // without leading zeros.
                et_rent.setText("");
                et_rent.addTextChangedListener(new CashWatcher(et_rent));
            }
        }
    }

    /**
     * Restores the default state in which cancel is the only visible action. Every panel that some
     * status branch can reveal is hidden here, so a refresh to a new status does not leave
     * controls from the old one behind.
     */
    void setAllActionsGone() { // 重置所有操作，默认只显示取消
        action_cancle.setVisibility(View.VISIBLE);
        action_create_order.setVisibility(View.GONE);
        action_seller_confirm.setVisibility(View.GONE);
        action_pay_deposit.setVisibility(View.GONE);
        action_deliver.setVisibility(View.GONE);
        action_sign_in.setVisibility(View.GONE);
        action_return.setVisibility(View.GONE);
        action_scan.setVisibility(View.GONE);
        action_logistics.setVisibility(View.GONE);
        action_qrcode.setVisibility(View.GONE);
        action_compensate.setVisibility(View.GONE);
        action_complete.setVisibility(View.GONE);
        action_comment.setVisibility(View.GONE);

        lin_deliver_mode.setVisibility(View.GONE);
        action_complete_ext.setVisibility(View.GONE);
        lin_deliver_info_seller.setVisibility(View.GONE);
        lin_deliver_info_buyer.setVisibility(View.GONE);

        lin_compensation_buyer.setVisibility(View.GONE);
        lin_order_rent_info.setVisibility(View.GONE);
        logistics_info_buyer.setVisibility(View.GONE);
        logistics_info_seller.setVisibility(View.GONE);
        lin_use_wallet.setVisibility(View.GONE);
        lin_update_rent.setVisibility(View.GONE);

    }

    /**
     * Opens the tracking screen with the carrier code, the carrier name and the tracking number.
     * Callers pass either the seller's outbound set or the buyer's return set.
     */
    void jump2LogisticsActivity(String Shipper_code,String Logistic_code, String Shipper_name) {
        Intent intent = new Intent(OrderDetailActivity.this,LogisticsActivity.class);
        intent.putExtra("Shipper_code_Tag",Shipper_code); //        物流公司代号
        intent.putExtra("Shipper_name_Tag",Shipper_name); //        物流公司名称
        intent.putExtra("Logistic_code_Tag",Logistic_code); //       物流单号
        startActivity(intent);
    }

    /**
     * Returns the latest copy of the order to the caller with RESULT_OK, so the caller can update
     * its list without fetching it again.
     */
    @OnClick(R.id.title_back)
    public void finish_detail() {
        Intent intent = new Intent();
        intent.putExtra("ORDER_DATA", mOrderData);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sets the trade type before the order is created. A shipped order must also have an order
     * address, whose id becomes the buyer's address on the order; without one, creation stops at
     * the toast.
     */
    @OnClick(R.id.action_create_order)
    public void action_create_order() {
        // 生成服务订单时需要判断订单类型
        if (mOrderData.getGoods().get(0).IsService()) {
            mOrderData.setTrade_type("face"); // 服务订单都是线下交易
        } else {
            // 订单类型
            if (radio_group.getCheckedRadioButtonId() == R.id.radio_face2face) {
                mOrderData.setTrade_type("face"); // 当面交付
            } else {
                mOrderData.setTrade_type("unface");
                // 物流交易

                UserInfo.Address address = DataManager.getInstance().getOrderAddress();
                if (address == null) {
                    Utility.ShowToast(this, getString(R.string.fill_address));
                    return;
                } else {
                    mOrderData.setBuyer_addrid(address.getAddressid());
                }

            }
        }

        CreateOrder();
    }

    /**
     * Seller confirmation sends only the order id. The reply triggers a reload, which moves the
     * screen to the deposit-pending state.
     */
    @OnClick(R.id.action_seller_confirm)
    public void action_seller_confirm() {
        sellerverifyorder();
    }

    @OnClick(R.id.action_sign_in)
    public void action_sign_in() {
        virtualbuyersign(mOrderData.getOrderid());
    }

    /**
     * Wallet payment checks the balance again and then tells the server directly. Otherwise the
     * order is handed to the payment mode screen through DataManager, and onResume reloads the
     * order when the user comes back.
     */
    @OnClick(R.id.action_pay_deposit)
    public void action_pay_deposit() {
        if (mIsChooseWalletpay) { // 是选择钱包支付
            float walletCash = Float.parseFloat(mWalletRMB);
            if (walletCash < mOrderData.getGoods().get(0).getPledge_price_Float()) {
                Utility.ShowToast(getString(R.string.cash_not_enough));
            } else {
                wallet_paynotify(mOrderData.getOrderid());
            }
        } else {
            DataManager.getInstance().setSelectedOrder(this.mOrderData);
            Intent intent = new Intent(OrderDetailActivity.this,PayModeChooseActivity.class);
            startActivityForResult(intent,100);
        }

    }

    /**
     * Checks run in order: address, then carrier, then tracking number, and the first missing one
     * stops with its toast. The carrier name and code are already on mOrderData from the carrier
     * picker, so only the address id and the tracking number are added here.
     */
    @OnClick(R.id.action_deliver)
    public void action_deliver() {
        UserInfo.Address address = DataManager.getInstance().getOrderAddress();
        if (address == null) {
            Utility.ShowToast(this, getString(R.string.fill_address));
            return;
        }
        if (tv_seller_deliver_company.getText().toString().isEmpty()) {
            Utility.ShowToast(this, getString(R.string.fill_shiiper_name));
            return;
        }
        if (et_deliver_no.getText().toString().isEmpty()) {
            Utility.ShowToast(this, getString(R.string.fill_exp_no));
            return;
        }
        mOrderData.setSeller_addrid(address.getAddressid());
        mOrderData.setLogistic_code(et_deliver_no.getText().toString());
        sellerfilllogistics(mOrderData);
    }

    /**
     * The buyer's return needs a carrier chosen through fill_buyer_deliver_info and a tracking
     * number. The order then goes to the server with the buyer's return fields filled in.
     */
    @OnClick(R.id.action_return)
    public void action_return() {
        if (tv_return_deliver_company.getText().toString().isEmpty()) {
            Utility.ShowToast(this, getString(R.string.fill_shiiper_name));
            return;
        }
        if (et_return_deliver_no.getText().toString().isEmpty()) {
            Utility.ShowToast(this, getString(R.string.fill_exp_no));
            return;
        }
        mOrderData.setBuyer_logistic_code(et_return_deliver_no.getText().toString());
        buyerfilllogistics(mOrderData);
    }

    /**
     * Storage and camera are requested together, and RxPermissions' request emits a single true
     * only when every permission is granted. The scanner screen opens only then.
     */
    @OnClick(R.id.action_scan)
    void action_scan() {
        RxPermissions rxPermissions = new RxPermissions(OrderDetailActivity.this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            Utility.ShowToast(OrderDetailActivity.this, getString(R.string.permission_request_denied));
                        } else {
                            Intent intent = new Intent(OrderDetailActivity.this, ScanActivity.class);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The QR code screen reads the order from DataManager and needs the role to know which side of
     * the handover it is showing.
     */
    @OnClick(R.id.action_qrcode)
    void action_qrcode() {
        DataManager.getInstance().setSelectedOrder(mOrderData);
        Intent intent = new Intent(this, QrCodeActivity.class);
        intent.putExtra("tag_role_TYPE", mRoleType);
        startActivity(intent);
    }

    /**
     * Normal settlement, offered once the item is back. action_complete_ext is the early
     * settlement offered when the rent has already reached the deposit.
     */
    @OnClick(R.id.action_complete)
    public void action_complete() {
        sellercomplete(mOrderData);
    }

    @OnClick(R.id.action_complete_ext)
    public void action_complete_ext() {
        sellercomplete_ext(mOrderData);
    }

    /**
     * Commenting happens on its own screen with the first goods item and the order id. The order
     * moves to the commented state at the next reload.
     */
    @OnClick(R.id.action_comment)
    public void action_comment() {
        Intent intent = new Intent(OrderDetailActivity.this, CommentGoodsActivity.class);
        intent.putExtra("GOODS_DATA", mOrderData.getGoods().get(0));
        intent.putExtra("ORDER_ID", mOrderData.getOrderid());
        startActivity(intent);
    }

    @OnClick(R.id.logistics_info_buyer)
    void logistics_info_buyer() {
        jump2LogisticsActivity(mOrderData.getBuyer_shipper_code(),
                mOrderData.getBuyer_logistic_code(),
                mOrderData.getBuyer_shipper_name());
    }

    @OnClick(R.id.logistics_info_seller)
    void logistics_info_seller() {
        jump2LogisticsActivity(mOrderData.getShipper_code(),
                mOrderData.getLogistic_code(),
                mOrderData.getShipper_name());
    }

    /**
     * Before the deposit is paid, the plain confirmation is shown. From then on the message warns
     * about a fee of 0.6% of the deposit, the same rate initCtrls uses. The cancel request is sent
     * only from the confirm button.
     */
    @OnClick(R.id.action_cancle)
    void action_cancle() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        String orderStatus = mOrderData.getOrderstatus();
        String strTip = "取消此订单,会产生押金0.6%的手续费，是否确定取消订单？";
        if (orderStatus.equals("订单初始状态") ||
                orderStatus.equals("等待卖家确认") ||
                orderStatus.equals("押金待支付") )
            strTip = "是否确定取消订单？";
        builder.setMessage(strTip);


        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cancleOrder(mOrderData.getOrderid());
                    }
                });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Builds the carrier list from a JSON asset, shows the names in a picker and writes the picked
     * carrier into the order's outbound shipping fields and onto the seller's form.
     */
    @OnClick(R.id.fill_deliver_company)
    public void fill_deliver_company() {
        final ArrayList<ShipperCode> data = new ArrayList<ShipperCode>();
        // 读入物流公司列表
        String json = null;
        try {
            json = ConvertUtils.toString(this.getAssets().open("shipper_code.json"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        data.addAll(JSON.parseArray(json,ShipperCode.class));

        // The names array has the same order as data, so the index the picker reports selects the
        // matching carrier and its code.
        String[] citys = new String[data.size()];
        for(int i=0;i<data.size();i++) {
            citys[i] = data.get(i).getName();
        }
        final OptionPicker optionPicker = new OptionPicker(this, citys);
        optionPicker.setSubmitText("完成");
        optionPicker.setTopBackgroundColor(ContextCompat.getColor(this, R.color.grey5));
        optionPicker.setSubmitTextColor(ContextCompat.getColor(this, R.color.tone_color));
        optionPicker.setCancelTextColor(ContextCompat.getColor(this, R.color.text_light_grey));

        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {

                if (option != null) {
                    mOrderData.setShipper_name(data.get(position).getName());
                    mOrderData.setShipper_code(data.get(position).getCode());
                    tv_seller_deliver_company.setText(data.get(position).getName());

                }
            }
        });
        optionPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        optionPicker.show();

    }

    /**
     * Same picker as fill_deliver_company, but the pick fills the buyer's return carrier fields
     * and the return form label.
     */
    @OnClick(R.id.fill_buyer_deliver_info)
    public void fill_buyer_deliver_info() {
        final ArrayList<ShipperCode> data = new ArrayList<ShipperCode>();
        // 读入物流公司列表
        String json = null;
        try {
            json = ConvertUtils.toString(this.getAssets().open("shipper_code.json"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        data.addAll(JSON.parseArray(json,ShipperCode.class));

        String[] citys = new String[data.size()];
        for(int i=0;i<data.size();i++) {
            citys[i] = data.get(i).getName();
        }

        final OptionPicker optionPicker = new OptionPicker(this, citys);
        optionPicker.setSubmitText("完成");
        optionPicker.setTopBackgroundColor(ContextCompat.getColor(this, R.color.grey5));
        optionPicker.setSubmitTextColor(ContextCompat.getColor(this, R.color.tone_color));
        optionPicker.setCancelTextColor(ContextCompat.getColor(this, R.color.text_light_grey));

        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {

                if (option != null) {
                    mOrderData.setBuyer_shipper_name(data.get(position).getName());
                    mOrderData.setBuyer_shipper_code(data.get(position).getCode());
                    tv_return_deliver_company.setText(data.get(position).getName());

                }
            }
        });
        optionPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        optionPicker.show();

    }
    /**
     * Opens the fee explanation page in the in-app web view, with its title passed as an extra.
     */
    @OnClick(R.id.fee_explain)
    void feeExplain() {
        Intent intent = new Intent(this, WebviewActivity.class); // 内容
        intent.putExtra("Title_Text", "交易及提现费率说明");
        intent.putExtra("url", "http://rental.example/html/fee.html");
        startActivity(intent);
    }

    /**
     * Starts a private chat keyed by the seller's user id. The buyer variant also skips an empty
     * buyer id.
     */
    @OnClick(R.id.contact_with_seller)
    void contact_with_seller() {
        if (RongIM.getInstance() != null)
            RongIM.getInstance().startPrivateChat(this, mOrderData.getSeller_useid(), "和卖家聊天");
    }

    @OnClick(R.id.contact_with_buyer)
    void contact_with_buyer() {
        if (RongIM.getInstance() != null && !"".equals(mOrderData.getBuyer_useid()))
            RongIM.getInstance().startPrivateChat(this, mOrderData.getBuyer_useid(), "和买家聊天");
    }

    /**
     * The new rent must be at least 1% of the deposit. With a deposit of 1000, a rent of 9 gives
     * 900 and is rejected, while 10 gives 1000 and is accepted. An empty field stops with its own
     * toast.
     */
    @OnClick(R.id.update_rent)
    void update_rent() {
        String rentprice = et_rent.getText().toString();
        if (!"".equals(rentprice)) {
            float fRentPrice = Float.parseFloat(rentprice);
            float depositPrice = Float.parseFloat(mOrderData.getGoods().get(0).getPledge_price());
            if (fRentPrice * 100 < depositPrice) {
                    Utility.ShowToast(this, "租金不得少于押金的1％");
            } else {
                sellerUpdateRent(rentprice);
            }
        } else {
            Utility.ShowToast("请填写新的租金价格");
        }
    }

    /**
     * Routes comment clicks to this activity's onClick.
     */
    private void initActions() {
        action_comment.setOnClickListener(this);
    }

    /**
     * Choosing a handover in person hides the buyer's address row; any other choice shows it,
     * because only a shipped order needs an address.
     */
    private void initCheckBox() {
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                if (checkedId == R.id.radio_face2face) {
                    lin_address_buyer.setVisibility(View.GONE);
                } else {
                    lin_address_buyer.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either result, from the address chooser or from payment, only re-reads the chosen
        // address, which later refreshes keep. The order itself is reloaded by onResume, which
        // runs after this callback.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mPickedAddress = DataManager.getInstance().getOrderAddress();
            updateAddress();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every view id falls to the default branch, so clicks routed here return without doing
     * anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }

    /**
     * On success the app returns to its main interface instead of reloading the order. A reply
     * with a non-zero ret closes the dialog and shows nothing.
     */
    public void CreateOrder() {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                GlobalProcessDialog.StopProcessDialog();
                if (response.getRet() == 0) {
                    Utility.ShowToast(OrderDetailActivity.this, "生成订单成功");
                    Utility.BackToMainInterface(OrderDetailActivity.this); // 清除界面，返回首页
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        // The request body is built from the whole order, so the trade type and the buyer address
        // id set by action_create_order are sent with it.
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(24), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.createorderParams(mOrderData);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }
    // 设置新的租金
    private void sellerUpdateRent(final String rentprice) {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() != 0) {
                    GlobalProcessDialog.StopProcessDialog();
                } else {
                    Utility.ShowToast(OrderDetailActivity.this, "修改租金成功");
                    getOrderByid(mOrderData.getOrderid());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(212), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.updaterentParams(mOrderData.getOrderid(), rentprice);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the seller's confirmation for the current order id. Handling of the reply and of the
     * dialog follows sellerUpdateRent.
     */
    private void sellerverifyorder() {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() != 0) {
                    GlobalProcessDialog.StopProcessDialog();
                } else {
                    Utility.ShowToast(OrderDetailActivity.this, "确认成功");
                    getOrderByid(mOrderData.getOrderid());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(200), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.sellerverifyorderParams(mOrderData.getOrderid());
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Reports the deposit as paid, with the same parameters as seller confirmation. A failing
     * reply shows the server's message.
     */
    public void cashpledgeNotify(final String orderid) {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() != 0) {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), response.getMessage());
                } else {
                    Utility.ShowToast(OrderDetailActivity.this, "交付押金成功");
                    getOrderByid(mOrderData.getOrderid());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(202), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    // If building the parameters throws, null is returned, and Volley then sends
                    // the request with no form body.
                    return ProtocolManager.sellerverifyorderParams(orderid); // 参数和卖家确认订单一样
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    // 钱包支付通知接口
    public void wallet_paynotify(final String orderid) {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() != 0) {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), response.getMessage());
                } else {
                    Utility.ShowToast(OrderDetailActivity.this, "交付押金成功");
                    getOrderByid(mOrderData.getOrderid());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(66), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    return ProtocolManager.wallet_paynotifyParams(orderid);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the seller's outbound shipment built from the whole order: the address id, the
     * tracking number and the picked carrier.
     */
    public void sellerfilllogistics(final OrderData order) {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() != 0) {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), response.getMessage());
                } else {
                    Utility.ShowToast(OrderDetailActivity.this, "交付成功");
                    getOrderByid(mOrderData.getOrderid());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(204), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    return ProtocolManager.sellerfilllogisticsParams(order);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the buyer's return shipment. It uses the same parameter builder as the seller's
     * shipment, so it sends the whole order with its buyer return fields filled in.
     */
    public void buyerfilllogistics(final OrderData order) {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() != 0) {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), response.getMessage());
                } else {
                    Utility.ShowToast(OrderDetailActivity.this, "归还成功");
                    getOrderByid(mOrderData.getOrderid());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(205), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    return ProtocolManager.sellerfilllogisticsParams(order);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Settles the order after the return. On success the order is reloaded and
     * NetOperation.excutetask runs with its task id.
     */
    public void sellercomplete(final OrderData order) {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() != 0) {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), response.getMessage());
                } else {
                    Utility.ShowToast(OrderDetailActivity.this, "结算成功");
                    getOrderByid(mOrderData.getOrderid());
                    NetOperation.excutetask("T0005");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(207), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    return ProtocolManager.sellerverifyorderParams(order.getOrderid());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Early settlement for the case in initCtrls where the rent has reached the deposit. It
     * differs from sellercomplete only in the endpoint it posts to.
     */
    public void sellercomplete_ext(final OrderData order) {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() != 0) {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), response.getMessage());
                } else {
                    Utility.ShowToast(OrderDetailActivity.this, "结算成功");
                    getOrderByid(mOrderData.getOrderid());
                    NetOperation.excutetask("T0005");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(211), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    return ProtocolManager.sellerverifyorderParams(order.getOrderid());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Signing for delivery opens no progress dialog, so only toasts report the result.
     * getOrderByid still calls StopProcessDialog afterwards.
     */
    public void virtualbuyersign(final String orderid) {
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() != 0) {
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), response.getMessage());
                } else {
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), "签收成功");
                    getOrderByid(mOrderData.getOrderid());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(203), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    return ProtocolManager.sellerverifyorderParams(orderid);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Reports the item as returned, with the same shape as virtualbuyersign: no progress dialog, a
     * toast for either outcome, and a reload on success.
     */
    public void virtualbuyerreturn(final String orderid) {
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.getRet() != 0) {
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), response.getMessage());
                } else {
                    Utility.ShowToast(OrderDetailActivity.this, "归还完成");
                    getOrderByid(mOrderData.getOrderid());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(206), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    return ProtocolManager.sellerverifyorderParams(orderid);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Shared reload used by onResume and by each successful action. It takes the first order in
     * the reply and rebuilds the screen. It closes the progress dialog in every outcome, even when
     * none was opened.
     */
    void getOrderByid(final String orderid) {
        Response.Listener<OrderDataList> listener = new Response.Listener<OrderDataList>() {
            @Override
            public void onResponse(OrderDataList response) {
                GlobalProcessDialog.StopProcessDialog();
                // A non-zero ret or a missing list leaves the screen as it was, with no toast.
                if (response.getRet() == 0 && response.getData().getOrder() != null) {
                    mOrderData = response.getData().getOrder().get(0);
                    initCtrls();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<OrderDataList> request = new GsonRequest<OrderDataList>(
                Request.Method.POST,
                ProtocolManager.getUrl(60), OrderDataList.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.getorderbyidParams(orderid);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the other party's address for the shipping forms: a buyer sees the seller's address
     * and a seller sees the buyer's. The text is name and phone on the first line and the region
     * followed by the full address on the second.
     */
    void getaddressbyid(final String addressid) {
        Response.Listener<AddressInfo> listener = new Response.Listener<AddressInfo>() {
            @Override
            public void onResponse(AddressInfo response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    UserInfo.Address address = response.getData().getAddress();
                    if (IsBuyer(mRoleType)) {
                        String seller_address = address.getName() + "      " + address.getPhonenum()+"\n"+
                                address.getPcaddress() +address.getFulladdress();
                        tv_address_seller_info.setText(seller_address);
                    } else if (IsSeller(mRoleType)) {
                        String buyer_address = address.getName() + "      " + address.getPhonenum() +"\n"+
                                address.getPcaddress() +address.getFulladdress();
                        tv_address_buyer_info.setText(buyer_address);
                    }

                } else {
                    Utility.ShowToast(ApplicationController.getInstance().getContext(), response.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<AddressInfo> request = new GsonRequest<AddressInfo>(
                Request.Method.POST, ProtocolManager.getUrl(300), AddressInfo.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    return ProtocolManager.getaddressbyidParams(addressid);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * The role goes with the id because cancelleation parameters differ by side. On success the
     * reload shows the cancelled state, in which initCtrls hides every action.
     */
    void cancleOrder(final String orderid) {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                GlobalProcessDialog.StopProcessDialog();
                if (response.getRet() == 0) {
                    Utility.ShowToast("取消订单成功");
                    getOrderByid(orderid);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(),
                        VolleyErrorHelper.getMessage(error));
            }
        };
        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(210), ResponseData.class,
                listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.cancleorderParams(mRoleType, orderid);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Normalises whole-number input in the rent field. The listener removes itself before
     * rewriting the text and adds itself back afterwards; otherwise setText would call
     * afterTextChanged again without end.
     */
    private class CashWatcher implements TextWatcher {

        /**
         * The field being normalised; it is the same field the watcher is attached to.
         */
        EditText m_editText;

        public CashWatcher(EditText edittext) {
            m_editText = edittext;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String strNum = editable.toString();
            // Typing "007" is parsed to 7 and rewritten as "7", with the cursor moved to the end.
            // A bare "0" clears the field. Empty text is left alone.
            if(!strNum.isEmpty()) {
                int num = Integer.parseInt(strNum);
                m_editText.removeTextChangedListener(this);
                if(num == 0) { // 等于0清空
                    m_editText.setText("");
                } else {
                    m_editText.setText("" + num);
                    m_editText.setSelection(m_editText.getText().toString().length());
                }
                m_editText.addTextChangedListener(this);
            }
        }

    }
}
