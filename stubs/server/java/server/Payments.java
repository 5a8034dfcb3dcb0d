// Part of the replacement server (see Community): coins, VIP roles, the monthly pass, paid feeds, rewards,
// coupons, bills, consumption and income. An order paid from the balance and coupons is settled here for real;
// an order to be paid with WeChat or AliPay gets its order data and stays unpaid (nothing here marks it paid).
// No one starts with a balance: credit() is the only way in, for tests.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Community.err;
import static server.Community.ok;
import static server.ReplacementServer.map;

public class Payments {
    static final String[] ORDER_NAMES = {"全部", "打赏", "购买有偿贴", "购买VIP", "包月看帖", "充值金币", "系统分成"};

    static class Account {
        BigDecimal coins = BigDecimal.ZERO, beans = BigDecimal.ZERO;
        final List<Map<String, Object>> coupons = new ArrayList<>(), roles = new ArrayList<>(), bills = new ArrayList<>(), sales = new ArrayList<>();
    }

    final Community community;
    final JsonObject seed;
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    long seq = 9000;

    Payments(File dir, Community community) throws Exception {
        this.community = community;
        seed = JsonParser.parseString(Files.readString(new File(dir, "payments.json").toPath())).getAsJsonObject();
    }

    Account account(Community.CUser u) {
        return accounts.computeIfAbsent(u.id, k -> {
            Account a = new Account();
            for (JsonElement e : seed.getAsJsonArray("userCoupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("user").getAsString().equals(u.name)) a.coupons.add(coupon(c.get("couponType").getAsString(), c.get("grantTypeId").getAsInt(), "系统赠送"));
            }
            return a;
        });
    }

    Map<String, Object> coupon(String couponType, int grantTypeId, String remark) {
        JsonObject t = seed.getAsJsonObject("couponTypes").getAsJsonObject(couponType);
        long end = System.currentTimeMillis() + 30L * 24 * 3600_000;
        return map("coupon_id", nextId(), "status", 0, "coupon_amount", t.get("coupon_amount").getAsString(),
                "useExplain", t.get("useExplain").getAsString(), "useExplain1", "", "valid_start_time", Community.today(),
                "valid_end_time", Community.DAY.format(new Date(end)), "validEndTimeStr", Community.DAY.format(new Date(end)),
                "remakText", remark, "grantTypeId", grantTypeId, "coupunOverdueType", 0, "end", end);
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    /** Gives a user coins: for tests only (no seeded user and no unpaid order gives any). */
    public void credit(String userId, BigDecimal coins) {
        account(community.users.get(userId)).coins = account(community.users.get(userId)).coins.add(coins);
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.DOWN);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    JsonObject role(int roleId) {
        for (JsonElement e : seed.getAsJsonArray("vipRoles"))
            if (e.getAsJsonObject().get("roleId").getAsInt() == roleId) return e.getAsJsonObject();
        return null;
    }

    /** The user's active roles (end time still ahead), newest end first. */
    List<Map<String, Object>> activeRoles(Community.CUser u, Integer roleId) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (u == null) return l;
        for (Map<String, Object> r : account(u).roles)
            if ((Long) r.get("end") > System.currentTimeMillis() && (roleId == null || roleId.equals(r.get("roleId")))) l.add(r);
        return l;
    }

    boolean monthly(Community.CUser u) {
        return !activeRoles(u, 5).isEmpty();
    }

    Map<String, Object> vipInfo(Community.CUser u) {
        Map<String, Object> best = null;
        for (Map<String, Object> r : activeRoles(u, null))
            if ((Integer) r.get("roleId") < 5 && (best == null || (Integer) r.get("roleId") > (Integer) best.get("roleId"))) best = r;
        if (best == null) return map("isVipUser", false, "vipRoleId", 0, "vipRoleName", "", "roleName", "");
        String name = role((Integer) best.get("roleId")).get("roleName").getAsString();
        String start = Community.DAY.format(new Date((Long) best.get("start"))), end = Community.DAY.format(new Date((Long) best.get("end")));
        return map("isVipUser", true, "vipRoleId", best.get("roleId"), "vipRoleName", name, "roleName", name,
                "vipStartTime", start, "vipEndTime", end, "startTime", start, "endTime", end);
    }

    void bill(Community.CUser u, int orderType, String name, BigDecimal fee, boolean income, List<Object> details) {
        Map<String, Object> b = map("id", nextId(), "create_time", Community.TIME.format(new Date()), "order_type", orderType,
                "order_name", name, "orderSm", (income ? "收入" : "支出") + ORDER_NAMES[orderType], "total_fee", (income ? "+" : "-") + fee,
                "income", income, "fee", fee, "details", details, "time", System.currentTimeMillis());
        account(u).bills.add(0, b);
    }

    /** Settles an order: coupons first, then the requested share of the balance (coins, then beans); what is
     *  left goes to WeChat/AliPay as an unpaid order, or the order is refused. */
    Object settle(ReplacementServer.Req r, Community.CUser me, BigDecimal total, int orderType, String name, Runnable onPaid) {
        if (me == null) return err(10003, "not logged in");
        Account a = account(me);
        List<Map<String, Object>> coupons = new ArrayList<>();
        BigDecimal couponFee = BigDecimal.ZERO;
        for (Matcher m = Pattern.compile("\\d+").matcher(r.get("coupon_id_list", "")); m.find(); )
            for (Map<String, Object> c : a.coupons)
                if (c.get("coupon_id").equals(m.group()) && (Integer) c.get("status") == 0 && !coupons.contains(c)) {
                    coupons.add(c);
                    couponFee = couponFee.add(money(String.valueOf(c.get("coupon_amount"))));
                }
        couponFee = couponFee.min(total);
        BigDecimal coinFee = money(r.get("goldCoinFee", "0")).min(total.subtract(couponFee));
        BigDecimal rest = total.subtract(couponFee).subtract(coinFee);
        String payType = r.get("payType", "");
        if (coinFee.compareTo(a.coins.add(a.beans)) > 0 || rest.signum() > 0 && !payType.startsWith("WX") && !payType.startsWith("ALI")) {
            String msg = "余额不足，还需支付" + rest.add(coinFee.subtract(a.coins.add(a.beans)).max(BigDecimal.ZERO)) + "金币";
            return map("err_code", 80008, "err_msg", msg, "resultCode", "GAOLAT_PAY_FAIL", "errCodeDes", msg, "responseMessage", msg);
        }
        if (rest.signum() > 0) {
            String orderId = "GL" + nextId();
            orders.put(orderId, map("user", me.id, "total", total, "rest", rest, "payType", payType, "paid", false, "name", name));
            // The WeChat fields are made up locally in this stub: the prepayid is just "wx" plus
            // the order id, and the sign is the hex of Java's String.hashCode over the order id
            // and the amount left to pay. Real WeChat Pay gets its prepay_id from its
            // unified-order API and signs the app-pay parameters with an MD5 or HMAC-SHA256 digest
            // that uses the merchant key.
            if (payType.startsWith("WX"))
                return ok("resultCode", "WX_APP_SUCCESS", "appid", seed.get("wxAppId").getAsString(), "partnerid", seed.get("wxPartnerId").getAsString(),
                        "prepayid", "wx" + orderId, "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "package", "Sign=WXPay", "sign", Integer.toHexString((orderId + rest).hashCode()), "orderId", orderId);
            // The aliPayFrom string here carries only out_trade_no, total_amount, subject and
            // timestamp, with no app_id, method, sign_type or sign. A real Alipay app-payment
            // order string carries all of those and is signed by the merchant.
            return ok("resultCode", "ALI_APP_SUCCESS", "orderId", orderId, "aliPayFrom", "out_trade_no=" + orderId + "&total_amount=" + rest
                    + "&subject=" + name + "&timestamp=" + Community.TIME.format(new Date()));
        }
        BigDecimal fromCoins = coinFee.min(a.coins);
        a.coins = a.coins.subtract(fromCoins);
        a.beans = a.beans.subtract(coinFee.subtract(fromCoins));
        for (Map<String, Object> c : coupons) {
            c.put("status", 1);
            c.put("updateTime", Community.TIME.format(new Date())); // when it was used
        }
        List<Object> details = List.of(map("key", "订单金额", "value", total.toString()), map("key", "优惠券", "value", couponFee.toString()),
                map("key", "金币支付", "value", coinFee.toString()));
        bill(me, orderType, name, total, false, details);
        account(me).sales.add(0, map("consumption", true, "id", nextId(), "order_type", orderType, "order_name", name,
                "orderSm", ORDER_NAMES[orderType], "orderTotalFee", total, "discount_fee", 0, "offset_fee", 0, "gold_coin_fee", fromCoins,
                "gold_bean_fee", coinFee.subtract(fromCoins), "cash_fee", 0, "coupon_fee", couponFee, "create_time", Community.TIME.format(new Date())));
        onPaid.run();
        return ok("resultCode", "GAOLAT_PAY_SUCCESS", "goldCoinFee", coinFee, "couponFee", couponFee);
    }

    void income(Community.CUser seller, Community.CUser buyer, BigDecimal fee, int orderType, String name, Community.Feed f) {
        account(seller).beans = account(seller).beans.add(fee);
        bill(seller, orderType, name, fee, true, List.of(map("key", "来自", "value", buyer.name), map("key", "金额", "value", fee.toString())));
        if (f != null) account(seller).sales.add(0, map("id", nextId(), "user", community.userJson(buyer, null), "feedLottery", f.lottery,
                "totalFee", fee, "goldCoinFee", fee, "goldBeanFee", 0, "couponFee", 0, "createTime", Community.TIME.format(new Date()), "feedId", f.id));
    }

    void grantRole(Community.CUser u, int roleId, int months) {
        long start = System.currentTimeMillis();
        for (Map<String, Object> r : activeRoles(u, roleId)) start = Math.max(start, (Long) r.get("end"));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        c.add(Calendar.MONTH, months);
        account(u).roles.add(map("roleId", roleId, "start", start, "end", c.getTimeInMillis()));
    }

    List<Object> filter(List<Map<String, Object>> l, String key, long orderType, boolean consumption) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : l)
            if (m.containsKey("consumption") == consumption && (orderType <= 0 || orderType == ((Integer) m.get(key)).longValue())) out.add(m);
        return out;
    }

