/*
 * Drives the Me, message and gift tabs of MainActivity and the screens they open, under
 * Robolectric. Test data is made through call: publish lists goods for a seller, order has a buyer
 * order them face to face, and userWithNotices combines the two so the seller gets one notice per
 * order. Each test logs in through logIn, builds MainActivity on a tab with mainOnTab, clicks with
 * tap, which reads back the next started intent from the application shadow, and uses waitFor for
 * asynchronous loads before asserting. tap takes the next started intent off the queue, so each
 * click's intent must be read before the next click.
 */
package com.welvenix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvenix.Activity.ConversationActivity;
import com.welvenix.Activity.MainActivity;
import com.welvenix.StartupActivityTest;
import com.welvenix.fragmenthomepage.WebviewActivity;
import com.welvenix.fragmentme.AddressManagerActivity;
import com.welvenix.fragmentme.AplyCashActivity;
import com.welvenix.fragmentme.IntegralActivity;
import com.welvenix.fragmentme.Login10;
import com.welvenix.fragmentme.MessageDetailActivity;
import com.welvenix.fragmentme.MyLikesActivty;
import com.welvenix.fragmentme.MyPublishActivity;
import com.welvenix.fragmentme.MyWalletActivity;
import com.welvenix.fragmentme.OrderDetailActivity;
import com.welvenix.fragmentme.OrderRecyclerviewActivity;
import com.welvenix.fragmentme.Register10;
import com.welvenix.fragmentme.SettingsActivity;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.SystemMessages;
import com.welvenix.zuke.listadpter.InnerMeeageAdpter;
import com.welvenix.zuke.pub.PublicDefine;
import com.welvenix.zuke.thirdlib.CreditActivity;
import com.welvenix.zuke.thirdlib.WeChatShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 32 to 36: the Me, message and gift tabs, message detail, chat and the web pages. */
public class MeTabsJobsTest extends AppTestSupport {

    /** A seller's goods, made through the stand-in; returns its id. */
    private static String publish(String[] seller) {
        // Publishes one item in category C01001 with rent 5 and deposit 100 and reads the new id
        // from Data.Goodsid; index 0 of seller is the user id and index 1 the token.
        return call("publishgoods", "Mer_userid", seller[0], "Token", seller[1], "Goodsname", "帐篷", "Classify1id", "C01001",
                "Rent_price", "5", "Pledge_price", "100", "Ppath1", "images/icon_c01001.png").getJSONObject("Data").getString("Goodsid");
    }

    /** The buyer orders the goods face to face; the stand-in tells the seller with a system message. */
    private static void order(String[] buyer, String goodsid) {
        // The order holds a one-item Goods array; Ret 0 is asserted here so a refused order stops
        // the test at this point rather than later as a missing notice.
        JSONObject goods = new JSONObject();
        goods.put("Goodsid", goodsid);
        JSONObject order = new JSONObject();
        order.put("Goods", new JSONArray(java.util.List.of(goods)));
        order.put("Trade_type", "face");
        assertEquals(0, call("createorder", "Userid", buyer[0], "Token", buyer[1], "Order", order).getIntValue("Ret"));
    }

    /** A new user (password secret1) with n unread notices: n orders of someone else on his goods. */
    private static String[] userWithNotices(String phone, int n) {
        // The buyer gets a fresh phone so it never matches the one passed in, and both share the
        // password the tests log in with.
        String[] me = newUser(phone, "secret1"), buyer = newUser(newPhone(), "secret1");
        String goodsid = publish(me);
        // With n of 0 the user owns goods but has no notices, which several tests use to get a
        // plain logged-in seller.
        for (int i = 0; i < n; i++) {
            order(buyer, goodsid);
        }
        return me;
    }

    private static ActivityController<MainActivity> mainOnTab(int tab) {
        // setup runs create, start and resume, so the tab click lands on a screen that is already
        // shown.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), tab);
        return controller;
    }

