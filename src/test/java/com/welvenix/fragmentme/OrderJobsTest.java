/*
 * Exercises the rental order flow, the order list and a few pricing and visibility rules against
 * the server. It switches between a seller and a buyer by rewriting DataManager's shared login
 * state. Deal creates both users, their default addresses and one goods item. deal then creates an
 * order and pushes it forward through the server's API, one call per status, until it reaches the
 * status a test starts from. A test then logs in as one role, opens OrderDetailActivity with the
 * order as the server now returns it, taps the screen's actions, waits for toasts and status text,
 * and checks the outcome with further server reads such as status and wallet.
 */
package com.welvenix.fragmentme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipayworkspace.PayDemoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.welvenix.Activity.MainActivity;
import com.welvenix.fragmenthomepage.GoodsDetailActivity;
import com.welvenix.fragmenthomepage.QrCodeActivity;
import com.welvenix.fragmenthomepage.ScanActivity;
import com.welvenix.fragmentshoppincart.InvoiceActivity;
import com.welvenix.fragmentshoppincart.PayModeChooseActivity;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.OrderData;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.pub.PublicDefine;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.StarBar;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Orders from renting to settling, each step driven as the seller or the buyer. */
public class OrderJobsTest extends AppTestSupport {
    /**
     * One Gson shared by the helpers to turn server JSON, read with fastjson, into the app's data
     * classes such as UserInfo, OrderData and GoodsData.
     */
    static final Gson GSON = new Gson();

    // ------------------------------------------------------------ order-flow helper

    /** Seller and buyer, each with a default address; the seller's goods (rent 20, deposit 1000). */
    static final class Deal {
        /**
         * Fields initialize top to bottom, each through server calls: two new users, then one
         * default address each, then the seller's goods. orderid stays null until deal or a test
         * sets it.
         */
        String[] seller = newUser(newPhone(), "123456"), buyer = newUser(newPhone(), "123456");
        String sellerAddr = address(seller, "卖家", true), buyerAddr = address(buyer, "买家", true);
        String goodsid = goods(seller), orderid;
    }

    /** A deal whose order the stand-in has moved on to status, as the two users' apps would. */
    static Deal deal(String trade, String status, String wallet) {
        Deal d = new Deal();
        // Tops up the buyer's wallet before the order is made, so later wallet payments and
        // balance checks start from that amount.
        call("wallet/topup", "Userid", d.buyer[0], "Money", wallet);
        d.orderid = newOrder(d, trade, d.buyerAddr);
        boolean face = trade.equals("face");
        // Rereads the status after every step and makes the one call that moves the order on from
        // it, stopping as soon as the wanted status shows. A status not handled below fails the
        // test, so the target must lie on the path for that trade type.
        for (String now = status(d); !now.equals(status); now = status(d)) {
            String o = d.orderid;
            switch (now) {
                case "等待卖家确认": ok(as(d.seller, "sellerverifyorder", "orderid", o)); break;
                case "押金待支付": ok(as(d.buyer, "wallet/wallet_paynotify", "orderid", o)); break;
                // For face trades the buyer signs with a trade token the seller has just fetched,
                // as a scan of the seller's code would. For courier trades the seller instead
                // fills in shipping from the seller's default address.
                case "已经支付押金": ok(face ? as(d.buyer, "buyersign", "orderid", o, "Seller_userid", d.seller[0],
                        "Seller_trade_token", ok(as(d.seller, "gettradetoken")).getString("Token"))
                        : as(d.seller, "sellerfilllogistics", "orderid", o, "Addrid", d.sellerAddr,
                        "Shipper_code", "SF", "Shipper_name", "顺丰速运", "Logistic_code", "SF" + o)); break;
                case "卖家已交付": ok(as(d.buyer, "virtualbuyersign", "orderid", o)); break;
                // The return mirrors the handover: face trades use the buyer's trade token in the
                // seller's call, and courier trades have the buyer fill in return shipping.
                case "买家签收": ok(face ? as(d.seller, "buyerreturn", "orderid", o, "Buyer_userid", d.buyer[0],
                        "Buyer_trade_token", ok(as(d.buyer, "gettradetoken")).getString("Token"))
                        : as(d.buyer, "buyerfilllogistics", "orderid", o, "Shipper_code", "YTO",
                        "Shipper_name", "圆通速递", "Logistic_code", "YT" + o)); break;
                case "买家已归还": ok(as(d.seller, "sellercomplete", "orderid", o)); break;
                default: throw new AssertionError(now);
            }
        }
        return d;
    }

