// Stand-in for the app's business server and its file, image, map-style and web hosts, written for this project.
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One HTTP server for every host the app calls (api.example, app-server.example, files.example, img-server.example,
 * media.example, map-server.example, portal.example, api.map.baidu.com). The app reaches it as its HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port), so request lines are absolute; requests are told apart by path.
 * <p>
 * Settings (system properties, read at start): {@code standin.user} (default admin), {@code standin.password}
 * (default 123456) and {@code standin.phone} (default 13800000000) make the account that exists from the start.
 * Made-up map data comes from stubs/standin/data/world.json (relative to the working directory).
 * <p>
 * Paths: {@code …/apiv5.do?method=…} (API; {@code method=getChaCode} is the captcha PNG), {@code …/upload.do} (multipart
 * part "file"), {@code …?path=/serviceMap/zip/<file>&md5=…} (topic package zip, 304 when md5 matches),
 * {@code …/<style name>.json} (map style), {@code …/export/<name>} (survey and analysis exports), any path ending in a
 * stored upload's path (e.g. /business/survey/1001.jpg, /storage/survey/1001.jpg), {@code *.html} (pages),
 * {@code *.png|jpg|gif} (drawn pictures), {@code *.apk}, {@code /geoconv/v1/} (Baidu coordinate conversion).
 */
public final class StandInServer {
    private static final Pattern STYLE = Pattern.compile("(\\w+)\\.json$");
    private static StandInServer sServer;
    private final HttpServer mHttp;
    private final Api mApi;
    private final List<String> mUrls = new ArrayList<>();

