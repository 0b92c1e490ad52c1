/*
 * Builds the URLs and form bodies for the app's server API, and sends a few of the account and
 * cart requests itself. getUrl turns an integer request code into a URL. Each ...Params method
 * turns its arguments into a form map, often adding the token and user id kept in DataManager.
 * Most maps carry two fields: Body, a JSON-like text whose quotes getParamJson writes as
 * backslash-quote pairs, and Signature, a Utility.SHA256 digest of that text with the backslashes
 * stripped. Some endpoints instead send flat fields with a Signature added, or fields with no
 * signature at all. getUserInfo, getShopCart and setShopCart wrap these builders in Volley
 * GsonRequests queued on ApplicationController and write the results back into DataManager.
 */
package com.welvenix.zuke.Protocol;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.EventType.EventUserinfo;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.LoginInfo;
import com.welvenix.zuke.datatype.OrderData;
import com.welvenix.zuke.datatype.OrderScanInfo;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.SearchCondition;
import com.welvenix.zuke.datatype.ShopCart;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.pub.PublicDefine;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static except getLoginRequest, which needs an instance; each String field holds
 * a fixed text used as a JSON key or a form-field name.
 */
public class ProtocolManager {
	/**
	 * Shared Gson instance, used only by getJson to serialise an OrderData for createorderParams;
	 * its output has plain quotes, which createorderParams escapes afterwards.
	 */
	private static Gson mGson = new Gson();
	/**
	 * Holds two characters, a backslash and a double quote. Every key and quoted value in a Body
	 * is wrapped in this pair, so a body such as {\"Phone\":\"123\"} is sent, and getSignature
	 * strips the backslashes so the digest covers {"Phone":"123"}.
	 */
	private static String mQuotation = "\\\"";
    /**
     * Form field carrying the rendered parameter text; in wrapped maps it is always paired with
     * signature_tag.
     */
    private static String body_tag = "Body";
    private static String phone_tag = "Phone";
    private static String password_tag = "Password";
    private static String invitecode_tag = "Invitecode";
    /**
     * Form field for the SHA-256 digest; in the flat maps (getnewParams, searchParams and similar)
     * it sits beside the data fields rather than beside Body.
     */
    private static String signature_tag = "Signature";
    private static String userid_tag = "Userid";
    private static String nickname_tag = "Nickname";

    private static String limit_tag = "Limit";
    private static String offset_tag = "Offset";
    private static String lableid_tag = "Labelid";
    private static String classify4id_tag = "Classify4id";
    private static String classlevel_tag = "Classlevel";
    private static String sort_tag = "Sort";
    private static String filtrate_condition_tag = "Filtrate_condition";
    private static String filtrate_value_tag = "Filtrate_value";
    private static String longitude_tag = "Longitude";
    private static String latitude_tag = "Latitude";
    /**
     * Most authenticated builders fill this from DataManager.getToken() at build time; a few take
     * the token as an argument instead.
     */
    private static String token_tag = "Token";
    private static String goodsid_tag = "Goodsid";
    /**
     * setshopcartParams uses this key for the cart array; Goods_tag below holds the same text.
     */
    private static String goods_tag = "Goods";
    private static String commid_tag = "Commid";
    private static String smscode_tag = "Smscode";
    private static String name_tag = "Name";
    private static String phonenum_tag = "Phonenum";
    private static String pcaddress_tag = "Pcaddress";
    private static String fulladdress_tag = "Fulladdress";
    private static String defaultaddress_tag = "Default";
    private static String addressid_tag = "Addrid";
    private static String order_tag = "Order";
    /**
     * Unlike most keys here it is lower case, so bodies carry orderid exactly as spelled rather
     * than Orderid.
     */
    private static String orderid_tag = "orderid";
    private static String orderstatus_tag = "Orderstatus";
    private static String taskid_tag = "Taskid";
    private static String oldpassword_tag="OldPassword";
    private static String newpassword_tag="NewPassword";
    private static String Carriage_tag="Carriage";
    private static String Freeship_tag="Freeship";
    private static String Recv_addrid_tag="Recv_addrid";
    private static String Send_addrid_tag="Send_addrid";
    private static String Goods_tag="Goods";
    private static String Shipper_code_tag="Shipper_code";
    private static String Logistic_code_tag="Logistic_code";
    private static String Shipper_name_tag="Shipper_name";

    private static String goodsname_tag="Goodsname";
    private static String areaname_tag="Areaname";
    private static String Classify1id_tag="Classify1id";
    private static String Classify2id_tag="Classify2id";
    private static String Classify3id_tag="Classify3id";
    private static String Specification_tag="Specification";
    private static String Rent_price_tag="Rent_price";
    private static String Pledge_price_tag="Pledge_price";
    private static String Amount_tag="Amount";
    private static String Mer_userid_tag="Mer_userid";
    private static String Ppath1_tag="Ppath1";
    private static String Ppath2_tag="Ppath2";
    private static String Ppath3_tag="Ppath3";
    private static String Ppath4_tag="Ppath4";
    private static String Ppath5_tag="Ppath5";
    private static String Ppath6_tag="Ppath6";
    private static String Ppath7_tag="Ppath7";
    private static String Ppath8_tag="Ppath8";
    private static String Ppath9_tag="Ppath9";
    /**
     * Used as a plain form-field name by uploadfileParams, which adds no Body or Signature.
     */
    private static String uploadfile_tag="uploadfile";
    private static String systemMessid_tag="SystemMessid";

    private static String Wallet_type_tag="Wallet_type";
    private static String Wallet_name_tag="Wallet_name";

