/*
 * STAND-IN for the plug-in's platform server (the one com.lordalia.stvgamesdk.plugin.net.Api calls), which can't be
 * had. An in-memory HTTP server (JDK com.sun.net.httpserver) on the loopback address and a free port. It answers
 * {"code": 200, "msg": "", "data": ...} (or an error code and message) computed from what it holds: accounts and the
 * tokens it issued, real-name state, orders it recorded (unpaid until a test calls markPaid), and the app config,
 * online params, marquee items, notices, goods… that a run seeds. pointPlugin writes the plug-in's settings file so
 * that DatConfigManager uses this server.
 */
package com.lordalia.stvgamesdk.plugin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformServer {
    /** A handler computes the data of a reply, or throws Failure for an error reply. */
    private interface Handler {
        Object handle(Map<String, String> p) throws Failure;
    }

    public static class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Account {
        public final String xyAccount;
        public String nickName;
        public String phone;
        public int loginType;
        public boolean certified;
        public int age;
        public boolean vip;
        /** A non-VIP's free play time left, in minutes (a run may seed it); each heartbeat's time query (type 2) uses one */
        public int freeMinutes = 60;
        /** y币余额 (a run or test seeds it) */
        public int yCoin;
        /** A minor's play time for today, in minutes (a run seeds it); 0: not a time a minor may play */
        public int minorMinutes;
        /** The anti-addiction states the plug-in reported (1 online, 2 still online every 5 minutes, 3 offline, 4 login) */
        public final List<Integer> reportedStates = new CopyOnWriteArrayList<>();
        final long registered = System.currentTimeMillis();

        Account(String xyAccount, int loginType) {
            this.xyAccount = xyAccount;
            this.nickName = xyAccount;
            this.loginType = loginType;
        }
    }

    public static class Order {
        public final String orderNo;
        public final Map<String, String> params;
        public boolean paid;

        Order(String orderNo, Map<String, String> params) {
            this.orderNo = orderNo;
            this.params = params;
        }
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicInteger seq = new AtomicInteger(1000);
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> deviceVisitors = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** anti-addiction play sessions (the plug-in's session id) and their accounts */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final List<Order> orderLog = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> appConfigs = new ConcurrentHashMap<>();
    private final Map<String, String> onlineParams = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> marquees = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final List<Map<String, Object>> goods = new ArrayList<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer http;

    public PlatformServer start() throws IOException {
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.createContext("/download/", this::serveDownload);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public String getUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** Writes files/dat_config.properties so that the plug-in (DatConfigManager) calls this server. */
    public void pointPlugin(File filesDir, String appName, String channel) throws IOException {
        Properties p = new Properties();
        p.setProperty("server_url", getUrl());
        p.setProperty("app_name", appName);
        p.setProperty("channel", channel);
        filesDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(filesDir, "dat_config.properties"))) {
            p.store(out, "written by PlatformServer (stand-in)");
        }
    }

    // ---------- what a run seeds, and what a test may do ----------

    public void seedAppConfig(String appId, Map<String, Object> config) {
        appConfigs.put(appId, new HashMap<>(config));
    }

    public void seedOnlineParam(String key, String value) {
        onlineParams.put(key, value);
    }

    public synchronized void seedMarquee(String appId, int availableFlag, int cusTime, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", seq.incrementAndGet());
        m.put("appId", appId);
        m.put("availableFlag", availableFlag);
        m.put("cusTime", cusTime);
        m.put("content", content);
        marquees.add(m);
    }

    public synchronized void seedNotice(String appId, String title, String content) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("appId", appId);
        n.put("title", title);
        n.put("content", content);
        notices.add(n);
    }

    public synchronized void seedGoods(int id, String productName, String price) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", id);
        g.put("productName", productName);
        g.put("price", price);
        goods.add(g);
    }

    /** A test's own call: the order (record, pre-order or VIP order number) is paid; a paid VIP order makes its account VIP. */
    public void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) return;
        o.paid = true;
        Account a = accounts.get(o.params.getOrDefault("xyAcount", ""));
        if (a != null) a.vip = true;
    }

    /** The orders recorded so far (order records, pre-orders, VIP orders), oldest first, with the params they came with. */
    public List<Order> getOrders() {
        return new ArrayList<>(orderLog);
    }

    /** An account the server holds (null if none), e.g. for a run to seed its y-coin balance. */
    public Account getAccount(String xyAccount) {
        return accounts.get(xyAccount);
    }

    private Account accountOfToken(String token) {
        String a = token == null ? null : tokens.get(token);
        return a == null ? null : accounts.get(a);
    }

    /** The code last sent to a phone (the phone's inbox). */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    private final Set<String> down = ConcurrentHashMap.newKeySet();

    /** A run takes an endpoint down: it answers HTTP 503 (an outage) from then on. */
    public void takeDown(String path) {
        down.add(path);
    }

    // ---------- HTTP ----------

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            parse(buf.toString("UTF-8"), p);
        }
        String path = ex.getRequestURI().getPath();
        synchronized (this) {
            requests.add(path);
        }
        if (down.contains(path)) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        Handler h = routes.get(path);
        int status = 200;
        if (h == null) {
            status = 404;
            reply.put("code", 404);
            reply.put("msg", "no such api: " + path);
        } else {
            try {
                Object data = h.handle(p);
                reply.put("code", 200);
                reply.put("msg", "ok");
                reply.put("data", data);
            } catch (Failure f) {
                reply.put("code", f.code);
                reply.put("msg", f.getMessage());
            } catch (RuntimeException e) {
                reply.put("code", 500);
                reply.put("msg", String.valueOf(e));
            }
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private Account requireAccount(Map<String, String> p) throws Failure {
        Account a = accountOfToken(p.get("userTk"));
        if (a == null) throw new Failure(401, "登录已失效, 请重新登录");
        return a;
    }

    private Map<String, Object> login(Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, a.xyAccount);
        return loginResult(a, token);
    }

    private Map<String, Object> loginResult(Account a, String token) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("xyAccount", a.xyAccount);
        r.put("gameAccount", a.xyAccount);
        r.put("gameNickName", a.nickName);
        r.put("loginType", a.loginType);
        r.put("userTk", token);
        return r;
    }

    private Account newAccount(String prefix, int loginType) {
        Account a = new Account(prefix + seq.incrementAndGet(), loginType);
        accounts.put(a.xyAccount, a);
        return a;
    }

    private boolean minor(Account a) {
        return a.certified && a.age < 18;
    }

    private Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Order record(String orderNo, Map<String, String> p) {
        Order o = new Order(orderNo, p);
        orders.put(orderNo, o);
        orderLog.add(o);
        return o;
    }

    /** The sign the server issues with a pre-order (and checks on a query of it). */
    private static String sign(String tradeNo, Map<String, String> p) {
        return Integer.toHexString((tradeNo + p.get("outTradeNo")).hashCode());
    }

    private void routes() {
        upgradeRoutes();
        // config
        routes.put("/config/app", p -> {
            Map<String, Object> c = appConfigs.get(p.get("appId"));
            if (c == null) throw new Failure(404, "应用未配置: " + p.get("appId"));
            Map<String, Object> r = new HashMap<>(c);
            r.put("appId", p.get("appId"));
            return r;
        });
        routes.put("/config/online", p -> new HashMap<>(onlineParams));
        routes.put("/config/game", p -> {
            Map<String, Object> c = appConfigs.get(p.get("appId"));
            Object game = c == null ? null : c.get("game");
            return game == null ? new HashMap<>() : game;
        });
        routes.put("/config/closedModule", p -> {
            Map<String, Object> c = appConfigs.get(p.get("appId"));
            Object closed = c == null ? null : c.get("gameClosedModule");
            return closed == null ? "" : String.valueOf(closed);
        });
        routes.put("/marquee", p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                for (Map<String, Object> m : marquees) if (String.valueOf(m.get("appId")).equals(p.get("appId"))) list.add(m);
            }
            return list;
        });
        routes.put("/notice", p -> {
            synchronized (this) {
                for (int i = notices.size() - 1; i >= 0; i--) {
                    if (String.valueOf(notices.get(i).get("appId")).equals(p.get("appId"))) return notices.get(i);
                }
            }
            return null;
        });
        routes.put("/log/machineType", p -> "");
        // accounts
        routes.put("/user/visitorLogin", p -> {
            String device = p.getOrDefault("deviceId", "");
            String account = deviceVisitors.get(device);
            Account a = account == null ? null : accounts.get(account);
            if (a == null) {
                a = newAccount("yk", 0);
                if (!device.isEmpty()) deviceVisitors.put(device, a.xyAccount);
            }
            return login(a);
        });
        routes.put("/user/smsCode", p -> {
            String phone = p.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) throw new Failure(400, "手机号格式不正确");
            smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return "";
        });
        routes.put("/user/phoneLogin", p -> {
            String phone = p.get("phone");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(p.get("code"))) throw new Failure(400, "验证码错误");
            smsCodes.remove(phone);
            for (Account a : accounts.values()) {
                if (phone.equals(a.phone)) {
                    a.loginType = 2;
                    return login(a);
                }
            }
            Account a = newAccount("xy", 2);
            a.phone = phone;
            return login(a);
        });
        routes.put("/user/autoLogin", p -> {
            String token = p.get("userTk");
            Account a = accountOfToken(token);
            if (a == null) throw new Failure(401, "登录已失效, 请重新登录");
            return loginResult(a, token);
        });
        routes.put("/user/tripartiteLogin", p -> {
            String id = p.get("thirdPartyUserId");
            if (id == null || id.isEmpty()) throw new Failure(400, "缺少第三方账号");
            Account a = accounts.get("third_" + id);
            if (a == null) {
                a = new Account("third_" + id, 3);
                accounts.put(a.xyAccount, a);
            }
            return login(a);
        });
        routes.put("/user/visitorStatus", p -> {
            Account a = accounts.get(p.getOrDefault("account", ""));
            if (a == null) throw new Failure(404, "账号不存在");
            return map("code", a.phone == null ? 201 : 200);
        });
        routes.put("/user/info", p -> {
            Account a = requireAccount(p);
            return map("userName", a.xyAccount, "nickName", a.nickName, "phone", a.phone, "bind", a.phone != null,
                    "registerTimeInterval", (int) ((System.currentTimeMillis() - a.registered) / 86_400_000L));
        });
        routes.put("/user/wallet", p -> {
            Account a = requireAccount(p);
            return map("xyAccount", a.xyAccount, "yCoin", a.yCoin);
        });
        routes.put("/user/logout", p -> {
            requireAccount(p);
            tokens.remove(p.get("userTk"));
            return map("flag", "200");
        });
        routes.put("/user/questionnaire", p -> {
            requireAccount(p);
            return map("flag", "201", "message", "暂无问卷", "yCount", 0);
        });
        // real name and anti-addiction
        routes.put("/certification/switch", p -> {
            Map<String, Object> c = appConfigs.get(p.get("appId"));
            Object switches = c == null ? null : c.get("certificationSwitch");
            Map<String, Object> r = switches instanceof Map ? new LinkedHashMap<>((Map<String, Object>) switches) : map();
            r.put("mustCertificationNote", "根据国家规定, 游戏用户需进行实名认证");
            r.put("notMustCertificationNote", "建议完成实名认证");
            return r;
        });
        routes.put("/certification/state", p -> map("certification", requireAccount(p).certified ? 1 : 0));
        routes.put("/certification/idCard", p -> {
            Account a = requireAccount(p);
            try {
                a.age = Integer.parseInt(p.getOrDefault("age", ""));
            } catch (NumberFormatException e) {
                throw new Failure(400, "年龄不正确");
            }
            a.certified = true;
            return "";
        });
        routes.put("/addiction/loginState", p -> {
            // the offline report (3) may come after the logout ended the token: the play session still names the account
            String session = p.getOrDefault("sessionId", "");
            Account a = accountOfToken(p.get("userTk"));
            if (a == null) a = accounts.get(sessions.getOrDefault(session, ""));
            if (a == null) throw new Failure(401, "登录已失效, 请重新登录");
            int state = intParam(p, "state");
            if (state == 3) sessions.remove(session);
            else if (!session.isEmpty()) sessions.put(session, a.xyAccount);
            a.reportedStates.add(state);
            if (!minor(a)) return map("userLoginStatus", 1, "message", "");
            if (a.minorMinutes == 0) return map("userLoginStatus", 2, "message", "未成年人仅可在规定时段进行游戏");
            int played = 0;
            for (int s : a.reportedStates) if (s == 2) played += 5;
            return played >= a.minorMinutes ? map("userLoginStatus", 3, "message", "今日游戏时长已用完")
                    : map("userLoginStatus", 1, "message", "");
        });
        routes.put("/cloud/availableTime", p -> {
            Account a = accounts.get(p.getOrDefault("userName", ""));
            if (a != null && !a.vip && a.freeMinutes > 0 && "2".equals(p.get("type"))) a.freeMinutes--;
            return map("haveRemainDuration", a != null && (a.vip || a.freeMinutes > 0) ? 1 : 2, "isPrompt", a != null && a.vip ? 0 : 1);
        });
        // pay and orders
        routes.put("/pay/check", p -> {
            Account a = requireAccount(p);
            return minor(a) ? map("payWarrant", 2, "message", "未成年人单次充值金额受限")
                    : map("payWarrant", 1, "message", "");
        });
        routes.put("/order/record", p -> {
            String no = p.get("longOrderNo");
            if (no == null || no.isEmpty()) throw new Failure(400, "缺少订单号");
            // the plug-in's record of a VIP order keeps that order's account (the one markPaid makes VIP)
            Order vipOrder = orders.get(no);
            if (vipOrder != null) p.putIfAbsent("xyAcount", vipOrder.params.getOrDefault("xyAcount", ""));
            record(no, p);
            return map("flag", "success", "orderNo", no);
        });
        routes.put("/pay/preOrder", p -> {
            if (p.getOrDefault("payChannel", "").isEmpty()) throw new Failure(400, "缺少支付渠道");
            String tradeNo = "XY" + seq.incrementAndGet();
            record(tradeNo, p);
            String sign = sign(tradeNo, p);
            // the channel's prepay info, read by the in-app pay paths (WeChat, QQ wallet, CMB mini-program, China UMS)
            String nonce = Long.toHexString(random.nextLong());
            Map<String, Object> call = map("appid", "wx-" + p.get("appId"), "partnerid", p.get("corpId"),
                    "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign,
                    "tokenId", "tk-" + tradeNo, "pubAcc", "", "nonce", nonce, "bargainorId", p.get("corpId"));
            String msg = gson.toJson(map("prepayid", "wx" + tradeNo, "callPayParams", gson.toJson(call),
                    "appId", "gh_cmb", "appInfo", "tradeNo=" + tradeNo));
            return map("codeUrl", getUrl() + "/pay/qr?tradeNo=" + tradeNo, "xiaoyTradeNo", tradeNo,
                    "thirdTradeNo", p.get("payChannel") + "-" + tradeNo, "sign", sign, "msg", msg);
        });
        routes.put("/pay/queryOrder", p -> {
            Order o = orders.get(p.getOrDefault("xiaoyTradeNo", ""));
            if (o == null) return map("status", "1", "payStatus", "0");
            // a query that sends a sign must send the one issued with this trade
            String sign = p.getOrDefault("sign", "");
            if (!sign.isEmpty() && !sign.equals(sign(o.orderNo, o.params))) throw new Failure(403, "签名错误");
            return map("status", "0", "payStatus", o.paid ? "2" : "1", "totalFee", o.params.get("totalFee"));
        });
        routes.put("/pay/verification", p -> {
            Account a = requireAccount(p);
            int paid = 0;
            for (Order o : orders.values()) if (o.paid && a.xyAccount.equals(o.params.get("loginUserName"))) paid++;
            return map("paidCount", paid);
        });
        routes.put("/coupon/available", p -> map("code", 200, "data", map("available", 0)));
        routes.put("/gift/bag", p -> {
            Map<String, Object> c = appConfigs.get(p.get("appId"));
            return map("status", c != null && Boolean.TRUE.equals(c.get("giftBag")) ? 1 : 0);
        });
        // cloud VIP
        routes.put("/vip/goods", p -> {
            synchronized (this) {
                return new ArrayList<>(goods);
            }
        });
        routes.put("/vip/activityGoods", p -> null);
        routes.put("/vip/buyActivity", p -> null);
        routes.put("/vip/guideList", p -> new ArrayList<>());
        routes.put("/vip/placeOrder", p -> {
            Map<String, Object> g = null;
            synchronized (this) {
                for (Map<String, Object> x : goods) if (String.valueOf(x.get("id")).equals(p.get("productId"))) g = x;
            }
            if (g == null) throw new Failure(404, "商品不存在");
            String no = "VIP" + seq.incrementAndGet();
            record(no, p);
            return map("orderNo", no, "productId", g.get("id"), "orderPrice", g.get("price"), "payPrice", g.get("price"),
                    "discountPrice", "0", "notifyUrl", getUrl() + "/vip/notify");
        });
        routes.put("/vip/orderInfo", p -> {
            Order o = orders.get(p.getOrDefault("orderNo", ""));
            if (o == null) throw new Failure(404, "订单不存在");
            return map("statu", o.paid ? 1 : 0);
        });
        // streaming vendors: configs come from the app config a run seeds
        routes.put("/cloud/aliConfig", p -> vendorConfig(p, "aliConfig"));
        routes.put("/cloud/privilinConfig", p -> vendorConfig(p, "privilinConfig"));
        routes.put("/cloud/queueReport", p -> "");
    }

    // ---------- upgrades (apk / resource package), files to download, WeChat codes ----------

    private final Map<String, Map<String, Object>> apkUpgrades = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> resUpgrades = new ConcurrentHashMap<>();
    private final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    private final Map<String, String> wxCodes = new ConcurrentHashMap<>();

    /** The newest host apk of an app; hosts with a lower versionCode are told to upgrade. */
    public void seedApkUpgrade(String appId, int versionCode, String versionName, String url, String desc, boolean force) {
        apkUpgrades.put(appId, map("versionCode", versionCode, "versionName", versionName, "url", url, "desc", desc,
                "force", force));
    }

    /** The newest resource package of an app, offered to users registered at least minRegisterDays days. */
    public void seedResUpgrade(String appId, int version, String url, int minRegisterDays) {
        resUpgrades.put(appId, map("versionCode", version, "url", url, "minRegisterDays", minRegisterDays));
    }

    /** Serves bytes at /download/NAME; returns the full URL. */
    public String seedDownload(String name, byte[] bytes) {
        downloads.put(name, bytes);
        return getUrl() + "/download/" + name;
    }

    /** A WeChat authorization code the server accepts, standing for the WeChat user openId. */
    public void seedWxCode(String code, String openId) {
        wxCodes.put(code, openId);
    }

    private void serveDownload(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/download/".length());
        synchronized (this) {
            requests.add(ex.getRequestURI().getPath());
        }
        byte[] b = downloads.get(name);
        if (b == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from >= b.length) {
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, b.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b, from, b.length - from);
        }
    }

    private static int intParam(Map<String, String> p, String key) throws Failure {
        try {
            return Integer.parseInt(p.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            throw new Failure(400, "参数不正确: " + key);
        }
    }

    private void upgradeRoutes() {
        routes.put("/upgrade/apk", p -> {
            Map<String, Object> u = apkUpgrades.get(p.getOrDefault("appId", ""));
            if (u == null || (int) u.get("versionCode") <= intParam(p, "versionCode")) return map("hasNew", false);
            Map<String, Object> r = new LinkedHashMap<>(u);
            r.put("hasNew", true);
            return r;
        });
        routes.put("/upgrade/res", p -> {
            Map<String, Object> u = resUpgrades.get(p.getOrDefault("appId", ""));
            if (u == null || (int) u.get("versionCode") <= intParam(p, "resVersion")
                    || intParam(p, "registerDistance") < (int) u.get("minRegisterDays")) return map("hasNew", false);
            return map("hasNew", true, "versionCode", u.get("versionCode"), "url", u.get("url"));
        });
        routes.put("/config/offline", p -> {
            Map<String, Object> c = appConfigs.get(p.get("appId"));
            Object off = c == null ? null : c.get("offline");
            return off == null ? map("closeLogin", false) : off;
        });
        routes.put("/vip/info", p -> {
            Account a = accountOfToken(p.get("userTk"));
            if (a == null) a = accounts.get(p.getOrDefault("xyAccount", ""));
            if (a == null) throw new Failure(401, "登录已失效, 请重新登录");
            return map("userType", a.vip ? 1 : 0);
        });
        routes.put("/pay/consumeAward", p -> {
            Order o = orders.get(p.getOrDefault("orderId", ""));
            if (o == null) throw new Failure(404, "订单不存在");
            if (!o.paid) throw new Failure(400, "订单未支付");
            Map<String, Object> c = appConfigs.get(p.get("appId"));
            Object award = c == null ? null : c.get("consumeAward");
            return award == null ? "" : String.valueOf(award);
        });
        routes.put("/user/wxLogin", p -> {
            String openId = wxCodes.remove(p.getOrDefault("code", ""));
            if (openId == null) throw new Failure(401, "微信授权无效");
            Account a = accounts.get("wx_" + openId);
            if (a == null) {
                a = new Account("wx_" + openId, 1);
                accounts.put(a.xyAccount, a);
            }
            return login(a);
        });
    }

    private Object vendorConfig(Map<String, String> p, String key) throws Failure {
        Map<String, Object> c = appConfigs.get(p.get("appId"));
        Object v = c == null ? null : c.get(key);
        if (v == null) throw new Failure(404, "未配置云游戏");
        return v;
    }
}
