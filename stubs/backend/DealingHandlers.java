// Stand-in for the company's server (see BackendServer): the special verbs of the dealing screens
// (purchases and production by line, sales, returns, cold stores, markets, appointments, trace codes).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * 购销台账的特殊接口：进货和生产入库（一张单存成每个商品行一条台账，数量加进库存和进货量）、
 * 退货申请（交给供货企业）、允许退货（减退货企业的库存）/拒绝退货、重新生成溯源码和打印次数、
 * 商品证照（按条形码和生产日期存取，带类型名）、销货/原料使用出库（saleSave，减库存、算总价；
 * 采购方是本服务的企业时交给它一张待确认的交易订单）、快速进货确认（订单的商品行记入采购方的
 * 进货台账和库存）、冷库和集中监管仓（按企业类型）、入库时记下的冷库、市场列表、预约记录。
 * 库存数量是整数：改库存的接口拒绝不是整数的数量（{@link #whole}），什么也不改。
 */
final class DealingHandlers {

    private final BackendServer server;

    DealingHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("erp/circulationEnt/save", call -> inbound(call, call.object(), "erp/circulationent", "2"));
        server.route("erp/crudeMaterial/save", call -> inbound(call, call.object(), "erp/crudematerial", "1"));
        server.route("erp/production/save", call -> inbound(call, call.object(), "erp/production", "2"));
        for (String family : new String[]{"erp/circulationEnt", "erp/crudeMaterial", "erp/production"}) {
            // 台账行的 stockVo 是该批现在的库存
            BackendServer.Handler joined = call -> {
                synchronized (server.store()) {
                    for (JsonObject r : server.records.mine(call, family.toLowerCase(Locale.ROOT))) {
                        JsonObject stock = r.has("stockVo") && r.get("stockVo").isJsonObject()
                                ? server.store().get("erp/stock", Call.text(r.getAsJsonObject("stockVo").get("id"))) : null;
                        if (stock != null) {
                            r.add("stockVo", stock.deepCopy());
                        }
                    }
                    return server.records.handle(call);
                }
            };
            server.route(family + "/page", joined);
            server.route(family + "/get/", joined);
        }
        // 冷库（4）和集中监管仓（5）：该类型的企业
        server.route("enter/entinfo/getColdStorage", call -> enterprises(call,
                r -> Objects.equals(param(call, "coldStorageType"), Call.text(r.get("entType")))));
        // 市场：经营类别里有数据文件 marketBusinessType 的其他企业
        server.route("enter/entinfo/market/page", call -> enterprises(call, r -> !call.session.entId.equals(Call.text(r.get("id")))
                && Arrays.asList(String.valueOf(Call.text(r.get("businessType"))).split(","))
                .contains(Call.text(server.ref.data.get("marketBusinessType")))));
        server.route("erp/warehousingorder/getWarehousingColdInfo", call -> coldInfo(call));
        server.route("extend/orderform/save", call -> {
            // 新的预约待入场（0）
            if (Call.text(call.object().get("zt")) == null) {
                call.object().addProperty("zt", "0");
            }
            return server.records.handle(call);
        });
        server.route("extend/orderform/page", call -> {
            // 预约的商品行按文字给出（app 的列表行按字符串读），状态名取自字典，预约企业的名称和地址取自企业记录
            JsonObject page = (JsonObject) server.records.handle(call);
            for (JsonElement e : page.getAsJsonArray("records")) {
                JsonObject row = e.getAsJsonObject();
                JsonElement goods = row.get("orderFmOrderinfoVOList");
                if (goods != null && !goods.isJsonPrimitive() && !goods.isJsonNull()) {
                    row.addProperty("orderFmOrderinfoVOList", goods.toString());
                }
                row.addProperty("ztName", label("APPOINT_STATUS", Call.text(row.get("zt"))));
                JsonObject ent = server.store().get(Accounts.ENTS, Call.text(row.get("entId")));
                if (ent != null && !row.has("entName")) {
                    row.add("entName", ent.get("entName"));
                    row.add("entAddr", ent.get("businessAddr"));
                }
            }
            return page;
        });
        server.route("erp/tracechain/upDataDownloadNum/", call -> {
            // 按溯源码找到溯源链，打印（下载）次数加一
            synchronized (server.store()) {
                for (JsonObject r : server.records.mine(call, "erp/tracechain")) {
                    JsonObject chain = r.has("chainVo") && r.get("chainVo").isJsonObject() ? r.getAsJsonObject("chainVo") : r;
                    if (call.rest.equals(Call.text(chain.get("traceabilityQrcode")))) {
                        chain.add("downloadNum", quantity(number(chain.get("downloadNum")) + 1));
                        return new BackendServer.Ok("操作成功", chain.deepCopy());
                    }
                }
            }
            throw new BackendServer.Fail(1, "溯源码不存在");
        });
        server.route("erp/crudeMaterial/returnGoods", call -> returnGoods(call));
        server.route("erp/circulationEnt/returnGoods", call -> returnGoods(call));
        server.route("erp/returngoods/returnofgoods/", call -> verify(call, "2", "已退货"));
        server.route("erp/returngoods/refusegoodsByid/", call -> verify(call, "3", "已拒绝"));
        server.route("erp/tracechain/regenerateBarCode/", call -> {
            JsonObject row = found("erp/tracechain", call.rest);
            row.addProperty("updateTime", Store.now());
            return new BackendServer.Ok("溯源码已重新生成", null);
        });
        server.route("erp/transactionorder/page", call -> {
            // 快速进货确认只列待确认（0，没有状态的也算）的订单
            call.params.addProperty("status", "0");
            return server.records.handle(call);
        });
        server.route("erp/warehousingorder/orderConfirm", call -> confirm(call));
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
                vo = vo.deepCopy();
                vo.addProperty("id", server.store().nextId());
                vo.add("mid", row.get("mid"));
                vo.addProperty("label", label("ORDER_LICENSE_TYPE", Call.text(vo.get("licType"))));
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
     * 进货（erp/circulationEnt、erp/crudeMaterial）和生产（erp/production）入库：体是一张单，
     * detailVos 为商品行。单头记入 erp/warehousingorder；每行记成台账的一条（带单头 orderVo 和
     * 库存 stockVo），行的数量加进本企业同条码同批次、同类型（原料 1、产品 2）的库存，没有时新建一批。
     */
    private Object inbound(Call call, JsonObject body, String collection, String goodsType) {
        JsonObject bill = body.deepCopy();
        JsonElement detail = bill.remove("detailVos");
        if (detail == null || !detail.isJsonArray() || detail.getAsJsonArray().size() == 0) {
            throw new BackendServer.Fail(1, "请添加商品");
        }
        for (JsonElement e : detail.getAsJsonArray()) {
            whole(e.getAsJsonObject().get("num"), "入库数量");
        }
        JsonObject ent = server.store().get(Accounts.ENTS, call.session.entId);
        synchronized (server.store()) {
            bill.remove("id");
            bill.addProperty("id", server.store().nextId());
            bill.addProperty("billNo", "RK" + Call.text(bill.get("id")));
            bill.add("buyerEntId", Call.number(call.session.entId));
            for (String key : new String[]{"entName", "businessAddr", "uniscid"}) {
                if (ent != null && ent.has(key)) {
                    bill.add(key.equals("entName") ? "buyerEntName" : key.equals("uniscid") ? "buyerUniscid" : "buyerEntAddr", ent.get(key));
                }
            }
            bill.addProperty("status", "1");
            bill.add("entId", Call.number(call.session.entId));
            bill.addProperty("createBy", call.session.username);
            bill.addProperty("createTime", Store.now());
            server.store().add("erp/warehousingorder", bill);
            for (JsonElement e : detail.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                JsonObject stock = stockIn(call, row, goodsType);
                row.remove("id");
                row.addProperty("id", server.store().nextId());
                row.add("warehousingId", bill.get("id"));
                row.add("billNo", bill.get("billNo"));
                row.add("buyerEntId", bill.get("buyerEntId"));
                if (!row.has("sellerEntId") && bill.has("sellerEntId")) {
                    row.add("sellerEntId", bill.get("sellerEntId"));
                }
                row.add("entId", Call.number(call.session.entId));
                row.add("tenantId", Call.number(call.session.entId));
                row.addProperty("createBy", call.session.username);
                row.addProperty("createTime", Store.now());
                row.addProperty("updateTime", Store.now());
                row.addProperty("delFlag", "0");
                if (row.has("licenseVo") && row.get("licenseVo").isJsonArray()) {
                    for (JsonElement l : row.getAsJsonArray("licenseVo")) {
                        l.getAsJsonObject().addProperty("id", server.store().nextId());
                        l.getAsJsonObject().addProperty("label", label("ORDER_LICENSE_TYPE", Call.text(l.getAsJsonObject().get("licType"))));
                    }
                }
                JsonObject order = bill.deepCopy();
                order.add("orderId", bill.get("id"));
                row.add("orderVo", order);
                row.add("stockVo", stock.deepCopy());
                server.store().add(collection, row);
            }
        }
        return new BackendServer.Ok("保存成功", null);
    }

    /** 本企业同条码、同批次、同类型的库存和进货量（productionQuantity）加上行的数量，没有时新建一批；返回该批库存 */
    private JsonObject stockIn(Call call, JsonObject line, String goodsType) {
        double num = number(line.get("num"));
        for (JsonObject r : server.records.mine(call, "erp/stock")) {
            if (Objects.equals(Call.text(line.get("barcode")), Call.text(r.get("barcode")))
                    && Objects.equals(Call.text(line.get("batchNumber")), Call.text(r.get("batchNumber")))
                    && goodsType.equals(Call.text(r.get("goodsType")))) {
                r.add("stockQuantity", quantity(number(r.get("stockQuantity")) + num));
                r.add("productionQuantity", quantity(number(r.get("productionQuantity")) + num));
                r.addProperty("updateTime", Store.now());
                return r;
            }
        }
        JsonObject stock = new JsonObject();
        for (String key : new String[]{"goodsId", "goodsName", "barcode", "batchNumber", "proDate", "shelfLife",
                "specification", "minSaleUnit"}) {
            if (line.has(key)) {
                stock.add(key, line.get(key));
            }
        }
        stock.add("minSaleUnitName", line.get("unitView"));
        stock.addProperty("goodsType", goodsType);
        stock.add("stockQuantity", quantity(num));
        stock.add("productionQuantity", quantity(num));
        for (String key : new String[]{"salesQuantity", "offQuantity", "destructionQuantity", "harmlessQuantity", "recallQuantity"}) {
            stock.add(key, quantity(0));
        }
        stock.add("entId", Call.number(call.session.entId));
        stock.add("tenantId", Call.number(call.session.entId));
        stock.addProperty("createTime", Store.now());
        stock.addProperty("delFlag", "0");
        return server.store().add("erp/stock", stock);
    }

    /**
     * 出库单：每行带上所售库存批次的商品信息和所选冷库，库存按出库数量减少、销售数量增加。
     * 原料使用（deliveryMethod 8）每行一条使用记录，记入 erp/materialoutbound，listvo 为该单的行；
     * 其余为销货单，记入 erp/productoutbound：有效（status 1），总价为各行总价之和，销货方为本企业。
     */
    private Object saleSave(Call call) {
        JsonObject bill = call.object().deepCopy();
        JsonObject ent = server.store().get(Accounts.ENTS, call.session.entId);
        JsonArray lines = new JsonArray();
        double total = 0;
        synchronized (server.store()) {
            bill.remove("id");
            bill.addProperty("id", server.store().nextId());
            String billNo = "CK" + Call.text(bill.get("id"));
            bill.addProperty("billNo", billNo);
            JsonArray sent = bill.has("listvo") && bill.get("listvo").isJsonArray() ? bill.getAsJsonArray("listvo") : new JsonArray();
            for (JsonElement e : sent) {
                whole(e.getAsJsonObject().get("num"), "销售数量");
            }
            for (JsonElement e : sent) {
                JsonObject line = e.getAsJsonObject();
                JsonObject stock = line.has("stock") && line.get("stock").isJsonObject() ? line.getAsJsonObject("stock") : new JsonObject();
                JsonObject row = server.store().get("erp/stock", Call.text(stock.get("id")));
                if (row != null) {
                    row.add("stockQuantity", quantity(number(row.get("stockQuantity")) - number(line.get("num"))));
                    row.add("salesQuantity", quantity(number(row.get("salesQuantity")) + number(line.get("num"))));
                    row.addProperty("updateTime", Store.now());
                }
                JsonObject out = new JsonObject();
                for (JsonObject part : new JsonObject[]{stock, line,
                        line.has("coldInfo") && line.get("coldInfo").isJsonObject() ? line.getAsJsonObject("coldInfo") : new JsonObject()}) {
                    for (Map.Entry<String, JsonElement> f : part.entrySet()) {
                        if (f.getValue().isJsonPrimitive() && !f.getKey().equals("id") && !f.getKey().equals("entId")) {
                            out.add(f.getKey(), f.getValue());
                        }
                    }
                }
                double lineTotal = line.has("total") ? number(line.get("total")) : number(line.get("num")) * number(line.get("unitPrice"));
                total += lineTotal;
                out.addProperty("total", String.format(Locale.ROOT, "%.2f", lineTotal));
                out.addProperty("id", server.store().nextId());
                out.addProperty("outboundId", Call.text(bill.get("id")));
                out.addProperty("billNo", billNo);
                lines.add(out);
            }
            bill.add("listvo", lines);
            bill.addProperty("totalPrice", String.format(Locale.ROOT, "%.2f", total));
            bill.addProperty("accountNum", String.valueOf(lines.size()));
            bill.addProperty("status", "1");
            bill.add("sellerEntId", Call.number(call.session.entId));
            if (ent != null) {
                bill.add("sellerEntName", ent.get("entName"));
                bill.add("sellerUniscid", ent.get("uniscid"));
                bill.add("sellerEntAddr", ent.get("businessAddr"));
                bill.add("sellerEntTel", ent.get("contactTel"));
            }
            bill.add("entId", Call.number(call.session.entId));
            bill.addProperty("createBy", call.session.username);
            bill.addProperty("createTime", Store.now());
            if ("8".equals(Call.text(bill.get("deliveryMethod")))) {
                for (JsonElement l : lines) {
                    JsonObject use = l.getAsJsonObject().deepCopy();
                    use.remove("id");
                    use.add("deliveryMethod", bill.get("deliveryMethod"));
                    use.add("outboundTime", bill.get("outboundTime"));
                    // 使用记录的详情按 outboundTimes 读使用日期
                    use.add("outboundTimes", bill.get("outboundTime"));
                    use.add("entId", bill.get("entId"));
                    use.addProperty("createTime", Store.now());
                    use.add("listvo", lines.deepCopy());
                    server.store().add("erp/materialoutbound", use);
                }
            } else {
                server.store().add("erp/productoutbound", bill);
                handOver(bill);
            }
        }
        return new BackendServer.Ok("保存成功", null);
    }

    /**
     * 销货单交给采购方：采购方的信用代码（buyerUniscid）是本服务的另一家企业时，在该企业记一张
     * 待确认（status 0）的交易订单：销货方、单号、总价、销售日期（orderTime）和所售的商品行，
     * 每行带溯源码颜色（{@link ManagementHandlers#traceColor}）。订单类型是销货单的发货类型
     * （1 原料、2 产品、3 预包装；冷库入库的订单为 5）。
     */
    private void handOver(JsonObject bill) {
        JsonObject buyer = server.accounts.entByUniscid(Call.text(bill.get("buyerUniscid")));
        if (buyer == null || Objects.equals(Call.text(buyer.get("id")), Call.text(bill.get("sellerEntId")))) {
            return;
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", server.store().nextId());
        for (String key : new String[]{"billNo", "totalPrice", "accountNum", "salesType", "sellerEntId", "sellerEntName",
                "sellerUniscid", "sellerEntAddr", "contact", "contactNumber", "modeOfTransport", "trackingNumber", "carNo",
                "driverName", "driverTel", "isStandardizedColdChainCar"}) {
            if (bill.has(key)) {
                order.add(key, bill.get(key));
            }
        }
        order.add("orderType", bill.get("type"));
        order.add("orderTime", bill.get("outboundTime"));
        order.add("buyerEntId", buyer.get("id"));
        order.add("buyerEntName", buyer.get("entName"));
        order.add("buyerUniscid", buyer.get("uniscid"));
        order.add("buyerEntAddr", buyer.get("businessAddr"));
        order.addProperty("status", "0");
        JsonArray lines = new JsonArray();
        for (JsonElement e : bill.getAsJsonArray("listvo")) {
            JsonObject sold = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("id", server.store().nextId());
            for (String key : new String[]{"goodsId", "goodsName", "barcode", "batchNumber", "proDate", "shelfLife",
                    "specification", "minSaleUnit", "minSaleUnitName", "goodsLargeCategory", "quarantineInspectionNo",
                    "num", "unitPrice", "total", "billNo"}) {
                if (sold.has(key)) {
                    line.add(key, sold.get(key));
                }
            }
            line.add("supplyNum", sold.get("num"));
            line.add("orderId", order.get("id"));
            JsonObject color = ManagementHandlers.traceColor(server, Call.text(sold.get("quarantineInspectionNo")));
            line.add("qrcodeColor", color.get("color"));
            line.add("qrcodeColorName", color.get("colorName"));
            lines.add(line);
        }
        order.add("listvo", lines);
        order.add("entId", buyer.get("id"));
        order.add("tenantId", buyer.get("id"));
        order.add("createBy", bill.get("createBy"));
        order.addProperty("createTime", Store.now());
        order.addProperty("delFlag", "0");
        server.store().add("erp/transactionorder", order);
    }

    /**
     * 确认快速进货：体是订单（listvo 为各行和调用者为它选的冷库）。订单里同 id 的商品行带上所选冷库，
     * 照进货入库（{@link #inbound}）记入本企业的进货台账和库存（原料订单，类型 1，记入原料进货台账），
     * 供货方是订单的销货方；订单改为已确认（1），不能再确认。
     */
    private Object confirm(Call call) {
        JsonObject sent = call.object();
        synchronized (server.store()) {
            JsonObject order = server.store().get("erp/transactionorder", Call.text(sent.get("id")));
            if (order == null || !server.records.visible(call, "erp/transactionorder", order)) {
                throw new BackendServer.Fail(1, "记录不存在");
            }
            if ("1".equals(Call.text(order.get("status")))) {
                throw new BackendServer.Fail(1, "该订单已确认");
            }
            JsonArray stored = order.has("listvo") && order.get("listvo").isJsonArray() ? order.getAsJsonArray("listvo") : new JsonArray();
            JsonArray confirmed = new JsonArray();
            JsonArray detail = new JsonArray();
            JsonElement lines = sent.get("listvo");
            for (JsonElement e : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
                JsonObject picked = e.getAsJsonObject();
                JsonObject line = null;
                for (JsonElement s : stored) {
                    if (Objects.equals(Call.text(picked.get("id")), Call.text(s.getAsJsonObject().get("id")))) {
                        line = s.getAsJsonObject().deepCopy();
                    }
                }
                if (line == null) {
                    continue;
                }
                for (String key : new String[]{"coldStorageName", "coldStorageEntId", "coldStorageEntUniscid",
                        "selfCodStorage", "isFocus", "warehouseEntId", "warehouseLicNo"}) {
                    if (picked.has(key)) {
                        line.add(key, picked.get(key));
                    }
                }
                String cold = Call.text(line.get("coldStorageName"));
                line.addProperty("storedInColdStorage", cold == null || cold.isEmpty() ? "0" : "1");
                confirmed.add(line);
                JsonObject row = line.deepCopy();
                row.add("unitView", line.get("minSaleUnitName"));
                detail.add(row);
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("warehousingTime", LocalDate.now().toString());
            for (String key : new String[]{"sellerEntId", "sellerEntName", "sellerUniscid", "sellerEntAddr",
                    "totalPrice", "accountNum", "salesType"}) {
                if (order.has(key)) {
                    bill.add(key, order.get(key));
                }
            }
            bill.add("detailVos", detail);
            boolean material = "1".equals(Call.text(order.get("orderType")));
            inbound(call, bill, material ? "erp/crudematerial" : "erp/circulationent", material ? "1" : "2");
            order.add("listvo", confirmed);
            order.addProperty("status", "1");
            order.addProperty("confirmTime", Store.now());
            order.addProperty("updateTime", Store.now());
        }
        return new BackendServer.Ok("确认成功", null);
    }

    /** 入库时记下的冷库：本企业进货、生产的行里该条形码和生产日期、已入冷库的行 */
    private Object coldInfo(Call call) {
        JsonArray out = new JsonArray();
        synchronized (server.store()) {
            for (String collection : new String[]{"erp/circulationent", "erp/crudematerial", "erp/production"}) {
                for (JsonObject r : server.records.mine(call, collection)) {
                    if ("1".equals(Call.text(r.get("storedInColdStorage")))
                            && Objects.equals(call.param("barcode"), Call.text(r.get("barcode")))
                            && Objects.equals(call.param("proDate"), Call.text(r.get("proDate")))) {
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"id", "coldStorageEntId", "coldStorageEntUniscid", "coldStorageName",
                                "storedInColdStorage", "selfCodStorage", "goodsName", "proDate", "batchNumber", "barcode", "entId"}) {
                            if (r.has(key)) {
                                row.add(key, r.get(key));
                            }
                        }
                        out.add(row);
                    }
                }
            }
        }
        return out;
    }

    /** 企业（共享的 enter/entinfo）按条件选出、按名称搜索后分页 */
    private Object enterprises(Call call, Predicate<JsonObject> which) {
        JsonObject filter = new JsonObject();
        filter.addProperty("entName", param(call, "entName"));
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server.store()) {
            for (JsonObject r : server.records.mine(call, Accounts.ENTS)) {
                if (which.test(r) && Records.matches(r, filter)) {
                    JsonObject row = Records.flatten(r);
                    row.remove("regpwd");
                    rows.add(row);
                }
            }
        }
        return Records.page(rows, (int) Math.max(number(call.params.get("current")), 1), (int) (call.params.has("size") ? number(call.params.get("size")) : 10));
    }

    /** 请求 param 对象里（或顶层）的参数 */
    private static String param(Call call, String key) {
        JsonElement p = call.params.get("param");
        return p != null && p.isJsonObject() && p.getAsJsonObject().has(key) ? Call.text(p.getAsJsonObject().get(key)) : call.param(key);
    }

    /** 字典里该值的名称 */
    private String label(String type, String value) {
        for (JsonElement e : server.ref.dict(type, null)) {
            if (Objects.equals(value, Call.text(e.getAsJsonObject().get("value")))) {
                return Call.text(e.getAsJsonObject().get("label"));
            }
        }
        return null;
    }

    /** 数量的数值，没有或不是数时为 0 */
    static double number(JsonElement e) {
        try {
            return Double.parseDouble(Call.text(e));
        } catch (RuntimeException x) {
            return 0;
        }
    }

    /** 库存数量须是整数：不是时拒绝（code 500，各界面都显示其 msg），调用者还什么都没改 */
    static void whole(JsonElement quantity, String what) {
        double d = number(quantity);
        if (d != Math.rint(d)) {
            throw new BackendServer.Fail(500, what + "必须为整数");
        }
    }

    /** 数量：整数时不带小数 */
    static JsonPrimitive quantity(double d) {
        return d == Math.rint(d) ? new JsonPrimitive((long) d) : new JsonPrimitive(d);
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

    /**
     * 进货行的退货申请：记成一条待审核（状态 1）的退货单，批次和供货方取自进货行及其单头。
     * 退货单属于供货企业（sellerEntId），在它的退货管理里审核；退货企业是进货的本企业，
     * 带上该批库存的 id（stockId），允许时从中减去。
     */
    private Object returnGoods(Call call) {
        JsonObject line = call.object();
        whole(line.get("returningNum"), "退货数量");
        JsonObject order = new JsonObject();
        JsonObject bill = line.has("orderVo") && line.get("orderVo").isJsonObject() ? line.getAsJsonObject("orderVo") : new JsonObject();
        for (String key : new String[]{"barcode", "goodsName", "batchNumber", "proDate", "sellerEntId", "sellerEntName", "sellerUniscid"}) {
            if (line.has(key)) {
                order.add(key, line.get(key));
            } else if (bill.has(key)) {
                order.add(key, bill.get(key));
            }
        }
        // 退货企业是进货的本企业
        JsonObject ent = server.store().get(Accounts.ENTS, call.session.entId);
        order.add("buyerEntName", ent == null ? null : ent.get("entName"));
        order.add("buyerUniscid", ent == null ? null : ent.get("uniscid"));
        order.add("buyerEntId", Call.number(call.session.entId));
        order.add("stockId", line.has("stockVo") && line.get("stockVo").isJsonObject() ? line.getAsJsonObject("stockVo").get("id") : null);
        order.add("supplyNum", line.get("num"));
        order.add("num", line.get("returningNum"));
        order.add("returningWhy", line.get("returningWhy"));
        // 详情读退货原因 reason、订货数量 listvo[0].supplyNum
        order.add("reason", line.get("returningWhy"));
        JsonObject goods = new JsonObject();
        goods.add("goodsName", order.get("goodsName"));
        goods.add("barcode", order.get("barcode"));
        goods.add("supplyNum", line.get("num"));
        goods.add("num", line.get("returningNum"));
        JsonArray goodsList = new JsonArray();
        goodsList.add(goods);
        order.add("listvo", goodsList);
        order.addProperty("status", "1");
        order.addProperty("statusName", "待审核");
        order.add("entId", order.get("sellerEntId"));
        order.addProperty("createTime", Store.now());
        server.store().add("erp/returngoods", order);
        return new BackendServer.Ok("退货申请已提交", null);
    }

    /** 审核退货：已允许（2）或已拒绝（3）的不能再审核；允许时退货数量从退货企业的该批库存里减去 */
    private Object verify(Call call, String status, String statusName) {
        synchronized (server.store()) {
            JsonObject row = found("erp/returngoods", call.rest);
            if (Arrays.asList("2", "3").contains(Call.text(row.get("status")))) {
                throw new BackendServer.Fail(1, "该退货已审核");
            }
            JsonObject stock = server.store().get("erp/stock", Call.text(row.get("stockId")));
            if ("2".equals(status) && stock != null) {
                stock.add("stockQuantity", quantity(number(stock.get("stockQuantity")) - number(row.get("num"))));
                stock.addProperty("updateTime", Store.now());
            }
            row.addProperty("status", status);
            row.addProperty("statusName", statusName);
        }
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