    private static Intent tap(Activity screen, int id) {
        return tap(screen.findViewById(id));
    }

    /** Clicks the view and returns the intent of the screen it starts. */
    private static Intent tap(View view) {
        view.performClick();
        // Returns null when the click started no activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    // ---------------------------------------------------------------- Me tab

    @Test
    public void meTabLoggedOutSendsEveryGatedEntryToLogin() {
        // Without a login the login and register row shows instead of the user name, and each
        // gated entry, including the portrait and the address row, opens Login10 instead of its
        // own screen.
        MainActivity main = mainOnTab(R.id.main_tab_me).get();
        assertTrue(shown(main.findViewById(R.id.user_lin)));
        assertFalse(shown(main.findViewById(R.id.user_name)));
        assertEquals(Login10.class.getName(), tap(main, R.id.login).getComponent().getClassName());
        assertEquals(Register10.class.getName(), tap(main, R.id.register).getComponent().getClassName());
        for (int gated : new int[]{R.id.my_wallet, R.id.my_integral, R.id.res_my_publish, R.id.things_seller_rent,
                R.id.things_buyer_rent, R.id.res_my_want, R.id.shezhi, R.id.head, R.id.index_address_lin}) {
            // The resource entry name is the assertion message, so a mismatch names the entry that
            // did not go to the login screen.
            assertEquals(main.getResources().getResourceEntryName(gated), Login10.class.getName(),
                    tap(main, gated).getComponent().getClassName());
        }
        // Among these entries only the invite one opens its own screen without a login.
        assertEquals(WeChatShareActivity.class.getName(), tap(main, R.id.index_friend).getComponent().getClassName());
    }

    @Test
    public void meTabShowsTheUserHisUnfinishedOrderDotsAndOpensEachEntry() {
        String phone = newPhone();
        // Zero notices: the user only needs an account; the portrait update and one order he
        // places as buyer give him a non-default head image and a buyer-side unfinished count of
        // 1.
        String[] me = userWithNotices(phone, 0);
        call("updateportrait", "Token", me[1], "Userid", me[0], "Portrait", "images/icon_c01002.png");
        order(me, publish(newUser(newPhone(), "secret1")));
        logIn(phone, "secret1");

        MainActivity main = mainOnTab(R.id.main_tab_me).get();
        assertEquals(DataManager.getInstance().getUserInfo().getUser().getUsername(),
                ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        assertFalse(shown(main.findViewById(R.id.user_lin)));
        // The dot appears only once the unfinished count has loaded, and only the buyer dot is set
        // because he ordered but nobody ordered his goods.
        waitFor("the unfinished order dot", () -> shown(main.findViewById(R.id.unfinish_buyer_count)));
        assertFalse(shown(main.findViewById(R.id.unfinish_seller_count)));
        assertEquals("1", DataManager.getInstance().getUnfinishCount().getData().getBuyer_unfinish());
        ImageView head = (ImageView) main.findViewById(R.id.head);
        waitFor("the portrait", () -> head.getDrawable() != null);
        // getCreatedFromResId tells whether the ImageView still holds the launcher icon; a
        // different id means the portrait was loaded.
        assertNotEquals(R.drawable.ic_launcher, shadowOf(head.getDrawable()).getCreatedFromResId());

        // Each row holds the entry's view id, the screen it must open, and the TITLE and
        // tag_role_TYPE extras the intent must carry, where null means the extra is absent.
        Object[][] entries = {{R.id.things_seller_rent, OrderRecyclerviewActivity.class, "我租出的", "seller"},
                {R.id.things_buyer_rent, OrderRecyclerviewActivity.class, "我租入的", "buyer"},
                {R.id.res_my_publish, MyPublishActivity.class, "我的发布", null},
                {R.id.res_my_want, MyLikesActivty.class, "我的收藏", null},
                {R.id.my_wallet, MyWalletActivity.class, null, null}, {R.id.my_integral, IntegralActivity.class, null, null},
                {R.id.index_address_lin, AddressManagerActivity.class, null, null}, {R.id.shezhi, SettingsActivity.class, null, null},
                {R.id.head, SettingsActivity.class, null, null}, {R.id.index_friend, WeChatShareActivity.class, null, null}};
        for (Object[] entry : entries) {
            Intent intent = tap(main, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getStringExtra(PublicDefine.TITLE));
            assertEquals(entry[3], intent.getStringExtra("tag_role_TYPE"));
        }
    }

    // ---------------------------------------------------------------- message tab

    private static boolean dot(MainActivity main, int tab) {
        // The dot is the tabicon view in the custom view of the given tab: index 0 is the notice
        // tab and index 1 the chat tab.
        return shown(((TabLayout) main.findViewById(R.id.tab)).getTabAt(tab).getCustomView().findViewById(R.id.tabicon));
    }

    @Test
    public void messageTabPagesTheNoticesAndOpeningOneShowsItAndMarksItRead() {
        String phone = newPhone();
        // Twenty notices fill exactly two pages of ten, so paging is checked at both full pages
        // and at the empty third.
        String[] me = userWithNotices(phone, 20);
        logIn(phone, "secret1");
        MainActivity main = mainOnTab(R.id.main_tab_message).get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        InnerMeeageAdpter adapter = (InnerMeeageAdpter) list.getAdapter();
        waitFor("the first page", () -> adapter.getData().size() == 10);
        waitFor("the unread dot of the notice tab", () -> dot(main, 0));
        assertFalse(dot(main, 1));
        // Scrolling to the last row loads the next page; the second scroll asks for the page after
        // the last, which holds nothing, and the list must stay at 20 rather than grow or clear.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor("the second page", () -> adapter.getData().size() == 20);
        list.scrollToPosition(adapter.getItemCount() - 1); // the page after the last is empty
        // waitForRequests lets the empty-page request finish before the size is checked; a waitFor
        // on the size would pass at once.
        waitForRequests();
        assertEquals(20, adapter.getData().size());

        list.scrollToPosition(0);
        waitFor("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        SystemMessages.SystemMessage first = adapter.getData().get(0);
        assertEquals("新订单", ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
        assertTrue(shown(row.findViewById(R.id.status)));
        // Tapping the row starts the detail screen and, as the waits below check, marks that
        // notice read both in the adapter data and on the server.
        MessageDetailActivity detail = start(MessageDetailActivity.class, tap(row));
        assertEquals("消息详情", text(detail, R.id.title_text));
        assertEquals(first.getTitle(), text(detail, R.id.news_title));
        assertEquals(first.getCreatetime(), text(detail, R.id.tv_news_time));
        assertTrue(text(detail, R.id.tv_content).contains("想租用您的“帐篷”"));

        waitFor("the read state", () -> "read".equals(first.getStatus()));
        waitFor("the row's dot to go", () -> list.findViewHolderForAdapterPosition(0) != null
                && !shown(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status)));
        // On the server's first page the opened notice comes first and is read while the next
        // stays unread, so only the tapped notice changed.
        JSONArray onServer = call("getsysmes", "Token", me[1], "Userid", me[0], "Offset", "0", "Limit", "10")
                .getJSONObject("Data").getJSONArray("Message");
        assertEquals("read", onServer.getJSONObject(0).getString("Status"));
        assertEquals("unread", onServer.getJSONObject(1).getString("Status"));
    }

    private static List<SystemMessages.SystemMessage> notices(MainActivity main) {
        return ((InnerMeeageAdpter) ((RecyclerView) main.findViewById(R.id.list)).getAdapter()).getData();
    }

    @Test
    public void messageTabAsksForALoginAndListsTheNoticesOfWhoeverIsLoggedIn() throws Exception {
        String first = newPhone(), second = newPhone();
        userWithNotices(first, 1);
        userWithNotices(second, 2);
        MainActivity main = StartupActivityTest.launch();
        // Without a login the message tab opens Login10 and the home page stays shown, so the tab
        // does not switch.
        assertEquals(Login10.class.getName(), tap(main, R.id.main_tab_message).getComponent().getClassName());
        assertTrue(shown(main.findViewById(R.id.main_home)));

        // The same MainActivity instance is reused after logIn, so clicking the tab again must
        // load the new user's notices rather than keep those seen before.
        logIn(first, "secret1");
        click(main, R.id.main_tab_message);
        waitFor("the first user's notice", () -> notices(main).size() == 1);

        click(main, R.id.main_tab_me);
        // Logging out goes through the settings screen's exit button and the positive button of
        // its dialog; the screen finishing marks the logout as done.
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, R.id.exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_positive).performClick();
        waitFor("the logout", settings::isFinishing);
        // The second user has two notices, so a count of 2 shows the first user's single notice
        // was replaced rather than kept alongside.
        logIn(second, "secret1");
        click(main, R.id.main_tab_message);
        waitFor("the second user's notices", () -> notices(main).size() == 2);
    }

    @Test
    public void noticeDotsFollowTheReadStateAndTheChatTabShowsTheChatList() {
        String phone = newPhone();
        String[] me = userWithNotices(phone, 8);
        logIn(phone, "secret1");
        ActivityController<MainActivity> controller = mainOnTab(R.id.main_tab_message);
        MainActivity main = controller.get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        InnerMeeageAdpter adapter = (InnerMeeageAdpter) list.getAdapter();
        // Also waits for child views, because tapping the first row needs it laid out.
        waitFor("the notices", () -> adapter.getData().size() == 8 && list.getChildCount() > 0);
        tap(list.getChildAt(0));
        waitFor("the first notice read", () -> "read".equals(adapter.getData().get(0).getStatus()));
        // Twenty scrolls of 40 pixels bring position 7 into view so its holder exists; rows 1 to 7
        // were never opened and must still show their unread dot.
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 40);
        }
        assertNotNull(list.findViewHolderForAdapterPosition(7));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            if (position > 0 && position < 8) {
                assertTrue("unread row " + position, shown(row.findViewById(R.id.status)));
            }
        }

