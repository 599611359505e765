// Stand-in for the company's server (see BackendServer): the special verbs of the inspection, exam and
// cold-storage screens (joined details, counts, state changes).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 检查与考试、抽检统计、冷库查验的特殊接口：
 * 检查记录带反馈轮次（新到旧）和不符合的检查项、系统检查结果带整改反馈（新到旧，新的待审核）、
 * 考试通知、入库确认（订单改为已入库并记入库存）、
 * 出库确认、第三方商品及其批次证照、保质期预警（由生产日期和保质期算出剩余天数）。
 * 抽检统计（share/stBbEntInfo/…）由 RefData 按信用代码从数据文件给出。
 */
final class InspectHandlers {

    /** 剩余天数不多于此数的库存进入预警 */
    private static final int WARNING_DAYS = 30;

    private final BackendServer server;

    InspectHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("spentreview/spentreview/getRecordById/", call -> {
            JsonObject row = visible(call, "spentreview/spentreview", call.rest).deepCopy();
            row.add("recordList", newestFirst(joined(call, "spentreview/spentreviewrecord", "reviewId", call.rest)));
            // 问题项：只要结果为不符合（"2"）的检查项；全部检查项走 spentreview/spentreview/get/{id}
            JsonElement items = row.get("resultList");
            for (int i = items != null && items.isJsonArray() ? items.getAsJsonArray().size() - 1 : -1; i >= 0; i--) {
                if (!"2".equals(Call.text(items.getAsJsonArray().get(i).getAsJsonObject().get("result")))) {
                    items.getAsJsonArray().remove(i);
                }
            }
            return row;
        });
        server.route("spentreview/rectificationreview/insertNew", call -> {
            call.object().addProperty("auditStatus", "0"); // 新的整改反馈待审核
            return server.records.handle(call);
        });
        server.route("spentreview/entinspectionresult/getByCondition", call -> summaries(call, "spentreview/entinspectionresult"));
        server.route("erp/transactionorder/getWarehousingPage", call -> summaries(call, "erp/transactionorder"));
        server.route("spentreview/entinspectionresult/get/", call -> {
            JsonObject row = visible(call, "spentreview/entinspectionresult", call.rest).deepCopy();
            row.add("rectificationReviewVoList", newestFirst(joined(call, "spentreview/rectificationreview", "inspectionId", call.rest)));
            return row;
        });
        server.route("exam/examNotice/noticeList", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : server.records.mine(call, "exam/examnotice")) {
                out.add(r);
            }
            return out;
        });
        server.route("erp/stock/addColdStock2", call -> entryConfirm(call));
        server.route("erp/outboundverification/outboundSave", call -> {
            JsonObject body = call.object();
            JsonObject row = visible(call, "erp/outboundverification", Call.text(body.get("id")));
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("id")) {
                    row.add(e.getKey(), e.getValue());
                }
            }
            row.addProperty("status", "7");
            row.addProperty("updateTime", Store.now());
            return new BackendServer.Ok("出库成功", null);
        });
        server.route("erp/goods/getThirdById", call -> thirdGoods(call));
        server.route("erp/stock/getWarehouseWarningStockPage", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : server.records.mine(call, "erp/stock")) {
                Long left = daysLeft(r);
                if (left != null && left <= WARNING_DAYS) {
                    JsonObject row = r.deepCopy();
                    row.addProperty("goodsWarningSum", String.valueOf(left));
                    rows.add(row);
                }
            }
            return page(call, rows);
        });
    }

    /** 调用者可见的一条记录（副本） */
    private JsonObject visible(Call call, String collection, String id) {
        JsonObject row = id == null ? null : server.store().get(collection, id);
        if (row == null || !server.records.visible(call, collection, row)) {
            throw new BackendServer.Fail(1, "记录不存在");
        }
        return row;
    }

    /** 某字段等于 id 的记录，旧到新 */
    private List<JsonObject> joined(Call call, String collection, String key, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : server.store().all(collection)) {
            if (Objects.equals(id, Call.text(r.get(key))) && server.records.visible(call, collection, r)) {
                out.add(r.deepCopy());
            }
        }
        return out;
    }

    /** 反馈轮次按先后编号（feedbackNum，最早为 1），新到旧排列：最新一轮在第一行 */
    private static JsonArray newestFirst(List<JsonObject> rounds) {
        JsonArray out = new JsonArray();
        for (int i = rounds.size() - 1; i >= 0; i--) {
            rounds.get(i).addProperty("feedbackNum", i + 1);
            out.add(rounds.get(i));
        }
        return out;
    }

    /** 列表行是摘要：不带明细数组（检查项、商品等），按 param 过滤后分页 */
    private Object summaries(Call call, String collection) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : server.records.mine(call, collection)) {
            JsonObject row = new JsonObject();
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                if (!e.getValue().isJsonArray()) {
                    row.add(e.getKey(), e.getValue());
                }
            }
            rows.add(row);
        }
        return page(call, rows);
    }

    /** 按请求的 param 过滤后分页 */
    private Object page(Call call, List<JsonObject> all) {
        JsonObject filter = new JsonObject();
        JsonElement param = call.params.get("param");
        if (param != null && param.isJsonObject()) {
            filter = param.getAsJsonObject();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : all) {
            JsonObject row = Records.flatten(r);
            if (Records.matches(row, filter)) {
                rows.add(row);
            }
        }
        return Records.page(rows, number(call.param("current"), 1), number(call.param("size"), 10));
    }

    private static int number(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** 入库确认：订单记下核验信息并改为已入库（4），订单的商品记入本企业冷库库存（数量须是整数） */
    private Object entryConfirm(Call call) {
        JsonObject body = call.object();
        JsonObject order = visible(call, "erp/transactionorder", Call.text(body.get("id")));
        synchronized (server.store()) {
            JsonElement goodsList = body.has("vos") ? body.get("vos") : order.get("vos");
            if (goodsList != null && goodsList.isJsonArray()) {
                for (JsonElement g : goodsList.getAsJsonArray()) {
                    DealingHandlers.whole(g.getAsJsonObject().get("num"), "入库数量");
                }
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("id")) {
                    order.add(e.getKey(), e.getValue());
                }
            }
            order.addProperty("status", "4");
            order.addProperty("updateTime", Store.now());
            JsonElement vos = order.get("vos");
            if (vos != null && vos.isJsonArray()) {
                for (JsonElement g : vos.getAsJsonArray()) {
                    JsonObject goods = g.getAsJsonObject();
                    JsonObject stock = new JsonObject();
                    for (String key : new String[]{"goodsName", "barcode", "batchNumber", "proDate", "shelfLife", "specification"}) {
                        if (goods.has(key)) {
                            stock.add(key, goods.get(key));
                        }
                    }
                    stock.addProperty("stockQuantity", number(Call.text(goods.get("num")), 0));
                    stock.add("sellerEntName", order.get("sellerEntName"));
                    stock.add("sellerUniscid", order.get("sellerUniscid"));
                    stock.add("entId", Call.number(call.session.entId));
                    stock.addProperty("createTime", Store.now());
                    server.store().add("erp/stock", stock);
                }
            }
        }
        return new BackendServer.Ok("入库成功", null);
    }

    /** 第三方商品：按条形码（及卖方企业）找商品档案，证照只留未标批次或同批次的 */
    private Object thirdGoods(Call call) {
        JsonObject body = call.object();
        String barcode = Call.text(body.get("barcode"));
        String batch = Call.text(body.get("batchNumber"));
        String seller = Call.text(body.get("sellerEntId"));
        for (JsonObject r : server.store().all("erp/goods")) {
            if (!Objects.equals(barcode, Call.text(r.get("barcode")))
                    || seller != null && r.has("entId") && !seller.equals(Call.text(r.get("entId")))) {
                continue;
            }
            JsonObject goods = r.deepCopy();
            JsonArray licences = new JsonArray();
            JsonElement all = r.get("licenseVos");
            if (all != null && all.isJsonArray()) {
                for (JsonElement l : all.getAsJsonArray()) {
                    String b = Call.text(l.getAsJsonObject().get("batchNumber"));
                    if (b == null || b.equals(batch)) {
                        licences.add(l);
                    }
                }
            }
            goods.add("licenseVos", licences);
            return goods;
        }
        throw new BackendServer.Fail(1, "商品不存在");
    }

    /** 保质期（天）减去生产日期至今的天数；缺少时为 null */
    private static Long daysLeft(JsonObject r) {
        String pro = Call.text(r.get("proDate"));
        String life = Call.text(r.get("shelfLife"));
        if (pro == null || life == null || pro.length() < 10) {
            return null;
        }
        try {
            long used = ChronoUnit.DAYS.between(LocalDate.parse(pro.substring(0, 10)), LocalDate.now());
            return (long) Double.parseDouble(life) - used;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
