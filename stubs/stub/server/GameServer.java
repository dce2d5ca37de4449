/*
 * Stand-in for the game's own account/payment server -- NOT the real server.
 * It is used by the SDK's tests and by the example app. Everything is kept in
 * memory and every reply is computed from this server's own state.
 * It listens on 127.0.0.1 only and can be run on its own:
 *   java -cp fastjson-1.2.83.jar:. stub.server.GameServer [port]   (default 8080)
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {

    private static final class Account {
        final String name, password, email, uuid = UUID.randomUUID().toString();
        Account(String name, String password, String email) {
            this.name = name; this.password = password; this.email = email;
        }
    }

    private static final class Order {
        final String id, account, productId;
        final AtomicBoolean paid = new AtomicBoolean(false);
        Order(String id, String account, String productId) {
            this.id = id; this.account = account; this.productId = productId;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();  // name -> account
    private final Map<String, String> tokens = new ConcurrentHashMap<>();     // token -> name
    private final Map<String, String> guests = new ConcurrentHashMap<>();     // device_id -> name
    private final Map<String, Order> orders = new ConcurrentHashMap<>();      // order id -> order
    private final Set<String> xtjTokens = ConcurrentHashMap.newKeySet();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private final AtomicLong orderCounter = new AtomicLong(100000);
    private volatile String noticeContent = "", noticeLink = "", noticeState = "on";
    private volatile String loginPortal = "facebook,google";

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static GameServer start(int port) throws IOException {
        GameServer gs = new GameServer(port);
        gs.server.start();
        return gs;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public void setNotice(String content, String link, String state) {
        noticeContent = content; noticeLink = link; noticeState = state;
    }

    public void setLoginPortal(String portal) { loginPortal = portal; }

    /** Event names received by /event/log and /xtj/event, in order. */
    public List<String> events() { return Collections.unmodifiableList(events); }

    /** Order ids received by /pay/log, in order. */
    public List<String> logs() { return Collections.unmodifiableList(logs); }

    public boolean isPaid(String orderId) {
        Order o = orderId == null ? null : orders.get(orderId);
        return o != null && o.paid.get();
    }

    public static void main(String[] args) throws IOException {
        GameServer gs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(gs.url());  // the server's non-daemon thread keeps the JVM running
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath();
            Object reply = route(path, p, ex.getRequestURI().getRawQuery());
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
            } else if (reply instanceof JSONObject) {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply));
            } else if (((String) reply).startsWith("<html>")) {
                send(ex, 200, "text/html; charset=utf-8", (String) reply);
            } else {
                send(ex, 200, "text/plain; charset=utf-8", (String) reply);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "server error: " + e);
        }
    }

    private Object route(String path, Map<String, String> p, String rawQuery) {
        switch (path) {
            case "/sdk/init":
                return ok(obj("login_portal", loginPortal, "user_center", url() + "/page/user_center",
                        "fb_page", url() + "/page/fb", "customer", url() + "/page/customer", "customer_mode", "0",
                        "notice_content", noticeContent, "notice_link", noticeLink, "notice_state", noticeState));
            case "/user/register": {
                String name = arg(p, "account"), pw = arg(p, "password");
                if (name.isEmpty() || pw.isEmpty()) return refuse(1004, "account and password are required");
                if (!pw.equals(arg(p, "confirm_password"))) return refuse(1005, "passwords differ");
                Account a = new Account(name, pw, arg(p, "email"));
                if (accounts.putIfAbsent(name, a) != null) return refuse(1002, "account already exists");
                return ok(loginResult(a, issueToken(name), 1));
            }
            case "/user/login": {
                Account a = accounts.get(arg(p, "account"));
                if (a == null || !a.password.equals(arg(p, "password"))) return refuse(1001, "wrong account or password");
                return ok(loginResult(a, issueToken(a.name), 0));
            }
            case "/user/auto_login": {
                String token = arg(p, "token");
                String name = tokens.get(token);
                if (name == null) return refuse(1003, "invalid token");
                return ok(loginResult(accounts.get(name), token, 0));
            }
            case "/user/try_login": {
                String device = arg(p, "device_id");
                if (device.isEmpty()) return refuse(1006, "device_id is required");
                boolean[] created = {false};
                String name = guests.computeIfAbsent(device, d -> {
                    String n;
                    do { n = "guest_" + UUID.randomUUID().toString().substring(0, 8); }
                    while (accounts.putIfAbsent(n, new Account(n, "", "")) != null);
                    created[0] = true;
                    return n;
                });
                JSONObject d = loginResult(accounts.get(name), issueToken(name), created[0] ? 1 : 0);
                d.remove("signature");
                return ok(d);
            }
            case "/user/forgot_password": {
                String email = arg(p, "email");
                for (Account a : accounts.values())
                    if (!email.isEmpty() && email.equals(a.email)) return ok("sent");
                return refuse(1007, "no account with this email");
            }
            case "/user/fb_login":
            case "/user/google_login": {
                String id = arg(p, "account");
                if (id.isEmpty()) return refuse(1006, "account is required");
                String name = (path.equals("/user/fb_login") ? "fb_" : "gg_") + id;
                Account fresh = new Account(name, "", arg(p, "email"));
                Account old = accounts.putIfAbsent(name, fresh);
                Account a = old == null ? fresh : old;
                return ok(loginResult(a, issueToken(name), old == null ? 1 : 0));
            }
            case "/pay/order":
                return ok(obj("id", issueOrder("", "")));
            case "/pay/gp_order": {
                String name = tokens.get(arg(p, "token"));
                if (name == null) return refuse(1003, "invalid token");
                return ok(obj("order_id", issueOrder(name, arg(p, "product_id"))));
            }
            case "/pay/gp_notify":
                return markPaid(arg(p, "order_id")) ? "ok" : "fail";
            case "/pay/amazon_notify":
                return markPaid(arg(p, "orderId")) ? "ok" : "fail";
            case "/pay/log":
                logs.add(arg(p, "order_id"));
                return reply(10770, "log saved", "saved");
            case "/event/log": {
                String event = arg(p, "event_name");
                if (event.isEmpty()) return refuse(1006, "event_name is required");
                events.add(event);
                return ok(event);
            }
            case "/xtj/init": {
                String token = UUID.randomUUID().toString().replace("-", "");
                xtjTokens.add(token);
                return reply(1200, "success", obj("token", token));
            }
            case "/xtj/event": {
                if (!xtjTokens.contains(arg(p, "token"))) return refuse(1003, "invalid token");
                String event = arg(p, "event");
                events.add(event);
                return reply(1200, "success", event);
            }
            case "/pay/center":
                return page("pay center", rawQuery == null ? "" : rawQuery);
            case "/page/agreement":   return page("agreement", "");
            case "/page/fb_login":    return page("fb login", "");
            case "/page/user_center": return page("user center", "");
            case "/page/fb":          return page("fb page", "");
            case "/page/customer":    return page("customer service", "");
            default:
                return null;
        }
    }

    // ---- helpers ----

    private String issueToken(String name) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, name);
        return token;
    }

    private String issueOrder(String account, String productId) {
        String id = "GP" + orderCounter.incrementAndGet();
        orders.put(id, new Order(id, account, productId));
        return id;
    }

    private boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.paid.compareAndSet(false, true);
    }

    private static JSONObject loginResult(Account a, String token, int isNew) {
        return obj("username", a.name, "uuid", a.uuid, "token", token, "isNew", isNew,
                "signature", md5(a.name + a.uuid + token));
    }

    private static JSONObject ok(Object data) { return reply(200, "success", data); }

    private static JSONObject refuse(int code, String message) { return reply(code, message, null); }

    private static JSONObject reply(int code, String message, Object data) {
        JSONObject o = obj("messageCode", code, "message", message);
        if (data != null) o.put("data", data);
        return o;
    }

    /** An insertion-ordered JSON object from key, value, key, value, ... */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String page(String title, String query) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + (query.isEmpty() ? "" : "<p>" + escape(URLDecoder.decode(query, StandardCharsets.UTF_8)) + "</p>")
                + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String arg(Map<String, String> p, String key) { return p.getOrDefault(key, ""); }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, h));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }
}
