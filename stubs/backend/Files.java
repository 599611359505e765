// Stand-in for the company's server (see BackendServer): uploaded files, kept in memory.
package backend;

import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * file/upload/{目录} 保存 multipart 里的文件，回 FileBean（classify、oriName、fileName、fullPath、size、relativePath）；
 * file/info/{relativePath} 把它原样送回。
 */
final class Files {

    private final BackendServer server;
    private final Map<String, Call.Part> files = new ConcurrentHashMap<>();

    Files(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.open("file/upload/");
        server.open("file/info/");
        server.route("file/upload/", this::upload);
        server.route("file/info/", this::info);
    }

    private Object upload(Call c) {
        Call.Part part = null;
        for (Call.Part p : c.parts) {
            if (p.fileName != null && (part == null || "file".equals(p.name))) {
                part = p;
            }
        }
        if (part == null) {
            throw new BackendServer.Fail(1, "没有收到文件");
        }
        String folder = c.rest.isEmpty() ? "file" : c.rest;
        String oriName = part.fileName.substring(part.fileName.lastIndexOf('/') + 1);
        int dot = oriName.lastIndexOf('.');
        String fileName = server.store.nextId() + (dot >= 0 ? oriName.substring(dot) : "");
        String relativePath = folder + "/" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + "/" + fileName;
        files.put(relativePath, part);
        JsonObject bean = new JsonObject();
        bean.addProperty("classify", folder);
        bean.addProperty("oriName", oriName);
        bean.addProperty("fileName", fileName);
        bean.addProperty("fullPath", server.url() + "file/info/" + relativePath);
        bean.addProperty("size", String.valueOf(part.bytes.length));
        bean.addProperty("relativePath", relativePath);
        return new BackendServer.Ok("上传成功", bean);
    }

    private Object info(Call c) {
        Call.Part part = files.get(c.rest);
        if (part == null) {
            throw new BackendServer.Fail(404, 404, "文件不存在");
        }
        String type = part.contentType;
        if (type == null || type.isEmpty() || type.equals("application/octet-stream")) {
            type = URLConnection.guessContentTypeFromName(part.fileName);
        }
        return new BackendServer.Reply(200, type == null ? "application/octet-stream" : type, part.bytes);
    }
}
