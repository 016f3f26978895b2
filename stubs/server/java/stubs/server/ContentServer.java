// Stand-in for the app's content servers (the *.example hosts): answers proxied HTTP requests from stubs/server/data.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app keeps its http://…example/… URLs; the JVM proxy settings (http.proxyHost/http.proxyPort) point at this
 * server, so requests arrive with absolute URIs and are answered by host and path. List replies are computed from the
 * JSON files in the data folder (filtered by the request body); files are served from data/files, and each folder
 * data/zips/NAME is zipped at start (fixed entry times) and served as NAME.zip, its MD5 computed from those bytes.
 */
public final class ContentServer {

    /** Host of every file URL the server hands out (images, GIFs, zips). */
    public static final String FILES_HOST = "cdn.example";
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};

    private final File data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, byte[]> zips = new LinkedHashMap<>();
    private final Map<String, String> zipMd5s = new LinkedHashMap<>();
    private final String[] savedProxy = new String[PROXY_KEYS.length];
    private boolean proxySet;

    private ContentServer(File data, int port) throws IOException {
        this.data = data;
        buildZips();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One root context: the handler dispatches on the request's host and path itself.
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on a free loopback port and points this JVM's HTTP proxy settings at it. */
    public static ContentServer start() {
        try {
            ContentServer s = new ContentServer(findData(), 0);
            s.setProxy();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("content server did not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops the server and puts the proxy settings back as they were before start(). */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (proxySet) {
            for (int i = 0; i < PROXY_KEYS.length; i++) {
                if (savedProxy[i] == null) {
                    System.clearProperty(PROXY_KEYS[i]);
                } else {
                    System.setProperty(PROXY_KEYS[i], savedProxy[i]);
                }
            }
            proxySet = false;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ContentServer s = new ContentServer(findData(), port);
        System.out.println("content server on 127.0.0.1:" + s.port() + " (data " + s.data + ")");
        System.out.println("app JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + " -Dhttp.nonProxyHosts=");
    }

    private void setProxy() {
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            savedProxy[i] = System.getProperty(PROXY_KEYS[i]);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        // An empty list (not an unset one) drops the JDK's default localhost|127.* exclusions.
        System.setProperty("http.nonProxyHosts", "");
        proxySet = true;
    }

    /** -Dcontentserver.data, else stubs/server/data under the working directory or one of its parents. */
    private static File findData() {
        String prop = System.getProperty("contentserver.data");
        if (prop != null) {
            return new File(prop).getAbsoluteFile();
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File d = new File(dir, "stubs/server/data");
            if (new File(d, "categories.json").isFile()) {
                return d;
            }
        }
        throw new IllegalStateException("stubs/server/data not found from " + new File("").getAbsolutePath());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            }
            host = host.toLowerCase();
            String path = uri.getPath() == null ? "/" : uri.getPath().replaceAll("/{2,}", "/");
            byte[] body = readAll(ex.getRequestBody());
            String route = host + path;
            switch (route) {
                case "plugins.example/RcStickerWeb/plugin/getSticker.do":
                    json(ex, plugins(request(body)));
                    return;
                case "plugins.example/RcStickerWeb/wallpaper/getApps.do":
                    json(ex, liveApps(request(body)));
                    return;
                case "wallpaper.example/StickerWeb/wallpaper/getDiyStickerV3.do":
                    json(ex, categories(request(body)));
                    return;
                case "api.example/RcStickerWeb/discovery/getMaterialsDetails.do":
                    json(ex, materials(request(body)));
                    return;
                default:
                    break;
            }
            if (host.equals(FILES_HOST) && path.startsWith("/zips/") && path.endsWith(".zip")) {
                byte[] zip = zips.get(path.substring(6, path.length() - 4));
                if (zip != null) {
                    sendBytes(ex, zip, "application/zip");
                    return;
                }
            } else if (host.equals(FILES_HOST) && path.startsWith("/files/") && !path.contains("..")) {
                File f = new File(new File(data, "files"), path.substring(7));
                if (f.isFile()) {
                    sendBytes(ex, Files.readAllBytes(f.toPath()), contentType(f.getName()));
                    return;
                }
            }
            send(ex, 404, "application/json;charset=UTF-8",
                    Json.write(obj("stat", 404, "msg", "not found: " + route)).getBytes(StandardCharsets.UTF_8));
        } catch (BadRequest e) {
            send(ex, 400, "application/json;charset=UTF-8",
                    Json.write(obj("stat", 400, "msg", e.getMessage())).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- answers

    /** Sticker plugins: {stat, list:[{packageName, name, preview, imgList:[{preview}]}]}, filtered by type and classId. */
    private Map<String, Object> plugins(Map<String, Object> req) {
        Long type = num(req, "type");
        Long classId = num(req, "classId");
        List<Object> list = new ArrayList<>();
        for (Object o : readList("plugins.json")) {
            Map<String, Object> p = map(o);
            if ((type != null && !type.equals(num(p, "type"))) || (classId != null && !classId.equals(num(p, "classId")))) {
                continue;
            }
            List<Object> imgs = new ArrayList<>();
            for (Object img : list(p.get("images"))) {
                imgs.add(obj("preview", fileUrl((String) img)));
            }
            list.add(obj("packageName", p.get("packageName"), "name", p.get("name"),
                    "preview", fileUrl((String) p.get("preview")), "imgList", imgs));
        }
        return obj("stat", 10000, "list", list);
    }

    /** Live-wallpaper apps: {stat, list:[{packageName, previewUrl, backColor, fontColor, appDesc}]}; appDesc in the request's language, else English. */
    private Map<String, Object> liveApps(Map<String, Object> req) {
        String lang = str(req, "language");
        if (lang == null) {
            lang = str(req, "lang");
        }
        List<Object> list = new ArrayList<>();
        for (Object o : readList("liveapps.json")) {
            Map<String, Object> a = map(o);
            Map<String, Object> desc = map(a.get("appDesc"));
            Object text = lang != null && desc.containsKey(lang.toLowerCase()) ? desc.get(lang.toLowerCase()) : desc.get("en");
            list.add(obj("packageName", a.get("packageName"), "previewUrl", fileUrl((String) a.get("preview")),
                    "backColor", a.get("backColor"), "fontColor", a.get("fontColor"), "appDesc", text));
        }
        return obj("stat", 10000, "list", list);
    }

    /**
     * DIY sticker categories, newest (highest id) first. minId 0 starts at the top; otherwise only ids below minId.
     * At most count entries; the reply's minId is the last id sent (the request's own when nothing is left).
     */
    private Map<String, Object> categories(Map<String, Object> req) {
        Long minIdReq = num(req, "minId");
        Long countReq = num(req, "count");
        long minId = minIdReq == null ? 0 : minIdReq;
        int count = countReq == null || countReq <= 0 ? 10 : (int) Math.min(countReq, 100);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object o : readList("categories.json")) {
            all.add(map(o));
        }
        all.sort((a, b) -> Long.compare(num(b, "id"), num(a, "id")));
        List<Object> list = new ArrayList<>();
        long lastId = minId;
        for (Map<String, Object> c : all) {
            long id = num(c, "id");
            if ((minId > 0 && id >= minId) || list.size() >= count) {
                continue;
            }
            String zip = (String) c.get("zip");
            byte[] zipBytes = zips.get(zip);
            if (zipBytes == null) {
                throw new IllegalStateException("category " + id + ": no folder data/zips/" + zip);
            }
            List<Object> stickers = new ArrayList<>();
            for (Object so : list(c.get("stickers"))) {
                Map<String, Object> s = map(so);
                stickers.add(obj("id", s.get("id"), "preview", fileUrl((String) s.get("preview")),
                        "isLock", s.get("isLock"), "resId", s.get("resId")));
            }
            list.add(obj("id", id, "name", c.get("name"), "preview", fileUrl((String) c.get("preview")),
                    "zipUrl", "http://" + FILES_HOST + "/zips/" + zip + ".zip", "zipMd5", zipMd5s.get(zip),
                    "zipSize", String.valueOf(zipBytes.length), "bgUrl", fileUrl((String) c.get("bg")),
                    "gifUrl", fileUrl((String) c.get("gif")), "resIndex", c.get("resIndex"), "stickerList", stickers));
            lastId = id;
        }
        return obj("stat", 10000, "minId", lastId, "list", list);
    }

    /** Material library: {stat, list:[{title, list:[{pic}]}]}, the groups of the request's mid (all when it sends none). */
    private Map<String, Object> materials(Map<String, Object> req) {
        Long mid = num(req, "mid");
        List<Object> list = new ArrayList<>();
        for (Object o : readList("materials.json")) {
            Map<String, Object> g = map(o);
            if (mid != null && !mid.equals(num(g, "mid"))) {
                continue;
            }
            List<Object> pics = new ArrayList<>();
            for (Object p : list(g.get("pics"))) {
                pics.add(obj("pic", fileUrl((String) p)));
            }
            list.add(obj("title", g.get("title"), "list", pics));
        }
        return obj("stat", 10000, "list", list);
    }

    // ---------------------------------------------------------------- data helpers

    private void buildZips() throws IOException {
        File[] dirs = new File(data, "zips").listFiles(File::isDirectory);
        if (dirs == null) {
            return;
        }
        Arrays.sort(dirs);
        Calendar fixed = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        fixed.clear();
        fixed.set(2020, Calendar.JANUARY, 1);
        for (File dir : dirs) {
            File[] files = dir.listFiles(File::isFile);
            Arrays.sort(files);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (ZipOutputStream zos = new ZipOutputStream(bos)) {
                for (File f : files) {
                    ZipEntry e = new ZipEntry(f.getName()); // flat: every file at the zip's root
                    e.setTime(fixed.getTimeInMillis());
                    zos.putNextEntry(e);
                    zos.write(Files.readAllBytes(f.toPath()));
                    zos.closeEntry();
                }
            }
            byte[] bytes = bos.toByteArray();
            zips.put(dir.getName(), bytes);
            zipMd5s.put(dir.getName(), md5(bytes));
        }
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

    private static String fileUrl(String rel) {
        return rel == null ? "" : "http://" + FILES_HOST + "/files/" + rel;
    }

    private List<Object> readList(String name) {
        try {
            return list(Json.parse(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data/" + name, e);
        }
    }

    /** The request body as JSON; a form body (k=v&…) is taken as its fields, or as the JSON in one of them. */
    private static Map<String, Object> request(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) {
            return new LinkedHashMap<>();
        }
        try {
            if (s.startsWith("{")) {
                return map(Json.parse(s));
            }
            Map<String, Object> form = new LinkedHashMap<>();
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    throw new BadRequest("body is neither JSON nor a form");
                }
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (v.trim().startsWith("{")) {
                    return map(Json.parse(v.trim()));
                }
                form.put(k, v);
            }
            return form;
        } catch (BadRequest e) {
            throw e;
        } catch (RuntimeException | IOException e) {
            throw new BadRequest("body is not JSON: " + e.getMessage());
        }
    }

    /** A numeric field, matched case-insensitively; numbers sent as strings count. */
    private static Long num(Map<String, Object> m, String key) {
        Object v = field(m, key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String && ((String) v).trim().matches("-?\\d+")) {
            return Long.parseLong(((String) v).trim());
        }
        return null;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = field(m, key);
        return v == null ? null : String.valueOf(v);
    }

    private static Object field(Map<String, Object> m, String key) {
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) {
                return e.getValue();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        if (!(o instanceof Map)) {
            throw new IllegalArgumentException("expected a JSON object");
        }
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- HTTP helpers

    private static void json(HttpExchange ex, Map<String, Object> reply) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a file, honouring a single "Range: bytes=N-" (a resumed download). */
    private static void sendBytes(HttpExchange ex, byte[] bytes, String type) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            String toText = range.substring(range.indexOf('-') + 1);
            int to = toText.isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(toText), bytes.length - 1);
            if (from >= bytes.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            send(ex, 206, type, Arrays.copyOfRange(bytes, from, to + 1));
            return;
        }
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(bytes);
            }
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".json") || n.endsWith(".cfg")) {
            return "application/json;charset=UTF-8";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String msg) {
            super(msg);
        }
    }

    // ---------------------------------------------------------------- minimal JSON (objects keep their key order)

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) {
                throw p.error("trailing text");
            }
            return v;
        }

        private Object value() {
            ws();
            if (i >= s.length()) {
                throw error("unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (peek('}')) {
                    return m;
                }
                do {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (peek(']')) {
                    return l;
                }
                do {
                    l.add(value());
                    ws();
                } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') {
                return string();
            }
            for (String w : new String[]{"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String n = s.substring(start, i);
            if (n.isEmpty()) {
                throw error("unexpected '" + c + "'");
            }
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (i < s.length() && s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
            expect('"');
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
                throw error("expected '" + c + "'");
            }
        }

        private IllegalArgumentException error(String msg) {
            return new IllegalArgumentException(msg + " at " + i);
        }

        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(v, sb);
            return sb.toString();
        }

        private static void write(Object v, StringBuilder sb) {
            if (v == null || v instanceof Boolean || v instanceof Long || v instanceof Integer) {
                sb.append(v);
            } else if (v instanceof Number) {
                double d = ((Number) v).doubleValue();
                sb.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d));
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    sb.append(first ? "" : ",");
                    first = false;
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    sb.append(first ? "" : ",");
                    first = false;
                    write(o, sb);
                }
                sb.append(']');
            } else {
                String str = String.valueOf(v);
                sb.append('"');
                for (char c : str.toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            }
        }
    }
}
