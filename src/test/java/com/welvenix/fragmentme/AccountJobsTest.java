/*
 * Robolectric tests of the account flows: login, registration, password reset and change, the
 * portrait, the nickname, logout and the settings rows. Each test creates its user on the server
 * with newUser or loggedInUser and then drives the screens. It then checks up to three places:
 * DataManager's login state, the userinfo row stored in TonglarDataBase (read by storedLogin), and
 * the server itself through call (loginOk, getuser). Screens are started from the intents the app
 * queues, taken one at a time by next(). The validation tests fill in fields one by one, so each
 * tap meets the next check in the order the screen applies them.
 */
package com.welvenix.fragmentme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.welvenix.Activity.MainActivity;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.R;
import com.welvenix.zuke.database.TonglarDataBase;
import com.welvenix.zuke.datamanager.DataManager;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The account jobs, from the Me tab through the account screens, against the stand-in. */
public class AccountJobsTest extends AppTestSupport {

    private static DataManager dm() {
        // DataManager's single instance, which holds the login state the tests check.
        return DataManager.getInstance();
    }

    /** Types the phone and password into Login10, taps login and waits until the screen closes. */
    private static void login(Login10 login, String phone, String password) {
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_key_code, password);
        click(login, R.id.btn_login);
        // Login10 is expected to finish itself on a successful login, so isFinishing marks the
        // login as done.
        waitFor("the login to finish", login::isFinishing);
    }

    /** A new user with password secret1, logged in through Login10; returns the phone. */
    private static String loggedInUser() {
        String phone = newPhone();
        newUser(phone, "secret1");
        logIn(phone, "secret1");
        return phone;
    }

    private static boolean loginOk(String phone, String password) {
        // Asks the server directly, sending the MD5 of the password, so the result doesn't depend
        // on any screen or on DataManager; Ret 0 means the server accepted it.
        return call("userlogin", "Phone", phone, "Password", com.welvenix.zuke.pub.Utility.MD5(password))
                .getIntValue("Ret") == 0;
    }

    private static String storedLogin() {
        // Reads the first userinfo row as "id/token", or null when the table is empty;
        // try-with-resources closes the cursor either way. Tests compare this with DataManager's
        // id and token, and expect null after logout.
        try (Cursor c = TonglarDataBase.getInstance().getReadableDatabase()
                .query("userinfo", new String[]{"Id", "Token"}, null, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) + "/" + c.getString(1) : null;
        }
    }

    private static Intent next() {
        // Reads from the application's shadow, so it sees starts made by any activity; each call
        // removes the intent it returns, so calls in a row give the starts in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View meTab(MainActivity main, int id) {
        // The lookup runs within main_container, where the Me tab's views sit.
        return main.findViewById(R.id.main_container).findViewById(id);
    }

    @Test
    public void loginFromTheMeTabShowsTheUsersName() {
        String phone = newPhone();
        newUser(phone, "secret1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.main_tab_me);
        // While logged out, the Me tab shows the login links (user_lin).
        assertEquals(View.VISIBLE, meTab(main, R.id.user_lin).getVisibility());
        meTab(main, R.id.login).performClick();
        Intent toLogin = next();
        assertEquals(Login10.class.getName(), toLogin.getComponent().getClassName());
        // The main screen is paused and stopped while Login10 is on top and restarted afterwards,
        // so the Me tab can refresh as it would on return.
        controller.pause().stop();

        login(start(Login10.class, toLogin), phone, "secret1");

        assertTrue(dm().IsLogin());
        assertEquals(phone, dm().getUserInfo().getUser().getUsername());
        // The login is stored as a userinfo row that matches DataManager's id and token.
        assertEquals(dm().getUserID() + "/" + dm().getToken(), storedLogin());
        controller.restart().resume();
        // After login the links hide and the name shows; with no nickname set, the name is the
        // phone.
        assertEquals(View.GONE, meTab(main, R.id.user_lin).getVisibility());
        assertEquals(phone, ((TextView) meTab(main, R.id.user_name)).getText().toString());
    }

    @Test
    public void loginChecksThePhoneAndPasswordAndShowsTheServersRefusal() {
        String phone = newPhone();
        newUser(phone, "secret1");
        Login10 login = start(Login10.class);
        // Ten digits fail the phone check before the password is looked at.
        type(login, R.id.et_phone_number, "1234567890");
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号码", text(login, R.id.tv_error_info));
        type(login, R.id.et_phone_number, phone);
        click(login, R.id.btn_login);
        // With a valid phone and no password, the next check fails.
        assertEquals("请输入密码", text(login, R.id.tv_error_info));
        type(login, R.id.et_key_code, "wrong12");
        click(login, R.id.btn_login);
        // Both fields pass the local checks, so the refusal comes from the server; the app stays
        // logged out and Login10 stays open.
        waitForToast("手机号或密码错误");
        assertFalse(dm().IsLogin());
        assertFalse(login.isFinishing());
    }

    /** Fills Register10 with the phone, the SMS code sent to it and the password twice, and submits. */
    private static Register10 register(String phone, String password) {
        Register10 register = start(Register10.class);
        type(register, R.id.et_phone_number, phone);
        click(register, R.id.btn_get_verify_code);
        // SMSSDK.lastCode returns the code last sent to this phone by the get-code tap above, so
        // the typed code is the right one.
        type(register, R.id.et_verification_code, SMSSDK.lastCode(phone));
        type(register, R.id.et_key_code, password);
        type(register, R.id.et_key_code_again, password);
        click(register, R.id.btn_register);
        return register;
    }

    @Test
    public void registerWithTheSmsCodeCreatesTheAccountOnce() {
        String phone = newPhone();
        Register10 register = register(phone, "secret1");
        waitForToast("注册成功!");
        assertTrue(register.isFinishing());
        assertTrue(loginOk(phone, "secret1"));

        // The same phone is refused on a second registration with another password, and the first
        // password still logs in, so the account was not overwritten.
        Register10 again = register(phone, "other12");
        waitForToast("该手机号已注册");
        assertFalse(again.isFinishing());
        assertTrue(loginOk(phone, "secret1"));
    }

    @Test
    public void registerChecksItsFieldsAndTheSmsCode() {
        String phone = newPhone();
        Register10 register = start(Register10.class);
        type(register, R.id.et_phone_number, "2390000000");
        click(register, R.id.btn_register);
        assertEquals("请输入正确的手机号码", text(register, R.id.tv_error_info));
        type(register, R.id.et_phone_number, phone);
        click(register, R.id.btn_register);
        // The code is still empty, since get-code has not been tapped yet.
        assertEquals("请输入正确的验证码", text(register, R.id.tv_error_info));
        click(register, R.id.btn_get_verify_code);
        // "12345" has five characters, one short of the six-character minimum.
        type(register, R.id.et_key_code, "12345");
        click(register, R.id.btn_register);
        assertEquals("密码长度小于6位", text(register, R.id.tv_error_info));
        type(register, R.id.et_key_code, "secret1");
        type(register, R.id.et_key_code_again, "secret2");
        click(register, R.id.btn_register);
        assertEquals("两次输入密码不一致", text(register, R.id.tv_error_info));
        type(register, R.id.et_key_code_again, "secret1");
        // Every local check passes now; only the code "0000" is wrong.
        type(register, R.id.et_verification_code, "0000");
        // a code sent again while the typed one is checked does not pass for it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        register.findViewById(R.id.btn_get_verify_code).performClick();
        click(register, R.id.btn_register);
        waitForToast("验证码错误");
        // The failed registration creates no account.
        assertFalse(loginOk(phone, "secret1"));
    }

    @Test
    public void forgetKeyResetsThePassword() {
        String phone = newPhone();
        newUser(phone, "secret1");
        Login10 login = start(Login10.class);
        click(login, R.id.btn_forget_key);
        // The forget-password screen is started from the intent Login10 queued.
        ForgetKey10 forget = start(ForgetKey10.class, next());
        type(forget, R.id.et_phone_number, phone);
        click(forget, R.id.btn_get_verify_code);
        type(forget, R.id.et_verification_code, SMSSDK.lastCode(phone));
        type(forget, R.id.et_key_code, "newpass1");
        type(forget, R.id.et_key_code_again, "newpass1");
        click(forget, R.id.btn_submit);
        waitForToast("重置密码成功!");
        // After a reset, the app starts Login10 and then MainActivity, taken here in that order.
        assertEquals(Login10.class.getName(), next().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(loginOk(phone, "newpass1"));
        assertFalse(loginOk(phone, "secret1"));
    }

    @Test
    public void forgetKeyChecksItsFields() {
        ForgetKey10 forget = start(ForgetKey10.class);
        type(forget, R.id.et_phone_number, "139000");
        click(forget, R.id.btn_submit);
        // ForgetKey10 reports its checks as toasts, not in the error view that Login10 and
        // Register10 use.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_phone_number, newPhone());
        // The verification code is still empty, yet the taps below reach the password checks, so
        // ForgetKey10 checks the code only after the passwords.
        type(forget, R.id.et_key_code, "12345");
        click(forget, R.id.btn_submit);
        assertEquals("密码长度小于6位", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_key_code, "secret1");
        type(forget, R.id.et_key_code_again, "secret2");
        click(forget, R.id.btn_submit);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        String phone = newPhone();
        newUser(phone, "secret1");
        type(forget, R.id.et_phone_number, phone);
        click(forget, R.id.btn_get_verify_code);
        // With only the code wrong, the reset is refused. waitForRequests lets any request from
        // the submit finish before the old password is checked.
        type(forget, R.id.et_verification_code, "0000");
        type(forget, R.id.et_key_code, "newpass1");
        type(forget, R.id.et_key_code_again, "newpass1");
        click(forget, R.id.btn_submit);
        waitForToast("验证码错误");
        waitForRequests();
        assertTrue(loginOk(phone, "secret1"));
    }

    @Test
    public void modifyKeyFromSettingsChangesThePassword() {
        String phone = loggedInUser();
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, R.id.modify_lin);
        ModifyKey10 modify = start(ModifyKey10.class, next());
        type(modify, R.id.et_old_key_code, "secret1");
        type(modify, R.id.et_key_code, "newpass1");
        type(modify, R.id.et_key_code_again, "newpass1");
        click(modify, R.id.btn_submit);
        waitForToast("修改密码成功");
        assertTrue(modify.isFinishing());
        // The latest dialog is no longer showing once the change is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // DataManager keeps the MD5 of the new password, and the stored userinfo row still matches
        // the current id and token.
        assertEquals(com.welvenix.zuke.pub.Utility.MD5("newpass1"), dm().getPassword());
        assertEquals(dm().getUserID() + "/" + dm().getToken(), storedLogin());
        assertTrue(loginOk(phone, "newpass1"));
        assertFalse(loginOk(phone, "secret1"));
    }

    @Test
    public void modifyKeyChecksItsFieldsAndTheOldPassword() {
        String phone = loggedInUser();
        ModifyKey10 modify = start(ModifyKey10.class);
        type(modify, R.id.et_old_key_code, "12345");
        click(modify, R.id.btn_submit);
        // The old password is checked for length first, then the new password's length, then the
        // match, and only then the server.
        assertEquals("旧密码长度小于6位", text(modify, R.id.tv_error_info));
        type(modify, R.id.et_old_key_code, "wrong12");
        type(modify, R.id.et_key_code, "12345");
        click(modify, R.id.btn_submit);
        assertEquals("密码长度小于6位", text(modify, R.id.tv_error_info));
        type(modify, R.id.et_key_code, "newpass1");
        type(modify, R.id.et_key_code_again, "newpass2");
        click(modify, R.id.btn_submit);
        assertEquals("两次输入密码不一致", text(modify, R.id.tv_error_info));
        type(modify, R.id.et_key_code_again, "newpass1");
        click(modify, R.id.btn_submit);
        // "wrong12" passes the length check, so only the server catches it; the screen stays open
        // and the stored hash is unchanged.
        waitForToast("原密码错误");
        assertFalse(modify.isFinishing());
        assertNotEquals(com.welvenix.zuke.pub.Utility.MD5("newpass1"), dm().getPassword());
        assertTrue(loginOk(phone, "secret1"));
    }

    @Test
    public void settingsShowsTheUserAndChangesThePortrait() throws Exception {
        String phone = loggedInUser();
        // Both permissions are granted first; without them the picker does not open, as the next
        // test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals(phone, text(settings, R.id.name));
        ImageView head = (ImageView) settings.findViewById(R.id.head);
        // Before any change, the portrait is the launcher icon resource.
        assertEquals(R.drawable.ic_launcher, shadowOf(head.getDrawable()).getCreatedFromResId());

        click(settings, R.id.modify_potrait_lin);
        // The portrait row starts a GET_CONTENT picker for a result.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("portrait", ".png");
        photo.deleteOnExit();
        // The decoded bytes are written into a temporary file that is used as the chosen photo.
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        Intent picked = new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(List.of(photo.getPath())));
        // receiveResult hands the settings screen a picker result that holds the file's path under
        // Matisse's selection key; the success toast that follows shows the upload went through.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, picked);
        waitForToast("修改头像成功!");

        String portrait = dm().getUserInfo().getUser().getPortrait();
        // The new portrait is a URL under the server's images path, and the server's user record
        // holds the same URL.
        assertTrue(portrait, portrait.startsWith(SERVER.baseUrl() + "images/"));
        assertEquals(portrait, call("getuser", "Userid", dm().getUserID(), "Token", dm().getToken())
                .getJSONObject("Data").getJSONObject("User").getString("Portrait"));
        // The ImageView should end up showing the loaded picture in place of the launcher icon.
        waitFor("the new portrait", () -> head.getDrawable() != null
                && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
    }

    @Test
    public void portraitIsNotChangedWithoutPermissionOrAfterAFailedUpload() {
        loggedInUser();
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, R.id.modify_potrait_lin);
        // Without permission, the tap shows the denial toast; an activity is still started for a
        // result, but it is not the picker.
        assertEquals(settings.getString(R.string.permission_request_denied), ShadowToast.getTextOfLatestToast());
        assertNotEquals(Intent.ACTION_GET_CONTENT, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(settings, R.id.modify_potrait_lin);
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The selection points to a path with no file, so the upload fails, the dialog is closed
        // and the server's portrait stays the empty string.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of("/no/such/photo.png"))));
        waitForToast("文件不存在");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", call("getuser", "Userid", dm().getUserID(), "Token", dm().getToken())
                .getJSONObject("Data").getJSONObject("User").getString("Portrait"));
    }

    @Test
    public void logoutFromSettingsShowsTheLoginLinksOnTheMeTab() {
        loggedInUser();
        // The id and token are kept so the test can check that the server refuses them after
        // logout.
        String id = dm().getUserID(), token = dm().getToken();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.main_tab_me);
        assertEquals(View.VISIBLE, meTab(main, R.id.user_name).getVisibility());
        // While logged in, the Me tab shows the name, and tapping the head opens settings.
        meTab(main, R.id.head).performClick();
        Intent toSettings = next();
        controller.pause().stop();
        SettingsActivity settings = start(SettingsActivity.class, toSettings);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.exit).getVisibility());

        click(settings, R.id.exit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ui_dialog_positive).performClick();
        waitForToast("成功登出系统!");
        assertTrue(settings.isFinishing());
        assertFalse(dm().IsLogin());
        // Logout removes the userinfo row, and the server answers Ret -1 to the old token, so the
        // session also ended on the server.
        assertEquals(null, storedLogin());
        assertEquals(-1, call("getuser", "Userid", id, "Token", token).getIntValue("Ret"));
        controller.restart().resume();
        // After the restart, the Me tab shows the login links again and hides the name.
        assertEquals(View.VISIBLE, meTab(main, R.id.user_lin).getVisibility());
        assertEquals(View.GONE, meTab(main, R.id.user_name).getVisibility());
    }

    @Test
    public void nicknameFromSettingsIsSavedAndShown() {
        loggedInUser();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        click(settings, R.id.name_lin);
        Intent toNickname = next();
        // Settings is paused while the nickname screen is on top and resumed afterwards, so it can
        // refresh the name it shows.
        controller.pause();
        ModifyNicknameActivity nickname = start(ModifyNicknameActivity.class, toNickname);
        type(nickname, R.id.et_user_name, "Zhang San");
        // Tapping return_home saves the nickname.
        click(nickname, R.id.return_home);
        waitForToast("保存成功");
        assertTrue(nickname.isFinishing());
        // The server stores the nickname under the Username field.
        assertEquals("Zhang San", call("getuser", "Userid", dm().getUserID(), "Token", dm().getToken())
                .getJSONObject("Data").getJSONObject("User").getString("Username"));
        controller.resume();
        assertEquals("Zhang San", text(settings, R.id.name));
    }

    @Test
    public void nicknameEmptyOrUnchangedIsNotSent() throws Exception {
        String phone = loggedInUser();
        ModifyNicknameActivity nickname = start(ModifyNicknameActivity.class);
        // The first tap is with an empty field and the second with the current name, which for a
        // new user is the phone, as the login test shows.
        click(nickname, R.id.return_home);
        type(nickname, R.id.et_user_name, phone);
        click(nickname, R.id.return_home);
        // Half a second of real time and an idle give any request time to answer before the test
        // checks that no toast appeared and the screen is still open.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getLatestToast());
        assertFalse(nickname.isFinishing());
    }

    @Test
    public void settingsRowsOpenAboutAndPersonalInfo() {
        loggedInUser();
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, R.id.about_lin);
        AboutActivty about = start(AboutActivty.class, next());
        assertEquals("ver1.0", text(about, R.id.tv_version));
        click(settings, R.id.me_lin);
        PersonalInfoSettingActivity info = start(PersonalInfoSettingActivity.class, next());
        click(info, R.id.modify_lin);
        // The personal info screen's modify row opens ModifyKey10, as the same row in settings
        // does.
        assertEquals(ModifyKey10.class.getName(), next().getComponent().getClassName());
    }
}
