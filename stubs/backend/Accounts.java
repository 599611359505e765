// Stand-in for the company's server (see BackendServer): accounts, enterprises, SMS codes and tokens.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 账户：注册（用户和它的企业）、短信验证码（保存并打印）、令牌的发放和注销、用户信息、
 * 找回密码、注册状态查询、按信用代码核验企业、注册变更（待审核）。用户在集合 admin/user，
 * 企业在 enter/entinfo。
 */
public final class Accounts {

    static final String USERS = "admin/user";
    static final String ENTS = "enter/entinfo";
    /** 令牌有效期（秒） */
    private static final int EXPIRES_IN = 12 * 3600;

    /** 一个有效的令牌：哪个用户、以哪个企业的身份 */
    public static final class Session {
        public final String token;
        public final String refreshToken;
        public final String userId;
        public final String entId;
        public final String username;
        final long expiresAt;

        Session(String userId, String entId, String username) {
            this.token = UUID.randomUUID().toString();
            this.refreshToken = UUID.randomUUID().toString();
            this.userId = userId;
            this.entId = entId;
            this.username = username;
            this.expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000L;
        }
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    /** 手机号 → 最近发出的验证码 */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Session> tokens = new ConcurrentHashMap<>();

    Accounts(BackendServer server) {
        this.server = server;
    }

    void register() {
        for (String p : new String[]{"message/sendCode", "code/checkout", "admin/user/register",
                "enter/entinfo/save/againRegister", "auth/oauth/token", "admin/user/forgetPwd",
                "admin/user/getPhoneNumber/", "enter/entinfo/verify", "enter/entinfo/verify/noTip",
                "enter/entinfo/find/audioStatus"}) {
            server.open(p);
        }
        server.route("message/sendCode", this::sendCode);
        server.route("code/checkout", c -> {
            checkCode(c.param("phone"), c.param("code"));
            return new BackendServer.Ok("验证通过", true);
        });
        server.route("admin/user/register", this::register);
        server.route("enter/entinfo/save/againRegister", this::againRegister);
        server.route("auth/oauth/token", this::token);
        server.route("auth/mobile/token/switchToken", this::switchToken);
        server.route("auth/token/logout", c -> {
            tokens.remove(c.session.token);
            return new BackendServer.Ok("退出成功", null);
        });
        server.route("admin/user/info", this::userInfo);
        server.route("admin/user/forgetPwd", this::forgetPwd);
        server.route("admin/user/getPhoneNumber/", c -> {
            JsonObject user = userByLogin(c.rest);
            if (user == null) {
                throw new BackendServer.Fail(1, "用户不存在");
            }
            return user.get("phone");
        });
        server.route("enter/entinfo/verify", c -> verify(c, true));
        server.route("enter/entinfo/verify/noTip", c -> verify(c, false));
        server.route("enter/entinfo/find/audioStatus", this::auditStatus);
        server.route("enter/entinfo/getMyEnt", this::myEnt);
        server.route("enter/entinfohistory/save", this::changeRegistration);
        server.route("enter/entinfo/getMyEnt/", this::myEnt);
    }

    /** Authorization 头（Bearer 令牌）对应的有效会话，没有时为 null */
    Session session(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.trim();
        int space = token.indexOf(' ');
        if (space > 0) {
            token = token.substring(space + 1).trim();
        }
        Session s = tokens.get(token);
        if (s != null && s.expiresAt < System.currentTimeMillis()) {
            tokens.remove(token);
            return null;
        }
        return s;
    }

    private Object sendCode(Call c) {
        String phone = first(c.param("mobile"), c.param("phone"));
        if (phone == null) {
            throw new BackendServer.Fail(1, "请输入手机号");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return new BackendServer.Ok("验证码已发送", null);
    }

    private void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.trim().equals(codes.get(phone))) {
            throw new BackendServer.Fail(1, "验证码错误");
        }
    }

    /** admin/user/register：{sysUser{phone,password,username}, affiliatedParam{entInfo}, verificationCode} */
    private Object register(Call c) {
        JsonObject body = c.object();
        JsonObject sysUser = object(body, "sysUser");
        JsonObject ent = object(object(body, "affiliatedParam"), "entInfo");
        String phone = first(Call.text(sysUser.get("phone")), c.param("phone"), Call.text(ent.get("bindPhone")));
        String password = first(Call.text(sysUser.get("password")), c.param("password"), Call.text(ent.get("regpwd")));
        String username = first(Call.text(sysUser.get("username")), Call.text(ent.get("uniscid")), phone);
        if (phone == null || password == null) {
            throw new BackendServer.Fail(1, "手机号和密码不能为空");
        }
        checkCode(phone, first(c.param("verificationCode"), c.param("code")));
        synchronized (server.store) {
            if (userByLogin(username) != null || (ent.has("uniscid") && entByUniscid(Call.text(ent.get("uniscid"))) != null)) {
                throw new BackendServer.Fail(1, "该企业已注册");
            }
            createAccount(username, phone, password, ent);
        }
        codes.remove(phone);
        return new BackendServer.Ok("注册成功", null);
    }

