// Part of the backend stand-in (see BackendStandIn): the events: lists, details, joins, favourites, staff, sign-ins, comments, reviews, the organization's events and the app's other new-generation calls.
// Events are posted by approved organizations (or publishers) through event/submit; their status follows their times.
// It also makes the web pages it hands out (webPage): an event's tips pages and a review's page.
// For OldCalls: server.events.all() (every event, drafts too), find(id), status(e), joiner(e, account),
// signIn(e, joiner, coordinate), hours(e), serviceHours(account), summary(c, e), commentJson(c, comment), name(a),
// avatar(c, a), and the fields of Event, Joiner, Comment and Reply (times are Unix seconds).
package standin.backend;

import static standin.backend.BackendStandIn.map;
import static standin.backend.BackendStandIn.metres;
import static standin.backend.BackendStandIn.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.backend.BackendStandIn.Account;
import standin.backend.BackendStandIn.Call;
import standin.backend.BackendStandIn.Refusal;

class EventCalls {

    /** apply_for_social_worker: the profile lacks a real name or ID number. */
    private static final int PROFILE_INCOMPLETE = 347;

    private final BackendStandIn server;
    private final SecureRandom random = new SecureRandom();
    private final List<Event> events = new ArrayList<>();
    private int comments, reviews;

    static class Event {
        int id;
        Account owner;              // the organization (or publisher) that posted it
        boolean published;
        String code;                // sign_code of its "upload" QR code, shown to its organization
        long created, start, end;
        final Map<String, String> f = new LinkedHashMap<>();   // fields as submitted
        String province, city, district;                       // of the nearest district centre
        final List<Joiner> joiners = new ArrayList<>();
        final Set<Account> favs = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
        final List<Map<String, Object>> photos = new ArrayList<>();          // sent by "upload" QR codes
        final List<Map<String, Object>> joinerReviews = new ArrayList<>();
        int reviewId;
        String reviewTitle, reviewStatus;                      // "1" saved, "2" published
        JsonArray review = new JsonArray();
    }

    static class Joiner {
        Event event;
        Account user;
        boolean staff;              // accepted at once: the app has no reviewer for staff applications
        long joined, signed;        // signed 0: not signed in
        String signCode, coordinate;
    }

    static class Comment {
        int id;
        Event event;
        Account user;
        String content, phoneModel;
        long time;
        final List<Account> likes = new ArrayList<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        int id;
        Account user;
        String content;
        long time;
        final List<Account> likes = new ArrayList<>();
    }

    EventCalls(BackendStandIn server) {
        this.server = server;
    }

    /** Answers the call, or returns BackendStandIn.NOT_MINE when it is not one of these. */
    Object dispatch(Call c) throws Refusal {
        switch (c.name) {
            case "event/getList": return list(c, null, null, null);
            case "get_event_list": return list(c, c.s("event_type_id"), c.s("coordinate"), c.s("distance"));
            case "event/getInfo": return detail(c, find(c.need("event_id")));
            case "join_event": return join(c);
            case "unjoin_event": return unjoin(c);
            case "add_fav_event": return favourite(c);
            case "apply_for_social_worker": return applyStaff(c);
            case "get_event_worker_info": return workerInfo(c);
            case "send_message_to_unsign": return remind(c);
            case "event_sign_getcode": return signCode(c);
            case "event_sign_code": return signByCode(c);
            case "event/eventCodeSignIn": return signByQr(c, false);
            case "event/orgCodeSignIn": return signByQr(c, true);
            case "get_slide_show_list": return slides(c);
            case "get_user_event_score": return score(c);
            case "get_event_discuss_speak_list": return commentList(c);
            case "post_event_discuss_like": return like(c);
            case "post_event_discuss_speak": return speak(c);
            case "event_review/get": return reviewGet(c);
            case "event_review/commit": return reviewCommit(c);
            case "event_review/joinerCommit": return joinerReview(c);
            case "get_review": return reviewPage(c);
            case "get_event_list_org": return orgList(c);
            case "event/submit": return submit(c);
            case "index/img_upload_qrcode": return qrUpload(c);
            default: return BackendStandIn.NOT_MINE;
        }
    }

