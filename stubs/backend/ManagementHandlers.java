// Stand-in for the company's server (see BackendServer): the management and imported-goods paths
// whose verbs the generic records mechanism does not know.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * 日常管理、进口货物：别名路径交给 {@link Records} 的同一机制（列表即分页、新增即保存），
 * 身份证号查重按调用者企业的从业人员（SM4 解密后）比对；日管控的月历和计数、考试和库存预警、
 * 监管仓出入库、入境检验报告（数据文件的 inspectReports）都从所存记录算出。
 */
final class ManagementHandlers {

    /** app 与服务约定的 SM4 密钥 */
    private static final byte[] SM4_KEY = "gsy-sm4-key-0001".getBytes(java.nio.charset.StandardCharsets.UTF_8);

    private final BackendServer server;

    ManagementHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        alias("enter/entemployee/getEmployeeList", "enter/entemployee/page");
        alias("admin/assign/employeeAccount", "enter/entemployee/save");
        alias("enter/entemployee/audioEmployee", "enter/entemployee/update");
        server.route("enter/entemployee/checkIDNo", this::checkIdNo);
        alias("cold/centralizedsupervisionapply/pageOfInStorage", "cold/centralizedsupervisionimport/page");
        server.route("cold/centralizedsupervisionimport/getInStorageDetail/", c -> {
            c.path = "cold/centralizedsupervisionimport/get/" + c.rest;
            return server.records.handle(c);
        });
        server.route("cold/centralizedsupervisionimport/outStoragePage", c -> page(c, filtered(c,
                "cold/centralizedsupervisionimport", r -> r.has("receiveStatus"))));
        server.route("cold/centralizedsupervisionimport/receive", c -> {
            server.records.handle(withPath(c, "cold/centralizedsupervisionimport/update"));
            found("cold/centralizedsupervisionimport", Call.text(c.object().get("id"))).addProperty("receiveStatus", "1");
            return new BackendServer.Ok("接收成功", null);
        });
        server.route("cold/importedgoodsin/getInspectReport/", c -> {
            JsonElement report = server.ref.data.getAsJsonObject("inspectReports").get(c.rest.trim());
            if (report == null) {
                throw new BackendServer.Fail(1, "未查到该检验检疫证明");
            }
            return report;
        });
        server.route("enter/foodsafetyleaverecord/save", c -> {
            c.object().addProperty("leaveState", "1"); // 新的免于执行时段生效
            return server.records.handle(c);
        });
        server.route("enter/foodsafetyleaverecord/cancel/", c -> {
            found("enter/foodsafetyleaverecord", c.rest).addProperty("leaveState", "0");
            return new BackendServer.Ok("取消成功", null);
        });
        server.route("video/enter/video/spillegal/rectification/save", c -> {
            server.records.handle(withPath(c, "video/enter/update"));
            found("video/enter", c.param("id")).addProperty("status", "1");
            return new BackendServer.Ok("整改已提交", null);
        });
        server.route("spentreview/spentreviewrecord/save", c -> {
            JsonObject review = found("spentreview/spentreview", c.param("reviewId"));
            c.object().addProperty("remediationStatus", "0"); // 新的反馈轮次待审核
            server.records.handle(c);
            JsonObject record = c.object().deepCopy();
            if (!review.has("recordList") || !review.get("recordList").isJsonArray()) {
                review.add("recordList", new JsonArray());
            }
            review.getAsJsonArray("recordList").add(record);
            review.addProperty("remediationStatus", "0");
            return new BackendServer.Ok("反馈已提交", null);
        });
        server.route("erp/stock/getStockWarningPage", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : filtered(c, "erp/stock", r -> daysLeft(r) != null && daysLeft(r) <= 30)) {
                r.addProperty("goodsWarningSum", daysLeft(r));
                rows.add(r);
            }
            return page(c, rows);
        });
        server.route("exam/examstaffself/entEmployees", c -> page(c, examRows(c)));
        server.route("exam/examentresult/page", c -> {
            List<JsonObject> staff = examRows(c);
            int passed = 0;
            int examined = 0;
            for (JsonObject r : staff) {
                passed += "1".equals(Call.text(r.get("hasPassed"))) ? 1 : 0;
                examined += "0".equals(Call.text(r.get("examTimes"))) ? 0 : 1;
            }
            JsonObject census = new JsonObject();
            census.addProperty("entId", c.session.entId);
            census.addProperty("employeeOnJob", String.valueOf(staff.size()));
            census.addProperty("examNum", String.valueOf(examined));
            census.addProperty("passNum", String.valueOf(passed));
            census.addProperty("emamPassNum", String.valueOf(passed));
            census.addProperty("examPassRate", staff.isEmpty() ? "0" : String.valueOf(passed * 100 / staff.size()));
            List<JsonObject> one = new ArrayList<>();
            one.add(census);
            return Records.page(one, 1, 10);
        });
        server.route("erp/tracechain/getQrcodeColor", this::qrcodeColor);
        server.route("erp/goodsorderlicense/getOrderLicense2", this::orderLicence);
        server.route("enter/foodSafetyDayManage/getDateInfoList", this::dateInfoList);
        server.route("spentreview/spentreview/dailyControl/daily", c -> {
            JsonObject range = new JsonObject();
            range.add("startTime", c.params.get("startTime"));
            range.add("endTime", c.params.get("endTime"));
            JsonArray out = new JsonArray();
            filtered(c, "enter/foodSafetyDayManage", r -> Records.matches(r, range)).forEach(out::add);
            return out;
        });
    }

    private Object qrcodeColor(Call c) {
        JsonArray out = new JsonArray();
        out.add(traceColor(server, c.param("quarantineInspectionNo")));
        return out;
    }

    /** 溯源码颜色：检验检疫证明号查得到入境检验报告为绿码（1），否则为黄码（2）并说明原因 */
    static JsonObject traceColor(BackendServer server, String certNo) {
        boolean known = certNo != null && server.ref.data.getAsJsonObject("inspectReports").has(certNo.trim());
        JsonObject color = new JsonObject();
        color.addProperty("color", known ? "1" : "2");
        color.addProperty("colorName", known ? "绿码" : "黄码");
        color.addProperty("msg", known ? "溯源信息完整" : "未查到该商品的入境检验检疫证明，是否继续？");
        return color;
    }

    /** 出货单（billNo）的销货企业为该条形码和生产日期所存的证照；查不到单据时为调用者自己的 */
    private Object orderLicence(Call c) {
        String entId = c.session.entId;
        for (String bills : new String[]{"erp/saleoutbound", "erp/productoutbound"}) {
            for (JsonObject bill : server.store().all(bills)) {
                if (c.param("billNo") != null && c.param("billNo").equals(Call.text(bill.get("billNo")))) {
                    entId = Call.text(bill.get("entId"));
                }
            }
        }
        for (JsonObject row : server.store().all("erp/goodsorderlicense")) {
            if (java.util.Objects.equals(entId, Call.text(row.get("entId")))
                    && java.util.Objects.equals(c.param("barcode"), Call.text(row.get("barcode")))
                    && java.util.Objects.equals(c.param("proDate"), Call.text(row.get("proDate")))) {
                return row.getAsJsonArray("vos");
            }
        }
        return new JsonArray();
    }

    /** 日管控月历：该月每天的记录，有记录的天为完成；本月和本年截至昨日的完成、缺失天数 */
    private Object dateInfoList(Call c) {
        int year = Integer.parseInt(c.param("year"));
        int month = Integer.parseInt(c.param("month"));
        List<JsonObject> all = filtered(c, "enter/foodSafetyDayManage", r -> true);
        LocalDate today = LocalDate.now();
        JsonArray days = new JsonArray();
        int[] counts = new int[4]; // 本月完成、本月缺失、本年完成、本年缺失
        for (LocalDate d = LocalDate.of(year, 1, 1); d.getYear() == year && !d.isAfter(today); d = d.plusDays(1)) {
            JsonArray records = new JsonArray();
            for (JsonObject r : all) {
                if (d.toString().equals(dayOf(r))) {
                    records.add(r);
                }
            }
            boolean done = records.size() > 0;
            if (d.isBefore(today)) {
                counts[done ? 2 : 3]++;
            }
            if (d.getMonthValue() == month) {
                counts[done ? 0 : 1] += d.isBefore(today) || done ? 1 : 0;
                JsonObject day = new JsonObject();
                day.addProperty("date", d.toString());
                day.addProperty("completedFlag", done ? "1" : "0");
                day.add("dayManageVoList", records);
                days.add(day);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("monthCompletedNumber", String.valueOf(counts[0]));
        out.addProperty("monthMissingNumber", String.valueOf(counts[1]));
        out.addProperty("completedNumber", String.valueOf(counts[2]));
        out.addProperty("missingNumber", String.valueOf(counts[3]));
        out.add("dayManageDateVoList", days);
        return out;
    }

    /** 记录的检查日（checkTime，没有时为创建日） */
    private static String dayOf(JsonObject r) {
        String t = Call.text(r.get("checkTime"));
        t = t == null || t.length() < 10 ? Call.text(r.get("createTime")) : t;
        return t == null || t.length() < 10 ? null : t.substring(0, 10);
    }

    /** 从业人员的考试情况：exam/examstaffself 里该人（userId）的考试次数和是否通过 */
    private List<JsonObject> examRows(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : filtered(c, "enter/entemployee", r -> true)) {
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "entId", "entName", "entType", "status", "createTime"}) {
                row.add(k, e.get(k));
            }
            row.add("userId", e.get("id"));
            row.add("examName", e.get("name"));
            row.add("telPhone", e.get("phone"));
            row.add("idCardNum", e.get("idNo"));
            row.addProperty("userType", e.has("employeeIdentity") ? Call.text(e.get("employeeIdentity")) : "3");
            int times = 0;
            String passTime = null;
            for (JsonObject x : filtered(c, "exam/examstaffself", r -> Call.text(e.get("id")).equals(Call.text(r.get("userId"))))) {
                times++;
                passTime = "1".equals(Call.text(x.get("hasPassed"))) ? Call.text(x.get("passTime")) : passTime;
            }
            row.addProperty("examTimes", String.valueOf(times));
            row.addProperty("hasPassed", passTime != null ? "1" : "0");
            row.addProperty("passTime", passTime);
            out.add(row);
        }
        return out;
    }

    /** 调用者可见、满足条件的记录（展平的副本），新到旧 */
    private List<JsonObject> filtered(Call c, String collection, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server.store) {
            for (JsonObject r : server.records.mine(c, collection)) {
                JsonObject row = Records.flatten(r);
                if (keep.test(row)) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    /** 按请求的 param 过滤后分页 */
    private static Object page(Call c, List<JsonObject> all) {
        JsonElement param = c.params.get("param");
        JsonObject filter = param != null && param.isJsonObject() ? param.getAsJsonObject() : new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : all) {
            if (Records.matches(r, filter)) {
                rows.add(r);
            }
        }
        String current = c.param("current");
        String size = c.param("size");
        return Records.page(rows, current == null ? 1 : Integer.parseInt(current), size == null ? 10 : Integer.parseInt(size));
    }

    /** 保质期剩余天数（生产日期加保质期天数到今天），缺少时为 null */
    private static Long daysLeft(JsonObject r) {
        String pro = Call.text(r.get("proDate"));
        String life = Call.text(r.get("shelfLife"));
        try {
            return pro == null || life == null || pro.length() < 10 ? null
                    : (long) Double.parseDouble(life) - ChronoUnit.DAYS.between(LocalDate.parse(pro.substring(0, 10)), LocalDate.now());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Call withPath(Call c, String path) {
        c.path = path;
        return c;
    }

    private JsonObject found(String collection, String id) {
        JsonObject row = server.store.get(collection, id);
        if (row == null) {
            throw new BackendServer.Fail(1, "记录不存在");
        }
        return row;
    }

    /** 把 from 当作 to 处理 */
    private void alias(String from, String to) {
        server.route(from, c -> {
            c.path = to;
            return server.records.handle(c);
        });
    }

    /** 身份证号查重：app 送明文，从业人员存的是 SM4 密文，解密后比对；result 为 false 表示已有 */
    private Object checkIdNo(Call c) {
        String idNo = c.param("idNo");
        JsonObject out = new JsonObject();
        out.addProperty("result", true);
        synchronized (server.store) {
            for (JsonObject r : server.records.mine(c, "enter/entemployee")) {
                if (idNo != null && idNo.equalsIgnoreCase(sm4Decode(Call.text(r.get("idNo"))))) {
                    out.addProperty("result", false);
                    return new BackendServer.Ok("该身份证号已存在", out);
                }
            }
        }
        return new BackendServer.Ok("该身份证号可用", out);
    }

    /** 与 app 相同的 SM4（ECB、PKCS7、十六进制）解密；不是密文时原样返回 */
    private static String sm4Decode(String hex) {
        try {
            org.bouncycastle.crypto.BufferedBlockCipher cipher = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(
                    new org.bouncycastle.crypto.engines.SM4Engine(), new org.bouncycastle.crypto.paddings.PKCS7Padding());
            cipher.init(false, new org.bouncycastle.crypto.params.KeyParameter(SM4_KEY));
            byte[] in = org.bouncycastle.util.encoders.Hex.decode(hex);
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int n = cipher.processBytes(in, 0, in.length, out, 0);
            n += cipher.doFinal(out, n);
            return new String(out, 0, n, java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return hex;
        }
    }
}