    /**
     * Maps a request code to a full endpoint URL. Most URLs are PublicDefine.SERVICE_URI plus a
     * path; code 47 gives the image host and code 100 an absolute external address. Codes with no
     * case, such as 43 or any negative value, fall to default and return an empty string, so
     * callers must use only the listed codes. Codes 300 and 530 lie outside the numeric run but
     * are matched like any other.
     */
    public static String getUrl(int iType)
	{
		// Starts empty so that an unmatched code yields an empty URL rather than null.
		String strUrl="";
		switch (iType) {
		case 0:
			strUrl=userLogin();
			break;
		case 1:
			strUrl=userLogout();
			break;
		case 2:
			strUrl=getspecial();
			break;
		case 3:
			strUrl=getnew();
			break;
		case 4:
			strUrl=getsaleroom();
			break;
		case 5:
			strUrl=getlabel();
			break;
		case 6:
			strUrl=getgoodsbylable();
			break;
		case 7:
			strUrl=getallclass();
			break;
		case 8:
			strUrl=getgoods4class();
			break;
		case 9:
			strUrl=getgoodsad();
			break;
		case 10:
			strUrl=getgoodsinfobyid();
			break;
        case 11:
            strUrl=getcommentbygoodsid();
            break;
        case 12:
            strUrl=getshopcart();
            break;
        case 13:
            strUrl=setshopcart();
            break;
        case 14:
            strUrl=createuser();
            break;
        case 15:
            strUrl=updateuser();
            break;
        case 16:
            strUrl=getcreditsbyuserid();
            break;
        case 17:
            strUrl=getuser();
            break;
        case 18:
            strUrl=getalltaskinfo();
            break;
        case 19:
            strUrl=getalladdress();
            break;
        case 20:
            strUrl=adduseraddress();
            break;
        case 21:
            strUrl=updateuseraddress();
            break;
        case 22:
            strUrl=setdefaultaddress();
            break;
        case 23:
            strUrl=deleteaddress();
            break;
        case 24:
            strUrl=createorder();
            break;
        case 25:
			strUrl=getbuyerorderbyuserid();
            break;
        case 26:
            strUrl=updateorder();
            break;
        case 27:
            strUrl=search();
            break;
        case 28:
            strUrl=checktoken();
            break;
        case 29:
            strUrl=weixinPay();
            break;
        case 30:
            strUrl=getlikegoods();
            break;
        case 300:
			strUrl=getaddressbyid();
			break;
        case 31:
            strUrl=deletelikegoods();
            break;
        case 32:
            strUrl=addlikegoods();
            break;
        case 33:
            strUrl=islikegoods();
            break;
        case 34:
            strUrl=executetask();
            break;
        case 35:
            strUrl=forgetpassword();
            break;
        case 36:
            strUrl=updatepassword();
            break;
        case 37:
            strUrl=getprizeuser();
            break;
        case 38:
            strUrl=writeCommentsbyid();
            break;
        case 39:
            strUrl=getrecommendsearchword();
            break;
        case 40:
            strUrl=BuildCreditAutoLoginRequest();
            break;
        case 41:
            strUrl=getconfig();
            break;
        case 42:
            strUrl=getdirecturl();
            break;
        case 44:
            strUrl=getsalehot();
            break;
        case 45:
            strUrl=getsalenearby();
            break;
        case 46:
            strUrl=publishgoods();
            break;
        case 47:
            strUrl=uploadfile();
            break;
        case 48:
            strUrl=gettradetoken();
            break;
        case 49:
            strUrl=getsysmes();
            break;
        case 50:
            strUrl=setsysmesstatus();
            break;
        case 51:
            strUrl=getsysmesstatus();
            break;
        case 52:
            strUrl=getWalletbyUser();
            break;
        case 53:
            strUrl=getchattoken();
            break;
        case 530:
            strUrl=getchatuser();
            break;
        case 54:
            strUrl=getgoodsinfobypublish();
            break;
        case 55:
            strUrl=bindweicowallet();
            break;
        case 56:
            strUrl=bindaliwallet();
            break;
        case 57:
            strUrl=unbindwallet();
            break;
        case 58:
            strUrl=walletextract();
            break;
        case 59:
            strUrl=bindwechat();
            break;
        case 60:
            strUrl=getorderbyid();
            break;
        case 61:
            strUrl=updateportrait();
            break;
        case 62:
            strUrl=unfinishcount();
            break;
        case 63:
            strUrl=updatelogistics();
            break;
        case 64:
            strUrl=offlinegoods();
            break;
        case 65:
            strUrl=bindpushdevice();
            break;
        case 66:
            strUrl=wallet_paynotify();
            break;
        case 100:
            strUrl=rongIMgetToken();
            break;
		case 200:
            strUrl=sellerverifyorder();
            break;
        case 201:
            strUrl=getsellerorderbyuserid();
            break;
        case 202:
            strUrl=cashpledgeNotify();
            break;
        case 203:
            strUrl=virtualbuyersign();
            break;
        case 204:
            strUrl=sellerfilllogistics();
            break;
        case 205:
            strUrl=buyerfilllogistics();
            break;
        case 206:
            strUrl=virtualbuyerreturn();
            break;
        case 207:
            strUrl=sellercomplete();
            break;
        case 208:
            strUrl=buyersign();
            break;
        case 209:
            strUrl=buyerreturn();
            break;
        case 210:
            strUrl=cancleorder();
            break;
        case 211:
            strUrl=sellercomplete_ext();
            break;
        case 212:
            strUrl=updaterent();
            break;
        default:
			break;
		}
		return strUrl;
	}

    private static String updaterent()
    {
        return PublicDefine.SERVICE_URI + "updaterent";
    }

    /**
     * Builds the signed body for code 212. Token and user id come from DataManager, the order id
     * goes under the lower-case orderid key and the new price under RentPrice. With order id 7 and
     * price 30, Body holds four quoted pairs in HashMap order, for example \"RentPrice\":\"30\",
     * and Signature re-renders the same map, so it matches the body text once backslashes are
     * removed.
     */
    public static Map<String, String> updaterentParams(final String orderid,final String RentPrice)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put(orderid_tag, orderid);
        params.put("RentPrice", RentPrice);
        Map<String, String> params1 = new HashMap<String, String>();

        // Body is rendered before the signature, and params is not changed between the two
        // renders, so its HashMap iteration order is the same both times and the two texts agree.
        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String wallet_paynotify()
    {
        return PublicDefine.SERVICE_URI + "wallet/wallet_paynotify";
    }

    /**
     * Signed body for code 66 carrying only the session fields and the order id.
     */
    public static Map<String, String> wallet_paynotifyParams(final String orderid)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put(orderid_tag,orderid);
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String bindpushdevice()
    {
        return PublicDefine.SERVICE_URI + "bindpushdevice";
    }

    /**
     * Registers a push device token for the current user; Os_type is always the fixed text
     * ANDROID, so this builder only ever describes this platform.
     */
    public static Map<String, String> bindpushdeviceParams(final String device_token)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put("Device_token", device_token);
        params.put("Os_type", "ANDROID");
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String offlinegoods()
    {
        return PublicDefine.SERVICE_URI + "offlinegoods";
    }

    /**
     * Signed body for code 64 naming one goods id under Goodsid, alongside the session fields.
     */
    public static Map<String, String> offlinegoodsParams(final String goodid)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put(goodsid_tag, goodid);
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String updatelogistics()
    {
        return PublicDefine.SERVICE_URI + "updatelogistics";
    }

    private static String cancleorder()
    {
        return PublicDefine.SERVICE_URI + "cancleorder";
    }

    /**
     * Sends the caller's usertype text unchanged under Useridtype next to the order id; nothing
     * here checks the value, so the caller must supply the exact text the endpoint expects.
     */
    public static Map<String, String> cancleorderParams(final String usertype,final String Orderid)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put("Useridtype", usertype);
        params.put(orderid_tag, Orderid);
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String unfinishcount()
    {
        return PublicDefine.SERVICE_URI + "unfinishcount";
    }

    private static String getsysmesstatus()
    {
        return PublicDefine.SERVICE_URI + "getsysmesstatus";
    }

    private static String getchatuser()
    {
        return PublicDefine.SERVICE_URI + "getchatuserinfo";
    }

    /**
     * Sends no token, only the given user id, which need not be the logged-in user's; it is still
     * wrapped and signed like the session builders.
     */
    public static Map<String, String> getchatuserParams(final String userid)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(userid_tag, userid);
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String updateportrait()
    {
        return PublicDefine.SERVICE_URI + "updateportrait";
    }

