// Stand-in for the app's content servers (the *.example hosts): answers proxied HTTP requests from stubs/server/data.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app keeps its http://…example/… URLs; the JVM proxy settings (http.proxyHost/http.proxyPort) point at this
 * server, so requests arrive with absolute URIs and are answered by host and path. List replies are computed from the
 * JSON files in the data folder and the JSON request body; files are served from data/files, and each folder
 * data/zips/NAME is zipped at start and served as NAME.zip.
 */
public final class ContentServer {

    /** Host of every file URL the server hands out (images, GIFs, zips). */
    public static final String FILES_HOST = "cdn.example";

    private final File data = new File("stubs/server/data");
    private final Map<String, byte[]> zips = new HashMap<>();
    private final HttpServer server;

    private ContentServer(int port) throws IOException {
        if (!data.isDirectory()) {
            throw new IOException("run from the project folder: no " + data.getAbsolutePath());
        }
        for (File dir : new File(data, "zips").listFiles(File::isDirectory)) {
            zips.put(dir.getName(), zip(dir));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free loopback port and points this JVM's HTTP proxy settings at it. */
    public static ContentServer start() {
        try {
            ContentServer s = new ContentServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
            // An empty list (not an unset one) drops the JDK's default localhost|127.* exclusions.
            System.setProperty("http.nonProxyHosts", "");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("content server did not start", e);
        }
    }

    /** Stops the server and clears the proxy settings. */
    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        int port = s.server.getAddress().getPort();
        System.out.println("content server on 127.0.0.1:" + port + "; app JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + port + " -Dhttp.nonProxyHosts=");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestURI().getHost()).toLowerCase();
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            Map<String, Object> req = body.isEmpty() ? new HashMap<>() : map(Json.parse(body));
            String route = host + path;
            switch (route) {
                case "plugins.example/RcStickerWeb/plugin/getSticker.do":
                    json(ex, plugins(req));
                    return;
                case "plugins.example/RcStickerWeb/wallpaper/getApps.do":
                    json(ex, liveApps(req));
                    return;
                case "wallpaper.example/StickerWeb/wallpaper/getDiyStickerV3.do":
                    json(ex, categories(req));
                    return;
                case "api.example/RcStickerWeb/discovery/getMaterialsDetails.do":
                    json(ex, materials(req));
                    return;
                default:
                    break;
            }
            byte[] file = null;
            if (host.equals(FILES_HOST) && path.startsWith("/zips/") && path.endsWith(".zip")) {
                file = zips.get(path.substring(6, path.length() - 4));
            } else if (host.equals(FILES_HOST) && path.startsWith("/files/") && !path.contains("..")) {
                File f = new File(data, path);
                file = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            }
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, file);
            } else {
                send(ex, 404, "text/plain", ("not found: " + route).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- answers

    /** Sticker plugins: {stat, list:[{packageName, name, preview, imgList:[{preview}]}]}, those of the request's type and classId. */
    private Map<String, Object> plugins(Map<String, Object> req) {
        List<Object> list = new ArrayList<>();
        for (Object o : readList("plugins.json")) {
            Map<String, Object> p = map(o);
            if (!p.get("type").equals(req.get("type")) || !p.get("classId").equals(req.get("classId"))) {
                continue;
            }
            List<Object> imgs = new ArrayList<>();
            for (Object img : list(p.get("images"))) {
                imgs.add(obj("preview", fileUrl(img)));
            }
            list.add(obj("packageName", p.get("packageName"), "name", p.get("name"),
                    "preview", fileUrl(p.get("preview")), "imgList", imgs));
        }
        return obj("stat", 10000, "list", list);
    }

    /** Live-wallpaper apps: {stat, list:[{packageName, previewUrl, backColor, fontColor, appDesc}]}; appDesc in the request's language, else English. */
    private Map<String, Object> liveApps(Map<String, Object> req) {
        String lang = String.valueOf(req.get("language")).toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Object o : readList("liveapps.json")) {
            Map<String, Object> a = map(o);
            Map<String, Object> desc = map(a.get("appDesc"));
            list.add(obj("packageName", a.get("packageName"), "previewUrl", fileUrl(a.get("preview")),
                    "backColor", a.get("backColor"), "fontColor", a.get("fontColor"),
                    "appDesc", desc.getOrDefault(lang, desc.get("en"))));
        }
        return obj("stat", 10000, "list", list);
    }

    /**
     * DIY sticker categories, newest (highest id) first. minId 0 starts at the top; otherwise only ids below minId.
     * At most count entries; the reply's minId is the last id sent (the request's own when nothing is left).
     */
    private Map<String, Object> categories(Map<String, Object> req) {
        long minId = num(req.get("minId"));
        long count = num(req.get("count"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object o : readList("categories.json")) {
            all.add(map(o));
        }
        all.sort((a, b) -> Long.compare(num(b.get("id")), num(a.get("id"))));
        List<Object> list = new ArrayList<>();
        long lastId = minId;
        for (Map<String, Object> c : all) {
            long id = num(c.get("id"));
            if ((minId > 0 && id >= minId) || list.size() >= count) {
                continue;
            }
            String zip = (String) c.get("zip");
            byte[] zipBytes = zips.get(zip);
            List<Object> stickers = new ArrayList<>();
            for (Object so : list(c.get("stickers"))) {
                Map<String, Object> s = map(so);
                stickers.add(obj("id", s.get("id"), "preview", fileUrl(s.get("preview")),
                        "isLock", s.get("isLock"), "resId", s.get("resId")));
            }
            list.add(obj("id", id, "name", c.get("name"), "preview", fileUrl(c.get("preview")),
                    "zipUrl", "http://" + FILES_HOST + "/zips/" + zip + ".zip", "zipMd5", md5(zipBytes),
                    "zipSize", String.valueOf(zipBytes.length), "bgUrl", fileUrl(c.get("bg")),
                    "gifUrl", fileUrl(c.get("gif")), "resIndex", c.get("resIndex"), "stickerList", stickers));
            lastId = id;
        }
        return obj("stat", 10000, "minId", lastId, "list", list);
    }

    /** Material library: {stat, list:[{title, list:[{pic}]}]}, the groups of the request's mid. */
    private Map<String, Object> materials(Map<String, Object> req) {
        List<Object> list = new ArrayList<>();
        for (Object o : readList("materials.json")) {
            Map<String, Object> g = map(o);
            if (!g.get("mid").equals(req.get("mid"))) {
                continue;
            }
            List<Object> pics = new ArrayList<>();
            for (Object p : list(g.get("pics"))) {
                pics.add(obj("pic", fileUrl(p)));
            }
            list.add(obj("title", g.get("title"), "list", pics));
        }
        return obj("stat", 10000, "list", list);
    }

    // ---------------------------------------------------------------- helpers

    /** The folder's files at the zip's root, with a fixed entry time so the bytes and MD5 are the same at every start. */
    private static byte[] zip(File dir) throws IOException {
        File[] files = dir.listFiles(File::isFile);
        Arrays.sort(files);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            for (File f : files) {
                ZipEntry e = new ZipEntry(f.getName());
                e.setTime(0);
                zos.putNextEntry(e);
                zos.write(Files.readAllBytes(f.toPath()));
                zos.closeEntry();
            }
        }
        return bos.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fileUrl(Object rel) {
        return "http://" + FILES_HOST + "/files/" + rel;
    }

    private List<Object> readList(String name) {
        try {
            return list(Json.parse(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data/" + name, e);
        }
    }

    /** A JSON number, 0 when the field is missing. */
    private static long num(Object v) {
        return v == null ? 0 : (Long) v;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void json(HttpExchange ex, Map<String, Object> reply) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", Json.write(reply, new StringBuilder()).toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---------------------------------------------------------------- minimal JSON: objects, arrays, strings, whole numbers

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            return new Json(text).value();
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (!peek('}')) {
                    do {
                        ws();
                        String k = string();
                        ws();
                        expect(':');
                        m.put(k, value());
                        ws();
                    } while (peek(','));
                    expect('}');
                }
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (!peek(']')) {
                    do {
                        l.add(value());
                        ws();
                    } while (peek(','));
                    expect(']');
                }
                return l;
            }
            if (c == '"') {
                return string();
            }
            int start = i;
            while (i < s.length() && "-0123456789".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return Long.valueOf(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    }
                }
                sb.append(c);
            }
            i++;
            return sb.toString();
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
        }

        static StringBuilder write(Object v, StringBuilder sb) {
            if (v == null || v instanceof Number) {
                sb.append(v);
            } else if (v instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    write(e.getKey(), sb.append(sep)).append(':');
                    write(e.getValue(), sb);
                    sep = ",";
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    write(o, sb.append(sep));
                    sep = ",";
                }
                sb.append(']');
            } else {
                sb.append('"');
                for (char c : String.valueOf(v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\');
                    }
                    sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                }
                sb.append('"');
            }
            return sb;
        }
    }
}
