// Stand-in for the company's server that the app talks to over HTTP, which can't be had here:
// a small working server on this machine that keeps in memory what the app sends and answers from it.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台服务替身：启动 {@code java backend.BackendServer [端口]}（或 -Dbackend.port=，默认 8080，只绑定 127.0.0.1），
 * 测试里用 {@link #start(int)}（0 = 任一空闲端口）。
 * <p>
 * 回包：{@code {"code":0,"msg":"...","data":...}}，code 0 为成功，失败为 1 或 500 并带 msg；
 * 没有有效令牌的调用（开放接口除外）得到 HTTP 401。
 * 先按 {@link #route} 登记的路径（账户、参考数据、文件、模块的统计）处理，其余交给
 * {@link Records}：一种机制处理所有路径族的记录。
 */
public final class BackendServer {

    /** 一个接口：返回 data（{@link Ok} 带 msg，{@link Reply} 原样写出） */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** 成功回包的 msg 和 data */
    public static final class Ok {
        final String msg;
        final Object data;

        public Ok(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** 原样写出的回包（文件、令牌） */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** 业务失败：HTTP 状态、回包 code 和 msg */
    public static final class Fail extends RuntimeException {
        final int status;
        final int code;

        public Fail(int code, String msg) {
            this(200, code, msg);
        }

        public Fail(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Store store = new Store();
    final RefData ref;
    final Accounts accounts;
    final Records records;
    final Files files;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final List<String> openPaths = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        ref = new RefData(this);
        accounts = new Accounts(this);
        records = new Records(this);
        files = new Files(this);
        ref.register();
        accounts.register();
        files.register();
        // 模块的统计和计数（从记录算出）在这里登记：route("enter/shopscore/get_sum", ...)
        new HomeHandlers(this).register();
        new DealingHandlers(this).register();
        new ManagementHandlers(this).register();
        new BaseInfoHandlers(this).register();
        new InspectHandlers(this).register();
        new EvnotiaHandlers(this).register();
        new EvnotiaReportHandlers(this).register();

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        // 端口：参数，或 -Dbackend.port=（mvn exec:java 时用它），默认 8080
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080);
        BackendServer server = start(port);
        System.out.println("backend stand-in listening on " + server.url());
    }

    /** 在 127.0.0.1 的给定端口启动（0 = 任一空闲端口） */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** 服务地址，以 / 结尾，例如 http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** 发给该手机号的最近一个短信验证码（也打印在控制台） */
    public String smsCode(String phone) {
        return accounts.codes.get(phone);
    }

    public Store store() {
        return store;
    }

    /** 登记一个接口：path 以 / 结尾时按前缀匹配，其余部分见 {@link Call#rest} */
    public void route(String path, Handler handler) {
        if (path.endsWith("/")) {
            prefixRoutes.put(path, handler);
        } else {
            routes.put(path, handler);
        }
    }

    /** 不需要令牌的路径（或以 / 结尾的前缀） */
    public void open(String path) {
        openPaths.add(path);
    }

    private boolean isOpen(String path) {
        for (String p : openPaths) {
            if (p.endsWith("/") ? path.startsWith(p) : path.equals(p)) {
                return true;
            }
        }
        return false;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Object out;
            try {
                out = dispatch(Call.read(exchange, this));
            } catch (Fail f) {
                out = new Reply(f.status, "application/json;charset=UTF-8",
                        envelope(f.code, f.getMessage(), null).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
                out = new Reply(500, "application/json;charset=UTF-8",
                        envelope(500, String.valueOf(e), null).getBytes(StandardCharsets.UTF_8));
            }
            Reply reply;
            if (out instanceof Reply) {
                reply = (Reply) out;
            } else {
                String msg = "操作成功";
                Object data = out;
                if (out instanceof Ok) {
                    msg = ((Ok) out).msg;
                    data = ((Ok) out).data;
                }
                reply = new Reply(200, "application/json;charset=UTF-8",
                        envelope(0, msg, data).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
            if (reply.bytes.length > 0) {
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(reply.bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Object dispatch(Call call) throws Exception {
        String path = call.path;
        call.session = accounts.session(call.header("Authorization"));
        if (call.session == null && !isOpen(path)) {
            throw new Fail(401, 401, "未登录或登录已过期");
        }
        Handler handler = routes.get(path);
        if (handler != null) {
            return handler.handle(call);
        }
        for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
            if (path.startsWith(e.getKey())) {
                call.rest = path.substring(e.getKey().length());
                return e.getValue().handle(call);
            }
        }
        if (call.session != null) {
            Object out = records.handle(call);
            if (out != Records.NONE) {
                return out;
            }
        }
        throw new Fail(404, 404, "接口不存在: " + path);
    }

    String envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return gson.toJson(o);
    }
}