    /**
     * Sends the given url text under Portrait with the session fields; the image bytes are not
     * sent here (see uploadfileParams).
     */
    public static Map<String, String> updateportraitParams(final String url)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put("Portrait", url);
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String bindwechat()
    {
        return PublicDefine.SERVICE_URI + "bindwechat";
    }

    /**
     * Copies five profile fields from the EventUserinfo into the signed body. Each getter result
     * later has contains called on it in getParamJson, so none of them may be null.
     */
    public static Map<String, String> bindwechatParams(final EventUserinfo userinfo)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put("Openid", userinfo.getOpenid());
        params.put("Headimgurl", userinfo.getHeadimgurl());
        params.put("Nickname", userinfo.getNickname());
        params.put("Sex", userinfo.getSex());
        params.put("Area", userinfo.getArea());
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String getorderbyid()
    {
        return PublicDefine.SERVICE_URI + "getorderbyid";
    }

    /**
     * Signs only the order id; no token or user id is added.
     */
    public static Map<String, String> getorderbyidParams(final String orderid)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(orderid_tag, orderid);
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String bindaliwallet()
    {
        return PublicDefine.SERVICE_URI + "bindaliwallet";
    }

    private static String bindweicowallet()
    {
        return PublicDefine.SERVICE_URI + "bindweicowallet";
    }

    private static String unbindwallet()
    {
        return PublicDefine.SERVICE_URI + "unbindwallet";
    }

    private static String walletextract()
    {
        return PublicDefine.SERVICE_URI + "walletextract";
    }

    /**
     * Shared by codes 55 and 56: both bind requests send exactly the same three fields, so only
     * the URL code tells them apart.
     */
    public static Map<String, String> bindWalletParams(final String wallet_name)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put(Wallet_name_tag,wallet_name);
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    /**
     * For code 57 the wallet is chosen by Wallet_type, not by name.
     */
    public static Map<String, String> unbindWalletParams(final String Wallet_type)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put(Wallet_type_tag,Wallet_type);
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    /**
     * Money is passed as text and placed verbatim in the body with no numeric check or formatting,
     * so an amount such as 12.50 reaches the server as the string 12.50.
     */
    public static Map<String, String> WalletExtractParams(final String Wallet_type,final String wallet_name,final String money)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put(Wallet_name_tag,wallet_name);
        params.put(Wallet_type_tag,Wallet_type);
        params.put("Money",money);
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String getgoodsinfobypublish()
    {
        return PublicDefine.SERVICE_URI + "getgoodsinfobypublish";
    }

    private static String buyerreturn()
    {
        return PublicDefine.SERVICE_URI + "buyerreturn";
    }

    private static String buyersign()
    {
        return PublicDefine.SERVICE_URI + "buyersign";
    }

    /**
     * Carries both parties' user ids and trade tokens from the OrderScanInfo, plus the order id
     * and the current session: seven entries, all covered by both Body and Signature.
     */
    public static Map<String, String> orderScanParams(final OrderScanInfo orderscanOnfo)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put(orderid_tag,orderscanOnfo.getOrderid());
        params.put("Buyer_trade_token",orderscanOnfo.getBuyer_trade_token());
        params.put("Buyer_userid",orderscanOnfo.getBuyer_userid());
        params.put("Seller_trade_token",orderscanOnfo.getSeller_trade_token());
        params.put("Seller_userid",orderscanOnfo.getSeller_userid());
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String getchattoken()
    {
        return PublicDefine.SERVICE_URI + "getchattoken";
    }

    /**
     * Username and PortraitUri are written with inline keys rather than tag fields and sent with
     * the session.
     */
    public static Map<String, String> getchattokenParams(final String Username,final String PortraitUri)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put("Username", Username);
        params.put("PortraitUri", PortraitUri);
        Map<String, String> params1 = new HashMap<String, String>();

        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    private static String getWalletbyUser()
    {
        return PublicDefine.SERVICE_URI+"getWalletbyUser";
    }

    /**
     * Unlike the SERVICE_URI endpoints, code 100 uses a fixed absolute address of an external chat
     * service.
     */
    private static String rongIMgetToken()
    {
        return "http://api.cn.ronghub.com/user/getToken.json";
    }