    // ---------------------------------------------------------------- store

    List<Event> all() {
        return events;
    }

    Event find(String id) throws Refusal {
        for (Event e : events) {
            if (String.valueOf(e.id).equals(id)) {
                return e;
            }
        }
        throw new Refusal(BackendStandIn.REFUSED, "活动不存在");
    }

    /** "-10" unpublished, "1" recruiting, "2" under way, "3" ended. */
    String status(Event e) {
        long now = now();
        return !e.published ? "-10" : now < e.start ? "1" : now < e.end ? "2" : "3";
    }

    Joiner joiner(Event e, Account a) {
        for (Joiner j : e.joiners) {
            if (j.user == a) {
                return j;
            }
        }
        return null;
    }

    /** Signs the joiner in to its event. */
    void signIn(Event e, Joiner j, String coordinate) throws Refusal {
        if (!"2".equals(status(e))) {
            throw new Refusal(BackendStandIn.REFUSED, "活动不在进行中，不能签到");
        }
        if (j.signed != 0) {
            throw new Refusal(BackendStandIn.REFUSED, "您已签到");
        }
        j.signed = now();
        j.coordinate = coordinate;
    }

    /** Service hours of a sign-in, also its score. */
    double hours(Event e) {
        return Math.round((e.end - e.start) / 360.0) / 10.0;
    }

    /** An account's service hours (= its score): the hours of the events it signed in to. */
    double serviceHours(Account a) {
        double total = 0;
        for (Event e : events) {
            Joiner j = joiner(e, a);
            total += j != null && j.signed != 0 ? hours(e) : 0;
        }
        return total;
    }

    String name(Account a) {
        for (String key : new String[]{"nick_name", "real_name"}) {
            String v = a.info.get(key);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return a.username;
    }

    String avatar(Call c, Account a) {
        return server.imageUrl(c, a.info.get("avatar_img_id"));
    }

    private Account viewer(Call c) {
        try {
            return c.sign == null || c.sign.isEmpty() ? null : c.user();
        } catch (Refusal r) {
            return null;
        }
    }

    private Joiner mine(Call c, Event e) throws Refusal {
        Joiner j = joiner(e, c.user());
        if (j == null) {
            Refusal r = new Refusal(BackendStandIn.REFUSED, "您未参加该活动");
            r.data = map("event_id", String.valueOf(e.id));
            throw r;
        }
        return j;
    }

    private boolean isStaff(Event e, Account a) {
        Joiner j = joiner(e, a);
        return e.owner == a || j != null && j.staff;
    }

    // ---------------------------------------------------------------- lists and details

    private Object list(Call c, String type, String coordinate, String distance) {
        List<Object> out = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            if (e.published && inArea(e, c.s("search_area")) && (empty(type) || type.equals(e.f.get("event_type_id")))
                    && near(e, coordinate, distance) && mineOnly(c, e)) {
                out.add(summary(c, e));
            }
        }
        return page(c, "event_list", out);
    }

    /** The older search's filters: keyword, status, organization, and the viewer's own joined, favourite or posted events. */
    private boolean mineOnly(Call c, Event e) {
        Account v = viewer(c);
        return (empty(c.s("keyword")) || String.valueOf(e.f.get("event_name")).contains(c.s("keyword")))
                && (empty(c.s("status")) || c.s("status").equals(status(e)))
                && (empty(c.s("org_id")) || c.s("org_id").equals(String.valueOf(e.owner.id)))
                && (!"1".equals(c.s("is_my_join")) || v != null && joiner(e, v) != null)
                && (!"1".equals(c.s("is_my_fav")) || e.favs.contains(v))
                && (!"1".equals(c.s("is_my_post")) || e.owner == v);
    }

