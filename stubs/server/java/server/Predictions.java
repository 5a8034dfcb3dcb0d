// Part of the replacement server (see Community): prediction posts, timelines, records and the ranking lists,
// all computed from the posted prediction feeds and the platform's draws.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Community.err;
import static server.Community.ok;
import static server.ReplacementServer.map;

class Predictions {
    /** The prediction types a plan holds: the plan's HTML marks each block with class "List1 fa<typeId>". */
    static final Pattern TYPE = Pattern.compile("class=\"List1 fa(\\d+)\"");

    static Object handle(Community c, String p, ReplacementServer.Req r, Community.CUser me) throws Exception {
        String lottery = r.get("lottery", "");
        switch (p.replaceAll("/$", "")) {
            case "v2/prediction/predictionFeed":
                return post(c, r, me);
            case "v2/prediction/predictionTimeline": {
                Community.CUser u = c.users.getOrDefault(r.get("fuid", ""), me);
                if (u == null) return err(10005, "no such user");
                List<Community.Feed> l = new ArrayList<>();
                for (Community.Feed f : c.feedsOf(u, 2)) if ((lottery.isEmpty() || lottery.equals(f.lottery)) && inRange(f, r)) l.add(f);
                return c.page(r, c.feedItems(l, me));
            }
            case "v2/prediction/predictionInfo": {
                Community.Feed f = c.feeds.get(r.get("serial", ""));
                return f == null ? err(20002, "feed not exist") : ok("result", c.feedJson(f, me));
            }
            case "v2/prediction/getPredictionSetting": {
                String version = c.seed.get("predictionSettingVersion").getAsString();
                Map<String, Object> m = ok("version", version);
                if (!version.equals(r.get("version")))
                    for (Map.Entry<String, JsonElement> e : c.seed.getAsJsonObject("predictionSetting").entrySet())
                        m.put("predictionSetting,lottery:" + e.getKey(), e.getValue());
                return m;
            }
            case "v2/prediction/getNextSerial":
                return ok("serial", nextSerial(c, lottery));
            case "v2/prediction/selectLsKjData": {
                List<Object> l = new ArrayList<>();
                for (Platform.Draw d : recent(c, lottery, (int) r.getLong("qs", 5))) l.add(map("serial", d.serial, "kjhm", d.opencode));
                return ok("data", map("kjxxList", l));
            }
            case "v2/prediction/getBdUpdateTime": {
                long t = 0;
                for (Platform.Draw d : recent(c, lottery, 1)) t = Community.DAY.parse(d.opentime).getTime();
                for (Community.Feed f : c.feeds.values()) if (f.type == 2 && lottery.equals(f.lottery)) t = Math.max(t, f.created);
                Map<String, Object> m = ok();
                for (String k : new String[]{"nb", "jb", "lh", "yb", "zb", "qb"}) m.put(k + "UpdateTime", String.valueOf(t));
                return m;
            }
            case "v2/prediction/predictionSerialListKjxxList":
            case "v2/prediction/predictionPopularitylListKjxxList": {
                List<Object> l = new ArrayList<>();
                if (p.contains("Popularity")) l.add(map("serial", nextSerial(c, lottery), "kjhm", "",
                        "text", "<span style=\"color:#ec292d\">" + nextSerial(c, lottery) + "</span>期 待开奖"));
                for (Platform.Draw d : recent(c, lottery, 10))
                    l.add(map("serial", d.serial, "kjhm", d.opencode, "text", "<span style=\"color:#ec292d\">" + d.serial + "</span>期 " + d.opencode));
                return ok("kjxxList", l);
            }
            case "v2/prediction/predictionWeekListKjxxList":
            case "v2/prediction/predictionMonthListKjxxList": {
                boolean week = p.contains("Week");
                List<Object> l = new ArrayList<>();
                Calendar cal = Calendar.getInstance();
                if (week) cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); else cal.set(Calendar.DAY_OF_MONTH, 1);
                for (int i = 0; i < 6; i++) {
                    String from = Community.DAY.format(cal.getTime());
                    Calendar end = (Calendar) cal.clone();
                    end.add(week ? Calendar.DAY_OF_MONTH : Calendar.MONTH, 1);
                    end.add(Calendar.DAY_OF_MONTH, -1);
                    String to = Community.DAY.format(end.getTime());
                    l.add(map("dateFrom", from, "dateEnd", to, "text", "<span style=\"color:#f25e58\">" + from + "~" + to + "</span>"));
                    cal.add(week ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, -1);
                }
                Map<String, Object> m = ok("kjxxList", l);
                if (!week) m.put("text", Community.today().substring(0, 7));
                return m;
            }
            case "v2/prediction/predictionPopularityList": {
                List<Community.Feed> l = new ArrayList<>();
                for (Community.Feed f : c.feeds.values())
                    if (f.type == 2 && f.status < 2 && lottery.equals(f.lottery) && f.serial.equals(r.get("serial", nextSerial(c, lottery)))) l.add(f);
                l.sort(Comparator.comparingInt((Community.Feed f) -> -(f.likes.size() + f.comments.size() + f.buyers.size())).thenComparingLong(f -> f.created));
                List<Object> items = new ArrayList<>();
                for (Community.Feed f : l) {
                    Map<String, Object> m = c.feedJson(f, me);
                    m.put("listSeq", items.size() + 1);
                    m.put("listType", 0);
                    items.add(m);
                }
                return listPage(c.page(r, items));
            }
            case "v2/prediction/predictionLianHongList":
            case "v2/prediction/predictionJinBangList":
            case "v2/prediction/predictionSerialList":
            case "v2/prediction/predictionWeekList":
            case "v2/prediction/predictionMonthList":
                return ranking(c, p.substring("v2/prediction/prediction".length()), r, me);
            case "v2/user/getUserRecord": {
                Community.CUser u = c.users.get(r.get("fuid", ""));
                if (u == null) return err(10005, "no such user");
                List<Object> items = new ArrayList<>();
                for (JsonElement t : c.predictionTypes(lottery)) {
                    int id = t.getAsJsonObject().get("predictionTypeId").getAsInt();
                    List<Community.Feed> l = feeds(c, u, lottery, id, r);
                    if (!l.isEmpty()) items.add(stats(c, u, l, lottery, id));
                }
                return c.page(r, items);
            }
            case "v2/user/getUserRecordDetail": {
                Community.CUser u = c.users.get(r.get("fuid", ""));
                if (u == null) return err(10005, "no such user");
                List<Object> items = new ArrayList<>();
                List<Community.Feed> l = feeds(c, u, lottery, (int) r.getLong("predictionTypeId", 0), r);
                l.sort(Comparator.comparing((Community.Feed f) -> f.serial).reversed());
                for (Community.Feed f : l) {
                    Boolean hit = c.hit(f);
                    boolean open = f.paidMoney == 0 || me != null && (me.id.equals(f.creatorId) || f.buyers.contains(me.id));
                    Platform.Draw d = c.platformDraw(f.lottery, f.serial, false);
                    items.add(map("feedId", f.id, "serial", f.serial, "lotteryNumber", d == null ? "" : d.opencode,
                            "numStr", open || hit != null ? f.richContent : "", "predictionInfoNumStrTemp", open ? f.richContent : "",
                            "validateResult", hit == null ? 2 : hit ? 1 : 0, "creatorId", f.creatorId, "buy_feed", me != null && f.buyers.contains(me.id),
                            "charge_fee", f.paidMoney > 0, "master_monthly", false, "thePaidFeedMoney", f.paidMoney));
                }
                return c.page(r, items);
            }
        }
        return null;
    }

    static Object post(Community c, ReplacementServer.Req r, Community.CUser me) {
        if (me == null) return err(10003, "not logged in");
        String lottery = r.get("lottery", "");
        if (c.platformDraw(lottery, "", true) == null) return err(20011, "lottery");
        if (r.get("predictionContent", "").isEmpty()) return err(48005, "plan empty");
        if (!r.get("serial", "").equals(nextSerial(c, lottery))) return err(20011, "serial is not the next draw");
        for (Community.Feed f : c.feedsOf(me, 2))
            if (f.lottery.equals(lottery) && f.serial.equals(r.get("serial"))) return err(48007, "already posted for this serial");
        Community.Feed f = c.newFeed(r, me, 2);
        c.feeds.put(f.id, f);
        return ok("result", c.feedJson(f, me));
    }

    static String nextSerial(Community c, String lottery) {
        Platform.Draw d = c.platformDraw(lottery, "", true);
        if (d == null) return "";
        return String.format("%0" + d.serial.length() + "d", Long.parseLong(d.serial) + 1);
    }

    static List<Platform.Draw> recent(Community c, String lottery, int n) {
        List<Platform.Draw> l = new ArrayList<>();
        try {
            for (Platform.Draw d : c.platform.draws.get(Integer.parseInt(lottery)).descendingMap().values()) {
                if (l.size() >= n) break;
                l.add(d);
            }
        } catch (Exception ignored) {
        }
        return l;
    }

    static boolean inRange(Community.Feed f, ReplacementServer.Req r) {
        String s = r.get("serial", ""), from = r.get("serialFrom", ""), to = r.get("serialTo", "");
        String day = Community.DAY.format(new Date(f.created)), dFrom = r.get("dateFrom", ""), dEnd = r.get("dateEnd", "");
        return (s.isEmpty() || s.equals(f.serial)) && (from.isEmpty() || f.serial.compareTo(from) >= 0) && (to.isEmpty() || f.serial.compareTo(to) <= 0)
                && (dFrom.isEmpty() || day.compareTo(dFrom) >= 0) && (dEnd.isEmpty() || day.compareTo(dEnd) <= 0);
    }

    static boolean ofType(Community.Feed f, int typeId) {
        if (typeId == 0) return true;
        for (Matcher m = TYPE.matcher(f.richContent); m.find(); ) if (Integer.parseInt(m.group(1)) == typeId) return true;
        return false;
    }

    static List<Community.Feed> feeds(Community c, Community.CUser u, String lottery, int typeId, ReplacementServer.Req r) {
        List<Community.Feed> l = new ArrayList<>();
        for (Community.Feed f : c.feedsOf(u, 2)) if (f.lottery.equals(lottery) && ofType(f, typeId) && inRange(f, r)) l.add(f);
        return l;
    }

    static String typeName(Community c, String lottery, int typeId) {
        for (JsonElement t : c.predictionTypes(lottery)) {
            JsonObject o = t.getAsJsonObject();
            if (o.get("predictionTypeId").getAsInt() == typeId) return o.get("name").getAsString();
        }
        return "综合";
    }

    /** Counts over a user's predictions (oldest first): hits, current and longest run of hits, hit rate. */
    static Map<String, Object> stats(Community c, Community.CUser u, List<Community.Feed> l, String lottery, int typeId) {
        l.sort(Comparator.comparing((Community.Feed f) -> f.serial));
        int judged = 0, hits = 0, run = 0, best = 0;
        Community.Feed open = null;
        for (Community.Feed f : l) {
            Boolean h = c.hit(f);
            if (h == null) {
                open = f;
                continue;
            }
            judged++;
            if (h) {
                hits++;
                best = Math.max(best, ++run);
            } else run = 0;
        }
        Map<String, Object> m = new LinkedHashMap<>(map("creator", c.userJson(u, null), "creatorId", u.id, "creatorName", u.name,
                "lottery", lottery, "predictionTypeId", typeId, "predictionTypeName", typeName(c, lottery, typeId),
                "predictionCount", judged, "predictionFeedCount", l.size(), "predictionTrueCount", hits, "feedCount", l.size(),
                "continuity", run, "newcontinuity", run, "averageContinuity", best, "starLevel", Math.min(5, hits),
                "yields", judged == 0 ? "0" : String.valueOf(hits * 100 / judged), "serialCount", judged,
                "serialFrom", l.get(0).serial, "serialTo", l.get(l.size() - 1).serial, "predictionXqStr", "", "predictionXqStr1", ""));
        m.put("thePaidFeedId", open == null ? "" : open.id);
        m.put("thePaidFeedMoney", open == null ? 0 : open.paidMoney);
        m.put("is_charge_fee", open != null && open.paidMoney > 0);
        m.put("is_buy_feed", false);
        m.put("is_master_Monthly", false);
        return m;
    }

    /** A ranking list: each user's stats over the predictions the list covers, best first. */
    static Object ranking(Community c, String list, ReplacementServer.Req r, Community.CUser me) throws Exception {
        String lottery = r.get("lottery", "");
        int typeId = (int) r.getLong("predictionTypeId", 0);
        int listType = list.equals("LianHongList") ? 1 : list.equals("MonthList") ? 2 : list.equals("WeekList") ? 3 : list.equals("SerialList") ? 4 : 0;
        Map<String, String> range = new TreeMap<>();
        if (listType == 2 || listType == 3) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(Community.DAY.parse(r.get("dateFrom", Community.today())));
            cal.add(listType == 2 ? Calendar.MONTH : Calendar.WEEK_OF_YEAR, 1);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            range.put("dateFrom", r.get("dateFrom", Community.today()));
            range.put("dateEnd", Community.DAY.format(cal.getTime()));
        }
        ReplacementServer.Req q = new ReplacementServer.Req();
        q.params.putAll(r.params);
        q.params.remove("serial");
        for (Map.Entry<String, String> e : range.entrySet()) q.params.put(e.getKey(), List.of(e.getValue()));
        if (listType == 4) q.params.put("serial", List.of(r.get("serial", "")));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Community.CUser u : c.users.values()) {
            List<Community.Feed> l = feeds(c, u, lottery, typeId, q);
            if (listType == 0 && r.get("feedCount") != null) {
                l.sort(Comparator.comparing((Community.Feed f) -> f.serial).reversed());
                l = new ArrayList<>(l.subList(0, Math.min(l.size(), (int) r.getLong("feedCount", 10))));
            }
            if (l.isEmpty()) continue;
            Map<String, Object> m = stats(c, u, l, lottery, typeId);
            if ((int) m.get("predictionCount") == 0) continue;
            m.put("listType", listType);
            m.putAll(range);
            if (listType == 4) m.put("serial", r.get("serial", ""));
            rows.add(m);
        }
        String key = listType == 1 ? "continuity" : "yields".equals(r.get("orderByKey", "yields")) ? "yields" : r.get("orderByKey");
        rows.sort(Comparator.comparingDouble((Map<String, Object> m) -> -number(m.get(key))).thenComparingDouble(m -> -number(m.get("predictionTrueCount"))));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("listSeq", i + 1);
            rows.get(i).put("id", lottery + "_" + listType + "_" + rows.get(i).get("creatorId"));
        }
        return listPage(c.page(r, new ArrayList<Object>(rows)));
    }

    /** The list pages' readers take any reply holding both err_code and err_msg for a failure: a page carries neither. */
    static Map<String, Object> listPage(Map<String, Object> m) {
        m.remove("err_code");
        m.remove("err_msg");
        return m;
    }

    static double number(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (Exception e) {
            return 0;
        }
    }
}
