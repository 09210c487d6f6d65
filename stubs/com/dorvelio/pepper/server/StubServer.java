// Stands in for the app's server (every call of network/ApiService: api/..., tlssig.php, reached at
// the setting "api") and for the Azure blob storage that internal/MediaUploader uploads to (setting
// "storage.connection"; the stored blobs are read back at "storage.host" and "video.host").
// One HTTP server on loopback; its data lives in memory, starts from a small seed, and every answer
// is computed from that data and the request. Start alone: main(port).
package com.dorvelio.pepper.server;

import com.google.gson.Gson;
import com.tencent.imsdk.InProcessIM;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
    private static final int PAGE = 20;
    private static final String[] USER_KEYS = {"nick_name", "image_url", "age", "constellation", "sexual", "city", "phone", "vip_level"};

    private HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final List<Map<String, Object>> users = new ArrayList<>(), feeds = new ArrayList<>(), comments = new ArrayList<>(),
            dates = new ArrayList<>(), attends = new ArrayList<>(), reports = new ArrayList<>(), feedback = new ArrayList<>(),
            banners = new ArrayList<>();
    // relations {from, to, time in seconds}
    private final List<long[]> likes = new ArrayList<>(), watches = new ArrayList<>(), visits = new ArrayList<>(), blacklist = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>(), systemUsers = new LinkedHashMap<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private final byte[] buffer = new byte[8192];
    private final Map<String, Object> config = new LinkedHashMap<>();
    private final List<String> helloWords = new ArrayList<>(Arrays.asList("你好，很高兴认识你", "看了你的资料，想和你聊聊", "周末有空一起喝杯咖啡吗？"));
    private Map<String, String> params;
    private final java.util.Set<String> failing = new java.util.HashSet<>();
    private final Map<String, String> refusing = new HashMap<>();
    private int nextId = 1;

    public StubServer() {
        for (String key : new String[]{"system", "dynamic", "touch", "service", "interview", "date"}) {
            systemUsers.put(key, String.valueOf(10000 + systemUsers.size()));
        }
        config.put("is_member_enable", 1);
        config.put("is_enable", 0);
        config.put("number", 1000);
        config.put("current", 9.9);
        config.put("original", 19.9);
        config.put("member_price_month", 30.0);
        config.put("member_price_season", 78.0);
        config.put("member_price_forever", 298.0);
        // seed: two members of each role (password "123456", sent as its md5) with a feed and a date each
        String[][] seed = {{"13800000001", "小明", "男", "1992-05-10", "178", "广东", "深圳"}, {"13800000002", "阿强", "男", "1988-11-02", "182", "北京", "北京"},
                {"13800000003", "小红", "女", "1995-03-21", "163", "广东", "广州"}, {"13800000004", "丽丽", "女", "1997-08-30", "168", "上海", "上海"}};
        for (String[] s : seed) {
            Map<String, Object> u = newUser(s[0], md5("123456"));
            users.add(u);
            fill(u, s[1], "", s[3], Integer.parseInt(s[4]), s[5], s[6], "你好，我是" + s[1]);
            u.put("sexual", s[2]);
            u.put("status", 0);
            u.put("image_url", avatar(s[0], users.size()));
            int id = (Integer) u.get("user_id");
            feeds.add(row("dynamic_id", nextId++, "user_id", id, "content", "今天天气不错", "photos", "", "type", 1, "create_time", now()));
            dates.add(row("date_id", nextId++, "user_id", id, "subject", "一起吃饭", "content", "吃饭", "time", "2026-12-31 19:00:00",
                    "address", s[6], "remark", "", "create_time", now()));
        }
        // a forbidden account (status 99): sign-in refuses it
        Map<String, Object> forbidden = newUser("13800000009", md5("123456"));
        users.add(forbidden);
        fill(forbidden, "阿禁", "", "1990-01-01", 175, "广东", "深圳", "");
        forbidden.put("sexual", "男");
        forbidden.put("status", 99);
        banners.add(row("image_url", "banners/welcome.jpg", "title", "欢迎", "url", "about:blank"));
        addSystemUsers();
    }

    // The system accounts are users too (their id is their phone), so that api/userinfo and api/conversation answer for them.
    private void addSystemUsers() {
        String[] nicks = {"系统消息", "动态通知", "关注通知", "客服", "访客通知", "约会通知"};
        int k = 0;
        for (String id : systemUsers.values()) {
            Map<String, Object> u = newUser(id, "");
            u.put("nick_name", nicks[k++]);
            u.put("image_url", avatar(id, k));
            users.add(u);
        }
    }

    // A plain placeholder avatar, one solid colour per user, stored as a blob; answers its key.
    private String avatar(String phone, int n) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, java.awt.Color.HSBtoRGB(n * 0.13f, 0.5f, 0.9f));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        blobs.put("avatars/" + phone + ".png", png.toByteArray());
        return "avatars/" + phone + ".png";
    }

    // Tells user "to" of what user "from" did, as a message from the system account of the kind (interview, touch, date) through the IM stand-in.
    private void notice(String kind, int from, int to, String words) {
        Map<String, Object> who = byId(from), user = byId(to);
        if (who != null && user != null) InProcessIM.sendText(systemUsers.get(kind), (String) user.get("phone"), who.get("nick_name") + words);
    }

    private static StubServer shared;

    /** One server for this JVM on a free port, with the settings pointed at it (ApiClient reads them once). */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) shared = new StubServer().start(0).pointSettings();
        return shared;
    }

    /** Starts on 127.0.0.1 at the port (0: a free one). */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app's endpoint settings (network/Endpoints) at this server. */
    public StubServer pointSettings() {
        System.setProperty("pepper.api", url());
        System.setProperty("pepper.storage.host", url());
        System.setProperty("pepper.video.host", url());
        System.setProperty("pepper.storage.connection", "DefaultEndpointsProtocol=http;AccountName=stub;AccountKey="
                + java.util.Base64.getEncoder().encodeToString("stub-key".getBytes()) + ";BlobEndpoint=" + url().substring(0, url().length() - 1));
        return this;
    }

    /** The join offer of the config is on while the system property "pepper.stub.join" is "true" (off by default). */
    private static boolean joinOffer() {
        return Boolean.getBoolean("pepper.stub.join");
    }

    /** For tests: sets the status of the user with this phone (99: forbidden). */
    public synchronized void setStatus(String phone, int status) {
        must(byPhone(phone)).put("status", status);
    }

    /** For tests: the next call of this path (such as "api/userlist") fails with HTTP 500, as a lost connection would. */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    /** For tests: the next call of this path is refused inside a normal answer (code 1001 with the message), as the server refuses a request. */
    public synchronized void refuseNext(String path, String message) {
        refusing.put(path, message);
    }

    /** The verification code last issued to the phone (the stand-in sends no SMS). */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0).pointSettings();
        // the settings that point the app here
        for (String key : new String[]{"api", "storage.connection", "storage.host", "video.host"}) {
            System.out.println("-Dpepper." + key + "=" + System.getProperty("pepper." + key));
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getRawPath().substring(1), method = exchange.getRequestMethod();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        Reply reply;
        if (failing.remove(path)) {
            reply = new Reply(500, "", "text/plain");
        } else if (refusing.containsKey(path)) {
            reply = json(row("code", 1001, "message", refusing.remove(path)));
        } else if (!path.startsWith("api/") && !path.equals("tlssig.php")) {
            reply = blob(method, path, body.toByteArray());
        } else {
            params = new HashMap<>();
            parse(uri.getRawQuery());
            parse(body.toString("UTF-8"));
            System.out.println("StubServer: " + method + " " + path + " " + params.keySet());
            try {
                reply = answer(method + " " + path);
            } catch (RuntimeException e) {
                reply = json(row("code", 1001, "message", e.getMessage()));
            }
        }
        if (reply.status == 201) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            exchange.getResponseHeaders().add("ETag", "\"" + System.nanoTime() + "\"");
            exchange.getResponseHeaders().add("Last-Modified", format.format(new java.util.Date()));
        }
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private void parse(String raw) {
        if (raw != null && !raw.isEmpty()) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    /**
     * Any PUT is stored under its whole path, container included, and answered 201. No container
     * has to exist first, and neither the Authorization header, the account key from the
     * connection setting nor the x-ms-blob-type header is checked. Azure Blob Storage requires
     * these and answers such requests with an error.
     */
    private Reply blob(String method, String key, byte[] body) {
        if (method.equals("PUT")) {
            blobs.put(key, body);
            return new Reply(201, "", "text/plain");
        }
        // Every method other than PUT is read as a download, so a DELETE returns the bytes and
        // keeps the blob. A missing key gives 404 with an empty body. Range headers are ignored,
        // so a partial read gets the whole blob with 200. Every blob comes back as
        // application/octet-stream. Azure instead answers a missing blob with an XML error, a
        // range with 206, and serves each blob with its stored content type.
        byte[] bytes = blobs.get(key);
        return bytes == null ? new Reply(404, "", "text/plain") : new Reply(200, bytes, "application/octet-stream");
    }

    private static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, Object body, String type) {
            this.status = status;
            this.body = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            this.type = type;
        }
    }

    private Reply answer(String route) {
        int me = intParam("user_id");
        Map<String, Object> user;
        switch (route) {
            case "POST api/register":
                if (param("password") != null) {
                    check(byPhone(param("phone")) == null, "该手机号已注册");
                    users.add(newUser(param("phone"), param("password")));
                    return ok(null);
                }
                user = must(byPhone(param("phone")));
                fill(user, param("nick_name"), param("image_url"), param("birthday"), intParam("height"), param("province"), param("city"), param("introduction"));
                user.put("sexual", param("sexual"));
                // with the join offer on, a new user waits at status 2 until joining
                user.put("status", joinOffer() ? 2 : 0);
                return ok(null);
            case "GET api/register":
                return ok(byPhone(param("phone")) != null);
            case "GET api/verificationcode":
                codes.put(param("phone"), String.format(Locale.US, "%04d", random.nextInt(10000)));
                System.out.println("StubServer: code for " + param("phone") + ": " + codes.get(param("phone")));
                return ok(null);
            case "POST api/verificationcode":
                check(param("verification_code") != null && param("verification_code").equals(codes.get(param("phone"))), "验证码错误");
                codes.remove(param("phone"));
                return ok(null);
            case "POST api/password":
                must(byPhone(param("phone"))).put("password", param("password"));
                return ok(null);
            case "GET api/systemuser":
                return ok(Collections.singletonList(systemUsers));
            case "POST api/login":
                user = must(byPhone(param("phone")));
                check(user.get("password").equals(param("password")), "密码错误");
                return ok(userView(user, -1));
            case "GET api/userinfo":
                user = param("phone") != null ? byPhone(param("phone")) : byId(intParam("interviewee_id"));
                return ok(userView(must(user), me));
            case "POST api/userinfo":
                fill(must(byPhone(param("phone"))), param("nick_name"), param("image_url"), param("birthday"), intParam("height"), param("province"), param("city"), param("introduction"));
                return ok(null);
            case "POST api/video":
                user = must(byPhone(param("phone")));
                user.put("video_url", param("video_url"));
                user.put("video_status", 2);
                return ok(null);
            case "POST api/identity":
                user = must(byPhone(param("phone")));
                user.put("identity_url", param("identity_url"));
                user.put("identity_status", 2);
                return ok(null);
            case "GET api/userlist":
            case "GET api/filter":
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> u : users) if (listed(u, me)) found.add(userView(u, me));
                if (param("index") == null) {
                    Collections.shuffle(found, random);
                    return ok(found.subList(0, Math.min(intParam("size"), found.size())));
                }
                return ok(page(found));
            case "GET api/conversation":
                found = new ArrayList<>();
                for (String phone : param("phones").split(",")) if (byPhone(phone) != null) found.add(userView(byPhone(phone), -1));
                return ok(found);
            case "GET api/recommend":
                found = new ArrayList<>();
                for (Map<String, Object> u : users) if (!u.get("recommend_reason").equals("") && listed(u, -1)) found.add(userView(u, -1));
                return ok(found);
            case "POST api/recommend":
                must(byId(me)).put("recommend_reason", param("reason"));
                return ok(me);
            case "GET tlssig.php":
                if (byPhone(param("identifier")) == null && !systemUsers.containsValue(param("identifier"))) return new Reply(404, "", "text/plain");
                return new Reply(200, md5("sig:" + param("identifier")), "text/plain");
            case "GET api/zfstring":
                String[] prices = {"current", "member_price_month", "member_price_season", "member_price_forever"};
                return new Reply(200, "out_trade_no=" + (nextId++) + "&phone=" + param("phone") + "&type=" + param("type")
                        + "&total_amount=" + config.get(prices[intParam("type")]) + "&subject=member", "text/plain");
            case "POST api/dynamic":
                must(byId(me));
                feeds.add(row("dynamic_id", nextId++, "user_id", me, "content", param("content"), "photos", param("photos"), "type", intParam("type"), "create_time", now()));
                return ok(null);
            case "DELETE api/dynamic":
                check(feeds.remove(byKey(feeds, "dynamic_id", intParam("dynamic_id"))), "动态不存在");
                comments.removeIf(c -> c.get("dynamic_id").equals(intParam("dynamic_id")));
                likes.removeIf(r -> r[1] == intParam("dynamic_id"));
                return ok(null);
            case "GET api/dynamic":
                int viewer = param("searcher_id") != null ? intParam("searcher_id") : me;
                found = new ArrayList<>();
                for (int k = feeds.size() - 1; k >= 0; k--) {
                    Map<String, Object> f = feeds.get(k);
                    int author = ((Number) f.get("user_id")).intValue();
                    boolean show = param("searcher_id") != null ? author == me
                            : (intParam("type") != 1 || has(watches, viewer, author)) && !has(blacklist, viewer, author)
                            && !(param("sexual") != null && param("sexual").equals(byId(author).get("sexual")));
                    if (show) found.add(feedView(f, viewer));
                }
                return ok(page(found));
            case "POST api/like":
                return toggle(likes, me, intParam("dynamic_id"), intParam("type"));
            case "GET api/like":
                return ok(page(related(likes, intParam("dynamic_id"), false, null)));
            case "POST api/touch":
                if (intParam("type") != 1 && !has(watches, me, intParam("touch_id"))) notice("touch", me, intParam("touch_id"), "关注了你");
                return toggle(watches, me, intParam("touch_id"), intParam("type"));
            case "GET api/touch":
                return ok(page(param("touch_id") != null ? related(watches, intParam("touch_id"), false, "create_time") : related(watches, me, true, "create_time")));
            case "POST api/interview":
                visits.removeIf(r -> r[0] == intParam("interviewer_id") && r[1] == intParam("interviewee_id"));
                visits.add(new long[]{intParam("interviewer_id"), intParam("interviewee_id"), now()});
                notice("interview", intParam("interviewer_id"), intParam("interviewee_id"), "看过你");
                return ok(null);
            case "GET api/interview":
                return ok(page(related(visits, me, false, "interview_time")));
            case "POST api/blacklist":
                return toggle(blacklist, me, intParam("black_id"), intParam("action_type"));
            case "GET api/blacklist":
                return ok(page(related(blacklist, me, true, null)));
            case "POST api/commit":
                comments.add(row("commit_id", nextId++, "dynamic_id", intParam("dynamic_id"), "user_id", me, "content", param("content"), "create_time", now()));
                return ok(null);
            case "GET api/commit":
                found = new ArrayList<>();
                for (Map<String, Object> c : comments) if (c.get("dynamic_id").equals(intParam("dynamic_id"))) {
                    Map<String, Object> v = new LinkedHashMap<>(c);
                    v.put("nick_name", byId(((Number) c.get("user_id")).intValue()).get("nick_name"));
                    found.add(v);
                }
                return ok(page(found));
            case "POST api/report":
                reports.add(row("reporter_id", intParam("reporter_id"), "id", intParam("id"), "type", intParam("type"), "reason", param("reason"), "create_time", now()));
                return ok(null);
            case "POST api/suggestion":
                feedback.add(row("user_id", me, "content", param("content"), "create_time", now()));
                return ok(null);
            case "POST api/date":
                must(byId(me));
                int id = nextId++;
                dates.add(row("date_id", id, "user_id", me, "subject", param("subject"), "content", param("content"), "time", param("time"),
                        "address", param("address"), "remark", param("remark"), "create_time", now()));
                return ok(id);
            case "DELETE api/date":
                Map<String, Object> gone = byKey(dates, "date_id", intParam("date_id"));
                check(dates.remove(gone), "约会不存在");
                attends.removeIf(a -> a.get("date_id").equals(gone.get("date_id")));
                return ok(null);
            case "GET api/date":
            case "GET api/gygdate":
                if (param("date_id") != null) return ok(dateView(must(byKey(dates, "date_id", intParam("date_id"))), me, null));
                found = new ArrayList<>();
                for (int k = dates.size() - 1; k >= 0; k--) {
                    Map<String, Object> d = dates.get(k);
                    Map<String, Object> author = byId(((Number) d.get("user_id")).intValue());
                    boolean show = param("sexual") == null ? d.get("user_id").equals(me)
                            : !param("sexual").equals(author.get("sexual")) && (param("content") == null || param("content").isEmpty() || param("content").equals(d.get("content")))
                            && (param("city") == null || param("city").equals(author.get("city")))
                            && (!"true".equals(param("video_status")) || author.get("video_status").equals(1))
                            && (!"true".equals(param("identity_status")) || author.get("identity_status").equals(1));
                    if (show) found.add(dateView(d, -1, null));
                }
                return ok(page(found));
            case "POST api/dateattend":
                Map<String, Object> attend = null;
                for (Map<String, Object> a : attends) if (a.get("date_id").equals(intParam("date_id")) && a.get("user_id").equals(me)) attend = a;
                if (intParam("action") == 0) {
                    check(byKey(dates, "date_id", intParam("date_id")) != null, "约会不存在");
                    if (attend == null) attends.add(attend = row("date_id", intParam("date_id"), "user_id", me));
                    if (attend.get("status") == null) notice("date", me, ((Number) byKey(dates, "date_id", intParam("date_id")).get("user_id")).intValue(), "报名了你的约会");
                }
                must(attend).put("status", intParam("action"));
                return ok(null);
            case "GET api/dateattend":
                found = new ArrayList<>();
                for (int k = attends.size() - 1; k >= 0; k--) {
                    Map<String, Object> a = attends.get(k), d = byKey(dates, "date_id", ((Number) a.get("date_id")).intValue());
                    if (intParam("type") == 1 ? d.get("user_id").equals(me) : a.get("user_id").equals(me)) found.add(dateView(d, -1, a));
                }
                return ok(page(found));
            case "GET api/banner":
                return ok(banners);
            case "GET api/config":
                config.put("is_enable", joinOffer() ? 1 : 0);
                return ok(config);
            case "GET api/hellomessage":
                return ok(helloWords);
            default:
                return new Reply(404, "", "text/plain");
        }
    }

    private boolean listed(Map<String, Object> u, int viewer) {
        if (u.get("user_id").equals(viewer) || !u.get("status").equals(0) || has(blacklist, viewer, ((Number) u.get("user_id")).intValue())) return false;
        if (param("sexual") != null && param("sexual").equals(u.get("sexual"))) return false;
        return within(param("age"), u.get("age")) && within(param("height"), u.get("height")) && same("constellation", u) && same("province", u)
                && same("city", u) && same("video_status", u) && same("identity_status", u);
    }

    private boolean same(String key, Map<String, Object> u) {
        return param(key) == null || param(key).equals(String.valueOf(u.get(key)));
    }

    private static boolean within(String range, Object value) {
        if (range == null) return true;
        String[] ends = range.split("\\D+");
        int v = ((Number) value).intValue();
        return v >= Integer.parseInt(ends[0]) && (ends.length < 2 || v <= Integer.parseInt(ends[1]));
    }

    private Reply toggle(List<long[]> relation, int from, int to, int type) {
        for (long[] r : relation) if (r[0] == from && r[1] == to) {
            if (type == 1) relation.remove(r);
            return ok(null);
        }
        if (type != 1) relation.add(new long[]{from, to, now()});
        return ok(null);
    }

    private static int count(List<long[]> relation, long to) {
        int n = 0;
        for (long[] r : relation) if (r[1] == to) n++;
        return n;
    }

    private static boolean has(List<long[]> relation, long from, long to) {
        for (long[] r : relation) if (r[0] == from && r[1] == to) return true;
        return false;
    }

    // The users on the other end of a relation, newest first; timeKey carries its time.
    private List<Object> related(List<long[]> relation, int id, boolean from, String timeKey) {
        List<Object> found = new ArrayList<>();
        for (int k = relation.size() - 1; k >= 0; k--) {
            long[] r = relation.get(k);
            if (r[from ? 0 : 1] != id) continue;
            Map<String, Object> v = userView(byId((int) r[from ? 1 : 0]), from ? id : -1);
            if (from && relation == watches) v.put("touch_status", true);
            if (timeKey != null) v.put(timeKey, r[2]);
            found.add(v);
        }
        return found;
    }

    private Map<String, Object> userView(Map<String, Object> u, int viewer) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("password");
        v.put("touch_status", has(watches, viewer, ((Number) u.get("user_id")).intValue()));
        return v;
    }

    private Map<String, Object> feedView(Map<String, Object> f, int viewer) {
        Map<String, Object> v = new LinkedHashMap<>(f), author = byId(((Number) f.get("user_id")).intValue());
        for (String key : USER_KEYS) v.put(key, author.get(key));
        int id = ((Number) f.get("dynamic_id")).intValue(), comments = 0;
        for (Map<String, Object> c : this.comments) if (c.get("dynamic_id").equals(id)) comments++;
        v.put("touch_status", has(watches, viewer, ((Number) f.get("user_id")).intValue()));
        v.put("like_count", count(likes, id));
        v.put("like_status", has(likes, viewer, id));
        v.put("commit_count", comments);
        return v;
    }

    // A date with its author's fields; an attendance puts the attendee's fields and its status instead.
    private Map<String, Object> dateView(Map<String, Object> d, int viewer, Map<String, Object> attend) {
        Map<String, Object> v = new LinkedHashMap<>(d);
        int status = -1;
        for (Map<String, Object> a : attends) {
            if (!a.get("date_id").equals(d.get("date_id"))) continue;
            if (a.get("user_id").equals(viewer)) status = ((Number) a.get("status")).intValue();
            else if (viewer == -1 && d.get("user_id").equals(intParam("user_id")) && !a.get("status").equals(0)) status = ((Number) a.get("status")).intValue();
        }
        Map<String, Object> who = byId(((Number) (attend != null ? attend : d).get("user_id")).intValue());
        for (String key : USER_KEYS) v.put(key, who.get(key));
        v.put("user_id", who.get("user_id"));
        v.put("status", attend != null ? attend.get("status") : status);
        return v;
    }

    private Map<String, Object> newUser(String phone, String password) {
        return row("user_id", nextId++, "phone", phone, "password", password, "nick_name", "", "image_url", "", "sexual", "",
                "birthday", "", "age", 0, "height", 0, "vip_level", 0, "vip_expire_time", 0L, "province", "", "city", "",
                "introduction", "", "constellation", "", "status", 1, "video_status", 0, "video_url", "", "identity_status", 0,
                "identity_url", "", "recommend_reason", "");
    }

    private static void fill(Map<String, Object> u, String nick, String avatar, String birthday, int height, String province, String city, String intro) {
        Object[] values = {nick, avatar, birthday, height == -1 ? null : height, province, city, intro};
        String[] keys = {"nick_name", "image_url", "birthday", "height", "province", "city", "introduction"};
        for (int k = 0; k < keys.length; k++) if (values[k] != null) u.put(keys[k], values[k]);
        String[] ymd = birthday == null ? new String[0] : birthday.split("\\D+");
        if (ymd.length < 3) return;
        int y = Integer.parseInt(ymd[0]), m = Integer.parseInt(ymd[1]), d = Integer.parseInt(ymd[2]);
        Calendar today = Calendar.getInstance();
        int month = today.get(Calendar.MONTH) + 1;
        u.put("age", today.get(Calendar.YEAR) - y - (month < m || month == m && today.get(Calendar.DAY_OF_MONTH) < d ? 1 : 0));
        String[] signs = "摩羯座,水瓶座,双鱼座,白羊座,金牛座,双子座,巨蟹座,狮子座,处女座,天秤座,天蝎座,射手座,摩羯座".split(",");
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        u.put("constellation", signs[d >= starts[m - 1] ? m : m - 1]);
    }

    private Map<String, Object> byPhone(String phone) {
        return byKey(users, "phone", phone);
    }

    private Map<String, Object> byId(int id) {
        return byKey(users, "user_id", id);
    }

    private static Map<String, Object> byKey(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> r : rows) if (r.get(key).equals(value)) return r;
        return null;
    }

    private List<Object> page(List<Object> all) {
        int size = param("size") != null ? intParam("size") : PAGE, from = Math.max(0, intParam("index")) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private String param(String key) {
        return params.get(key);
    }

    private int intParam(String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? -1 : Integer.parseInt(v);
    }

    private static <T> T must(T found) {
        check(found != null, "用户不存在");
        return found;
    }

    private static void check(boolean ok, String message) {
        if (!ok) throw new IllegalStateException(message);
    }

    private Reply ok(Object data) {
        return json(row("code", 1000, "message", "ok", "data", data));
    }

    private Reply json(Object body) {
        return new Reply(200, gson.toJson(body), "application/json; charset=utf-8");
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int k = 0; k < pairs.length; k += 2) row.put((String) pairs[k], pairs[k + 1]);
        return row;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