    /** search_area is "level|name"; a street is looked for in the address. */
    private boolean inArea(Event e, String area) {
        String name = area == null ? "" : area.substring(area.indexOf('|') + 1);
        if (name.isEmpty()) {
            return true;
        }
        switch (area.substring(0, area.indexOf('|') + 1)) {
            case "country|": return true;
            case "province|": return name.equals(e.province);
            case "city|": return name.equals(e.city) || name.equals(e.province);   // AMap names a municipality's city after it
            case "district|": return name.equals(e.district);
            default: return String.valueOf(e.f.get("address")).contains(name);
        }
    }

    /** coordinate "longitude,latitude", distance in km. */
    private boolean near(Event e, String coordinate, String distance) {
        if (empty(coordinate) || empty(distance)) {
            return true;
        }
        return metres(coordinate, e.f.get("coordinate_x") + "," + e.f.get("coordinate_y")) <= Double.parseDouble(distance) * 1000;
    }

    Map<String, Object> summary(Call c, Event e) {
        Map<String, Object> d = map("id", String.valueOf(e.id), "event_type", typeName(e), "name", e.f.get("event_name"),
                "description", firstText(e.f.get("event_desc")), "status", status(e), "org_name", orgName(e),
                "province", e.province, "city", e.city, "district", e.district,
                "event_qty", e.f.get("event_qty"), "join_qty", String.valueOf(e.joiners.size()),
                "img", server.imageUrl(c, e.f.get("img_id")), "img_id", e.f.get("img_id"),
                "event_review_id", String.valueOf(e.reviewId));
        for (String key : new String[]{"event_date", "event_start_time", "event_end_time", "address", "coordinate_x", "coordinate_y"}) {
            d.put(key, e.f.get(key));
        }
        return d;
    }

    private Object detail(Call c, Event e) {
        Account v = viewer(c);
        Joiner mine = v == null ? null : joiner(e, v);
        Map<String, Object> d = new LinkedHashMap<>(e.f);
        d.remove("event_desc");
        d.remove("event_flow");
        d.put("id", String.valueOf(e.id));
        d.put("status", status(e));
        d.put("event_type_name", typeName(e));
        d.put("event_qty", (int) number(e.f.get("event_qty")));
        d.put("org_id", String.valueOf(e.owner.id));
        d.put("org_name", orgName(e));
        d.put("province", e.province);
        d.put("city", e.city);
        d.put("district", e.district);
        d.put("event_desc", firstText(e.f.get("event_desc")));
        d.put("event_desc_json", blocks(c, e.f.get("event_desc")));
        d.put("event_flow", flow(e.f.get("event_flow")));
        d.put("event_cover_img", server.imageUrl(c, e.f.get("img_id")));
        d.put("event_score", number(hours(e)));
        d.put("event_type_score", number(hours(e)));
        d.put("create_time", time(e.created));
        d.put("join_deadline", e.start);
        d.put("event_review_id", String.valueOf(e.reviewId));
        d.put("event_review_status", e.reviewStatus);
        d.put("qty_enroll", e.joiners.size());
        d.put("is_my_post", v != null && e.owner == v ? 1 : 0);
        d.put("is_my_join", mine != null ? 1 : 0);
        d.put("my_join_status", mine == null ? 0 : mine.signed != 0 ? 2 : 1);
        d.put("is_social_worker", mine != null && mine.staff ? 1 : 0);
        d.put("is_apply_for_social_worker", mine != null && mine.staff ? 1 : 0);
        d.put("is_my_fav", v != null && e.favs.contains(v) ? 1 : 0);
        d.put("my_user_id", v == null ? null : String.valueOf(v.id));
        List<Object> joins = new ArrayList<>();
        for (Joiner j : e.joiners) {
            joins.add(map("user_id", String.valueOf(j.user.id), "username", j.user.username, "nick_name", name(j.user),
                    "role_type_id", j.staff ? "2" : "1", "status", j.signed != 0 ? "2" : "1", "avata_img", avatar(c, j.user)));
        }
        d.put("join_lists", joins);
        d.put("speak_list", e.comments.isEmpty() ? null : commentJson(c, e.comments.get(e.comments.size() - 1)));
        d.put("discuss_count", String.valueOf(e.comments.size()));
        d.put("event_code", v != null && e.owner == v ? e.code : null);
        String q = "?event_id=" + e.id;
        d.put("web_link", map("score_link", c.url("pages/score_rule" + q), "social_worker_link", c.url("pages/social_worker" + q),
                "sign_in_link", c.url("pages/sign_in" + q), "event_starting_link", c.url("pages/event_starting" + q),
                "event_review_link", c.url("pages/event_review" + q)));
        return d;
    }

