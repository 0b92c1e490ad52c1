// Part of the backend stand-in (see BackendServer.java): the data in memory and one handler per
// path. Callers hold the lock on this object (BackendServer synchronizes on it).
//
// Rules the stand-in chose where the app does not fix them:
// - Tasks (executetask): a task whose Tasklimit starts with "每天" gives its Integral once per UTC
//   day; any other task gives it once ever. Each grant appends a Credit record (points history).
// - Order tabs: 已取消 = 已取消; 已完成 = 卖家已完成 or 买家已经评论; 未完成 = every other status; 全部 = all.
// - Money: the deposit (for a service, the service price) leaves the buyer's wallet on
//   wallet/wallet_paynotify and is held for the order. Settling (sellercomplete, sellercomplete_ext)
//   pays the seller rent = min(days x Rent_price, deposit) (days = whole days Starttime..Endtime, as
//   the order screen counts them; a service is paid in full) minus a fee of 0.6 % of the deposit,
//   and gives the buyer deposit - rent back. A rental of under one whole day earns 0, so the
//   seller only pays the fee and his balance may go below 0, as the order screen shows.
//   Cancelling a paid order refunds the deposit minus the 0.6 % fee. Each movement is a WalletInfo
//   record. A settled order adds 10 to both parties' Credits (credit score).
// - Courier: the stand-in is the courier. Shipping records a trace; the parcel counts as delivered
//   when the buyer signs (virtualbuyersign) or when the buyer's app asks for logistics updates
//   (updatelogistics {Userid, Token}), which moves 卖家已交付 orders to 买家签收.
// - Every change to an order writes a system message to the other party (or both).
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.Model.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

final class Api {
    interface Handler {
        Object handle(Req r);
    }

    static final String WAIT_CONFIRM = "等待卖家确认", WAIT_PAY = "押金待支付", PAID = "已经支付押金", SHIPPED = "卖家已交付",
            SIGNED = "买家签收", RETURNED = "买家已归还", DONE = "卖家已完成", COMMENTED = "买家已经评论", CANCELLED = "已取消";
    static final String SERVICE = "C01005", LOGIN_FAIL = "登录异常，请重新登录";
    static final BigDecimal FEE_RATE = new BigDecimal("0.006");

    final Map<String, Handler> handlers = new LinkedHashMap<>();

    // seed data
    private final JsonArray classes;
    private final JsonObject config;
    private final List<Task> tasks;
    private final List<String> words;

