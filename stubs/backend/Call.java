// Stand-in for the company's server (see BackendServer): one request as the stand-in reads it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 一次调用：路径、查询参数、请求头、请求体。
 * {@link #params} 合并了查询参数、表单字段和 JSON 体的字段，GET 和 POST 一样读。
 */
public final class Call {

    /** multipart 的一部分 */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public String method;
    /** 去掉开头 / 的路径，例如 erp/supplierrecord/page */
    public String path;
    /** 前缀路由之后的部分 */
    public String rest = "";
    public final Map<String, String> query = new LinkedHashMap<>();
    /** JSON 体（对象或数组），不是 JSON 时为 null */
    public JsonElement body;
    /** 查询参数 + 表单字段 + JSON 体的字段 */
    public final JsonObject params = new JsonObject();
    public final List<Part> parts = new ArrayList<>();
    public Accounts.Session session;
    private HttpExchange exchange;

    static Call read(HttpExchange ex, BackendServer server) throws IOException {
        Call c = new Call();
        c.exchange = ex;
        c.method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawPath();
        c.path = decode(raw.startsWith("/") ? raw.substring(1) : raw);
        parseForm(ex.getRequestURI().getRawQuery(), c.query);
        for (Map.Entry<String, String> e : c.query.entrySet()) {
            c.params.addProperty(e.getKey(), e.getValue());
        }
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            bytes = out.toByteArray();
        }
        String type = c.header("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            c.parseMultipart(bytes, ex.getRequestHeaders().getFirst("Content-Type"));
            for (Part p : c.parts) {
                if (p.fileName == null) {
                    c.params.addProperty(p.name, new String(p.bytes, StandardCharsets.UTF_8));
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(new String(bytes, StandardCharsets.UTF_8), form);
            for (Map.Entry<String, String> e : form.entrySet()) {
                c.params.addProperty(e.getKey(), e.getValue());
            }
        } else if (bytes.length > 0) {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    c.body = JsonParser.parseString(text);
                } catch (RuntimeException e) {
                    throw new BackendServer.Fail(400, 500, "请求体不是有效的 JSON");
                }
                if (c.body.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : c.body.getAsJsonObject().entrySet()) {
                        c.params.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return c;
    }

    public String header(String name) {
        return exchange == null ? null : exchange.getRequestHeaders().getFirst(name);
    }

    /** 参数的文字值；没有、为 null 或不是简单值时返回 null */
    public String param(String name) {
        return text(params.get(name));
    }

    /** JSON 体是对象时返回它，否则返回 {@link #params} */
    public JsonObject object() {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : params;
    }

    static String text(JsonElement e) {
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static JsonPrimitive number(String id) {
        try {
            return new JsonPrimitive(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(id);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** 按 boundary 切开 multipart/form-data */
    private void parseMultipart(byte[] bytes, String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(bytes, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < bytes.length && bytes[start] == '-' && bytes[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(bytes, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(bytes, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the boundary
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(bytes, dataStart, data, 0, data.length);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            parts.add(new Part(name, fileName, type, data));
            pos = next;
        }
    }

    private static String attribute(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
