/*
 * End-to-end tests that register a user, launch the main screen and follow its entries into the
 * publish forms and the lists under the me tab. Each form is filled through its views: a photo is
 * handed back as a Matisse result and uploaded, and a place is chosen through three picker levels.
 * The outcome is then checked on the server with call(...). Goods for the list tests are created
 * straight through the publishgoods call, so those tests depend only on the list screens.
 * publishAndExpect resets toasts before each publish tap, so every expected message must come from
 * that tap.
 */
package com.welvenix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvenix.StartupActivityTest;
import com.welvenix.fragmentme.MyLikesActivty;
import com.welvenix.fragmentme.MyPublishActivity;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

/** Jobs 14 to 17: publish goods, publish a service, my publications, my likes. */
public class PublishJobsTest extends AppTestSupport {

    /**
     * Bytes written into each picked photo file that is meant to exist.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** Registers a user and logs in as Login10 does (ids, then the user info); returns {id, token}. */
    private static String[] login() {
        String[] user = newUser(newPhone(), "123456");
        DataManager.getInstance().setUserID(user[0]);
        DataManager.getInstance().setToken(user[1]);
        DataManager.getInstance().setLoginFlag(true);
        // getUserInfo answers asynchronously, so the helper polls DataManager until the info
        // arrives.
        NetOperation.getUserInfo();
        waitFor("the user info", () -> DataManager.getInstance().getUserInfo() != null);
        return user;
    }

    /** Taps an entry of the main screen and follows it to the screen it opens. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        click(from, id);
        // Takes the next start recorded by the application shadow and checks its target class
        // before building that screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** A picked photo: a small PNG in the cache dir (or a missing file), handed back through Matisse. */
    private static void pickPhoto(Activity form, String name, boolean exists) throws Exception {
        // When exists is false nothing is written, but the path is still handed back. The form
        // then tries to upload a missing file, as publishGoodsChecksInOrder relies on.
        File file = new File(form.getCacheDir(), name);
        if (exists) {
            Files.write(file.toPath(), PNG);
        }
        // Storage and camera permissions are granted so the picker opens without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = form.findViewById(R.id.pics_list);
        // The last grid cell is the add cell; a fresh view for it is built from the adapter and
        // its image is clicked.
        grid.getAdapter().getView(grid.getCount() - 1, null, grid).findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The chosen path comes back in Matisse's selection-path extra, as a RESULT_OK for the
        // captured pick intent.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
    }