    // made by requests
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();      // login token -> user id
    private final Map<String, String> tradeTokens = new HashMap<>(); // user id -> trade token (QR)
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<SysMsg> messages = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    Api() {
        JsonObject seed;
        try (InputStreamReader in = new InputStreamReader(
                Objects.requireNonNull(BackendServer.class.getResourceAsStream("seed.json"), "seed.json missing"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        classes = seed.getAsJsonArray("Classify1");
        config = seed.getAsJsonObject("Config");
        tasks = BackendServer.GSON.fromJson(seed.get("Taskinfo"), new TypeToken<List<Task>>() {}.getType());
        words = BackendServer.GSON.fromJson(seed.get("Words"), new TypeToken<List<String>>() {}.getType());
        account();
        addresses();
        seedData();
        goodsPaths();
        orderPaths();
        walletPaths();
        messagePaths();
    }

    private void on(String path, Handler h) {
        handlers.put(path, h);
    }

    // ---------------------------------------------------------------- account

    private void account() {
        on("createuser", r -> {
            String phone = r.s("Phone").trim(), pw = r.s("Password");
            need(phone.matches("1\\d{10}"), "请输入正确的手机号码");
            need(!pw.isEmpty(), "密码不能为空");
            need(byPhone(phone) == null, "该手机号已注册");
            User u = new User();
            u.id = "U" + (++seq);
            u.password = pw.toLowerCase();
            u.Phonenum = phone;
            u.Username = phone;
            u.lastSeen = System.currentTimeMillis();
            users.put(u.id, u);
            return new Reply(0, "注册成功", null);
        });
        on("userlogin", r -> {
            User u = byPhone(r.s("Phone").trim());
            if (u == null) throw new Fail(1, "该手机号未注册", Map.of());
            if (!u.password.equalsIgnoreCase(r.s("Password"))) throw new Fail(1, "手机号或密码错误", Map.of());
            String t = newToken();
            tokens.put(t, u.id);
            u.lastSeen = System.currentTimeMillis();
            return new Reply(0, "登录成功", data("Id", u.id, "Token", t));
        });
        on("userlogout", r -> {
            auth(r);
            tokens.remove(r.s("Token"));
            return null;
        });
        on("getuser", r -> data("User", auth(r)));
        on("updateuser", r -> {
            User u = auth(r);
            String nick = r.s("Nickname").trim();
            need(!nick.isEmpty(), "昵称不能为空");
            u.Username = nick;
            return null;
        });
        on("updateportrait", r -> {
            User u = auth(r);
            need(!r.s("Portrait").isEmpty(), "头像地址为空");
            u.Portrait = r.s("Portrait");
            return data("Token", r.s("Token"));
        });
        on("updatepassword", r -> {
            User u = users.get(r.s("Userid"));
            if (u == null || !u.id.equals(tokens.get(r.s("Token")))) throw new Fail(-1, LOGIN_FAIL, Map.of());
            if (!u.password.equalsIgnoreCase(r.s("OldPassword"))) throw new Fail(1, "原密码错误", Map.of());
            if (r.s("NewPassword").isEmpty()) throw new Fail(1, "新密码不能为空", Map.of());
            u.password = r.s("NewPassword").toLowerCase();
            return data("Token", r.s("Token"));
        });
        on("forgetpassword", r -> {
            User u = byPhone(r.s("Phone").trim());
            need(u != null, "该手机号未注册");
            need(!r.s("NewPassword").isEmpty(), "新密码不能为空");
            u.password = r.s("NewPassword").toLowerCase();
            return new Reply(0, "重置密码成功", null);
        });
        on("bindpushdevice", r -> {
            auth(r).deviceToken = r.s("Device_token");
            return null;
        });
    }

    // ---------------------------------------------------------------- addresses

    private void addresses() {
        on("adduseraddress", r -> {
            User u = auth(r);
            Address a = new Address();
            a.Addrid = "A" + (++seq);
            fillAddress(a, r.obj("Addr"));
            u.Addr.add(a);
            if (a.Default.equals("1")) makeDefault(u, a);
            return data("Addrid", a.Addrid);
        });
        on("updateuseraddress", r -> {
            User u = auth(r);
            JsonObject in = r.obj("Addr");
            Address a = ownAddress(u, str(in, "Addrid"));
            fillAddress(a, in);
            if (a.Default.equals("1")) makeDefault(u, a);
            return null;
        });
        on("deleteuseraddress", r -> {
            User u = auth(r);
            u.Addr.remove(ownAddress(u, r.s("Addrid")));
            return null;
        });
        on("getaddressbyid", r -> {
            // Own addresses, and the other party's address on a shared order.
            User u = auth(r);
            String id = r.s("Addrid");
            for (User owner : users.values())
                for (Address a : owner.Addr)
                    if (a.Addrid.equals(id) && (owner == u || orders.values().stream().anyMatch(o ->
                            isParty(o, u) && isParty(o, owner) && (id.equals(o.Buyer_addrid) || id.equals(o.Seller_addrid)))))
                        return data("Addr", a);
            throw fail("地址不存在");
        });
    }

    private void fillAddress(Address a, JsonObject in) {
        a.Name = str(in, "Name").trim();
        a.Phonenum = str(in, "Phonenum").trim();
        a.Pcaddress = str(in, "Pcaddress").trim();
        a.Fulladdress = str(in, "Fulladdress").trim();
        a.Default = "1".equals(str(in, "Default")) ? "1" : "0";
        need(!a.Name.isEmpty(), "请填写收货人姓名");
        need(!a.Phonenum.isEmpty(), "请填写联系电话");
        need(!a.Pcaddress.isEmpty(), "请选择所在地区");
        need(!a.Fulladdress.isEmpty(), "请填写详细地址");
    }

    private static void makeDefault(User u, Address a) {
        for (Address x : u.Addr) x.Default = x == a ? "1" : "0";
    }

    private static Address ownAddress(User u, String id) {
        for (Address a : u.Addr) if (a.Addrid.equals(id)) return a;
        throw fail("地址不存在");
    }

    // ---------------------------------------------------------------- seed data, tasks, points

    private void seedData() {
        on("getallclass", r -> data("Classify1", classes));
        on("getconfig", r -> config);
        on("getalltaskinfo", r -> data("Taskinfo", tasks));
        on("getrecommendsearchword", r -> data("Words", words));
        on("executetask", r -> {
            User u = auth(r);
            Task t = tasks.stream().filter(x -> x.Taskid.equals(r.s("Taskid"))).findFirst().orElseThrow(() -> fail("任务不存在"));
            boolean daily = t.Tasklimit.startsWith("每天");
            String today = now().substring(0, 10), done = u.tasksDone.get(t.Taskid);
            need(done == null || (daily && !done.equals(today)), daily ? "今天已完成该任务" : "该任务已完成");
            u.tasksDone.put(t.Taskid, today);
            int score = Integer.parseInt(t.Integral);
            u.Integral = String.valueOf(Integer.parseInt(u.Integral) + score);
            Credit c = new Credit();
            c.Action = "task";
            c.Taskid = t.Taskid;
            c.Explain = t.Tskdeclare;
            c.Actiontime = now();
            c.Score = String.valueOf(score);
            u.credits.add(c);
            return null;
        });
        on("getcreditsbyuserid", r -> data("Credit", auth(r).credits));
    }

    // ---------------------------------------------------------------- goods

    private void goodsPaths() {
        on("publishgoods", r -> {
            User u = auth(r, "Mer_userid");
            Goods g = new Goods();
            g.Goodsname = r.s("Goodsname").trim();
            g.Classify1id = r.s("Classify1id");
            g.Classify2id = r.s("Classify2id");
            g.Classify3id = r.s("Classify3id");
            g.Specification = r.s("Specification");
            g.Rent_price = r.s("Rent_price").trim();
            g.Pledge_price = r.s("Pledge_price").trim();
            for (int i = 1; i <= 9; i++) if (!r.s("Ppath" + i).isEmpty()) g.Ppath.add(r.s("Ppath" + i));
            need(!g.Goodsname.isEmpty(), "标题一定要填写");
            need(classExists(g.Classify1id), "请选择分类");
            BigDecimal rent = money(g.Rent_price), pledge = money(g.Pledge_price);
            need(rent != null && rent.signum() >= 0, "请填写租金");
            need(pledge != null && pledge.signum() >= 0, "请填写押金");
            need(rent.multiply(BigDecimal.valueOf(100)).compareTo(pledge) >= 0, "租金不得少于押金的1％");
            need(!g.Ppath.isEmpty(), "请至少上传一张图片");
            g.Amount = r.i("Amount", 1) > 0 ? String.valueOf(r.i("Amount", 1)) : "1";
            g.Longitude = number(r.s("Longitude")) == null ? "0" : r.s("Longitude").trim();
            g.Latitude = number(r.s("Latitude")) == null ? "0" : r.s("Latitude").trim();
            g.Areaname = r.s("Areaname");
            g.Goodsid = "G" + (g.seq = ++seq);
            g.Mer_userid = u.id;
            g.Status = "on";
            g.Intime = now();
            goods.put(g.Goodsid, g);
            return new Reply(0, "发布成功", data("Goodsid", g.Goodsid));
        });
        on("getgoods4class", this::goodsList);
        on("search", this::goodsList);
        on("getcommentbygoodsid", r -> {
            List<Comment> c = new ArrayList<>(goodsById(r.s("Goodsid")).comments);
            Collections.reverse(c);
            return data("Comm", c.isEmpty() ? null : c);
        });
        on("addlikegoods", r -> {
            User u = auth(r);
            Goods g = goodsById(r.s("Goodsid"));
            if (!u.likes.contains(g.Goodsid)) u.likes.add(g.Goodsid);
            return new Reply(0, "收藏成功", null);
        });
        on("deletelikegoods", r -> {
            auth(r).likes.remove(r.s("Goodsid"));
            return new Reply(0, "取消收藏", null);
        });
        on("islikegoods", r -> data("Status", auth(r).likes.contains(r.s("Goodsid")) ? "like" : "unlike"));
        on("getlikegoods", r -> {
            List<Goods> l = new ArrayList<>();
            for (String id : auth(r).likes) l.add(0, view(goods.get(id)));
            return data("Goods", l);
        });
        on("offlinegoods", r -> {
            User u = auth(r);
            Goods g = goodsById(r.s("Goodsid"));
            need(g.Mer_userid.equals(u.id), "只能下架自己发布的物品");
            g.Status = "off";
            return new Reply(0, "下架成功", null);
        });
        on("getgoodsinfobypublish", r -> {
            User u = auth(r);
            List<Goods> l = goods.values().stream().filter(g -> g.Mer_userid.equals(u.id) && "on".equals(g.Status))
                    .sorted(Comparator.comparingLong((Goods g) -> g.seq).reversed()).map(this::view).toList();
            return l.isEmpty() ? new Reply(0, "您还没有发布物品", null) : data("Goods", l);
        });
    }

    /** getgoods4class and search, both filtered by distance when the config says so. */
    private Object goodsList(Req r) {
        String cls = r.s("Classify4id"), name = r.s("Goodsname").trim(), sort = r.s("Sort");
        Double lat = number(r.s("Latitude")), lon = number(r.s("Longitude")), km = number(r.s("Filtrate_value"));
        boolean limit = "true".equals(config.get("HasDistanceLimit").getAsString())
                && "distance".equals(r.s("Filtrate_condition")) && lat != null && lon != null && km != null;
        Comparator<Goods> newest = Comparator.comparingLong((Goods g) -> g.seq).reversed();
        Comparator<Goods> order = switch (sort) {
            case "price_desc" -> Comparator.comparing((Goods g) -> money(g.Rent_price)).reversed();
            case "price" -> Comparator.comparing((Goods g) -> money(g.Rent_price));
            case "credit" -> Comparator.comparingInt((Goods g) -> Integer.parseInt(users.get(g.Mer_userid).Credits)).reversed();
            default -> newest;
        };
        List<Goods> hits = goods.values().stream()
                .filter(g -> "on".equals(g.Status) && (cls.isEmpty() || cls.equals(g.Classify1id)) && (name.isEmpty() || g.Goodsname.contains(name)))
                .filter(g -> !limit || distanceKm(g, lat, lon) <= km)
                .sorted(order.thenComparing(newest)).map(this::view).toList();
        return data("Goods", pageOrNull(hits, r));
    }

    private static double distanceKm(Goods g, double lat, double lon) {
        double la = Math.toRadians(number(g.Latitude)), lo = Math.toRadians(number(g.Longitude));
        double dLa = la - Math.toRadians(lat), dLo = lo - Math.toRadians(lon);
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private boolean classExists(String id) {
        for (JsonElement e : classes) if (id.equals(e.getAsJsonObject().get("Classify1id").getAsString())) return true;
        return false;
    }

    private Goods goodsById(String id) {
        Goods g = goods.get(id);
        if (g == null) throw fail("物品不存在");
        return g;
    }

    /** Refreshes the owner fields (name, portrait, credit, last seen) before the goods are sent. */
    private Goods view(Goods g) {
        User o = users.get(g.Mer_userid);
        g.Mer_username = o.Username;
        g.Mer_Portrait = o.Portrait;
        g.Mer_credits = o.Credits;
        long minutes = Math.max(0, (System.currentTimeMillis() - o.lastSeen) / 60000);
        g.Agominute = String.valueOf(minutes);
        g.Agohour = String.valueOf(minutes / 60);
        return g;
    }

    // ---------------------------------------------------------------- orders

    private void orderPaths() {
        on("createorder", r -> {
            User b = auth(r);
            JsonObject in = r.obj("Order");
            Goods g = goodsById(str(in.getAsJsonArray("Goods").get(0).getAsJsonObject(), "Goodsid"));
            need(!"off".equals(g.Status), "该宝贝已经被下架了～～");
            need(!g.Mer_userid.equals(b.id), "这个物品是自己发布的哦～～～");
            Order o = new Order();
            o.Trade_type = SERVICE.equals(g.Classify1id) ? "face" : str(in, "Trade_type");
            String addrid = str(in, "Buyer_addrid");
            Address a = b.Addr.stream().filter(x -> x.Addrid.equals(addrid)).findFirst().orElse(null);
            need(a != null || o.Trade_type.equals("face"), "请填写收货地址");
            if (a != null) {
                o.Buyer_addrid = a.Addrid;
                o.Name = a.Name;
                o.Phonenum = a.Phonenum;
                o.Pcaddress = a.Pcaddress;
                o.Fulladdress = a.Fulladdress;
            }
            o.Orderid = "O" + (o.seq = ++seq);
            o.Goods.add(BackendServer.GSON.fromJson(BackendServer.GSON.toJson(view(g)), Goods.class));
            if (!o.Goods.get(0).Ppath.isEmpty()) o.ImageUrl = o.Goods.get(0).Ppath.get(0);
            o.Deposit = g.Pledge_price;
            o.Rent = g.Rent_price;
            o.Createtime = now();
            o.Orderstatus = WAIT_CONFIRM;
            o.Buyer_useid = b.id;
            o.Seller_useid = g.Mer_userid;
            orders.put(o.Orderid, o);
            tell(o.Seller_useid, "新订单", b.Username + " 想租用您的“" + g.Goodsname + "”，订单号 " + o.Orderid + "，请尽快确认。");
            return new Reply(0, "生成订单成功", data("Orderid", o.Orderid));
        });
        on("getbuyerorderbyuserid", r -> orderList(r, false));
        on("getsellerorderbyuserid", r -> orderList(r, true));
        on("getorderbyid", r -> data("Order", List.of(view(order(r)))));
        on("unfinishcount", r -> {
            User u = auth(r);
            long buy = orders.values().stream().filter(o -> o.Buyer_useid.equals(u.id) && inTab(o, "未完成")).count();
            long sell = orders.values().stream().filter(o -> o.Seller_useid.equals(u.id) && inTab(o, "未完成")).count();
            return data("Buyer_unfinish", String.valueOf(buy), "Seller_unfinish", String.valueOf(sell));
        });
        on("sellerverifyorder", r -> {
            Order o = asSeller(r, WAIT_CONFIRM);
            o.Orderstatus = WAIT_PAY;
            tell(o.Buyer_useid, "卖家已确认订单", "订单 " + o.Orderid + " 已被卖家确认，请支付押金 " + payable(o) + " 元。");
            return new Reply(0, "确认成功", null);
        });
        on("updaterent", r -> {
            Order o = asSeller(r, WAIT_CONFIRM);
            BigDecimal rent = money(r.s("RentPrice"));
            need(rent != null && rent.signum() > 0, "请填写新的租金价格");
            need(rent.multiply(BigDecimal.valueOf(100)).compareTo(money(o.Goods.get(0).Pledge_price)) >= 0, "租金不得少于押金的1％");
            o.Rent = o.Goods.get(0).Rent_price = r.s("RentPrice").trim();
            tell(o.Buyer_useid, "租金已修改", "订单 " + o.Orderid + " 的租金已被卖家改为 " + o.Rent + " 元/天。");
            return new Reply(0, "修改租金成功", null);
        });
        on("wallet/wallet_paynotify", r -> {
            Order o = asBuyer(r, WAIT_PAY);
            User b = users.get(o.Buyer_useid);
            BigDecimal amount = payable(o);
            need(b.money.compareTo(amount) >= 0, "钱包余额不足");
            move(b, amount.negate(), o.Orderid, "支出", "支付订单押金");
            o.paid = amount;
            o.Orderstatus = PAID;
            tell(o.Seller_useid, "买家已支付押金", "订单 " + o.Orderid + " 的押金 " + m2(amount) + " 元已支付，" + (o.Trade_type.equals("face") ? "请与买家当面交付。" : "请尽快发货。"));
            return new Reply(0, "交付押金成功", null);
        });
        on("weixin/pay", r -> {
            // No money moves here: the app never reports a WeChat result back, so the order stays unpaid.
            Order o = orders.get(r.s("Out_trade_no"));
            need(o != null, "订单不存在");
            need(o.Orderstatus.equals(WAIT_PAY), "该订单当前不需要支付");
            // WeChat Pay issues a prepay id from its unified-order API and the app's SDK expects a
            // Sign made from sorted key=value pairs plus the merchant key; this stub makes the
            // prepay id, nonce and Partnerid locally and signs only the concatenated Appid, prepay
            // id, nonce, timestamp and Total_fee with plain MD5, so the reply has the right shape
            // but is not one WeChat would accept.
            String prepay = "wx" + hex(14), nonce = hex(16), ts = String.valueOf(System.currentTimeMillis() / 1000);
            return data("Partnerid", "0000000000", "Prepayid", prepay, "Noncestr", nonce, "Timestamp", ts,
                    "Sign", md5(r.s("Appid") + prepay + nonce + ts + r.s("Total_fee")).toUpperCase());
        });
        on("cashpledgeNotify", r -> {
            Order o = partyOrder(r);
            need(o.paid.signum() > 0, "押金未支付");
            return new Reply(0, "押金已支付", null);
        });
        on("gettradetoken", r -> {
            User u = auth(r);
            String t = hex(16);
            tradeTokens.put(u.id, t);
            return data("Token", t);
        });
        on("buyersign", r -> {
            // The buyer scans the seller's trade code.
            User u = auth(r);
            Order o = order(r);
            need(o.Buyer_useid.equals(u.id), "请使用该订单的买家账号扫码");
            tradeCode(o, o.Seller_useid, r.s("Seller_userid"), r.s("Seller_trade_token"));
            need(o.Trade_type.equals("face") && o.Orderstatus.equals(PAID), "订单当前状态为“" + o.Orderstatus + "”，不能签收");
            tradeTokens.remove(o.Seller_useid);
            o.Orderstatus = SIGNED;
            o.Starttime = now();
            tell(o.Seller_useid, "买家已签收", "订单 " + o.Orderid + " 已当面交付，租期从现在开始计算。");
            return new Reply(0, "买家签收完成", null);
        });
        on("buyerreturn", r -> {
            // The seller scans the buyer's trade code.
            User u = auth(r);
            Order o = order(r);
            need(o.Seller_useid.equals(u.id), "请使用该订单的卖家账号扫码");
            tradeCode(o, o.Buyer_useid, r.s("Buyer_userid"), r.s("Buyer_trade_token"));
            need(o.Trade_type.equals("face") && o.Orderstatus.equals(SIGNED), "订单当前状态为“" + o.Orderstatus + "”，不能归还");
            tradeTokens.remove(o.Buyer_useid);
            o.Orderstatus = RETURNED;
            o.Endtime = now();
            tell(o.Buyer_useid, "物品已归还", "订单 " + o.Orderid + " 的物品已归还卖家，等待卖家结算。");
            return new Reply(0, "买家归还完成", null);
        });
        on("sellerfilllogistics", r -> {
            Order o = asSeller(r, PAID);
            need(o.Trade_type.equals("unface"), "当面交易的订单不需要发货");
            User s = users.get(o.Seller_useid);
            Address from = ownAddress(s, r.s("Addrid"));
            courier(r);
            o.Seller_addrid = from.Addrid;
            o.Shipper_code = r.s("Shipper_code");
            o.Logistic_code = r.s("Logistic_code");
            o.Shipper_name = r.s("Shipper_name");
            o.sellerTraces.add(new Model.Trace(now(), "【" + from.Pcaddress + "】" + o.Shipper_name + " 已揽收，运单号 " + o.Logistic_code));
            o.sellerTraces.add(new Model.Trace(now(), "快件已发往【" + o.Pcaddress + "】"));
            o.Orderstatus = SHIPPED;
            tell(o.Buyer_useid, "卖家已发货", "订单 " + o.Orderid + " 已由 " + o.Shipper_name + " 发出，运单号 " + o.Logistic_code + "。");
            return new Reply(0, "交付成功", null);
        });
        on("virtualbuyersign", r -> {
            deliver(asBuyer(r, SHIPPED));
            return new Reply(0, "签收成功", null);
        });
        on("updatelogistics", r -> {
            User u = auth(r);
            List<Order> arrived = orders.values().stream().filter(o -> o.Buyer_useid.equals(u.id) && o.Orderstatus.equals(SHIPPED)).toList();
            arrived.forEach(this::deliver);
            return null;
        });
        on("buyerfilllogistics", r -> {
            Order o = asBuyer(r, SIGNED);
            need(o.Trade_type.equals("unface"), "当面交易的订单请当面归还");
            courier(r);
            o.Buyer_shipper_code = r.s("Shipper_code");
            o.Buyer_logistic_code = r.s("Logistic_code");
            o.Buyer_shipper_name = r.s("Shipper_name");
            o.buyerTraces.add(new Model.Trace(now(), "【" + o.Pcaddress + "】" + o.Buyer_shipper_name + " 已揽收，运单号 " + o.Buyer_logistic_code));
            o.buyerTraces.add(new Model.Trace(now(), "快件已发往卖家"));
            o.Orderstatus = RETURNED;
            o.Endtime = now();
            tell(o.Seller_useid, "买家已寄回物品", "订单 " + o.Orderid + " 的物品已由 " + o.Buyer_shipper_name + " 寄回，运单号 " + o.Buyer_logistic_code + "。");
            return new Reply(0, "归还成功", null);
        });
        on("virtualbuyerreturn", r -> {
            Order o = asBuyer(r, SIGNED);
            need(SERVICE.equals(o.Goods.get(0).Classify1id), "实物订单请通过扫码或快递归还");
            o.Orderstatus = RETURNED;
            o.Endtime = now();
            tell(o.Seller_useid, "服务已完成", "订单 " + o.Orderid + " 的买家已确认服务完成，请结算。");
            return new Reply(0, "确认成功", null);
        });
        on("sellercomplete", r -> {
            Order o = asSeller(r, RETURNED);
            if (o.Trade_type.equals("unface")) o.buyerTraces.add(new Model.Trace(now(), "快件已签收，签收人：卖家"));
            settle(o);
            return new Reply(0, "结算成功", null);
        });
        on("sellercomplete_ext", r -> {
            Order o = asSeller(r, SIGNED);
            String end = now();
            BigDecimal due = money(o.Goods.get(0).Rent_price).multiply(BigDecimal.valueOf(days(o.Starttime, end)));
            need(due.compareTo(money(o.Goods.get(0).Pledge_price)) > 0, "累计租金尚未超过押金，不能提前结算");
            o.Endtime = end;
            settle(o);
            return new Reply(0, "结算成功", null);
        });
        on("cancleorder", r -> {
            User u = auth(r);
            Order o = order(r);
            boolean seller = "seller".equals(r.s("Useridtype"));
            need((seller ? o.Seller_useid : o.Buyer_useid).equals(u.id), "您不是该订单的" + (seller ? "卖家" : "买家"));
            status(o, WAIT_CONFIRM, WAIT_PAY, PAID);
            if (o.paid.signum() > 0) {
                BigDecimal fee = fee(o.paid);
                move(users.get(o.Buyer_useid), o.paid.subtract(fee), o.Orderid, "退款", "订单取消，退还押金（扣除0.6%手续费 " + m2(fee) + " 元）");
                o.paid = BigDecimal.ZERO;
            }
            o.Orderstatus = CANCELLED;
            tell(seller ? o.Buyer_useid : o.Seller_useid, "订单已取消", "订单 " + o.Orderid + " 已被" + (seller ? "卖家" : "买家") + "取消。");
            return new Reply(0, "取消订单成功", null);
        });
        on("writecommentbygoodsid", r -> {
            Order o = asBuyer(r, DONE);
            need(o.Goods.get(0).Goodsid.equals(r.s("Goodsid")), "物品与订单不符");
            need(!r.s("Comments").trim().isEmpty(), "亲，还没有评论哦～～");
            Double star = number(r.s("Totalstar"));
            need(star != null && star >= 0 && star <= 5, "评分错误");
            User b = users.get(o.Buyer_useid);
            Comment c = new Comment();
            c.Userid = b.id;
            c.Username = b.Username;
            c.Commtime = now();
            c.Comments = r.s("Comments");
            c.Totalstar = String.valueOf(star);
            goodsById(o.Goods.get(0).Goodsid).comments.add(c);
            o.Orderstatus = COMMENTED;
            tell(o.Seller_useid, "买家已评价", b.Username + " 评价了订单 " + o.Orderid + "：" + c.Comments);
            return new Reply(0, "评论成功", null);
        });
    }

    private Object orderList(Req r, boolean asSeller) {
        User u = auth(r);
        String tab = r.s("Orderstatus");
        List<Order> l = orders.values().stream().filter(o -> (asSeller ? o.Seller_useid : o.Buyer_useid).equals(u.id) && inTab(o, tab))
                .sorted(Comparator.comparingLong((Order o) -> o.seq).reversed()).map(this::view).toList();
        return data("Order", pageOrNull(l, r));
    }

    private static boolean inTab(Order o, String tab) {
        boolean cancelled = o.Orderstatus.equals(CANCELLED), done = o.Orderstatus.equals(DONE) || o.Orderstatus.equals(COMMENTED);
        return switch (tab) {
            case "已取消" -> cancelled;
            case "已完成" -> done;
            case "未完成" -> !cancelled && !done;
            default -> true;
        };
    }

    private Order view(Order o) {
        o.Buyer_name = users.get(o.Buyer_useid).Username;
        o.Seller_name = users.get(o.Seller_useid).Username;
        return o;
    }

    private Order order(Req r) {
        Order o = orders.get(r.s("orderid"));
        if (o == null) throw fail("订单不存在");
        return o;
    }

    private Order partyOrder(Req r) {
        User u = auth(r);
        Order o = order(r);
        need(isParty(o, u), "您不是该订单的买家或卖家");
        return o;
    }

    private Order asSeller(Req r, String... statuses) {
        User u = auth(r);
        Order o = order(r);
        need(o.Seller_useid.equals(u.id), "您不是该订单的卖家");
        status(o, statuses);
        return o;
    }

    private Order asBuyer(Req r, String... statuses) {
        User u = auth(r);
        Order o = order(r);
        need(o.Buyer_useid.equals(u.id), "您不是该订单的买家");
        status(o, statuses);
        return o;
    }

    private static void status(Order o, String... allowed) {
        need(Arrays.asList(allowed).contains(o.Orderstatus), "订单当前状态为“" + o.Orderstatus + "”，不能进行此操作");
    }

    private static boolean isParty(Order o, User u) {
        return o.Buyer_useid.equals(u.id) || o.Seller_useid.equals(u.id);
    }

    /** Checks a scanned trade code: it belongs to the expected party and is the token last issued to them. */
    private void tradeCode(Order o, String expectedUser, String userInCode, String tokenInCode) {
        need(expectedUser.equals(userInCode), "交易码不属于该订单");
        need(!tokenInCode.isEmpty() && tokenInCode.equals(tradeTokens.get(userInCode)), "交易码无效或已过期，请对方刷新交易码");
    }

    private static void courier(Req r) {
        need(!r.s("Shipper_name").isEmpty() && !r.s("Shipper_code").isEmpty(), "请选择快递公司");
        need(!r.s("Logistic_code").isEmpty(), "请填写快递单号");
    }

    private void deliver(Order o) {
        o.sellerTraces.add(new Model.Trace(now(), "快件已签收，签收人：买家"));
        o.Orderstatus = SIGNED;
        o.Starttime = now();
        tell(o.Buyer_useid, "快件已签收", "订单 " + o.Orderid + " 的物品已送达，租期从现在开始计算。");
        tell(o.Seller_useid, "买家已签收", "订单 " + o.Orderid + " 的物品已由买家签收。");
    }

    /** Pays out the held deposit: rent (minus the fee) to the seller, the rest back to the buyer. */
    private void settle(Order o) {
        User s = users.get(o.Seller_useid), b = users.get(o.Buyer_useid);
        BigDecimal paid = o.paid, fee = fee(paid), rent;
        if (SERVICE.equals(o.Goods.get(0).Classify1id)) {
            rent = paid;
        } else {
            rent = money(o.Goods.get(0).Rent_price).multiply(BigDecimal.valueOf(days(o.Starttime, o.Endtime))).min(paid);
        }
        if (rent.signum() > 0) move(s, rent, o.Orderid, "租金收入", "订单租金");
        if (fee.signum() > 0) move(s, fee.negate(), o.Orderid, "支出", "交易手续费（押金的0.6%）");
        if (paid.subtract(rent).signum() > 0) move(b, paid.subtract(rent), o.Orderid, "押金退还", "订单结算，退还押金余额");
        o.paid = BigDecimal.ZERO;
        o.Orderstatus = DONE;
        s.Credits = String.valueOf(Integer.parseInt(s.Credits) + 10);
        b.Credits = String.valueOf(Integer.parseInt(b.Credits) + 10);
        tell(o.Buyer_useid, "订单已结算", "订单 " + o.Orderid + " 已结算，租金 " + m2(rent) + " 元，退还押金 " + m2(paid.subtract(rent)) + " 元。欢迎评价。");
        tell(o.Seller_useid, "订单已结算", "订单 " + o.Orderid + " 已结算，租金 " + m2(rent) + " 元，手续费 " + m2(fee) + " 元。");
    }

    private static BigDecimal payable(Order o) {
        Goods g = o.Goods.get(0);
        return money(SERVICE.equals(g.Classify1id) ? g.Rent_price : g.Pledge_price);
    }

    private static BigDecimal fee(BigDecimal deposit) {
        return deposit.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    /** Courier traces for a logistic code the server shipped an order under (newest order first), or null. */
    List<Model.Trace> traces(String shipper, String code) {
        if (code.isEmpty()) return null;
        List<Order> l = new ArrayList<>(orders.values());
        Collections.reverse(l);
        for (Order o : l) {
            if (code.equals(o.Logistic_code) && (shipper.isEmpty() || shipper.equalsIgnoreCase(o.Shipper_code))) return new ArrayList<>(o.sellerTraces);
            if (code.equals(o.Buyer_logistic_code) && (shipper.isEmpty() || shipper.equalsIgnoreCase(o.Buyer_shipper_code))) return new ArrayList<>(o.buyerTraces);
        }
        return null;
    }

    // ---------------------------------------------------------------- wallet

    private void walletPaths() {
        on("bindaliwallet", r -> {
            User u = auth(r);
            need(!r.s("Wallet_name").trim().isEmpty(), "请输入支付宝账号");
            u.Ali_wallet = r.s("Wallet_name").trim();
            return new Reply(0, "绑定成功", null);
        });
        on("bindweicowallet", r -> {
            User u = auth(r);
            need(!r.s("Wallet_name").trim().isEmpty(), "微信账号为空");
            u.Weico_wallet = r.s("Wallet_name").trim();
            return new Reply(0, "绑定成功", null);
        });
        on("bindwechat", r -> {
            User u = auth(r);
            u.Weico_nickname = r.s("Nickname").isEmpty() ? r.s("Openid") : r.s("Nickname");
            return new Reply(0, "绑定成功", null);
        });
        on("unbindwallet", r -> {
            User u = auth(r);
            switch (r.s("Wallet_type")) {
                case "ali" -> u.Ali_wallet = "0";
                case "weico" -> {
                    u.Weico_wallet = "0";
                    u.Weico_nickname = "";
                }
            }
            return new Reply(0, "解除绑定成功", null);
        });
        on("walletextract", r -> {
            User u = auth(r);
            boolean ali = "ali".equals(r.s("Wallet_type"));
            need(ali || "weico".equals(r.s("Wallet_type")), "请选择到账账户");
            need(!(ali ? u.Ali_wallet : u.Weico_wallet).equals("0"), "请先绑定" + (ali ? "支付宝" : "微信") + "账户");
            BigDecimal m = money(r.s("Money"));
            need(m != null && m.signum() > 0, "请输入提现金额");
            need(m.compareTo(BigDecimal.valueOf(100)) >= 0, "提现金额要不少于100元");
            need(m.compareTo(u.money) <= 0, "提现金额超过余额");
            move(u, m.negate(), "", "提现", "提现到" + (ali ? "支付宝账户 " + u.Ali_wallet : "微信账户 " + u.Weico_nickname));
            return new Reply(0, "提现成功", null);
        });
        on("getWalletbyUser", r -> {
            List<WalletInfo> l = new ArrayList<>(auth(r).walletLog);
            Collections.reverse(l);
            return data("Wallet", l);
        });
        on("wallet/topup", r -> {
            User u = users.containsKey(r.s("Userid")) ? users.get(r.s("Userid")) : byPhone(r.s("Phone").trim());
            need(u != null, "用户不存在");
            BigDecimal m = money(r.s("Money"));
            need(m != null && m.signum() > 0, "充值金额错误");
            move(u, m, "", "充值", "钱包充值");
            return new Reply(0, "充值成功", null);
        });
    }

    /** Every wallet change: the balance, and a WalletInfo record with the balance after it. */
    private void move(User u, BigDecimal amount, String orderid, String type, String desp) {
        u.money = u.money.add(amount).setScale(2, RoundingMode.HALF_UP);
        u.Wallet = u.Remaining_sum = m2(u.money);
        WalletInfo w = new WalletInfo();
        w.Userid = u.id;
        w.Orderid = orderid;
        w.Detail_type = type;
        w.Price = m2(amount.abs());
        w.Desp = desp;
        w.Createtime = now();
        w.Remaining_sum = u.Wallet;
        u.walletLog.add(w);
    }

    // ---------------------------------------------------------------- system messages

    private void messagePaths() {
        on("getsysmes", r -> {
            User u = auth(r);
            List<SysMsg> l = new ArrayList<>(messages.stream().filter(m -> m.userId.equals(u.id)).toList());
            Collections.reverse(l);
            return data("Message", pageOrNull(l, r));
        });
        on("setsysmesstatus", r -> {
            User u = auth(r);
            SysMsg m = messages.stream().filter(x -> x.userId.equals(u.id) && x.SystemMessid.equals(r.s("SystemMessid"))).findFirst()
                    .orElseThrow(() -> fail("消息不存在"));
            m.Status = "read";
            return null;
        });
        on("getsysmesstatus", r -> {
            User u = auth(r);
            return data("Rcount_unread", String.valueOf(messages.stream().filter(m -> m.userId.equals(u.id) && m.Status.equals("unread")).count()));
        });
    }

    private void tell(String userId, String title, String body) {
        SysMsg m = new SysMsg();
        m.userId = userId;
        m.SystemMessid = "M" + (++seq);
        m.Title = title;
        m.Body = body;
        m.Createtime = now();
        m.Pasttime = time(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        messages.add(m);
    }

    // ---------------------------------------------------------------- helpers

    private User auth(Req r) {
        return auth(r, "Userid");
    }

    /** The user named by idKey whose login Token was sent; else Ret -1 "登录异常". */
    private User auth(Req r, String idKey) {
        User u = users.get(r.s(idKey));
        if (u == null || !u.id.equals(tokens.get(r.s("Token")))) throw new Fail(-1, LOGIN_FAIL, null);
        u.lastSeen = System.currentTimeMillis();
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.Phonenum.equals(phone)) return u;
        return null;
    }

    static Fail fail(String msg) {
        return new Fail(1, msg, null);
    }

    static void need(boolean ok, String msg) {
        if (!ok) throw fail(msg);
    }

    /** A Data object; null values are left out of the reply. */
    static Map<String, Object> data(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static <T> List<T> page(List<T> all, Req r) {
        int off = Math.max(0, r.i("Offset", 0)), lim = r.i("Limit", 10);
        if (lim <= 0) lim = 10;
        return off >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(off, Math.min(all.size(), off + lim)));
    }

    /** An empty page is null: on the first page the app shows "nothing", on a later one paging ends. */
    static <T> List<T> pageOrNull(List<T> all, Req r) {
        List<T> p = page(all, r);
        return p.isEmpty() ? null : p;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String m2(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static Double number(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isFinite(d) ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static SimpleDateFormat utc() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String time(long ms) {
        return utc().format(new Date(ms));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** Whole days from begin to end, as the app's Utility.getTimeDiff counts them. */
    static long days(String begin, String end) {
        try {
            return Math.max(0, (utc().parse(end).getTime() - utc().parse(begin).getTime()) / (24L * 3600 * 1000));
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private String newToken() {
        return hex(16);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
