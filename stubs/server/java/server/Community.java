// Part of the replacement server (see ReplacementServer): the community side the app reaches through
// CommunitySDK at OUT_SIDE_SERVER_URL (users, phone logins, feeds, comments, predictions and their lists,
// messages). Answers carry the err_code/err_msg envelope; the _t_/_e_/_s_ signature and statistics params are
// accepted and not checked. The current user is the one whose token comes as access_token (or cookie gl_token).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.ReplacementServer.map;

public class Community {
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    public static class CUser {
        String id, name, iconUrl = "", source = "self_account", sourceUid, unionId = "", phone = "", password = "", token;
        int gender = 1, point, atype; // atype 1: an admin (the app offers a chat on an admin's page)
        long created = System.currentTimeMillis();
        final List<Map<String, Object>> pointLog = new ArrayList<>();
        final Map<String, String> nickNames = new ConcurrentHashMap<>();
        final Map<String, Long> readTags = new ConcurrentHashMap<>();
        Double lat, lng;
        final Set<String> followings = new LinkedHashSet<>(), blacks = new LinkedHashSet<>();
    }

    public static class Comment {
        String id, feedId, creatorId, text, replyUid, replyCommentId;
        long created = System.currentTimeMillis();
        final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    public static class Feed {
        String id, creatorId, text = "", title = "", lottery = "", serial = "", richContent = "", paidContent = "", forwardOf;
        int type, status, paidMoney;
        long created = System.currentTimeMillis();
        List<Object> images = new ArrayList<>();
        final Set<String> likes = ConcurrentHashMap.newKeySet(), favourites = ConcurrentHashMap.newKeySet(), buyers = ConcurrentHashMap.newKeySet();
        final Map<String, Long> likeTimes = new ConcurrentHashMap<>(); // when each like was given
        final List<Comment> comments = new ArrayList<>();
        int forwards, rewards;
    }

    final Platform platform;
    final JsonObject seed;
    final Map<String, CUser> users = new ConcurrentHashMap<>();
    final Map<String, Feed> feeds = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    final Map<String, List<Map<String, Object>>> notices = new ConcurrentHashMap<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final List<Map<String, Object>> messages = java.util.Collections.synchronizedList(new ArrayList<>());
    final List<Map<String, Object>> reports = java.util.Collections.synchronizedList(new ArrayList<>()); // users reported as spammers
    final Random random = new Random();
    long seq = 3000;

    Community(File dir, Platform platform) throws Exception {
        this.platform = platform;
        seed = JsonParser.parseString(Files.readString(new File(dir, "community.json").toPath())).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            CUser u = newUser(o.get("name").getAsString(), o.get("sourceUid").getAsString());
            u.phone = str(o, "phone");
            u.password = str(o, "password");
            u.unionId = str(o, "unionId");
            u.atype = o.has("atype") ? o.get("atype").getAsInt() : 0;
            if (u.unionId.isEmpty()) u.unionId = u.phone; // a phone account's unionId is its phone number
        }
        for (JsonElement e : seed.getAsJsonArray("feeds")) {
            JsonObject o = e.getAsJsonObject();
            Feed f = new Feed();
            f.id = nextId("f");
            f.creatorId = byName(o.get("creator").getAsString()).id;
            f.text = str(o, "content");
            f.type = o.has("type") ? o.get("type").getAsInt() : 2; // a prediction unless the seed says otherwise
            f.lottery = str(o, "lottery");
            f.serial = str(o, "serial");
            f.richContent = str(o, "predictionContent");
            f.paidMoney = o.has("thePaidFeedMoney") ? o.get("thePaidFeedMoney").getAsInt() : 0;
            f.paidContent = f.paidMoney > 0 ? f.richContent : "";
            f.created = o.has("created") ? TIME.parse(str(o, "created")).getTime()
                    : DAY.parse(platformDraw(f.lottery, f.serial, true).opentime).getTime() - 4 * 3600_000L;
            feeds.put(f.id, f);
        }
    }

    static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    CUser newUser(String name, String sourceUid) {
        CUser u = new CUser();
        u.id = nextId("");
        u.name = name;
        u.sourceUid = sourceUid;
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.put(u.id, u);
        return u;
    }

    /** The verification code last sent to a phone (the SMS the user would read). */
    public String smsCode(String phone) {
        return codes.get(phone);
    }

    /** How many spam reports a user has had (what the moderators would read). */
    public int reportsOn(String userId) {
        return (int) reports.stream().filter(m -> userId.equals(m.get("target"))).count();
    }

    CUser byName(String name) {
        for (CUser u : users.values()) if (u.name.equals(name)) return u;
        return null;
    }

