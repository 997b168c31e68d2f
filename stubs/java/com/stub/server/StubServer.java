// Part of the replacement server that stands in for the shop's servers, which cannot be had.
// One loopback HTTP server answers all three of the app's hosts (legacy account host, token
// gateway, shop host): their paths do not collide. Every answer is HTTP 200 with a JSON body;
// business errors travel as a non-success code inside it. Beside the app's endpoints it serves
// placeholder images (/img/<name>.png), uploaded files (/files/<id>), the help page
// (/static/userhelp.html), one small HTML page (/page/<name>) and an admin route that moves the server clock: /stub/advance?seconds=N.
package com.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Requests go through serve: image, file, help and page paths are answered directly, and anything
 * else is parsed as a Req and handled while holding the store's lock, so handlers never run
 * concurrently. Under that lock the clock route advances the store's time; other paths first tick
 * the store, then dispatch, which looks up the route registered by the area classes in the
 * constructor. Dispatch resolves the user for shop and legacy routes and wraps the handler's
 * result in that host's envelope, while token routes return it unwrapped. Dispatch turns Fail into
 * an error envelope; serve turns any other RuntimeException into a code 500 envelope.
 */
public class StubServer {
    /** A business error; the code defaults to the envelope's usual failure code. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }
    /** A handler's answer with its own message (many screens toast msg on success). */
    static final class Out {
        final Object data; final String msg;
        Out(Object data, String msg) { this.data = data; this.msg = msg; }
    }
    interface Handler { Object handle(Req r); }
    enum Kind { LEGACY, TOKEN, SHOP }
    private static final class Route { Kind kind; Handler handler; }

    /** Where the areas register their endpoints; paths match case-insensitively. */
    final class Routes {
        void legacy(String path, Handler h) { add(path, Kind.LEGACY, h); }
        void token(String path, Handler h) { add(path, Kind.TOKEN, h); }
        void shop(String path, Handler h) { add(path, Kind.SHOP, h); }
        private void add(String path, Kind k, Handler h) {
            Route r = new Route(); r.kind = k; r.handler = h; routes.put(path.toLowerCase(), r);
        }
    }

    static Fail fail(String msg) { return new Fail(null, msg); }
    static Fail fail(String code, String msg) { return new Fail(code, msg); }
    static Out out(Object data, String msg) { return new Out(data, msg); }

    static volatile boolean verbose;
    static void log(String line) { System.out.println("[stub-server] " + line); }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> pngCache = new HashMap<>();
    final Store store;
    private final HttpServer http;
    private final Accounts accounts;
    final Orders orders;

    private StubServer(int port) throws IOException {
        // Without TCP_NODELAY the JDK server's separate header and body writes cost ~40 ms a request.
        if (System.getProperty("sun.net.httpserver.nodelay") == null) System.setProperty("sun.net.httpserver.nodelay", "true");
        store = new Store();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        Routes r = new Routes();
        accounts = new Accounts(store);
        accounts.register(r);
        new Catalogue(store).register(r);
        orders = new Orders(store);
        orders.register(r);
        new Members(store).register(r);
        new AfterSales(store).register(r);
        http.createContext("/", this::serve);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public String baseUrl() { return store.baseUrl; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The latest SMS code made for that phone (any purpose), null if none. */
    public String lastSmsCode(String phone) {
        synchronized (store) { return store.lastSms.get(phone); }
    }

    public static void main(String[] args) throws Exception {
        verbose = true;
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
        log("listening; seed account 13800000000 / abc12345; SMS codes are printed here; "
                + "GET /stub/advance?seconds=N moves the server clock (shipping, approvals, after-sale steps)");
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String lower = path.toLowerCase();
            if (lower.startsWith("/img/")) {
                String name = path.substring(5).replaceAll("\\.png$", "");
                byte[] png;
                synchronized (store) { png = pngCache.computeIfAbsent(name, n -> png(store.colourOf(n), 48, 48)); }
                send(ex, "image/png", png);
                return;
            }
            if (lower.startsWith("/files/")) {
                Req.Part f;
                synchronized (store) { f = store.files.get(path.substring(7)); }
                if (f == null) send(ex, "image/png", png(0xcccccc, 8, 8));
                else send(ex, f.contentType, f.bytes);
                return;
            }
            if (lower.equals("/static/userhelp.html")) {
                try (InputStream page = StubServer.class.getResourceAsStream("/static/userhelp.html")) {
                    send(ex, "text/html; charset=utf-8", page.readAllBytes());
                }
                return;
            }
            if (lower.startsWith("/page/")) {
                send(ex, "text/html; charset=utf-8", ("<html><body><h3>" + path.substring(6)
                        + "</h3><p>本页由替代服务器提供。</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = Req.read(ex);
            Object answer;
            synchronized (store) {
                if (lower.equals("/stub/advance")) {
                    store.advance(Math.max(0, req.num("seconds", 0)) * 1000L);
                    answer = Store.o("code", "0", "msg", "clock moved", "now", String.valueOf(store.now()));
                } else {
                    store.tick();
                    answer = dispatch(req, routes.get(lower));
                }
            }
            String json = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
            if (verbose) log(req.method + " " + path + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            String msg = String.valueOf(e.getMessage());
            send(ex, "application/json; charset=utf-8", JSON.toJSONString(Store.o("code", "500", "msg", "请求无法处理: " + msg,
                    "resultCode", "500", "resultMsg", msg, "resultValue", msg)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r, Route route) {
        if (route == null) {
            return Store.o("code", "404", "msg", "没有这个接口: " + r.path, "resultCode", "404",
                    "resultMsg", "没有这个接口: " + r.path, "resultValue", "");
        }
        try {
            if (route.kind == Kind.SHOP) {
                String token = r.header("token");
                if (token.isEmpty() && r.body != null && r.body.getString("accessToken") != null) token = r.body.getString("accessToken");
                r.user = accounts.userByToken(token);
                if (r.user == null) return Store.o("code", "401", "msg", "登录已失效，请重新登录");
            } else if (route.kind == Kind.LEGACY) {
                r.user = accounts.userBySession(r);
            }
            Object result = route.handler.handle(r);
            if (route.kind == Kind.TOKEN) return result;
            Out out = result instanceof Out ? (Out) result : new Out(result, route.kind == Kind.LEGACY ? "成功" : "操作成功");
            if (route.kind == Kind.LEGACY) return Store.o("resultCode", "1", "resultMsg", out.msg, "resultValue", out.data);
            return Store.o("code", "0", "msg", out.msg, "data", out.data);
        } catch (Fail f) {
            if (route.kind == Kind.LEGACY) {
                // Some screens toast resultValue instead of resultMsg on failure: put the text in both.
                return Store.o("resultCode", f.code == null ? "-1" : f.code, "resultMsg", f.getMessage(), "resultValue", f.getMessage());
            }
            return Store.o("code", f.code == null ? "400" : f.code, "msg", f.getMessage());
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** A solid-colour RGB PNG built by hand: signature, IHDR, one zlib IDAT, IEND. */
    static byte[] png(int rgb, int w, int h) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
                }
            }
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(head);
            d.writeInt(w); d.writeInt(h); d.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", head.toByteArray());
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        d.writeInt(data.length); d.write(t); d.write(data); d.writeInt((int) crc.getValue());
    }

    /** Keeps an uploaded file and gives its absolute URL. */
    static String keepFile(Store s, Req.Part p) {
        String id = s.id() + (p.fileName.contains(".") ? p.fileName.substring(p.fileName.lastIndexOf('.')) : "");
        s.files.put(id, p);
        return s.baseUrl + "/files/" + id;
    }

}
