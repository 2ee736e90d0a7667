package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's eight servers (common/Config.java, Link with DEBUG false: jc, cx, sx, wd,
 * gc, www, xc, cp ".service.example"), which cannot be had here. One local HTTP server answers
 * them all: the JVM's jdk.net.hosts.file points the eight hosts at 127.0.0.1, and the first label
 * of the Host header picks the server. It answers the app's form POSTs with
 * {"code","msg","data"} computed from what the app sent and what it stored (see Store), logs
 * each request (and the SMS codes it makes) to System.out and target/stub-backend.log.
 *
 * A module is one class with a static register(StubBackend) that adds its routes; list it in
 * addModules below.
 */
public class StubBackend {

    /** The endpoint modules, one line each. */
    private static void addModules(StubBackend b) {
        AccountApi.register(b);
        H5Api.register(b);
        WalletApi.register(b);
        MessageApi.register(b);
        ClientApi.register(b);
        MineApi.register(b);
        AgentPageApi.register(b);
        ProductApi.register(b);
        NewCarApi.register(b);
        QuestionApi.register(b);
        SquareApi.register(b);
        IndexApi.register(b);
        CarApi.register(b);
        LifeApi.register(b);
        AgentApi.register(b);
        WenDaApi.register(b);
        HomeApi.register(b);
    }

    public interface Handler {
        /** Returns the answer body: JSON from ok/fail/page, or an HTML page. */
        String handle(Req r) throws Exception;
    }

    /** Who may call a route: anyone; any token the server gave out; a logged-in user's token. */
    enum Access { OPEN, TOKEN, USER }

    private static class Route {
        final Handler handler;
        final Access access;

        Route(Handler handler, Access access) {
            this.handler = handler;
            this.access = access;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final File LOG = new File("target/stub-backend.log");

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Handler> hostPages = new HashMap<String, Handler>();
    private HttpServer server;

    /** Starts the server on the stub.ip address (127.0.0.1 unless set), port (80 for the app's URLs). */
    public static StubBackend start(int port) throws IOException {
        StubBackend b = new StubBackend();
        addModules(b);
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        b.server = HttpServer.create(new InetSocketAddress(ip, port), 0);
        b.server.createContext("/", b::serve);
        b.server.start();
        log("stub backend listening on " + ip + ":" + port);
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        Thread.currentThread().join();
    }

    // ---- registering routes: host is the first label ("jc", "cx", ...), path as in HttpUrl ----

    /** A route that needs no token (the app sends none, or it hands out tokens). */
    public void open(String host, String path, Handler h) {
        add(host, path, h, Access.OPEN);
    }

    /** A route the app sends its token to: an empty or unknown token answers 0001101. */
    public void route(String host, String path, Handler h) {
        add(host, path, h, Access.TOKEN);
    }

    /** Like route, but the token must be a logged-in user's (Req.user() is then set). */
    public void user(String host, String path, Handler h) {
        add(host, path, h, Access.USER);
    }

    /** Answers every path of a host that has no route of its own (the H5 pages). */
    public void anyPath(String host, Handler h) {
        hostPages.put(host, h);
    }

    private void add(String host, String path, Handler h, Access access) {
        if (routes.put(host + ":" + path, new Route(h, access)) != null) {
            throw new IllegalStateException("route added twice: " + host + ":" + path);
        }
    }

    // ---- answers ----

    public static String ok(String code, Object data) {
        return ok(code, "操作成功", data);
    }

    public static String ok(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return GSON.toJson(m);
    }

    public static String fail(String code, String msg) {
        return ok(code, msg, "");
    }

    /** 0001000 with the page of rows that page/limit ask for (an empty array past the end). */
    public static String page(Req r, List<?> rows) {
        return ok("0001000", r.page(rows));
    }

    /** Like page, but an empty page answers 0001002 ("no data"), for callers that handle it. */
    public static String pageOrNone(Req r, List<?> rows) {
        List<?> p = r.page(rows);
        return p.isEmpty() ? ok("0001002", "暂无数据", new ArrayList<Object>()) : ok("0001000", p);
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        Req r = null;
        try {
            r = new Req(ex, readAll(ex.getRequestBody()));
            byte[] file = r.path.startsWith("/uploads/") ? Store.files.get(r.path.substring(9)) : null;
            if (file != null) {
                send(ex, 200, "image/jpeg", file);
                return;
            }
            synchronized (Store.class) {
                body = dispatch(r);
            }
            if (body == null) {
                status = 404;
                body = "no route " + r.host + ":" + r.path;
                log("NO ROUTE " + r.host + ":" + r.path + " " + shorten(r.params.toString()));
            }
        } catch (Exception e) {
            status = 500;
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            body = "Internal Server Error";
            log("ERROR " + (r == null ? ex.getRequestURI() : r.host + ":" + r.path) + "\n" + w);
        }
        send(ex, status, body.startsWith("<") ? "text/html; charset=utf-8"
                : body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8",
                body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String dispatch(Req r) throws Exception {
        Route route = routes.get(r.host + ":" + r.path);
        if (route == null) {
            Handler page = hostPages.get(r.host);
            if (page == null) {
                return null;
            }
            log(r.host + ":" + r.path + " " + shorten(r.params.toString()));
            return page.handle(r);
        }
        String answer = null;
        if (route.access != Access.OPEN) {
            String token = r.param("token");
            if (Store.endedTokens.contains(token)) {
                answer = fail("0001003", "登录已过期，请重新登录");
            } else if (!Store.tokens.containsKey(token)) {
                answer = fail("0001101", "token无效");
            } else if (route.access == Access.USER && r.user() == null) {
                answer = fail("0001004", "请先登录");
            }
        }
        if (answer == null) {
            answer = route.handler.handle(r);
        }
        log(r.host + ":" + r.path + " " + shorten(r.params.toString()) + " -> " + shorten(answer));
        return answer;
    }

    private static String shorten(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One line to System.out and to target/stub-backend.log (where a tester reads SMS codes). */
    public static synchronized void log(String line) {
        System.out.println("[backend] " + line);
        if (LOG.getParentFile().isDirectory()) {
            try (FileOutputStream out = new FileOutputStream(LOG, true)) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the System.out line is enough
            }
        }
    }
}