    static String newOrder(Deal d, String trade, String addrid) {
        // Creates the order as the buyer for the Deal's one goods item. The list test passes an
        // empty address id for its face orders.
        JSONObject order = new JSONObject();
        order.put("Trade_type", trade);
        order.put("Buyer_addrid", addrid);
        order.put("Goods", JSONArray.parseArray("[{\"Goodsid\":\"" + d.goodsid + "\"}]"));
        return ok(as(d.buyer, "createorder", "Order", order)).getString("Orderid");
    }

    static String address(String[] u, String name, boolean isDefault) {
        // Only the name varies: Fulladdress is the name plus 路1号, so the seller's default reads
        // 卖家路1号, and Default is "1" or "0".
        JSONObject a = JSONObject.parseObject("{\"Phonenum\":\"13800000000\",\"Pcaddress\":\"广东省深圳市\"}");
        a.put("Name", name);
        a.put("Fulladdress", name + "路1号");
        a.put("Default", isDefault ? "1" : "0");
        // Returns the server's id for the address, which tests compare with order fields such as
        // Seller_addrid and Buyer_addrid.
        return ok(as(u, "adduseraddress", "Addr", a)).getString("Addrid");
    }

    static String goods(String[] seller) {
        // Publishes as the seller with rent 20 and deposit 1000, the prices later checks build on:
        // the 1% rent floor and the 1000 deposit shown on the pay and comment screens.
        return ok(call("publishgoods", "Mer_userid", seller[0], "Token", seller[1], "Goodsname", "帐篷",
                "Classify1id", "C01001", "Specification", "双人帐篷", "Rent_price", "20", "Pledge_price", "1000",
                "Ppath1", "images/tent.png")).getString("Goodsid");
    }