    /** The steps as sent ({datetime, text}) with their time stamps; the newest step already reached is highlighted. */
    private JsonArray flow(String json) {
        JsonArray steps = array(json);
        JsonObject reached = null;
        for (JsonElement s : steps) {
            JsonObject o = s.getAsJsonObject();
            long ts = seconds(o.has("datetime") ? o.get("datetime").getAsString() : null);
            o.addProperty("ts", String.valueOf(ts));
            o.addProperty("highLight", false);
            if (ts <= now() && (reached == null || ts >= reached.get("ts").getAsLong())) {
                reached = o;
            }
        }
        if (reached != null) {
            reached.addProperty("highLight", true);
        }
        return steps;
    }

    // ---------------------------------------------------------------- joining, favourites, staff

    private Object join(Call c) throws Refusal {
        Event e = find(c.need("event_id"));
        if (joiner(e, c.user()) != null) {
            throw new Refusal(BackendStandIn.REFUSED, "您已参加该活动");
        }
        if (!"1".equals(status(e))) {
            throw new Refusal(BackendStandIn.REFUSED, "活动不在招募中");
        }
        if (e.joiners.size() >= number(e.f.get("event_qty"))) {
            throw new Refusal(BackendStandIn.REFUSED, "活动人数已满");
        }
        Joiner j = new Joiner();
        j.event = e;
        j.user = c.user();
        j.joined = now();
        e.joiners.add(j);
        c.message = "参加成功";
        return null;
    }

    private Object unjoin(Call c) throws Refusal {
        Event e = find(c.need("event_id"));
        Joiner j = mine(c, e);
        if (j.signed != 0) {
            throw new Refusal(BackendStandIn.REFUSED, "已签到，不能退出活动");
        }
        e.joiners.remove(j);
        c.message = "已退出活动";
        return null;
    }

    private Object favourite(Call c) throws Refusal {
        Event e = find(c.need("event_id"));
        if ("2".equals(c.s("type"))) {
            e.favs.remove(c.user());
            c.message = "已取消收藏";
        } else {
            e.favs.add(c.user());
            c.message = "收藏成功";
        }
        return null;
    }

    private Object applyStaff(Call c) throws Refusal {
        Event e = find(c.need("event_id"));
        Joiner j = joiner(e, c.user());
        if (j == null) {
            throw new Refusal(BackendStandIn.REFUSED, "请先参加活动");
        }
        if ("1".equals(c.s("cancel"))) {
            j.staff = false;
            c.message = "已取消申请";
            return null;
        }
        if (empty(j.user.info.get("real_name")) || empty(j.user.info.get("id_card_no"))) {
            throw new Refusal(PROFILE_INCOMPLETE, "申请工作人员需要先完善真实姓名和身份证号码");
        }
        j.staff = true;
        c.message = "申请成功";
        return null;
    }

    private Object workerInfo(Call c) throws Refusal {
        c.user();
        Event e = find(c.need("event_id"));
        for (Joiner j : e.joiners) {
            if (j.staff && String.valueOf(j.user.id).equals(c.s("user_id"))) {
                Account a = j.user;
                int count = 0;
                for (Event x : events) {
                    Joiner s = joiner(x, a);
                    count += s != null && s.signed != 0 ? 1 : 0;
                }
                double score = serviceHours(a);
                return map("real_name", a.info.get("real_name"), "nick_name", name(a), "avatar_img_id", a.info.get("avatar_img_id"),
                        "img_path", avatar(c, a), "user_score", number(score), "user_duration", number(score),
                        "event_count", String.valueOf(count), "mobile", a.mobile, "volunteer_no", a.info.get("volunteer_no"),
                        "sex", a.info.get("sex"));
            }
        }
        throw new Refusal(BackendStandIn.REFUSED, "该用户不是本活动的工作人员");
    }

