// Replacement of the app's backend (not the real server): a small HTTP/HTTPS server on loopback.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement of the app's backend, which cannot be had: HTTP on 127.0.0.1:80 (api.app.example's
 * news, images and download) and HTTPS on 127.0.0.1:443 (api.app.example, api.service.example,
 * api.newsapp.example and the WeChat sign-in stand-in api.weixin.qq.com), with the news of
 * data.json (see Catalog). Accounts, captchas, tokens,
 * favourites and the server clock live in memory and start fresh on start() and reset().
 * Errors are HTTP 4xx with {"error_code": "..."}, the codes the app's GlobalExecption knows.
 */
public final class BackendServer {

    static final long TOKEN_TTL = 2 * 3600 * 1000L;
    static final long CAPTCHA_GAP = 60 * 1000L;
    static final long CAPTCHA_TTL = 10 * 60 * 1000L;
    static final int CAPTCHA_DAILY = 5;
    private static final String PASSWORD = "changeit";
    private static final Pattern BEARER = Pattern.compile("(?i)bearer\\s*(\\S*)");
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final String[] API_PREFIXES = {"/api/android/v1/", "/api/android/v2/", "/api/android/", "/api/"};

    private static BackendServer running;

    /** An error reply: HTTP status and error_code. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiError(int status, String code) {
            super(code);
            this.status = status;
            this.code = code;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Req {
        String method, path, token;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        byte[] body;
        String contentType, authorization;
    }

    private static final class User {
        String id, phone, wechat, qq, nickname, sex = "0", img = "";
        List<String[]> collects = new ArrayList<>();
    }

    private static final class Session {
        User user;
        long expires;
    }

    private static final class Captcha {
        String code;
        long sent, day;
        int count;
        boolean used;
    }

    private final File dir = baseDir();
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    private long clockOffset;
    private Catalog catalog;
    private Map<String, User> users;
    private Map<String, Session> sessions;
    private Map<String, Captcha> captchas;
    private Map<String, String> wxTokens;
    private Map<String, Reply> uploads;
    private JsonObject version;
    private int nextId;

    private BackendServer() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dir, "data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        init();
    }

    /** Starts the server once (later calls return the running one). */
    public static synchronized BackendServer start() {
        if (running == null) {
            BackendServer server = null;
            try {
                server = new BackendServer();
                server.open();
            } catch (Exception e) {
                if (server != null) {
                    server.close();
                }
                throw new IllegalStateException("backend replacement cannot start", e);
            }
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    /** Forgets accounts, tokens, captchas and uploads, and restarts the news clock. */
    public static void reset() {
        BackendServer s = server();
        synchronized (s) {
            s.init();
        }
    }

    /** The last captcha sent to a phone (the SMS stand-in), or null. */
    public static String lastCaptcha(String phone) {
        BackendServer s = server();
        synchronized (s) {
            Captcha c = s.captchas.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** Makes every issued token expired (1002019 until refreshed). */
    public static void expireTokens() {
        BackendServer s = server();
        synchronized (s) {
            for (Session session : s.sessions.values()) {
                session.expires = Math.min(session.expires, s.now() - 1);
            }
        }
    }

    /** Makes the version endpoint answer this version_code and upgrade flag (until reset). */
    public static void setVersion(String versionCode, String upgrade) {
        BackendServer s = server();
        synchronized (s) {
            s.version.addProperty("version_code", versionCode);
            s.version.addProperty("upgrade", upgrade);
        }
    }

    /** Makes the version endpoint answer without release notes (until reset). */
    public static void dropPrompt() {
        BackendServer s = server();
        synchronized (s) {
            s.version.remove("prompt");
        }
    }

    /** Moves the server clock on: captcha gap and daily cap, token expiry, release of held-back articles. */
    public static void advanceClock(long seconds) {
        BackendServer s = server();
        synchronized (s) {
            s.clockOffset += seconds * 1000L;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[backend] listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
        Thread.currentThread().join();
    }

    private static synchronized BackendServer server() {
        if (running == null) {
            throw new IllegalStateException("backend replacement not started");
        }
        return running;
    }

    private static File baseDir() {
        File dir = new File(System.getProperty("user.dir"), "stubs/backend");
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (!new File(dir, "data.json").isFile() && trustStore != null) {
            dir = new File(trustStore).getAbsoluteFile().getParentFile();
        }
        return dir;
    }

    private void init() {
        clockOffset = 0;
        catalog = new Catalog(data, now());
        users = new LinkedHashMap<>();
        sessions = new HashMap<>();
        captchas = new HashMap<>();
        wxTokens = new HashMap<>();
        uploads = new HashMap<>();
        version = data.getAsJsonObject("version").deepCopy();
        nextId = 10001;
    }

    private void open() throws Exception {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(dir, "keystore.jks"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Robolectric puts Conscrypt first, which cannot describe the JDK's binary-field TLS groups:
        // the JDK's TLS classes set themselves up (once per JVM) with Conscrypt out of the way
        Provider first = Security.getProviders()[0];
        if (first.getName().equals("Conscrypt")) {
            Security.removeProvider(first.getName());
            try {
                ssl.createSSLEngine();
            } finally {
                Security.insertProviderAt(first, 1);
            }
        }
        // binds where the hosts file (-Djdk.net.hosts.file) points the app's server names: 127.0.0.1
        InetAddress loopback = InetAddress.getByName("api.app.example");
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(pool);
            server.start();
        }
    }

    private void close() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            synchronized (this) {
                reply = route(req);
            }
        } catch (ApiError e) {
            reply = json(e.status, Collections.singletonMap("error_code", e.code));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        r.authorization = ex.getRequestHeaders().getFirst("Authorization");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        r.body = body.toByteArray();
        decode(ex.getRequestURI().getRawQuery(), r.query);
        if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(r.body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void decode(String raw, Map<String, String> out) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            out.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Matcher match(String regex, String input) {
        Matcher m = Pattern.compile(regex).matcher(input);
        return m.matches() ? m : null;
    }

    private static Map<String, Object> success() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success_code", "1000000");
        return m;
    }

    private Reply route(Req r) throws IOException {
        long now = now();
        Matcher m;
        if (r.path.startsWith("/sns/")) {
            return weChat(r);
        }
        if ((m = match("/news/([^/]+)/([^/]+)\\.json", r.path)) != null) {
            Catalog.Article a = catalog.find(m.group(1), m.group(2), now);
            if (a == null) {
                throw new ApiError(404, "1003003");
            }
            a.views++;
            return json(200, catalog.detail(a));
        }
        if ((m = match("/img/(\\d{1,3})\\.png", r.path)) != null) {
            byte[] png = catalog.png(Integer.parseInt(m.group(1)));
            return png == null ? notFound() : new Reply(200, "image/png", png);
        }
        if ((m = match("/uploads/([^/]+)", r.path)) != null) {
            return uploads.containsKey(m.group(1)) ? uploads.get(m.group(1)) : notFound();
        }
        if (r.path.equals("/download/" + version.get("file").getAsString())) {
            byte[] apk = new byte[version.get("size").getAsInt()];
            byte[] seed = ("tbk " + version.get("version_name").getAsString() + "\n").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < apk.length; i++) {
                apk[i] = seed[i % seed.length];
            }
            return new Reply(200, "application/vnd.android.package-archive", apk);
        }
        for (String prefix : API_PREFIXES) {
            if (r.path.startsWith(prefix)) {
                return api(r, r.method + " " + r.path.substring(prefix.length()), now);
            }
        }
        return notFound();
    }

    private Reply api(Req r, String call, long now) throws IOException {
        Matcher m;
        if (call.equals("GET info_type")) {
            return json(200, catalog.channels);
        }
        if ((m = match("POST ([^/]+)/(content_list|new_content_list/([^/]+)|history_content_list/([^/]+))", call)) != null) {
            String mode = m.group(3) != null ? "new" : m.group(4) != null ? "old" : "first";
            Map<String, Object> page = catalog.page(m.group(1), mode, m.group(3) != null ? m.group(3) : m.group(4), now);
            JsonElement body = r.body.length == 0 ? null : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
            JsonElement id = body != null && body.isJsonObject() ? body.getAsJsonObject().get("id") : null;
            page.put("id", id == null || id.isJsonNull() ? "" : id.getAsString());
            return json(200, page);
        }
        if ((m = match("GET ([^/]+)/get_hot", call)) != null) {
            return json(200, catalog.hot(m.group(1), now));
        }
        if (call.equals("GET homepage_ads")) {
            JsonObject ad = data.getAsJsonObject("homepage_ad");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("src", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(
                    Catalog.image(ad.get("color").getAsString(), 108, 192, "jpg")));
            reply.put("href", ad.get("href").getAsString());
            return json(200, reply);
        }
        if (call.equals("GET version")) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("version_code", version.get("version_code").getAsString());
            reply.put("version_name", version.get("version_name").getAsString());
            reply.put("upgrade", version.get("upgrade").getAsString());
            reply.put("download_url", catalog.host + "/download/" + version.get("file").getAsString());
            if (version.has("prompt")) {
                reply.put("prompt", gson.toJson(version.get("prompt")));
            }
            return json(200, reply);
        }
        if ((m = match("GET user/phone/([^/]+)/captcha", call)) != null) {
            return captcha(phone(m.group(1)), now);
        }
        if ((m = match("POST (?:user/phone/)?([^/]+)/captcha/login", call)) != null) {
            String phone = phone(m.group(1));
            checkCaptcha(phone, r.query.get("captcha"), now);
            User u = find(x -> phone.equals(x.phone));
            if (u == null) {
                u = newUser("手机用户" + phone.substring(7));
                u.phone = phone;
            }
            return signedIn(u, true);
        }
        if (call.equals("POST user/wechat_login") || call.equals("POST user/qq_login")) {
            return socialLogin(r.form.get("openid"), call.contains("wechat"));
        }
        if (call.equals("PATCH user/token/refresh")) {
            User u = user(r, true);
            sessions.remove(r.token);
            return json(200, Collections.singletonMap("newToken", issue(u)));
        }
        if (call.equals("DELETE user/logout")) {
            user(r, true);
            sessions.remove(r.token);
            return json(200, success());
        }
        if (!call.matches("PUT user/phone/[^/]+/bind_phone|PUT user/(modify_nickname|modify_sex|bind_wechat|bind_qq)"
                + "|POST user/(modify_img|modify_collects)|GET user/me")) {
            return notFound();
        }
        User u = user(r, false);
        if (call.equals("GET user/me")) {
            return json(200, profile(u, false));
        } else if (call.equals("PUT user/modify_nickname")) {
            String name = r.query.get("nickname") == null ? "" : r.query.get("nickname").trim();
            if (name.isEmpty()) {
                throw new ApiError(400, "1009001");
            }
            int length = name.codePointCount(0, name.length());
            if (length < 4 || length > 30) {
                throw new ApiError(400, "1009002");
            }
            u.nickname = name;
        } else if (call.equals("PUT user/modify_sex")) {
            String sex = r.query.get("sex");
            if (sex == null || sex.isEmpty()) {
                throw new ApiError(400, "1009004");
            }
            if (!sex.equals("1") && !sex.equals("2")) {
                throw new ApiError(400, "1009005");
            }
            u.sex = sex;
        } else if (call.equals("POST user/modify_img")) {
            Reply file = filePart(r);
            if (file == null || file.body.length == 0) {
                throw new ApiError(400, "1003005");
            }
            String name = u.id + "-" + (uploads.size() + 1) + (file.type.contains("png") ? ".png" : ".jpg");
            uploads.put(name, file);
            u.img = catalog.host + "/uploads/" + name;
        } else if (call.equals("PUT user/bind_wechat") || call.equals("PUT user/bind_qq")) {
            String openid = r.query.get("openid");
            boolean wechat = call.contains("wechat");
            User owner = withOpenid(openid, wechat);
            if (owner != null && owner != u) {
                throw new ApiError(400, "1002029");
            }
            setOpenid(u, openid, wechat);
        } else if (call.equals("POST user/modify_collects")) {
            u.collects = collects(r.form.get("collects"));
        } else {
            String phone = phone(call.split("/")[2]);
            checkCaptcha(phone, r.query.get("captcha"), now);
            User owner = find(x -> phone.equals(x.phone));
            if (owner != null && owner != u) {
                throw new ApiError(400, "1002029");
            }
            u.phone = phone;
        }
        return json(200, success());
    }

    private static String phone(String phone) {
        if (!PHONE.matcher(phone).matches()) {
            throw new ApiError(400, "1002002");
        }
        return phone;
    }

    /** Sends (logs) a new 6-digit captcha, at most one per 60 s and CAPTCHA_DAILY a day per phone. */
    private Reply captcha(String phone, long now) {
        Captcha last = captchas.get(phone);
        long day = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
        int count = last != null && last.day == day ? last.count : 0;
        if (count >= CAPTCHA_DAILY) {
            throw new ApiError(400, "1002007");
        }
        if (last != null && now - last.sent < CAPTCHA_GAP) {
            throw new ApiError(400, "1002031");
        }
        Captcha c = new Captcha();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sent = now;
        c.day = day;
        c.count = count + 1;
        captchas.put(phone, c);
        System.out.println("[backend] captcha for " + phone + ": " + c.code);
        return json(200, success());
    }

    /** A captcha is good once, for CAPTCHA_TTL after it was sent. */
    private void checkCaptcha(String phone, String code, long now) {
        Captcha c = captchas.get(phone);
        if (c == null || c.used) {
            throw new ApiError(400, "1002012");
        }
        if (now - c.sent > CAPTCHA_TTL) {
            throw new ApiError(400, "1002011");
        }
        if (!c.code.equals(code)) {
            throw new ApiError(400, "1002004");
        }
        c.used = true;
    }

    private Reply socialLogin(String openid, boolean wechat) {
        User u = withOpenid(openid, wechat);
        if (u == null) {
            String tail = openid.substring(Math.max(0, openid.length() - 4));
            JsonObject account = data.getAsJsonObject("wechat_account");
            boolean standIn = wechat && (openid.equals(account.get("openid").getAsString())
                    || openid.equals(account.get("unionid").getAsString()));
            u = newUser(standIn ? account.get("nickname").getAsString() : (wechat ? "微信用户" : "QQ用户") + tail);
            if (standIn) {
                u.sex = account.get("sex").getAsString();
                u.img = account.get("headimgurl").getAsString();
            }
            setOpenid(u, openid, wechat);
        }
        return signedIn(u, false);
    }

    /** The account with this WeChat or QQ open id, or null; 1002028 when none is given. */
    private User withOpenid(String openid, boolean wechat) {
        if (openid == null || openid.isEmpty()) {
            throw new ApiError(400, "1002028");
        }
        return find(x -> openid.equals(wechat ? x.wechat : x.qq));
    }

    private static void setOpenid(User u, String openid, boolean wechat) {
        if (wechat) {
            u.wechat = openid;
        } else {
            u.qq = openid;
        }
    }

    private User newUser(String nickname) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    private User find(Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) {
                return u;
            }
        }
        return null;
    }

    private String issue(User u) {
        String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
        Session s = new Session();
        s.user = u;
        s.expires = now() + TOKEN_TTL;
        sessions.put(token, s);
        return token;
    }

    private Reply signedIn(User u, boolean withUser) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("token", issue(u));
        reply.put("token_type", "bearer");
        reply.put("expires_in", TOKEN_TTL / 1000);
        if (withUser) {
            reply.put("user", profile(u, true));
        }
        return json(200, reply);
    }