    private StandInServer(int port) throws IOException {
        mApi = new Api(new World(), System.getProperty("standin.user", "admin"),
                System.getProperty("standin.password", "123456"), System.getProperty("standin.phone", "13800000000"));
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::handle);
        mHttp.start();
    }

    /** Runs the server alone: {@code java standin.server.StandInServer [port]}. */
    public static void main(String[] args) throws IOException {
        sServer = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[standin] listening on 127.0.0.1:" + port());
    }

    // ---- API for the launcher and tests ----

    /** Starts a fresh server (new state) on a free port and makes it this JVM's HTTP proxy; returns the port. */
    public static synchronized int start() throws IOException {
        stop();
        sServer = new StandInServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        return port();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.mHttp.stop(0);
            sServer = null;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    public static synchronized int port() {
        return sServer.mHttp.getAddress().getPort();
    }

    private static Api api() {
        return sServer.mApi;
    }

    /** The URLs of the requests received so far (request line, query included), in order. */
    public static List<String> urls() {
        synchronized (sServer.mUrls) {
            return new ArrayList<>(sServer.mUrls);
        }
    }

    /** The last SMS code sent to the phone (also printed to stdout), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (api()) {
            return api().mLastSms.get(phone);
        }
    }

    /** The code drawn on the last captcha image, or null. */
    public static String captchaCode() {
        synchronized (api()) {
            return api().mLastCaptcha;
        }
    }

    /** Account by login name or phone: id, name, mobile, truename, tourist, online (has a live session); or null. */
    public static Map<String, Object> user(String nameOrPhone) {
        synchronized (api()) {
            Api.User u = api().find(nameOrPhone);
            return u == null ? null : Api.m("id", u.id, "name", u.name, "mobile", u.mobile, "truename", u.truename,
                    "tourist", u.tourist, "online", u.code != null);
        }
    }

    /** Adds an account as register would (password in plain text). */
    public static void addUser(String name, String phone, String password) {
        synchronized (api()) {
            api().addUser(name, phone, Api.hash(password));
        }
    }

    /** The account logs in on another device: its new session replaces the one the app holds. */
    public static void loginElsewhere(String nameOrPhone) {
        synchronized (api()) {
            api().open(api().find(nameOrPhone));
        }
    }

    /** Takes every panorama topic away (getZt720 then has none to list). */
    public static void clearPanoramas() {
        synchronized (api()) {
            api().mWorld.mRoot.getAsJsonArray("zt720").asList().clear();
        }
    }

    public static boolean checkPassword(String nameOrPhone, String password) {
        synchronized (api()) {
            Api.User u = api().find(nameOrPhone);
            return u != null && u.md5 != null && u.md5.equals(Api.md5(password));
        }
    }

    /** Survey records, newest first: id, user, title, descript, trajectory, addTime, files [{id, type, path, point, name}]. */
    public static List<Map<String, Object>> surveys() {
        synchronized (api()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Api.Survey s : api().mSurveys) {
                Map<String, Object> m = api().survey(s);
                m.put("user", owner(s.owner));
                list.add(m);
            }
            return list;
        }
    }

    /** Adds a survey record with one drawn image for the user; returns its id. */
    public static String seedSurvey(String user, String descript, double lat, double lng) {
        synchronized (api()) {
            Api a = api();
            Api.User u = a.find(user);
            Api.Upload f = new Api.Upload();
            f.id = String.valueOf(++a.mNextId);
            f.owner = u.id;
            f.type = "1";
            f.point = lat + "," + lng;
            f.name = "seed.png";
            f.bytes = Png.picture(descript);
            f.path = "/survey/" + f.id + ".png";
            a.mUploads.put(f.id, f);
            Api.Survey s = new Api.Survey();
            s.id = String.valueOf(++a.mNextId);
            s.owner = u.id;
            s.title = "踏勘";
            s.descript = descript;
            s.trajectory = "";
            s.addTime = Api.now();
            s.files.add(f);
            a.mSurveys.add(0, s);
            return s.id;
        }
    }

    /** Attaches a recording (type 2, these bytes) to a seeded survey at its first file's point; returns its path. */
    public static String seedRecording(String surveyId, byte[] sound) {
        synchronized (api()) {
            Api a = api();
            for (Api.Survey s : a.mSurveys) {
                if (!s.id.equals(surveyId)) continue;
                Api.Upload f = new Api.Upload();
                f.id = String.valueOf(++a.mNextId);
                f.owner = s.owner;
                f.type = "2";
                f.point = s.files.get(0).point;
                f.name = "seed.amr";
                f.bytes = sound;
                f.path = "/survey/" + f.id + ".amr";
                a.mUploads.put(f.id, f);
                s.files.add(f);
                return f.path;
            }
            return null;
        }
    }

    /** Advice, newest first: id, user, suggest, addtime, suggestReply, status (1 = opened). */
    public static List<Map<String, Object>> advice() {
        synchronized (api()) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Api.Advice a : api().mAdvice) {
                list.add(Api.m("id", a.id, "user", owner(a.owner), "suggest", a.suggest, "addtime", a.addtime, "suggestReply", a.reply, "status", a.status));
            }
            return list;
        }
    }

    /** Answers an advice entry; false when there is none with that id. */
    public static boolean addReply(int adviceId, String reply) {
        synchronized (api()) {
            for (Api.Advice a : api().mAdvice) {
                if (a.id == adviceId) {
                    a.reply = reply;
                    a.status = 0;
                    return true;
                }
            }
            return false;
        }
    }

    /** Queues a push message dated now; returns its p_id. */
    public static int pushMessage(String text) {
        synchronized (api()) {
            int id = api().mMessages.size() + 1;
            api().mMessages.add(Api.m("p_id", id, "p_type", 1, "p_content", text, "p_addtime", Api.now(), "p_filename", "", "p_fileurl", ""));
            return id;
        }
    }

    /** Visit logs as received: userId, user, time, visitdata (the parsed JSON: logins, searchs, visits, trajectory). */
    public static List<Map<String, Object>> visitLogs() {
        synchronized (api()) {
            return new ArrayList<>(api().mVisits);
        }
    }

    /** The version initData announces (null = the app's own, so no update), and whether it is forced. */
    public static void setVersion(String latest, boolean forced) {
        synchronized (api()) {
            api().mLatestVersion = latest;
            api().mForced = forced;
        }
    }

    private static String owner(int id) {
        for (Api.User u : api().mUsers) if (u.id == id) return u.name;
        return "";
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Map<String, String> q = query(uri.getRawQuery());
            synchronized (mUrls) {
                mUrls.add(uri.toString());
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(query(new String(body, StandardCharsets.ISO_8859_1)));
            }
            String client = ex.getRemoteAddress().getAddress().getHostAddress();
            Matcher styleName = STYLE.matcher(path);
            JsonObject style = styleName.find() ? mApi.mWorld.style(styleName.group(1)) : null;
            synchronized (mApi) {
                if (path.endsWith("/apiv5.do")) {
                    if ("getChaCode".equals(q.get("method"))) {
                        send(ex, 200, "image/png", mApi.captcha(client));
                    } else {
                        json(ex, mApi.call(q.get("method"), q, client));
                    }
                } else if (path.endsWith("/upload.do")) {
                    json(ex, mApi.upload(q, type, body));
                } else if (path.matches(".*/geoconv/v1/?")) {
                    json(ex, Api.geoconv(q));
                } else if (q.getOrDefault("path", "").startsWith("/serviceMap/zip/")) {
                    byte[] pack = mApi.mWorld.pack(q.get("path").substring("/serviceMap/zip/".length()));
                    if (pack == null) {
                        send(ex, 404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
                    } else if (Api.md5(pack).equalsIgnoreCase(q.getOrDefault("md5", ""))) {
                        ex.sendResponseHeaders(304, -1);
                        ex.close();
                    } else {
                        send(ex, 200, "application/zip", pack);
                    }
                } else if (style != null) {
                    send(ex, 200, "application/json;charset=utf-8", style.toString().getBytes(StandardCharsets.UTF_8));
                } else if (path.contains("/export/") && mApi.mExports.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    send(ex, 200, name.endsWith(".zip") ? "application/zip" : "text/csv;charset=utf-8", mApi.mExports.get(name));
                } else {
                    file(ex, path);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stored uploads, pages, drawn pictures and the update package. */
    private void file(HttpExchange ex, String path) throws IOException {
        for (Api.Upload f : mApi.mUploads.values()) {
            if (path.endsWith(f.path)) {
                String ext = f.path.substring(f.path.lastIndexOf('.') + 1);
                send(ex, 200, ext.equals("amr") ? "audio/amr" : ext.equals("png") ? "image/png" : ext.startsWith("jp") ? "image/jpeg"
                        : "application/octet-stream", f.bytes);
                return;
            }
        }
        String lower = path.toLowerCase();
        String page = lower.endsWith(".html") ? mApi.mWorld.page(path) : null;
        if (page != null) {
            send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (lower.matches(".*\\.(png|jpe?g|gif)$")) {
            send(ex, 200, "image/png", Png.picture(path));
        } else if (lower.endsWith(".apk")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(path.getBytes(StandardCharsets.UTF_8));
            }
            send(ex, 200, "application/vnd.android.package-archive", bytes.toByteArray());
        } else {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void json(HttpExchange ex, Object answer) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", Api.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
