// Stand-in for the company's server (see BackendServer): the goods-filing and goods-handling verbs.
package backend;

import com.google.gson.JsonObject;

/**
 * 商品备案和商品处理的特别接口：
 * erp/goods/polymerization 按条码查备案库（有则 source "0" 带记录，没有则 source "3"）；
 * erp/goodshandle/handle 存一条处理记录（下架、销毁、无害化处理、召回），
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
        synchronized (server.store) {
            r.remove("id");
            r.addProperty("id", server.store.nextId());
            r.add("entId", Call.number(call.session.entId));
            r.addProperty("createBy", call.session.username);
            r.addProperty("createTime", Store.now());
            r.addProperty("updateTime", Store.now());
            server.store.add("erp/goodshandle", r);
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
