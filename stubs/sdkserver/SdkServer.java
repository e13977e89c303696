/*
 * STAND-IN for the SDK's account and payment server (the service behind R.string.sdk_api_url,
 * which can't be had here). A small working replacement on 127.0.0.1 built on the JDK's
 * com.sun.net.httpserver: accounts, sessions, vendors, in-app items and orders kept in memory,
 * answering the form posts the app builds (the short keys of BoilerplateMain, BoilerplateUserDetail,
 * AccountManager and TopupManager) with {"s":1,"d":{...}} or {"s":0,"ec":..,"m":"..","d":{"ec":..,"m":".."}},
 * and serving the pages the app opens (customer service, event, notification text, profile, web
 * payment) and the vendor and item images (solid PNGs with the name as a word, drawn here with the
 * JDK's headless imaging). It also takes the game-track posts (R.string.game_track_url).
 */
package sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.cryptonode.jncryptor.AES256JNCryptor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class SdkServer {

    /** The game the app's resources name (R.string.game_id / R.string.sdk_key). */
    public static final String DEFAULT_GAME_ID = "1001";
    public static final String DEFAULT_SDK_KEY = "sdkkey1001";
    public static final int DEFAULT_PORT = 18088;

    private static HttpServer server_;
    private static int port_ = 0;
    private static final Object lock_ = new Object();

    //----------------------------------------------------------------------------------------------
    // state

    static class Acc {
        String id;
        String username = "";
        String passwordHash = "";
        String email = "";
        boolean guest;
        String deviceKey = "";
        final Set<String> channels = new HashSet<>();
        final Map<String, String> detail = new LinkedHashMap<>();

        boolean secured() {
            return !guest && (!passwordHash.isEmpty() || !channels.isEmpty());
        }
    }

    static class Vendor {
        final String id, name; final int type; final int color;
        final List<Item> items = new ArrayList<>();
        Vendor(String id, String name, int type, int color) { this.id = id; this.name = name; this.type = type; this.color = color; }
    }

    static class Item {
        final String id, name, price; final int color;
        Item(String id, String name, String price, int color) { this.id = id; this.name = name; this.price = price; this.color = color; }
    }

    static class Order {
        String id, userId, vendorId, sku, price = "", gameOrderId = "", purchaseToken = "";
        int status = 0;
        final Map<String, String> fields = new LinkedHashMap<>();
    }

    private static final Map<String, String> games_ = new LinkedHashMap<>();
    private static final Map<String, Acc> accounts_ = new LinkedHashMap<>();
    private static final Map<String, String> sessions_ = new LinkedHashMap<>();      // token -> user id
    private static final Map<String, Vendor> vendors_ = new LinkedHashMap<>();
    private static final Map<String, Order> orders_ = new LinkedHashMap<>();
    private static final Set<String> usedPurchaseTokens_ = new HashSet<>();
    private static final List<String> resetMails_ = new ArrayList<>();
    private static final List<String> adsReports_ = new ArrayList<>();
    private static final List<Map<String, String>> trackingReports_ = new ArrayList<>();
    private static final List<String> gameTracks_ = new ArrayList<>();
    private static final List<String> requestLog_ = new ArrayList<>();
    private static int nextUserId_ = 100001;
    private static int nextOrderId_ = 1;
    private static String configBlockedMessage_ = null;
    private static int guestCountdown_ = 5;
    private static final SecureRandom random_ = new SecureRandom();

    static {
        System.setProperty("java.awt.headless", "true");
        reset();
    }

    //----------------------------------------------------------------------------------------------
    // control

    /** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. Restarts if running. */
    public static int start(int port) throws IOException {
        synchronized (lock_) {
            stop();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", new Handler());
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "SdkServer");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server_ = s;
            port_ = s.getAddress().getPort();
            return port_;
        }
    }

    public static void stop() {
        synchronized (lock_) {
            if (server_ != null) {
                server_.stop(0);
                server_ = null;
            }
        }
    }

    public static boolean isRunning() {
        synchronized (lock_) {
            return server_ != null;
        }
    }

    public static int port() {
        return port_;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port_;
    }

    /** Forgets every account, session, order and report; the game and its vendors come back. */
    public static void reset() {
        synchronized (lock_) {
            games_.clear();
            accounts_.clear();
            sessions_.clear();
            vendors_.clear();
            orders_.clear();
            usedPurchaseTokens_.clear();
            resetMails_.clear();
            adsReports_.clear();
            trackingReports_.clear();
            gameTracks_.clear();
            requestLog_.clear();
            nextUserId_ = 100001;
            nextOrderId_ = 1;
            configBlockedMessage_ = null;
            guestCountdown_ = 5;
            games_.put(DEFAULT_GAME_ID, DEFAULT_SDK_KEY);

            Vendor shop = new Vendor("1", "Garvitia Shop", 1, 0xFF2E7D32);
            shop.items.add(new Item("com.android.ifun.lok.60", "60 Diamonds", "15000", 0xFF1565C0));
            shop.items.add(new Item("com.ifun.android.wah.100", "100 Diamonds", "25000", 0xFF6A1B9A));
            shop.items.add(new Item("com.lovegamely.fb.dm.60", "Crystal 375", "15000", 0xFFEF6C00));
            vendors_.put(shop.id, shop);
            vendors_.put("2", new Vendor("2", "Google Play", 2, 0xFF00897B));
            vendors_.put("3", new Vendor("3", "Web Pay", 3, 0xFFC62828));
        }
    }

    /** A non-null message makes the SDK config answer {"s":"0","errormessage":message}; null restores. */
    public static void setConfigBlocked(String message) {
        synchronized (lock_) {
            configBlockedMessage_ = message;
        }
    }

    /** Seconds of the auto-register continue countdown the guest login reply carries. */
    public static void setGuestCountdown(int seconds) {
        synchronized (lock_) {
            guestCountdown_ = seconds;
        }
    }

    /** Registers an account directly (for a start command or a test); returns its user id. */
    public static String addAccount(String username, String password, String email) {
        synchronized (lock_) {
            Acc a = newAccount();
            a.username = username;
            a.passwordHash = hash(a.id, password);
            a.email = email == null ? "" : email;
            return a.id;
        }
    }

    public static List<String> resetMails() {
        synchronized (lock_) { return new ArrayList<>(resetMails_); }
    }

    /** The decrypted ads report queries received. */
    public static List<String> adsReports() {
        synchronized (lock_) { return new ArrayList<>(adsReports_); }
    }


    /** The game-track posts received, each "deviceId typeKey". */
    public static List<String> gameTracks() {
        synchronized (lock_) { return new ArrayList<>(gameTracks_); }
    }

    /** The user detail (si, sn, ig, lv, ci) last sent for a user. */
    public static Map<String, String> userDetail(String userId) {
        synchronized (lock_) {
            Acc a = accounts_.get(userId);
            return a == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(a.detail);
        }
    }

    /** Status of an order (1 paid, 0 unpaid), -1 when unknown. */
    public static int orderStatus(String orderId) {
        synchronized (lock_) {
            Order o = orders_.get(orderId);
            return o == null ? -1 : o.status;
        }
    }

    public static List<String> orderIds() {
        synchronized (lock_) { return new ArrayList<>(orders_.keySet()); }
    }

    public static boolean hasSession(String token) {
        synchronized (lock_) { return sessions_.containsKey(token); }
    }

    /** "METHOD path" of every request received, in order. */
    public static List<String> requests() {
        synchronized (lock_) { return new ArrayList<>(requestLog_); }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("SdkServer on " + baseUrl());
        Thread.currentThread().join();
    }

    //----------------------------------------------------------------------------------------------
    // http

    static class Reply {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;

        static Reply json(JsonObject o) {
            Reply r = new Reply();
            r.body = o.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply html(int code, String html) {
            Reply r = new Reply();
            r.code = code;
            r.type = "text/html; charset=utf-8";
            r.body = html.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply png(byte[] png) {
            Reply r = new Reply();
            r.type = "image/png";
            r.body = png;
            return r;
        }
    }

    static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            Reply reply;
            try {
                String path = ex.getRequestURI().getPath();
                Map<String, String> form = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), form);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
                }
                synchronized (lock_) {
                    requestLog_.add(ex.getRequestMethod() + " " + path);
                    reply = route(path, form);
                }
            } catch (Exception e) {
                reply = Reply.json(fail(-99, "Server error: " + e));
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
    }

    static Reply route(String path, Map<String, String> f) {
        switch (path) {
            case "/api/login": return Reply.json(login(f));
            case "/api/guest": return Reply.json(guest(f));
            case "/api/register": return Reply.json(register(f));
            case "/api/channel_login": return Reply.json(channelLogin(f));
            case "/api/check_login": return Reply.json(checkLogin(f));
            case "/api/forgot_password": return Reply.json(forgotPassword(f));
            case "/api/logout": return Reply.json(logout(f));
            case "/api/bind": return Reply.json(bind(f));
            case "/api/user_detail": return Reply.json(userDetail(f));
            case "/api/config": return Reply.json(config(f));
            case "/api/vendors": return Reply.json(vendors(f));
            case "/api/inapp": return Reply.json(inApp(f));
            case "/api/order": return Reply.json(order(f));
            case "/api/order/google": return Reply.json(orderGoogle(f));
            case "/api/ads_report": return Reply.json(adsReport(f));
            case "/api/tracking_time": return Reply.json(trackingTime(f));
            case "/pay/web": return payPage(f);
            case "/interface/track/trackRealization": return Reply.json(gameTrack(f));
            default:
        }
        if (path.startsWith("/img/vendor/") && path.endsWith(".png")) {
            Vendor v = vendors_.get(path.substring(12, path.length() - 4));
            return v == null ? notFound(path) : Reply.png(png(192, 48, v.color, v.name));
        }
        if (path.startsWith("/img/item/") && path.endsWith(".png")) {
            Item it = findItem(path.substring(10, path.length() - 4));
            return it == null ? notFound(path) : Reply.png(png(96, 96, it.color, it.name));
        }
        if (path.startsWith("/cs/")) return gamePage(path.substring(4), "Customer Service",
                "Write to us about game %s and we will answer within a day.", f);
        if (path.startsWith("/event/")) return gamePage(path.substring(7), "Events",
                "The current events of game %s.", f);
        if (path.startsWith("/notification/")) return gamePage(path.substring(14), "Notifications",
                "Allow notifications to hear about game %s: new events, gifts and server news.", f);
        if (path.startsWith("/nimo/")) return gamePage(path.substring(6), "Nimo",
                "Watch the live streams of game %s.", f);
        if (path.startsWith("/profile/")) return gamePage(path.substring(9), "Profile",
                "Your account of game %s.", f);
        return notFound(path);
    }

    //----------------------------------------------------------------------------------------------
    // account endpoints

    static JsonObject login(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        String u = v(f, "u"), p = v(f, "p");
        if (u.isEmpty() || p.isEmpty()) return fail(-1, "Username and password must be filled");
        Acc a = byUsername(u);
        if (a == null || !a.passwordHash.equals(hash(a.id, p))) return fail(-2, "Wrong username or password");
        return ok(accountJson(a, newSession(a), "Login successful"));
    }

    static JsonObject guest(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        String device = deviceKey(f);
        if (device.isEmpty()) return fail(-3, "Device id missing");
        Acc a = null;
        for (Acc x : accounts_.values()) {
            if (x.guest && x.deviceKey.equals(device)) { a = x; break; }
        }
        if (a == null) {
            a = newAccount();
            a.guest = true;
            a.deviceKey = device;
            a.username = "Guest" + a.id;
        }
        JsonObject d = accountJson(a, newSession(a), "Welcome " + a.username);
        d.addProperty("countdown", String.valueOf(guestCountdown_));
        return ok(d);
    }

    static JsonObject register(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        String u = v(f, "u"), p = v(f, "p"), e = v(f, "e");
        JsonObject bad = checkCredentials(u, p, e);
        if (bad != null) return bad;
        Acc a = newAccount();
        a.username = u;
        a.passwordHash = hash(a.id, p);
        a.email = e;
        return ok(accountJson(a, newSession(a), "Register successful"));
    }

    static JsonObject channelLogin(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        String ch = v(f, "a"), ai = v(f, "ai"), t = v(f, "t");
        if (!isChannel(ch) || ai.isEmpty() || t.isEmpty()) return fail(-9, "Channel login failed");
        String key = ch + ":" + ai;
        Acc a = null;
        for (Acc x : accounts_.values()) {
            if (x.channels.contains(key)) { a = x; break; }
        }
        if (a == null) {
            a = newAccount();
            a.channels.add(key);
            a.username = channelName(ch) + "_" + ai;
            a.email = v(f, "e");
        }
        return ok(accountJson(a, newSession(a), "Login successful"));
    }

    static JsonObject checkLogin(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        Acc a = sessionAccount(f);
        if (a == null) return fail(-10, "Session expired, please login again");
        return ok(accountJson(a, v(f, "tk"), "Login successful"));
    }

    static JsonObject forgotPassword(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        String e = v(f, "e");
        if (!isEmail(e)) return fail(-6, "Email is invalid");
        Acc a = byEmail(e);
        if (a == null) return fail(-11, "Email is not registered");
        resetMails_.add(e);
        JsonObject d = new JsonObject();
        d.addProperty("m", "Reset password email has been sent to " + e);
        return ok(d);
    }

    static JsonObject logout(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        Acc a = sessionAccount(f);
        if (a == null) return fail(-10, "Session expired, please login again");
        sessions_.remove(v(f, "tk"));
        JsonObject d = new JsonObject();
        d.addProperty("user_id", a.id);
        d.addProperty("m", "Logged out");
        return ok(d);
    }

    static JsonObject bind(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        Acc a = sessionAccount(f);
        if (a == null) return fail(-10, "Session expired, please login again");
        if (!a.guest) return fail(-12, "Account is already bound");
        String u = v(f, "u");
        if (!u.isEmpty()) {
            String p = v(f, "p"), e = v(f, "e");
            JsonObject bad = checkCredentials(u, p, e);
            if (bad != null) return bad;
            a.username = u;
            a.passwordHash = hash(a.id, p);
            a.email = e;
        } else {
            String ch = v(f, "a"), ai = v(f, "ai"), t = v(f, "t");
            if (!isChannel(ch) || ai.isEmpty() || t.isEmpty()) return fail(-9, "Channel login failed");
            String key = ch + ":" + ai;
            for (Acc x : accounts_.values()) {
                if (x.channels.contains(key)) return fail(-13, "This " + channelName(ch) + " account is already linked to another user");
            }
            a.channels.add(key);
            if (!v(f, "e").isEmpty()) a.email = v(f, "e");
        }
        a.guest = false;
        a.deviceKey = "";
        return ok(accountJson(a, v(f, "tk"), "Bind successful"));
    }

    static JsonObject userDetail(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        Acc a = accounts_.get(v(f, "i"));
        if (a == null) return fail(-14, "Unknown user");
        for (String k : new String[]{"si", "sn", "ig", "lv", "ci"}) {
            a.detail.put(k, v(f, k));
        }
        JsonObject d = new JsonObject();
        d.addProperty("user_id", a.id);
        d.addProperty("m", "User detail saved");
        return ok(d);
    }

    //----------------------------------------------------------------------------------------------
    // sdk endpoints

    static JsonObject config(Map<String, String> f) {
        String game = v(f, "g");
        JsonObject o = new JsonObject();
        if (configBlockedMessage_ != null) {
            o.addProperty("s", "0");
            o.addProperty("errormessage", configBlockedMessage_);
            return o;
        }
        String key = games_.get(game);
        if (key == null || !key.equals(v(f, "s"))) {
            o.addProperty("s", "0");
            o.addProperty("errormessage", "Unknown game " + game);
            return o;
        }
        JsonObject d = new JsonObject();
        d.addProperty("game_id", game);
        d.addProperty("countdown", String.valueOf(guestCountdown_));
        o.addProperty("s", "1");
        o.add("d", d);
        return o;
    }

    static JsonObject adsReport(Map<String, String> f) {
        String q = v(f, "q");
        if (q.isEmpty()) return fail(-18, "Invalid report");
        for (Map.Entry<String, String> game : games_.entrySet()) {
            String plain;
            try {
                byte[] cipher = Base64.getMimeDecoder().decode(q);
                plain = new String(new AES256JNCryptor().decryptData(cipher, game.getValue().toCharArray()),
                        StandardCharsets.UTF_8);
            } catch (Exception e) {
                continue;
            }
            JsonObject report;
            try {
                report = JsonParser.parseString(plain).getAsJsonObject();
            } catch (Exception e) {
                return fail(-18, "Invalid report");
            }
            if (!game.getValue().equals(str(report, "sdk_key")) || !game.getKey().equals(str(report, "game"))) {
                return fail(-18, "Invalid report");
            }
            adsReports_.add(plain);
            int count = 0;
            for (String r : adsReports_) {
                if (r.contains("\"game\":\"" + game.getKey() + "\"")) count++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("reference", str(report, "reference"));
            d.addProperty("count", count);
            return ok(d);
        }
        return fail(-18, "Invalid report");
    }

    static JsonObject trackingTime(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        Map<String, String> rec = new LinkedHashMap<>();
        for (String k : new String[]{"i", "d", "p", "r", "c", "first_install"}) {
            rec.put(k, v(f, k));
        }
        trackingReports_.add(rec);
        JsonObject d = new JsonObject();
        d.addProperty("count", trackingReports_.size());
        return ok(d);
    }

    /** A game-track event: the device id and the event's type key. */
    static JsonObject gameTrack(Map<String, String> f) {
        String typeKey = v(f, "typeKey");
        if (typeKey.isEmpty()) return fail(-22, "Track type missing");
        gameTracks_.add(v(f, "deviceId") + " " + typeKey);
        JsonObject d = new JsonObject();
        d.addProperty("count", gameTracks_.size());
        return ok(d);
    }

    //----------------------------------------------------------------------------------------------
    // payment endpoints

    static JsonObject vendors(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        if (sessionAccount(f) == null) return fail(-10, "Session expired, please login again");
        JsonArray list = new JsonArray();
        for (Vendor ven : vendors_.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", ven.id);
            o.addProperty("name", ven.name);
            o.addProperty("type", ven.type);
            o.addProperty("img_url", baseUrl() + "/img/vendor/" + ven.id + ".png");
            o.addProperty("url", ven.type == 3 ? baseUrl() + "/pay/web" : "");
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("vendors", list);
        return ok(d);
    }

    static JsonObject inApp(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        if (sessionAccount(f) == null) return fail(-10, "Session expired, please login again");
        Vendor ven = vendors_.get(v(f, "v"));
        if (ven == null) return fail(-15, "Unknown vendor");
        if (ven.type != 1) return fail(-15, ven.name + " has no in-app items");
        JsonArray list = new JsonArray();
        for (Item it : ven.items) {
            JsonObject o = new JsonObject();
            o.addProperty("id", it.id);
            o.addProperty("name", it.name);
            o.addProperty("price", it.price);
            o.addProperty("img_url", baseUrl() + "/img/item/" + it.id + ".png");
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("items", list);
        return ok(d);
    }

    static JsonObject order(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        Acc a = sessionAccount(f);
        if (a == null) return fail(-10, "Session expired, please login again");
        JsonObject bad = checkOrderFields(f);
        if (bad != null) return bad;
        return ok(orderJson(newOrder(a, f)));
    }

    /**
     * A Google Play purchase for an order ("o") or for new order fields: the purchase JSON must
     * name the sku and carry the token sent, and come signed; a token pays one order only.
     */
    static JsonObject orderGoogle(Map<String, String> f) {
        JsonObject g = checkGame(f);
        if (g != null) return g;
        Acc a = sessionAccount(f);
        if (a == null) return fail(-10, "Session expired, please login again");
        String sku = v(f, "sku"), token = v(f, "pt");
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(v(f, "pj")).getAsJsonObject();
        } catch (Exception e) {
            return fail(-20, "Invalid purchase");
        }
        String pToken = str(purchase, "purchaseToken").isEmpty() ? str(purchase, "token") : str(purchase, "purchaseToken");
        if (sku.isEmpty() || token.isEmpty() || !sku.equals(str(purchase, "productId"))
                || !token.equals(pToken) || v(f, "sig").isEmpty()) {
            return fail(-20, "Invalid purchase");
        }
        if (usedPurchaseTokens_.contains(token)) return fail(-17, "Purchase already used");
        Order o;
        if (!v(f, "o").isEmpty()) {
            o = orders_.get(v(f, "o"));
            if (o == null || !o.userId.equals(a.id)) return fail(-19, "Unknown order");
            if (o.status == 1) return fail(-21, "Order already paid");
            if (!o.sku.equals(sku)) return fail(-20, "Invalid purchase");
        } else {
            JsonObject bad = checkOrderFields(f);
            if (bad != null) return bad;
            o = newOrder(a, f);
        }
        usedPurchaseTokens_.add(token);
        o.purchaseToken = token;
        o.status = 1;
        JsonObject d = orderJson(o);
        d.addProperty("m", "Payment successful");
        return ok(d);
    }

    /** The payment page for an order (web vendor or in-app item) or the order fields in the query. */
    static Reply payPage(Map<String, String> f) {
        Order o = orders_.get(v(f, "o"));
        String goods = o != null ? firstNonEmpty(o.fields.get("gn"), o.sku) : firstNonEmpty(v(f, "gn"), v(f, "gi"));
        String user = o != null ? o.userId : v(f, "i");
        String orderId = o != null ? o.id : v(f, "o");
        if (user.isEmpty() || goods.isEmpty()) {
            return Reply.html(400, page("Web Pay", "<p>Missing order.</p>"));
        }
        if (o == null) {
            // order fields in the query: the page is for the signed-in user only
            String token = firstNonEmpty(v(f, "tk"), v(f, "t"));
            if (!user.equals(sessions_.get(token))) {
                return Reply.html(403, page("Web Pay", "<p>Please login first.</p>"));
            }
        }
        StringBuilder b = new StringBuilder();
        b.append("<p id=\"goods\">").append(esc(goods)).append("</p>");
        b.append("<p id=\"user\">User ").append(esc(user)).append("</p>");
        if (!orderId.isEmpty()) b.append("<p id=\"order\">Order ").append(esc(orderId)).append("</p>");
        b.append("<p id=\"status\">").append(o != null && o.status == 1 ? "Paid" : "Waiting for payment").append("</p>");
        return Reply.html(200, page("Web Pay", b.toString()));
    }

    //----------------------------------------------------------------------------------------------
    // helpers

    static JsonObject ok(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("s", 1);
        o.add("d", d);
        return o;
    }

    static JsonObject fail(int ec, String m) {
        JsonObject d = new JsonObject();
        d.addProperty("ec", ec);
        d.addProperty("m", m);
        JsonObject o = new JsonObject();
        o.addProperty("s", 0);
        o.addProperty("ec", ec);
        o.addProperty("m", m);
        o.add("d", d);
        return o;
    }

    /** Null when "g" names a known game and "s" is its sdk key; else the failure reply. */
    static JsonObject checkGame(Map<String, String> f) {
        String key = games_.get(v(f, "g"));
        if (key == null) return fail(-100, "Unknown game");
        if (!key.equals(v(f, "s"))) return fail(-101, "Invalid sdk key");
        return null;
    }

    static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_.]{4,20}");
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static boolean isEmail(String e) {
        return EMAIL.matcher(e).matches();
    }

    static JsonObject checkCredentials(String u, String p, String e) {
        if (u.isEmpty() || p.isEmpty()) return fail(-1, "Username and password must be filled");
        if (!USERNAME.matcher(u).matches()) return fail(-4, "Username must be 4 to 20 letters, digits, _ or .");
        if (p.length() < 6) return fail(-5, "Password must be at least 6 characters");
        if (!e.isEmpty() && !isEmail(e)) return fail(-6, "Email is invalid");
        if (byUsername(u) != null) return fail(-7, "Username is already taken");
        if (!e.isEmpty() && byEmail(e) != null) return fail(-8, "Email is already registered");
        return null;
    }

    static JsonObject checkOrderFields(Map<String, String> f) {
        if (v(f, "sku").isEmpty()) return fail(-16, "Goods id missing");
        String vid = v(f, "v");
        if (!vid.isEmpty() && !vendors_.containsKey(vid)) return fail(-15, "Unknown vendor");
        return null;
    }

    static Order newOrder(Acc a, Map<String, String> f) {
        Order o = new Order();
        o.id = "GO" + String.format(Locale.ROOT, "%06d", nextOrderId_++);
        o.userId = a.id;
        o.vendorId = v(f, "v");
        o.sku = v(f, "sku");
        o.gameOrderId = v(f, "oi");
        Item it = findItem(o.sku);
        o.price = it == null ? "" : it.price;
        for (String k : new String[]{"oi", "si", "sn", "ci", "ig", "gn", "lv", "cp"}) {
            o.fields.put(k, v(f, k));
        }
        orders_.put(o.id, o);
        return o;
    }

    static JsonObject orderJson(Order o) {
        JsonObject d = new JsonObject();
        d.addProperty("order_id", o.id);
        d.addProperty("game_order_id", o.gameOrderId);
        d.addProperty("sku", o.sku);
        d.addProperty("user_id", o.userId);
        d.addProperty("vendor_id", o.vendorId);
        d.addProperty("price", o.price);
        d.addProperty("status", o.status);
        Vendor ven = vendors_.get(o.vendorId);
        d.addProperty("pay_url", ven != null && ven.type != 2 ? baseUrl() + "/pay/web?o=" + o.id : "");
        return d;
    }

    static Item findItem(String id) {
        for (Vendor ven : vendors_.values()) {
            for (Item it : ven.items) {
                if (it.id.equals(id)) return it;
            }
        }
        return null;
    }

    static Acc newAccount() {
        Acc a = new Acc();
        a.id = String.valueOf(nextUserId_++);
        accounts_.put(a.id, a);
        return a;
    }

    static String newSession(Acc a) {
        byte[] b = new byte[16];
        random_.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        sessions_.put(sb.toString(), a.id);
        return sb.toString();
    }

    /** The account of the session "i" + "tk", or null. */
    static Acc sessionAccount(Map<String, String> f) {
        String uid = sessions_.get(v(f, "tk"));
        if (uid == null || !uid.equals(v(f, "i"))) return null;
        return accounts_.get(uid);
    }

    static JsonObject accountJson(Acc a, String token, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("user_id", a.id);
        d.addProperty("username", a.username);
        d.addProperty("token", token);
        d.addProperty("email", a.email);
        d.addProperty("is_playnow", a.guest ? 1 : 0);
        d.addProperty("is_secured", a.secured() ? 1 : 0);
        d.addProperty("m", message);
        return d;
    }

    static Acc byUsername(String u) {
        for (Acc a : accounts_.values()) {
            if (!a.guest && a.username.equalsIgnoreCase(u) && !a.passwordHash.isEmpty()) return a;
        }
        return null;
    }

    static Acc byEmail(String e) {
        for (Acc a : accounts_.values()) {
            if (!a.email.isEmpty() && a.email.equalsIgnoreCase(e)) return a;
        }
        return null;
    }

    static String deviceKey(Map<String, String> f) {
        String did = v(f, "did"), duid = v(f, "duid");
        if (did.isEmpty() && duid.isEmpty()) return "";
        return did + "|" + duid;
    }

    static boolean isChannel(String ch) {
        return ch.equals("2") || ch.equals("3") || ch.equals("6") || ch.equals("8");
    }

    static String channelName(String ch) {
        switch (ch) {
            case "2": return "Facebook";
            case "3": return "Google";
            case "6": return "Oppo";
            case "8": return "Vivo";
            default: return "Channel";
        }
    }

    static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] h = md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : h) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String v(Map<String, String> f, String k) {
        String s = f.get(k);
        return s == null || s.equals("null") ? "" : s.trim();
    }

    static String str(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    static String firstNonEmpty(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    static Reply gamePage(String gameId, String title, String text, Map<String, String> f) {
        if (!games_.containsKey(gameId)) return notFound("/" + gameId);
        StringBuilder b = new StringBuilder();
        b.append("<p id=\"game\">").append(esc(String.format(text, gameId))).append("</p>");
        Acc a = accounts_.get(v(f, "i"));
        if (a != null) b.append("<p id=\"user\">").append(esc(a.username)).append(" (").append(a.id).append(")</p>");
        return Reply.html(200, page(title, b.toString()));
    }

    static Reply notFound(String path) {
        return Reply.html(404, page("Not found", "<p>" + esc(path) + " not found</p>"));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void parseForm(String raw, Map<String, String> out) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
            } catch (Exception e) {
                out.put(k, val);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /**
     * A w x h PNG of one colour (0xAARRGGBB) with the word centred on it, in black or white,
     * whichever reads on that fill, its size shrunk until it fits.
     */
    static byte[] png(int w, int h, int argb, String word) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(argb, true));
        g.fillRect(0, 0, w, h);
        int luma = ((argb >> 16) & 0xFF) * 299 + ((argb >> 8) & 0xFF) * 587 + (argb & 0xFF) * 114;
        g.setColor(luma > 150000 ? Color.BLACK : Color.WHITE);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int size = h / 2;
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        while (size > 8 && g.getFontMetrics().stringWidth(word) > w - 8) {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, --size));
        }
        FontMetrics m = g.getFontMetrics();
        g.drawString(word, (w - m.stringWidth(word)) / 2, (h - m.getHeight()) / 2 + m.getAscent());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
