// Part of the replacement server (see ReplacementServer): the lottery platform side, i.e. draws, remote
// config, paper messages, columnists, platform users and their logins.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.ReplacementServer.map;

/**
 * Keeps in memory a lottery platform's draws, remote config, paper messages, columnists, follows
 * and users, loaded once by the constructor from draws.txt, platform.json, community.json and
 * picture.png in one directory. Requests arrive through config, which wraps draw pages and config
 * items in the AES envelope made by the app's AesCipherUtil (looked up by reflection), or through
 * handle, which switches on the path; both return null for a path they don't know. Draws sit per
 * lottery in a TreeMap keyed by serial number, so pages are cut newest first. The login methods
 * and newUser are synchronized on the instance, and newUser hands out ids from nextUserId, which
 * starts past the highest seeded id. Each upload path found in platform.json or community.json
 * gives picture.png's bytes until a form posted to that path replaces them.
 */
public class Platform {
    static final int DRAW_PAGE = 40, PAPER_PAGE = 20;

    public static class Draw {
        final String serial, opentime, opencode, ext;

        Draw(String serial, String opentime, String opencode, String ext) {
            this.serial = serial;
            this.opentime = opentime;
            this.opencode = opencode;
            this.ext = ext;
        }

        long number() {
            return Long.parseLong(serial);
        }
    }

    public static class User {
        long id, refererId, referTime;
        int coinCount;
        String username, password, mac, unionid, lundaoId, iconUrl;
        final Set<String> sns = new HashSet<>();
        final List<String> inbox = new ArrayList<>();

        Map<String, Object> json() {
            return map("id", id, "username", username, "coinCount", coinCount, "refererId", refererId, "referTime", referTime);
        }
    }

    final Map<Integer, TreeMap<Long, Draw>> draws = new ConcurrentHashMap<>();
    final Map<Integer, Integer> numberVersions = new ConcurrentHashMap<>();
    final List<JsonObject> papers = new ArrayList<>();
    final List<JsonObject> columnists = new ArrayList<>();
    final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    final Map<Long, User> users = new ConcurrentHashMap<>();
    final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    /** Pictures under /upload/: each name the seed data gives one (the seeded picture), and what is posted there. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final JsonObject seed;
    long nextUserId;

    Platform(File dir) throws Exception {
        for (String line : Files.readAllLines(new File(dir, "draws.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            addDraw(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4]);
        }
        seed = JsonParser.parseString(Files.readString(new File(dir, "platform.json").toPath())).getAsJsonObject();
        byte[] picture = Files.readAllBytes(new File(dir, "picture.png").toPath());
        for (String f : new String[]{"platform.json", "community.json"})
            for (Matcher m = Pattern.compile("upload/[\\w/.-]+").matcher(Files.readString(new File(dir, f).toPath())); m.find(); )
                uploads.put("/" + m.group(), picture);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("numberVersions").entrySet())
            numberVersions.put(Integer.parseInt(e.getKey()), e.getValue().getAsInt());
        seed.getAsJsonArray("paperMessages").forEach(e -> papers.add(e.getAsJsonObject()));
        seed.getAsJsonArray("columnists").forEach(e -> columnists.add(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsLong();
            u.username = o.get("username").getAsString();
            u.password = o.has("password") ? o.get("password").getAsString() : null;
            if (o.has("sns")) u.sns.add(o.get("sns").getAsString()); // the account its phone login hands over
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
    }

    /** Publishes a draw (seeding, or a test announcing a new draw). */
    public void addDraw(int lottery, String serial, String opentime, String opencode, String ext) {
        Draw d = new Draw(serial, opentime, opencode, ext);
        draws.computeIfAbsent(lottery, k -> new TreeMap<>()).put(d.number(), d);
    }

    /** Sets an item of the remote config (a test changing it, e.g. offering a newer version). */
    public void setConfig(String key, String value) {
        seed.getAsJsonObject("config").addProperty(key, value);
    }