    private Object remind(Call c) throws Refusal {
        Event e = find(c.need("id"));
        if (!isStaff(e, c.user())) {
            throw new Refusal(BackendStandIn.REFUSED, "只有工作人员可以提醒签到");
        }
        int n = 0;
        for (Joiner j : e.joiners) {
            if (j.signed == 0 && j.user != c.user()) {
                server.addMessage(j.user.id, c.s("message_type"), "活动签到提醒",
                        "您参加的活动「" + e.f.get("event_name") + "」已开始，请尽快签到");
                n++;
            }
        }
        c.message = "已提醒" + n + "位未签到的志愿者";
        return null;
    }

    // ---------------------------------------------------------------- sign-in

    private Object signCode(Call c) throws Refusal {
        Joiner j = mine(c, find(c.need("event_id")));
        if (j.signCode == null) {
            do {
                j.signCode = String.format("%08d", random.nextInt(100000000));
            } while (byCode(j.signCode) != j);
        }
        return map("sign_code", j.signCode);
    }

    private Joiner byCode(String code) {
        for (Event e : events) {
            for (Joiner j : e.joiners) {
                if (code.equals(j.signCode)) {
                    return j;
                }
            }
        }
        return null;
    }

    /** Staff scan a volunteer's own sign-in code. */
    private Object signByCode(Call c) throws Refusal {
        Joiner j = byCode(c.need("sign_code"));
        if (j == null) {
            throw new Refusal(BackendStandIn.REFUSED, "签到码无效");
        }
        if (!isStaff(j.event, c.user())) {
            throw new Refusal(BackendStandIn.REFUSED, "您不是该活动的工作人员");
        }
        signIn(j.event, j, c.s("coordinate"));
        c.message = name(j.user) + "签到成功";
        return null;
    }

    /** The volunteer scans the event's printed code ("yflink:" + {id: event}) or the organization's ({id: account}). */
    private Object signByQr(Call c, boolean organization) throws Refusal {
        String code = c.need("qr_code");
        String id;
        try {
            id = new JsonParser().parse(code.substring(code.indexOf(':') + 1)).getAsJsonObject().get("id").getAsString();
        } catch (RuntimeException ex) {
            throw new Refusal(BackendStandIn.REFUSED, "二维码无效");
        }
        Event e = null;
        if (organization) {
            for (Event x : events) {
                Joiner j = joiner(x, c.user());
                if (String.valueOf(x.owner.id).equals(id) && "2".equals(status(x)) && j != null && j.signed == 0) {
                    e = x;
                }
            }
            if (e == null) {
                throw new Refusal(BackendStandIn.REFUSED, "您没有该组织正在进行、尚未签到的活动");
            }
        } else {
            e = find(id);
        }
        signIn(e, mine(c, e), c.s("user_coordinate"));
        c.message = "您已签到「" + e.f.get("event_name") + "」";
        return map("event_id", String.valueOf(e.id));
    }

    private Object score(Call c) throws Refusal {
        double total = 0;
        List<Object> list = new ArrayList<>();
        for (Event e : events) {
            Joiner j = joiner(e, c.user());
            if (j != null && j.signed != 0) {
                total += hours(e);
                list.add(0, map("event_name", e.f.get("event_name"), "score", number(hours(e)), "create_time", time(j.signed)));
            }
        }
        return map("total_score", total, "total_service_time_hour", total, "score_list", list);
    }

    // ---------------------------------------------------------------- comments

    Map<String, Object> commentJson(Call c, Comment m) {
        List<String> likers = new ArrayList<>();
        for (int i = m.likes.size() - 1; i >= 0 && likers.size() < 3; i--) {
            likers.add(avatar(c, m.likes.get(i)));
        }
        List<Object> replies = new ArrayList<>();
        for (Reply r : m.replies.subList(0, Math.min(3, m.replies.size()))) {
            replies.add(map("nick_name", name(r.user), "content", r.content));
        }
        return map("_id", String.valueOf(m.id), "event_id", String.valueOf(m.event.id), "content", m.content,
                "phone_model", m.phoneModel, "user_id", String.valueOf(m.user.id), "avatar_url", avatar(c, m.user),
                "nick_name", name(m.user), "time", time(m.time), "reply", m.replies.size(), "like", m.likes.size(),
                "like_last_3", likers, "reply_top_3", replies);
    }

