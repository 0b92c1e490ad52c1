// Stand-in for Mob SMSSDK (cn.smssdk, not served by any registry): only the members this app calls.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Verification codes without the hosted SMS service: getVerificationCode makes a 4-digit code for
 * the phone (the country code is not part of the key) and keeps it; lastCode(phone) reads it back (it stands for the phone's SMS inbox).
 * getVerificationCode tells every registered handler afterEvent(EVENT_GET_VERIFICATION_CODE,
 * RESULT_COMPLETE, false); submitVerificationCode accepts exactly the last code made for that phone:
 * every registered handler gets afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE or
 * RESULT_ERROR, data). Events are posted to the main looper.
 */
public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (handlers) {
            handlers.clear();
        }
    }

    /** Makes and "sends" a new 4-digit code for the phone. */
    public static void getVerificationCode(String country, String phone) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        synchronized (codes) {
            codes.put(phone, code);
        }
        dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    /** The last code sent to the phone, or null if none was sent. */
    public static String lastCode(String phone) {
        synchronized (codes) {
            return codes.get(phone);
        }
    }

    /** On a match: RESULT_COMPLETE; otherwise RESULT_ERROR with a Throwable. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String expected;
        synchronized (codes) {
            expected = codes.get(phone);
        }
        if (expected != null && expected.equals(code)) {
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"\u9a8c\u8bc1\u7801\u9519\u8bef\"}"));
        }
    }

    private static void dispatch(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> copy;
                synchronized (handlers) {
                    copy = new ArrayList<EventHandler>(handlers);
                }
                for (EventHandler handler : copy) {
                    boolean registered;
                    synchronized (handlers) {
                        registered = handlers.contains(handler);
                    }
                    // a handler unregistered by an earlier one in this round is skipped
                    if (registered) {
                        handler.afterEvent(event, result, data);
                    }
                }
            }
        });
    }
}
