// Stand-in for the company's server (see BackendServer): the records of every path family.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 一种机制处理所有路径族（erp/、enter/、cold/、extend/、spentreview/、exam/、video/、report/ ...）的记录。
 * 集合取路径的前两段（不分大小写），动作取其后第一个认得的段：
 * save / saves / add… / insert… / …Save 存，update 改，get/{id}、getById/{id}、get…ById/{id} 取，
 * delete/{id}、delById/{id} 或带 id 的删除体删，page / …Page / …_page 分页。
 * 记录只属于调用者的企业（{@link RefData#sharedCollections} 里的集合除外），总店也看得到已确认分店的记录
 * （请求的 entId 为该分店时列出分店的）；分页按新到旧，按请求 param 的字段过滤：相等，手填的名称和号码为包含，
 * 日期区间为之间；条件名和行的字段名不同时按数据文件的 searchKeys 对应。摘要集合（summaryCollections）的行
 * 不带明细数组；代码字段带上数据文件 dictNames 所指字典的名称（xxxName）。备案的企业带 shareEntId。
 */
public final class Records {

    /** 不归这里处理 */
    static final Object NONE = new Object();

    private static final Set<String> PAGE_KEYS = new HashSet<>(Arrays.asList(
            "current", "size", "page", "rows", "limit", "sort", "order", "orderby", "param"));
    /** 不当作记录主日期的日期字段 */
    private static final Set<String> NOT_MAIN_DATE = new HashSet<>(Arrays.asList(
            "createtime", "updatetime", "prodate", "producedate", "expiretime", "expiredate",
            "issuedate", "licdate", "destroytime", "regtime"));

    private final BackendServer server;

    Records(BackendServer server) {
        this.server = server;
    }

    Object handle(Call call) {
        String[] seg = call.path.split("/");
        if (seg.length < 3) {
            return NONE;
        }
        String collection = (seg[0] + "/" + seg[1]).toLowerCase(Locale.ROOT);
        for (int i = 2; i < seg.length; i++) {
            String verb = seg[i];
            List<String> args = Arrays.asList(seg).subList(i + 1, seg.length);
            if (isSave(verb)) {
                return save(call, collection);
            } else if (verb.equals("update") || verb.equals("edit")) {
                return update(call, collection);
            } else if (isGet(verb)) {
                if (args.size() == 2 && verb.equals("get")) {
                    return recorded(call, args.get(0), args.get(1));
                }
                String id = args.isEmpty() ? call.param("id") : args.get(0);
                return id == null ? NONE : get(call, collection, id);
            } else if (isDelete(verb)) {
                return delete(call, collection, args.isEmpty() ? null : args.get(0));
            } else if (isPage(verb)) {
                return page(call, collection);
            }
        }
        return NONE;
    }

    private static boolean isSave(String v) {
        return v.equals("save") || v.equals("saves") || v.startsWith("add") || v.startsWith("insert")
                || v.endsWith("Save");
    }

    private static boolean isGet(String v) {
        return v.equals("get") || v.equals("getById") || v.equals("detail")
                || (v.startsWith("get") && v.endsWith("ById"));
    }

    private static boolean isDelete(String v) {
        return v.equals("delete") || v.equals("delById") || v.equals("deleteById") || v.equals("del")
                || v.equals("remove") || v.equals("removeById");
    }

    private static boolean isPage(String v) {
        return v.equals("page") || v.endsWith("Page") || v.endsWith("_page") || v.startsWith("page");
    }

    /** 记录是否对调用者可见：自己企业的，或已确认分店的 */
    boolean visible(Call call, String collection, JsonObject record) {
        String ent = Call.text(record.get("entId"));
        return server.ref.sharedCollections.contains(collection)
                || call.session.entId.equals(ent) || branches(call.session.entId).contains(ent);
    }

    /** 总店 head 已确认（relationStatus 1）的分店企业 id */
    List<String> branches(String head) {
        List<String> ids = new ArrayList<>();
        for (JsonObject r : server.store.all("enter/branchcooprelation")) {
            if (head.equals(Call.text(r.get("entId"))) && "1".equals(Call.text(r.get("relationStatus")))) {
                ids.add(Call.text(r.get("coopEntId")));
            }
        }
        return ids;
    }

    /** 列哪家企业的记录：请求（或其 param）的 entId 为已确认分店时是该分店，否则是调用者 */
    private String owner(Call call) {
        JsonElement param = call.params.get("param");
        String asked = param != null && param.isJsonObject() && Call.text(param.getAsJsonObject().get("entId")) != null
                ? Call.text(param.getAsJsonObject().get("entId")) : call.param("entId");
        return asked != null && branches(call.session.entId).contains(asked) ? asked : call.session.entId;
    }

    /** 调用者（或其所问分店）的记录，新到旧 */
    public List<JsonObject> mine(Call call, String collection) {
        String owner = owner(call);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : server.store.all(collection)) {
            if (server.ref.sharedCollections.contains(collection) || owner.equals(Call.text(r.get("entId")))) {
                out.add(r);
            }
        }
        Collections.reverse(out);
        return out;
    }

    private Object save(Call call, String collection) {
        List<JsonObject> bodies = new ArrayList<>();
        if (call.body != null && call.body.isJsonArray()) {
            for (JsonElement e : call.body.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    bodies.add(e.getAsJsonObject());
                }
            }
        } else {
            bodies.add(call.object());
        }
        synchronized (server.store) {
            for (JsonObject body : bodies) {
                JsonObject old = findTarget(call, collection, body);
                if (old != null) {
                    merge(call, old, body);
                    continue;
                }
                JsonObject r = body.deepCopy();
                r.remove("id");
                r.addProperty("id", server.store.nextId());
                r.add("entId", Call.number(call.session.entId));
                r.add("tenantId", Call.number(call.session.entId));
                r.addProperty("createBy", call.session.username);
                r.addProperty("createTime", Store.now());
                r.addProperty("updateTime", Store.now());
                r.addProperty("delFlag", "0");
                for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                    // 列表里的对象（例如证照）各得一个 id，修改时按它找回
                    if (e.getValue().isJsonArray()) {
                        for (JsonElement x : e.getValue().getAsJsonArray()) {
                            if (x.isJsonObject() && Call.text(x.getAsJsonObject().get("id")) == null) {
                                x.getAsJsonObject().addProperty("id", server.store.nextId());
                            }
                        }
                    }
                }
                stampNested(r);
                if (server.ref.recordTypes.containsValue(collection)) {
                    r.add("shareEntId", shareEntId(r));
                }
                server.store.add(collection, r);
            }
        }
        return new BackendServer.Ok("保存成功", null);
    }

    private Object update(Call call, String collection) {
        JsonObject body = call.object();
        synchronized (server.store) {
            JsonObject old = findTarget(call, collection, body);
            if (old == null) {
                throw new BackendServer.Fail(1, "记录不存在");
            }
            merge(call, old, body);
        }
        return new BackendServer.Ok("修改成功", null);
    }

    private Object get(Call call, String collection, String id) {
        JsonObject r = server.store.get(collection, id);
        if (r == null || !visible(call, collection, r)) {
            throw new BackendServer.Fail(1, "记录不存在");
        }
        synchronized (server.store) {
            return named(collection, r.deepCopy());
        }
    }

    private Object delete(Call call, String collection, String pathId) {
        List<String> ids = new ArrayList<>();
        if (pathId != null) {
            ids.add(pathId);
        } else {
            collectIds(call.body, ids);
            if (call.param("id") != null) {
                ids.add(call.param("id"));
            }
            if (call.param("ids") != null) {
                ids.addAll(Arrays.asList(call.param("ids").split(",")));
            }
        }
        int removed = 0;
        synchronized (server.store) {
            for (String id : ids) {
                JsonObject r = server.store.get(collection, id.trim());
                if (r != null && visible(call, collection, r) && server.store.remove(collection, id.trim())) {
                    removed++;
                }
            }
        }
        if (removed == 0) {
            throw new BackendServer.Fail(1, "记录不存在");
        }
        return new BackendServer.Ok("删除成功", null);
    }

    private static void collectIds(JsonElement e, List<String> into) {
        if (e == null || e.isJsonNull()) {
            return;
        }
        if (e.isJsonPrimitive()) {
            into.add(e.getAsString());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectIds(x, into);
            }
        } else if (e.isJsonObject()) {
            collectIds(e.getAsJsonObject().get("id"), into);
            JsonElement ids = e.getAsJsonObject().get("ids");
            if (ids != null && ids.isJsonArray()) {
                collectIds(ids, into);
            }
        }
    }

    /**
     * 分页：{records, total, size, current, pages}，调用者企业的记录，新到旧，按条件过滤。
     * 条件是请求的 param 对象和顶层的其他字段。
     */
    private Object page(Call call, String collection) {
        JsonObject filter = new JsonObject();
        for (Map.Entry<String, JsonElement> e : call.params.entrySet()) {
            if (!PAGE_KEYS.contains(e.getKey().toLowerCase(Locale.ROOT))) {
                filter.add(e.getKey(), e.getValue());
            }
        }
        JsonElement param = call.params.get("param");
        if (param != null && param.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : param.getAsJsonObject().entrySet()) {
                filter.add(e.getKey(), e.getValue());
            }
        }
        // 条件名对应行的字段名（例如留样的 goods 查 foodName）
        for (Map.Entry<String, JsonElement> e : server.ref.forCollection("searchKeys", collection).entrySet()) {
            if (filter.has(e.getKey())) {
                filter.add(e.getValue().getAsString(), filter.remove(e.getKey()));
            }
        }
        boolean summary = server.ref.summaryCollections.contains(collection);
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store) {
            for (JsonObject r : mine(call, collection)) {
                JsonObject row = named(collection, flatten(r));
                if (matches(row, filter)) {
                    if (summary) {
                        row.entrySet().removeIf(e -> e.getValue().isJsonArray());
                    }
                    rows.add(row);
                }
            }
        }
        int current = number(call.param("current"), number(call.param("page"), 1));
        int size = number(call.param("size"), number(call.param("rows"), number(call.param("limit"), 10)));
        return page(rows, current, size);
    }

    /** 把一页包成 {records, total, size, current, pages} */
    public static JsonObject page(List<JsonObject> rows, int current, int size) {
        current = Math.max(current, 1);
        JsonArray records = new JsonArray();
        int from = size > 0 ? (current - 1) * size : 0;
        int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
        for (int i = from; i < to; i++) {
            records.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("records", records);
        page.addProperty("total", rows.size());
        page.addProperty("size", size);
        page.addProperty("current", current);
        page.addProperty("pages", size > 0 ? (rows.size() + size - 1) / size : 1);
        return page;
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * 代码字段（数据文件 dictNames 中该集合的字段）带上字典里的名称 xxxName；
     * 字典随另一字段而定时（例如 inflowPort 随 inflowType），按该字段的值选字典。
     */
    private JsonObject named(String collection, JsonObject row) {
        for (Map.Entry<String, JsonElement> e : server.ref.forCollection("dictNames", collection).entrySet()) {
            String type = null;
            if (e.getValue().isJsonPrimitive()) {
                type = e.getValue().getAsString();
            } else {
                for (Map.Entry<String, JsonElement> by : e.getValue().getAsJsonObject().entrySet()) {
                    type = Call.text(by.getValue().getAsJsonObject().get(String.valueOf(Call.text(row.get(by.getKey())))));
                }
            }
            String label = type == null ? null : server.ref.label(type, Call.text(row.get(e.getKey())));
            if (label != null) {
                row.addProperty(e.getKey() + "Name", label);
            }
        }
        return row;
    }

    /** 备案企业在共享企业中的 id：已注册的同信用代码企业，没有时为这条备案本身 */
    private JsonElement shareEntId(JsonObject record) {
        JsonObject row = flatten(record);
        String uniscid = Call.text(row.get("uniscid"));
        for (JsonObject ent : server.store.all(Accounts.ENTS)) {
            if (uniscid != null && uniscid.equalsIgnoreCase(String.valueOf(Call.text(ent.get("uniscid"))))) {
                return ent.get("id");
            }
        }
        return record.get("id");
    }

    /**
     * erp/productionrecord/get/{证号}/{备案类型}：调用者在该类型的备案里是否已有此证号，
     * code 0 可以备案，1 已备案。类型对应的集合见数据文件的 recordTypes。
     */
    private Object recorded(Call call, String no, String recordType) {
        String collection = server.ref.recordTypes.get(recordType);
        if (collection == null) {
            throw new BackendServer.Fail(1, "备案类型不存在");
        }
        synchronized (server.store) {
            for (JsonObject r : mine(call, collection)) {
                JsonObject row = flatten(r);
                if (no.equals(Call.text(row.get("uniscid"))) || no.equals(Call.text(row.get("licNo")))) {
                    throw new BackendServer.Fail(1, "该企业已备案");
                }
            }
        }
        return new BackendServer.Ok("该证号可备案", null);
    }

    /** 要改的记录：体里的 id，或体里嵌套对象的 id */
    private JsonObject findTarget(Call call, String collection, JsonObject body) {
        List<String> ids = new ArrayList<>();
        if (Call.text(body.get("id")) != null) {
            ids.add(Call.text(body.get("id")));
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonObject() && Call.text(e.getValue().getAsJsonObject().get("id")) != null) {
                ids.add(Call.text(e.getValue().getAsJsonObject().get("id")));
            }
        }
        for (String id : ids) {
            JsonObject r = server.store.get(collection, id);
            if (r != null && visible(call, collection, r)) {
                return r;
            }
        }
        return null;
    }

    /** 用体里的字段替换记录的字段，id、企业和创建信息不变 */
    private static void merge(Call call, JsonObject record, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            switch (e.getKey()) {
                case "id":
                case "entId":
                case "tenantId":
                case "createBy":
                case "createTime":
                    break;
                default:
                    JsonElement old = record.get(e.getKey());
                    if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                        // 嵌套对象（例如 coopInfoVo）只改送来的字段：修改页只送改过的字段
                        for (Map.Entry<String, JsonElement> n : e.getValue().getAsJsonObject().entrySet()) {
                            old.getAsJsonObject().add(n.getKey(), n.getValue().deepCopy());
                        }
                    } else if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) {
                        // 证照列表按 id 改：送来的项改同 id 的项，没有 id 或找不到的项加上
                        for (JsonElement n : e.getValue().getAsJsonArray()) {
                            JsonObject same = n.isJsonObject() ? byId(old.getAsJsonArray(), Call.text(n.getAsJsonObject().get("id"))) : null;
                            if (same == null) {
                                old.getAsJsonArray().add(n.deepCopy());
                            } else {
                                for (Map.Entry<String, JsonElement> f : n.getAsJsonObject().entrySet()) {
                                    same.add(f.getKey(), f.getValue().deepCopy());
                                }
                            }
                        }
                    } else {
                        record.add(e.getKey(), e.getValue().deepCopy());
                    }
            }
        }
        record.addProperty("updateBy", call.session.username);
        record.addProperty("updateTime", Store.now());
        stampNested(record);
    }

    private static JsonObject byId(JsonArray items, String id) {
        for (JsonElement x : items) {
            if (id != null && x.isJsonObject() && id.equals(Call.text(x.getAsJsonObject().get("id")))) {
                return x.getAsJsonObject();
            }
        }
        return null;
    }

    /** 嵌套的对象（例如 coopInfoVo）没有 id 时带上记录的 id，修改时据此找回记录 */
    private static void stampNested(JsonObject record) {
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            if (e.getValue().isJsonObject()) {
                JsonObject nested = e.getValue().getAsJsonObject();
                String id = Call.text(nested.get("id"));
                if (id == null || id.isEmpty()) {
                    nested.add("id", record.get("id"));
                }
            }
        }
    }

    /** 列表的一行：记录本身，加上嵌套对象里顶层没有的简单字段 */
    public static JsonObject flatten(JsonObject record) {
        JsonObject row = record.deepCopy();
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            if (e.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> n : e.getValue().getAsJsonObject().entrySet()) {
                    if (n.getValue().isJsonPrimitive() && !row.has(n.getKey())) {
                        row.add(n.getKey(), n.getValue());
                    }
                }
            }
        }
        return row;
    }

    /** 行是否满足全部条件；行里没有的字段不作条件 */
    public static boolean matches(JsonObject row, JsonObject filter) {
        for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
            String key = e.getKey();
            String value = Call.text(e.getValue());
            if (value == null || value.isEmpty()) {
                continue;
            }
            if (!matches(row, key, value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(JsonObject row, String key, String value) {
        String k = key.toLowerCase(Locale.ROOT).replace("_", "");
        // 日期区间：startTime/endTime 比主日期，xxxStart/xxxEnd、xxxTimes/xxxTimee 比 xxx
        Boolean lower = null;
        String field = null;
        if (Arrays.asList("starttime", "strattime", "begintime", "startdate", "begindate").contains(k)) {
            lower = true;
        } else if (Arrays.asList("endtime", "enddate").contains(k)) {
            lower = false;
        } else if (key.endsWith("Start") || key.endsWith("Begin")) {
            lower = true;
            field = k.substring(0, k.length() - 5);
        } else if (key.endsWith("End")) {
            lower = false;
            field = k.substring(0, k.length() - 3);
        } else if (key.endsWith("Times") || key.endsWith("Timee")) {
            lower = key.endsWith("Times");
            field = k.substring(0, k.length() - 1);
        }
        if (lower != null) {
            String date = field != null && find(row, field) != null ? find(row, field)
                    : find(row, k) != null ? find(row, k) : mainDate(row);
            if (date == null) {
                return false;
            }
            int n = Math.min(date.length(), value.length());
            int cmp = date.substring(0, n).compareTo(value.substring(0, n));
            return lower ? cmp >= 0 : cmp <= 0;
        }
        String have = find(row, k);
        if (have == null) {
            if (k.equals("year") || k.equals("date") || k.equals("querydate")) {
                String date = mainDate(row);
                return date == null || date.startsWith(value);
            }
            if (k.equals("month")) {
                String date = mainDate(row);
                if (date == null) {
                    return true;
                }
                return value.contains("-") ? date.startsWith(value)
                        : date.length() >= 7 && Integer.toString(number(value, -1)).equals(
                        Integer.toString(number(date.substring(5, 7), -2)));
            }
            return true;
        }
        if (typedByHand(k)) {
            return have.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
        }
        return have.equals(value);
    }

    /** 手填的名称和号码，按包含比较 */
    private static boolean typedByHand(String k) {
        if (k.endsWith("id") && !k.endsWith("cid") || k.endsWith("type") || k.endsWith("status")) {
            return false;
        }
        for (String end : new String[]{"name", "no", "num", "number", "code", "cid", "title", "phone",
                "tel", "addr", "address", "keyword", "content", "remark"}) {
            if (k.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    /** 行里名字相同的简单字段（不分大小写和下划线） */
    private static String find(JsonObject row, String normalizedKey) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (e.getKey().toLowerCase(Locale.ROOT).replace("_", "").equals(normalizedKey)) {
                return Call.text(e.getValue());
            }
        }
        return null;
    }

    /** 记录的主日期：第一个 …Date/…Time 字段（生产、到期等日期除外），没有时为创建时间 */
    static String mainDate(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            String k = e.getKey().toLowerCase(Locale.ROOT);
            String v = Call.text(e.getValue());
            if ((k.endsWith("date") || k.endsWith("time")) && !NOT_MAIN_DATE.contains(k)
                    && v != null && v.length() >= 4 && Character.isDigit(v.charAt(0))) {
                return v;
            }
        }
        return Call.text(row.get("createTime"));
    }
}