    CUser byPhone(String phone) {
        for (CUser u : users.values()) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    /** The draw of a community lottery ("1", "2", "5" are the platform's types) at a serial, or the newest. */
    Platform.Draw platformDraw(String lottery, String serial, boolean orNewest) {
        try {
            java.util.TreeMap<Long, Platform.Draw> all = platform.draws.get(Integer.parseInt(lottery));
            Platform.Draw d = serial.isEmpty() ? null : all.get(Long.parseLong(serial));
            return d == null && orNewest ? all.lastEntry().getValue() : d;
        } catch (Exception e) {
            return null;
        }
    }

    static String nextDraw(java.time.DayOfWeek... days) {
        java.time.LocalDateTime t = java.time.LocalDate.now().atTime(21, 30);
        while (!t.isAfter(java.time.LocalDateTime.now()) || !java.util.Arrays.asList(days).contains(t.getDayOfWeek())) t = t.plusDays(1);
        return t.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map(kv);
        m.put("err_code", 0);
        m.put("err_msg", "");
        return m;
    }

    /** A wrong phone password (and other refusals the app should show as sent): the app shows err_msg for a code it
     *  has no text of its own for (1 it takes for a network error and shows nothing). */
    static final int PHONE_FAIL = 10030;
    /** A wrong SMS code: one of the codes the phone screens treat as a refusal (incomplete login data). */
    static final int BAD_CODE = 10008;

    static Map<String, Object> err(int code, String msg) {
        return map("err_code", code, "err_msg", msg);
    }

    CUser me(ReplacementServer.Req r) {
        String token = r.get("access_token", r.cookie("gl_token"));
        if (token == null) return null;
        for (CUser u : users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    // ---- JSON of the beans ----
    Map<String, Object> userJson(CUser u, CUser viewer) {
        Map<String, Object> m = map("id", u.id, "name", u.name, "icon_url", map("240", u.iconUrl, "640", u.iconUrl, "origin", u.iconUrl),
                "gender", u.gender, "source", u.source, "source_uid", u.sourceUid, "point", u.point, "score", u.point,
                "level", 1 + u.point / 100, "status", 0, "fans_count", fans(u).size(), "follow_count", u.followings.size(),
                "feed_count", feedsOf(u, null).size(), "has_followed", viewer != null && viewer.followings.contains(u.id),
                "be_followed", viewer != null && u.followings.contains(viewer.id),
                "has_blacked", viewer != null && viewer.blacks.contains(u.id), "be_blacked", viewer != null && u.blacks.contains(viewer.id),
                "phoneNumber", u.phone, "unionId", u.unionId, "atype", u.atype);
        if (viewer != null && viewer.nickNames.containsKey(u.id)) m.put("nickName", viewer.nickNames.get(u.id));
        m.put("relation", (viewer != null && viewer.followings.contains(u.id) ? 1 : 0) + (viewer != null && u.followings.contains(viewer.id) ? 2 : 0));
        if (u == viewer) m.put("token", u.token);
        return m;
    }

    List<CUser> fans(CUser u) {
        List<CUser> l = new ArrayList<>();
        for (CUser o : users.values()) if (o.followings.contains(u.id)) l.add(o);
        return l;
    }

    List<Feed> feedsOf(CUser u, Integer type) {
        List<Feed> l = new ArrayList<>();
        for (Feed f : feeds.values()) if (f.creatorId.equals(u.id) && f.status < 2 && (type == null || f.type == type)) l.add(f);
        return l;
    }

    /** A paid feed shows its paid part to its author and its buyers only. */
    Map<String, Object> feedJson(Feed f, CUser viewer) {
        boolean monthly = ReplacementServer.payments() != null && ReplacementServer.payments().monthly(viewer);
        boolean bought = viewer != null && (viewer.id.equals(f.creatorId) || f.buyers.contains(viewer.id)) || monthly;
        Platform.Draw d = platformDraw(f.lottery, f.serial, false);
        Map<String, Object> m = map("id", f.id, "content", f.text, "title", f.title, "type", f.type, "status", f.status,
                "creator", userJson(users.get(f.creatorId), viewer), "create_time", TIME.format(new Date(f.created)),
                "image_urls", f.images, "topics", new ArrayList<>(), "likes_count", f.likes.size(), "comments_count", f.comments.size(),
                "forward_count", f.forwards, "liked", viewer != null && f.likes.contains(viewer.id),
                "has_collected", viewer != null && f.favourites.contains(viewer.id), "lottery", f.lottery, "serial", f.serial,
                "rich_content", f.paidMoney == 0 || bought || hit(f) != null ? f.richContent : "", "lotteryNumber", d == null ? "" : d.opencode,
                "is_charge_fee", f.paidMoney > 0 && !bought, "thePaidFeedMoney", f.paidMoney, "is_buy_feed", bought && f.paidMoney > 0,
                "thePaidFeedContent", f.paidMoney == 0 || bought ? f.paidContent : "", "is_master_Monthly", monthly && f.paidMoney > 0,
                "realBuyFeedCount", f.buyers.size(), "virtualBuyFeedCount", f.buyers.size(), "buyerList", buyerIcons(f),
                "realRewardUserCount", f.rewards, "virtualRewardUserCount", f.rewards, "yields", hit(f) == null ? "" : hit(f) ? "100" : "0");
        if (f.forwardOf != null && feeds.containsKey(f.forwardOf)) m.put("origin_feed", feedJson(feeds.get(f.forwardOf), viewer));
        return m;
    }

    List<Object> buyerIcons(Feed f) {
        List<Object> l = new ArrayList<>();
        for (String id : f.buyers) l.add(map("id", id, "icon_url", users.get(id).iconUrl));
        return l;
    }

    Map<String, Object> commentJson(Comment c, CUser viewer) {
        Feed f = feeds.get(c.feedId);
        return map("id", c.id, "content", c.text, "create_time", TIME.format(new Date(c.created)), "feed_id", c.feedId,
                "likes_count", c.likes.size(), "liked", viewer != null && c.likes.contains(viewer.id),
                "creator", userJson(users.get(c.creatorId), viewer), "floor", f.comments.indexOf(c) + 1, "status", 0,
                "reply_user", c.replyUid == null || !users.containsKey(c.replyUid) ? null : userJson(users.get(c.replyUid), viewer),
                "reply_comment", c.replyCommentId == null ? null : map("id", c.replyCommentId), "image_urls", new ArrayList<>());
    }

    /** One page of a list: items from start (param start, default 0), count each, and the next page's address. */
    Map<String, Object> page(ReplacementServer.Req r, List<?> all) {
        int start = (int) r.getLong("start", 0), count = (int) r.getLong("count", 20);
        int end = Math.min(all.size(), start + Math.max(count, 1));
        Map<String, Object> m = ok("items", start >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(start, end)));
        m.put("total", all.size());
        if (end < all.size()) {
            StringBuilder next = new StringBuilder(r.base + "/community/" + r.path + "?start=" + end);
            for (Map.Entry<String, List<String>> e : r.params.entrySet())
                if (!e.getKey().equals("start") && !e.getKey().startsWith("_")) for (String v : e.getValue())
                    next.append('&').append(java.net.URLEncoder.encode(e.getKey(), java.nio.charset.StandardCharsets.UTF_8))
                            .append('=').append(java.net.URLEncoder.encode(v, java.nio.charset.StandardCharsets.UTF_8));
            m.put("nextPageUrl", next.toString());
        }
        return m;
    }

    void notify(String uid, String type, CUser from, String text) {
        if (from != null && from.id.equals(uid)) return;
        notices.computeIfAbsent(uid, k -> new ArrayList<>()).add(map("type", type, "from", from == null ? null : from.id,
                "content", text, "create_time", TIME.format(new Date()), "read", false));
    }

    Object handle(ReplacementServer.Req r) throws Exception {
        String p = r.path.replaceAll("^/+", "");
        r.path = p;
        CUser me = me(r);
        Object o = users(p, r, me);
        if (o == null) o = feedsApi(p, r, me);
        if (o == null) o = Predictions.handle(this, p, r, me);
        if (o == null && ReplacementServer.payments() != null) o = ReplacementServer.payments().handle(p, r, me);
        if (o == null && p.startsWith("images/") && images.containsKey(p)) return images.get(p);
        if (o == null && p.startsWith("web/page/")) return webPage(p.substring("web/page/".length()), r);
        return o;
    }

    /** A page the app opens under web/page/: qrcode is the QR code (PNG) of the download page; every other page the
     *  seed names is plain HTML: its seeded heading, the record of the query's user (userId) and the predictions of
     *  its lottery (and serial), hottest first. */
    Object webPage(String name, ReplacementServer.Req r) throws Exception {
        if (name.equals("qrcode")) return qrCode(r.base + "/community/web/page/download");
        JsonObject pages = seed.getAsJsonObject("pages");
        if (!pages.has(name)) return null;
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>").append(pages.get(name).getAsString());
        CUser u = users.get(r.get("userId", ""));
        String lottery = r.get("lottery", ""), serial = r.get("serial", "");
        List<Feed> l = new ArrayList<>();
        for (Feed f : sorted(feeds.values()))
            if (f.type == 2 && f.status < 2 && (lottery.isEmpty() || lottery.equals(f.lottery)) && (serial.isEmpty() || serial.equals(f.serial))) l.add(f);
        if (u != null)
            b.append("<p>").append(u.name).append("：预测").append(l.stream().filter(f -> f.creatorId.equals(u.id)).count()).append("条，命中")
                    .append(l.stream().filter(f -> f.creatorId.equals(u.id) && Boolean.TRUE.equals(hit(f))).count()).append("条</p>");
        if (!lottery.isEmpty()) {
            l.sort(Comparator.comparingInt((Feed x) -> -(x.likes.size() + x.comments.size() + x.buyers.size())));
            b.append("<table>");
            for (Feed f : l) {
                Boolean hit = hit(f);
                b.append("<tr><td>").append(users.get(f.creatorId).name).append("</td><td>").append(f.text).append("</td><td>")
                        .append(hit == null ? "待开奖" : hit ? "中" : "未中").append("</td></tr>");
            }
            b.append("</table>");
        }
        return b.append("</body></html>").toString();
    }

    static byte[] qrCode(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- users, logins, phone ----
    Object users(String p, ReplacementServer.Req r, CUser me) throws Exception {
        switch (p) {
            case "v2/user/login":
            case "v2/user/login/self_account":
            case "v2/user/signup":
            case "v2/user/login/wsq":
                return login(r, p.endsWith("signup") || p.endsWith("wsq"));
            case "v2/user/token": {
                JsonObject o = decrypt(r.get("encrypted_data"));
                CUser u = o == null ? null : users.get(str(o, "uid"));
                if (u == null) u = me;
                return u == null ? err(10003, "not logged in") : ok("access_token", u.token, "result", map("access_token", u.token));
            }
            case "v2/user/initial_data":
                // upload policy 1: the app uploads its images to this server (v2/feed/image), not to the outside image hosts
                return me == null ? err(10003, "not logged in") : ok("result", map("user", userJson(me, me), "msg_total", unread(me).get("total"),
                        "msg_notice", unread(me).get("notice"), "upload_policy", 1));
            case "v2/user/profile":
                if (r.method.equals("GET")) {
                    CUser u = users.get(r.get("uid", ""));
                    for (CUser x : users.values()) if (u == null && x.sourceUid.equals(r.get("source_uid"))) u = x;
                    if (u == null) u = me;
                    return u == null ? err(10005, "no such user") : ok("result", userJson(u, me));
                }
                if (me == null) return err(10003, "not logged in");
                if (r.get("name") != null && !r.get("name").equals(me.name) && byName(r.get("name")) != null) return err(10013, "name taken");
                me.name = r.get("name", me.name);
                me.gender = "0".equals(r.get("gender")) ? 0 : 1;
                return ok("result", userJson(me, me));
            case "v2/user/icon":
                if (me == null) return err(10003, "not logged in");
                me.iconUrl = r.get("icon_url_str", me.iconUrl);
                return ok("result", map("icon_url", me.iconUrl));
            case "v2/user/check_username":
                return byName(r.get("name", "")) == null ? ok() : err(10013, "name taken");
            case "v2/user/fans":
            case "v2/user/followings":
            case "v2/user/blacks": {
                CUser u = users.getOrDefault(r.get("fuid", ""), me);
                if (u == null) return err(10003, "not logged in");
                Collection<CUser> l = p.endsWith("fans") ? fans(u) : new ArrayList<>();
                if (!p.endsWith("fans")) for (String id : p.endsWith("blacks") ? u.blacks : u.followings) l.add(users.get(id));
                List<Object> items = new ArrayList<>();
                for (CUser x : l) items.add(userJson(x, me));
                return page(r, items);
            }
            case "v2/user/follow":
            case "v2/user/black":
            case "v2/user/deletefans": {
                CUser other = users.get(r.get("fuid", ""));
                if (me == null) return err(10003, "not logged in");
                if (other == null) return err(10005, "no such user");
                boolean on = !r.method.equals("DELETE");
                if (p.endsWith("deletefans")) other.followings.remove(me.id);
                else if (p.endsWith("black")) {
                    if (on) {
                        me.blacks.add(other.id);
                        me.followings.remove(other.id);
                    } else if (!me.blacks.remove(other.id)) return err(80004, "not blacked");
                } else if (on) {
                    if (other == me) return err(10009, "cannot follow self");
                    if (other.blacks.contains(me.id)) return err(80005, "blacked");
                    if (!me.followings.add(other.id)) return err(10007, "already followed");
                    notify(other.id, "follow", me, me.name + " 关注了你");
                } else me.followings.remove(other.id);
                return ok("result", userJson(other, me));
            }
            case "v2/user/album": {
                CUser u = users.getOrDefault(r.get("fuid", ""), me);
                List<Object> items = new ArrayList<>();
                if (u != null) for (Feed f : sorted(feedsOf(u, null)))
                    for (int i = 0; i < f.images.size(); i++)
                        items.add(map("feed_id", f.id, "seq", i, "create_time", TIME.format(new Date(f.created)), "cover", f.images.get(i), "image_urls", f.images));
                return page(r, items);
            }
            case "v2/notification/message_box":
                return me == null ? err(10003, "not logged in") : ok("result", unread(me));
            case "v2/notification/notices": {
                if (me == null) return err(10003, "not logged in");
                List<Map<String, Object>> l = new ArrayList<>(notices.getOrDefault(me.id, new ArrayList<>()));
                java.util.Collections.reverse(l);
                Map<String, Object> m = page(r, l);
                for (Map<String, Object> n : notices.getOrDefault(me.id, new ArrayList<>())) n.put("read", true);
                return m;
            }
            case "v2/user/settingNickName": {
                CUser u = users.get(r.get("fuid", ""));
                if (me == null) return err(10003, "not logged in");
                if (u == null) return err(10005, "no such user");
                me.nickNames.put(u.id, r.get("nickName", ""));
                return ok();
            }
            case "v2/user/located":
                if (me == null) return err(10003, "not logged in");
                me.lat = Double.parseDouble(r.get("lat", "0"));
                me.lng = Double.parseDouble(r.get("lng", "0"));
                return ok();
            case "v2/user/nearby": {
                double lat = Double.parseDouble(r.get("lat", "0")), lng = Double.parseDouble(r.get("lng", "0"));
                List<CUser> l = new ArrayList<>();
                for (CUser u : users.values()) if (u.lat != null && u != me) l.add(u);
                l.sort(Comparator.comparingDouble(u -> Math.hypot(u.lat - lat, u.lng - lng)));
                List<Object> items = new ArrayList<>();
                for (CUser u : l) {
                    Map<String, Object> m = userJson(u, me);
                    m.put("distance", (int) (Math.hypot(u.lat - lat, u.lng - lng) * 111000));
                    items.add(m);
                }
                return page(r, items);
            }
            case "v2/user/message":
            case "v2/user/message/":
            case "v2/user/message/chats":
            case "v2/user/message/chats/": {
                if (me == null) return err(10003, "not logged in");
                CUser to = users.get(r.get("to_uid", ""));
                if (p.contains("chats")) {
                    List<Object> l = new ArrayList<>();
                    for (CUser u : users.values()) {
                        List<Map<String, Object>> c = chat(me, u);
                        if (!c.isEmpty() || u == to) l.add(map("user", userJson(u, me), "last", c.isEmpty() ? null : c.get(c.size() - 1), "count", c.size()));
                    }
                    return page(r, l);
                }
                if (to == null) return err(10005, "no such user");
                if (r.method.equals("POST")) {
                    if (to.blacks.contains(me.id)) return err(80005, "blacked");
                    Map<String, Object> msg = map("id", nextId("m"), "from", me.id, "to", to.id, "content", r.get("content", ""),
                            "create_time", TIME.format(new Date()), "creator", userJson(me, me));
                    messages.add(msg);
                    notify(to.id, "chat", me, me.name + "：" + r.get("content", ""));
                    return ok("result", msg);
                }
                List<Object> l = new ArrayList<>(chat(me, to));
                java.util.Collections.reverse(l);
                return page(r, l);
            }
            case "v2/user/feeds_count": {
                long since = me == null ? 0 : me.readTags.getOrDefault(r.get("read_tag", ""), 0L);
                int n = 0;
                for (Feed f : feeds.values()) if (f.created > since && f.status < 2) n++;
                if (me != null) me.readTags.put(r.get("read_tag", ""), System.currentTimeMillis());
                return ok("result", map("count", n));
            }
            case "v2/user/forget_pwd":
                return ok();
            case "v2/spammer/user":
                if (me == null) return err(10003, "not logged in");
                if (!users.containsKey(r.get("target_id", ""))) return err(10005, "no such user");
                reports.add(map("by", me.id, "target", r.get("target_id"), "create_time", TIME.format(new Date())));
                return ok();
            case "v2/distinguish":
                return me == null ? err(10003, "not logged in") : ok();
            case "v2/community/stats":
                return ok("result", map("user_count", users.size(), "feed_count", feeds.size()));
            case "v2/getPosterList": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("posters")) {
                    JsonObject o = e.getAsJsonObject();
                    if (!r.get("posterType", "").equals(str(o, "posterType"))) continue;
                    Map<String, Object> m = json(o);
                    m.put("imageUrl", str(o, "imageUrl").replace("{server}", r.base.substring("http:".length())));
                    m.put("linkUrl", str(o, "linkUrl").replace("{server}", r.base));
                    l.add(m);
                }
                return ok("posterlist", l);
            }
            case "v2/getKjxgxxJson":
                // next draw times: qxc on Sunday, Tuesday and Friday, plw every day, both at 21:30
                return ok("data", map("qxcXqKjsj", nextDraw(java.time.DayOfWeek.SUNDAY, java.time.DayOfWeek.TUESDAY, java.time.DayOfWeek.FRIDAY),
                        "plwXqKjsj", nextDraw(java.time.DayOfWeek.values())));
            case "v2/getSystemConfig": {
                List<Object> l = new ArrayList<>();
                JsonObject cfg = seed.getAsJsonObject("systemConfig");
                if (cfg.has(r.get("key", ""))) l.add(map("key", r.get("key"), "value", cfg.get(r.get("key")).getAsString()));
                return ok("systemConfigValueList", l);
            }
            case "web/user/getPhoneVerifiCode": {
                String phone = r.get("phoneNumber", "");
                int opr = (int) r.getLong("oprType", 0);
                if (!phone.matches("1\\d{10}")) return err(BAD_CODE, "手机号不正确");
                if (opr == 0 && byPhone(phone) != null) return err(10006, "该手机号已注册");
                if (opr == 1 && byPhone(phone) == null) return err(10005, "该手机号未注册");
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return ok();
            }
            case "web/user/checkPhoneVerifiCode":
                return checkPhone(r, me);
            case "web/user/getUserInfo": {
                if (me == null) return err(10003, "not logged in");
                Map<String, Object> vip = ReplacementServer.payments() == null ? map("isVipUser", false) : ReplacementServer.payments().vipInfo(me);
                Map<String, Object> d = map("userName", me.name, "iconUrl", me.iconUrl, "phoneNumber", me.phone, "unionId", me.unionId,
                        "password", me.password, "fansCount", fans(me).size(), "followCount", me.followings.size(),
                        "blackCount", me.blacks.size(), "feedCount", feedsOf(me, null).size(), "predictionFeedCount", feedsOf(me, 2).size(),
                        "vipInfo", vip);
                d.putAll(vip);
                return ok("data", ReplacementServer.GSON.toJson(d));
            }
            case "web/user/firstSetPassword": {
                CUser u = users.get(r.get("userId", ""));
                if (u == null || !u.password.isEmpty()) return err(PHONE_FAIL, u == null ? "no such user" : "密码已设置");
                u.password = r.get("password", "");
                return ok("data", ReplacementServer.GSON.toJson(map("message", "设置成功")));
            }
            case "web/user/getPhoneNumberVerify":
            case "web/user/bindingPhoneNumberByToken":
                // carrier one-key login: the token comes from the carrier SDK stand-in, which gives no number
                return p.endsWith("Verify") ? err(PHONE_FAIL, "无法取得手机号") : map("result", "failse", "message", "无法取得手机号");
            case "v2/user/getUserInfoByUnionId": {
                for (CUser u : users.values())
                    if (!u.unionId.isEmpty() && u.unionId.equals(r.get("unionId"))) {
                        Map<String, Object> info = userJson(u, me);
                        info.put("", u.id); // the key LoginHelper3 reads the base user's id under, "" as the code has it
                        return ok("userInfo", info);
                    }
                return ok();
            }
            case "web/user/userInfoMerge": {
                CUser base = users.get(r.get("baseUserId", "")), merged = users.get(r.get("mergeUserId", ""));
                if (me == null) return err(10003, "not logged in");
                if (base == null || merged == null || base == merged || me != base && me != merged) return err(10005, "no such user");
                for (Feed f : feeds.values()) if (f.creatorId.equals(merged.id)) f.creatorId = base.id;
                base.followings.addAll(merged.followings);
                if (base.phone.isEmpty()) base.phone = merged.phone;
                if (base.password.isEmpty()) base.password = merged.password;
                if (me == merged) base.token = merged.token; // the session goes on as the account merged into
                users.remove(merged.id);
                return ok();
            }
            case "v2/user/userInfoMergeByNewWx":
                if (me == null) return err(10003, "not logged in");
                me.unionId = r.get("unionId", me.unionId);
                me.iconUrl = r.get("iconUrl", me.iconUrl);
                return ok();
        }
        return null;
    }

    List<Map<String, Object>> chat(CUser a, CUser b) {
        List<Map<String, Object>> l = new ArrayList<>();
        synchronized (messages) {
            for (Map<String, Object> m : messages)
                if (a.id.equals(m.get("from")) && b.id.equals(m.get("to")) || b.id.equals(m.get("from")) && a.id.equals(m.get("to"))) l.add(m);
        }
        return l;
    }

    Map<String, Object> unread(CUser me) {
        int n = 0;
        for (Map<String, Object> m : notices.getOrDefault(me.id, new ArrayList<>())) if (!(Boolean) m.get("read")) n++;
        return map("total", n, "notice", n);
    }

    /** encrypted_data as the app encrypts it: decrypted by the app's own AES helper. */
    static JsonObject decrypt(String data) {
        if (data == null) return null;
        try {
            for (java.lang.reflect.Method m : Class.forName("com.umeng.comm.core.nets.uitls.AESUtils").getMethods())
                if (m.getName().toLowerCase().contains("decrypt") && m.getParameterCount() == 1 && m.getReturnType() == String.class)
                    return JsonParser.parseString((String) m.invoke(null, data)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    Object login(ReplacementServer.Req r, boolean withPassword) {
        JsonObject o = decrypt(r.get("encrypted_data"));
        if (o == null) return err(50007, "encrypted_data");
        String sourceUid = str(o, "source_uid"), union = str(o, "wxunionid");
        JsonObject info = o.has("user_info") ? o.getAsJsonObject("user_info") : new JsonObject();
        if (sourceUid.isEmpty()) return err(BAD_CODE, "login info not complete");
        CUser u = users.get(sourceUid);
        if (u == null) for (CUser x : users.values())
            if (!union.isEmpty() && union.equals(x.unionId) || sourceUid.equals(x.sourceUid)) u = x;
        if (u != null && !u.id.equals(sourceUid)) u.sourceUid = sourceUid; // found by unionid, it keeps the platform id it logs in with
        String pwd = str(info, "password");
        if (u == null) {
            String name = str(info, "name").isEmpty() ? "彩友" + sourceUid : str(info, "name");
            if (byName(name) != null) return err(10013, "name taken");
            u = newUser(name, sourceUid);
            u.source = str(o, "source").isEmpty() ? u.source : str(o, "source");
            u.unionId = union;
            u.password = pwd;
            u.iconUrl = str(info, "icon_url");
            u.gender = "0".equals(str(info, "gender")) ? 0 : 1;
        } else if (withPassword && !u.password.isEmpty() && !u.password.equals(pwd) && !md5(u.password).equalsIgnoreCase(pwd)) {
            return err(10005, "wrong password");
        }
        return ok("result", userJson(u, u));
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        } catch (Exception e) {
            return "";
        }
    }

    /** The phone code check, told apart by oprType: 0 register, 1 login, 2 new password, 3 bind to the current user. */
    Object checkPhone(ReplacementServer.Req r, CUser me) {
        String phone = r.get("phoneNumber", ""), code = r.get("phoneVerifiCode", ""), pwd = r.get("password", "");
        int opr = (int) r.getLong("oprType", -1);
        CUser u = byPhone(phone);
        if (opr == 1) {
            if (u == null || u.password.isEmpty() || !u.password.equals(pwd)) return err(PHONE_FAIL, "手机号或密码错误");
            return ok("data", ReplacementServer.GSON.toJson(userJson(u, u)));
        }
        if (code.isEmpty() || !code.equals(codes.get(phone))) return err(BAD_CODE, "验证码错误");
        codes.remove(phone);
        if (opr == 0) {
            if (u != null) return err(10006, "该手机号已注册");
            String name = r.get("name", "彩友" + phone.substring(7));
            if (byName(name) != null) return err(10013, "name taken");
            u = newUser(name, "p" + phone);
            u.phone = phone;
            u.password = pwd;
            u.unionId = phone;
            return ok("data", ReplacementServer.GSON.toJson(userJson(u, u)));
        }
        if (opr == 2) {
            if (u == null) return err(10005, "该手机号未注册");
            u.password = pwd;
            return ok();
        }
        if (opr == 3) {
            if (me == null) return err(10003, "not logged in");
            if (u != null && u != me) return err(PHONE_FAIL, "该手机号已绑定其他账号");
            me.phone = phone;
            if (!pwd.isEmpty()) me.password = pwd;
            Map<String, Object> bound = ok("phoneNumber", phone, "data", ReplacementServer.GSON.toJson(map("phoneNumber", phone)));
            bound.put("err_code", 200); // the bind screen takes only 200 for success
            return bound;
        }
        return err(20011, "oprType");
    }

    // ---- feeds and comments ----
    List<Feed> sorted(Collection<Feed> l) {
        List<Feed> s = new ArrayList<>(l);
        s.sort(Comparator.comparingLong((Feed f) -> f.created).reversed());
        return s;
    }

    List<Object> feedItems(Collection<Feed> l, CUser viewer) {
        List<Object> items = new ArrayList<>();
        for (Feed f : sorted(l)) if (f.status < 2 && (viewer == null || !viewer.blacks.contains(f.creatorId))) items.add(feedJson(f, viewer));
        return items;
    }

    /** Feeds of a lottery (param lottery or the statistics one), optionally of one serial, of some prediction types
     *  (predictionTypeIds, comma separated) and free/paid only. */
    List<Feed> lotteryFeeds(ReplacementServer.Req r, Integer type) {
        String lottery = r.get("lottery", ""), serial = r.get("serial", ""), charge = r.get("is_charge_flag", "");
        List<String> typeIds = List.of(r.get("predictionTypeIds", "").split(","));
        if (type == null && "normal".equals(r.get("type"))) type = 2; // the prediction lists (type "normal") hold predictions only
        List<Feed> l = new ArrayList<>();
        for (Feed f : feeds.values()) {
            if (type != null && f.type != type || !lottery.isEmpty() && !lottery.equals(f.lottery)) continue;
            if (!serial.isEmpty() && f.type == 2 && !serial.equals(f.serial)) continue;
            if ("2".equals(charge) && f.paidMoney == 0 || "3".equals(charge) && f.paidMoney > 0) continue;
            if (!typeIds.get(0).isEmpty() && typeIds.stream().noneMatch(t -> Predictions.ofType(f, Integer.parseInt(t.trim())))) continue;
            l.add(f);
        }
        return l;
    }

    Feed newFeed(ReplacementServer.Req r, CUser me, int type) {
        Feed f = new Feed();
        f.id = nextId("f");
        f.creatorId = me.id;
        f.type = type;
        f.text = r.get("content", "");
        f.title = r.get("title", "");
        f.lottery = r.get("lottery", "");
        f.serial = r.get("serial", "");
        f.richContent = r.get("predictionContent", "");
        f.paidMoney = (int) r.getLong("thePaidFeedMoney", 0);
        f.paidContent = f.paidMoney > 0 ? f.richContent : "";
        String urls = r.get("image_urls", r.get("img_str", ""));
        for (Matcher m = Pattern.compile("https?://[^\\s,\"'\\]}]+").matcher(urls); m.find(); )
            f.images.add(map("360", m.group(), "750", m.group(), "origin", m.group(), "format", "png"));
        return f;
    }

    Object feedsApi(String p, ReplacementServer.Req r, CUser me) throws Exception {
        Feed f = feeds.get(r.get("feed_id", ""));
        switch (p) {
            case "v2/feed":
            case "v2/feed/":
                if (r.method.equals("POST")) {
                    if (me == null) return err(10003, "not logged in");
                    if (r.get("content", "").length() > 3000) return err(20008, "too long");
                    Feed n = newFeed(r, me, (int) r.getLong("type", 0));
                    feeds.put(n.id, n);
                    return ok("result", feedJson(n, me));
                }
                if (f == null || f.status >= 2) return err(20002, "feed not exist");
                if (r.method.equals("DELETE")) {
                    if (me == null || !me.id.equals(f.creatorId)) return err(10004, "no privilege");
                    f.status = 2;
                    return ok();
                }
                return ok("result", feedJson(f, me));
            case "v2/feed/image":
                return upload(r);
            case "v2/feed/forward": {
                if (me == null) return err(10003, "not logged in");
                if (f == null) return err(20002, "feed not exist");
                Feed n = newFeed(r, me, 0);
                n.forwardOf = f.id;
                f.forwards++;
                feeds.put(n.id, n);
                notify(f.creatorId, "forward", me, me.name + " 转发了你的帖子");
                return ok("result", feedJson(n, me));
            }
            case "v2/feed/favourite":
            case "v2/feed/like":
            case "v2/feed/likes": {
                if (p.equals("v2/feed/likes") && r.method.equals("GET")) {
                    if (f == null) return err(20002, "feed not exist");
                    List<Object> l = new ArrayList<>();
                    for (String id : f.likes) l.add(map("id", f.id + "_" + id, "creator", userJson(users.get(id), me)));
                    return page(r, l);
                }
                if (me == null) return err(10003, "not logged in");
                if (f == null) return err(20002, "feed not exist");
                boolean on = !r.method.equals("DELETE");
                Set<String> set = p.endsWith("favourite") ? f.favourites : f.likes;
                if (on && !set.add(me.id)) return err(p.endsWith("favourite") ? 10019 : 20003, "already");
                if (!on && !set.remove(me.id)) return err(10020, "not yet");
                if (on && !p.endsWith("favourite")) {
                    f.likeTimes.put(me.id, System.currentTimeMillis());
                    notify(f.creatorId, "like", me, me.name + " 赞了你的帖子");
                }
                return ok();
            }
            case "v2/user/favourites": {
                CUser u = me;
                if (u == null) return err(10003, "not logged in");
                List<Feed> l = new ArrayList<>();
                for (Feed x : feeds.values()) if (x.favourites.contains(u.id)) l.add(x);
                return page(r, feedItems(l, me));
            }
            case "v2/feed/comment": {
                if (me == null) return err(10003, "not logged in");
                if (f == null || f.status >= 2) return err(20002, "feed not exist");
                String text = r.get("content", "");
                if (text.isEmpty() || text.length() > 300) return err(20007, "comment length");
                Comment c = new Comment();
                c.id = nextId("c");
                c.feedId = f.id;
                c.creatorId = me.id;
                c.text = text;
                c.replyUid = r.get("reply_uid");
                c.replyCommentId = r.get("reply_comment_id");
                synchronized (f.comments) {
                    f.comments.add(c);
                }
                notify(f.creatorId, "comment", me, me.name + " 评论了你的帖子：" + text);
                if (c.replyUid != null) notify(c.replyUid, "comment", me, me.name + " 回复了你：" + text);
                return ok("result", commentJson(c, me));
            }
            case "v2/feed/comments": {
                if (f == null) return err(20002, "feed not exist");
                List<Object> l = new ArrayList<>();
                for (Comment c : f.comments)
                    if (r.get("comment_uid") == null || r.get("comment_uid").equals(c.creatorId)) l.add(commentJson(c, me));
                if (!"asc".equalsIgnoreCase(r.get("order", "desc"))) java.util.Collections.reverse(l);
                return page(r, l);
            }
            case "v2/user/comments/received":
            case "v2/user/comments/sent":
            case "v2/user/likes/received": {
                if (me == null) return err(10003, "not logged in");
                List<Object> l = new ArrayList<>();
                for (Feed x : sorted(feeds.values())) {
                    if (p.endsWith("likes/received")) {
                        if (x.creatorId.equals(me.id)) for (String id : x.likes)
                            if (!id.equals(me.id)) l.add(map("id", x.id + "_" + id, "creator", userJson(users.get(id), me), "feed", feedJson(x, me),
                                    "create_time", TIME.format(new Date(x.likeTimes.get(id)))));
                        continue;
                    }
                    for (Comment c : x.comments) {
                        boolean sent = c.creatorId.equals(me.id);
                        if (p.endsWith("sent") ? sent : !sent && (x.creatorId.equals(me.id) || me.id.equals(c.replyUid))) {
                            Map<String, Object> cj = commentJson(c, me);
                            cj.put("feed", feedJson(x, me));
                            l.add(cj);
                        }
                    }
                }
                return page(r, l);
            }
            case "v2/spammer/feed":
                f = feeds.get(r.get("target_id", ""));
            case "v2/feed/spammer":
                return me == null ? err(10003, "not logged in") : f == null ? err(20002, "feed not exist") : ok();
            case "v2/feed/share_callback":
                return f == null ? err(20002, "feed not exist") : ok();
            case "v2/user/followed_feeds":
            case "v2/user/feeds":
            case "v2/user/timeline": {
                CUser u = users.get(r.get("fuid", ""));
                if (u != null) return page(r, feedItems(feedsOf(u, r.get("type") == null ? null : (int) r.getLong("type", 0)), me));
                if (me == null) return err(10003, "not logged in");
                List<Feed> l = new ArrayList<>();
                for (Feed x : lotteryFeeds(r, null)) if (me.followings.contains(x.creatorId) || x.creatorId.equals(me.id)) l.add(x);
                return page(r, feedItems(l, me));
            }
            case "v2/feeds/stream":
            case "v1/feeds/":
            case "v2/feeds/":
            case "v2/feeds":
            case "v2/topic/feeds":
            case "v2/feed/nearby": {
                List<String> ids = r.params.get("feed_ids");
                if (ids != null) {
                    List<Feed> l = new ArrayList<>();
                    for (String id : ids) if (feeds.containsKey(id)) l.add(feeds.get(id));
                    return page(r, feedItems(l, me));
                }
                // the community tab (fetchRealTimeFeed) names its lottery as type; the prediction lists send type "normal"
                if (r.get("lottery") == null && platformDraw(r.get("type", ""), "", true) != null) r.params.put("lottery", r.params.get("type"));
                return page(r, feedItems(lotteryFeeds(r, null), me));
            }
            case "v2/feeds/hot":
            case "v2/topic/hot_feeds":
            case "v2/feed/topic_tops":
            case "v2/topic/recommended_feed":
            case "v2/feeds/rank":
            case "v2/feeds/realtime_hot":
            case "v2/feed/tops": {
                List<Feed> l = lotteryFeeds(r, null);
                l.sort(Comparator.comparingInt((Feed x) -> -(x.likes.size() + x.comments.size() + x.buyers.size())));
                List<Object> items = new ArrayList<>();
                for (Feed x : l) if (x.status < 2) items.add(feedJson(x, me));
                return page(r, items);
            }
            case "v2/user/feeds/mentioned":
            case "v2/user/topics":
            case "v2/topic/search":
                return page(r, new ArrayList<>()); // feeds carry no topics here, so none is followed or found
        }
        return null;
    }

    /** An uploaded image (multipart part "images"), kept and served back from this server. */
    Object upload(ReplacementServer.Req r) {
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, byte[]> part : r.files.entrySet()) {
            String name = "images/" + nextId("i") + ".png";
            images.put(name, part.getValue());
            String url = r.base + "/community/" + name;
            items.add(map("origin", url, "750", url, "360", url, "format", "png"));
        }
        return items.isEmpty() ? err(20011, "no image") : ok("items", items);
    }

    // ---- predictions: evaluation shared with the ranking lists ----
    /** A prediction names digits in its plan (the text of its HTML); it hits when the drawn number's first digit
     *  is among them (for a kill plan: is not).
     *  null while its serial is not drawn yet. */
    Boolean hit(Feed f) {
        if (f.type != 2) return null;
        Platform.Draw d = platformDraw(f.lottery, f.serial, false);
        if (d == null) return null;
        String digits = f.richContent.replaceAll("<[^>]*>", " ").replaceAll("\\D", "");
        boolean kill = false; // a "杀" (kill) plan names digits that will not come, so it hits when the digit is absent
        for (Matcher m = Predictions.TYPE.matcher(f.richContent); m.find(); )
            kill |= Predictions.typeName(this, f.lottery, Integer.parseInt(m.group(1))).contains("杀");
        return digits.indexOf(d.opencode.charAt(0)) >= 0 != kill;
    }

    static String today() {
        return DAY.format(new Date());
    }

    Map<String, Object> json(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), e.getValue());
        return m;
    }

    JsonArray predictionTypes(String lottery) {
        JsonObject s = seed.getAsJsonObject("predictionSetting");
        return s.has(lottery) ? s.getAsJsonArray(lottery) : new JsonArray();
    }
}