    private Object commentList(Call c) throws Refusal {
        Event e = find(c.need("event_id"));
        List<Object> out = new ArrayList<>();
        for (int i = e.comments.size() - 1; i >= 0; i--) {
            out.add(commentJson(c, e.comments.get(i)));
        }
        return page(c, "speak_list", out);
    }

    private Object like(Call c) throws Refusal {
        Event e = find(c.need("event_id"));
        for (Comment m : e.comments) {
            if (String.valueOf(m.id).equals(c.s("like_id"))) {
                if (m.likes.contains(c.user())) {
                    throw new Refusal(BackendStandIn.REFUSED, "您已经点过赞了");
                }
                m.likes.add(c.user());
                c.message = "点赞成功";
                return null;
            }
        }
        throw new Refusal(BackendStandIn.REFUSED, "评论不存在");
    }

    private Object speak(Call c) throws Refusal {
        Event e = find(c.need("event_id"));
        Comment m = new Comment();
        m.id = ++comments;
        m.event = e;
        m.user = c.user();
        m.content = c.need("content");
        m.phoneModel = c.s("phone_model");
        m.time = now();
        e.comments.add(m);
        c.message = "发表成功";
        return map("insert_info", commentJson(c, m));
    }

    // ---------------------------------------------------------------- reviews

    private Event reviewed(String id) throws Refusal {
        for (Event e : events) {
            if (e.reviewId != 0 && String.valueOf(e.reviewId).equals(id)) {
                return e;
            }
        }
        throw new Refusal(BackendStandIn.REFUSED, "回顾不存在");
    }

    private Object reviewGet(Call c) throws Refusal {
        c.user();
        Event e = reviewed(c.s("id"));
        return map("id", String.valueOf(e.reviewId), "title", e.reviewTitle, "content", blocks(c, e.review.toString()));
    }

    /** The organization saves ("1") or publishes ("2") its event's review; empty title or content keep the old. */
    private Object reviewCommit(Call c) throws Refusal {
        Event e = find(c.need("union_id"));
        if (e.owner != c.user()) {
            throw new Refusal(BackendStandIn.REFUSED, "只能编辑本组织活动的回顾");
        }
        if (e.reviewId == 0) {
            e.reviewId = ++reviews;
            e.reviewTitle = c.need("title");
        }
        if (!empty(c.s("title"))) {
            e.reviewTitle = c.s("title");
        }
        if (!empty(c.s("content"))) {
            e.review = array(c.s("content"));
        }
        e.reviewStatus = c.need("status");
        c.message = "2".equals(e.reviewStatus) ? "发布成功" : "保存成功";
        return map("id", String.valueOf(e.reviewId), "title", e.reviewTitle, "content", blocks(c, e.review.toString()));
    }

    private Object joinerReview(Call c) throws Refusal {
        Event e = find(c.need("event_id"));
        mine(c, e);
        JsonObject o = new JsonParser().parse(c.need("content")).getAsJsonObject();
        List<String> ids = new ArrayList<>();
        if (o.has("img_list")) {
            for (JsonElement p : o.getAsJsonArray("img_list")) {
                ids.add(p.getAsJsonObject().get("img_id").getAsString());
            }
        }
        e.joinerReviews.add(map("user", c.user(), "content", o.has("content") ? o.get("content").getAsString() : "",
                "img_id", String.join(",", ids), "time", now()));
        c.message = "发布成功";
        return null;
    }

    /** An event review's page; other articles (study reviews) are OldCalls'. */
    private Object reviewPage(Call c) {
        Event e;
        try {
            e = reviewed(c.s("article_id"));
        } catch (Refusal notAnEventReview) {
            return BackendStandIn.NOT_MINE;
        }
        return map("url", reviewUrl(c, e), "status", e.reviewStatus, "title", e.reviewTitle,
                "contents", firstText(e.review.toString()));
    }