    /** The user behind the bearer token: 1002021 none given, 1002020 unknown, 1002019 expired. */
    private User user(Req r, boolean expiredOk) {
        if (r.authorization == null) {
            throw new ApiError(401, "1002021");
        }
        Matcher m = BEARER.matcher(r.authorization.trim());
        if (!m.matches()) {
            throw new ApiError(401, "1002020");
        }
        if (m.group(1).isEmpty()) {
            throw new ApiError(401, "1002021");
        }
        Session s = sessions.get(m.group(1));
        if (s == null) {
            throw new ApiError(401, "1002020");
        }
        if (!expiredOk && s.expires <= now()) {
            throw new ApiError(401, "1002019");
        }
        r.token = m.group(1);
        return s.user;
    }

    /** The user's profile; favourites as whole articles (sign-in reply) or as {info_tag: key_id} (user/me). */
    private Map<String, Object> profile(User u, boolean articles) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nickname", u.nickname);
        m.put("sex", u.sex);
        m.put("img", u.img);
        m.put("phone", u.phone);
        List<Object> collects = new ArrayList<>();
        for (String[] c : u.collects) {
            collects.add(articles ? catalog.entity(catalog.find(c[0], c[1], Long.MAX_VALUE)) : Collections.singletonMap(c[0], c[1]));
        }
        m.put("collects", collects);
        return m;
    }

    /** Parses the favourites upload: a JSON array of {info_tag: key_id}, replacing the stored set. */
    private List<String[]> collects(String raw) {
        JsonElement parsed;
        try {
            parsed = raw == null ? null : JsonParser.parseString(raw);
        } catch (JsonParseException e) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonArray()) {
            throw new ApiError(400, "1003005");
        }
        List<String[]> out = new ArrayList<>();
        for (JsonElement item : parsed.getAsJsonArray()) {
            if (!item.isJsonObject()) {
                throw new ApiError(400, "1003005");
            }
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
                catalog.channel(e.getKey());
                if (!e.getValue().isJsonPrimitive()) {
                    throw new ApiError(400, "1003005");
                }
                if (catalog.find(e.getKey(), e.getValue().getAsString(), Long.MAX_VALUE) == null) {
                    throw new ApiError(404, "1003003");
                }
                out.add(new String[]{e.getKey(), e.getValue().getAsString()});
            }
        }
        return out;
    }

    /** The first file part of a multipart/form-data body, as a reply that serves it back. */
    private static Reply filePart(Req r) {
        int at = r.contentType == null ? -1 : r.contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + r.contentType.substring(at + 9).split(";")[0].replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = new byte[r.body.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(r.body, 0, body, 2, r.body.length);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(body, delimiter, 0), next; pos >= 0; pos = next) {
            int start = pos + delimiter.length;
            next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return null;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                return new Reply(200, type.find() ? type.group(1) : "application/octet-stream",
                        Arrays.copyOfRange(body, headEnd + blank.length, next));
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** WeChat sign-in stand-in: every authorisation code signs in the one stand-in account of data.json. */
    private Reply weChat(Req r) {
        JsonObject account = data.getAsJsonObject("wechat_account");
        Map<String, Object> reply = new LinkedHashMap<>();
        if (r.path.equals("/sns/oauth2/access_token")) {
            // Any non-empty code is accepted here, and appid and secret are not read. WeChat
            // accepts a code only once and only with the appid and secret it belongs to.
            String code = r.query.get("code");
            if (code == null || code.isEmpty()) {
                reply.put("errcode", 40029);
                reply.put("errmsg", "invalid code");
                return json(200, reply);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens kept here stay good until reset or restart. WeChat's access tokens lapse
            // after the 7200 s given in expires_in.
            wxTokens.put(token, account.get("openid").getAsString());
            reply.put("access_token", token);
            reply.put("expires_in", 7200);
            // This refresh token is never accepted: /sns/oauth2/refresh_token gets the plain-text
            // 404 below, while WeChat uses that endpoint to renew the access token.
            reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            reply.put("openid", account.get("openid").getAsString());
            reply.put("scope", "snsapi_userinfo");
            reply.put("unionid", account.get("unionid").getAsString());
            return json(200, reply);
        }
        if (r.path.equals("/sns/userinfo")) {
            String openid = wxTokens.get(String.valueOf(r.query.get("access_token")));
            if (openid == null || !openid.equals(r.query.get("openid"))) {
                reply.put("errcode", 40001);
                reply.put("errmsg", "invalid credential, access_token is invalid");
                return json(200, reply);
            }
            JsonObject user = account.deepCopy();
            user.add("privilege", new JsonArray());
            return json(200, user);
        }
        return notFound();
    }
}
