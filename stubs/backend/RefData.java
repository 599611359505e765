// Stand-in for the company's server (see BackendServer): reference data from the data file data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 参考数据：字典、监管机构树、商品类型、升级记录、检查模板和模板项、按信用代码查的登记信息，
 * 列表行为摘要的集合、查询条件对应的字段、带字典名称的代码字段，
 * 都来自同目录的 data.json（类路径资源 backend/data.json）。
 */
final class RefData {

    private final BackendServer server;
    final JsonObject data;
    /** 不分企业、大家都看得到的集合 */
    final Set<String> sharedCollections = new HashSet<>();
    /** 备案类型 → 集合 */
    final Map<String, String> recordTypes = new HashMap<>();
    /** 分页行是摘要（不带明细数组）的集合 */
    final Set<String> summaryCollections = new HashSet<>();

    RefData(BackendServer server) throws IOException {
        this.server = server;
        try (InputStream in = RefData.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IOException("backend/data.json is not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("sharedCollections")) {
            sharedCollections.add(e.getAsString().toLowerCase(Locale.ROOT));
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("recordTypes").entrySet()) {
            recordTypes.put(e.getKey(), e.getValue().getAsString().toLowerCase(Locale.ROOT));
        }
        for (JsonElement e : data.getAsJsonArray("summaryCollections")) {
            summaryCollections.add(e.getAsString().toLowerCase(Locale.ROOT));
        }
    }

    /** 集合的某类对应表（searchKeys、dictNames），没有时为空对象 */
    JsonObject forCollection(String kind, String collection) {
        JsonElement e = data.getAsJsonObject(kind).get(collection);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** 字典 type 中 value 的名称，没有时为 null */
    String label(String type, String value) {
        JsonArray rows = data.getAsJsonObject("dicts").getAsJsonArray(type);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (value != null && value.equals(Call.text(row.get("value")))) {
                return Call.text(row.get("label"));
            }
        }
        return null;
    }

    void register() {
        server.open("admin/dict/getDict");
        server.route("admin/dict/getDict", c -> dict(c.param("type"), c.param("remarks")));
        server.route("enter/disinfectionRecord/disinfectionType", c -> dict("DISINFECTION_TYPE", null));
        server.open("admin/sysorganization/tree");
        server.route("admin/sysorganization/tree", this::orgTree);
        server.route("erp/goodstype/get", c -> data.getAsJsonArray("goodsTypes"));
        server.open("gsyapp/upgradeapi.json");
        server.route("gsyapp/upgradeapi.json", c -> data.getAsJsonObject("upgrade"));
        server.route("spentreview/checktemplate/getTemplateTable", this::templateTable);
        server.route("spentreview/spentcheck/getRecent/check", this::templateTables);
        server.route("enter/foodSafetyTemplateItem/getItemList", this::templateItems);
        server.route("share/stBbEntInfo/", this::registryInfo);
    }

    /** 一类字典的行，remarks 不空时只要该 remarks 的行 */
    JsonArray dict(String type, String remarks) {
        JsonArray out = new JsonArray();
        JsonArray rows = type == null ? null : data.getAsJsonObject("dicts").getAsJsonArray(type);
        if (rows == null) {
            return out;
        }
        int sort = 0;
        for (JsonElement e : rows) {
            JsonObject src = e.getAsJsonObject();
            sort++;
            String rowRemarks = Call.text(src.get("remarks"));
            if (remarks != null && !remarks.isEmpty() && !remarks.equals(rowRemarks)) {
                continue;
            }
            JsonObject row = new JsonObject();
            // 编号为数字（有的调用方按 int 读 id、dictId）
            row.addProperty("id", Math.abs(type.hashCode() % 100000) * 1000 + sort);
            row.addProperty("dictId", Math.abs(type.hashCode() % 100000));
            row.addProperty("type", type);
            row.add("label", src.get("label"));
            row.add("value", src.get("value"));
            row.add("description", src.get("label"));
            row.addProperty("remarks", rowRemarks == null ? "" : rowRemarks);
            row.addProperty("sort", sort);
            row.addProperty("delFlag", "0");
            out.add(row);
        }
        return out;
    }

    /** 监管机构树；给了 parentId 时只要它的下级，lazy 时不带更下一级 */
    private Object orgTree(Call c) {
        JsonArray roots = data.getAsJsonArray("orgTree").deepCopy();
        fillOrg(roots, "0");
        String parentId = c.param("parentId");
        JsonArray out = roots;
        if (parentId != null && !parentId.isEmpty() && !parentId.equals("0")) {
            JsonObject node = findOrg(roots, parentId);
            out = node == null || !node.has("children") ? new JsonArray() : node.getAsJsonArray("children");
        }
        if ("true".equals(c.param("lazy"))) {
            for (JsonElement e : out) {
                e.getAsJsonObject().remove("children");
            }
        }
        return out;
    }

    private static void fillOrg(JsonArray nodes, String parentId) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("parentId", parentId);
            if (!n.has("orgName")) {
                n.add("orgName", n.get("name"));
            }
            if (n.has("children")) {
                fillOrg(n.getAsJsonArray("children"), Call.text(n.get("id")));
            }
        }
    }

    private static JsonObject findOrg(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (id.equals(Call.text(n.get("id")))) {
                return n;
            }
            if (n.has("children")) {
                JsonObject found = findOrg(n.getAsJsonArray("children"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 检查表：按 channel、checkType、entType 选第一张相符的模板，带一个新的检查编号 */
    private Object templateTable(Call c) {
        for (JsonElement e : data.getAsJsonArray("checkTemplates")) {
            JsonObject t = e.getAsJsonObject();
            if (!Records.matches(t, select(c, "channel", "checkType", "entType"))) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.add("tableName", t.get("tableName"));
            out.addProperty("reviewNo", "ZC" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                    + server.store.nextId());
            JsonArray items = t.getAsJsonArray("templateList").deepCopy();
            for (JsonElement i : items) {
                JsonObject item = i.getAsJsonObject();
                for (String k : new String[]{"tableName", "channel", "checkType", "entType"}) {
                    item.add(k, t.get(k));
                }
                item.add("tableId", t.get("id"));
            }
            out.add("templateList", items);
            return out;
        }
        throw new BackendServer.Fail(1, "没有适用的检查表");
    }

    /** 可用的检查表（不带检查项） */
    private Object templateTables(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("checkTemplates")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (Records.matches(t, select(c, "entType"))) {
                t.remove("templateList");
                out.add(t);
            }
        }
        return out;
    }

    /** 日常检查的模板项，按请求（或其 param）的字段过滤 */
    private Object templateItems(Call c) {
        JsonObject filter = select(c, "templateType", "entType", "checkLink");
        JsonElement param = c.params.get("param");
        if (param != null && param.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : param.getAsJsonObject().entrySet()) {
                filter.add(e.getKey(), e.getValue());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("templateItems")) {
            if (Records.matches(e.getAsJsonObject(), filter)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject select(Call c, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (c.param(k) != null) {
                o.addProperty(k, c.param(k));
            }
        }
        return o;
    }

    /** share/stBbEntInfo/{方法}?uniscid=：登记信息里该企业该项的行，没有时为空列表 */
    private Object registryInfo(Call c) {
        JsonObject ent = registry(c.param("uniscid"));
        JsonElement rows = ent == null ? null : ent.get(c.rest);
        return rows == null ? new JsonArray() : rows;
    }

    /** 按信用代码查到的登记信息（ent、licenseList 和各项统计），没有时为 null */
    JsonObject registry(String uniscid) {
        JsonElement e = uniscid == null ? null : data.getAsJsonObject("registry").get(uniscid.trim().toUpperCase(Locale.ROOT));
        return e == null ? null : e.getAsJsonObject();
    }
}
