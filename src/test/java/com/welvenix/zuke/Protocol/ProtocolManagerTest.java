/*
 * Exercises ProtocolManager's request builders against a running server through
 * GsonRequestTest.post. The first test checks the signed registration Body without sending it. The
 * second registers and logs in a buyer, adds an address, has a second account publish goods, and
 * then orders them, so each step uses ids and tokens returned by the one before. Each test takes a
 * fresh number from newPhone for its accounts.
 */
package com.welvenix.zuke.Protocol;

import static com.welvenix.zuke.volleyHelper.GsonRequestTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.LoginInfo;
import com.welvenix.zuke.datatype.OrderData;
import com.welvenix.zuke.datatype.OrderDataList;
import com.welvenix.zuke.datatype.OrderID;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.pub.Utility;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class ProtocolManagerTest extends AppTestSupport {

    @Test
    public void bodyIsQuotedJsonSignedWithoutBackslashes() {
        String phone = newPhone();
        Map<String, String> params = ProtocolManager.createuserParams(phone, "123456");
        String body = params.get("Body");
        // Removing every escaped quote must leave no quote at all, so this fails on any double
        // quote in the Body that is not preceded by a backslash.
        assertFalse(body, body.replace("\\\"", "").contains("\""));
        // Stripping the backslashes turns the escaped text back into plain JSON that fastjson can
        // parse.
        JSONObject json = JSON.parseObject(body.replace("\\", ""));
        assertEquals(phone, json.getString("Phone"));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", json.getString("Password"));
        // The Signature is expected over the unescaped JSON, not over the Body as sent with its
        // backslashes.
        assertEquals(Utility.SHA256(body.replace("\\", ""), "SIGNATURE_KEY_PLACEHOLDER"), params.get("Signature"));
        // Pins Utility.SHA256 to a fixed digest for a fixed message and key, which separates a
        // broken hash helper from a wrong signed text.
        assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
                Utility.SHA256("The quick brown fox jumps over the lazy dog", "key"));
    }

    @Test
    public void nestedAddressAndOrderReachTheServer() {
        String phone = newPhone();
        assertEquals(0, ((ResponseData) post(ProtocolManager.getUrl(14), ResponseData.class,
                ProtocolManager.createuserParams(phone, "123456"))).getRet());
        LoginInfo login = (LoginInfo) post(ProtocolManager.getUrl(0), LoginInfo.class,
                ProtocolManager.userLoginParams(phone, "123456"));
        String id = login.getData().getId(), token = login.getData().getToken();
        UserInfo.Address address = new UserInfo.Address("", "张三", phone, "广东省 深圳市 南山区", "科技园1号", "1");
        assertEquals(0, ((ResponseData) post(ProtocolManager.getUrl(20), ResponseData.class,
                ProtocolManager.adduseraddressParams(token, id, address))).getRet());
        UserInfo user = (UserInfo) post(ProtocolManager.getUrl(17), UserInfo.class, ProtocolManager.getuserParams(token, id));
        UserInfo.Address stored = user.getData().getUser().getAddr().get(0);
        assertEquals("张三", stored.getName());
        assertEquals("科技园1号", stored.getFulladdress());

        // A second account publishes the goods, so the buyer is not ordering something of their
        // own; seller[0] goes out as the merchant id and seller[1] as its token.
        String[] seller = newUser(newPhone(), "123456");
        String goodsid = call("publishgoods", "Mer_userid", seller[0], "Token", seller[1], "Goodsname", "单反相机",
                "Classify1id", "C01001", "Rent_price", "10", "Pledge_price", "100", "Ppath1", "images/icon_c01001.png")
                .getJSONObject("Data").getString("Goodsid");
        // createorderParams is given only the order, so the buyer's id and token are put into the
        // DataManager singleton before it is called.
        DataManager.getInstance().setUserID(id);
        DataManager.getInstance().setToken(token);
        OrderData order = new OrderData();
        GoodsData goods = new GoodsData();
        goods.setGoodsid(goodsid);
        order.setGoods(Collections.singletonList(goods));
        order.setTrade_type("unface");
        order.setBuyer_addrid(stored.getAddressid());
        OrderID created = (OrderID) post(ProtocolManager.getUrl(24), OrderID.class, ProtocolManager.createorderParams(order));
        // The server's message is used as the assertion message, so a refused order shows why it
        // was refused.
        assertEquals(created.getMessage(), 0, created.getRet());
        OrderData got = ((OrderDataList) post(ProtocolManager.getUrl(60), OrderDataList.class,
                ProtocolManager.getorderbyidParams(created.getData().getOrderid()))).getData().getOrder().get(0);
        assertEquals("unface", got.getTrade_type());
        assertEquals("张三", got.getName());
    }
}
