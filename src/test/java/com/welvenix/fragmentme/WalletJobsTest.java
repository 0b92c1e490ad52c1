/*
 * Drives the wallet screens under Robolectric against the test backend: withdrawal accounts,
 * Alipay and WeChat binding, withdrawal, income history, points and tasks. Each test first creates
 * a user on the backend with direct calls, sometimes adding a top-up or an Alipay binding there.
 * It then logs in through the login screen and works the screens by typing and clicking.
 * Robolectric only records the screen an activity starts, so follow builds it from the recorded
 * intent and returnResult hands a finished screen's result back by hand. Screen text is checked
 * against the backend's copy of the user, which serverUser reads again on each call.
 */
package com.welvenix.fragmentme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.thirdlib.WeChatShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;

/** Wallet, withdrawal account, Alipay binding, withdraw, income, points and tasks. */
public class WalletJobsTest extends AppTestSupport {

    /**
     * The current test user's credentials, set by newTestUser; a second call replaces them, which
     * the income test uses to switch to a user with no records.
     */
    private String phone;
    private String userId;
    private String token;

    /** A new user on the stand-in, with this much money in the wallet (null: none). */
    private void newTestUser(String money) {
        phone = newPhone();
        String[] user = newUser(phone, "secret1");
        userId = user[0];
        token = user[1];
        // With null the wallet stays empty; amounts are strings, so "321.5" reaches the backend as
        // typed and the screen later shows it as "321.50".
        if (money != null) {
            assertEquals(0, call("wallet/topup", "Userid", userId, "Money", money).getIntValue("Ret"));
        }
    }

    /** Logs the user in through the login screen, which also reports the daily login task (5 points). */
    private void login() {
        logIn(phone, "secret1");
        // The backend's points count rises to 5 from the login task; later checks build on that
        // start, e.g. 5 plus the 20 for sharing gives 25.
        waitFor("the login task", () -> "5".equals(serverUser().getString("Integral")));
    }

    private void bindAlipayOnServer() {
        // Binds on the backend directly with the phone as the account, so Ali_wallet equals phone
        // without going through the bind screens.
        assertEquals(0, call("bindaliwallet", "Token", token, "Userid", userId, "Wallet_name", phone).getIntValue("Ret"));
    }

    private String masked() {
        // Keeps the first three and last three characters with four asterisks between, e.g.
        // "13900001234" becomes "139****234"; the screens show the same shape.
        return phone.substring(0, 3) + "****" + phone.substring(8);
    }

    private static UserInfo.EntityData.UserData user() {
        // The app's cached copy of the user, unlike serverUser, which asks the backend.
        return DataManager.getInstance().getUserInfo().getUser();
    }

    private JSONObject serverUser() {
        return call("getuser", "Token", token, "Userid", userId).getJSONObject("Data").getJSONObject("User");
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so calling follow twice on the
        // same screen checks two successive starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The screen is built from the recorded intent itself, so any extras it carries reach the
        // new screen.
        return start(expected, next);
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        ShadowActivity shadow = shadowOf(from);
        // The request intent names the finished screen's class so the result answers the matching
        // earlier start-for-result; the code and data are whatever the finished screen set.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Types the phone as the Alipay account, asks for the SMS code, types it and binds. */
    private static void bindAlipay(BindAlipayActivity bind, String account) {
        type(bind, R.id.alipay_account, account);
        click(bind, R.id.btn_get_verify_code);
        // The code arrives only after the request is handled, so the test waits for SMSSDK to
        // record one for this account.
        waitFor("the SMS code", () -> SMSSDK.lastCode(account) != null);
        type(bind, R.id.et_verification_code, SMSSDK.lastCode(account));
        click(bind, R.id.aply_bind);
        waitFor("the bind", bind::isFinishing);
    }

    @Test
    public void walletShowsBalanceAndKeepsTheAccountBoundThroughTheAccountScreens() {
        newTestUser("321.5");
        login();
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        // The content area turns visible only once the balance has loaded, so the text checks
        // after this see the loaded value.
        waitFor("the balance", () -> wallet.findViewById(R.id.lin_content).getVisibility() == View.VISIBLE);
        assertEquals("321.50", text(wallet, R.id.my_wallet_balance));
        assertEquals("立即绑定支付宝账号", text(wallet, R.id.bind_alipay));

        click(wallet, R.id.bind_alipay);
        BindAccountActivity choose = follow(wallet, BindAccountActivity.class);
        click(choose, R.id.lin_alipay);
        BindAlipayActivity bind = follow(choose, BindAlipayActivity.class);
        bindAlipay(bind, phone);
        waitForToast("绑定成功");
        assertEquals(phone, serverUser().getString("Ali_wallet"));
        // The choose screen shows the masked account only after it receives the bind screen's
        // result.
        returnResult(bind, choose);
        String masked = masked();
        assertEquals(masked, text(choose, R.id.alipay_account));

        // With Alipay now bound, tapping it sets a result naming "ali" instead of opening the bind
        // screen.
        click(choose, R.id.lin_alipay);
        assertEquals("ali", shadowOf(choose).getResultIntent().getStringExtra("WALLET_TYPE"));
        // Pausing before the result arrives lets the resume below reload the user, as happens on a
        // real return to the wallet.
        controller.pause();
        returnResult(choose, wallet);
        assertEquals(masked, text(wallet, R.id.bind_alipay));
        // Kept to tell when resume has replaced the cached user info with a freshly loaded object.
        UserInfo.EntityData cached = DataManager.getInstance().getUserInfo();
        controller.resume();
        waitFor("the refresh", () -> DataManager.getInstance().getUserInfo() != cached);
        assertEquals(masked, text(wallet, R.id.bind_alipay));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.text_cash).getVisibility());

