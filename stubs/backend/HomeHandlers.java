// Stand-in for the company's server (see BackendServer): the main screen's enterprise card and points.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 主页的接口：当前企业的基本信息（许可证有效期、食品安全总监和安全员及其考试结果，取自企业记录），
 * 店铺积分合计（enter/shopscore 记录的 score 之和），第三方授权（存下授权记录，回 true）
 */
final class HomeHandlers {

    private final BackendServer server;

    HomeHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("enter/entInfoExter/getFoodSafetyEnt", this::foodSafetyEnt);
        server.route("enter/shopscore/get_sum", this::scoreSum);
        server.route("report/entAuthorize/addEntAuthorize", c -> {
            server.records.handle(c);
            return new BackendServer.Ok("授权成功", true);
        });
    }

    private Object foodSafetyEnt(Call c) {
        JsonObject ent = server.store.get(Accounts.ENTS, c.session.entId);
        if (ent == null) {
            throw new BackendServer.Fail(1, "企业不存在");
        }
        JsonObject row = new JsonObject();
        for (String k : new String[]{"id", "entName", "uniscid", "creditGrade", "jobCode", "expiryDate"}) {
            if (ent.has(k)) {
                row.add(k, ent.get(k));
            }
        }
        row.add("licenseNo", ent.get("licNo"));
        row.add("name", ent.get("director"));
        JsonArray directors = list(ent, "safetyDirectorList");
        JsonArray managers = list(ent, "safetyManagerList");
        row.add("safetyDirectorList", directors);
        row.add("safetyManagerList", managers);
        row.addProperty("foodSafetyDirectorNum", String.valueOf(directors.size()));
        row.addProperty("foodSafetyManagerNum", String.valueOf(managers.size()));
        return row;
    }

    private static JsonArray list(JsonObject ent, String key) {
        JsonElement e = ent.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private Object scoreSum(Call c) {
        int add = 0;
        int sub = 0;
        for (JsonObject r : server.records.mine(c, "enter/shopscore")) {
            int score = r.has("score") ? r.get("score").getAsInt() : 0;
            if (score >= 0) {
                add += score;
            } else {
                sub -= score;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("entId", Long.parseLong(c.session.entId));
        row.addProperty("addScoreSum", add);
        row.addProperty("subScoeSum", sub);
        row.addProperty("totalScore", add - sub);
        return row;
    }
}
