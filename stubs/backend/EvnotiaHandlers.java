// Stand-in for the company's server (see BackendServer): the weekly food-safety check's
// paths whose verbs the generic records mechanism does not know.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 周排查：本周（周一到周日）是否已有周排查记录；本周日管控记录（enter/foodSafetyDayManage 的
 * content 中 itemValue 为 "2" 的项）按检查项汇总的问题及其出现次数；周排查分页，每行带所在周（week），
 * 并带本年截至昨日已做周排查的周数（totalCount）和缺失的周数（lostCount）。
 */
final class EvnotiaHandlers {

    private final BackendServer server;

    EvnotiaHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("enter/foodSafetyWeekCheck/query_is_week", c -> {
            for (JsonObject r : server.records.mine(c, "enter/foodSafetyWeekCheck")) {
                if (thisWeek(r)) {
                    return true;
                }
            }
            return false;
        });
        server.route("enter/foodSafetyWeekCheck/getDaylyProblemSummary", this::problemSummary);
        server.route("enter/foodSafetyWeekCheck/page", this::weekPage);
    }

    /** 周排查分页（Records 的分页），行带 week；本年截至昨日的周中有周排查的（totalCount）和没有的（lostCount） */
    private Object weekPage(Call c) {
        JsonObject page = (JsonObject) server.records.handle(c);
        for (JsonElement e : page.getAsJsonArray("records")) {
            LocalDate d = day(e.getAsJsonObject());
            e.getAsJsonObject().addProperty("week", d == null ? null : String.valueOf(d.get(WeekFields.ISO.weekOfWeekBasedYear())));
        }
        LocalDate yesterday = LocalDate.now().minusDays(1);
        Set<Integer> elapsed = new HashSet<>();
        for (LocalDate d = LocalDate.now().withDayOfYear(1); !d.isAfter(yesterday); d = d.plusDays(1)) {
            elapsed.add(d.get(WeekFields.ISO.weekOfWeekBasedYear()));
        }
        Set<Integer> done = new HashSet<>();
        for (JsonObject r : server.records.mine(c, "enter/foodSafetyWeekCheck")) {
            LocalDate d = day(r);
            if (d != null && d.getYear() == LocalDate.now().getYear() && !d.isAfter(yesterday)) {
                done.add(d.get(WeekFields.ISO.weekOfWeekBasedYear()));
            }
        }
        page.addProperty("totalCount", done.size());
        page.addProperty("lostCount", elapsed.size() - done.size());
        return page;
    }

    /** 本周每条日管控记录里不合格的检查项，同一检查项合为一行 */
    private Object problemSummary(Call c) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject r : server.records.mine(c, "enter/foodSafetyDayManage")) {
            JsonElement content = r.get("content");
            if (!thisWeek(r) || content == null || !content.isJsonArray()) {
                continue;
            }
            for (JsonElement e : content.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (!"2".equals(Call.text(item.get("itemValue")))) {
                    continue;
                }
                String key = Call.text(item.get("id"));
                JsonObject row = rows.get(key);
                if (row == null) {
                    row = new JsonObject();
                    row.add("checkLink", item.get("checkLink"));
                    row.add("tempItemId", item.get("id"));
                    row.add("itemName", item.get("itemName"));
                    row.add("problemVos", new JsonArray());
                    rows.put(key, row);
                }
                JsonObject problem = new JsonObject();
                problem.addProperty("week", String.valueOf(day(r).getDayOfWeek().getValue()));
                problem.add("itemDescription", item.get("itemDescription"));
                problem.add("itemValue", item.get("itemValue"));
                problem.add("itemMeasure", item.get("itemMeasure"));
                problem.add("checkTime", r.get("checkTime"));
                problem.add("id", r.get("id"));
                row.getAsJsonArray("problemVos").add(problem);
                row.addProperty("occurrenceNumber", String.valueOf(row.getAsJsonArray("problemVos").size()));
            }
        }
        JsonArray out = new JsonArray();
        rows.values().forEach(out::add);
        return out;
    }

    /** 记录的检查日（checkTime，没有时为创建日） */
    private static LocalDate day(JsonObject r) {
        String t = Call.text(r.get("checkTime"));
        t = t == null || t.length() < 10 ? Call.text(r.get("createTime")) : t;
        return t == null || t.length() < 10 ? null : LocalDate.parse(t.substring(0, 10));
    }

    private static boolean thisWeek(JsonObject r) {
        LocalDate d = day(r);
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        return d != null && !d.isBefore(monday) && d.isBefore(monday.plusDays(7));
    }
}
