// Part of the backend stand-in (see BackendServer.java): the records the stand-in keeps in memory.
// Non-transient fields are sent as they are (JSON key = field name, as in the app's datatype
// classes); transient fields are the server's own bookkeeping and never leave it.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Model {
    private Model() {}

    /** UserInfo.UserData on the wire. */
    static final class User {
        transient String id, password, deviceToken = "";
        transient long lastSeen;
        transient BigDecimal money = BigDecimal.ZERO.setScale(2);
        transient final List<String> likes = new ArrayList<>();          // goods ids, oldest first
        transient final Map<String, String> tasksDone = new HashMap<>(); // task id -> day done
        transient final List<Credit> credits = new ArrayList<>();        // oldest first
        transient final List<WalletInfo> walletLog = new ArrayList<>();  // oldest first
        String Username, Weico_nickname = "", Portrait = "", Phonenum;
        String Integral = "0", Credits = "100", Wallet = "0.00", Weico_wallet = "0", Ali_wallet = "0", Remaining_sum = "0.00";
        List<Address> Addr = new ArrayList<>();
    }

    /** UserInfo.Address. */
    static final class Address {
        String Addrid, Name, Phonenum, Pcaddress, Fulladdress, Default = "0";
    }

    /** GoodsData. Mer_* and Ago* are refreshed from the owner whenever the goods are sent. */
    static final class Goods {
        transient long seq;
        transient final List<Comment> comments = new ArrayList<>(); // oldest first
        String Goodsid, Goodsname, Mer_userid, Mer_username, Mer_Portrait, Mer_credits, Intime;
        List<String> Ppath = new ArrayList<>();
        String Rent_price, Pledge_price, Specification, Longitude, Latitude, Areaname, Amount, Status;
        String Agominute, Agohour, Classify1id, Classify2id, Classify3id;
    }

    /** CommentList.Comment. */
    static final class Comment {
        String Userid, Username, Commtime, Comments, Totalstar;
    }

    /** OrderData (note Seller_useid / Buyer_useid without the r, as the app spells them). */
    static final class Order {
        transient long seq;
        transient BigDecimal paid = BigDecimal.ZERO;               // money held for the order
        transient final List<Trace> sellerTraces = new ArrayList<>(); // courier leg seller -> buyer
        transient final List<Trace> buyerTraces = new ArrayList<>();  // courier leg buyer -> seller
        String Orderid, Deposit, Rent, Name = "", ImageUrl = "", Phonenum = "", Pcaddress = "", Fulladdress = "";
        String Shipper_code = "", Logistic_code = "", Shipper_name = "", Createtime, Orderstatus;
        List<Goods> Goods = new ArrayList<>();
        String Buyer_addrid = "", Seller_addrid = "";
        String Buyer_shipper_code, Buyer_logistic_code, Buyer_shipper_name;
        String Trade_type, Starttime, Endtime, Buyer_name, Seller_name, Seller_useid, Buyer_useid;
    }

    /** Logistics.Trace (courier tracking reply). */
    static final class Trace {
        String AcceptTime, AcceptStation;
        Trace(String time, String station) { AcceptTime = time; AcceptStation = station; }
    }

    /** CreditList.Credit (points history). */
    static final class Credit {
        String Action, Taskid, Explain, Actiontime, Score;
    }

    /** WalletInfoList.WalletInfo (income and expense list). */
    static final class WalletInfo {
        String Userid, Orderid, Detail_type, Price, Desp, Createtime, Remaining_sum;
    }

    /** SystemMessages.SystemMessage. */
    static final class SysMsg {
        transient String userId;
        String SystemMessid, Title, Body, Createtime, Pasttime, Status = "unread";
    }

    /** TaskList.Task, read from seed.json. */
    static final class Task {
        String Taskid, Tskdeclare, Tasklimit, Integral;
    }
}
