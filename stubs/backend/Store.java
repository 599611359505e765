// Stand-in for the company's server (see BackendServer): what it holds, in memory.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 内存里的记录：每个集合（路径前缀，例如 erp/supplierrecord）一张表，记录是 JSON 对象，
 * id 全局递增，所以 id 大的较新。
 */
public final class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private long lastId;

    /** 新的 id */
    public synchronized long nextId() {
        return ++lastId;
    }

    /** 集合里全部记录的副本列表（记录本身不复制） */
    public synchronized List<JsonObject> all(String collection) {
        return new ArrayList<>(table(collection));
    }

    /** 加入一条记录，没有 id 时给一个 */
    public synchronized JsonObject add(String collection, JsonObject record) {
        if (Call.text(record.get("id")) == null || Call.text(record.get("id")).isEmpty()) {
            record.addProperty("id", nextId());
        }
        table(collection).add(record);
        return record;
    }

    public synchronized JsonObject get(String collection, String id) {
        for (JsonObject r : table(collection)) {
            if (id != null && id.equals(Call.text(r.get("id")))) {
                return r;
            }
        }
        return null;
    }

    public synchronized boolean remove(String collection, String id) {
        return table(collection).removeIf(r -> id != null && id.equals(Call.text(r.get("id"))));
    }

    private List<JsonObject> table(String collection) {
        return tables.computeIfAbsent(collection.toLowerCase(Locale.ROOT), k -> new ArrayList<>());
    }

    /** 现在的时间，yyyy-MM-dd HH:mm:ss */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