    /** The upload label of grid cell i: null when hidden, else its text. */
    private static String uploadLabel(Activity form, int i) {
        GridView grid = form.findViewById(R.id.pics_list);
        // A fresh view from the adapter reflects the current data, not a possibly stale on-screen
        // view.
        TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_uploading);
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : null;
    }

    /** Location through ChooseDistrictActivity: the first province, city and county. */
    private static void chooseLocation(Activity form) {
        click(form, R.id.tv_location);
        ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        Intent next = choose.intent;
        // Child index 1 is tapped at every level, and the looper is idled so the click's posted
        // work runs.
        for (int level = 1; level <= 3; level++) {
            ChooseDistrictActivity district = start(ChooseDistrictActivity.class, next);
            ((RecyclerView) district.findViewById(R.id.list)).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (level < 3) {
                next = shadowOf(district).getNextStartedActivityForResult().intent;
            } else {
                // The county level finishes after its centre lookup. The intermediate levels never
                // get results; only the form receives RESULT_OK.
                waitFor("the district's centre", district::isFinishing);
            }
        }
        shadowOf(form).receiveResult(choose.intent, Activity.RESULT_OK, null);
    }

    /** Category picker (the seed's five classes but the last, 服务): option i. */
    private static void chooseCategory(Activity form, int i) {
        click(form, R.id.classify_lin);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView options = picker.findViewById(android.R.id.list);
        // Four options are expected.
        assertEquals(4, options.getAdapter().getCount());
        // The item is clicked with a null view, then button1, the positive button, confirms it.
        options.performItemClick(null, i, i);
        picker.findViewById(android.R.id.button1).performClick();
    }

    private static void publishAndExpect(Activity form, String toast) {
        ShadowToast.reset();
        click(form, R.id.publish);
        waitForToast(toast);
    }

    @Test
    public void publishGoodsFromHome() throws Exception {
        String[] user = login();
        MainActivity main = StartupActivityTest.launch();
        PublishGoodsActivity form = open(main, R.id.main_publish_goods, PublishGoodsActivity.class);
        type(form, R.id.et_name, "折叠梯子");
        type(form, R.id.et_content, "铝合金，两米");
        pickPhoto(form, "ladder.png", true);
        // The label shows while the upload runs and is hidden once it is done.
        assertEquals("上传中…", uploadLabel(form, 0));
        waitFor("the upload", () -> uploadLabel(form, 0) == null);
        chooseLocation(form);
        chooseCategory(form, 3);
        assertEquals("家居", text(form, R.id.tv_classify));
        type(form, R.id.et_deposit, "300");
        type(form, R.id.et_rent, "8");
        type(form, R.id.et_appoint_price, "5");
        // One tap on add after the starting amount is what gives Amount "2" on the server.
        click(form, R.id.add);
        publishAndExpect(form, "发布成功");
        assertTrue(form.isFinishing());

        // Category option 3 is looked up on the server under class C01004 at level ONE.
        JSONObject goods = call("getgoods4class", "Classify4id", "C01004", "Classlevel", "ONE")
                .getJSONObject("Data").getJSONArray("Goods").getJSONObject(0);
        assertEquals("折叠梯子", goods.getString("Goodsname"));
        assertEquals(user[0], goods.getString("Mer_userid"));
        assertEquals("2", goods.getString("Amount"));
        assertEquals("8", goods.getString("Rent_price"));
        assertEquals("300", goods.getString("Pledge_price"));
        assertEquals(text(form, R.id.tv_location), goods.getString("Areaname"));
        assertEquals(DataManager.getInstance().getGoodsLoaction().getLat(), goods.getString("Latitude"));
        // The uploaded photo is stored under the server's images/ path.
        assertTrue(goods.getJSONArray("Ppath").getString(0).startsWith(SERVER.baseUrl() + "images/"));
        assertEquals(goods.getString("Goodsid"), call("search", "Goodsname", "折叠梯子")
                .getJSONObject("Data").getJSONArray("Goods").getJSONObject(0).getString("Goodsid"));
        assertEquals(goods.getString("Goodsid"), call("getgoodsinfobypublish", "Token", user[1], "Userid", user[0])
                .getJSONObject("Data").getJSONArray("Goods").getJSONObject(0).getString("Goodsid"));
        // Points for the publish task are credited asynchronously, so the user record is polled
        // until Integral reads 10.
        waitFor("the publish task's points", () -> "10".equals(call("getuser", "Token", user[1], "Userid", user[0])
                .getJSONObject("Data").getJSONObject("User").getString("Integral")));
    }

    @Test
    public void publishGoodsChecksInOrder() throws Exception {
        login();
        MainActivity main = StartupActivityTest.launch();
        PublishGoodsActivity form = open(main, R.id.main_publish_goods, PublishGoodsActivity.class);
        // Reducing at the starting amount is refused with a toast.
        click(form, R.id.reduce);
        waitForToast("不能再少了～～");
        // Each tap reports only the first unmet rule. In order these are title, picture, location,
        // category, deposit, rent, appointment price, rent against deposit, and all uploads
        // finished.
        publishAndExpect(form, "标题一定要填写");
        type(form, R.id.et_name, "帐篷");
        publishAndExpect(form, form.getString(R.string.string_no_picture));
        pickPhoto(form, "missing.png", false);
        waitFor("the failed upload", () -> "上传失败".equals(uploadLabel(form, 0)));
        publishAndExpect(form, form.getString(R.string.goods_location));
        chooseLocation(form);
        publishAndExpect(form, "请选择分类");
        chooseCategory(form, 1);
        type(form, R.id.et_deposit, "0");
        // A deposit of 0 is cleared by the field itself, so the deposit rule still fires.
        assertEquals("", text(form, R.id.et_deposit));
        publishAndExpect(form, "请填写押金");
        type(form, R.id.et_deposit, "5000");
        publishAndExpect(form, "请填写租金");
        type(form, R.id.et_rent, "49");
        publishAndExpect(form, "请填写预约价格");
        type(form, R.id.et_appoint_price, "1");
        // With a deposit of 5000, 1% is 50, so a rent of 49 is refused; setting 50 moves on to the
        // upload check.
        publishAndExpect(form, "租金不得少于押金的1％");
        type(form, R.id.et_rent, "50");
        // The failed upload still counts as unfinished, so publishing stays blocked until it is
        // replaced.
        publishAndExpect(form, "图片未全部上传，请上传完毕后提交");

        GridView grid = form.findViewById(R.id.pics_list);
        // Deleting cell 0 removes the failed photo, so the new pick lands in cell 0.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).performClick();
        pickPhoto(form, "tent.png", true);
        waitFor("the upload", () -> uploadLabel(form, 0) == null);
        DataManager.getInstance().setToken("expired");
        // With a rejected token the form shows the login message and stays open.
        publishAndExpect(form, "登录异常，请重新登录");
        assertFalse(form.isFinishing());
    }

    @Test
    public void publishServiceFromTemplate() throws Exception {
        String[] user = login();
        MainActivity main = StartupActivityTest.launch();
        PublishServiceActivity form = open(main, R.id.main_publish_service, PublishServiceActivity.class);
        click(form, R.id.choose_sevice);
        ShadowActivity.IntentForResult choose = shadowOf(form).getNextStartedActivityForResult();
        ServiceTemplateActivity templates = start(ServiceTemplateActivity.class, choose.intent);
        RecyclerView second = templates.findViewById(R.id.second_level);
        RecyclerView third = templates.findViewById(R.id.third_level);
        // Three second-level classes are expected; tapping the second one, after idling, fills the
        // third level with its templates.
        assertEquals(3, second.getAdapter().getItemCount());
        second.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("水电维修", ((TextView) third.getChildAt(1).findViewById(R.id.title)).getText().toString());
        third.getChildAt(1).performClick();
        assertTrue(templates.isFinishing());
        // The template screen's result code is forwarded with no data intent.
        shadowOf(form).receiveResult(choose.intent, shadowOf(templates).getResultCode(), null);
        assertEquals("水电维修", text(form, R.id.et_name));
        assertEquals("水管、电路、开关插座维修", text(form, R.id.et_content));
        assertEquals("60", text(form, R.id.et_deposit));
        // A price with cents typed into the field stays as typed.
        type(form, R.id.et_deposit, "60.50"); // a template's price with cents is kept
        assertEquals("60.50", text(form, R.id.et_deposit));

        pickPhoto(form, "repair.png", true);
        waitFor("the upload", () -> uploadLabel(form, 0) == null);
        chooseLocation(form);
        // A blank price gives the service-price message; the service form asks for no category.
        type(form, R.id.et_deposit, "");
        publishAndExpect(form, "请填写服务价格");
        type(form, R.id.et_deposit, "60");
        publishAndExpect(form, "发布成功");
        JSONObject service = call("getgoodsinfobypublish", "Token", user[1], "Userid", user[0])
                .getJSONObject("Data").getJSONArray("Goods").getJSONObject(0);
        assertEquals("水电维修", service.getString("Goodsname"));
        assertEquals("C01005", service.getString("Classify1id"));
        // The single price is saved as both Rent_price and Pledge_price.
        assertEquals("60", service.getString("Rent_price"));
        assertEquals("60", service.getString("Pledge_price"));
    }

    /** With no class list cached yet, the template screen loads it itself (getallclass, Ret 0). */
    @Test
    public void serviceTemplatesLoadWhenNotCached() {
        // Started directly with no login, so no class list has been loaded beforehand.
        ServiceTemplateActivity templates = start(ServiceTemplateActivity.class);
        RecyclerView second = templates.findViewById(R.id.second_level);
        waitFor("the service classes", () -> second.getAdapter() != null);
        assertEquals(3, second.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) templates.findViewById(R.id.third_level)).getAdapter().getItemCount());
    }

    /**
     * Publishes through the API with fixed class, prices and place, and returns the new Goodsid.
     */
    private static String publish(String[] seller, String name) {
        return call("publishgoods", "Token", seller[1], "Mer_userid", seller[0], "Goodsname", name,
                "Classify1id", "C01002", "Rent_price", "10", "Pledge_price", "500", "Amount", "1",
                "Ppath1", "images/icon_c01002.png", "Longitude", "114.30", "Latitude", "30.60", "Areaname", "武汉")
                .getJSONObject("Data").getString("Goodsid");
    }

    private static RecyclerView openList(MainActivity main, int entry, Class<? extends Activity> screen, int list) {
        Activity activity = open(main, entry, screen);
        return activity.findViewById(list);
    }

    @Test
    public void myPublicationsListAndTakeOffline() throws Exception {
        String[] user = login();
        MainActivity main = StartupActivityTest.launch();
        click(main, R.id.main_tab_me);
        // With nothing published, the list screen shows its toast and finishes itself.
        MyPublishActivity empty = open(main, R.id.res_my_publish, MyPublishActivity.class);
        waitForToast("您还没有发布物品，赶紧去发布吧！");
        assertTrue(empty.isFinishing());

        publish(user, "露营灯");
        publish(user, "登山杖");
        // The screen is opened afresh after the API publishes, so it loads both items.
        RecyclerView list = openList(main, R.id.res_my_publish, MyPublishActivity.class, R.id.list);
        waitFor("my publications", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("我的发布", text((Activity) list.getContext(), R.id.title_text));
        View row = list.getChildAt(0);
        // Row 0 holds the goods published last.
        assertTrue(((TextView) row.findViewById(R.id.description)).getText().toString().startsWith("登山杖"));
        row.findViewById(R.id.action_delete).performClick();
        // Deletion waits for the confirm dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_positive).performClick();
        waitForToast("删除物品成功");
        assertEquals(1, list.getAdapter().getItemCount());
        // After deletion the search returns no Goods for that name.
        assertNull(call("search", "Goodsname", "登山杖").getJSONObject("Data").get("Goods"));
    }

    @Test
    public void myLikesListTheLikedGoodsOnSale() throws Exception {
        // The seller is a separate user, so the liking user does not own the goods.
        String[] seller = newUser(newPhone(), "123456");
        String kept = publish(seller, "儿童自行车");
        String gone = publish(seller, "滑板");
        String[] user = login();
        MainActivity main = StartupActivityTest.launch();
        click(main, R.id.main_tab_me);
        RecyclerView none = openList(main, R.id.res_my_want, MyLikesActivty.class, R.id.content_view);
        // With no likes the list view is hidden.
        waitFor("no likes", () -> none.getVisibility() == View.GONE);

        for (String goodsid : new String[]{kept, gone}) {
            call("addlikegoods", "Token", user[1], "Userid", user[0], "Goodsid", goodsid);
        }
        // The seller takes one liked item offline, so only the goods still on sale should be
        // listed.
        call("offlinegoods", "Token", seller[1], "Userid", seller[0], "Goodsid", gone);
        RecyclerView list = openList(main, R.id.res_my_want, MyLikesActivty.class, R.id.content_view);
        waitFor("my likes", () -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.description)).getText().toString().startsWith("儿童自行车"));
    }
}
