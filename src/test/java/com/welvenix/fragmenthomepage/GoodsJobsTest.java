/*
 * End-to-end Robolectric tests of browsing and renting goods. Most tests first create users and
 * goods by calling the server directly through call(), then drive the real screens and check what
 * they show and which intents they start. The helpers split into three kinds: those that build
 * data (user, publish, rentAndComment), those that read a screen's goods list (list, rows,
 * byRent), and those that drive a screen (scrollToEnd, pick, search, openSearch, openDetail).
 * Search tests put a value from newPhone() into goods names, so a search matches only the goods
 * that test published. Each screen is started from the intent the previous screen queued, taken by
 * next().
 */
package com.welvenix.fragmenthomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvenix.Activity.ConversationActivity;
import com.welvenix.Activity.MainActivity;
import com.welvenix.StartupActivityTest;
import com.welvenix.fragmentme.Login10;
import com.welvenix.fragmentme.MyLikesActivty;
import com.welvenix.fragmentme.OrderDetailActivity;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.R;
import com.welvenix.zuke.database.TonglarDataBase;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ClassList;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.OrderData;
import com.welvenix.zuke.thirdlib.WeChatShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Jobs 2 to 5: the home category grid, a category's goods, search, goods detail. */
public class GoodsJobsTest extends AppTestSupport {
    /**
     * Class id of service goods. In the detail test, goods in this class show a service fee and
     * hide the deposit, while goods in other classes show a deposit.
     */
    private static final String SERVICE = "C01005";

    /**
     * Returns {user id, token, phone}. newUser puts the id at 0 and the token at 1, as the calls
     * below use them, and the phone is kept at 2 so a test can later log in through the screens
     * with logIn(user[2], "secret1").
     */
    private static String[] user() {
        String phone = newPhone();
        String[] user = newUser(phone, "secret1");
        return new String[]{user[0], user[1], phone};
    }

    /** The seller publishes goods through the stand-in; rent in yuan, deposit ten times that. */
    private static String publish(String[] seller, String name, String classify1id, int rent) {
        // All goods share one picture, position and area name; only the name, class and price
        // vary. The pledge is ten times the rent, so rent 80 sends Rent_price "80" and
        // Pledge_price "800".
        JSONObject reply = call("publishgoods", "Token", seller[1], "Mer_userid", seller[0], "Goodsname", name,
                "Classify1id", classify1id, "Specification", "九成新", "Rent_price", String.valueOf(rent),
                "Pledge_price", String.valueOf(rent * 10), "Amount", "1", "Ppath1", "images/icon_c01002.png",
                "Latitude", "30.60", "Longitude", "114.30", "Areaname", "武汉市洪山区");
        // A non-zero Ret fails the test here with the server's Message, so no later step runs with
        // a missing Goodsid.
        assertEquals(reply.getString("Message"), 0, reply.getIntValue("Ret"));
        return reply.getJSONObject("Data").getString("Goodsid");
    }

    /** The buyer rents the seller's service face to face, it is settled, and the buyer comments. */
    private static void rentAndComment(String[] seller, String[] buyer, String goodsid, String comment) {
        // Creates a face-to-face order holding only this goods; the Orderid from the reply is
        // passed to every later step.
        String order = call("createorder", "Token", buyer[1], "Userid", buyer[0], "Order", new JSONObject()
                .fluentPut("Goods", List.of(Map.of("Goodsid", goodsid))).fluentPut("Trade_type", "face"))
                .getJSONObject("Data").getString("Orderid");
        call("sellerverifyorder", "Token", seller[1], "Userid", seller[0], "orderid", order);
        // The buyer's wallet is topped up before the payment notice is sent.
        call("wallet/topup", "Userid", buyer[0], "Money", "1000");
        call("wallet/wallet_paynotify", "Token", buyer[1], "Userid", buyer[0], "orderid", order);
        // The seller's trade token is fetched just before signing and is passed to buyersign as
        // Seller_trade_token.
        String code = call("gettradetoken", "Token", seller[1], "Userid", seller[0]).getJSONObject("Data").getString("Token");
        call("buyersign", "Token", buyer[1], "Userid", buyer[0], "orderid", order, "Seller_userid", seller[0],
                "Seller_trade_token", code);
        call("virtualbuyerreturn", "Token", buyer[1], "Userid", buyer[0], "orderid", order);
        call("sellercomplete", "Token", seller[1], "Userid", seller[0], "orderid", order);
        // Only this last reply is asserted, so a failure in any earlier step of the order only
        // surfaces here or in a later assertion of the test.
        JSONObject reply = call("writecommentbygoodsid", "Token", buyer[1], "Userid", buyer[0], "orderid", order,
                "Goodsid", goodsid, "Comments", comment, "Totalstar", "4.0");
        assertEquals(reply.getString("Message"), 0, reply.getIntValue("Ret"));
    }