        click(wallet, R.id.get_money);
        follow(wallet, AplyCashActivity.class);
        click(wallet, R.id.money_detail);
        follow(wallet, IncomeDetailListActivity.class);
    }

    @Test
    public void weChatBindsThroughItsLoginAndEitherAccountUnbinds() {
        newTestUser(null);
        // Bound before login, so the user info the app loads already carries the Alipay account.
        bindAlipayOnServer();
        login();
        BindAccountActivity choose = start(BindAccountActivity.class);
        assertEquals(masked(), text(choose, R.id.alipay_account));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.bind_unbind_weico).getVisibility());

        click(choose, R.id.lin_weico);
        waitForToast("绑定成功");
        assertEquals("微信用户", text(choose, R.id.weico_account));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.unbind_weico_account).getVisibility());
        assertEquals("local-openid-0001", serverUser().getString("Weico_wallet"));
        assertEquals("微信用户", serverUser().getString("Weico_nickname"));

        click(choose, R.id.unbind_alipay_account);
        waitForToast("解除绑定成功");
        // An unbound account is stored as "0" on the backend and shown as an empty field.
        assertEquals("0", serverUser().getString("Ali_wallet"));
        assertEquals("", text(choose, R.id.alipay_account));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.bind_unbind).getVisibility());

        click(choose, R.id.lin_weico);
        // -1 is Activity.RESULT_OK; with WeChat bound the tap returns the account instead of
        // binding again.
        assertEquals(-1, shadowOf(choose).getResultCode());
        assertEquals("weico", shadowOf(choose).getResultIntent().getStringExtra("WALLET_TYPE"));
        assertEquals("微信用户", shadowOf(choose).getResultIntent().getStringExtra("WALLET_NAME"));

        // The earlier unbind already showed this toast, so without the reset waitForToast would
        // pass at once.
        ShadowToast.reset();
        click(choose, R.id.unbind_weico_account);
        waitForToast("解除绑定成功");
        assertEquals("0", serverUser().getString("Weico_wallet"));
        assertEquals(View.GONE, choose.findViewById(R.id.unbind_weico_account).getVisibility());
    }

    @Test
    public void alipayBindingNeedsAnAccountAPhoneNumberAndTheRightCode() {
        newTestUser(null);
        login();
        BindAlipayActivity bind = start(BindAlipayActivity.class);
        click(bind, R.id.aply_bind);
        waitForToast("请输入支付宝账号");

        // An e-mail address is refused only when a code is asked for; the bind button then
        // complains about the missing code instead.
        type(bind, R.id.alipay_account, "someone@mail.example");
        click(bind, R.id.btn_get_verify_code);
        waitForToast("请输入正确的手机号码");
        click(bind, R.id.aply_bind);
        waitForToast("请填写验证码");

        type(bind, R.id.alipay_account, phone);
        click(bind, R.id.btn_get_verify_code);
        assertTrue(text(bind, R.id.btn_get_verify_code).startsWith("重新获取"));
        // Types a code surely different from the one sent: "1001" if "1000" was sent, otherwise
        // "1000".
        type(bind, R.id.et_verification_code, SMSSDK.lastCode(phone).equals("1000") ? "1001" : "1000");
        click(bind, R.id.aply_bind);
        waitForToast("验证码错误");
        assertEquals(false, bind.isFinishing());
        // A wrong code leaves the screen open and the backend binding unchanged.
        assertEquals("0", serverUser().getString("Ali_wallet"));
    }

    @Test
    public void withdrawalToTheChosenAccountLowersTheBalance() {
        newTestUser("500");
        bindAlipayOnServer();
        login();
        MyWalletActivity wallet = start(MyWalletActivity.class);
        waitFor("the balance", () -> "500.00".equals(text(wallet, R.id.my_wallet_balance)));
        click(wallet, R.id.get_money);
        AplyCashActivity cash = follow(wallet, AplyCashActivity.class);
        assertEquals("可提现金额500.00元", text(cash, R.id.all_cash_number));

        click(cash, R.id.bind_account);
        BindAccountActivity choose = follow(cash, BindAccountActivity.class);
        click(choose, R.id.lin_alipay);
        returnResult(choose, cash);
        // The returned account type and masked name label the target account on the cash screen.
        assertEquals("支付宝账户(" + masked() + ")", text(cash, R.id.bind_account));

        type(cash, R.id.edt_cash_alply, "150");
        click(cash, R.id.aply_cash);
        waitForToast("提现成功");
        waitFor("the screen to close after the user info reload", cash::isFinishing);
        // 500 minus 150 gives 350.00, both in the app's reloaded cache and on the backend.
        assertEquals("350.00", user().getWallet());
        assertEquals("350.00", serverUser().getString("Wallet"));
    }

    @Test
    public void withdrawalChecksTheAccountTheAmountAndTheBalance() {
        newTestUser("300");
        login();
        AplyCashActivity cash = start(AplyCashActivity.class);
        type(cash, R.id.edt_cash_alply, "150");
        click(cash, R.id.aply_cash);
        waitForToast("请选择到账账户");
        // With no account chosen the screen also opens the account chooser.
        assertEquals(BindAccountActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());

        Intent weico = new Intent().putExtra("WALLET_TYPE", "weico").putExtra("WALLET_NAME", "WeChatFriend");
        // A WeChat result is faked here; "WeChatFriend" masks to "WeC****end" by the same
        // first-three, last-three rule.
        shadowOf(cash).receiveResult(new Intent(cash, BindAccountActivity.class), -1, weico);
        assertEquals("微信账户(WeC****end)", text(cash, R.id.bind_account));

        type(cash, R.id.edt_cash_alply, "");
        click(cash, R.id.aply_cash);
        waitForToast("请输入提现金额");
        type(cash, R.id.edt_cash_alply, "99.99");
        click(cash, R.id.aply_cash);
        // Amounts under 100 are refused, so 99.99 fails.
        waitForToast("提现金额要不少于100元");

        type(cash, R.id.edt_cash_alply, "300.01");
        // 300.01 exceeds the 300 balance, which the screen reports while typing, before any click.
        assertEquals("输入金额超过余额", text(cash, R.id.error_info));
        assertEquals(View.VISIBLE, cash.findViewById(R.id.error_info).getVisibility());
        assertEquals(View.GONE, cash.findViewById(R.id.all_cash_aply).getVisibility());
        click(cash, R.id.aply_cash);
        // The over-balance toast is checked at once, since the click shows it straight away.
        assertEquals("输入金额超过余额", ShadowToast.getTextOfLatestToast());

        type(cash, R.id.edt_cash_alply, "200");
        assertEquals(View.GONE, cash.findViewById(R.id.error_info).getVisibility());
        click(cash, R.id.aply_cash);
        // This user never bound WeChat on the backend, so the chosen WeChat account is refused and
        // the screen stays open.
        waitForToast("请先绑定微信账户");
        assertEquals(false, cash.isFinishing());
        click(cash, R.id.all_cash_aply);
        assertEquals("300.00", text(cash, R.id.edt_cash_alply));
        // The unchanged backend balance confirms that none of the refused attempts withdrew
        // anything.
        assertEquals("300.00", serverUser().getString("Wallet"));

        // CashierInputFilter: typing that would break a money amount is dropped
        EditText field = cash.findViewById(R.id.edt_cash_alply);
        // Each row is start text, appended text, expected result; e.g. a third decimal, a leading
        // dot, a second dot, a leading zero, a ninth digit or a letter is dropped, while "12" +
        // "." keeps "12.".
        String[][] typed = {{"12.34", "5", "12.34"}, {"12.3", "4", "12.34"}, {"", ".", ""}, {"0", "0", "0"},
                {"0", ".5", "0.5"}, {"12", ".", "12."}, {"1.2", ".", "1.2"}, {"99999999", "9", "99999999"}, {"12", "a", "12"}};
        for (String[] t : typed) {
            field.setText(t[0]);
            field.append(t[1]);
            assertEquals(t[0] + " + " + t[1], t[2], field.getText().toString());
        }
        // The last row left "12"; deleting is not filtered, so removing its first character leaves
        // "2".
        field.getText().delete(0, 1);
        assertEquals("2", field.getText().toString());
    }

    @Test
    public void incomeListShowsTheWalletMovementsNewestFirstAndOneInDetail() {
        newTestUser("200");
        bindAlipayOnServer();
        // A withdrawal made on the backend before login gives the list two movements: the 200
        // top-up, then the 120 withdrawal.
        assertEquals(0, call("walletextract", "Token", token, "Userid", userId, "Wallet_type", "ali",
                "Wallet_name", phone, "Money", "120").getIntValue("Ret"));
        login();
        IncomeDetailListActivity list = start(IncomeDetailListActivity.class);
        ListView rows = list.findViewById(R.id.content_view);
        waitFor("the movements", () -> rows.getAdapter() != null);
        // Newest first, so the withdrawal (-120.00) comes before the top-up (+200.00).
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("提现", rowText(first, R.id.tv_order_type));
        assertEquals("-120.00", rowText(first, R.id.tv_cash_number));
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("+200.00", rowText(second, R.id.tv_cash_number));

        rows.performItemClick(first, 0, 0);
        IncomeDetailActivity detail = follow(list, IncomeDetailActivity.class);
        assertEquals("出账金额", text(detail, R.id.tv_cash_type));
        assertEquals("120.00", text(detail, R.id.tv_cash_number));
        // The balance after the withdrawal is 200 minus 120, 80.00.
        assertEquals("80.00", text(detail, R.id.tv_order_balance));
        assertEquals("提现到支付宝账户 " + phone, text(detail, R.id.tv_spec));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_content).getVisibility());

        // A second user with no movements: the list screen toasts and closes itself.
        newTestUser(null);
        login();
        IncomeDetailListActivity empty = start(IncomeDetailListActivity.class);
        waitForToast("当前没有明细记录！");
        assertTrue(empty.isFinishing());
    }

    @Test
    public void pointsShowTheLoginTaskAndTheSharingTaskAddsItsPoints() {
        newTestUser(null);
        login();
        IntegralActivity points = start(IntegralActivity.class);
        ListView tasks = points.findViewById(R.id.content_view);
        waitFor("the tasks", () -> tasks.getAdapter() != null);
        waitFor("the points", () -> "5".equals(text(points, R.id.jifen)));
        // Five tasks are listed, the first being the daily login already done, so its action
        // button is hidden.
        assertEquals(5, tasks.getAdapter().getCount());
        View login = tasks.getAdapter().getView(0, null, tasks);
        assertEquals("每日登录", rowText(login, R.id.name));
        assertEquals("+5积分", rowText(login, R.id.integral));
        assertEquals(View.GONE, login.findViewById(R.id.do_list).getVisibility());
        // Passing the login row's view as convertView checks that a reused row shows the share
        // row's visible button again.
        View share = tasks.getAdapter().getView(3, login, tasks); // the login row's view, recycled
        assertEquals("去分享", rowText(share, R.id.do_list));
        assertEquals(View.VISIBLE, share.findViewById(R.id.do_list).getVisibility());

        share.findViewById(R.id.do_list).performClick();
        WeChatShareActivity sharing = follow(points, WeChatShareActivity.class);
        click(sharing, R.id.ui_share_wechat);
        // Sharing once adds 20 points to the 5 from login.
        waitFor("the share task's points", () -> "25".equals(serverUser().getString("Integral")));

        click(points, R.id.jfmx);
        IntegralDetailActivity history = follow(points, IntegralDetailActivity.class);
        ListView records = history.findViewById(R.id.content_view);
        waitFor("the points history", () -> records.getAdapter() != null);
        // Two records, newest first: the share's +20 above the login's points.
        assertEquals(2, records.getAdapter().getCount());
        View newest = records.getAdapter().getView(0, null, records);
        assertEquals("首次分享给好友", rowText(newest, R.id.name));
        assertEquals("+20积分", rowText(newest, R.id.integral));

        // The second task's action closes the points screen.
        tasks.getAdapter().getView(1, null, tasks).findViewById(R.id.do_list).performClick();
        assertTrue(points.isFinishing());
    }
}
