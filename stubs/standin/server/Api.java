// Stand-in business server (written for this project): accounts, sessions and the apiv5.do methods the app calls.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * In-memory state (users, sessions, SMS and captcha codes, uploads, surveys, advice, messages, visit logs, exports)
 * and one handler per {@code method=}. Answers use the envelope {code, message, data}; "20000" is success.
 * Times are real epoch seconds (java.time, so Robolectric's paused clock does not touch them).
 */
final class Api {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Integer> ALL_RIGHTS = List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
    private static final List<Integer> TOURIST_RIGHTS = List.of(1, 2, 3, 4, 6, 7, 8, 9);
    private static final String FILES = "http://files.example/business";

    static final class User {
        int id;
        String name, md5, salt, mobile = "", truename = "", email = "", code;
        boolean tourist;
        long regtime, lastLogin;
        int logins;
    }

    static final class Session {
        final User user;
        final String e;

        Session(User user, String e) {
            this.user = user;
            this.e = e;
        }
    }

    static final class Upload {
        String id, type, point, path, name;
        int owner;
        byte[] bytes;
    }

    static final class Survey {
        String id, title, descript, trajectory;
        long addTime;
        int owner;
        List<Upload> files = new ArrayList<>();
    }

    static final class Advice {
        int id, owner, status;
        String suggest, reply = "";
        long addtime;
    }

    /** An error answer: code (numeric text) and message. */
    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final World mWorld;
    final Random mRandom = new Random();
    final List<User> mUsers = new ArrayList<>();
    final Map<String, Session> mSessions = new LinkedHashMap<>();
    final Map<String, String[]> mSms = new LinkedHashMap<>();
    final Map<String, String> mLastSms = new LinkedHashMap<>();
    final Map<String, String> mCaptcha = new LinkedHashMap<>();
    String mLastCaptcha;
    final Map<String, Upload> mUploads = new LinkedHashMap<>();
    final List<Survey> mSurveys = new ArrayList<>();
    final List<Advice> mAdvice = new ArrayList<>();
    final List<Map<String, Object>> mMessages = new ArrayList<>();
    final List<Map<String, Object>> mVisits = new ArrayList<>();
    final Map<String, byte[]> mExports = new LinkedHashMap<>();
    String mLatestVersion;
    boolean mForced;
    int mNextId = 1000;

    Api(World world, String user, String password, String phone) {
        mWorld = world;
        User u = addUser(user, phone, hash(password));
        u.truename = "管理员";
    }

    User addUser(String name, String mobile, String md5) {
        User u = new User();
        u.id = ++mNextId;
        u.name = name;
        u.mobile = mobile;
        u.md5 = md5;
        u.salt = hex(3);
        u.regtime = now();
        mUsers.add(u);
        return u;
    }

    // ---- dispatch ----

    /** The whole answer of one apiv5.do call. */
    Map<String, Object> call(String method, Map<String, String> q, String client) {
        try {
            return dispatch(method == null ? "" : method, q, client);
        } catch (Failure f) {
            return m("code", f.code, "message", f.getMessage());
        }
    }

    private Map<String, Object> dispatch(String method, Map<String, String> q, String client) {
        switch (method) {
            // account and session
            case "login": {
                String expected = mCaptcha.remove(client);
                if (expected == null || !expected.equalsIgnoreCase(q.getOrDefault("checkCode", "").trim())) {
                    throw new Failure("10004", "验证码错误");
                }
                User u = find(req(q, "name"));
                if (u == null) throw new Failure("10001", "用户不存在");
                if (u.md5 == null || !u.md5.equalsIgnoreCase(req(q, "password"))) throw new Failure("10002", "用户名或密码错误");
                return ok(loginBean(open(u)));
            }
            case "phoneLogin": {
                User u = byPhone(req(q, "phone"));
                if (u == null) throw new Failure("10001", "该手机号未注册");
                checkSms(u.mobile, q.get("checkCode"));
                return ok(loginBean(open(u)));
            }
            case "loginAuth":
            case "getAutuority":
                return ok(loginBean(mSessions.get(auth(q).code)));
            case "touristLogin": {
                User u = addUser(null, "", null);
                u.name = "游客" + u.id;
                u.tourist = true;
                Session s = open(u);
                Map<String, Object> bean = loginBean(s);
                bean.put("code", u.code);
                bean.put("e", s.e);
                bean.put("name", u.name);
                return ok(bean);
            }
            case "getCheckCode": {
                String phone = phone(q.get("phone"));
                String code = String.format("%06d", mRandom.nextInt(1000000));
                mSms.put(phone, new String[]{code, String.valueOf(now())});
                mLastSms.put(phone, code);
                System.out.println("[standin] SMS to " + phone + ": " + code);
                return m("code", "20000", "message", "验证码已发送", "data", "");
            }
            case "register": {
                String phone = phone(q.getOrDefault("arMobile", q.get("arLoginname")));
                if (byPhone(phone) != null || find(phone) != null) throw new Failure("10101", "该手机号已注册");
                String password = req(q, "arPassword");
                checkSms(phone, q.get("checkCode"));
                User u = addUser(phone, phone, hash(password));
                u.truename = q.getOrDefault("arTruename", "");
                u.email = q.getOrDefault("arEmail", "");
                return m("code", "20000", "message", "注册成功", "data", String.valueOf(u.id));
            }
            case "getRegisterInfo":
                return ok(m("url", "http://portal.example/business/static/privacy.html"));
            case "resetPassword": {
                User u = byPhone(phone(q.get("phone")));
                if (u == null) throw new Failure("10001", "该手机号未注册");
                String password = req(q, "password");
                checkSms(u.mobile, q.get("checkCode"));
                u.md5 = hash(password);
                u.code = null;
                return m("code", "20000", "message", "密码修改成功", "data", "");
            }
            case "bindPhone": {
                User u = auth(q);
                String phone = phone(q.get("phone"));
                User other = byPhone(phone);
                if (other != null && other != u) throw new Failure("10101", "该手机号已被绑定");
                checkSms(phone, q.get("checkCode"));
                u.mobile = phone;
                u.code = null;
                return m("code", "20000", "message", "绑定成功", "data", "");
            }
            case "telModify": {
                User u = auth(q);
                String phone = phone(q.get("telephone"));
                User other = find(phone);
                if (other != null && other != u) throw new Failure("10101", "该手机号已注册");
                String password = req(q, "password");
                checkSms(phone, q.get("checkcode"));
                u.name = phone;
                u.mobile = phone;
                u.truename = q.getOrDefault("truename", "");
                u.md5 = hash(password);
                u.tourist = false;
                u.code = null;
                return m("code", "20000", "message", "升级成功", "data", u.name);
            }
            case "getUserInfo":
                return ok(userData(auth(q)));
            case "verifyPasswordStrength": {
                String p = req(q, "password");
                return ok(p.length() >= 6 && p.chars().distinct().count() > 1);
            }
            case "initData": {
                String version = q.getOrDefault("version", "");
                String latest = mLatestVersion == null ? version : mLatestVersion;
                boolean newer = newer(latest, version);
                return ok(m("version", m("version", latest, "islatest", newer ? "1" : "0", "isforced", newer && mForced ? "1" : "0",
                        "content", newer ? "新版本 " + latest + "：优化地图浏览体验" : "", "url", FILES + "/apk/maincity-" + latest + ".apk"),
                        "companyinfo", company()));
            }
            case "getCompanyInfo":
                return ok(company());
            case "allVisitlog": {
                User u = auth(q);
                JsonElement visit;
                try {
                    visit = JsonParser.parseString(req(q, "visitdata"));
                } catch (RuntimeException e) {
                    throw new Failure("10105", "访问记录格式错误");
                }
                if (!visit.isJsonObject()) throw new Failure("10105", "访问记录格式错误");
                mVisits.add(m("userId", u.id, "user", u.name, "time", now(), "visitdata", GSON.fromJson(visit, Map.class)));
                return m("code", "20000", "message", "成功");
            }
            // map data
            case "getMapConfig":
                auth(q);
                return ok(mWorld.baseMaps());
            case "getTabDataInfoNewList":
                auth(q);
                return ok(mWorld.topics(q.get("areaCode")));
            case "getZt720": {
                auth(q);
                List<Object> list = mWorld.zt720();
                if (list.isEmpty()) throw new Failure("10105", "暂无全景专题");
                return ok(list);
            }
            case "queryShapeByAreaCode": {
                auth(q);
                String shape = mWorld.areaShape(req(q, "areacode"));
                if (shape == null) throw new Failure("10105", "未找到该区域");
                return ok(shape);
            }
            case "queryOnlineByUuid":
                auth(q);
                return ok(mWorld.identify(q.getOrDefault("uuid", "")));
            case "getScenicInfoByWyid": {
                auth(q);
                Map<String, Object> scenic = mWorld.scenic(q.get("wyid"));
                if (scenic == null) throw new Failure("10105", "未找到景区信息");
                return ok(scenic);
            }
            case "getScenicAreaByDataId":
                auth(q);
                return ok(mWorld.scenicImgs(q.getOrDefault("id", "")));
            case "getThematicMap":
                auth(q);
                return ok(mWorld.thematic(q.getOrDefault("sourcelayer", "")));
            // search
            case "queryD2CLikeNameEntity":
                auth(q);
                return ok(mWorld.search(q.get("name"), (int) num(q, "start", 0), (int) num(q, "rows", 9), lngLat(q.get("point"))));
            case "getHotAroundBase":
                auth(q);
                return ok(mWorld.mRoot.getAsJsonArray("periphery"));
            // survey
            case "insertScountInfo": {
                User u = auth(q);
                Survey s = new Survey();
                for (String id : q.getOrDefault("ids", "").split(",")) {
                    if (id.trim().isEmpty()) continue;
                    Upload f = mUploads.get(id.trim());
                    if (f == null || f.owner != u.id) throw new Failure("10105", "附件不存在");
                    s.files.add(f);
                }
                s.id = String.valueOf(++mNextId);
                s.owner = u.id;
                s.title = q.getOrDefault("title", "");
                s.descript = q.getOrDefault("descript", "");
                s.trajectory = q.getOrDefault("trajectory", "");
                s.addTime = now();
                mSurveys.add(0, s);
                return m("code", "20000", "message", "踏勘记录添加成功", "data", s.id);
            }
            case "getScountInfoPage": {
                User u = auth(q);
                int page = (int) Math.max(1, num(q, "pageNo", 1)), size = (int) Math.max(1, num(q, "pageSize", 20));
                List<Object> all = new ArrayList<>();
                for (Survey s : mSurveys) if (s.owner == u.id) all.add(survey(s));
                int pages = (all.size() + size - 1) / size;
                List<Object> list = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
                return ok(m("total", pages, "count", all.size(), "pageNo", page, "pageSize", size, "list", new ArrayList<>(list)));
            }
            case "deleteScoutInfo": {
                User u = auth(q);
                String id = q.getOrDefault("id", "");
                boolean removed = mSurveys.removeIf(s -> s.id.equals(id) && s.owner == u.id);
                return removed ? m("code", "1", "message", "删除成功") : m("code", "10105", "message", "记录不存在");
            }
            case "getUserScoutInfoUrl":
                return ok(exportSurveys(auth(q), num(q, "startTime", -1), num(q, "endTime", -1)));
            // statistics
            case "selectTargetType":
                auth(q);
                return ok(mWorld.targets());
            case "getStatisticalInfo":
                auth(q);
                return ok(mWorld.statistics(q.getOrDefault("dataId", ""), shape(q.get("shape"))));
            case "statisticalCategory":
                auth(q);
                return ok(mWorld.analysis(q.getOrDefault("ids", ""), shape(q.get("shape"))));
            case "exportStatisticalCategory": {
                auth(q);
                String csv = mWorld.analysisCsv(q.getOrDefault("ids", ""), shape(q.get("shape")));
                return ok(export("analysis_" + (++mNextId) + ".csv", csv.getBytes(StandardCharsets.UTF_8)));
            }
            // feedback and messages
            case "guestbook": {
                User u = auth(q);
                String text = q.getOrDefault("suggest", "");
                if (text.trim().isEmpty()) throw new Failure("10105", "意见内容不能为空");
                Advice a = new Advice();
                a.id = ++mNextId;
                a.owner = u.id;
                a.suggest = text;
                a.addtime = now();
                mAdvice.add(0, a);
                return m("code", "20000", "message", "意见已收到", "data", String.valueOf(a.id));
            }
            case "getSuggestList": {
                User u = auth(q);
                int page = (int) Math.max(1, num(q, "start", 1)), size = (int) Math.max(1, num(q, "rows", 10));
                List<Object> all = new ArrayList<>();
                for (Advice a : mAdvice) {
                    if (a.owner == u.id) {
                        all.add(m("id", a.id, "suggest", a.suggest, "suggestReply", a.reply, "addtime", a.addtime, "status", a.status));
                    }
                }
                int pages = (all.size() + size - 1) / size;
                List<Object> list = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
                return ok(m("list", new ArrayList<>(list), "total", all.size(), "pageNum", page, "pageSize", size, "pages", pages,
                        "isFirstPage", page == 1, "isLastPage", page >= pages, "hasNextPage", page < pages));
            }
            case "updateSuggestStatus": {
                User u = auth(q);
                List<String> ids = Arrays.asList(q.getOrDefault("ids", "").split(","));
                for (Advice a : mAdvice) if (a.owner == u.id && ids.contains(String.valueOf(a.id))) a.status = 1;
                return ok("");
            }
            case "getPushData": {
                auth(q);
                long since = num(q, "uptime", 0);
                List<Object> infos = new ArrayList<>();
                for (int i = mMessages.size() - 1; i >= 0; i--) {
                    if ((long) mMessages.get(i).get("p_addtime") >= since) infos.add(mMessages.get(i));
                }
                return ok(m("del_ids", "", "infos", infos));
            }
            default:
                throw new Failure("10000", "未知接口：" + method);
        }
    }

    // ---- upload.do ----

    Map<String, Object> upload(Map<String, String> q, String contentType, byte[] body) {
        try {
            User u = auth(q);
            String point = req(q, "point"), type = q.getOrDefault("type", "1");
            if (!type.equals("1") && !type.equals("2")) throw new Failure("10105", "文件类型错误");
            Object[] part = filePart(contentType == null ? "" : contentType, body);
            if (part == null) throw new Failure("10105", "未找到上传文件");
            Upload f = new Upload();
            f.id = String.valueOf(++mNextId);
            f.owner = u.id;
            f.type = type;
            f.point = point;
            f.name = (String) part[0];
            f.bytes = (byte[]) part[1];
            String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')).toLowerCase() : "2".equals(type) ? ".amr" : ".jpg";
            f.path = "/survey/" + f.id + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".bin");
            mUploads.put(f.id, f);
            return ok(m("id", f.id, "path", f.path, "type", type, "point", point, "name", f.name));
        } catch (Failure f) {
            return m("code", f.code, "message", f.getMessage());
        }
    }

    /** The part named "file" of a multipart body: {file name, bytes}, or null. */
    static Object[] filePart(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) return null;
        byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) return null;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) return null;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (head.contains("name=\"file\"")) {
                return new Object[]{name.find() ? name.group(1) : "file", Arrays.copyOfRange(body, headEnd + 4, next)};
            }
            pos = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- captcha, exports ----

    byte[] captcha(String client) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(Png.ALPHABET.charAt(mRandom.nextInt(Png.ALPHABET.length())));
        mCaptcha.put(client, code.toString());
        mLastCaptcha = code.toString();
        return Png.captcha(mLastCaptcha, mRandom);
    }

    private String export(String name, byte[] bytes) {
        mExports.put(name, bytes);
        return FILES + "/export/" + name;
    }

    /** A zip of the user's surveys made between start and the end of the end day (seconds), or "" when there are none. */
    private String exportSurveys(User u, long start, long end) {
        if (start < 0 || end < 0) throw new Failure("10105", "时间参数错误");
        StringBuilder csv = new StringBuilder("编号,时间,描述,坐标,附件\n");
        List<Upload> files = new ArrayList<>();
        for (Survey s : mSurveys) {
            if (s.owner != u.id || s.addTime < start || s.addTime > end + 86399) continue;
            StringBuilder names = new StringBuilder();
            for (Upload f : s.files) names.append(names.length() > 0 ? ";" : "").append(f.id).append(f.path.substring(f.path.lastIndexOf('.')));
            files.addAll(s.files);
            csv.append(s.id).append(',').append(Instant.ofEpochSecond(s.addTime)).append(',').append(s.descript.replace(',', '，'))
                    .append(',').append(s.files.isEmpty() ? "" : s.files.get(0).point.replace(',', ' ')).append(',').append(names).append('\n');
        }
        if (csv.indexOf("\n") == csv.length() - 1) return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("踏勘记录.csv"));
            zip.write(csv.toString().getBytes(StandardCharsets.UTF_8));
            for (Upload f : files) {
                zip.putNextEntry(new ZipEntry("files/" + f.id + f.path.substring(f.path.lastIndexOf('.'))));
                zip.write(f.bytes);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return export("survey_" + u.id + "_" + (++mNextId) + ".zip", bytes.toByteArray());
    }

    // ---- users and sessions ----

    User find(String nameOrPhone) {
        for (User u : mUsers) {
            if (u.name.equals(nameOrPhone) || (!u.tourist && !u.mobile.isEmpty() && u.mobile.equals(nameOrPhone))) return u;
        }
        return null;
    }

    private User byPhone(String phone) {
        for (User u : mUsers) if (!u.mobile.isEmpty() && u.mobile.equals(phone)) return u;
        return null;
    }

    /** A new session; the user's older sessions become stale ("logged in elsewhere"). */
    Session open(User u) {
        u.code = hex(16);
        u.logins++;
        u.lastLogin = now();
        Session s = new Session(u, u.md5 != null ? md5(u.md5.toLowerCase() + u.salt) : hex(16));
        mSessions.put(u.code, s);
        return s;
    }

    /** The user of the session named by code and e; 10112 for a replaced session, 10113 for none. */
    private User auth(Map<String, String> q) {
        String code = q.get("code"), e = q.getOrDefault("e", "");
        Session s = code == null ? null : mSessions.get(code);
        if (s == null || s.user.code == null) throw new Failure("10113", "登录已失效，请重新登录");
        if (!code.equals(s.user.code)) throw new Failure("10112", "账号已在另一设备登录");
        User u = s.user;
        if (!s.e.equalsIgnoreCase(e) && !(u.md5 != null && md5(u.md5.toUpperCase() + u.salt).equalsIgnoreCase(e))) {
            throw new Failure("10113", "登录已失效，请重新登录");
        }
        return u;
    }

    private void checkSms(String phone, String code) {
        String[] sent = mSms.get(phone);
        if (sent == null || now() - Long.parseLong(sent[1]) > 300) throw new Failure("10009", "验证码已失效，请重新获取");
        if (!sent[0].equals(code == null ? "" : code.trim())) throw new Failure("10008", "验证码错误");
        mSms.remove(phone);
    }

    private Map<String, Object> loginBean(Session s) {
        User u = s.user;
        JsonObject sys = mWorld.mRoot.getAsJsonObject("sysinfo");
        return m("userinfo", m("id", u.id, "name", u.name, "code", u.code, "e", s.e, "salt", u.salt, "truename", u.truename, "mobile", u.mobile),
                "sysinfo", m("imagePath", World.s(sys, "imagePath"), "grid", sys.get("grid").getAsInt(), "sysid", sys.get("sysid").getAsInt(),
                        "areacode", World.s(sys, "areacode"), "areaname", World.s(sys, "areaname"), "autuority", u.tourist ? TOURIST_RIGHTS : ALL_RIGHTS),
                "pushinfo", m("adrApikey", "standin", "apiip", "127.0.0.1", "apiport", ""));
    }

    private List<Object> company() {
        List<Object> company = new ArrayList<>();
        for (JsonElement c : mWorld.mRoot.getAsJsonArray("company")) {
            company.add(m("paramname", c.getAsJsonArray().get(0).getAsString(), "paramvalue", c.getAsJsonArray().get(1).getAsString()));
        }
        return company;
    }

    private Map<String, Object> userData(User u) {
        JsonObject sys = mWorld.mRoot.getAsJsonObject("sysinfo");
        return m("id", String.valueOf(u.id), "arId", u.id, "arLoginname", u.name, "arTruename", u.truename, "arMobile", u.mobile,
                "arEmail", u.email, "arTel", "", "arFax", "", "arActive", "1", "arRegtime", String.valueOf(u.regtime),
                "arLastlogintime", String.valueOf(u.lastLogin), "arLogincount", String.valueOf(u.logins), "arOs", "android",
                "arCodeBind", u.mobile.isEmpty() ? "0" : "1", "sysId", 1, "grId", 1, "arBranch", u.tourist ? "" : "1",
                "arBranchName", u.tourist ? "游客" : World.s(sys, "branch"), "arAreacode", World.s(sys, "areacode"),
                "arAreaname", World.s(sys, "areaname"), "arSource", u.tourist ? "tourist" : "app", "addTime", String.valueOf(u.regtime),
                "imagePath", "", "enable", 1);
    }

    Map<String, Object> survey(Survey s) {
        List<Object> files = new ArrayList<>();
        for (Upload f : s.files) {
            files.add(m("id", f.id, "type", Integer.parseInt(f.type), "path", f.path, "point", f.point, "name", f.name));
        }
        return m("id", s.id, "title", s.title, "descript", s.descript, "trajectory", s.trajectory, "addTime", String.valueOf(s.addTime), "files", files);
    }

    // ---- Baidu coordinate conversion (http://api.map.baidu.com/geoconv/v1/) ----

    /** WGS-84 "lng,lat;…" to GCJ-02, and on to BD-09 when to=5. */
    static Map<String, Object> geoconv(Map<String, String> q) {
        List<Object> result = new ArrayList<>();
        double[] p0 = null;
        // Every pair is read as WGS-84 and no key is checked, because the query's "from" and "ak"
        // are ignored here. Baidu's geoconv service instead takes the source system from "from",
        // refuses a call without a valid "ak" key, and caps a call at 100 points, a cap this stub
        // does not apply.
        for (String pair : q.getOrDefault("coords", "").split(";")) {
            double[] p = lngLat(pair);
            if (p == null) return m("status", 24, "message", "coords format error");
            p0 = p;
            double x = p[0] - 105, y = p[1] - 35, a = 6378245.0, ee = 0.00669342162296594323, pi = Math.PI;
            double dLat = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                    + (20 * Math.sin(6 * x * pi) + 20 * Math.sin(2 * x * pi)) * 2 / 3 + (20 * Math.sin(y * pi) + 40 * Math.sin(y / 3 * pi)) * 2 / 3
                    + (160 * Math.sin(y / 12 * pi) + 320 * Math.sin(y * pi / 30)) * 2 / 3;
            double dLng = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                    + (20 * Math.sin(6 * x * pi) + 20 * Math.sin(2 * x * pi)) * 2 / 3 + (20 * Math.sin(x * pi) + 40 * Math.sin(x / 3 * pi)) * 2 / 3
                    + (150 * Math.sin(x / 12 * pi) + 300 * Math.sin(x / 30 * pi)) * 2 / 3;
            double rad = p[1] / 180 * pi, magic = 1 - ee * Math.sin(rad) * Math.sin(rad), sq = Math.sqrt(magic);
            double lat = p[1] + dLat * 180 / ((a * (1 - ee)) / (magic * sq) * pi), lng = p[0] + dLng * 180 / (a / sq * Math.cos(rad) * pi);
            // Any "to" other than "5" returns the GCJ-02 values in this stub. Baidu's service
            // treats 5 as BD-09 degrees and answers 6 with BD-09 Mercator metres.
            if ("5".equals(q.getOrDefault("to", "5"))) {
                double xp = pi * 3000 / 180, z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xp);
                double t = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xp);
                lng = z * Math.cos(t) + 0.0065;
                lat = z * Math.sin(t) + 0.006;
            }
            result.add(m("x", lng, "y", lat));
        }
        return p0 == null ? m("status", 24, "message", "coords format error") : m("status", 0, "result", result);
    }

    // ---- helpers ----

    /** The drawn polygon, [[["lng","lat"],…]] with numbers or numeric texts; closed if it is not. */
    static List<double[]> shape(String text) {
        List<double[]> ring = new ArrayList<>();
        try {
            JsonArray rings = JsonParser.parseString(text).getAsJsonArray();
            for (JsonElement p : rings.get(0).getAsJsonArray()) {
                ring.add(new double[]{p.getAsJsonArray().get(0).getAsDouble(), p.getAsJsonArray().get(1).getAsDouble()});
            }
        } catch (RuntimeException e) {
            throw new Failure("10105", "范围参数错误");
        }
        if (ring.size() < 3) throw new Failure("10105", "范围参数错误");
        return ring;
    }

    static double[] lngLat(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True when version a is above b, compared part by part as numbers ("1.10" is above "1.9"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? digits(x[i]) : 0) - (i < y.length ? digits(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static long digits(String part) {
        String d = part.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    private static String phone(String phone) {
        if (phone == null || !phone.trim().matches("1\\d{10}")) throw new Failure("10102", "手机号格式不正确");
        return phone.trim();
    }

    private static String req(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new Failure("10105", "缺少参数：" + key);
        return v;
    }

    private static long num(Map<String, String> q, String key, long fallback) {
        try {
            return Long.parseLong(q.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** MD5 of a password sent as plain text or already as 32 hex digits. */
    static String hash(String password) {
        return password.matches("[0-9a-fA-F]{32}") ? password.toLowerCase() : md5(password);
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) hex.append(String.format("%02x", mRandom.nextInt(256)));
        return hex.toString();
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    static Map<String, Object> ok(Object data) {
        return m("code", "20000", "message", "成功", "data", data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}
