// Replacement for the app's platform and community servers (neither can be had): a small in-process HTTP
// server on 127.0.0.1 whose state lives in memory, seeded from stubs/server/data. Every answer is computed
// from that state and the request. The app reaches it only through its own settings (appSettings()).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ReplacementServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Seed data folder, relative to the project directory (Maven's working directory). */
    static final File DATA = new File(System.getProperty("server.data", "stubs/server/data"));

    private static HttpServer http;
    private static String baseUrl;
    private static Platform platform;
    private static Community community;
    private static Payments payments;

    /** An incoming request: its path without the prefix and its parameters from query and form body. */
    public static class Req {
        public String method, path, base;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body;
        String cookies = "";

        public String cookie(String name) {
            for (String c : cookies.split(";\\s*")) if (c.startsWith(name + "=")) return c.substring(name.length() + 1);
            return null;
        }

        public String get(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String get(String name, String def) {
            String v = get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public long getLong(String name, long def) {
            try {
                return Long.parseLong(get(name).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    /** Starts the server once on a free port and returns its address, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() {
        if (http != null) return baseUrl;
        try {
            platform = new Platform(DATA);
            community = new Community(DATA, platform);
            payments = new Payments(DATA, community);
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", ReplacementServer::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
            return baseUrl;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
        platform = null;
        community = null;
        payments = null;
    }

    public static Platform platform() {
        return platform;
    }

    public static Community community() {
        return community;
    }

    public static Payments payments() {
        return payments;
    }

    /** The default-preferences keys through which the app finds its servers, pointed at this one. */
    public static Map<String, String> appSettings() {
        Map<String, String> settings = Platform.serverUrls(start());
        settings.put("upyun_form_host", baseUrl); // the UpYun stand-in's form uploads (FormUploader)
        return settings;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Replacement server at " + start());
        for (Map.Entry<String, String> e : appSettings().entrySet()) System.out.println(e.getKey() + " = " + e.getValue());
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.base = baseUrl;
        r.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        parse(r.params, ex.getRequestURI().getRawQuery());
        r.body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parse(r.params, new String(r.body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        r.cookies = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
        Object answer;
        int status = 200;
        try {
            answer = route(r);
            if (answer instanceof Map && ((Map<?, ?>) answer).get("result") instanceof Map && r.path.contains("/login")) {
                Object token = ((Map<?, ?>) ((Map<?, ?>) answer).get("result")).get("token");
                if (token != null) ex.getResponseHeaders().add("Set-Cookie", "gl_token=" + token + "; Path=/");
            }
            if (answer == null) {
                status = 404;
                answer = "not found: " + r.path;
            }
        } catch (Exception e) {
            status = 500;
            answer = "error: " + e;
        }
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            contentType = "image/png";
        } else {
            out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            if (status != 200) contentType = "text/plain; charset=utf-8";
            else if (answer instanceof String && ((String) answer).startsWith("<!DOCTYPE")) contentType = "text/html; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/Config/")) {
            r.path = p.substring("/Config".length());
            return platform.config(r);
        }
        if (p.startsWith("/LotteryPlatform/")) {
            r.path = p.substring("/LotteryPlatform".length());
            return platform.handle(r);
        }
        if (p.startsWith("/community/")) {
            r.path = p.substring("/community".length());
            return community.handle(r);
        }
        return null;
    }

    /** Form fields of a multipart body as params, file parts (those with a filename) as files. */
    static void multipart(Req r, String boundary) {
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head), value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (headers.contains("filename=")) r.files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            else r.params.computeIfAbsent(name.group(1), x -> new ArrayList<>())
                    .add(new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static void parse(Map<String, List<String>> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.computeIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), x -> new ArrayList<>())
                    .add(URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

}
