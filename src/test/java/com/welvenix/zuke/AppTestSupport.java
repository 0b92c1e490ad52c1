package com.welvenix.zuke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.alibaba.fastjson.JSONObject;
import com.welvenix.fragmentme.Login10;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.volleyHelper.ApplicationController;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in, started once on a free loopback
 * port; the app's service setting (system property zuke.service) points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static final BackendServer SERVER = startServer();
    /** The requests queued since the test began; a request of an earlier test never counts. */
    private static final Set<Request<?>> IN_FLIGHT = ConcurrentHashMap.newKeySet();
    private static RequestQueue countedQueue;
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 9000));

    private static BackendServer startServer() {
        BackendServer server = BackendServer.start(0);
        System.setProperty("zuke.service", server.baseUrl());
        return server;
    }

    /**
     * Each test starts as a fresh start of the app would: logged out, with a fresh DataManager and
     * an EventBus that no screen of an earlier test is still registered on.
     */
    @Before
    public void freshAppState() throws Throwable {
        DataManager.getInstance();
        DataManager.Finallize();
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        IN_FLIGHT.clear();
        RequestQueue queue = ApplicationController.getInstance().getRequestQueue();
        if (queue != countedQueue) {
            countedQueue = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    IN_FLIGHT.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    IN_FLIGHT.remove(request);
                }
            });
        }
    }

    /** Waits until every request the app has queued so far has been answered. */
    public static void waitForRequests() {
        waitFor("the app's requests", () -> IN_FLIGHT.isEmpty());
    }

    /** Requests still in flight when a test ends are cancelled, so none answers into the next test. */
    @After
    public void cancelPendingRequests() {
        ApplicationController.getInstance().getRequestQueue().cancelAll(request -> true);
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, for 10 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    public static <T extends Activity> T start(Class<T> activityClass, android.content.Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Logs a registered user in through the app's login screen. */
    public static void logIn(String phone, String password) {
        Login10 login = start(Login10.class);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_key_code, password);
        click(login, R.id.btn_login);
        waitFor("the login", () -> login.isFinishing() && DataManager.getInstance().getUserInfo() != null);
    }

    /** A phone number no earlier test used. */
    public static String newPhone() {
        return String.format("1390000%04d", PHONES.incrementAndGet() % 10000);
    }

    /** POSTs a Body request to the stand-in, as the app's requests are sent, and returns the reply. */
    public static JSONObject call(String path, Object... keysAndValues) {
        JSONObject body = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("Body=" + URLEncoder.encode(body.toJSONString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(reply);
            }
            return JSON.parseObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** Registers a user on the stand-in and returns {id, token} of a login. */
    public static String[] newUser(String phone, String password) {
        String md5 = com.welvenix.zuke.pub.Utility.MD5(password);
        assertEquals(0, call("createuser", "Phone", phone, "Password", md5).getIntValue("Ret"));
        JSONObject data = call("userlogin", "Phone", phone, "Password", md5).getJSONObject("Data");
        return new String[]{data.getString("Id"), data.getString("Token")};
    }
}
