/*
 * Drives the address screens end to end under Robolectric against the server: listing, adding,
 * editing, deleting and picking addresses, and the add screen's save checks. Each test makes a
 * fresh user with newUser, logs in, then builds or starts AddressManagerActivity or
 * AddAddressActivity. The manager reaches the add screen through startActivityForResult. follow
 * replays that by stopping the manager, and saveAndReturn restarts it so its list reloads. Results
 * are read from rows rebuilt by the list adapter, from DataManager's shared singleton state, and
 * from the server's own replies to call.
 */
package com.welvenix.fragmentme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class AddressJobsTest extends AppTestSupport {

    /**
     * Reads the logged-in user's addresses from the DataManager singleton, so it reflects what the
     * app last loaded, not what the server holds.
     */
    private static List<UserInfo.Address> addresses() {
        return DataManager.getInstance().getUserInfo().getUser().getAddr();
    }

    private static View row(ListView list, int position) {
        // Passes no recycled view, so the adapter builds a fresh row for the position whether or
        // not that row is laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        return text(row(list, position), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Picks province, city and county by position in the AddressPicker shown for the province field. */
    private static void pickArea(AddAddressActivity screen, int province, int city, int county) {
        // The dialog's content holds three lists found by tag. Clicking province, then city, then
        // county and then pressing button1 writes the joined names into the province field:
        // positions 1, 0, 2 give 湖北武汉洪山 and 0, 0, 0 give 北京东城.
        click(screen, R.id.province);
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf((ListView) picker.findViewById(android.R.id.content).findViewWithTag("province")).performItemClick(province);
        shadowOf((ListView) picker.findViewById(android.R.id.content).findViewWithTag("city")).performItemClick(city);
        shadowOf((ListView) picker.findViewById(android.R.id.content).findViewWithTag("county")).performItemClick(county);
        picker.findViewById(android.R.id.button1).performClick();
    }

    /** Follows the manager's startActivityForResult into AddAddressActivity, the manager going to the back. */
    private static AddAddressActivity follow(ActivityController<AddressManagerActivity> manager) {
        // The intent is taken before the manager moves, then the manager is paused and stopped, so
        // saveAndReturn can restart it the way the system would once the add screen closes.
        Intent next = shadowOf(manager.get()).getNextStartedActivity();
        manager.pause().stop();
        return start(AddAddressActivity.class, next);
    }

    private static void saveAndReturn(AddAddressActivity screen, ActivityController<AddressManagerActivity> manager) {
        // The save finishes the add screen only after the server answers. The manager's restart
        // and resume are what bring the new or changed row into its list.
        click(screen, R.id.save);
        waitFor("the save", screen::isFinishing);
        manager.restart().resume();
    }

    @Test
    public void addEditAndDeleteAnAddressFromTheList() {
        String phone = newPhone();
        String[] user = newUser(phone, "secret1");
        logIn(phone, "secret1");
        ActivityController<AddressManagerActivity> manager = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        ListView list = manager.get().findViewById(R.id.listview);
        assertEquals("地址管理", text(manager.get(), R.id.title_text));
        assertEquals(1, list.getCount()); // the add footer only

        // Clicking the footer's address view starts AddAddressActivity in add mode, which its
        // title confirms.
        list.findViewById(R.id.address).performClick();
        AddAddressActivity add = follow(manager);
        assertEquals("新增地址", text(add, R.id.title_text));
        type(add, R.id.name, "张三");
        type(add, R.id.phone, "13912345678");
        pickArea(add, 1, 0, 2);
        assertEquals("湖北武汉洪山", text(add, R.id.province));
        type(add, R.id.address, "珞喻路1号");
        ((CheckBox) add.findViewById(R.id.checkbox)).setChecked(true);
        // Saving with the box checked makes this the default address, shown by the moren mark on
        // its row.
        saveAndReturn(add, manager);
        assertEquals(2, list.getCount());
        assertEquals("张三", rowText(list, 0, R.id.name));
        assertEquals("13912345678", rowText(list, 0, R.id.phone));
        // The row joins the picked area and the detailed address with two spaces.
        assertEquals("湖北武汉洪山  珞喻路1号", rowText(list, 0, R.id.address_context));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.moren).getVisibility());

        // The row's bianji button opens the same screen in edit mode, prefilled with the saved
        // area and the default flag.
        row(list, 0).findViewById(R.id.bianji).performClick();
        AddAddressActivity edit = follow(manager);
        assertEquals("编辑地址", text(edit, R.id.title_text));
        assertEquals("湖北武汉洪山", text(edit, R.id.province));
        assertTrue(((CheckBox) edit.findViewById(R.id.checkbox)).isChecked());
        type(edit, R.id.address, "珞喻路2号");
        ((CheckBox) edit.findViewById(R.id.checkbox)).setChecked(false);
        saveAndReturn(edit, manager);
        assertEquals(2, list.getCount());
        assertEquals("湖北武汉洪山  珞喻路2号", rowText(list, 0, R.id.address_context));
        // Unchecking the default hides the mark as INVISIBLE rather than GONE, so the row keeps
        // its space for it.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.moren).getVisibility());

        // a delete the server refuses (the login ran out) closes its dialog and says why
        call("userlogout", "Userid", user[0], "Token", DataManager.getInstance().getToken());
        // After the logout the delete dialog still opens. The refused reply closes it, leaves both
        // items in place and shows the relogin toast, and logIn then restores a valid token for
        // the real delete.
        row(list, 0).findViewById(R.id.shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_positive).performClick();
        waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list.getCount());
        assertEquals("登录异常，请重新登录", ShadowToast.getTextOfLatestToast());
        logIn(phone, "secret1");

        row(list, 0).findViewById(R.id.shanchu).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定从地址列表删除此地址？", text(confirm.findViewById(android.R.id.content), R.id.ui_dialog_message));
        confirm.findViewById(R.id.ui_dialog_positive).performClick();
        // The delete counts as done only when the list is back to the footer alone, DataManager's
        // address list is empty and the dialog has closed.
        waitFor("the delete", () -> list.getCount() == 1 && addresses().isEmpty()
                && !ShadowDialog.getLatestDialog().isShowing());
        // The server's own getuser reply confirms the address is gone there as well.
        assertTrue(call("getuser", "Userid", user[0], "Token", user[1]).getJSONObject("Data").getJSONObject("User")
                .getJSONArray("Addr").isEmpty());
    }

    @Test
    public void aTapInOrderConfirmModeReturnsThatAddressToTheOrder() {
        String phone = newPhone();
        String[] user = newUser(phone, "secret1");
        // Both addresses are added on the server before logIn, so they arrive with the user info
        // loaded at login. They list in the order added, 甲 at row 0 and 乙 at row 1.
        for (String name : new String[]{"甲", "乙"}) {
            JSONObject addr = new JSONObject();
            addr.put("Name", name);
            addr.put("Phonenum", "13912345678");
            addr.put("Pcaddress", "北京东城");
            addr.put("Fulladdress", "长安街" + name);
            addr.put("Default", "0");
            call("adduseraddress", "Userid", user[0], "Token", user[1], "Addr", addr);
        }
        logIn(phone, "secret1");
        // With choose_address set to order_confirm, a row tap picks that address for the order
        // instead of editing it.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra("choose_address", "order_confirm");
        AddressManagerActivity manager = start(AddressManagerActivity.class, pick);
        ListView list = manager.findViewById(R.id.listview);
        assertEquals("乙", rowText(list, 1, R.id.name));
        // A finger on the footer's corner adds an address; it picks none.
        View footer = list.getChildAt(list.getChildCount() - 1);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, footer.getLeft() + 2, footer.getTop() + 2, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tap still opened the add screen, so the footer keeps its own role in this mode.
        assertEquals(AddAddressActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
        // Tapping row 1 stores 乙 as DataManager's order address, sets RESULT_OK and finishes the
        // manager.
        shadowOf(list).performItemClick(1);
        assertEquals("乙", DataManager.getInstance().getOrderAddress().getName());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertTrue(manager.isFinishing());
    }

    private static void saveShows(AddAddressActivity screen, String message) {
        // The toast record is reset first, so the message read after the click can only come from
        // this save. The screen must also stay open.
        ShadowToast.reset();
        click(screen, R.id.save);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void saveShowsTheFirstFailingCheckAndARefusedAddClosesTheDialog() {
        String phone = newPhone();
        // Each save shows only the first check that fails, in the order name, phone, area,
        // detailed address. Filling one field moves the message on to the next check.
        String[] user = newUser(phone, "secret1");
        logIn(phone, "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class)
                .putExtra("TITLE_TEXT", AddAddressActivity.Title_Add_Address).putExtra("address_id", "add address,does not need id");
        AddAddressActivity add = start(AddAddressActivity.class, intent);
        saveShows(add, "请输入名字");
        type(add, R.id.name, "张三");
        saveShows(add, "请输入正确的手机号码");
        // A ten-digit 1391234567 fails, and so does the eleven-digit 12912345678, whose second
        // digit is 2. 13912345678 passes.
        type(add, R.id.phone, "1391234567");
        saveShows(add, "请输入正确的手机号码");
        type(add, R.id.phone, "12912345678");
        saveShows(add, "请输入正确的手机号码");
        type(add, R.id.phone, "13912345678");
        saveShows(add, "请选择省市地区");
        pickArea(add, 0, 0, 0);
        saveShows(add, "请输入详细地址");
        assertEquals("北京东城", text(add, R.id.province));
        type(add, R.id.address, "长安街1号");
        call("userlogout", "Userid", user[0], "Token", DataManager.getInstance().getToken()); // the login runs out
        // After the logout the save is refused: its dialog closes and the screen stays open
        // instead of finishing.
        click(add, R.id.save);
        waitFor("the refusal", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());
    }
}