    Object handle(String p, ReplacementServer.Req r, Community.CUser me) {
        Community.CUser fuid = community.users.getOrDefault(r.get("fuid", ""), me);
        switch (p) {
            case "v2/vip/getVipRoleList": {
                JsonObject role = role((int) r.getLong("roleId", 1));
                return role == null ? err(20011, "roleId") : ok("vipRoleJson", role, "masterMonthly", role);
            }
            case "v2/vip/getVipConfigInfo": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("vipRoles")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    if (o.get("roleId").getAsInt() < 5) {
                        o.addProperty("select", "vip" + o.get("roleId").getAsInt());
                        l.add(o);
                    }
                }
                return ok("vipConfigList", l);
            }
            case "v2/vip/getFavourableActivityConfigInfo":
                return ok(seed.getAsJsonObject("activities").has(r.get("activityType", "")) ? "activityConfig" : "none",
                        seed.getAsJsonObject("activities").get(r.get("activityType", "")), "activityDetailsConfig",
                        seed.getAsJsonObject("activities").has(r.get("activityType", ""))
                                ? seed.getAsJsonObject("activities").getAsJsonObject(r.get("activityType", "")).get("activityDetailsConfig") : null);
            case "v2/user/getGaolatUserDefaultLoginCode":
                return me == null ? err(10003, "not logged in") : ok("loginCode", me.token, "browserPayLink", "", "browserType", "inSide",
                        "miniGramPath", "", "miniGramUsername", "");
        }
        if (!p.startsWith("v2/vip/") && !p.startsWith("v2/pay/") && !p.startsWith("v2/pointbank/")) return null;
        if (me == null) return err(10003, "not logged in");
        Account a = account(me);
        switch (p) {
            case "v2/vip/getUserAccountInfo": {
                List<Object> cs = new ArrayList<>();
                for (Map<String, Object> c : a.coupons)
                    if ((Integer) c.get("status") == 0) cs.add(map("id", c.get("coupon_id"), "amount", c.get("coupon_amount")));
                return ok("id", me.id, "amount", a.coins.add(a.beans), "gold_coin_amount", a.coins, "gold_bean_amount", a.beans,
                        "coupon_id_list", ReplacementServer.GSON.toJson(cs));
            }
            case "v2/vip/checkUserIsVip":
                return ok(vipInfo(me).entrySet().stream().flatMap(e -> java.util.stream.Stream.of(e.getKey(), e.getValue())).toArray());
            case "v2/vip/getMyPermissions":
            case "v2/vip/getUserRoleList": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : account(fuid).roles) {
                    if (r.get("roleId") != null && !r.get("roleId").equals(String.valueOf(x.get("roleId")))) continue;
                    boolean active = (Long) x.get("end") > System.currentTimeMillis();
                    l.add(map("roleId", String.valueOf(x.get("roleId")), "roleName", role((Integer) x.get("roleId")).get("roleName").getAsString(),
                            "status", active ? 0 : 1, "statusStr", active ? "生效中" : "已过期", "startTime", Community.DAY.format(new Date((Long) x.get("start"))),
                            "endTime", Community.DAY.format(new Date((Long) x.get("end"))), "permissionStr", role((Integer) x.get("roleId")).get("description").getAsString()));
                }
                Map<String, Object> vip = vipInfo(fuid);
                return ok("userRoleList", l, "userJson", map("statusStr", (Boolean) vip.get("isVipUser") ? "会员" : "普通用户",
                        "permissionStr", (Boolean) vip.get("isVipUser") ? vip.get("vipRoleName") : "无"));
            }
            case "v2/vip/getFbYctPermissions":
                return ok("hasPermission", !activeRoles(me, null).isEmpty());
            case "v2/vip/getBuyVipOffsetTotalFee":
                return ok("offsetTotalFee", offset(me, (int) r.getLong("roleId", 1)));
            case "v2/pay/userBuyVip": {
                int roleId = (int) r.getLong("vipRoleId", 1), months = (int) Math.max(1, r.getLong("roleBuyMonthCount", 1));
                JsonObject role = role(roleId);
                if (role == null) return err(20011, "vipRoleId");
                BigDecimal total = money(role.get("purchaseAmount").getAsString()).multiply(BigDecimal.valueOf(months));
                for (JsonElement d : JsonParser.parseString(role.get("discountConfig").getAsString()).getAsJsonArray())
                    if (months >= d.getAsJsonObject().get("monthCount").getAsInt())
                        total = money(role.get("purchaseAmount").getAsString()).multiply(BigDecimal.valueOf(months))
                                .multiply(money(d.getAsJsonObject().get("discount").getAsString())).setScale(2, RoundingMode.DOWN);
                total = total.subtract(offset(me, roleId)).max(BigDecimal.ZERO);
                String name = role.get("roleName").getAsString() + months + "个月";
                return settle(r, me, total, roleId == 5 ? 4 : 3, name, () -> grantRole(me, roleId, months));
            }
            case "v2/vip/appUserTopUpGoldCoin": {
                BigDecimal amount = money(r.get("total_fee", "0"));
                if (amount.signum() <= 0 || amount.compareTo(BigDecimal.valueOf(10000)) > 0) return err(80008, "金额不正确");
                if (!r.get("payType", "").startsWith("WX") && !r.get("payType", "").startsWith("ALI"))
                    return map("err_code", 0, "err_msg", "", "resultCode", "FAIL", "errCodeDes", "请选择微信或支付宝充值");
                r.params.remove("goldCoinFee");
                r.params.remove("coupon_id_list");
                String couponType = r.get("couponType", "");
                return settle(r, me, amount, 5, "充值金币" + amount, () -> {
                    a.coins = a.coins.add(amount);
                    if (seed.getAsJsonObject("couponTypes").has(couponType)) a.coupons.add(coupon(couponType, 1, "充值赠送"));
                });
            }
            case "v2/vip/appRewardUser": {
                Community.CUser payee = community.users.get(r.get("payee", ""));
                BigDecimal amount = money(r.get("total_fee", "0"));
                if (amount.signum() <= 0) return err(80008, "金额不正确");
                Community.Feed f = community.feeds.get(r.get("feedId", ""));
                return settle(r, me, amount, 1, "打赏" + (payee == null ? "平台" : payee.name), () -> {
                    if (payee != null) income(payee, me, amount, 1, "收到打赏", null);
                    if (f != null) f.rewards++;
                });
            }
            case "v2/vip/userBuyThePaidFeedWithWxPay": {
                Community.Feed f = community.feeds.get(r.get("feed_id", ""));
                if (f == null || f.paidMoney <= 0) return err(20002, "feed not exist");
                if (f.buyers.contains(me.id) || f.creatorId.equals(me.id)) return map("err_code", 0, "err_msg", "", "resultCode", "BOUGHT", "responseMessage", "本贴已经购买，请刷新页面！");
                BigDecimal price = BigDecimal.valueOf(f.paidMoney);
                Community.CUser seller = community.users.get(f.creatorId);
                return settle(r, me, price, 2, "购买有偿贴" + f.serial + "期", () -> {
                    f.buyers.add(me.id);
                    income(seller, me, price, 2, "有偿贴收入", f);
                });
            }
            case "v2/vip/getUserCouponList": {
                List<Object> usable = new ArrayList<>(), used = new ArrayList<>(), expired = new ArrayList<>();
                for (Map<String, Object> c : account(fuid).coupons)
                    ((Integer) c.get("status") == 1 ? used : (Long) c.get("end") < System.currentTimeMillis() ? expired : usable).add(c);
                return ok("zcCouponList", usable, "syCouponList", used, "gqCouponList", expired);
            }
            case "v2/vip/getUserBill": {
                List<Object> l = new ArrayList<>();
                String from = r.get("start_time", ""), to = r.get("end_time", "");
                for (Object o : filter(a.bills, "order_type", r.getLong("order_type", 0), false)) {
                    String t = (String) ((Map<?, ?>) o).get("create_time");
                    if ((from.isEmpty() || t.compareTo(from) >= 0) && (to.isEmpty() || t.substring(0, Math.min(t.length(), to.length())).compareTo(to) <= 0)) l.add(o);
                }
                Map<String, Object> m = community.page(r, l);
                m.put("userBillList", m.get("items"));
                return m;
            }
            case "v2/vip/getUserBillByMonth": {
                BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
                String from = r.get("start_time", ""), to = r.get("end_time", "~");
                for (Map<String, Object> b : a.bills) {
                    String t = (String) b.get("create_time");
                    if (t.compareTo(from) < 0 || t.substring(0, Math.min(t.length(), to.length())).compareTo(to) > 0) continue;
                    if ((Boolean) b.get("income")) in = in.add((BigDecimal) b.get("fee")); else out = out.add((BigDecimal) b.get("fee"));
                }
                return ok("monthIncome", in, "monthSpending", out);
            }
            case "v2/vip/getUserBillDetailById":
                for (Map<String, Object> b : a.bills)
                    if (b.get("id").equals(r.get("billId")))
                        return ok("userBillList", b.get("details"), "orderType", b.get("order_type"), "order_fee", b.get("total_fee"), "order_name", b.get("order_name"));
                return err(20002, "no such bill");
            case "v2/vip/getMyConsumption": {
                Map<String, Object> m = community.page(r, filter(a.sales, "order_type", r.getLong("orderType", 0), true));
                m.put("userConsumptionList", m.get("items"));
                return m;
            }
            case "v2/vip/getLookMyFeed": {
                Map<String, Object> m = community.page(r, filter(a.sales, "order_type", 0, false));
                m.put("userThepaidfeedPurchaseRecordList", m.get("items"));
                return m;
            }
            case "v2/vip/getUserPurchase": {
                List<Community.Feed> l = new ArrayList<>();
                for (Community.Feed f : community.feeds.values()) if (f.buyers.contains(me.id)) l.add(f);
                return community.page(r, community.feedItems(l, me));
            }
            case "v2/pointbank/currency/details":
            case "v2/pointbank/currency/details/":
                return community.page(r, new ArrayList<Object>(a.bills));
            case "v2/pointbank/point/details":
            case "v2/pointbank/point/details/":
                return community.page(r, new ArrayList<Object>(me.pointLog));
            case "v2/pointbank/point/op":
            case "v2/pointbank/point/op/": {
                int point = (int) r.getLong("point", 0);
                if (me.point + point < 0) return err(80008, "积分不足");
                me.point += point;
                me.pointLog.add(0, map("point", point, "desc", r.get("desc", ""), "use_unit", r.get("use_unit", ""), "create_time", Community.TIME.format(new Date())));
                return ok("result", map("point", me.point));
            }
        }
        return null;
    }

    /** What is left of the user's current lower VIP role, counted against an upgrade to roleId. */
    BigDecimal offset(Community.CUser u, int roleId) {
        BigDecimal off = BigDecimal.ZERO;
        for (Map<String, Object> r : activeRoles(u, null)) {
            int id = (Integer) r.get("roleId");
            if (id >= roleId || id == 5) continue;
            long left = (Long) r.get("end") - System.currentTimeMillis();
            off = off.max(money(role(id).get("purchaseAmount").getAsString()).multiply(BigDecimal.valueOf(left))
                    .divide(BigDecimal.valueOf(30L * 24 * 3600_000), 2, RoundingMode.DOWN));
        }
        return off;
    }
}
