// Stand-in for the app's own backend server (the service behind PublicDefine.SERVICE_URI that
// ProtocolManager talks to), which cannot be had here. It is a small working replacement: the
// JDK's com.sun.net.httpserver on 127.0.0.1, all data in memory, starting from seed.json (the
// category tree, the task list, the config and the recommended search words). Everything else is
// made by requests: users, addresses, goods, likes, comments, orders, wallets, points, messages.
//
// Wire rules (see /work/notes/CONTRACTS.md): every path is a POST to <base>/<path>. The form field
// Body, when present, is JSON with its quotes written as \" : every backslash is removed and the
// rest is parsed leniently; otherwise the plain form fields are used. Signature is ignored.
// Replies are {"Ret":int,"Message":String,"Data":{...}} (Ret 0 = success; a bad Userid/Token gives
// Ret -1 and a Message containing "登录异常"). Dates are "yyyy-MM-dd HH:mm:ss" in UTC.
// The paths and what each does are in Api.java. Besides those:
//   POST uploadfile          multipart/form-data, file part "uploadfile"; Data{Url:<base>images/<name>}
//   GET  images/<name>        an uploaded file (or a seed category icon)
//   POST kdniao/track         courier tracking for a LogisticCode the server shipped an order under
//   POST wallet/topup         {Userid (or Phone), Money}: puts money into a wallet ("充值" record).
//                             No app screen calls it: it is how tests and the README fund a buyer,
//                             because a new wallet holds 0 and only settlements move money.
//
// Run: java -cp <classes+gson> backend.BackendServer [port]   (prints its base URL; port 0 = free)
// In tests: BackendServer s = BackendServer.start(0); System.setProperty("zuke.service", s.baseUrl());
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String JSON_TYPE = "application/json; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Api api = new Api();
    private final Map<String, byte[]> files = new HashMap<>();     // uploaded images by name
    private final Map<String, String> fileTypes = new HashMap<>(); // their content types

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    // ---- one request ----

    /** A decoded request: the Body JSON when sent, else the form fields. */
    static final class Req {
        final Map<String, String> form;
        final JsonObject body;

        Req(Map<String, String> form, JsonObject body) {
            this.form = form;
            this.body = body;
        }

        /** The field as a string ("" when absent; a nested object comes back as its JSON text). */
        String s(String key) {
            if (body != null) {
                JsonElement e = body.get(key);
                if (e == null || e.isJsonNull()) return "";
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            String v = form.get(key);
            return v == null ? "" : v;
        }

        /** A nested JSON object (Addr, Order). */
        JsonObject obj(String key) {
            return body.getAsJsonObject(key);
        }

        int i(String key, int dflt) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    /** A reply envelope; data null = no "Data" key. */
    record Reply(int ret, String msg, Object data) {
        String json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Ret", ret);
            m.put("Message", msg == null ? "" : msg);
            if (data != null) m.put("Data", data);
            return GSON.toJson(m);
        }
    }

    /** Thrown by a handler to refuse a request. */
    static final class Fail extends RuntimeException {
        final int ret;
        final Object data;

        Fail(int ret, String msg, Object data) {
            super(msg);
            this.ret = ret;
            this.data = data;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] raw = ex.getRequestBody().readAllBytes();
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("images/")) {
                serveImage(ex, path.substring(7));
                return;
            }
            Reply reply;
            if (path.equals("uploadfile")) {
                reply = upload(raw, ex.getRequestHeaders().getFirst("Content-Type"), host);
            } else {
                Map<String, String> form = parseForm(new String(raw, StandardCharsets.UTF_8));
                if (path.equals("kdniao/track")) {
                    send(ex, 200, JSON_TYPE, track(form).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply = call(path, form);
            }
            send(ex, reply.ret() == 404 ? 404 : 200, JSON_TYPE, reply.json().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, JSON_TYPE, new Reply(500, "服务器错误: " + e, null).json().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Reply call(String path, Map<String, String> form) {
        Api.Handler h = api.handlers.get(path);
        if (h == null) return new Reply(404, "未知接口: " + path, null);
        JsonObject body = null;
        if (form.containsKey("Body")) {
            String text = form.get("Body").replace("\\", "");
            if (path.equals("createorder")) { // Gson's \u003d-style escapes arrive without their backslash
                text = text.replace("u003d", "=").replace("u0026", "&").replace("u003c", "<").replace("u003e", ">").replace("u0027", "'");
            }
            try {
                body = JsonParser.parseReader(new JsonReader(new StringReader(text))).getAsJsonObject();
            } catch (RuntimeException e) {
                return new Reply(2, "请求格式错误", null);
            }
        }
        Req req = new Req(form, body);
        synchronized (api) { // the reply is turned into JSON under the lock too: it holds live records
            Reply r;
            try {
                Object out = h.handle(req);
                r = out instanceof Reply x ? x : new Reply(0, "成功", out);
            } catch (Fail f) {
                r = new Reply(f.ret, f.getMessage(), f.data);
            }
            return new Reply(r.ret(), r.msg(), r.data() == null ? null : GSON.toJsonTree(r.data()));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** Url-encoded form (a trailing '&' or empty pairs are fine); the last value of a key wins. */
    static Map<String, String> parseForm(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- uploads and images ----

    private Reply upload(byte[] raw, String ctype, String host) {
        String boundary = ctype.substring(ctype.indexOf("boundary=") + 9);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (true) { // UploadUtil always sends the part "uploadfile"
            int headStart = pos + delim.length + 2; // skip the CRLF after the delimiter
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(raw, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            String head = new String(raw, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.matches("(?is).*content-disposition:[^\r\n]*\\bname=\"uploadfile\".*")) {
                byte[] data = java.util.Arrays.copyOfRange(raw, headEnd + 4, next);
                if (data.length == 0) return new Reply(1, "上传的文件为空", null);
                String type = head.replaceAll("(?is).*content-type:\\s*([^\r\n;]+).*", "$1").trim();
                synchronized (files) {
                    String name = "img" + (files.size() + 1) + "_" + Long.toHexString(System.nanoTime() & 0xffffff) + ext(type);
                    files.put(name, data);
                    fileTypes.put(name, type);
                    return new Reply(0, "ok", Map.of("Url", host + "images/" + name));
                }
            }
            pos = next + 2;
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        byte[] data;
        String type;
        synchronized (files) {
            data = files.get(name);
            type = fileTypes.get(name);
        }
        if (data == null && name.matches("[a-z0-9_]+\\.png")) { // seed category icons
            try (InputStream in = BackendServer.class.getResourceAsStream("icons/" + name)) {
                if (in != null) {
                    data = in.readAllBytes();
                    type = "image/png";
                }
            }
        }
        if (data == null) send(ex, 404, "text/plain; charset=utf-8", ("no such image: " + name).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, data);
    }

    private static String ext(String type) {
        return switch (type) {
            case "image/png" -> ".png";
            case "image/jpeg" -> ".jpg";
            case "image/gif" -> ".gif";
            case "image/webp" -> ".webp";
            default -> ".bin";
        };
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- courier tracking (what LogisticsActivity posts through KuaiDiNiaoEncode) ----

    private String track(Map<String, String> form) {
        JsonObject q = JsonParser.parseString(form.get("RequestData")).getAsJsonObject();
        String shipper = Api.str(q, "ShipperCode"), code = Api.str(q, "LogisticCode");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ShipperCode", shipper);
        m.put("LogisticCode", code);
        synchronized (api) {
            java.util.List<Model.Trace> traces = api.traces(shipper, code);
            m.put("Success", traces != null);
            if (traces == null) {
                m.put("Reason", "没有该运单号的物流信息");
                m.put("State", "0");
                m.put("Traces", java.util.List.of());
            } else {
                m.put("State", traces.stream().anyMatch(t -> t.AcceptStation.contains("签收")) ? "3" : "2");
                m.put("Traces", traces);
            }
        }
        return GSON.toJson(m);
    }

}
