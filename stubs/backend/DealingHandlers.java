// Stand-in for the company's server (see BackendServer): the special verbs of the dealing screens
// (returns, trace-code regeneration, quick-purchase confirmation).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * 购销台账的特殊接口：退货申请、允许/拒绝退货、重新生成溯源码、确认快速进货、
 * 商品证照（按条形码和生产日期存取）、销货/原料使用出库（saleSave）
 */
final class DealingHandlers {

    private final BackendServer server;

    DealingHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("erp/crudeMaterial/returnGoods", call -> returnGoods(call));
        server.route("erp/circulationEnt/returnGoods", call -> returnGoods(call));
        server.route("erp/returngoods/returnofgoods/", call -> verify(call, "2", "已退货"));
        server.route("erp/returngoods/refusegoodsByid/", call -> verify(call, "3", "已拒绝"));
        server.route("erp/tracechain/regenerateBarCode/", call -> {
            JsonObject row = found("erp/tracechain", call.rest);
            row.addProperty("updateTime", Store.now());
            return new BackendServer.Ok("溯源码已重新生成", null);
        });
        server.route("erp/warehousingorder/orderConfirm", call -> {
            JsonObject row = found("erp/transactionorder", Call.text(call.object().get("id")));
            row.add("listvo", call.object().get("listvo"));
            row.addProperty("status", "1");
            return new BackendServer.Ok("确认成功", null);
        });
        server.route("erp/productoutbound/saleSave", call -> saleSave(call));
        server.route("erp/goodsorderlicense/saveOrderLicense", call -> {
            // 每个条形码 + 生产日期一条证照记录，mid 为记录 id，vos 为其证照
            for (JsonElement e : call.object().getAsJsonArray("voList")) {
                JsonObject vo = e.getAsJsonObject();
                JsonObject row = licences(call, Call.text(vo.get("barcode")), Call.text(vo.get("proDate")));
                if (row == null) {
                    row = new JsonObject();
                    row.add("barcode", vo.get("barcode"));
                    row.add("proDate", vo.get("proDate"));
                    row.add("entId", Call.number(call.session.entId));
                    row.add("vos", new JsonArray());
                    server.store().add("erp/goodsorderlicense", row);
                    row.addProperty("mid", Call.text(row.get("id")));
                }
                row.getAsJsonArray("vos").add(vo);
            }
            return new BackendServer.Ok("保存成功", null);
        });
        server.route("erp/goodsorderlicense/getEntGoods", call -> {
            JsonArray out = new JsonArray();
            JsonObject row = licences(call, call.param("barcode"), call.param("proDate"));
            if (row != null) {
                out.add(row);
            }
            return out;
        });
        server.route("erp/goodsorderlicense/getOrderLicense", call -> {
            JsonObject row = licences(call, call.param("barcode"), call.param("proDate"));
            return row == null ? new JsonArray() : row.getAsJsonArray("vos");
        });
    }

    /**
     * 出库单：原料使用（deliveryMethod 8）每行一条使用记录，记入 erp/materialoutbound；
     * 其余为销货单，记入 erp/productoutbound。库存按出库数量减少。
     */
    private Object saleSave(Call call) {
        JsonObject bill = call.object().deepCopy();
        String billNo = "CK" + server.store().nextId();
        bill.addProperty("billNo", billNo);
        bill.add("entId", Call.number(call.session.entId));
        bill.addProperty("createTime", Store.now());
        JsonArray lines = bill.has("listvo") && bill.get("listvo").isJsonArray() ? bill.getAsJsonArray("listvo") : new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject stock = line.has("stock") && line.get("stock").isJsonObject() ? line.getAsJsonObject("stock") : new JsonObject();
            JsonObject row = server.store().get("erp/stock", Call.text(stock.get("id")));
            if (row != null && Call.text(row.get("stockQuantity")) != null && Call.text(line.get("num")) != null) {
                double left = Double.parseDouble(Call.text(row.get("stockQuantity"))) - Double.parseDouble(Call.text(line.get("num")));
                row.addProperty("stockQuantity", String.valueOf(left));
            }
            if ("8".equals(Call.text(bill.get("deliveryMethod")))) {
                JsonObject use = new JsonObject();
                for (String key : new String[]{"goodsName", "barcode", "batchNumber", "proDate", "specification", "shelfLife"}) {
                    if (stock.has(key)) {
                        use.add(key, stock.get(key));
                    }
                }
                use.add("num", line.get("num"));
                use.addProperty("billNo", billNo);
                use.add("deliveryMethod", bill.get("deliveryMethod"));
                use.add("outboundTime", bill.get("outboundTime"));
                use.add("entId", Call.number(call.session.entId));
                use.addProperty("createTime", Store.now());
                server.store().add("erp/materialoutbound", use);
            }
        }
        if (!"8".equals(Call.text(bill.get("deliveryMethod")))) {
            server.store().add("erp/productoutbound", bill);
        }
        return new BackendServer.Ok("保存成功", null);
    }

    /** 本企业该条形码和生产日期的证照记录 */
    private JsonObject licences(Call call, String barcode, String proDate) {
        for (JsonObject row : server.store().all("erp/goodsorderlicense")) {
            if (Objects.equals(call.session.entId, Call.text(row.get("entId")))
                    && Objects.equals(barcode, Call.text(row.get("barcode")))
                    && Objects.equals(proDate, Call.text(row.get("proDate")))) {
                return row;
            }
        }
        return null;
    }

    /** 进货行的退货申请：记成一条待审核（状态 1）的退货单 */
    private Object returnGoods(Call call) {
        JsonObject line = call.object();
        JsonObject order = new JsonObject();
        for (String key : new String[]{"barcode", "goodsName", "batch", "entId", "entName", "sellerEntName", "sellerUniscid"}) {
            if (line.has(key)) {
                order.add(key, line.get(key));
            }
        }
        order.add("supplyNum", line.get("num"));
        order.add("num", line.get("returningNum"));
        order.add("batchNumber", line.get("batch"));
        order.add("returningWhy", line.get("returningWhy"));
        order.addProperty("status", "1");
        order.addProperty("statusName", "待审核");
        order.add("entId", Call.number(call.session.entId));
        order.addProperty("createTime", Store.now());
        server.store().add("erp/returngoods", order);
        return new BackendServer.Ok("退货申请已提交", null);
    }

    private Object verify(Call call, String status, String statusName) {
        JsonObject row = found("erp/returngoods", call.rest);
        row.addProperty("status", status);
        row.addProperty("statusName", statusName);
        return new BackendServer.Ok("操作成功", null);
    }

    private JsonObject found(String collection, String id) {
        JsonObject row = server.store().get(collection, id);
        if (row == null) {
            throw new BackendServer.Fail(1, "记录不存在");
        }
        return row;
    }
}