    /**
     * The page at this path, or null: an event's tips page (pages/score_rule and the others of its
     * web_link), its text from backend-data.json; or a review's page, its title, text blocks and pictures.
     */
    String webPage(Call c, String path) {
        JsonObject rules = server.ref.getAsJsonObject("pages");
        if (path.startsWith("pages/") && rules.has(path.substring(6))) {
            JsonObject rule = rules.getAsJsonObject(path.substring(6));
            return html(rule.get("title").getAsString(), "<p>" + escape(rule.get("text").getAsString()) + "</p>");
        }
        if (!path.equals("event_review/webPage")) {
            return null;
        }
        Event e;
        try {
            e = reviewed(c.query.get("review_id"));
        } catch (Refusal noReview) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        for (JsonElement b : blocks(c, e.review.toString())) {
            JsonObject o = b.getAsJsonObject();
            body.append(o.has("img_url") ? "<p><img style=\"max-width:100%\" src=\"" + escape(o.get("img_url").getAsString()) + "\"></p>"
                    : o.has("content") ? "<p>" + escape(o.get("content").getAsString()) + "</p>" : "");
        }
        return html(e.reviewTitle, body.toString());
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String reviewUrl(Call c, Event e) {
        return c.url("event_review/webPage?event_id=" + e.id + "&review_id=" + e.reviewId);
    }

    /** Published reviews open as web pages (newest first), then the events recruiting open their details. */
    private Object slides(Call c) {
        List<Object> reviewSlides = new ArrayList<>();
        List<Object> eventSlides = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            String img = server.imageUrl(c, e.f.get("img_id"));
            if ("2".equals(e.reviewStatus)) {
                reviewSlides.add(map("img_url", img, "swit_type", "1", "value", reviewUrl(c, e)));
            } else if ("1".equals(status(e))) {
                eventSlides.add(map("img_url", img, "swit_type", "2", "value", String.valueOf(e.id)));
            }
        }
        reviewSlides.addAll(eventSlides);
        return reviewSlides;
    }

    // ---------------------------------------------------------------- the organization's events

    /** status "" all, "1" "2" "3" "-10" as status(), "100" ended with a published review. */
    private Object orgList(Call c) throws Refusal {
        String wanted = c.s("status") == null ? "" : c.s("status");
        List<Object> out = new ArrayList<>();
        for (int i = events.size() - 1; i >= 0; i--) {
            Event e = events.get(i);
            String s = status(e);
            if (e.owner == c.user() && (wanted.isEmpty() || wanted.equals(s)
                    || "100".equals(wanted) && "3".equals(s) && "2".equals(e.reviewStatus))) {
                out.add(summary(c, e));
            }
        }
        return page(c, "event_list", out);
    }

    /** action save (a draft), update (keeps the status) or submit (publishes). */
    private Object submit(Call c) throws Refusal {
        Account a = c.user();
        if (!(a.org != null && "1".equals(a.org.get("status"))) && !(a.apply != null && "1".equals(a.apply.get("status")))) {
            throw new Refusal(BackendStandIn.REFUSED, "账号尚未通过审核，不能发布活动");
        }
        String action = c.need("action");
        long start = seconds(c.need("event_date") + " " + c.need("event_start_time"));
        long end = seconds(c.need("event_date") + " " + c.need("event_end_time"));
        if (start == 0 || end == 0) {
            throw new Refusal(BackendStandIn.MISSING, "活动日期或时间格式不正确");
        }
        Event e;
        if (empty(c.s("event_id"))) {
            e = new Event();
            e.id = events.size() + 1;
            e.owner = a;
            e.code = String.format("%08d", random.nextInt(100000000));
            e.created = now();
            events.add(e);
        } else {
            e = find(c.s("event_id"));
            if (e.owner != a) {
                throw new Refusal(BackendStandIn.REFUSED, "只能修改本组织的活动");
            }
        }
        for (Map.Entry<String, JsonElement> x : c.data.entrySet()) {
            if (!x.getKey().matches("sign|action|event_id|coordinate") && !x.getValue().isJsonNull()) {
                e.f.put(x.getKey(), x.getValue().getAsString());
            }
        }
        String[] xy = String.valueOf(c.s("coordinate")).split(",");
        e.f.put("coordinate_x", xy[0]);
        e.f.put("coordinate_y", xy.length > 1 ? xy[1] : "");
        e.start = start;
        e.end = end > start ? end : end + 24 * 3600;   // ends after midnight
        locate(e, server.districts, null, null, new double[]{Double.MAX_VALUE});
        e.published |= "submit".equals(action);
        c.message = e.published ? "发布成功" : "保存成功";
        return map("id", String.valueOf(e.id));
    }

