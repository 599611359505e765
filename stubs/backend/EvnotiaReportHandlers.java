// Stand-in for the company's server (see BackendServer): the monthly report list's yearly counts
// the shop points by month, the yearly points ranking, the branch relations and the branches' daily/weekly
// completion, all worked out from the records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 月调度分页（带本年度截止到昨日已做/缺失的月数）；店铺积分：某月（queryDate 所在月）的
 * 加分、扣分合计和明细；本年度积分排行（各企业本年 enter/shopscore 加分之和，从高到低）；
 * 分店关系（enter/branchcooprelation：entId 总店、coopEntId 分店、relationStatus 0 待确认 1 已确认 2 已拒绝）。
 */
final class EvnotiaReportHandlers {

    private static final String MONTH = "enter/foodSafetyMonthSurvey";
    private static final String SCORE = "enter/shopscore";
    private static final String BRANCH = "enter/branchcooprelation";

    private final BackendServer server;

    EvnotiaReportHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route(MONTH + "/page", this::monthPage);
        server.route(SCORE + "/app_record", this::monthScores);
        server.route("enter/shopscoreyearaccount/ent_page", this::ranking);
        server.route(BRANCH + "/getBranchCooprelationPage", this::branches);
        server.route(BRANCH + "/getEnterpriseInfo", this::searchEnts);
        server.route(BRANCH + "/addCooprelation", this::addBranch);
        server.route(BRANCH + "/unbind", this::unbind);
        server.route(BRANCH + "/InvitationReminder", this::invitations);
        server.route(BRANCH + "/acceptCooprelation", this::accept);
        server.route(BRANCH + "/myBranch", c -> related(c, "entId", "coopEntId"));
        server.route(BRANCH + "/myHeadOffice", c -> related(c, "coopEntId", "entId"));
        server.route("enter/foodSafetyJgApp/day_page", c -> statistics(c, false));
        server.route("enter/foodSafetyJgApp/week_page", c -> statistics(c, true));
        server.route("enter/foodSafetyJgApp/getDateInfoListEnt", this::branchDays);
    }

    /** 调用者企业邀请的分店，带分店的名称、信用代码、负责人 */
    private Object branches(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store) {
            for (JsonObject r : server.records.mine(c, BRANCH)) {
                rows.add(withEnt(r, "coopEntId"));
            }
        }
        return Records.page(rows, number(c.param("current"), 1), number(c.param("size"), 10));
    }

    /** 名称含 enterpriseName 的其他企业 */
    private Object searchEnts(Call c) {
        String name = c.param("enterpriseName");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store) {
            for (JsonObject ent : server.store.all(Accounts.ENTS)) {
                String entName = Call.text(ent.get("entName"));
                if (entName != null && (name == null || entName.contains(name)) && !c.session.entId.equals(Call.text(ent.get("id")))) {
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"id", "entName", "uniscid", "businessAddr"}) {
                        row.add(k, ent.get(k));
                    }
                    rows.add(row);
                }
            }
        }
        return Records.page(rows, number(c.param("current"), 1), number(c.param("size"), 10));
    }

    /** 邀请 coopEntId 为分店（待确认）；已有未拒绝的关系时失败 */
    private Object addBranch(Call c) {
        String coop = c.param("coopEntId");
        if (coop == null || server.store.get(Accounts.ENTS, coop) == null) {
            throw new BackendServer.Fail(1, "企业不存在");
        }
        synchronized (server.store) {
            for (JsonObject r : server.records.mine(c, BRANCH)) {
                if (coop.equals(Call.text(r.get("coopEntId"))) && !"2".equals(Call.text(r.get("relationStatus")))) {
                    throw new BackendServer.Fail(1, "该企业已绑定");
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", server.store.nextId());
            r.addProperty("entId", Long.parseLong(c.session.entId));
            r.addProperty("coopEntId", coop);
            r.addProperty("relationStatus", "0");
            r.addProperty("createTime", Store.now());
            return server.store.add(BRANCH, r);
        }
    }

    /** 解除调用者企业的一条分店关系 */
    private Object unbind(Call c) {
        String id = c.param("id");
        synchronized (server.store) {
            for (JsonObject r : server.records.mine(c, BRANCH)) {
                if (Call.text(r.get("id")).equals(id)) {
                    return server.store.remove(BRANCH, id);
                }
            }
        }
        throw new BackendServer.Fail(1, "关系不存在");
    }

    /** 邀请 entId 企业做分店、尚待确认的关系，带邀请方名称 */
    private Object invitations(Call c) {
        String entId = c.param("entId") != null ? c.param("entId") : c.session.entId;
        JsonArray out = new JsonArray();
        synchronized (server.store) {
            for (JsonObject r : server.store.all(BRANCH)) {
                if (entId.equals(Call.text(r.get("coopEntId"))) && "0".equals(Call.text(r.get("relationStatus")))) {
                    out.add(withEnt(r, "entId"));
                }
            }
        }
        return out;
    }

    /** 被邀请的企业确认（1）或拒绝（2） */
    private Object accept(Call c) {
        synchronized (server.store) {
            JsonObject r = server.store.get(BRANCH, c.param("id"));
            if (r == null || !c.session.entId.equals(Call.text(r.get("coopEntId")))) {
                throw new BackendServer.Fail(1, "邀请不存在");
            }
            r.addProperty("relationStatus", c.param("relationStatus"));
            r.addProperty("updateTime", Store.now());
        }
        return true;
    }

    /** 已确认关系中 own 为 entId（默认调用者）的一方时，另一方 other 企业的信息；branchString 按名称过滤 */
    private Object related(Call c, String own, String other) {
        String name = c.param("branchString");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store) {
            for (String id : confirmed(c.param("entId") != null ? c.param("entId") : c.session.entId, own, other)) {
                JsonObject ent = server.store.get(Accounts.ENTS, id);
                if (ent != null && (name == null || String.valueOf(Call.text(ent.get("entName"))).contains(name))) {
                    rows.add(ent.deepCopy());
                }
            }
        }
        return Records.page(rows, number(c.param("current"), 1), number(c.param("size"), 10));
    }

    /** 与 entId 已确认关系（relationStatus 1）中 own 为 entId 时另一方的企业 id */
    private List<String> confirmed(String entId, String own, String other) {
        List<String> ids = new ArrayList<>();
        for (JsonObject r : server.store.all(BRANCH)) {
            if (entId.equals(Call.text(r.get(own))) && "1".equals(Call.text(r.get("relationStatus")))) {
                ids.add(Call.text(r.get(other)));
            }
        }
        return ids;
    }

    /**
     * 分店日管控 / 周排查完成情况：param.entId 的已确认分店，completeNum 为本月有日管控记录的天数（周排查：本年有周排查的周数）；
     * entName 按名称过滤；日管控 dayQueryType 1 昨日无记录、2 昨日有记录、其余全部；周排查 isComplete 1 该周（week，默认本周）无记录、0 有记录。
     */
    private Object statistics(Call c, boolean week) {
        JsonElement p = c.params.get("param");
        JsonObject param = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        String head = Call.text(param.get("entId")) != null ? Call.text(param.get("entId")) : c.session.entId;
        String name = Call.text(param.get("entName"));
        String flag = Call.text(param.get(week ? "isComplete" : "dayQueryType"));
        LocalDate today = LocalDate.now();
        java.time.temporal.WeekFields wf = java.time.temporal.WeekFields.ISO;
        int weekNo = number(Call.text(param.get("week")), today.get(wf.weekOfWeekBasedYear()));
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store) {
            for (String id : confirmed(head, "entId", "coopEntId")) {
                JsonObject ent = server.store.get(Accounts.ENTS, id);
                if (ent == null || name != null && !String.valueOf(Call.text(ent.get("entName"))).contains(name)) {
                    continue;
                }
                Set<Integer> done = new HashSet<>();
                boolean marked = false;
                for (JsonObject r : server.store.all(week ? "enter/foodSafetyWeekCheck" : "enter/foodSafetyDayManage")) {
                    LocalDate day = id.equals(Call.text(r.get("entId"))) ? day(r) : null;
                    if (day == null || day.getYear() != today.getYear()) {
                        continue;
                    }
                    int unit = week ? day.get(wf.weekOfWeekBasedYear()) : day.getDayOfYear();
                    if (week || day.getMonthValue() == today.getMonthValue()) {
                        done.add(unit);
                    }
                    marked |= week ? unit == weekNo : day.equals(today.minusDays(1));
                }
                if (week ? "1".equals(flag) && marked || "0".equals(flag) && !marked
                        : "1".equals(flag) && marked || "2".equals(flag) && !marked) {
                    continue;
                }
                JsonObject row = ent.deepCopy();
                row.addProperty("entId", id);
                if (!row.has("entType")) {
                    row.addProperty("entType", "");
                }
                row.addProperty("completeNum", String.valueOf(done.size()));
                rows.add(row);
            }
        }
        return Records.page(rows, number(c.param("current"), 1), number(c.param("size"), 10));
    }

    /** 分店（或调用者自己）entId 的 year 年 month 月日管控月历：每天的记录，有记录为完成；本月、本年截至昨日的完成和缺失天数 */
    private Object branchDays(Call c) {
        String entId = c.param("entId") != null ? c.param("entId") : c.session.entId;
        if (!entId.equals(c.session.entId) && !confirmed(c.session.entId, "entId", "coopEntId").contains(entId)) {
            throw new BackendServer.Fail(1, "不是本企业的分店");
        }
        int year = number(c.param("year"), LocalDate.now().getYear());
        int month = number(c.param("month"), LocalDate.now().getMonthValue());
        LocalDate today = LocalDate.now();
        int[] counts = new int[4]; // 本月完成、本月缺失、本年完成、本年缺失
        JsonArray days = new JsonArray();
        synchronized (server.store) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject r : server.store.all("enter/foodSafetyDayManage")) {
                if (entId.equals(Call.text(r.get("entId")))) {
                    all.add(Records.flatten(r));
                }
            }
            for (LocalDate d = LocalDate.of(year, 1, 1); d.getYear() == year && !d.isAfter(today); d = d.plusDays(1)) {
                JsonArray records = new JsonArray();
                for (JsonObject r : all) {
                    if (d.equals(day(r))) {
                        records.add(r);
                    }
                }
                boolean done = records.size() > 0;
                if (d.isBefore(today)) {
                    counts[done ? 2 : 3]++;
                }
                if (d.getMonthValue() == month) {
                    counts[done ? 0 : 1] += d.isBefore(today) || done ? 1 : 0;
                    JsonObject day = new JsonObject();
                    day.addProperty("date", d.toString());
                    day.addProperty("completedFlag", done ? "1" : "0");
                    day.add("dayManageVoList", records);
                    days.add(day);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("monthCompletedNumber", String.valueOf(counts[0]));
        out.addProperty("monthMissingNumber", String.valueOf(counts[1]));
        out.addProperty("completedNumber", String.valueOf(counts[2]));
        out.addProperty("missingNumber", String.valueOf(counts[3]));
        out.add("dayManageDateVoList", days);
        return out;
    }

    /** 关系记录的副本，带 key 所指企业的名称、信用代码、负责人 */
    private JsonObject withEnt(JsonObject r, String key) {
        JsonObject row = r.deepCopy();
        JsonObject ent = server.store.get(Accounts.ENTS, Call.text(r.get(key)));
        if (ent != null) {
            for (String k : new String[]{"entName", "uniscid", "director"}) {
                row.add(k, ent.get(k));
            }
        }
        return row;
    }

    /** 月调度分页，param 中的条件过滤；doneCount 本年到昨日有月调度的月数，missingCount 其余月数 */
    private Object monthPage(Call c) {
        JsonElement param = c.params.get("param");
        JsonObject filter = param != null && param.isJsonObject() ? param.getAsJsonObject() : new JsonObject();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        List<JsonObject> rows = new ArrayList<>();
        Set<Integer> months = new HashSet<>();
        synchronized (server.store) {
            for (JsonObject r : server.records.mine(c, MONTH)) {
                JsonObject row = Records.flatten(r);
                if (Records.matches(row, filter)) {
                    rows.add(row);
                }
                LocalDate day = day(row);
                if (day != null && day.getYear() == LocalDate.now().getYear() && !day.isAfter(yesterday)) {
                    months.add(day.getMonthValue());
                }
            }
        }
        JsonObject page = Records.page(rows, number(c.param("current"), 1), number(c.param("size"), 10));
        int elapsed = yesterday.getYear() == LocalDate.now().getYear() ? yesterday.getMonthValue() : 0;
        page.addProperty("doneCount", months.size());
        page.addProperty("missingCount", Math.max(0, elapsed - months.size()));
        return page;
    }

    /** queryDate 所在月的积分：标题“yyyy年M月”，加分合计、扣分合计和每条明细（新到旧） */
    private Object monthScores(Call c) {
        LocalDate query = parse(c.param("queryDate"));
        if (query == null) {
            query = LocalDate.now();
        }
        int add = 0;
        int sub = 0;
        JsonArray list = new JsonArray();
        synchronized (server.store) {
            for (JsonObject r : server.records.mine(c, SCORE)) {
                LocalDate day = day(r);
                if (day == null || day.getYear() != query.getYear() || day.getMonthValue() != query.getMonthValue()) {
                    continue;
                }
                int score = number(Call.text(r.get("score")), 0);
                if (score >= 0) {
                    add += score;
                } else {
                    sub -= score;
                }
                list.add(r.deepCopy());
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("title", query.getYear() + "年" + query.getMonthValue() + "月");
        row.addProperty("addScoreSum", String.valueOf(add));
        row.addProperty("subScoeSum", String.valueOf(sub));
        row.addProperty("score", String.valueOf(add - sub));
        row.add("shopScoreVoList", list);
        return row;
    }

    /** 本年度排行：records 为该页企业（xh 名次、entName、getScore 加分、expendScore 扣分），顶层为调用者企业的名次和加分 */
    private Object ranking(Call c) {
        int year = LocalDate.now().getYear();
        Map<String, int[]> sums = new LinkedHashMap<>();
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store) {
            for (JsonObject ent : server.store.all(Accounts.ENTS)) {
                sums.put(Call.text(ent.get("id")), new int[2]);
            }
            for (JsonObject r : server.store.all(SCORE)) {
                LocalDate day = day(r);
                int[] sum = sums.get(Call.text(r.get("entId")));
                if (sum != null && day != null && day.getYear() == year) {
                    int score = number(Call.text(r.get("score")), 0);
                    sum[score >= 0 ? 0 : 1] += Math.abs(score);
                }
            }
            for (JsonObject ent : server.store.all(Accounts.ENTS)) {
                JsonObject row = new JsonObject();
                row.add("entId", ent.get("id"));
                row.add("entName", ent.get("entName"));
                row.addProperty("getScore", String.valueOf(sums.get(Call.text(ent.get("id")))[0]));
                row.addProperty("expendScore", String.valueOf(sums.get(Call.text(ent.get("id")))[1]));
                row.addProperty("year", String.valueOf(year));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Integer.compare(number(Call.text(b.get("getScore")), 0), number(Call.text(a.get("getScore")), 0)));
        JsonObject out = Records.page(rows, number(c.param("current"), 1), number(c.param("size"), 10));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("xh", String.valueOf(i + 1));
            if (c.session.entId.equals(Call.text(rows.get(i).get("entId")))) {
                out.add("xh", rows.get(i).get("xh"));
                out.add("getScore", rows.get(i).get("getScore"));
            }
        }
        return out;
    }

    /** 记录的日期（主日期，没有时为创建时间） */
    private static LocalDate day(JsonObject r) {
        return parse(Records.mainDate(r));
    }

    private static LocalDate parse(String s) {
        try {
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
