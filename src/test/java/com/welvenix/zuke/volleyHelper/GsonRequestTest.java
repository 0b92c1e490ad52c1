/*
 * Drives GsonRequest through the app's shared Volley queue and checks how replies and failures
 * come back; other tests reuse its post helper. post waits until either listener has stored its
 * argument. Callers therefore get a parsed datatype on success or the VolleyError on failure, and
 * tell the two apart by casting.
 */
package com.welvenix.zuke.volleyHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.datatype.LoginInfo;
import com.welvenix.zuke.datatype.TipsWordsList;
import com.welvenix.zuke.pub.PublicDefine;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class GsonRequestTest extends AppTestSupport {

    /** POSTs params (null: no body) through the app's queue as the screens do; the reply object or the VolleyError. */
    public static Object post(String url, Class<?> type, Map<String, String> params) {
        AtomicReference<Object> got = new AtomicReference<>();
        ApplicationController.getInstance().addToRequestQueue(
                new GsonRequest<Object>(Request.Method.POST, url, (Class<Object>) type, got::set, got::set) {
                    @Override
                    protected Map<String, String> getParams() {
                        return params;
                    }
                });
        waitFor(url, () -> got.get() != null);
        return got.get();
    }

    @Test
    public void replyBecomesTheDatatypeWithItsChineseText() {
        TipsWordsList words = (TipsWordsList) post(ProtocolManager.getUrl(39), TipsWordsList.class, null);
        assertEquals(0, words.getRet());
        assertTrue(words.getData().getWords().contains("相机"));

        LoginInfo refused = (LoginInfo) post(ProtocolManager.getUrl(0), LoginInfo.class,
                ProtocolManager.userLoginParams(newPhone(), "123456"));
        // An unregistered number is refused with Ret 1 and a Chinese message, yet Data must still
        // be present, only without a token.
        assertEquals(1, refused.getRet());
        assertEquals("该手机号未注册", refused.getMessage());
        assertNull(refused.getData().getToken());
    }

    @Test
    public void volleyErrorsBecomeTheirMessages() {
        // A refused path's JSON Message reaches the user through the app's shared error listener.
        ApplicationController.getInstance().addToRequestQueue(new GsonRequest<>(Request.Method.POST,
                PublicDefine.SERVICE_URI + "nosuchpath", LoginInfo.class, r -> { },
                ApplicationController.getInstance().getErrorListener()));
        waitForToast("未知接口: nosuchpath");

        // An image is not JSON, so parsing it into LoginInfo fails and the error listener stores a
        // parse error.
        Object png = post(PublicDefine.SERVICE_URI + "images/icon_c01001.png", LoginInfo.class, null);
        assertEquals(VolleyErrorHelper.MSG_PARSE, VolleyErrorHelper.getMessage((VolleyError) png));
        // Port 1 on the loopback address is expected to refuse the connection, which Volley
        // reports as no connection.
        Object refused = post("http://127.0.0.1:1/getuser", LoginInfo.class, null);
        assertEquals(VolleyErrorHelper.MSG_NO_CONNECTION, VolleyErrorHelper.getMessage((VolleyError) refused));
    }
}