    static JSONObject ok(JSONObject reply) {
        // Fails with the whole reply as the message when Ret is not 0, and otherwise returns only
        // the Data object.
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("Ret"));
        return reply.getJSONObject("Data");
    }

    /** A request as user u (Userid and Token first). */
    static JSONObject as(String[] u, String path, Object... kv) {
        // Builds Userid, the user id, Token and the token, followed by kv, which must be key-value
        // pairs in the same flat form that call takes.
        Object[] all = new Object[kv.length + 4];
        System.arraycopy(new Object[]{"Userid", u[0], "Token", u[1]}, 0, all, 0, 4);
        System.arraycopy(kv, 0, all, 4, kv.length);
        return call(path, all);
    }

    static JSONObject order(Deal d) {
        // Reads the order without a user's token and takes the first entry of the Order array.
        return ok(call("getorderbyid", "orderid", d.orderid)).getJSONArray("Order").getJSONObject(0);
    }

    static String status(Deal d) {
        return order(d).getString("Orderstatus");
    }

    static String wallet(String[] u) {
        // The balance comes back as a formatted string: after a 1000 deposit is paid from 1100 it
        // reads 100.00.
        return ok(as(u, "getuser")).getJSONObject("User").getString("Wallet");
    }

    /** Logs in as Login10 does: user id, token, the login flag and the getuser reply as user info. */
    static void login(String[] u) {
        // Sets the same DataManager state a real login leaves. The getuser reply is given to Gson
        // whole, with its Data wrapper, so getData unwraps it into the user info.
        DataManager.getInstance().setUserID(u[0]);
        DataManager.getInstance().setToken(u[1]);
        DataManager.getInstance().setLoginFlag(true);
        DataManager.getInstance().setUserInfo(GSON.fromJson(as(u, "getuser").toJSONString(), UserInfo.class).getData());
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Logs in as the role's user, opens the order as a list row does, waits for the refresh. */
    static ActivityController<OrderDetailActivity> open(Deal d, String role) {
        login(role.equals("seller") ? d.seller : d.buyer);
        // The OrderData snapshot is taken before the screen opens. The screen swaps its mOrderData
        // for a new object when its own refresh answers, so the identity check shows that refresh
        // has landed.
        OrderData data = GSON.fromJson(order(d).toJSONString(), OrderData.class);
        ActivityController<OrderDetailActivity> c = openAs(data, role);
        waitFor("the order refresh", () -> c.get().mOrderData != data);
        return c;
    }

    static ActivityController<OrderDetailActivity> openAs(OrderData data, String role) {
        // setup takes the activity through create, start and resume, and the role extra decides
        // whether the seller's or the buyer's view is shown.
        return Robolectric.buildActivity(OrderDetailActivity.class,
                intent(OrderDetailActivity.class).putExtra("ORDER_DATA", data).putExtra("tag_role_TYPE", role)).setup();
    }

    /** The goods' detail screen, opened with the goods as the seller's publications list them. */
    static GoodsDetailActivity goodsDetail(Deal d) {
        // The seller has published only the Deal's goods, so the first entry is that item.
        GoodsData goods = GSON.fromJson(ok(as(d.seller, "getgoodsinfobypublish")).getJSONArray("Goods")
                .getJSONObject(0).toJSONString(), GoodsData.class);
        return start(GoodsDetailActivity.class, intent(GoodsDetailActivity.class).putExtra("GOODS_DATA", goods));
    }

    /** Waits until the order screen shows the status (after an action's reload). */
    static void waitStatus(Activity a, String status) {
        // Only the end of the status text is matched, so any label the screen puts before the
        // status does not matter.
        waitFor("status " + status, () -> text(a, R.id.order_status).endsWith(status));
    }

    static boolean shown(Activity a, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE views are both treated as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Picks the address at position in AddressManagerActivity ("order_confirm") and hands the result back. */
    static void pickAddress(ActivityController<OrderDetailActivity> c, int viewId, int position) {
        // The order screen asks for the address through startActivityForResult, and that exact
        // intent is replayed into AddressManagerActivity, where a row tap in order_confirm mode
        // stores the address in DataManager and finishes.
        click(c.get(), viewId);
        Intent asked = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals("order_confirm", asked.getStringExtra("choose_address"));
        AddressManagerActivity picker = start(AddressManagerActivity.class, asked);
        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        // The result is delivered between pause and resume, as when the picker closes over the
        // screen. Only the result code goes back, with no data intent, so the address must reach
        // the screen from what the picker stored.
        c.pause();
        shadowOf(c.get()).receiveResult(asked, shadowOf(picker).getResultCode(), null);
        c.resume();
    }

    /** Chooses a courier from shipper_code.json in the OptionPicker. */
    static void pickCourier(Activity a, int viewId, int position) {
        // The courier options sit in the dialog's android.R.id.list, and button1 confirms the
        // choice. Positions 0 and 1 give the two courier names the courier test asserts.
        click(a, viewId);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, position, position);
        picker.findViewById(android.R.id.button1).performClick();
    }

    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Fails unless the last activity the screen started is of the expected class, then starts
        // that class with the same intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    static void layout(View v) {
        // The first idle runs pending posts. A fixed exact size of 1080 by 1920 then lets views
        // such as RecyclerView and StarBar get a width and place their children, and the last idle
        // runs what the layout posted.
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static OrderRecyclerviewActivity orderList(String role, int tab) {
        // Opens the order list for one role and then switches to the given tab index. The tests
        // below use 1, 2 and 3 for the pending, finished and cancelled tabs.
        OrderRecyclerviewActivity list = start(OrderRecyclerviewActivity.class, intent(OrderRecyclerviewActivity.class)
                .putExtra(PublicDefine.TITLE, "我的订单").putExtra("tag_role_TYPE", role));
        waitForRequests(); // the first tab's page, before another tab is asked for
        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(tab).select();
        return list;
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void buyerRentsFromGoodsDetailByCourierToAPickedAddress() {
        Deal d = new Deal();
        // A separate buyer with only one address, not marked default, is made, so the first
        // attempt to create the order fails for lack of an address.
        String[] buyer = newUser(newPhone(), "123456");
        String addr = address(buyer, "收件人", false);
        login(buyer);
        GoodsDetailActivity detail = goodsDetail(d);
        click(detail, R.id.rent);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("buyer", next.getStringExtra("tag_role_TYPE"));
        // The rent button's intent carries the buyer role. The order screen it builds shows the
        // creation controls and has no status or cancel before an order exists.
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, next).setup();
        OrderDetailActivity oda = c.get();
        assertTrue(shown(oda, R.id.action_create_order) && shown(oda, R.id.lin_deliver_mode));
        assertFalse(shown(oda, R.id.lin_order_status) || shown(oda, R.id.action_cancle));

        // Choosing courier delivery shows the buyer address row, and picking position 0 fills it
        // with that buyer's only address.
        click(oda, R.id.radio_logistics);
        assertTrue(shown(oda, R.id.lin_address_buyer));
        click(oda, R.id.action_create_order); // no default address
        waitForToast(oda.getString(R.string.fill_address));
        pickAddress(c, R.id.lin_address_buyer, 0);
        assertTrue(text(oda, R.id.tv_address_buyer_edit).contains("收件人路1号"));
        click(oda, R.id.action_create_order);
        waitForToast("生成订单成功");
        // A created order sends the app back to MainActivity, and the server then holds it as a
        // courier trade to the picked address.
        assertEquals(MainActivity.class.getName(), shadowOf(oda).getNextStartedActivity().getComponent().getClassName());
        JSONObject made = ok(as(buyer, "getbuyerorderbyuserid", "Orderstatus", "全部")).getJSONArray("Order").getJSONObject(0);
        assertEquals("unface " + addr, made.getString("Trade_type") + " " + made.getString("Buyer_addrid"));
    }

    @Test
    public void sellerListLoadsMoreOnceSwitchesTabsAndOpensOrders() {
        // The deal's order plus ten more makes eleven awaiting confirmation. Cancelling the first
        // and adding one more leaves eleven pending and one cancelled, so the pending tab loads a
        // page of ten and then a page of one.
        Deal d = deal("face", "等待卖家确认", "2000");
        String first = d.orderid;
        for (int i = 0; i < 10; i++) {
            newOrder(d, "face", "");
        }
        ok(as(d.buyer, "cancleorder", "Useridtype", "buyer", "orderid", first));
        newOrder(d, "face", "");
        login(d.seller);
        OrderRecyclerviewActivity list = orderList("seller", 1); // 未完成, as it starts
        RecyclerView rows = list.findViewById(R.id.list);
        waitFor("the first page", () -> list.mAdpter.getData().size() == 10);
        // Scrolling to the last row and laying out makes the list ask for more. The exact count of
        // 11 then shows one further page was added.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layout(rows);
        waitFor("the second page", () -> list.mAdpter.getData().size() > 10);
        assertEquals(11, list.mAdpter.getData().size());
        rows.scrollToPosition(0);
        layout(rows);
        // After scrolling back, row 0 is laid out at the top again, and for the seller a pending
        // order offers both confirm and cancel.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.findViewById(R.id.action_seller_confirm).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.action_cancle).getVisibility() == View.VISIBLE);

        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(3).select(); // 已取消
        waitFor("the cancelled tab", () -> list.mAdpter.getData().size() == 1);
        layout(rows);
        // The cancelled tab holds only the first order. Tapping its row starts the order screen
        // for a result, with the seller role and that order.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("seller", next.getStringExtra("tag_role_TYPE"));
        assertEquals(first, ((OrderData) next.getSerializableExtra("ORDER_DATA")).getOrderid());
    }

    @Test
    public void sellerChangesTheRentWithinItsRuleThenConfirms() {
        // The rent floor is 1% of the deposit, which is 10 for 1000. An empty field is refused, 9
        // is refused, and 15 is accepted and then shown per day.
        Deal d = deal("face", "等待卖家确认", "2000");
        OrderDetailActivity oda = open(d, "seller").get();
        assertTrue(shown(oda, R.id.lin_update_rent) && shown(oda, R.id.action_seller_confirm));
        click(oda, R.id.update_rent);
        waitForToast("请填写新的租金价格");
        type(oda, R.id.et_rent, "09"); // leading zeros go
        assertEquals("9", text(oda, R.id.et_rent));
        click(oda, R.id.update_rent);
        waitForToast("租金不得少于押金的1％");
        type(oda, R.id.et_rent, "15");
        click(oda, R.id.update_rent);
        waitForToast("修改租金成功");
        waitFor("the new rent", () -> text(oda, R.id.tv_rent).equals("租金:15元/天"));

        // Confirming moves the order to 押金待支付 and removes both the confirm action and the rent
        // editor.
        click(oda, R.id.action_seller_confirm);
        waitForToast("确认成功");
        waitStatus(oda, "押金待支付");
        assertFalse(shown(oda, R.id.action_seller_confirm) || shown(oda, R.id.lin_update_rent));
    }

    @Test
    public void buyerPaysTheDepositFromTheWalletOnlyWhenItCoversIt() {
        // The wallet holds 500 against a deposit of 1000, so the wallet toggle refuses to turn on.
        Deal d = deal("face", "押金待支付", "500");
        OrderDetailActivity oda = open(d, "buyer").get();
        assertEquals("(余额:500.00元)", text(oda, R.id.wallet_cash));
        ToggleButton walletPay = oda.findViewById(R.id.choose_wallet_pay);
        walletPay.performClick();
        waitForToast(oda.getString(R.string.cash_not_enough));
        assertFalse(walletPay.isToggleOn());

        click(oda, R.id.action_pay_deposit); // not from the wallet: the pay screen
        // The pay screen shows the order id and the full deposit. The alipay box opens
        // PayDemoActivity, while the weixin box shows a waiting dialog that closes on the prepay
        // reply without changing the status.
        PayModeChooseActivity pay = start(PayModeChooseActivity.class,
                shadowOf(oda).getNextStartedActivityForResult().intent);
        assertEquals(d.orderid + " 立即支付1000元", text(pay, R.id.order_id) + " " + text(pay, R.id.pay));
        click(pay, R.id.checkbox_alipay);
        click(pay, R.id.pay);
        assertEquals(PayDemoActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        click(pay, R.id.checkbox_weixin_pay);
        click(pay, R.id.pay);
        Dialog waiting = ShadowDialog.getLatestDialog();
        waitFor("the WeChat prepay reply", () -> !waiting.isShowing());
        assertEquals("押金待支付", status(d));

        // A 600 top-up brings the wallet to 1100, so the toggle now turns on and the deposit is
        // paid from the wallet, leaving 100.00.
        call("wallet/topup", "Userid", d.buyer[0], "Money", "600");
        OrderDetailActivity again = open(d, "buyer").get();
        walletPay = again.findViewById(R.id.choose_wallet_pay);
        walletPay.performClick();
        assertTrue(walletPay.isToggleOn());
        click(again, R.id.action_pay_deposit);
        waitForToast("交付押金成功");
        waitStatus(again, "已经支付押金");
        assertEquals("100.00", wallet(d.buyer));
    }

    /** The trade code the camera reads off the QR screen that the action opened. */
    static String tradeCode(Activity from) {
        // Each call opens a new QR screen, waits until its code is shown, and decodes the shown
        // bitmap back to the code's text.
        click(from, R.id.action_qrcode);
        QrCodeActivity qr = follow(from, QrCodeActivity.class);
        waitFor("the trade code", () -> shown(qr, R.id.lin_qrcode));
        return QRCodeDecoder.syncDecodeQRCode(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.image_qrcode))
                .getDrawable()).getBitmap());
    }

    static ScanActivity scanner(Activity from) {
        click(from, R.id.action_scan);
        return follow(from, ScanActivity.class);
    }

    @Test
    public void faceToFaceHandoverAndReturnByTradeCode() {
        Deal d = deal("face", "已经支付押金", "2000");
        OrderDetailActivity seller = open(d, "seller").get();
        // Two codes are taken in turn, and the scan below refuses the first as expired, so asking
        // for a new code invalidates the one before it.
        String stale = tradeCode(seller);
        String code = tradeCode(seller);

        OrderDetailActivity buyer = open(d, "buyer").get();
        // Without camera permission the scan action only shows the denied toast. After the grant,
        // scanner follows the action into ScanActivity.
        click(buyer, R.id.action_scan);
        waitForToast(buyer.getString(R.string.permission_request_denied));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScanActivity scan = scanner(buyer);
        // onScanQRCodeSuccess is fed each text directly. Plain text gives the invalid-code toast,
        // broken JSON leaves the scanner open, the stale code gets the expired toast, and only the
        // fresh code signs and finishes the scanner.
        scan.onScanQRCodeSuccess("hello");
        waitForToast("无效的交易码或扫描错误");
        scan.onScanQRCodeSuccess("{\"Orderid\":"); // not JSON
        assertFalse(scan.isFinishing());
        scan.onScanQRCodeSuccess(stale);
        waitForToast("交易码无效或已过期，请对方刷新交易码");
        assertFalse(scan.isFinishing());
        scan.onScanQRCodeSuccess(code);
        waitForToast("买家签收完成");
        assertTrue(scan.isFinishing());
        assertEquals("买家签收", status(d));

        // The return runs the other way round: the buyer's screen shows the code and the seller's
        // screen scans it.
        String back = tradeCode(open(d, "buyer").get());
        scan = scanner(open(d, "seller").get());
        scan.onScanQRCodeSuccess(back);
        waitForToast("买家归还完成");
        assertEquals("买家已归还", status(d));
    }

    @Test
    public void courierShipsFromAPickedAddressBuyerSignsTracksAndReturns() {
        Deal d = deal("unface", "已经支付押金", "2000");
        // The seller's second address is not the default, so it lists at position 1, after the
        // default.
        String store = address(d.seller, "仓库", false);
        ActivityController<OrderDetailActivity> c = open(d, "seller");
        OrderDetailActivity seller = c.get();
        assertTrue(shown(seller, R.id.action_deliver) && shown(seller, R.id.lin_deliver_info_seller));
        waitFor("the buyer's address", () -> text(seller, R.id.tv_address_buyer_info).startsWith("买家"));
        // The reference is kept because the screen swaps in a new OrderData once the refresh that
        // follows the pick has answered.
        OrderData before = seller.mOrderData;
        pickAddress(c, R.id.lin_address_seller, 1);
        waitFor("the refresh after the pick", () -> seller.mOrderData != before);
        assertTrue(text(seller, R.id.tv_address_seller_edit).startsWith("仓库"));
        // Delivery checks run in order, courier name first and tracking number second, and each
        // missing value stops the action with its own toast.
        click(seller, R.id.action_deliver);
        waitForToast(seller.getString(R.string.fill_shiiper_name));
        pickCourier(seller, R.id.fill_deliver_company, 1);
        assertEquals("中通快递", text(seller, R.id.tv_seller_deliver_company));
        click(seller, R.id.action_deliver);
        waitForToast(seller.getString(R.string.fill_exp_no));
        type(seller, R.id.et_deliver_no, "ZT001");
        click(seller, R.id.action_deliver);
        waitForToast("交付成功");
        waitStatus(seller, "卖家已交付");
        // The server records the picked address, not the seller's default, as the seller address.
        assertEquals(store, order(d).getString("Seller_addrid"));

        OrderDetailActivity buyer = open(d, "buyer").get();
        assertTrue(shown(buyer, R.id.action_sign_in) && shown(buyer, R.id.logistics_info_seller));
        // The tracking screen shows the seller's courier and number, and its list fills with the
        // two traces the server returns.
        click(buyer, R.id.logistics_info_seller);
        LogisticsActivity track = follow(buyer, LogisticsActivity.class);
        assertEquals("中通快递 ZT001", text(track, R.id.logistics_company) + " " + text(track, R.id.express_id));
        ListView traces = track.findViewById(R.id.listview);
        waitFor("the traces", () -> traces.getAdapter() != null);
        assertEquals(2, traces.getAdapter().getCount());
        click(buyer, R.id.action_sign_in);
        waitForToast("签收成功");
        waitStatus(buyer, "买家签收");
        assertTrue(shown(buyer, R.id.action_return));
        waitFor("the seller's address", () -> text(buyer, R.id.tv_address_seller_info).startsWith("仓库"));
        // The return uses the first courier option and a typed number. Afterwards the buyer's own
        // tracking row appears and the server keeps the code.
        pickCourier(buyer, R.id.fill_buyer_deliver_info, 0);
        assertEquals("顺丰速运", text(buyer, R.id.tv_return_deliver_company));
        type(buyer, R.id.et_return_deliver_no, "SF002");
        click(buyer, R.id.action_return);
        waitForToast("归还成功");
        waitStatus(buyer, "买家已归还");
        assertTrue(shown(buyer, R.id.logistics_info_buyer));
        assertEquals("SF002", order(d).getString("Buyer_logistic_code"));
    }

    @Test
    public void sellerSettlesAndBuyerCancelsBeforePaying() {
        Deal d = deal("face", "买家已归还", "2000");
        OrderDetailActivity buyer = open(d, "buyer").get();
        // The buyer's accumulated rent is 0.00 here.
        assertEquals("累计租金: 0.00元", text(buyer, R.id.cash_name) + " " + text(buyer, R.id.cash_info)); // no fee
        OrderDetailActivity seller = open(d, "seller").get();
        // The seller's screen shows a fee of 6.0, so with no rent for less than a day the seller's
        // earnings come to -6.00.
        assertEquals("6.0元", text(seller, R.id.mobile_pay_free));
        assertEquals("累计收益: -6.00元", text(seller, R.id.cash_name) + " " + text(seller, R.id.cash_info)); // < 1 day
        click(seller, R.id.action_complete);
        waitForToast("结算成功");
        waitStatus(seller, "卖家已完成");
        // Settling leaves the seller's wallet at -6.00 and the buyer's back at 2000.00, the 1000
        // deposit having been returned.
        assertEquals("-6.00 2000.00", wallet(d.seller) + " " + wallet(d.buyer));

        // A second deal stops at 押金待支付 so the buyer can cancel before paying. The dialog must be
        // accepted, and after that neither cancel nor pay remains.
        buyer = open(deal("face", "押金待支付", "2000"), "buyer").get();
        click(buyer, R.id.action_cancle);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否确定取消订单？", text(ask.findViewById(android.R.id.content), R.id.ui_dialog_message));
        ask.findViewById(R.id.ui_dialog_positive).performClick();
        waitForToast("取消订单成功");
        waitStatus(buyer, "已取消");
        assertFalse(shown(buyer, R.id.action_cancle) || shown(buyer, R.id.action_pay_deposit));
    }

    @Test
    public void buyerCommentsFromTheListRowAndTheCommentShowsOnTheGoods() {
        Deal d = deal("face", "卖家已完成", "2000");
        login(d.buyer);
        // The finished tab lists the single completed order, whose row offers the comment action.
        OrderRecyclerviewActivity list = orderList("buyer", 2); // 已完成
        RecyclerView rows = list.findViewById(R.id.list);
        waitFor("the finished order", () -> list.mAdpter.getData().size() == 1);
        layout(rows);
        View comment = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.performClick();
        CommentGoodsActivity cga = follow(list, CommentGoodsActivity.class);
        assertEquals("押金:1000元", text(cga, R.id.tv_deposit));
        click(cga, R.id.btn_submit);
        // An empty comment is refused with a toast and nothing is sent.
        waitForToast("亲，还没有评论哦～～");
        type(cga, R.id.et_content, "帐篷很好");
        StarBar stars = cga.findViewById(R.id.starBar);
        // The star bar needs a width, so it is laid out first. An up event at 70% of that width
        // then sets 4.0 stars.
        layout(stars);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 5, 0));
        assertEquals(4.0f, stars.getStarMark(), 0);
        click(cga, R.id.btn_submit);
        waitForToast("评论成功");
        assertTrue(cga.isFinishing());
        // The comment moves the order to 买家已经评论.
        assertEquals("买家已经评论", status(d));

        // The goods detail page shows the comment, with the same stars, in the comment list inside
        // its adapter's footer.
        GoodsDetailActivity detail = goodsDetail(d);
        BaseQuickAdapter<?, ?> page = (BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.image_list)).getAdapter();
        waitFor("the comments", () -> page.getFooterLayout() != null);
        ListView comments = page.getFooterLayout().findViewById(R.id.content_view);
        View first = comments.getAdapter().getView(0, null, comments);
        assertEquals("帐篷很好", text(first, R.id.tv_comment));
        assertEquals(4.0f, ((StarBar) first.findViewById(R.id.starBar)).getStarMark(), 0);
    }

    @Test
    public void invoicePickerReturnsTypeAndTitleAndAsksForACompanyTitle() {
        // Type 2 with no title yet. Confirming without a title is refused, and the screen stays
        // open.
        Intent intent = intent(InvoiceActivity.class).putExtra("INVOICE_TYPE", "2").putExtra("INVOICE_INFO", "");
        InvoiceActivity inv = start(InvoiceActivity.class, intent);
        click(inv, R.id.confirm);
        waitForToast("请输入发票抬头~~");
        assertFalse(inv.isFinishing());
        type(inv, R.id.edt_invoice_head, "某某公司");
        GridView heads = inv.findViewById(R.id.gridview);
        // Grid item 2 sets the head type to 2, which is returned in the result intent with the
        // type and the typed title.
        heads.performItemClick(heads.getChildAt(2), 2, 2);
        click(inv, R.id.confirm);
        assertTrue(inv.isFinishing());
        Intent chosen = shadowOf(inv).getResultIntent();
        assertEquals("2 某某公司", chosen.getStringExtra("INVOICE_TYPE") + " " + chosen.getStringExtra("INVOICE_INFO"));
        assertEquals(2, chosen.getIntExtra("INVOICE_HEAD_TYPE", 0));
    }

    // ------------------------------------------------------------ rules

    /** The WeChat fee is the deposit, or a service's rent, in whole cents. */
    @Test
    public void weChatFeeIsThePriceInWholeCents() {
        // A goods deposit of 1.05 gives 105.
        OrderData goods = GSON.fromJson("{Goods:[{Classify1id:'C01001',Pledge_price:'1.05',Rent_price:'5'}]}", OrderData.class);
        assertEquals("105", goods.getPayFee_weico());
        // For class C01005 the rent counts instead, and 12.345 gives 1234, the half cent being
        // dropped rather than rounded.
        OrderData service = GSON.fromJson("{Goods:[{Classify1id:'C01005',Pledge_price:'1',Rent_price:'12.345'}]}", OrderData.class);
        assertEquals("1234", service.getPayFee_weico());
    }

    /** Which actions the order screen offers, by status, trade type and role. */
    @Test
    public void orderScreenActionsFollowStatusTradeAndRole() {
        // Each row gives status, trade type and role, a colon, then the actions expected to be
        // visible. They are listed in the actions array's order because the text is compared
        // whole.
        String[] rows = {
                "订单初始状态 face buyer: action_create_order",
                "等待卖家确认 face seller: action_cancle action_seller_confirm",
                "等待卖家确认 face buyer: action_cancle",
                "押金待支付 face buyer: action_cancle action_pay_deposit",
                "已经支付押金 face seller: action_cancle action_qrcode",
                "已经支付押金 face buyer: action_cancle action_scan",
                "已经支付押金 unface seller: action_cancle action_deliver",
                "已经支付押金 unface buyer: action_cancle",
                "卖家已交付 unface buyer: action_sign_in",
                "卖家已交付 unface seller:",
                "买家签收 unface buyer: action_return",
                "买家签收 face buyer: action_qrcode",
                "买家签收 face seller: action_scan",
                "买家已归还 face seller: action_complete",
                "卖家已完成 face buyer: action_comment",
                "买家已经评论 face buyer:",
                "已取消 face seller:",
        };
        String[] actions = {"action_cancle", "action_create_order", "action_seller_confirm", "action_pay_deposit",
                "action_deliver", "action_sign_in", "action_return", "action_scan", "action_qrcode",
                "action_complete", "action_complete_ext", "action_comment"};
        login(newUser(newPhone(), "123456"));
        // Each order is built locally, using the current time as start and end, and opened without
        // being created on the server.
        String now = Utility.getCurTime();
        for (String row : rows) {
            String[] key = row.split(":")[0].split(" ");
            JSONObject o = JSONObject.parseObject("{\"Goods\":[{\"Goodsid\":\"G0\",\"Classify1id\":\"C01001\","
                    + "\"Rent_price\":\"20\",\"Pledge_price\":\"1000\",\"Ppath\":[\"images/a.png\"]}]}");
            o.put("Orderid", "X" + row.hashCode()); // unknown to the stand-in: the refresh changes nothing
            o.put("Orderstatus", key[0]);
            o.put("Trade_type", key[1]);
            o.put("Starttime", now);
            o.put("Endtime", now);
            OrderDetailActivity oda = openAs(GSON.fromJson(o.toJSONString(), OrderData.class), key[2]).get();
            StringBuilder seen = new StringBuilder(row.split(":")[0] + ":");
            for (String action : actions) {
                // Each action name is resolved to its view id by name, so the rows stay readable.
                // action_complete_ext is checked too, though no row expects it to be shown.
                if (shown(oda, oda.getResources().getIdentifier(action, "id", oda.getPackageName()))) {
                    seen.append(' ').append(action);
                }
            }
            assertEquals(row, seen.toString());
        }
    }
}