    /**
     * ClassifyActivity and SearchActivity both keep their goods in a RecyclerView with id list, so
     * these helpers serve both screens.
     */
    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.list);
    }

    private static List<GoodsData> rows(Activity screen) {
        // Returns the adapter's own data list, so waits that poll it see pages as they arrive; the
        // cast expects a BaseQuickAdapter of GoodsData.
        return ((BaseQuickAdapter<GoodsData, ?>) list(screen).getAdapter()).getData();
    }

    /**
     * Ties are allowed. For rents 5, 3, 3 checked for descending order, the pair 5 and 3 gives c >
     * 0, which is allowed, and the pair 3 and 3 gives 0, so the result is true; checked for
     * ascending order, the first pair already returns false.
     */
    private static boolean byRent(List<GoodsData> rows, boolean ascending) {
        for (int i = 1; i < rows.size(); i++) {
            int c = Double.compare(Double.parseDouble(rows.get(i - 1).getRent_price()), Double.parseDouble(rows.get(i).getRent_price()));
            if (ascending ? c > 0 : c < 0) {
                return false;
            }
        }
        // An empty list counts as unsorted, so a wait on byRent can't pass before rows have
        // loaded; a single row counts as sorted.
        return !rows.isEmpty();
    }

    /** Scrolls the list to its end, where the load-more row asks for the next page. */
    private static void scrollToEnd(Activity screen) {
        // Scrolls to the adapter's last position, then idles the main looper so the scroll and the
        // work it posts run before the caller waits for the next page.
        list(screen).scrollToPosition(list(screen).getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a tab that opens an OptionPicker, chooses the option at index and submits. */
    private static void pick(Activity screen, int tab, int index) {
        click(screen, tab);
        // The tab's picker is taken as the latest dialog Robolectric has recorded.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView options = (ListView) picker.findViewById(android.R.id.list);
        // Selects the option by its position in the dialog's android.R.id.list; button1 is the
        // dialog's positive button, which submits the choice.
        options.performItemClick(null, index, index);
        picker.findViewById(android.R.id.button1).performClick();
        // Runs the posted work, so the tab label and the search condition are updated before the
        // caller asserts them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row give two
        // different starts, and null means no other start is left.
        return shadowOf(from).getNextStartedActivity();
    }

    private static SearchActivity openSearch() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_search);
        // The search screen is started from the intent MainActivity queued, as a tap on the search
        // bar would start it.
        SearchActivity search = start(SearchActivity.class, next(main));
        // SearchActivity sets up its views once the recommended words have come.
        waitFor("the recommended words", () -> search.mSearchEditText != null);
        return search;
    }

    private static void search(SearchActivity search, String word) {
        EditText box = (EditText) search.findViewById(R.id.search_text);
        box.setText(word);
        // Calling onEditorAction with the search action runs the box's editor listener, as the
        // keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches a word and taps the first result, which opens the goods detail. */
    private static ActivityController<GoodsDetailActivity> openDetail(String word) {
        SearchActivity search = openSearch();
        search(search, word);
        // Waits for the results, then idles so the RecyclerView lays out its rows;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out yet.
        waitFor("the results", () -> !rows(search).isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The tap goes to lin_goods_info inside the first row, not to the row itself.
        list(search).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_goods_info).performClick();
        // Built through a controller, and the controller is returned so callers can pause and
        // resume the detail screen, as the like test does after logging in.
        ActivityController<GoodsDetailActivity> detail = Robolectric.buildActivity(GoodsDetailActivity.class, next(search)).setup();
        // The waits and later reads treat the footer as the sign that the comments have loaded;
        // tests then read the comment list or the no-comment view from it.
        waitFor("the comments", () -> detail.get().mAdpter.getFooterLayout() != null);
        return detail;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeCategoryListsItsGoodsByPriceBothWaysAndByCreditWithLoadMore() throws Exception {
        // The seller's 19 goods have rents 1 to 19 in class C01003. With the trusted seller's
        // blocks at rent 6 this gives the 20 goods the load-more checks expect; the cleaning
        // service is in the service class, so it is not counted.
        String[] seller = user(), trusted = user();
        for (int i = 1; i <= 19; i++) {
            publish(seller, "童车" + i, "C01003", i);
        }
        // The settled and commented service order raises the trusted seller's credit, so the
        // blocks this seller publishes next are the goods expected first under the credit sort.
        rentAndComment(trusted, user(), publish(trusted, "保洁", SERVICE, 80), "很好");
        publish(trusted, "积木", "C01003", 6);

        MainActivity main = StartupActivityTest.launch();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.main_class_grid);
        List<ClassList.EntityData.Class1> classes = ((BaseQuickAdapter<ClassList.EntityData.Class1, ?>) grid.getAdapter()).getData();
        int position = 0;
        // Walks the grid's data to find the cell with that title; if no cell has it, the loop runs
        // past the end and throws.
        while (!classes.get(position).getTitle().equals("母婴")) {
            position++;
        }
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        ClassifyActivity classify = start(ClassifyActivity.class, next(main));
        assertEquals("母婴", text(classify, R.id.title_text));
        // The first page holds 10 rows, and by default they are sorted by rent from high to low.
        waitFor("a first page", () -> rows(classify).size() == 10);
        assertTrue(byRent(rows(classify), false));
        scrollToEnd(classify);
        // More than 10 rows means a second page was appended; the loop below checks that appended
        // rows stay in the chosen class too.
        waitFor("the next page", () -> rows(classify).size() > 10);
        for (GoodsData goods : rows(classify)) {
            assertEquals("C01003", goods.getClassify1id());
        }
        // Scrolling to the end once more asks for a third page.
        scrollToEnd(classify); // the page after the last is empty
        waitForRequests();
        // 20 = 10 rows on the first page + 10 on the second; once pending requests have finished,
        // the third page has added no row.
        assertEquals(20, rows(classify).size());
        // Returns to the top before the sort pickers are used.
        list(classify).scrollToPosition(0);

        pick(classify, R.id.price_re, 0);
        // Requiring exactly 10 rows checks that a new sort replaces the 20 loaded rows with a
        // fresh first page instead of appending to them.
        waitFor("low to high", () -> rows(classify).size() == 10 && byRent(rows(classify), true));
        assertEquals("价格从低到高", text(classify, R.id.price));
        pick(classify, R.id.price_re, 1);
        waitFor("high to low", () -> rows(classify).size() == 10 && byRent(rows(classify), false));

        // Option 1 of the distance picker is "under 5 km". Only the label and the condition's
        // filter value are checked here, not the rows.
        pick(classify, R.id.distance_re, 1);
        assertEquals("距离<5km", text(classify, R.id.distance));
        assertEquals("5", classify.mSearchCondition.getFiltrate_value());

        // The trusted seller's credit (110, from a settled order) is above a new seller's (100).
        click(classify, R.id.credit_re);
        // The credit sort is a single tap with no picker. The first row must have credit of at
        // least 110, and the loop below checks that credit never rises down the first page.
        waitFor("best credit first", () -> rows(classify).size() == 10
                && Integer.parseInt(rows(classify).get(0).getMer_credits()) >= 110);
        for (int i = 1; i < 10; i++) {
            assertTrue(Integer.parseInt(rows(classify).get(i - 1).getMer_credits())
                    >= Integer.parseInt(rows(classify).get(i).getMer_credits()));
        }
    }

    @Test
    public void searchShowsRecommendedWordsFindsAWordWithLoadMoreAndKeepsIt() {
        String word = "搜" + newPhone();
        String[] seller = user();
        for (int i = 0; i < 12; i++) {
            // Rent i*7%12+1 gives each rent from 1 to 12 once, in mixed order, because 7 and 12
            // share no factor: i = 0, 1, 2, 3 give 1, 8, 3, 10. A sorted result therefore can't
            // come from publish order.
            publish(seller, word + "号" + i, "C01004", i * 7 % 12 + 1);
        }
        SearchActivity search = openSearch();
        GridView tips = (GridView) search.findViewById(R.id.gridview);
        // Before any search, the grid shows six recommended words.
        assertEquals(6, tips.getAdapter().getCount());
        assertEquals("相机", tips.getAdapter().getItem(0));

        search(search, word);
        waitFor("a first page", () -> rows(search).size() == 10);
        // With results, the result area shows and the history list hides.
        assertEquals(View.VISIBLE, search.findViewById(R.id.result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.listview_tips_search).getVisibility());
        assertTrue(byRent(rows(search), false));
        scrollToEnd(search);
        // 12 = 10 rows on the first page + the 2 left on the second.
        waitFor("the last page", () -> rows(search).size() == 12);
        assertTrue(TonglarDataBase.getInstance().GetAllHisttory().contains(word));

        // Opened again, the search screen lists the word in its history; a tap searches it.
        SearchActivity again = openSearch();
        ListView history = (ListView) again.findViewById(R.id.listview_tips_search);
        // Position 0 of the history list is its header, so the word searched just before is at 1;
        // performItemClick with 1 taps that row.
        assertEquals(word, history.getAdapter().getItem(1));
        history.performItemClick(null, 1, 1);
        waitFor("the results", () -> rows(again).size() == 10);
        // The tapped word is searched and also written back into the search box.
        assertEquals(word, text(again, R.id.search_text));
    }

    @Test
    public void searchPickersSortByPriceBothWaysFilterByDistanceAndSortByCredit() {
        String word = "排" + newPhone();
        String[] seller = user();
        for (int i = 0; i < 3; i++) {
            // Rent i*2%3+1 is 1, 3, 2 for i = 0, 1, 2, so publish order is neither ascending nor
            // descending and each sort has to reorder it. The goods named word + 2 is published
            // last.
            publish(seller, word + i, "C01004", i * 2 % 3 + 1);
        }
        SearchActivity search = openSearch();
        search(search, word);
        // All three goods fit on one page, so no load-more is involved.
        waitFor("the results", () -> rows(search).size() == 3);

        pick(search, R.id.price_re, 0);
        waitFor("low to high", () -> byRent(rows(search), true));
        assertEquals("价格从低到高", text(search, R.id.price));
        pick(search, R.id.price_re, 1);
        waitFor("high to low", () -> byRent(rows(search), false));

        // Option 2 of the distance picker is "under 15 km", stored in the search condition as
        // "15".
        pick(search, R.id.distance_re, 2);
        assertEquals("距离<15km", text(search, R.id.distance));
        assertEquals("15", search.mSearchCondition.getFiltrate_value());
        click(search, R.id.credit_re);
        // Credit sort sets the condition's sort to "credit".
        assertEquals("credit", search.mSearchCondition.getSort());
        // one seller, so equal credits: the stand-in then lists the newest first
        waitFor("the newest first", () -> rows(search).get(0).getGoodsname().equals(word + 2));
    }

    @Test
    public void searchWithoutResultShowsHistoryAndClearEmptiesIt() {
        SearchActivity search = openSearch();
        search(search, "没有这种东西" + newPhone());
        // With no match, the no-result view and the history list show and the result area hides.
        waitFor("no result", () -> search.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.listview_tips_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.result).getVisibility());

        // Searching an empty word hides the no-result view again.
        search(search, "");
        assertEquals(View.GONE, search.findViewById(R.id.no_result).getVisibility());

        // header (recommended words), the one word searched, footer (clear)
        ListView history = (ListView) search.findViewById(R.id.listview_tips_search);
        // A count of 3 means the history holds only the one word searched in this test.
        assertEquals(3, history.getCount());
        history.findViewById(R.id.clear).performClick();
        // Clearing leaves only the header and the footer, and empties the history table as well.
        assertEquals(2, history.getCount());
        assertTrue(TonglarDataBase.getInstance().GetAllHisttory().isEmpty());
    }

    @Test
    public void goodsDetailShowsPicturesPriceSellerAndComments() {
        String word = "详" + newPhone();
        String[] seller = user();
        // The nickname set here is the publisher name the detail header is expected to show.
        call("updateuser", "Token", seller[1], "Userid", seller[0], "Nickname", "王阿姨");
        rentAndComment(seller, user(), publish(seller, word + "保洁", SERVICE, 80), "打扫得很干净");

        GoodsDetailActivity detail = openDetail(word).get();
        assertEquals("物品详情", text(detail, R.id.title_text));
        View head = detail.mHeadview;
        assertEquals("王阿姨", text(head, R.id.publish_name));
        // Service goods show a service fee with no per-day unit and hide the deposit.
        assertEquals("服务费:80元", text(head, R.id.tv_rent));
        assertEquals(View.GONE, head.findViewById(R.id.tv_deposit).getVisibility());
        assertEquals("信用一般", text(head, R.id.text_credit_rating));
        // The adapter holds one item, while the comments themselves are in a ListView inside the
        // footer.
        assertEquals(1, detail.mAdpter.getData().size());
        ListView comments = (ListView) detail.mAdpter.getFooterLayout().findViewById(R.id.content_view);
        // getView(0, null, parent) inflates the first comment row directly, without waiting for
        // layout.
        View comment = comments.getAdapter().getView(0, null, comments);
        assertEquals("打扫得很干净", text(comment, R.id.tv_comment));
    }

    @Test
    public void likeAfterLoggingInThenMyLikesListsItUntilUnliked() {
        String word = "藏" + newPhone();
        String[] buyer = user();
        // The goods belongs to a second new user, so the buyer does not own it and it has no
        // comment; the buyer is not logged in yet.
        String goodsid = publish(user(), word + "帐篷", "C01002", 20);
        ActivityController<GoodsDetailActivity> controller = openDetail(word);
        GoodsDetailActivity detail = controller.get();
        View noComment = detail.mAdpter.getFooterLayout().findViewById(R.id.lin_no_comment);
        assertEquals(View.VISIBLE, noComment.getVisibility());
        // Goods outside the service class show the deposit.
        assertEquals(View.VISIBLE, detail.mHeadview.findViewById(R.id.tv_deposit).getVisibility());

        click(detail, R.id.tv_like);
        // While the buyer is logged out, tapping like opens Login10 instead of liking.
        assertEquals(Login10.class.getName(), next(detail).getComponent().getClassName());
        logIn(buyer[2], "secret1");
        // After the login, pausing and resuming the detail screen is expected to refresh it, so
        // that the like checkbox then shows.
        controller.pause().resume();
        assertEquals(View.VISIBLE, detail.mLikeCheckbox.getVisibility());
        click(detail, R.id.cb_like);
        waitForToast("收藏成功");
        MyLikesActivty likes = start(MyLikesActivty.class);
        // Waits until My likes has rows; the liked goods is expected as the first row.
        waitFor("my likes", () -> ((RecyclerView) likes.findViewById(R.id.content_view)).getAdapter().getItemCount() > 0);
        assertEquals(goodsid, ((BaseQuickAdapter<GoodsData, ?>) ((RecyclerView) likes.findViewById(R.id.content_view))
                .getAdapter()).getData().get(0).getGoodsid());

        // A second detail screen is built from the same intent; the wait checks that the like
        // state loads as checked.
        GoodsDetailActivity reopened = start(GoodsDetailActivity.class, detail.getIntent());
        waitFor("the like state", () -> reopened.mLikeCheckbox.isChecked());
        click(reopened, R.id.cb_like);
        waitForToast("取消收藏");
        // With the current token, the server's like list for the buyer is empty after unliking.
        assertTrue(call("getlikegoods", "Token", DataManager.getInstance().getToken(), "Userid", buyer[0])
                .getJSONObject("Data").getJSONArray("Goods").isEmpty());
    }

    @Test
    public void chatShareAndRentOpenTheirScreens() {
        String word = "租" + newPhone();
        String[] seller = user(), buyer = user();
        String goodsid = publish(seller, word + "投影仪", "C01004", 40);
        // The buyer logs in before the detail screen opens, so chat, share and rent act at once
        // instead of opening Login10.
        logIn(buyer[2], "secret1");
        GoodsDetailActivity detail = openDetail(word).get();

        click(detail, R.id.chat_with_seller);
        Intent chat = next(detail);
        // The chat intent carries the seller's id as targetId in its data URI. The package manager
        // check below shows which activity handles it.
        assertEquals(seller[0], chat.getData().getQueryParameter("targetId"));
        assertEquals(ConversationActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(chat, 0).activityInfo.name);
        assertEquals("聊天", text(start(ConversationActivity.class, chat), R.id.title_text));

        click(detail, R.id.share);
        Intent share = next(detail);
        // The share intent's TitleUrl_Tag ends with this goods' id query.
        assertTrue(share.getStringExtra("TitleUrl_Tag").endsWith("Goodsid=" + goodsid));
        WeChatShareActivity wechat = start(WeChatShareActivity.class, share);
        click(wechat, R.id.ui_share_wechat);
        waitForToast("分享成功");
        // After the share button, the share screen shows a success toast and finishes.
        assertTrue(wechat.isFinishing());

        click(detail, R.id.rent);
        Intent rent = next(detail);
        // The rent intent opens the order screen in the buyer role, with an OrderData that holds
        // this goods.
        assertEquals("buyer", rent.getStringExtra("tag_role_TYPE"));
        assertEquals(goodsid, ((OrderData) rent.getSerializableExtra("ORDER_DATA")).getGoods().get(0).getGoodsid());
        OrderDetailActivity order = start(OrderDetailActivity.class, rent);
        // For goods outside the service class, the order screen shows rent per day, and the buyer
        // sees the create-order action.
        assertEquals("租金:40元/天", text(order, R.id.tv_rent));
        assertEquals(View.VISIBLE, order.findViewById(R.id.action_create_order).getVisibility());
    }

    @Test
    public void rentAndChatRefuseOwnGoodsAndSendLoggedOutUsersToLogIn() {
        String word = "己" + newPhone();
        String[] seller = user();
        publish(seller, word + "电钻", "C01004", 10);
        GoodsDetailActivity detail = openDetail(word).get();
        click(detail, R.id.rent);
        // While logged out, rent and chat both open Login10; each next() takes one of those two
        // intents off the queue.
        assertEquals(Login10.class.getName(), next(detail).getComponent().getClassName());
        click(detail, R.id.chat_with_seller);
        assertEquals(Login10.class.getName(), next(detail).getComponent().getClassName());

        logIn(seller[2], "secret1");
        // Toasts are reset before each tap, so showedToast proves that this tap, not an earlier
        // one, raised the own-goods message.
        ShadowToast.reset();
        click(detail, R.id.rent);
        assertTrue(ShadowToast.showedToast("这个物品是自己发布的哦～～～"));
        ShadowToast.reset();
        click(detail, R.id.chat_with_seller);
        assertTrue(ShadowToast.showedToast("这个物品是自己发布的哦～～～"));
        // Null means neither tap by the owner started a screen, since the two Login10 intents were
        // already taken.
        assertNull(next(detail));
    }
}
