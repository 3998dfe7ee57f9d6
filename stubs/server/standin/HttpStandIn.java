/*
 * Stand-in for the app's HTTP servers (chat REST API, CMS, shop, insurance, wallet, beli/bayar,
 * golf feeds, file storage). One JDK HttpServer on port 80 (plain HTTP; the app's http:// URLs,
 * literal addresses included, arrive as proxy requests through -Dhttp.proxyHost) and one HttpsServer
 * on 443 (host names resolve here through -Djdk.net.hosts.file). Routes are matched on host and
 * path; each area registers its own in a routes class. State lives in memory for the JVM's life.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HttpStandIn {

    public static final Gson GSON = new Gson();

    /** One request as the routes see it. */
    public static class Req {
        public String method;
        public String host;
        /** Path with repeated slashes collapsed, e.g. "/hit_c/getOfficialAccount". */
        public String path;
        public Matcher match;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        public Map<String, List<String>> headers;
        public byte[] body;

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or the form/query parameters as a JSON object when it is not JSON. */
        public JsonObject json() {
            String t = text().trim();
            if (t.startsWith("{")) {
                return new JsonParser().parse(t).getAsJsonObject();
            }
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : query.entrySet()) o.addProperty(e.getKey(), e.getValue());
            for (Map.Entry<String, String> e : form.entrySet()) o.addProperty(e.getKey(), e.getValue());
            return o;
        }

        /** A parameter from the JSON body, the form or the query; null when absent. */
        public String param(String name) {
            JsonObject o = json();
            JsonElement e = o.get(name);
            return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        public String group(int i) {
            return match.group(i);
        }
    }

    /** A reply. */
    public static class Res {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public Map<String, String> headers = new LinkedHashMap<>();

        public static Res json(Object o) {
            return json(200, o);
        }

        public static Res json(int status, Object o) {
            Res r = new Res();
            r.status = status;
            r.body = (o instanceof String ? (String) o : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Res text(int status, String contentType, String text) {
            Res r = new Res();
            r.status = status;
            r.contentType = contentType;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Res bytes(int status, String contentType, byte[] data) {
            Res r = new Res();
            r.status = status;
            r.contentType = contentType;
            r.body = data;
            return r;
        }

        public Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public interface Handler {
        Res handle(Req req) throws Exception;
    }

    private static class Route {
        final Pattern host;
        final Pattern path;
        final String method;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host == null ? null : Pattern.compile(host, Pattern.CASE_INSENSITIVE);
            this.path = Pattern.compile(path, Pattern.CASE_INSENSITIVE);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private HttpsServer https;

    /**
     * Adds a route. method null matches any method, host null any host; host and path are
     * case-insensitive regular expressions matched whole (path without the query).
     */
    public void route(String method, String host, String path, Handler handler) {
        routes.add(new Route(method, host, path, handler));
    }

    /** Requests served so far, as "METHOD host/path status". */
    public List<String> log() {
        return log;
    }

    public void start(int httpPort, int httpsPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress(httpPort), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs/server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.out.println("[http-stub] listening on " + httpPort + " (http) and " + httpsPort + " (https)");
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        Res res;
        try {
            URI uri = ex.getRequestURI();
            req.method = ex.getRequestMethod();
            req.headers = ex.getRequestHeaders();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            req.host = host == null ? "" : host.replaceAll(":\\d+$", "");
            req.path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/{2,}", "/");
            parseParams(uri.getRawQuery(), req.query);
            req.body = readAll(ex.getRequestBody());
            String ct = req.header("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                parseParams(req.text(), req.form);
            }
            res = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.text(500, "text/plain", String.valueOf(e));
        }
        String line = req.method + " " + req.host + req.path + " " + res.status;
        log.add(line);
        System.out.println("[http-stub] " + line);
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        for (Map.Entry<String, String> h : res.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean noBody = "HEAD".equals(req.method) || res.status == 204 || res.status == 304;
        ex.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    private Res dispatch(Req req) throws Exception {
        for (Route r : routes) {
            if (r.method != null && !r.method.equalsIgnoreCase(req.method)) continue;
            if (r.host != null && !r.host.matcher(req.host).matches()) continue;
            Matcher m = r.path.matcher(req.path);
            if (!m.matches()) continue;
            req.match = m;
            return r.handler.handle(req);
        }
        return Res.json(404, "{\"status\":\"error\",\"message\":\"not found\"}");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.put(k, v);
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(pair, "");
            }
        }
    }
}