    /** enter/entinfo/save/againRegister：体是 entInfo，改已注册的企业（没有时新建），重新等待审核 */
    private Object againRegister(Call c) {
        JsonObject ent = c.object();
        String uniscid = Call.text(ent.get("uniscid"));
        String phone = Call.text(ent.get("bindPhone"));
        String password = Call.text(ent.get("regpwd"));
        synchronized (server.store) {
            JsonObject old = entByUniscid(uniscid);
            if (old == null) {
                if (uniscid == null || phone == null || password == null) {
                    throw new BackendServer.Fail(1, "注册信息不完整");
                }
                createAccount(uniscid, phone, password, ent);
                return new BackendServer.Ok("注册成功", null);
            }
            for (Map.Entry<String, JsonElement> e : ent.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("entId") && !e.getKey().equals("regpwd")
                        && !e.getKey().equals("createTime")) {
                    old.add(e.getKey(), e.getValue().deepCopy());
                }
            }
            old.add("entStatus", server.ref.data.getAsJsonObject("registration").get("entStatus"));
            old.addProperty("updateTime", Store.now());
            JsonObject user = server.store.get(USERS, Call.text(old.get("userId")));
            if (user != null) {
                if (password != null) {
                    user.addProperty("password", password);
                }
                if (phone != null) {
                    user.addProperty("phone", phone);
                }
            }
        }
        return new BackendServer.Ok("修改成功", null);
    }

    private void createAccount(String username, String phone, String password, JsonObject entInfo) {
        long entId = server.store.nextId();
        long userId = server.store.nextId();
        JsonObject ent = entInfo.deepCopy();
        ent.remove("regpwd");
        ent.addProperty("id", entId);
        ent.addProperty("entId", entId);
        ent.addProperty("tenantId", entId);
        ent.addProperty("userId", userId);
        if (Call.text(ent.get("bindPhone")) == null) {
            ent.addProperty("bindPhone", phone);
        }
        ent.add("entStatus", server.ref.data.getAsJsonObject("registration").get("entStatus"));
        // 表的默认值：没有待审的变更，本省，不是小作坊/小销售店，不租赁冷库
        for (Map.Entry<String, JsonElement> e : server.ref.data.getAsJsonObject("registration").getAsJsonObject("defaults").entrySet()) {
            if (Call.text(ent.get(e.getKey())) == null) {
                ent.add(e.getKey(), e.getValue());
            }
        }
        ent.addProperty("delFlag", "0");
        ent.addProperty("createTime", Store.now());
        ent.addProperty("regTime", Store.now());
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        user.addProperty("userId", String.valueOf(userId));
        user.addProperty("username", username);
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("tenantId", String.valueOf(entId));
        user.addProperty("userIdentity", "1");
        user.addProperty("lockFlag", "0");
        user.addProperty("delFlag", "0");
        user.addProperty("createTime", Store.now());
        JsonArray ents = new JsonArray();
        ents.add(entId);
        user.add("entIds", ents);
        server.store.add(ENTS, ent);
        server.store.add(USERS, user);
    }

    /**
     * auth/oauth/token：grant_type password 时比对 username（登录名或手机号）和 password
     * （都按 app 编码后的样子），refresh_token 时换新令牌。回包是令牌本身，不套 code/data。
     */
    private Object token(Call c) {
        String grant = first(c.param("grant_type"), "password");
        JsonObject user;
        String entId;
        if (grant.equals("refresh_token")) {
            Session old = byRefresh(c.param("refresh_token"));
            if (old == null) {
                return tokenError("登录已过期，请重新登录");
            }
            tokens.remove(old.token);
            user = server.store.get(USERS, old.userId);
            entId = old.entId;
        } else {
            user = userByLogin(c.param("username"));
            String password = c.param("password");
            if (user == null || password == null || !password.equals(Call.text(user.get("password")))) {
                return tokenError("用户名或密码错误");
            }
            if ("9".equals(Call.text(user.get("lockFlag")))) {
                return tokenError("账号已锁定");
            }
            entId = user.getAsJsonArray("entIds").size() > 0 ? user.getAsJsonArray("entIds").get(0).getAsString() : "";
        }
        return tokenReply(c, issue(user, entId));
    }

    /** auth/mobile/token/switchToken?mobile=：以 ENT_ID 头给出的本人企业换一个令牌 */
    private Object switchToken(Call c) {
        String refresh = c.header("REFRESH_TOKEN");
        if (refresh != null && !refresh.equals(c.session.refreshToken)) {
            return tokenError("登录已过期，请重新登录");
        }
        JsonObject user = server.store.get(USERS, c.session.userId);
        String entId = first(c.header("ENT_ID"), c.session.entId);
        if (!owns(user, entId)) {
            throw new BackendServer.Fail(1, "无权切换到该企业");
        }
        tokens.remove(c.session.token);
        return tokenReply(c, issue(user, entId));
    }

    private Session issue(JsonObject user, String entId) {
        Session s = new Session(Call.text(user.get("id")), entId, Call.text(user.get("username")));
        tokens.put(s.token, s);
        return s;
    }

    private Session byRefresh(String refresh) {
        for (Session s : tokens.values()) {
            if (s.refreshToken.equals(refresh)) {
                return s;
            }
        }
        return null;
    }

    private BackendServer.Reply tokenReply(Call c, Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "登录成功");
        o.addProperty("access_token", s.token);
        o.addProperty("token_type", "bearer");
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("expires_in", EXPIRES_IN);
        o.addProperty("scope", "server");
        o.addProperty("tenantId", s.entId);
        o.addProperty("active", true);
        o.addProperty("id", Long.parseLong(s.userId));
        o.addProperty("client_id", clientId(c.header("Authorization")));
        o.addProperty("username", s.username);
        return json(o);
    }

    private BackendServer.Reply tokenError(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        return json(o);
    }

    private BackendServer.Reply json(JsonObject o) {
        return new BackendServer.Reply(200, "application/json;charset=UTF-8",
                server.gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Basic 头里的客户端名 */
    private static String clientId(String authorization) {
        if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
                return pair.contains(":") ? pair.substring(0, pair.indexOf(':')) : pair;
            } catch (IllegalArgumentException ignored) {
                // 不是 Base64
            }
        }
        return "app";
    }

    /** admin/user/info：{sysUser, permissions, roles, entInfoVoList} */
    private Object userInfo(Call c) {
        JsonObject user = server.store.get(USERS, c.session.userId);
        if (user == null) {
            throw new BackendServer.Fail(1, "用户不存在");
        }
        JsonObject sysUser = user.deepCopy();
        sysUser.remove("password");
        sysUser.remove("entIds");
        sysUser.remove("id");
        JsonArray vos = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("entIds")) {
            JsonObject ent = server.store.get(ENTS, id.getAsString());
            if (ent == null) {
                continue;
            }
            JsonObject vo = new JsonObject();
            for (Map.Entry<String, JsonElement> e : ent.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    vo.add(e.getKey(), e.getValue());
                }
            }
            // 这几项在 app 里是整数
            for (String k : new String[]{"latitude", "longitude", "employeeId"}) {
                vo.remove(k);
                try {
                    vo.addProperty(k, (int) Double.parseDouble(Call.text(ent.get(k))));
                } catch (RuntimeException ignored) {
                    // 没有或不是数
                }
            }
            vo.addProperty("id", id.getAsString());
            vo.addProperty("entId", id.getAsString());
            vo.addProperty("userId", Long.parseLong(c.session.userId));
            vo.addProperty("defaultFlag", id.getAsString().equals(c.session.entId) ? "1" : "0");
            vo.add("employeeIdentity", user.get("userIdentity"));
            vos.add(vo);
        }
        JsonObject out = new JsonObject();
        out.add("sysUser", sysUser);
        out.add("permissions", new JsonArray());
        out.add("roles", new JsonArray());
        out.add("entInfoVoList", vos);
        return out;
    }

    /** admin/user/forgetPwd：username、phone、verificationCode、newPassword */
    private Object forgetPwd(Call c) {
        JsonObject user = userByLogin(first(c.param("username"), c.param("phone")));
        if (user == null) {
            throw new BackendServer.Fail(1, "用户不存在");
        }
        String phone = Call.text(user.get("phone"));
        if (c.param("phone") != null && !c.param("phone").equals(phone)) {
            throw new BackendServer.Fail(1, "手机号与账号不符");
        }
        checkCode(phone, c.param("verificationCode"));
        String password = c.param("newPassword");
        if (password == null || password.isEmpty()) {
            throw new BackendServer.Fail(1, "请输入新密码");
        }
        synchronized (server.store) {
            user.addProperty("password", password);
        }
        codes.remove(phone);
        return new BackendServer.Ok("密码已重置", null);
    }

    /**
     * enter/entinfo/verify（注册时）和 verify/noTip（备案时）：按 socialCreditCode 查已注册的企业
     * 和登记信息。verify 查不到时报错；noTip 查不到时给只有信用代码的空企业。
     */
    private Object verify(Call c, boolean tip) {
        String code = first(c.param("socialCreditCode"), c.param("uniscid"));
        if (code == null) {
            throw new BackendServer.Fail(1, "请输入统一社会信用代码");
        }
        JsonObject registered = entByUniscid(code);
        JsonObject registry = server.ref.registry(code);
        JsonObject ent = registered != null ? registered.deepCopy()
                : registry != null ? registry.getAsJsonObject("ent").deepCopy() : null;
        JsonArray licences = registered != null && registered.has("licenseList") ? registered.getAsJsonArray("licenseList")
                : registry != null && registry.has("licenseList") ? registry.getAsJsonArray("licenseList") : new JsonArray();
        JsonObject out = new JsonObject();
        out.addProperty("exist", registered != null);
        out.addProperty("remark", registered != null ? "该企业已注册" : "");
        if (tip) {
            if (ent == null) {
                throw new BackendServer.Fail(1, "未查询到该信用代码的登记信息");
            }
            ent.add("licenseList", licences.deepCopy());
            out.add("enterprise", withoutBlanks(ent));
        } else {
            if (ent == null) {
                ent = new JsonObject();
            }
            ent.remove("licenseList");
            ent.addProperty("uniscid", code);
            out.addProperty("exist", registered != null || registry != null);
            out.add("coopInfoVo", withoutBlanks(ent));
            JsonArray list = new JsonArray();
            for (JsonElement e : licences) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.add("no", l.get("licNo"));
                l.add("type", l.get("licType"));
                list.add(withoutBlanks(l));
            }
            out.add("list", list);
        }
        return out;
    }

    /** enter/entinfo/find/audioStatus：{uniscid, phone, verificationCode}，回注册的企业和它的审核状态 */
    private Object auditStatus(Call c) {
        try {
            checkCode(c.param("phone"), c.param("verificationCode"));
        } catch (BackendServer.Fail f) {
            throw new BackendServer.Fail(500, f.getMessage());
        }
        JsonObject ent = entByUniscid(c.param("uniscid"));
        if (ent == null) {
            return new BackendServer.Ok("无审核信息", null);
        }
        String bound = Call.text(ent.get("bindPhone"));
        if (bound != null && !bound.equals(c.param("phone"))) {
            throw new BackendServer.Fail(500, "手机号与注册信息不符");
        }
        return withoutBlanks(ent.deepCopy());
    }

    /**
     * enter/entinfohistory/save：注册变更记入变更历史（enter/entinfohistory），企业本身不变；
     * 企业的 changFlag 改为待审核（1），审核之前不能再提交变更。
     */
    private Object changeRegistration(Call c) {
        synchronized (server.store) {
            JsonObject ent = server.store.get(ENTS, c.session.entId);
            if (ent == null) {
                throw new BackendServer.Fail(1, "企业不存在");
            }
            if ("1".equals(Call.text(ent.get("changFlag")))) {
                throw new BackendServer.Fail(1, "企业信息变更中，请等待审核通过再操作！");
            }
            Object out = server.records.handle(c);
            ent.addProperty("changFlag", "1");
            ent.addProperty("updateTime", Store.now());
            return out;
        }
    }

    /** enter/entinfo/getMyEnt[/{id}]：调用者的（或本人另一家）企业 */
    private Object myEnt(Call c) {
        String id = c.rest == null || c.rest.isEmpty() ? c.session.entId : c.rest;
        JsonObject user = server.store.get(USERS, c.session.userId);
        JsonObject ent = owns(user, id) ? server.store.get(ENTS, id) : null;
        if (ent == null) {
            throw new BackendServer.Fail(1, "企业不存在");
        }
        return ent.deepCopy();
    }

    private static boolean owns(JsonObject user, String entId) {
        if (user == null || entId == null) {
            return false;
        }
        for (JsonElement e : user.getAsJsonArray("entIds")) {
            if (e.getAsString().equals(entId)) {
                return true;
            }
        }
        return false;
    }

    /** 登录名或手机号对应的用户 */
    JsonObject userByLogin(String login) {
        if (login == null || login.isEmpty()) {
            return null;
        }
        for (JsonObject u : server.store.all(USERS)) {
            if (login.equals(Call.text(u.get("username"))) || login.equals(Call.text(u.get("phone")))) {
                return u;
            }
        }
        return null;
    }

    JsonObject entByUniscid(String uniscid) {
        if (uniscid == null || uniscid.isEmpty()) {
            return null;
        }
        for (JsonObject e : server.store.all(ENTS)) {
            if (uniscid.trim().equalsIgnoreCase(Call.text(e.get("uniscid")))) {
                return e;
            }
        }
        return null;
    }

    /** 去掉空文字的字段（app 里有些是整数，空文字读不成整数） */
    private static JsonObject withoutBlanks(JsonObject o) {
        o.entrySet().removeIf(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty());
        return o;
    }

    private static JsonObject object(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }
}
