// Stand-in for the company's server (see BackendServer): the goods-filing and goods-handling verbs.
package backend;

import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * 商品备案和商品处理的特别接口：
 * erp/goods/polymerization 按条码查备案库（有则 source "0" 带记录，没有则 source "3"）；
 * erp/goods/getGoodsByBarcode 取本企业该条码的商品档案（没有时 data 为 null）；
 * erp/goodshandle/handle 存一条处理记录（下架、销毁、无害化处理、召回），处理数量从该批库存
 * （同条码、同生产日期）扣下并记入该类的数量（库存是整数：不是整数的处理数量被拒绝，什么也不改），
 * 之后 erp/goodshandle/page 按 type 分页列出；
 * erp/goods/save 没带条码时由系统生成一个（店内码，"2" 开头 13 位），其余照常保存，
 * 新记录的共享商品号 shareGoodsId 即其 id（erp/goods/get/{shareGoodsId} 按它取）。
 */
final class BaseInfoHandlers {

    private final BackendServer server;

    BaseInfoHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("erp/goods/polymerization", this::polymerization);
        server.route("erp/goodshandle/handle", this::handle);
        server.route("erp/goods/getGoodsByBarcode", call -> {
            synchronized (server.store) {
                for (JsonObject r : server.records.mine(call, "erp/goods")) {
                    if (call.param("barcode") != null && call.param("barcode").equals(Call.text(r.get("barcode")))) {
                        return r.deepCopy();
                    }
                }
            }
            return null;
        });
        server.route("erp/goods/save", this::saveGoods);
    }

    private Object polymerization(Call call) {
        String barcode = Call.text(call.object().get("barcode"));
        JsonObject data = new JsonObject();
        synchronized (server.store) {
            for (JsonObject r : server.records.mine(call, "erp/goods")) {
                if (barcode != null && barcode.equals(Call.text(r.get("barcode")))) {
                    data.addProperty("source", "0");
                    data.add("record", r.deepCopy());
                    return data;
                }
            }
        }
        data.addProperty("source", "3");
        return data;
    }

    private Object handle(Call call) {
        JsonObject r = call.object().deepCopy();
        DealingHandlers.whole(r.get("processNum"), "处理数量");
        synchronized (server.store) {
            r.remove("id");
            r.addProperty("id", server.store.nextId());
            r.add("entId", Call.number(call.session.entId));
            r.addProperty("createBy", call.session.username);
            r.addProperty("createTime", Store.now());
            r.addProperty("updateTime", Store.now());
            server.store.add("erp/goodshandle", r);
            // 1 下架 2 销毁 3 无害化处理 4 召回
            String counted = new String[]{null, "offQuantity", "destructionQuantity", "harmlessQuantity", "recallQuantity"}
                    [Math.max(0, Math.min(4, (int) DealingHandlers.number(r.get("type"))))];
            for (JsonObject stock : server.records.mine(call, "erp/stock")) {
                if (Objects.equals(Call.text(r.get("barcode")), Call.text(stock.get("barcode")))
                        && Objects.equals(Call.text(r.get("proDate")), Call.text(stock.get("proDate")))
                        && (r.get("goodsType") == null || Objects.equals(Call.text(r.get("goodsType")), Call.text(stock.get("goodsType"))))) {
                    double num = DealingHandlers.number(r.get("processNum"));
                    stock.add("stockQuantity", DealingHandlers.quantity(DealingHandlers.number(stock.get("stockQuantity")) - num));
                    if (counted != null) {
                        stock.add(counted, DealingHandlers.quantity(DealingHandlers.number(stock.get(counted)) + num));
                    }
                    stock.addProperty("updateTime", Store.now());
                    break;
                }
            }
        }
        return new BackendServer.Ok("处理成功", null);
    }

    private Object saveGoods(Call call) {
        JsonObject body = call.object();
        if (Call.text(body.get("barcode")) == null || Call.text(body.get("barcode")).isEmpty()) {
            synchronized (server.store) {
                body.addProperty("barcode", String.format("2%012d", server.store.nextId()));
            }
        }
        synchronized (server.store) {
            Object out = server.records.handle(call);
            for (JsonObject r : server.store.all("erp/goods")) {
                if (!r.has("shareGoodsId")) {
                    r.add("shareGoodsId", r.get("id"));
                }
            }
            return out;
        }
    }
}