    /** The province, city and district whose district centre is nearest the event. */
    private void locate(Event e, JsonObject node, String province, String city, double[] best) {
        String level = node.get("level").getAsString();
        String name = node.get("name").getAsString();
        province = "province".equals(level) ? name : province;
        city = "city".equals(level) ? name : city;
        if ("district".equals(level)) {
            double m = metres(node.get("center").getAsString(), e.f.get("coordinate_x") + "," + e.f.get("coordinate_y"));
            if (m < best[0]) {
                best[0] = m;
                e.province = province;
                e.city = city;
                e.district = name;
            }
        }
        if (node.has("districts")) {
            for (JsonElement child : node.getAsJsonArray("districts")) {
                locate(e, child.getAsJsonObject(), province, city, best);
            }
        }
    }

    /** A picture sent through an "upload" QR code (id: the event, sign_code: its code) is kept with the event's photos. */
    private Object qrUpload(Call c) throws Refusal {
        Account a = c.user();
        Event e = null;
        for (Event x : events) {
            if (String.valueOf(x.id).equals(c.s("id")) && x.code.equals(c.s("sign_code"))) {
                e = x;
            }
        }
        if (e == null) {
            throw new Refusal(BackendStandIn.REFUSED, "二维码已失效");
        }
        List<String> ids = new ArrayList<>();
        for (BackendStandIn.Upload u : server.store(c)) {
            ids.add(u.id);
        }
        e.photos.add(map("user_id", String.valueOf(a.id), "img_id", String.join(",", ids), "sign_code", c.s("sign_code"),
                "time", now()));
        c.message = "上传成功";
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private String typeName(Event e) {
        for (JsonElement t : server.ref.getAsJsonArray("event_types")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(e.f.get("event_type_id"))) {
                return t.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private String orgName(Event e) {
        String text = e.f.get("org_text");
        return !empty(text) ? text : e.owner.org != null ? e.owner.org.get("org_name") : name(e.owner);
    }

    /** Description or review blocks as sent; an image block's content is its img_id, its img_url is served. */
    private JsonArray blocks(Call c, String json) {
        JsonArray list = array(json);
        for (JsonElement b : list) {
            JsonObject o = b.getAsJsonObject();
            if ("img".equals(o.has("type") ? o.get("type").getAsString() : null) && o.has("content")) {
                o.addProperty("img_url", server.imageUrl(c, o.get("content").getAsString()));
            }
        }
        return list;
    }

    private String firstText(String json) {
        for (JsonElement b : array(json)) {
            JsonObject o = b.getAsJsonObject();
            if (o.has("type") && "text".equals(o.get("type").getAsString()) && o.has("content")) {
                return o.get("content").getAsString();
            }
        }
        return "";
    }

    private static JsonArray array(String json) {
        try {
            JsonElement e = json == null ? null : new JsonParser().parse(json);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException ex) {
            return new JsonArray();
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 2.0 -> "2", 2.5 -> "2.5" */
    private static String number(double d) {
        return new BigDecimal(String.valueOf(d)).stripTrailingZeros().toPlainString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** "yyyy-MM-dd HH:mm" (seconds in the time are dropped) to Unix seconds; 0 when it does not parse. */
    private static long seconds(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime() / 1000;
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