    static Map<String, String> serverUrls(String base) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : new String[]{"lottery_server_baseurl", "lottery_server_cache_url", "lottery_server_login_url"})
            m.put(k, base + "/LotteryPlatform/");
        m.put("lottery_server_config_url", base + "/Config/");
        m.put("lottery_server_fetchconfig_url", base + "/Config/fetchConfigAes");
        m.put("lottery_server_lundao_url", base + "/community/");
        m.put("lottery_server_lundao_busy_url", base + "/community/");
        return m;
    }

    /** The app's own AES envelope (AesCipherUtil, its key and padding), as the quoted JSON string the app unwraps. */
    static String envelope(Object payload) throws Exception {
        String plain = ReplacementServer.GSON.toJson(payload);
        String enc = (String) Class.forName("com.miroren.lottery.common.util.AesCipherUtil")
                .getMethod("encryptDefaultChecked", String.class).invoke(null, plain);
        return ReplacementServer.GSON.toJson(enc.replace("\n", ""));
    }

    // ---- config base: draws and remote config ----
    Object config(ReplacementServer.Req r) throws Exception {
        switch (r.path) {
            case "/findLotteryNumbersListWithVersionAes":
                return envelope(numbers(r, true));
            case "/findLotteryNumbersListBeforeSerialWithVersionAes":
                return envelope(numbers(r, false));
            case "/fetchConfigAes":
                return envelope(configItems(r));
        }
        return null;
    }

    /** Draws newer (or older) than the given serial, newest first. A client without data, or with an older
     *  data version (which makes it wipe its rows), gets the newest page. */
    Map<String, Object> numbers(ReplacementServer.Req r, boolean newer) {
        int lottery = (int) r.getLong("lottery", 0);
        TreeMap<Long, Draw> all = draws.get(lottery);
        int version = numberVersions.getOrDefault(lottery, 0);
        long serial = r.getLong("serial", 0);
        List<Draw> list = new ArrayList<>();
        if (all != null) {
            boolean fresh = r.getLong("version", 0) < version || serial <= 0;
            Map<Long, Draw> part = !newer ? all.headMap(serial, false).descendingMap()
                    : fresh ? all.descendingMap() : all.tailMap(serial, false).descendingMap();
            for (Draw d : part.values()) {
                if (list.size() == DRAW_PAGE && (fresh || !newer)) break;
                list.add(d);
            }
        }
        return map("version", version, "lotteryNumbersList", list.isEmpty() ? null : list);
    }

    Map<String, Object> configItems(ReplacementServer.Req r) {
        String version = seed.get("configVersion").getAsString();
        List<Object> items = new ArrayList<>();
        if (!version.equals(r.get("version"))) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("config").entrySet()) {
                JsonElement v = e.getValue();
                items.add(map("key", e.getKey(), "value", (v.isJsonPrimitive() ? v.getAsString() : v.toString()).replace("{server}", r.base)));
            }
            // the addresses the app switches to after a config fetch (LotteryConfig.applyManualServerUrls): this server
            Map<String, String> urls = serverUrls(r.base);
            for (String k : new String[]{"manualSLB", "login_manualSLB", "cache_manualSLB", "gaolat_back_url"})
                items.add(map("key", k, "value", urls.get("lottery_server_baseurl")));
            for (String k : new String[]{"lundao_manualSLB", "lundao_busy_manualSLB"})
                items.add(map("key", k, "value", urls.get("lottery_server_lundao_url")));
        }
        return map("configItems", items, "version", version);
    }

    // ---- base, cache and login servers (one address space) ----
    Object handle(ReplacementServer.Req r) throws Exception {
        switch (r.path) {
            case "/findPaperMsgListAfterCreated":
                return map("papermsglist", paperMsgs(r, true));
            case "/findPaperMsgListBeforeCreated":
                return map("papermsglist", paperMsgs(r, false));
            case "/fetchDataVersion":
                return map("numberdataversion", seed.get("dataVersion").getAsInt());
            case "/checkDataVersionOnline":
                return map("dataVersion", seed.get("dataVersion").getAsInt());
            case "/hasUpdatePaperMsg":
                return hasUpdatePaperMsg();
            case "/findColumnistJson":
                return columnistList(r.get("userid", ""));
            case "/followColumnist":
            case "/cancelFollowColumnist":
                return follow(r, r.path.equals("/followColumnist"));
            case "/initInfoForUser":
                return initInfo(r);
            case "/updateLundaouserInfo":
                return updateLundao(r);
            case "/submitFeedback":
                feedback.add(r.get("owner", "") + ": " + r.get("content", ""));
                return map("success", true);
            case "/loginWithSns":
            case "/loginWithSnsNoSolidity":
                return loginWithSns(r, r.path.equals("/loginWithSns"));
            case "/loginWithMac":
                return loginWithMac(r);
            case "/solidityUserWithSns":
                return solidify(r);
            case "/loginWithGaolatid":
                return loginWithId(r);
        }
        if (r.path.equals("/page/draws")) return drawsPage((int) r.getLong("lottery", 1));
        if (r.path.startsWith("/upload/")) {
            for (byte[] file : r.files.values()) uploads.put(r.path, file); // a form upload keeps its file under the name it is posted to
            return r.files.isEmpty() ? uploads.get(r.path) : map("url", r.path);
        }
        return null;
    }

    /** A plain page of a lottery's newest draws (the discover tab's links open it). */
    String drawsPage(int lottery) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><table>");
        TreeMap<Long, Draw> all = draws.getOrDefault(lottery, new TreeMap<>());
        int n = 0;
        for (Draw d : all.descendingMap().values()) {
            if (n++ == 20) break;
            b.append("<tr><td>").append(d.serial).append("</td><td>").append(d.opentime).append("</td><td>").append(d.opencode).append("</td></tr>");
        }
        return b.append("</table></body></html>").toString();
    }

    /** Paper messages after (or before) the given creation time, newest first; showmsgtype 1 = source 2 only,
     *  2 = all but source 2; a requesttag other than requsttag_all names a columnist. */
    List<JsonObject> paperMsgs(ReplacementServer.Req r, boolean after) {
        long created = r.getLong("created", 0);
        long type = r.getLong("showmsgtype", 0);
        String tag = r.get("requesttag", "requsttag_all");
        List<JsonObject> list = new ArrayList<>();
        synchronized (papers) {
            for (JsonObject p : papers) {
                long c = p.get("created").getAsLong();
                int source = p.get("source").getAsInt();
                if (after ? c <= created : c >= created) continue;
                if (type == 1 && source != 2 || type == 2 && source == 2) continue;
                if (!"requsttag_all".equals(tag) && !tag.equals(p.get("columnist").getAsString())) continue;
                list.add(p);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        boolean page = !after || created <= 0;
        return page && list.size() > PAPER_PAGE ? new ArrayList<>(list.subList(0, PAPER_PAGE)) : list;
    }

    /** The newest strip message (source 2) and the qxc draw serial it belongs to. */
    Map<String, Object> hasUpdatePaperMsg() {
        JsonObject newest = null;
        for (JsonObject p : papers)
            if (p.get("source").getAsInt() == 2 && (newest == null || p.get("created").getAsLong() > newest.get("created").getAsLong()))
                newest = p;
        if (newest != null) {
            String ext = newest.get("localserial").getAsString();
            for (Draw d : draws.get(1).values())
                if (d.ext.equals(ext)) return map("hasUpdate", true, "serial", Integer.parseInt(d.serial));
        }
        return map("hasUpdate", false, "serial", 0);
    }

    Map<String, Object> columnistList(String userid) {
        Set<String> followed = follows.getOrDefault(userid, Collections.emptySet());
        List<Object> list = new ArrayList<>();
        for (JsonObject c : columnists) {
            String name = c.get("name").getAsString();
            // the icon key is the one ColumnistFollowManager reads, "" as the code has it
            list.add(map("name", name, "description", c.get("description").getAsString(), "category", c.get("category").getAsInt(),
                    "orderno", c.get("orderno").getAsInt(), "", c.get("picPath").getAsString(), "follow", followed.contains(name)));
        }
        return map("colList", list);
    }

    Map<String, Object> follow(ReplacementServer.Req r, boolean on) {
        String name = r.get("colname", "");
        boolean known = columnists.stream().anyMatch(c -> name.equals(c.get("name").getAsString()));
        if (known) {
            Set<String> set = follows.computeIfAbsent(r.get("userid", ""), k -> ConcurrentHashMap.newKeySet());
            if (on) set.add(name); else set.remove(name);
        }
        return map("success", known);
    }

    User user(String id) {
        try {
            return users.get(Long.parseLong(id));
        } catch (Exception e) {
            return null;
        }
    }

    synchronized User newUser(String name) {
        User u = new User();
        u.id = nextUserId++;
        u.username = name == null || name.isEmpty() ? "user" + u.id : name;
        u.inbox.add(seed.get("welcomeMessage").getAsString().replace("{name}", u.username));
        users.put(u.id, u);
        return u;
    }

    /** The community ids that the platform users of this name carry (what the operators would read). */
    public List<String> lundaoIds(String name) {
        List<String> ids = new ArrayList<>();
        for (User u : users.values()) if (name.equals(u.username)) ids.add(u.lundaoId);
        return ids;
    }

    User byMac(String mac) {
        if (mac == null || mac.isEmpty()) return null;
        for (User u : users.values()) if (mac.equals(u.mac)) return u;
        return null;
    }

    User bySns(String key) {
        for (User u : users.values()) if (u.sns.contains(key)) return u;
        return null;
    }

    Object initInfo(ReplacementServer.Req r) {
        User u = user(r.get("userid"));
        if (u == null) return map("error", "no such user");
        if (u.mac == null && byMac(r.get("macaddr")) == null) u.mac = r.get("macaddr");
        List<String> messages;
        synchronized (u.inbox) {
            messages = new ArrayList<>(u.inbox);
            u.inbox.clear();
        }
        return map("user", u.json(), "numberdataversion", seed.get("dataVersion").getAsInt(),
                "coinsettingversion", seed.get("coinSettingVersion").getAsInt(),
                "columnistversion", seed.get("columnistVersion").getAsInt(), "messageList", messages);
    }

    /** The user a push names: its id, or the sns account the community user (source_uid) logged in with, a WeChat
     *  openid, or for a phone account (p<phone>) its number, which its phone login hands over as the sns id. */
    User named(String id) {
        User u = user(id);
        String snsId = id != null && id.matches("p\\d+") ? id.substring(1) : id;
        if (u == null) for (User x : users.values()) for (String key : x.sns) if (key.endsWith(":" + snsId)) u = x;
        return u;
    }

    Object updateLundao(ReplacementServer.Req r) {
        User u = named(r.get("userid"));
        if (u != null) {
            u.lundaoId = r.get("lundaoid");
            u.iconUrl = r.get("url");
            u.username = r.get("username", u.username);
        }
        return map("success", u != null);
    }

    static String snsKey(ReplacementServer.Req r) {
        return r.get("platform", "") + ":" + r.get("snsuserid", "");
    }

    synchronized Object loginWithSns(ReplacementServer.Req r, boolean withMac) {
        if (r.get("snsuserid", "").isEmpty()) return map("status", "fail", "setpwd", false);
        User u = bySns(snsKey(r));
        if (u != null) return map("status", "snshasbind", "setpwd", u.password != null, "user", u.json());
        String mac = withMac ? r.get("macaddr") : null;
        User macUser = byMac(mac);
        if (macUser != null && macUser.sns.isEmpty())
            return map("status", "machasbind", "setpwd", macUser.password != null);
        u = newUser(r.get("snsusername"));
        u.sns.add(snsKey(r));
        u.unionid = r.get("snsunionid");
        if (macUser == null) u.mac = mac;
        return map("status", "generate", "setpwd", false, "user", u.json());
    }

    synchronized Object loginWithMac(ReplacementServer.Req r) {
        String mac = r.get("macaddr", "");
        if (mac.isEmpty()) return map("status", "fail", "setpwd", false);
        User u = byMac(mac);
        if (u == null) {
            u = newUser(null);
            u.mac = mac;
            return map("status", "generate", "setpwd", false, "user", u.json());
        }
        return map("status", u.sns.isEmpty() ? "machasbind" : "snshasbind", "setpwd", u.password != null, "user", u.json());
    }

    synchronized Object solidify(ReplacementServer.Req r) {
        User u = byMac(r.get("macaddr"));
        boolean ok = u != null && u.sns.isEmpty() && !r.get("snsuserid", "").isEmpty() && bySns(snsKey(r)) == null;
        if (!ok) return map("soliditysuccess", false, "setpwd", false);
        u.sns.add(snsKey(r));
        u.unionid = r.get("snsunionid");
        return map("soliditysuccess", true, "setpwd", u.password != null, "user", u.json());
    }

    /** Id + password; the password travels under the parameter name the code sends (""), and a refusal carries
     *  the flag under the key the code reads (""): whether the id exists. */
    Object loginWithId(ReplacementServer.Req r) {
        User u = user(r.get("userid"));
        if (u != null && u.password != null && u.password.equals(r.get(""))) return map("success", true, "user", u.json());
        return map("success", false, "", u != null);
    }
}
