// Stand-in for the app's own server, which can't be had: a small HTTP server on the loopback
// address that keeps its state in memory and answers the app's calls from what earlier calls
// stored. It serves both request styles the code uses: the JSON body {action, sign, data} posted
// to the host root (code 200, text in "message") and form posts to paths like messages/getList
// (code 1, text in "msg"); multipart uploads under index/ (code 200), each stored file served back
// at the URL it answers with; AMap's district list (GET /v3/config/district); and the web pages it
// hands out (GET, see EventCalls.webPage). Reference data an admin would enter comes from
// backend-data.json, districts from districts.json (class path), each read here once.
// SMS codes are not sent anywhere: they go to the server log and to lastSmsCode(mobile).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn implements HttpHandler {

    // Reply codes. JSON actions and index/ uploads succeed with 200, the form paths with 1.
    static final int OK = 200;
    static final int OK_PATH = 1;
    static final int FAIL_PATH = 0;
    static final int MISSING = 301;
    static final int BAD_CODE = 302;
    static final int BAD_PASSWORD = 303;
    static final int NO_ACCOUNT = 304;
    static final int TAKEN = 305;
    static final int REFUSED = 306;
    static final int BAD_SIGN = 316;
    static final int UNKNOWN = 404;
    /** Service hours a publisher's recommender needs. */
    private static final double RECOMMENDER_HOURS = 100;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern ID_CARD = Pattern.compile("(?<![0-9])([0-9]{17}[0-9Xx]|[0-9]{15})(?![0-9Xx])");
    static final Object NOT_MINE = new Object();
    private static BackendStandIn running;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    final JsonObject ref = readJson("backend-data.json").getAsJsonObject();
    final JsonObject districts = readJson("districts.json").getAsJsonObject();

    // In-memory state; every request runs under the lock of this object.
    final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> signs = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();   // mobile|vcode_type -> code
    private final Map<String, String> lastSms = new HashMap<>();    // mobile -> newest code
    private final Map<String, Upload> uploads = new LinkedHashMap<>(); // img_id -> file
    private final List<Message> messages = new ArrayList<>();
    final EventCalls events = new EventCalls(this);
    final OldCalls old = new OldCalls(this);

    static class Account {
        int id;
        String mobile, username, password, openid, wxNickname, registrationId, sign;
        final Map<String, String> info = new LinkedHashMap<>();  // profile fields as sent
        Map<String, String> apply;   // publisher application
        Map<String, String> org;     // organization record, for organization accounts
        final Set<Integer> read = new HashSet<>();
    }

    static class Upload {
        String id, name, type;
        byte[] bytes;
    }

    static class Message {
        int id;
        Integer userId;   // null: a broadcast, seen by every account
        String title, content, type;
        long time;
    }

    /** A refused call: answered with this code and text. */
    static class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        Object data;   // sent along where the app reads data from a refusal

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its fields, the sign it carries, uploaded parts, and the success text. */
    class Call {
        String name, sign, host, message = "操作成功";
        JsonObject data = new JsonObject();
        Map<String, String> query = new HashMap<>();
        List<Part> parts = new ArrayList<>();
        Account account;

        String s(String key) {
            JsonElement e = data.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String key) throws Refusal {
            String v = s(key);
            if (v == null || v.isEmpty()) {
                throw new Refusal(MISSING, "缺少参数" + key);
            }
            return v;
        }

        Account user() throws Refusal {
            if (account == null) {
                account = sign == null ? null : signs.get(sign);
                if (account == null) {
                    throw new Refusal(BAD_SIGN, "登录已失效，请重新登录");
                }
            }
            return account;
        }

        String url(String path) {
            return "http://" + host + "/" + path;
        }
    }

    static class Part {
        String name, filename, type;
        byte[] bytes;
    }

    // ---------------------------------------------------------------- static API

    public static void main(String[] args) throws Exception {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening on " + url + " (set -Ddygy.backend=" + url + ")");
        Thread.currentThread().join();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free port) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (running != null) {
            stop();
        }
        running = new BackendStandIn(port);
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        InetSocketAddress a = running.server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The newest SMS code "sent" to this mobile, as the SMS gateway's log would show it. */
    public static String lastSmsCode(String mobile) {
        synchronized (running) {
            return running.lastSms.get(mobile);
        }
    }

    /** Admin: a message to every account. */
    public static void broadcast(String title, String content) {
        synchronized (running) {
            running.addMessage(null, "broadcast", title, content);
        }
    }

    /** Admin: publish a new version of the app, as the newest that get_newest_app_info answers. */
    public static void publishApp(int versionCode, String versionName, boolean mandatory, String description, String url) {
        synchronized (running) {
            running.ref.add("newest_app", GSON.toJsonTree(map("versionCode", versionCode, "versionName", versionName,
                    "mandatoryUpgrade", mandatory ? "1" : "0", "appDescrition", description, "appDownUrl", url)));
        }
    }

    /** Admin: decide the publisher application of the account with this mobile (-10 = rejected). */
    public static void approvePublisher(String mobile, boolean pass, String reason) {
        synchronized (running) {
            Account a = running.byMobile(mobile);
            if (a == null || a.apply == null) {
                throw new IllegalStateException("no publisher application from " + mobile);
            }
            a.apply.put("status", pass ? "1" : "-10");
            a.apply.put("reason", pass ? null : reason);
            running.addMessage(a.id, "review", "发布者申请审核结果",
                    pass ? "恭喜您，发布者申请已通过审核！" : "您的发布者申请未通过审核：" + reason);
        }
    }

    /** Admin: decide the organization registered under this user name (-10 = rejected). */
    public static void approveOrganization(String username, boolean pass, String reason) {
        synchronized (running) {
            Account a = running.byUsername(username);
            if (a == null || a.org == null) {
                throw new IllegalStateException("no organization " + username);
            }
            a.org.put("status", pass ? "1" : "-10");
            a.org.put("reason", pass ? null : reason);
            running.addMessage(a.id, "review", "组织审核结果",
                    pass ? "恭喜您，组织资料已通过审核！" : "您的组织资料未通过审核：" + reason);
        }
    }

    private BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(pool);
        server.start();
    }

    // ---------------------------------------------------------------- dispatch

    /** The table: action or path -> handler. */
    private Object dispatch(Call c) throws Refusal {
        switch (c.name) {
            // start
            case "get_newest_app_info": return ref.get("newest_app");
            case "get_event_type_list": return map("event_type", ref.get("event_types"));
            case "get_org_type_list": return map("org_type", ref.get("org_types"));
            case "get_area_list": return areas(c.s("city"));
            // account
            case "get_vertify_code": return sendCode(c);
            case "login": return login(c);
            case "mobile_login": return mobileLogin(c);
            case "reset_password": return resetPassword(c);
            case "bind_jpush_registration_id": c.user().registrationId = c.need("registration_id"); return null;
            case "bind_weixin_query": return bindWeixinQuery(c);
            case "bind_weixin": return bindWeixin(c);
            case "bind_weixin_status": return bindWeixinStatus(c);
            case "unbind_weixin": return unbindWeixin(c);
            case "get_user_info": return userInfo(c.user(), c);
            case "update_user_info": return updateUserInfo(c);
            case "chg_user_name": return changeUserName(c);
            case "update_password": return updatePassword(c);
            case "update_user_mobile": return updateMobile(c);
            case "get_img": return imageUrl(c, c.s("img_id"));   // a String is answered as bare text
            // uploads
            case "index/imgs_upload":
            case "index/img_upload": return upload(c);
            case "index/read_IDCard_number": return readIdCard(c);
            // messages
            case "messages/getUnread": return unread(c);
            case "messages/getList": return messageList(c);
            case "messages/getDetail": return messageDetail(c);
            case "messages/readAll": return readAll(c);
            // publisher and organization
            case "user/applyEventPublisher": return applyPublisher(c);
            case "user/applyEventPublisherStatus": return applyStatus(c);
            case "org_register": return orgRegister(c);
            case "login_org": return orgLogin(c);
            case "get_user_org_info": return orgInfo(c);
            default:
                Object answer = events.dispatch(c);
                if (answer == NOT_MINE) {
                    answer = old.dispatch(c);
                }
                if (answer == NOT_MINE) {
                    throw new Refusal(UNKNOWN, "未知的接口：" + c.name);
                }
                return answer;
        }
    }

    // ---------------------------------------------------------------- account

    private Object sendCode(Call c) throws Refusal {
        String mobile = c.need("mobile");
        String type = c.s("vcode_type");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "|" + type, code);
        lastSms.put(mobile, code);
        System.out.println("[backend stand-in] SMS to " + mobile + " (" + type + "): verification code " + code);
        c.message = "验证码已发送";
        return map("mobile", mobile, "vcode_type", type);
    }

    private void checkCode(String mobile, String type, String code) throws Refusal {
        String key = mobile + "|" + type;
        if (code == null || !code.equals(smsCodes.get(key))) {
            throw new Refusal(BAD_CODE, "验证码错误");
        }
        smsCodes.remove(key);
    }

    private Object login(Call c) throws Refusal {
        String type = c.need("login_type");
        if ("cookie".equals(type)) {
            c.sign = c.need("sign");
            c.message = "登录成功";
            return loginInfo(c.user());
        }
        if (!"quick".equals(type)) {
            throw new Refusal(REFUSED, "不支持的登录方式");
        }
        String mobile = c.need("mobile");
        checkCode(mobile, "quick_login", c.s("verify_code"));
        Account a = byMobile(mobile);
        if (a == null) {
            a = newAccount(mobile, mobile);
        }
        c.message = "登录成功";
        return loginInfo(issueSign(a));
    }

    private Object mobileLogin(Call c) throws Refusal {
        Account a = byMobile(c.need("mobile"));
        if (a == null) {
            throw new Refusal(NO_ACCOUNT, "该手机号未注册");
        }
        if (a.password == null || !a.password.equals(c.s("password"))) {
            throw new Refusal(BAD_PASSWORD, "手机号或密码错误");
        }
        c.message = "登录成功";
        return loginInfo(issueSign(a));
    }

    private Object resetPassword(Call c) throws Refusal {
        String mobile = c.need("mobile");
        String password = c.need("reset_password");
        checkCode(mobile, c.s("vcode_type"), c.s("vcode"));
        Account a = byMobile(mobile);
        if (a == null) {
            throw new Refusal(NO_ACCOUNT, "该手机号未注册");
        }
        a.password = password;
        c.message = "密码重置成功";
        return null;
    }

    private Object bindWeixinQuery(Call c) throws Refusal {
        String openid = c.need("openid");
        for (Account a : accounts) {
            if (openid.equals(a.openid)) {
                return loginInfo(issueSign(a));
            }
        }
        return map("sign", "", "isbind", 0);
    }

    private Object bindWeixin(Call c) throws Refusal {
        JsonElement w = c.data.get("data");
        JsonObject wechat = w != null && w.isJsonObject() ? w.getAsJsonObject() : new JsonObject();
        String openid = wechat.has("openid") ? wechat.get("openid").getAsString() : null;
        if (openid == null || openid.isEmpty()) {
            throw new Refusal(MISSING, "缺少微信信息");
        }
        String mobile = c.s("mobile");
        Account a;
        if (mobile != null && !mobile.isEmpty()) {
            checkCode(mobile, c.s("vcode_type"), c.s("vcode"));
            a = byMobile(mobile);
            if (a == null) {
                a = newAccount(mobile, mobile);
            }
        } else {
            a = c.user();
        }
        for (Account o : accounts) {
            if (o != a && openid.equals(o.openid)) {
                throw new Refusal(TAKEN, "该微信已绑定其他账号");
            }
        }
        a.openid = openid;
        a.wxNickname = wechat.has("nickname") ? wechat.get("nickname").getAsString() : null;
        c.message = "绑定成功";
        return loginInfo(a.sign != null && a == c.account ? a : issueSign(a));
    }

    private Object bindWeixinStatus(Call c) throws Refusal {
        Account a = c.user();
        return map("bind_weixin_status", a.openid == null ? 0 : 1, "nickname", a.wxNickname);
    }

    private Object unbindWeixin(Call c) throws Refusal {
        Account a = c.user();
        if (a.openid == null) {
            throw new Refusal(REFUSED, "未绑定微信");
        }
        if (!a.openid.equals(c.s("openid"))) {
            throw new Refusal(REFUSED, "与已绑定的微信账号不一致");
        }
        a.openid = null;
        a.wxNickname = null;
        c.message = "解绑成功";
        return null;
    }

    private Object userInfo(Account a, Call c) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(a.id));
        d.put("username", a.username);
        d.put("mobile", a.mobile);
        d.putAll(a.info);
        d.remove("avatar_img_id");
        d.put("avatar_img", imageUrl(c, a.info.get("avatar_img_id")));
        d.put("is_event_publisher", a.apply != null && "1".equals(a.apply.get("status")) ? 1 : 0);
        return d;
    }

    private Object updateUserInfo(Call c) throws Refusal {
        Account a = c.user();
        String mobile = c.s("mobile");
        if (mobile != null && !mobile.isEmpty() && !mobile.equals(a.mobile)) {
            takeMobile(a, mobile);
        }
        for (String key : new String[]{"sex", "real_name", "nick_name", "volunteer_no", "birthday",
                "avatar_img_id", "id_card_no", "address"}) {
            String v = c.s(key);
            if (v != null) {
                a.info.put(key, v);
            }
        }
        c.message = "保存成功";
        return null;
    }

    private Object changeUserName(Call c) throws Refusal {
        Account a = c.user();
        String name = c.need("username");
        Account other = byUsername(name);
        if (other != null && other != a) {
            throw new Refusal(TAKEN, "该账号名已被使用");
        }
        a.username = name;
        c.message = "修改成功";
        return map("sign", issueSign(a).sign);
    }

    private Object updatePassword(Call c) throws Refusal {
        Account a = c.user();
        String next = c.need("new_password");
        if (a.password == null || !a.password.equals(c.s("old_password"))) {
            throw new Refusal(BAD_PASSWORD, "原密码错误");
        }
        a.password = next;
        c.message = "密码修改成功";
        return null;
    }

    private Object updateMobile(Call c) throws Refusal {
        Account a = c.user();
        String mobile = c.need("mobile");
        checkCode(mobile, c.s("vcode_type"), c.s("vcode"));
        takeMobile(a, mobile);
        c.message = "手机号修改成功";
        return null;
    }

    private void takeMobile(Account a, String mobile) throws Refusal {
        Account other = byMobile(mobile);
        if (other != null && other != a) {
            throw new Refusal(TAKEN, "该手机号已被使用");
        }
        a.mobile = mobile;
    }

    private Account newAccount(String mobile, String username) {
        Account a = new Account();
        a.id = accounts.size() + 1;
        a.mobile = mobile;
        a.username = username;
        accounts.add(a);
        return a;
    }

    /** A new sign for the account; the one it had before stops working. */
    private Account issueSign(Account a) {
        if (a.sign != null) {
            signs.remove(a.sign);
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        a.sign = s.toString();
        signs.put(a.sign, a);
        return a;
    }

    private Map<String, Object> loginInfo(Account a) {
        return map("sign", a.sign, "isbind", a.openid == null ? 0 : 1, "user_id", String.valueOf(a.id));
    }

    Account byMobile(String mobile) {
        for (Account a : accounts) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    Account byUsername(String name) {
        for (Account a : accounts) {
            if (name != null && name.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- uploads

    private Object upload(Call c) throws Refusal {
        List<String> ids = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (Upload u : store(c)) {
            ids.add(u.id);
            urls.add(c.url("uploads/" + u.name));
        }
        c.message = "上传成功";
        return map("img_id", join(ids), "img_url", join(urls));
    }

    /** Recognising a photo is beyond a stand-in: the ID numbers written as text in the file are read. */
    private Object readIdCard(Call c) throws Refusal {
        List<String> numbers = new ArrayList<>();
        for (Upload u : store(c)) {
            Matcher m = ID_CARD.matcher(new String(u.bytes, StandardCharsets.ISO_8859_1));
            while (m.find()) {
                if (!numbers.contains(m.group(1))) {
                    numbers.add(m.group(1));
                }
            }
        }
        if (numbers.isEmpty()) {
            throw new Refusal(REFUSED, "未识别到身份证号码");
        }
        c.message = "识别成功";
        return numbers;
    }

    List<Upload> store(Call c) throws Refusal {
        if (c.sign != null && !c.sign.isEmpty()) {
            c.user();
        }
        List<Upload> stored = new ArrayList<>();
        for (Part p : c.parts) {
            if (p.filename == null) {
                continue;
            }
            Upload u = new Upload();
            u.id = String.valueOf(uploads.size() + 1);
            int dot = p.filename.lastIndexOf('.');
            String ext = dot >= 0 ? p.filename.substring(dot + 1) : c.query.get("img_ext");
            u.name = u.id + "." + (ext == null || ext.isEmpty() ? "png" : ext.replaceAll("[^A-Za-z0-9]", ""));
            u.type = p.type != null && !p.type.contains("*") && !p.type.startsWith("multipart") ? p.type
                    : "image/" + u.name.substring(u.name.indexOf('.') + 1).replace("jpg", "jpeg");
            u.bytes = p.bytes;
            uploads.put(u.id, u);
            stored.add(u);
        }
        if (stored.isEmpty()) {
            throw new Refusal(MISSING, "没有上传文件");
        }
        return stored;
    }

    /** URLs of comma-separated image ids ("" for none or unknown). */
    String imageUrl(Call c, String ids) {
        List<String> urls = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                Upload u = uploads.get(id.trim());
                if (u != null) {
                    urls.add(c.url("uploads/" + u.name));
                }
            }
        }
        return join(urls);
    }

    // ---------------------------------------------------------------- messages

    void addMessage(Integer userId, String type, String title, String content) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.userId = userId;
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    /** The account's messages, newest first. */
    private List<Message> inbox(Account a) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.userId == null || m.userId == a.id) {
                list.add(m);
            }
        }
        return list;
    }

    private Map<String, Object> messageJson(Message m, Account a) {
        return map("id", String.valueOf(m.id), "title", m.title, "content", m.content, "type", m.type,
                "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.time)),
                "is_read", a.read.contains(m.id) ? 1 : 0);
    }

    private Object unread(Call c) throws Refusal {
        Account a = c.user();
        int n = 0;
        for (Message m : inbox(a)) {
            n += a.read.contains(m.id) ? 0 : 1;
        }
        return map("amount", n);
    }

    private Object messageList(Call c) throws Refusal {
        Account a = c.user();
        String classify = c.s("msg_classify");   // "1" unread, "2" read
        List<Map<String, Object>> all = new ArrayList<>();
        for (Message m : inbox(a)) {
            boolean read = a.read.contains(m.id);
            if (!("1".equals(classify) && read) && !("2".equals(classify) && !read)) {
                all.add(messageJson(m, a));
            }
        }
        return page(c, "msg_list", all);
    }

    private Object messageDetail(Call c) throws Refusal {
        Account a = c.user();
        String id = c.need("message_id");
        for (Message m : inbox(a)) {
            if (id.equals(String.valueOf(m.id))) {
                a.read.add(m.id);
                return messageJson(m, a);
            }
        }
        throw new Refusal(FAIL_PATH, "消息不存在");
    }

    private Object readAll(Call c) throws Refusal {
        Account a = c.user();
        for (Message m : inbox(a)) {
            a.read.add(m.id);
        }
        return null;
    }

    /** One page of a list, as AllList and the older result classes read it: {page, total_page, <key>: [...]}. */
    static Map<String, Object> page(Call c, String key, List<?> all) {
        int size = parse(c.s("page_int"), 10);
        int page = Math.max(1, parse(c.s("page"), 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return map("page", String.valueOf(page), "total_page", (all.size() + size - 1) / size,
                key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    // ---------------------------------------------------------------- publisher and organization

    private Object applyPublisher(Call c) throws Refusal {
        Account a = c.user();
        Map<String, String> apply = new LinkedHashMap<>();
        for (String key : new String[]{"idcard_photo_front", "idcard_photo_rear", "idcard_photo_take",
                "recommender_mobile1", "recommender_mobile2"}) {
            apply.put(key, c.need(key));
        }
        List<Account> recommenders = new ArrayList<>();
        for (String mobile : new String[]{apply.get("recommender_mobile1"), apply.get("recommender_mobile2")}) {
            Account r = byMobile(mobile);
            if (r == null) {
                throw new Refusal(REFUSED, "推荐人" + mobile + "未注册");
            }
            if (events.serviceHours(r) < RECOMMENDER_HOURS) {
                throw new Refusal(REFUSED, "推荐人" + mobile + "的服务时数不足100小时");
            }
            recommenders.add(r);
        }
        apply.put("status", "0");
        a.apply = apply;
        for (Account r : recommenders) {
            addMessage(r.id, "recommend", "发布者推荐验证", events.name(a) + "（" + a.mobile + "）申请成为活动发布者，推荐人填写了您");
        }
        c.message = "提交成功";
        return null;
    }

    private Object applyStatus(Call c) throws Refusal {
        Account a = c.user();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", "-128");   // not applied
        d.put("total_service_time_hour", events.serviceHours(a));
        if (a.apply != null) {
            d.putAll(a.apply);
            for (String key : new String[]{"idcard_photo_front", "idcard_photo_rear", "idcard_photo_take"}) {
                d.put(key + "_url", imageUrl(c, a.apply.get(key)));
            }
        }
        return d;
    }

    /** Registers an organization account, or resubmits (an update: no password) the unapproved one with this user name. */
    private Object orgRegister(Call c) throws Refusal {
        String username = c.need("username");
        Account a = byUsername(username);
        boolean update = c.s("password") == null || c.s("password").isEmpty();
        if (a != null && (a.org == null || "1".equals(a.org.get("status")) || !update)) {
            throw new Refusal(TAKEN, "该用户名已被使用");
        }
        if (a == null) {
            a = newAccount(null, username);
            a.password = c.need("password");
            a.org = new LinkedHashMap<>();
        }
        for (Map.Entry<String, JsonElement> e : c.data.entrySet()) {
            if (!e.getKey().contains("password") && !e.getValue().isJsonNull()) {
                a.org.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        a.org.put("status", "0");
        a.org.remove("reason");
        c.message = "提交成功，请等待审核";
        return update ? null : loginInfo(issueSign(a));   // an update keeps the session and hands out no sign
    }

    private Object orgLogin(Call c) throws Refusal {
        Account a = byUsername(c.need("username"));
        if (a == null || a.org == null || a.password == null || !a.password.equals(c.s("password"))) {
            throw new Refusal(BAD_PASSWORD, "用户名或密码错误");
        }
        c.message = "登录成功";
        return loginInfo(issueSign(a));
    }

    private Object orgInfo(Call c) throws Refusal {
        Account a = c.user();
        if (a.org == null) {
            throw new Refusal(REFUSED, "该账号不是组织账号");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", String.valueOf(a.id));
        d.put("username", a.username);
        d.putAll(a.org);
        for (JsonElement t : ref.getAsJsonArray("org_types")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(a.org.get("org_type_id"))) {
                d.put("org_type_name", t.getAsJsonObject().get("name").getAsString());
            }
        }
        d.put("certificate_img_id", a.org.get("certificate_img"));
        d.put("certificate_img", imageUrl(c, a.org.get("certificate_img")));
        d.put("cover_img_url", imageUrl(c, a.org.get("cover_img_id")));
        d.put("img_url", imageUrl(c, a.org.get("img_id")));
        return d;
    }

    // ---------------------------------------------------------------- AMap district list

    /** The districts of the city sent (none for a city not in the list); without a city, the areas an admin entered. */
    private Object areas(String city) {
        if (city == null || city.isEmpty()) {
            return ref.get("areas");
        }
        JsonObject found = find(districts, city);
        return found != null && found.has("districts") ? found.get("districts") : new JsonArray();
    }

    /** AMap's answer for keywords: the first area of that name, with its children one level down. */
    private Object district(String keywords) {
        JsonObject root = districts;
        JsonObject found = keywords == null || keywords.isEmpty() ? root : find(root, keywords);
        JsonArray list = new JsonArray();
        if (found != null) {
            JsonObject copy = found.deepCopy();
            JsonArray children = new JsonArray();
            if (found.has("districts")) {
                for (JsonElement child : found.getAsJsonArray("districts")) {
                    JsonObject ch = child.getAsJsonObject().deepCopy();
                    ch.add("districts", new JsonArray());
                    children.add(ch);
                }
            }
            copy.add("districts", children);
            list.add(copy);
        }
        return map("status", "1", "info", "OK", "infocode", "10000", "count", String.valueOf(list.size()),
                "districts", list);
    }

    private JsonObject find(JsonObject node, String name) {
        if (name.equals(node.get("name").getAsString())) {
            return node;
        }
        if (node.has("districts")) {
            for (JsonElement child : node.getAsJsonArray("districts")) {
                JsonObject f = find(child.getAsJsonObject(), name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            java.net.URI uri = ex.getRequestURI();
            String path = uri.getPath().replaceAll("^/+", "");
            Call c = new Call();
            c.host = ex.getRequestHeaders().getFirst("Host");
            c.query = form(uri.getRawQuery());
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.equals("v3/config/district")) {
                    synchronized (this) {
                        reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(district(c.query.get("keywords"))).getBytes(StandardCharsets.UTF_8));
                    }
                    return;
                }
                Upload u;
                String page;
                synchronized (this) {
                    u = path.startsWith("uploads/") ? uploads.get(path.substring(8).replaceAll("\\..*", "")) : null;
                    page = events.webPage(c, path);
                }
                if (page != null) {
                    reply(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                } else if (u == null) {
                    reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 200, u.type, u.bytes);
                }
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                c.parts = multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
                for (Part p : c.parts) {
                    if (p.filename == null) {
                        c.data.addProperty(p.name, new String(p.bytes, StandardCharsets.UTF_8));
                    }
                }
            } else if (type.contains("json")) {
                JsonObject o = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                c.name = o.has("action") && !o.get("action").isJsonNull() ? o.get("action").getAsString() : null;
                c.sign = o.has("sign") && !o.get("sign").isJsonNull() ? o.get("sign").getAsString() : null;
                if (o.has("data") && o.get("data").isJsonObject()) {
                    c.data = o.getAsJsonObject("data");
                }
            } else {
                for (Map.Entry<String, String> e : form(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                    c.data.addProperty(e.getKey(), e.getValue());
                }
            }
            if (c.sign == null) {
                c.sign = c.s("sign") != null ? c.s("sign") : c.query.get("sign");
            }
            boolean formPath = !path.isEmpty() && !path.startsWith("index/");
            if (!path.isEmpty()) {
                c.name = path;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                if (c.name == null) {
                    throw new Refusal(MISSING, "缺少参数action");
                }
                Object data;
                synchronized (this) {
                    data = dispatch(c);
                }
                if (data instanceof String) {
                    reply(ex, 200, "text/plain; charset=utf-8", ((String) data).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out.put("code", formPath ? OK_PATH : OK);
                out.put(formPath ? "msg" : "message", c.message);
                out.put("data", data);
            } catch (Refusal r) {
                out.put("code", formPath && r.code != BAD_SIGN ? FAIL_PATH : r.code);
                out.put(formPath ? "msg" : "message", r.getMessage());
                out.put("data", r.data);
            }
            reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static List<Part> multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, gap, start);
            if (next < 0 || headEnd < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = header(head, "(?:^|[;\\s])name=\"?([^\";\\r\\n]*)");
            p.filename = header(head, "filename=\"?([^\";\\r\\n]*)");
            p.type = header(head, "(?i)content-type:\\s*([^\\r\\n]+)");
            p.bytes = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonElement readJson(String resource) {
        InputStream in = BackendStandIn.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException(resource + " is not on the class path (stubs/ must be a resource root)");
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An answer object from key, value, key, value... */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            d.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return d;
    }

    /** Distance in metres between two "longitude,latitude" points; a number that does not parse counts as 0. */
    static double metres(String from, String to) {
        String[] p = (from + ",").split(",", -1);
        String[] q = (to + ",").split(",", -1);
        double lng1 = radians(p[0]), lat1 = radians(p[1]), lng2 = radians(q[0]), lat2 = radians(q[1]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double radians(String degrees) {
        try {
            return Math.toRadians(Double.parseDouble(degrees.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String join(List<String> list) {
        StringBuilder s = new StringBuilder();
        for (String x : list) {
            s.append(s.length() == 0 ? "" : ",").append(x);
        }
        return s.toString();
    }
}