    /**
     * Returns the three fields flat with lower-case keys; neither getParamJson nor getSignature is
     * applied, so there is no Body and no Signature.
     */
    public static Map<String, String> rongIMgetTokenParams(final String userid,final String name,final String portraitUri)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("userid",userid);
        params1.put("name",name);
        params1.put("portraitUri",portraitUri);
        return params1;
    }

    private static String writecommentbygoodsid()
    {
        return PublicDefine.SERVICE_URI+"writecommentbygoodsid";
    }

    private static String sellercomplete()
    {
        return PublicDefine.SERVICE_URI+"sellercomplete";
    }

    private static String sellercomplete_ext()
    {
        return PublicDefine.SERVICE_URI+"sellercomplete_ext";
    }

    private static String virtualbuyerreturn()
    {
        return PublicDefine.SERVICE_URI+"virtualbuyerreturn";
    }

    private static String buyerfilllogistics()
    {
        return PublicDefine.SERVICE_URI+"buyerfilllogistics";
    }

	private static String getaddressbyid()
	{
		return PublicDefine.SERVICE_URI+"getaddressbyid";
	}

	/**
	 * Signs the rendered Body text through getSignature(String). This gives the same digest the
	 * map overload would give, because that overload also renders the map with getParamJson before
	 * hashing.
	 */
	public static Map<String, String> getaddressbyidParams(String addressid)
	{
		Map<String, String> params1 = new HashMap<String, String>();
		params1.put(token_tag, DataManager.getInstance().getToken());
		params1.put(userid_tag, DataManager.getInstance().getUserID());
		params1.put(addressid_tag, addressid);

		Map<String, String> params = new HashMap<String, String>();
		String strBody = getParamJson(params1);
		params.put(body_tag, strBody);
		params.put(signature_tag, getSignature(strBody));
		return params;
	}

    private static String sellerfilllogistics()
    {
        return PublicDefine.SERVICE_URI+"sellerfilllogistics";
    }

    /**
     * Picks which shipment to report by order status. When getOrderstatus() equals the one literal
     * status tested below, the buyer's shipper code, tracking code and shipper name are sent;
     * otherwise the order's own shipping fields are. Both branches use the same three keys, so the
     * body has one shape either way, and the seller address id always goes under Addrid.
     */
    public static Map<String, String> sellerfilllogisticsParams(final OrderData order)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag, DataManager.getInstance().getToken());
        params1.put(userid_tag, DataManager.getInstance().getUserID());
        params1.put(orderid_tag, order.getOrderid());
        params1.put(addressid_tag, order.getSeller_addrid());

        // equals is called on the status, so a null status throws NullPointerException; any other
        // value, including an empty string, takes the else branch.
        if (order.getOrderstatus().equals("买家签收"))
        {
            params1.put(Shipper_code_tag,order.getBuyer_shipper_code());
            params1.put(Logistic_code_tag,order.getBuyer_logistic_code());
            params1.put(Shipper_name_tag,order.getBuyer_shipper_name());
        }
        else
        {
            params1.put(Shipper_code_tag,order.getShipper_code());
            params1.put(Logistic_code_tag,order.getLogistic_code());
            params1.put(Shipper_name_tag,order.getShipper_name());
        }

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    private static String virtualbuyersign()
    {
        return PublicDefine.SERVICE_URI+"virtualbuyersign";
    }

    private static String cashpledgeNotify()
    {
        return PublicDefine.SERVICE_URI+"cashpledgeNotify";
    }

    private static String getsellerorderbyuserid()
    {
        return PublicDefine.SERVICE_URI+"getsellerorderbyuserid";
    }

    private static String sellerverifyorder()
    {
        return PublicDefine.SERVICE_URI+"sellerverifyorder";
    }

    /**
     * Signed body for code 200 with just the order id and the session.
     */
    public static Map<String, String> sellerverifyorderParams(final String orderid)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag, DataManager.getInstance().getToken());
        params1.put(userid_tag, DataManager.getInstance().getUserID());
        params1.put(orderid_tag, orderid);

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    private static String setsysmesstatus()
    {
        return PublicDefine.SERVICE_URI+"setsysmesstatus";
    }

    /**
     * Names one system message by id; SystemMessid is the only field besides the session.
     */
    public static Map<String, String> setsysmesstatusParams(String systemMessid)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag, DataManager.getInstance().getToken());
        params1.put(userid_tag, DataManager.getInstance().getUserID());
        params1.put(systemMessid_tag, systemMessid);

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    private static String getsysmes()
    {
        return PublicDefine.SERVICE_URI + "getsysmes";
    }

    /**
     * The int paging values become text through + "", so offset 20 and limit 10 are sent as Offset
     * "20" and Limit "10" inside the signed body.
     */
    public static Map<String, String> getsysmesParams(int offset, int limit)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag, DataManager.getInstance().getToken());
        params1.put(userid_tag, DataManager.getInstance().getUserID());
        params1.put(limit_tag, limit + "");
        params1.put(offset_tag, offset + "");

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    private static String gettradetoken()
    {
        return PublicDefine.SERVICE_URI + "gettradetoken";
    }
    /**
     * Code 47 returns the image host as is, with no path appended.
     */
    private static String uploadfile()
    {
        return PublicDefine.IMAGE_HOST;
    }

    /**
     * Returns a single unsigned field holding the local path under uploadfile; no Body or
     * Signature is added.
     */
    public static Map<String, String> uploadfileParams(String path)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(uploadfile_tag, path);
        return params1;
    }

    private static String publishgoods()
    {
        return PublicDefine.SERVICE_URI + "publishgoods";
    }

    /**
     * The merchant id goes under Mer_userid instead of Userid. All nine picture slots are always
     * present: getImagePath is called for indexes 0 through 8 however many images the goods has,
     * and each result must be non-null for getParamJson. With location and area name also taken
     * from the goods data, the map holds 22 entries before wrapping.
     */
    public static Map<String, String> publishgoodsParams(GoodsData goodsdata)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag, DataManager.getInstance().getToken());
        params1.put(Mer_userid_tag,DataManager.getInstance().getUserID());
        params1.put(goodsname_tag,goodsdata.getGoodsname());
        params1.put(Classify1id_tag,goodsdata.getClassify1id());
        params1.put(Classify2id_tag,goodsdata.getClassify2id());
        params1.put(Classify3id_tag,goodsdata.getClassify3id());
        params1.put(Specification_tag,goodsdata.getSpecification());
        params1.put(Rent_price_tag,goodsdata.getRent_price());
        params1.put(Pledge_price_tag,goodsdata.getPledge_price());
        params1.put(Amount_tag,goodsdata.getAmount());
        params1.put(Ppath1_tag,goodsdata.getImagePath(0));
        params1.put(Ppath2_tag,goodsdata.getImagePath(1));
        params1.put(Ppath3_tag,goodsdata.getImagePath(2));
        params1.put(Ppath4_tag,goodsdata.getImagePath(3));
        params1.put(Ppath5_tag,goodsdata.getImagePath(4));
        params1.put(Ppath6_tag,goodsdata.getImagePath(5));
        params1.put(Ppath7_tag,goodsdata.getImagePath(6));
        params1.put(Ppath8_tag,goodsdata.getImagePath(7));
        params1.put(Ppath9_tag,goodsdata.getImagePath(8));
        params1.put(longitude_tag,goodsdata.getLongitude());
        params1.put(latitude_tag,goodsdata.getLatitude());
        params1.put(areaname_tag,goodsdata.getAreaname());

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    private static String islikegoods()
    {
        return PublicDefine.SERVICE_URI + "islikegoods";
    }

    private static String getsalenearby()
    {
        return PublicDefine.SERVICE_URI + "getsalenearby";
    }

    private static String getsalehot()
    {
        return PublicDefine.SERVICE_URI + "getsalehot";
    }

    /**
     * Unsigned paging map with only Limit and Offset as text; offset 0 and limit 20 give Limit
     * "20" and Offset "0".
     */
    public static Map<String, String> goodsNumParams(int offset, int limit)
    {
    	Map<String, String> params = new HashMap<String, String>();
		params.put(limit_tag, limit + "");
		params.put(offset_tag, offset + "");
    	return params;
    }

    /**
     * Unsigned like goodsNumParams, with the longitude and latitude strings passed through
     * unchanged.
     */
    public static Map<String, String> getNearbyParams(String lon, String lat, int offset, int limit)
    {
    	Map<String, String> params = new HashMap<String, String>();
		params.put(limit_tag, limit+ "");
		params.put(offset_tag, offset+ "");
		params.put(longitude_tag, lon);
        params.put(latitude_tag, lat);
    	return params;
    }

    private static String getdirecturl()
    {
        return PublicDefine.SERVICE_URI + "duiba/directurl";
    }

    /**
     * Same fields as BuildCreditAutoLoginRequestParams: Credit travels with the session, and only
     * the URL code (42 versus 40) differs.
     */
    public static Map<String, String> DirecturlRequestParams(String credit)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag,DataManager.getInstance().getToken());
        params1.put(userid_tag,DataManager.getInstance().getUserID());
        params1.put("Credit",credit);

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    private static String getconfig()
    {
        return PublicDefine.SERVICE_URI + "getconfig";
    }

    private static String BuildCreditAutoLoginRequest()
    {
        return PublicDefine.SERVICE_URI+"duiba/buildCreditAutoLoginRequest";
    }

    public static Map<String, String> BuildCreditAutoLoginRequestParams(String credit)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag,DataManager.getInstance().getToken());
        params1.put(userid_tag,DataManager.getInstance().getUserID());
        params1.put("Credit",credit);

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    private static String getrecommendsearchword()
    {
        return PublicDefine.SERVICE_URI+"getrecommendsearchword";
    }
    private static String writeCommentsbyid()
    {
        return PublicDefine.SERVICE_URI+"writecommentbygoodsid";
    }

    /**
     * The rating is sent as text under Totalstar and the review text under Comments, together with
     * the goods id and order id.
     */
    public static Map<String, String> writeCommentsbyidParams(String gid,String comment,String rate,String orderid)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag, DataManager.getInstance().getToken());
        params1.put(userid_tag, DataManager.getInstance().getUserID());
        params1.put(goodsid_tag, gid);
        params1.put("Comments", comment);
        params1.put("Totalstar", rate);
        params1.put(orderid_tag, orderid);

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    private static String getprizeuser()
    {
        return PublicDefine.SERVICE_URI+"getprizeuser";
    }

    private static String updatepassword()
    {
        return PublicDefine.SERVICE_URI+"updatepassword";
    }

    private static String forgetpassword()
    {
        return PublicDefine.SERVICE_URI+"forgetpassword";
    }

    /**
     * Both passwords are replaced by their Utility.MD5 digests before entering the map, so the
     * plain text never reaches the body; the digests are then signed like any other value.
     */
    public static Map<String, String> updatepasswordParams(String oldpassword,String newPassword)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag, DataManager.getInstance().getToken());
        params1.put(userid_tag, DataManager.getInstance().getUserID());
        params1.put(oldpassword_tag, Utility.MD5(oldpassword));
        params1.put(newpassword_tag, Utility.MD5(newPassword));

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    /**
     * Works from a phone number alone, with no token or user id; only the new password is sent,
     * MD5-hashed.
     */
    public static Map<String, String> forgetpasswordParams(String phone,String password)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(phone_tag, phone);
        params1.put(newpassword_tag, Utility.MD5(password));

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    private static String getsaleweek()
    {
        return PublicDefine.SERVICE_URI+"getsaleweek";
    }

    private static String executetask()
    {
        return PublicDefine.SERVICE_URI+"executetask";
    }

    /**
     * Signed body with one task id under Taskid plus the session.
     */
    public static Map<String, String> executetaskparams(String taskid)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag, DataManager.getInstance().getToken());
        params1.put(userid_tag, DataManager.getInstance().getUserID());
        params1.put(taskid_tag, taskid);

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    private static String getlikegoods()
    {
        return PublicDefine.SERVICE_URI+"getlikegoods";
    }
    private static String deletelikegoods()
    {
        return PublicDefine.SERVICE_URI+"deletelikegoods";
    }
    private static String addlikegoods()
    {
        return PublicDefine.SERVICE_URI+"addlikegoods";
    }
    public static String userLogin() {
        return PublicDefine.SERVICE_URI+ "userlogin";
    }

    /**
     * Shared by codes 31, 32 and 33 (deletelikegoods, addlikegoods, islikegoods): all three send
     * the same three fields, so only the URL selects the endpoint.
     */
    public static Map<String, String> likeGoodsParams(String goodsid) {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag, DataManager.getInstance().getToken());
        params1.put(userid_tag, DataManager.getInstance().getUserID());
        params1.put(goodsid_tag, goodsid);

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }
    /**
     * No session fields are included; the password is replaced by its Utility.MD5 digest before
     * rendering and signing.
     */
    public static Map<String, String> userLoginParams(String phone, String password) {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(phone_tag, phone);
        params1.put(password_tag, Utility.MD5(password));

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }
    public static String weixinPay() {
        return PublicDefine.SERVICE_URI+ "weixin/pay";
    }
    /**
     * Payment fields, including Total_fee, are passed as text exactly as received and signed
     * through the map overload of getSignature.
     */
    public static Map<String, String> weixinPayParams(String app_id,String Out_trade_no,String Spbill_create_ip,String Total_fee) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Out_trade_no", Out_trade_no);
		params.put("Spbill_create_ip", Spbill_create_ip);
		params.put("Total_fee", Total_fee);
		params.put("Appid", app_id);

        Map<String, String> params1 = new HashMap<String, String>();
        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    /**
     * Generic wrapper that turns any caller-built map into the usual Body and Signature pair.
     * Every value must be non-null, and any value containing an opening brace is embedded raw, as
     * in getParamJson.
     */
    public static Map<String, String> GetParams(Map<String, String> params) {
        Map<String, String> params1 = new HashMap<String, String>();
        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    public static String userLogout() {
        return PublicDefine.SERVICE_URI+ "userlogout";
    }

    /**
     * Takes the user id and token as arguments rather than reading DataManager, so a caller can
     * end a session whose values it already holds.
     */
    public static Map<String, String> userLogoutParams(String id, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(userid_tag, id);
        params.put(token_tag, token);
        String strBody = getParamJson(params);
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(strBody));
        return params1;
    }
    public static String getspecial()
    {
        return PublicDefine.SERVICE_URI+ "getspecial";
    }

    public static String getnew()
    {
        return PublicDefine.SERVICE_URI+ "getnew";
    }

    /**
     * Flat signed map: Limit and Offset are signed first, and only then is Signature put into the
     * same map, so the digest covers the two data fields and not itself. If the put came before
     * the getSignature call, the Signature entry would be part of the signed text.
     */
    public static Map<String, String> getnewParams(String offset,String limit)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(limit_tag, limit);
        params.put(offset_tag, offset);
        params.put(signature_tag, getSignature(params));
        return params;
    }

    public static String getsaleroom()
    {
        return PublicDefine.SERVICE_URI+ "getsaleroom";
    }

    public static String getlabel()
    {
        return PublicDefine.SERVICE_URI+ "getlabel";
    }

    public static String getgoodsbylable()
    {
        return PublicDefine.SERVICE_URI+ "getgoodsbylabel";
    }

    /**
     * Same flat pattern as getnewParams, with a single Labelid field.
     */
    public static Map<String, String> getgoodsbylableParams(String lableid)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(lableid_tag, lableid);
        params.put(signature_tag, getSignature(params));
        return params;
    }

    public static String getallclass()
    {
        return PublicDefine.SERVICE_URI+ "getallclass";
    }

    public static String getgoods4class()
    {
        return PublicDefine.SERVICE_URI+ "getgoods4class";
    }

    /**
     * Flat signed query built from a SearchCondition: eight condition fields plus paging make ten
     * entries, then Signature is added as an eleventh. Each condition getter must return non-null
     * text, because getSignature renders the map through getParamJson, which calls contains on
     * every value.
     */
    public static Map<String, String> getgoods4classParams(SearchCondition condition, int offset, int limit)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(goodsname_tag, condition.getGoodsname());
        params.put(classify4id_tag, condition.getClassify4id());
        params.put(classlevel_tag, condition.getClasslevel());
        params.put(sort_tag, condition.getSort());
        params.put(filtrate_condition_tag, condition.getFiltrate_condition());
        params.put(filtrate_value_tag, condition.getFiltrate_value());
        params.put(longitude_tag, condition.getLongitude());
        params.put(latitude_tag, condition.getLatitude());
        params.put(limit_tag, limit + "");
        params.put(offset_tag, offset + "");

        params.put(signature_tag, getSignature(params));
        return params;
    }
    public static String getgoodsad()
    {
        return PublicDefine.SERVICE_URI+ "getbanner";
    }

    public static String getgoodsinfobyid()
    {
        return PublicDefine.SERVICE_URI+ "getgoodsinfobyid";
    }

    /**
     * Flat signed map with only Goodsid.
     */
    public static Map<String, String> getgoodsinfobyidParams(String goodsid)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(goodsid_tag, goodsid);
        params.put(signature_tag, getSignature(params));
        return params;
    }

    public static String getcommentbygoodsid()
    {
        return PublicDefine.SERVICE_URI+"getcommentbygoodsid";
    }

    /**
     * Sends only Goodsid, with no Signature at all.
     */
    public static Map<String, String> getcommentbygoodsidParams(String goodsid)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(goodsid_tag, goodsid);
        return params;
    }

    private static String getshopcart()
    {
        return PublicDefine.SERVICE_URI+"getshopcart";
    }

    /**
     * Produces the same Body and Signature pair as userVerifyParams, with the session passed in by
     * the caller.
     */
    public static Map<String, String> getshopcartParams(String token,String id)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, token);
        params.put(userid_tag, id);

        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(body_tag, getParamJson(params));
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    public static String setshopcart()
    {
        return PublicDefine.SERVICE_URI+"setshopcart";
    }

    /**
     * Builds the Body by hand rather than through getParamJson, always in the order Userid, Token,
     * Goods. With one cart item of gid 5, checked flag 1 and count 2, Body is
     * {\"Userid\":\"…\",\"Token\":\"…\",\"Goods\":[{\"Gid\":\"5\",\"Ischeck\":\"1\",\"Goodsnum\":\"2\"}]},
     * and Signature covers the same text without backslashes.
     */
    public static Map<String, String> setshopcartParams(String token,String id,List<ShopCart.ShopCartGoods> shopCart)
    {
        Map<String, String> params = new HashMap<String, String>();
        String strBody = "{";
        strBody += getJsonPart(userid_tag,id) + ","+getJsonPart(token_tag,token)+",";
        // The Goods key is quoted but the array from getShopCartJson is appended unquoted, so it
        // stays a nested array in the body; an empty list gives Goods:[].
        strBody += mQuotation+goods_tag+mQuotation+":"+getShopCartJson(shopCart)+"}";
        params.put(body_tag, strBody);
        // Must use the String overload, since no map holds this hand-built text.
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    /**
     * Renders one key and value as an escaped, quoted pair; the value is inserted as is, so quotes
     * inside it are not escaped.
     */
    private static String getJsonPart(String key,String value)
    {
        return mQuotation+key+mQuotation+":"+mQuotation+value+mQuotation;
    }

    public static String createuser()
    {
        return PublicDefine.SERVICE_URI+"createuser";
    }

    /**
     * Reuses one map. The phone and hashed password are rendered into strBody, then the map is
     * cleared and refilled with Body and Signature, so the returned map never holds the raw
     * fields.
     */
    public static Map<String, String> createuserParams(String phone,String password)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(phone_tag, phone);
        params.put(password_tag, Utility.MD5(password));
        String strBody = getParamJson(params);

        // Clearing here is what drops Phone and Password; without it the returned map would also
        // carry them as extra form fields beside Body.
        params.clear();
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    public static String updateuser()
    {
        return PublicDefine.SERVICE_URI+"updateuser";
    }

    /**
     * Signed body changing only the nickname, with the session taken from DataManager.
     */
    public static Map<String, String> updateuserParams(String nicknameString)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put(nickname_tag, nicknameString);

        Map<String, String> params1 = new HashMap<String, String>();
        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    public static String getcreditsbyuserid()
    {
        return PublicDefine.SERVICE_URI+"getcreditsbyuserid";
    }
    /**
     * Session-only signed body reused by getuserParams and getalltaskinfoParams; those two differ
     * only in the URL code they are sent to (17 and 18).
     */
    public static Map<String, String> userVerifyParams(String token,String id)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, token);
        params.put(userid_tag, id);

        Map<String, String> params1 = new HashMap<String, String>();
        String strBody = getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    public static String getuser()
    {
        return PublicDefine.SERVICE_URI+"getuser";
    }
    public static Map<String, String> getuserParams(String token,String id)
    {
        return userVerifyParams(token,id);
    }

    public static String getalltaskinfo()
    {
        return PublicDefine.SERVICE_URI+"getalltaskinfo";
    }
    public static Map<String, String> getalltaskinfoParams(String token,String id)
    {
        return userVerifyParams(token,id);
    }

    private static String getalladdress()
    {
        return PublicDefine.SERVICE_URI+"getalladdress";
    }
    /**
     * Flat map: Token and Userid sit next to the Signature field, with no Body wrapper.
     */
    public static Map<String, String> getalladdressParams(String token,String id)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, token);
        params.put(userid_tag, id);
        params.put(signature_tag, getSignature(params));
        return params;
    }

    public static String adduseraddress()
    {
        return PublicDefine.SERVICE_URI+"adduseraddress";
    }
    /**
     * Nests the address inside the body in two rounds. First the five address fields become an
     * escaped object string; then the map is cleared and that string is stored under Addr next to
     * Userid and Token. Because the Addr value contains an opening brace, getParamJson embeds it
     * without quotes, giving a Body such as
     * {\"Userid\":\"9\",\"Token\":\"t\",\"Addr\":{\"Name\":\"…\",…}} in HashMap order.
     */
    public static Map<String, String> adduseraddressParams(String token,String id,UserInfo.Address address)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(name_tag, address.getName());
        params.put(phonenum_tag, address.getPhonenum());
        params.put(pcaddress_tag, address.getPcaddress());
        params.put(fulladdress_tag, address.getFulladdress());
        params.put(defaultaddress_tag, address.getDefaultaddress());
        String strBody = getParamJson(params);

        params.clear();
        params.put(userid_tag, id);
        params.put(token_tag, token);
        params.put("Addr", strBody);
        // This second render feeds the signature; the Body below is rendered again from the same
        // unchanged map, so both texts are identical.
        strBody = getParamJson(params);

        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(body_tag, getParamJson(params));
        params1.put(signature_tag, getSignature(strBody));
        return params1;
    }

    public static String updateuseraddress()
    {
        return PublicDefine.SERVICE_URI+"updateuseraddress";
    }
    /**
     * Same two-round nesting as adduseraddressParams, with the address id added to the inner
     * object as Addrid, so the inner object has six fields.
     */
    public static Map<String, String> updateuseraddressParams(String token,String id,UserInfo.Address address)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(addressid_tag, address.getAddressid());
        params.put(name_tag, address.getName());
        params.put(phonenum_tag, address.getPhonenum());
        params.put(pcaddress_tag, address.getPcaddress());
        params.put(fulladdress_tag, address.getFulladdress());
        params.put(defaultaddress_tag, address.getDefaultaddress());
        String strBody = getParamJson(params);

        params.clear();
        params.put(userid_tag, id);
        params.put(token_tag, token);
        params.put("Addr", strBody);
        strBody = getParamJson(params);

        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(body_tag, getParamJson(params));
        params1.put(signature_tag, getSignature(strBody));
        return params1;
    }

    public static String setdefaultaddress()
    {
        return PublicDefine.SERVICE_URI+"setdefaultaddress";
    }

    /**
     * Flat signed map of token, user id and Addrid; Signature is computed before it is put in, so
     * it covers only those three.
     */
    public static Map<String, String> setdefaultaddressParams(String token, String id, String addressid)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, token);
        params.put(userid_tag, id);
        params.put(addressid_tag, addressid);

        params.put(signature_tag, getSignature(params));
        return params;
    }

    private static String deleteaddress()
    {
        return PublicDefine.SERVICE_URI+"deleteuseraddress";
    }
    /**
     * The argument order is address id, token, user id, unlike the token-first order of the other
     * address builders, so callers must pass them in this order.
     */
    public static Map<String, String> deleteaddressParams(String addressId,String token,String id)
    {
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put(token_tag, token);
        params1.put(userid_tag, id);
        params1.put(addressid_tag, addressId);

        Map<String, String> params = new HashMap<String, String>();
        String strBody = getParamJson(params1);
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    public static String createorder()
    {
        return PublicDefine.SERVICE_URI+"createorder";
    }
    /**
     * Embeds a Gson rendering of the whole OrderData under Order. Gson writes plain quotes, so
     * each quote is escaped to match the rest of the body: a Gson text {"a":"1"} becomes
     * {\"a\":\"1\"}. Since that starts with a brace, getParamJson embeds it unquoted, and
     * getSignature strips the backslashes again before hashing.
     */
    public static Map<String, String> createorderParams(OrderData order)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag, DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        String orderTmp = getJson(order);
        // The pattern matches each double quote, and the replacement text yields a backslash
        // followed by that quote.
        orderTmp = orderTmp.replaceAll("\"", "\\\\\"");
        params.put(order_tag, orderTmp);
        String strBody = getParamJson(params);

        params.clear();
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    public static String getbuyerorderbyuserid()
    {
        return PublicDefine.SERVICE_URI+"getbuyerorderbyuserid";
    }

    /**
     * The paging ints become text through a leading empty string, so Limit 10 and Offset 0 are
     * sent as "10" and "0"; Orderstatus is sent as given and must be non-null.
     */
    public static Map<String, String> getbuyerorderbyuseridParams(String Orderstatus,int Limit,int Offset)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag,  DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put(limit_tag, "" + Limit);
        params.put(offset_tag, "" + Offset);
        params.put(orderstatus_tag, Orderstatus);
        String strBody = getParamJson(params);

        params.clear();
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }

    public static String updateorder()
    {
        return PublicDefine.SERVICE_URI+"updateorder";
    }
    /**
     * Sets a new status text for one order of the current session; the map is reused with clear()
     * as in createuserParams.
     */
    public static Map<String, String> updateorderParams(String orderid, String orderstatus)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag,  DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        params.put(orderstatus_tag, orderstatus);
        params.put(orderid_tag, orderid);
        String strBody = getParamJson(params);

        params.clear();
        params.put(body_tag, strBody);
        params.put(signature_tag, getSignature(strBody));
        return params;
    }
    public static String search()
    {
        return PublicDefine.SERVICE_URI+"search";
    }
    /**
     * Flat signed search query; limit and offset already arrive as text, unlike the int-based
     * paging builders.
     */
    public static Map<String, String> searchParams(String goodsname, String sort, String limit, String offset)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(goodsname_tag, goodsname);
        params.put(limit_tag, limit);
        params.put(offset_tag, offset);
        params.put(sort_tag, sort);
        params.put(signature_tag, getSignature(params));
        return params;
    }
    public static String checktoken()
    {
        return PublicDefine.SERVICE_URI+"checktoken";
    }
    /**
     * Like userVerifyParams, but reads the session from DataManager instead of taking it as
     * arguments.
     */
    public static Map<String, String> usertokenParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(token_tag,  DataManager.getInstance().getToken());
        params.put(userid_tag, DataManager.getInstance().getUserID());
        Map<String, String> params1 = new HashMap<String, String>();
        String strBody=getParamJson(params);
        params1.put(body_tag, strBody);
        params1.put(signature_tag, getSignature(params));
        return params1;
    }

    /**
     * Delegates to the shared Gson; under Gson's default settings, null fields of the object are
     * left out of the output.
     */
    private static String getJson(Object object)
    {
        String result = mGson.toJson(object);
        return result;
    }

    /**
     * Joins each cart item as an escaped object with Gid, Ischeck and Goodsnum, each value quoted
     * whatever its Java type; a comma precedes every item except the first. Items keep list order,
     * and an empty list gives [].
     */
    private static String getShopCartJson(List<ShopCart.ShopCartGoods> shopCart)
    {
        String strquotation = mQuotation;
        String strBody = "[";
        for (int i=0;i<shopCart.size();i++)
        {
            ShopCart.ShopCartGoods oneGoods = shopCart.get(i);
            if (i!=0)
            {
                strBody+=",";
            }
            strBody+="{";
            strBody += strquotation+"Gid"+strquotation+":"+strquotation+oneGoods.getGid()+strquotation+",";
            strBody += strquotation+"Ischeck"+strquotation+":"+strquotation+oneGoods.getIscheck()+strquotation+",";
            strBody += strquotation+"Goodsnum"+strquotation+":"+strquotation+oneGoods.getGoodsnum()+strquotation;
            strBody+="}";
        }
        strBody+="]";
        return strBody;
    }

    /**
     * Writes each entry as an escaped key-value pair, separated by commas, in the map's iteration
     * order, and wraps the whole in braces; an empty map gives {}. Keys and values are not
     * escaped, so a value holding a quote or a backslash is written as is. HashMap order is not
     * insertion order, so a Body and its Signature agree only because both come from the same map
     * or the same rendered text.
     */
    private static String getParamJson(Map<String, String> params)
    {
        StringBuilder encodedParams = new StringBuilder();
        // i counts the entries written so far, so a comma goes before every entry except the
        // first.
        int i=0;
        for (Map.Entry<String,String> entry : params.entrySet()){
            if (i!=0)
            {
                encodedParams.append(',');
            }
            i++;
            encodedParams.append(mQuotation);
            encodedParams.append(entry.getKey());
            encodedParams.append(mQuotation);
            encodedParams.append(':');
            // values that already hold a JSON object are embedded unquoted
            if (entry.getValue().contains("{"))
            {
                // Values such as the nested objects from adduseraddressParams or createorderParams
                // are inserted verbatim; any value with a brace anywhere in it, even mid-text,
                // takes this path and loses its quotes.
                encodedParams.append(entry.getValue());
            }
            else {
                encodedParams.append(mQuotation);
                encodedParams.append(entry.getValue());
                encodedParams.append(mQuotation);
            }
        }
        String strresult="{";
        strresult+=encodedParams.toString();
        strresult+="}";
        return strresult;
    }

    /**
     * Renders the map exactly as a Body would be, removes every backslash, and hashes the result
     * with Utility.SHA256 and a fixed key string. For a map holding Goodsid 5, the hashed text is
     * {"Goodsid":"5"}. The rendering follows iteration order, so the digest matches a Body only
     * when both come from the same unchanged map.
     */
    private static String getSignature(Map<String, String> mapData) {
        String strJson = getParamJson(mapData);
        // The regex matches one backslash, so every escape added by mQuotation, getShopCartJson or
        // createorderParams is removed before hashing.
        String strresult = Utility.SHA256(strJson.replaceAll("\\\\", ""), "SIGNATURE_KEY_PLACEHOLDER");
        return strresult;
    }

    /**
     * Same digest for a body that is already rendered; this is the overload for hand-built bodies
     * such as setshopcartParams, and for builders that have already cleared their map.
     */
    private static String getSignature(String body) {
        String strresult = Utility.SHA256(body.replaceAll("\\\\", ""), "SIGNATURE_KEY_PLACEHOLDER");
        return strresult;
    }

    /**
     * Posts code 17 and stores the returned data in DataManager when it is non-null. When
     * isNeedFinishActivity is true the context is cast to Activity and finished, so such callers
     * must pass an Activity. When isNeedStopDialog is true the progress dialog is stopped on both
     * success and error, and errors are shown as a toast through VolleyErrorHelper.
     */
    public static void getUserInfo(final Context context, final boolean isNeedFinishActivity, final boolean isNeedStopDialog) {
        Response.Listener<UserInfo> listener = new Response.Listener<UserInfo>() {

            @Override
            public void onResponse(UserInfo response) {
                if (isNeedStopDialog) {
                    GlobalProcessDialog.StopProcessDialog();
                }
                // A response without data leaves the stored user info untouched and does not
                // finish the activity.
                if (response.getData() != null) {
                    DataManager.getInstance().setUserInfo(response.getData());
                    if (isNeedFinishActivity) {
                        if (context != null) {
                            ((Activity) context).finish();
                        }
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isNeedStopDialog) {
                    GlobalProcessDialog.StopProcessDialog();
                }
                // Uses the caller's context for the toast, so a null context here is passed
                // straight to Utility.ShowToast.
                Utility.ShowToast(context, VolleyErrorHelper.getMessage(error));
            }
        };


        GsonRequest<UserInfo> logGsonRequest = new GsonRequest<UserInfo>(Request.Method.POST, ProtocolManager.getUrl(17),
                UserInfo.class, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token and user id are read when Volley asks for the form parameters, not
                // when getUserInfo is called, so the session stored at that moment is the one
                // sent.
                String userID = DataManager.getInstance().getUserID();
                String token = DataManager.getInstance().getToken();
                return ProtocolManager.getuserParams(token, userID);

            }
        };
        // Add the request to the RequestQueue.
        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
    }

    /**
     * Fetches the server cart with code 12 and reconciles it with the local cart in DataManager.
     * After a login with a non-empty local cart, the server items are merged in and the merged
     * list is pushed back through setShopCart; otherwise the server list replaces the local one.
     * Both outcomes end with the refresh_cartnum and refresh_toatalPrice broadcasts.
     */
    public static void getShopCart(final boolean isLoginOperation) {
        Response.Listener<ShopCart> listener = new Response.Listener<ShopCart>() {

            @Override
            public void onResponse(ShopCart response) {
                if (response.getData() != null) {
                    if (isLoginOperation) {
                        // Merge-then-push runs only on the login path and only when the local cart
                        // already has items; an empty local cart just takes the server copy, and
                        // no second request is sent.
                        if (!DataManager.getInstance().getShopCartGoods().isEmpty()) {
                            DataManager.getInstance().MergeShoppingCart(response.getData().getShopcart());
                            // The list is read back from DataManager after merging, so the list
                            // uploaded is the merged one, not the server's original.
                            ProtocolManager.setShopCart(DataManager.getInstance().getShopCartGoods());
                        } else {
                            DataManager.getInstance().setShopCartGoods(response.getData().getShopcart());
                        }
                    } else {
                        DataManager.getInstance().setShopCartGoods(response.getData().getShopcart());
                    }
                    // Sent only when the response has data; a null data response changes nothing
                    // and sends no broadcast.
                    Utility.sendBroadcast(ApplicationController.getInstance().getContext(), "refresh_cartnum");
                    Utility.sendBroadcast(ApplicationController.getInstance().getContext(), "refresh_toatalPrice");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(error));
            }
        };

        GsonRequest<ShopCart> logGsonRequest = new GsonRequest<ShopCart>(Request.Method.POST, ProtocolManager.getUrl(12),
                ShopCart.class, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String userID = DataManager.getInstance().getUserID();
                String token = DataManager.getInstance().getToken();
                return ProtocolManager.getshopcartParams(token, userID);

            }
        };
        // Add the request to the RequestQueue.
        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
    }

    /**
     * Uploads the given cart list with code 13. The list is captured and serialised by
     * setshopcartParams when Volley requests the parameters, not at this call. The two refresh
     * broadcasts fire only when getRet() is 0, and transport errors show a toast on the
     * application context.
     */
    public static void setShopCart(final List<ShopCart.ShopCartGoods> goods) {
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {

            @Override
            public void onResponse(ResponseData response) {
                // A non-zero return code is ignored: no toast and no broadcast.
                if (response.getRet() == 0) {
                    Utility.sendBroadcast(ApplicationController.getInstance().getContext(), "refresh_cartnum");
                    Utility.sendBroadcast(ApplicationController.getInstance().getContext(), "refresh_toatalPrice");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(error));
            }
        };

        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(Request.Method.POST,
                getUrl(13), ResponseData.class, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String userID = DataManager.getInstance().getUserID();
                String token = DataManager.getInstance().getToken();
                // The session is read from DataManager at parameter time, as in getUserInfo.
                return ProtocolManager.setshopcartParams(token, userID, goods);

            }
        };
        ApplicationController.getInstance().addToRequestQueue(request);
    }

    /**
     * Package-private instance method that builds the code 0 login request and returns it without
     * queuing it, so the caller must add it to the request queue. Errors go to the shared listener
     * from ApplicationController, and the password is hashed inside userLoginParams when Volley
     * requests the parameters.
     */
    GsonRequest<LoginInfo> getLoginRequest(final String username, final String password, Response.Listener<LoginInfo> listener) {
        GsonRequest<LoginInfo> loginRequest = new GsonRequest<LoginInfo>(Request.Method.POST, ProtocolManager.getUrl(0),
                LoginInfo.class, listener, ApplicationController.getInstance().getErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.userLoginParams(username, password);
            }
        };
        return loginRequest;
    }
}