        // Seven notices are still unread, so the tab dot is shown; marking every notice read
        // directly through call does not change the screen until the activity is paused and
        // resumed, after which the dot must go.
        assertTrue(dot(main, 0));
        for (SystemMessages.SystemMessage notice : adapter.getData()) {
            call("setsysmesstatus", "Token", me[1], "Userid", me[0], "SystemMessid", notice.getSystemMessid());
        }
        controller.pause().resume();
        waitFor("the notice tab's dot to go", () -> !dot(main, 0));

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab);
        // Selecting the chat tab hides the notice list and shows the conversation list fragment,
        // whose uri must equal this exact string with each conversation type flag false.
        tabs.getTabAt(1).select();
        assertFalse(shown(list));
        io.rong.imkit.fragment.ConversationListFragment chats = (io.rong.imkit.fragment.ConversationListFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.conversationlist);
        assertTrue(chats.isVisible());
        assertEquals("rong://com.welvenix.zuke/conversationlist?private=false&group=false&discussion=false&system=false",
                chats.getUri().toString());
        tabs.getTabAt(0).select();
        assertTrue(shown(list));
    }

    // ---------------------------------------------------------------- chat, gift, web pages

    @Test
    public void chatFromAnOrderOpensTheConversationAndItsBackButtonClosesIt() {
        String phone = newPhone();
        // The user orders from a separate seller, so the chat intent's targetId must be that
        // seller's user id.
        String[] me = userWithNotices(phone, 0), seller = newUser(newPhone(), "secret1");
        order(me, publish(seller));
        logIn(phone, "secret1");
        MainActivity main = mainOnTab(R.id.main_tab_me).get();
        OrderRecyclerviewActivity orders = start(OrderRecyclerviewActivity.class, tap(main, R.id.things_buyer_rent));
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.list);
        waitFor("my order", () -> list.getChildCount() > 0);
        OrderDetailActivity detail = start(OrderDetailActivity.class, tap(list.getChildAt(0)));

        Intent chat = tap(detail, R.id.contact_with_seller);
        assertEquals(seller[0], chat.getData().getQueryParameter("targetId"));
        // The chat intent names no class; resolving it through the package manager checks that the
        // manifest routes it to ConversationActivity.
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(chat, 0).activityInfo.name);
        ConversationActivity conversation = start(ConversationActivity.class, chat);
        assertEquals("聊天", text(conversation, R.id.title_text));
        click(conversation, R.id.return_btn);
        assertTrue(conversation.isFinishing());
    }

    @Test
    public void giftTabOpensTheCreditsMallWhosePageCallsShowTheirDialogs() throws Exception {
        MainActivity main = mainOnTab(R.id.main_tab_gift).get();
        CreditActivity mall = start(CreditActivity.class, tap(main, R.id.btn_exchange));
        // Colors are ARGB: an opaque white bar and an opaque red title, taken from what the gift
        // tab button puts in the intent.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) mall.findViewById(R.id.ui_credit_bar).getBackground()).getColor());
        assertEquals(0xFFD3202A, ((TextView) mall.findViewById(R.id.ui_credit_title)).getCurrentTextColor());
        WebView page = (WebView) mall.findViewById(R.id.ui_credit_webview);
        assertEquals("http://www.duiba.com.cn/test/demoRedirectSAdfjosfdjdsa", shadowOf(page).getLastLoadedUrl());

        // duiba_app is the name under which the page's JavaScript interface is registered; each
        // invoke below calls one bridge method and checks the dialog or toast it shows.
        Object app = shadowOf(page).getJavascriptInterface("duiba_app");
        invoke(app, "share", "http://s.example/1", "http://s.example/1.png", "积分兑换", "好礼");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享信息", dialog.getTitle().toString());
        // Index 1 of the share dialog's items is the subtitle line.
        assertEquals("副标题：好礼", dialog.getItems()[1].toString());
        invoke(app, "login");
        assertEquals("跳转登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        invoke(app, "copyCode", "A1B2");
        assertEquals("已复制，券码为：A1B2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        invoke(app, "localRefresh", "120");
        waitForToast("触发本地刷新积分：120");
    }

    /** Calls the page's JavaScript bridge as the page would. */
    private static void invoke(Object bridge, String name, String... args) throws Exception {
        // Every declared method with that name is called, overloads included, and args is passed
        // as the whole argument list, so its length must match the method's parameter count.
        for (java.lang.reflect.Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, (Object[]) args);
            }
        }
        // Bridge methods may post their UI work to the main thread; idling the main looper runs it
        // so the dialog or toast exists when the caller looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void webPagesShowTheAgreementAndTheFeeExplanationWithTheirTitles() {
        // The agreement page opens from the register screen's protocol row, with no login needed.
        WebviewActivity agreement = start(WebviewActivity.class, tap(start(Register10.class), R.id.lin_protocol));
        assertEquals("用户协议", text(agreement, R.id.title_text));
        assertEquals("http://www.rental.example/html/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

        String phone = newPhone();
        // The fee page is opened from the cash-out screen after a fresh user with no notices has
        // logged in.
        userWithNotices(phone, 0);
        logIn(phone, "secret1");
        WebviewActivity fee = start(WebviewActivity.class, tap(start(AplyCashActivity.class), R.id.lin_fee_explain));
        assertEquals("交易及提现费率说明", text(fee, R.id.title_text));
        assertEquals("http://www.fee-info.example/html/fee.html",
                shadowOf((WebView) fee.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
