// Part of the backend stand-in (see BackendStandIn): the older screens' actions (mvpmodel/Model and the modulars models): search, activity log, evaluations, ranking, feedback, organizations, functions and study.
// Study sessions, their reviews and feedback replies are what an admin enters: the static calls below.
package standin.backend;

import static standin.backend.BackendStandIn.map;
import static standin.backend.BackendStandIn.metres;
import static standin.backend.BackendStandIn.page;
import static standin.backend.BackendStandIn.parse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OldCalls {

    private static final String STUDY = "social_worker_study";
    private static final String STUDY_TABLE = "user_social_worker_study_extra";
    private static final double SIGN_RANGE_METRES = 500;
    private static OldCalls current;

    private final BackendStandIn server;
    private final JsonObject ref;
    private final SecureRandom random = new SecureRandom();

    // In-memory state (guarded by the server's lock, as every request is).
    private final Map<Integer, List<Map<String, String>>> feedback = new HashMap<>();
    private final Map<Integer, Set<String>> opened = new HashMap<>();            // user -> function tables
    private final Map<Integer, Map<String, String>> studyProfiles = new HashMap<>(); // user -> user type, org
    private final Map<Integer, Map<Integer, String>> orgMembers = new HashMap<>(); // org account -> user -> reason
    private final Map<String, Study> studies = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> reviews = new HashMap<>();   // article id -> url, title
    private final Map<Integer, Map<String, List<String>>> favourites = new HashMap<>(); // user -> type -> ids
    private final Map<String, Map<Integer, Evaluation>> evaluations = new HashMap<>(); // type|id -> user -> evaluation
    private final Map<Integer, List<EventComment>> eventComments = new HashMap<>();   // event id -> comments
    private final Map<String, Speak> speaks = new LinkedHashMap<>();
    private int nextDiscussId = 1, nextEventReplyId = 1;
    private final Map<Object, Object> answered = new HashMap<>();   // a reply -> the reply it answers ("at")
    private BackendStandIn.Call call;   // the call being answered (image URLs name its host)

    static class Study {
        String id;
        final Map<String, String> fields = new LinkedHashMap<>();   // as the admin entered them
        final Set<Integer> workers = new LinkedHashSet<>();
        final Map<Integer, Join> joins = new LinkedHashMap<>();
    }

    static class Join {
        int userId;
        String status = "1";   // 1 enrolled, 2 signed in, 3 finished
        String signCode;
        long signedAt, leftAt;
    }

    /** A joiner's comment on an event it took part in (post_event_comments). */
    static class EventComment {
        BackendStandIn.Account user;
        String comments, eventScore, orgScore, imgIds;
        long time;
    }

    static class Evaluation {
        final Map<String, String> scores = new LinkedHashMap<>();
        String content;
        long time;
    }

    static class Speak {
        String id, type, topicId, content, phoneModel;
        BackendStandIn.Account user;
        long time;   // Unix seconds, as EventCalls keeps its comments
        final List<BackendStandIn.Account> likes = new ArrayList<>();
        final List<Speak> replies = new ArrayList<>();
    }

    OldCalls(BackendStandIn server) {
        this.server = server;
        this.ref = server.ref;
        current = this;
    }

    /** Answers the call, or returns BackendStandIn.NOT_MINE when it is not one of these. */
    Object dispatch(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        call = c;
        switch (c.name) {
            // events (EventCalls' store)
            case "get_event_info": return eventInfo(c);
            case "get_event_log": return eventLog(c);
            case "get_my_event_list": return myEvents(c);
            case "post_event_comments": return postEventComment(c);
            case "get_event_comments_list": return eventComments(c);
            case "event_fast_sign": return eventFastSign(c);
            // feedback and ranking
            case "get_top_user": return topUsers(c);
            case "get_feedback_list": return map("feedback_list", reversed(feedbackOf(c.user().id)));
            case "post_feedback": return postFeedback(c);
            // functions
            case "get_functionality_list": return functions(c);
            case "enroll_functionality": return enrollFunction(c);
            case "get_social_worker_study_user_type_list": return slice(c, "page_count", list(ref.getAsJsonArray("study_user_types")));
            case "enroll_functionality_social_worker_study": return openStudy(c);
            // organizations
            case "seach_org_list": return searchOrgs(c);
            case "get_org_list": return orgList(c);
            case "get_org_detail": return orgDetail(c);
            case "join_org": return joinOrg(c);
            // study
            case "get_study_type_list": return map("study_type_list", ref.get("study_types"));
            case "get_study_list": return studyList(c);
            case "get_my_study_list": return myStudies(c);
            case "get_study_detail": return studyDetail(c);
            case "enroll_study": return enrollStudy(c);
            case "social_worker_study_begin": return beginStudy(c);
            case "social_worker_study_end": return endStudy(c);
            case "social_worker_study_sign_getcode": return studySignCode(c);
            case "social_worker_study_sign": return studySign(c);
            case "social_worker_study_fast_sign": return studyFastSign(c);
            case "get_study_spent_time": return spentTime(c);
            case "get_study_by_ids": return studiesByIds(c);
            case "get_review": return studyReview(c);   // EventCalls answers its events' reviews first
            // favourites
            case "add_user_favorite": return favourite(c, true);
            case "del_user_favorite": return favourite(c, false);
            case "get_user_favorite": return favouriteList(c);
            // evaluations
            case "get_user_evaluation_item": return evaluationItems(c.need("type"));
            case "set_user_evaluation": return evaluate(c);
            case "get_user_evaluation": return evaluationList(c);
            // discussion
            case "get_discuss_speak_list": return speakList(c);
            case "post_discuss_speak": return postSpeak(c);
            case "get_discuss_reply_list": return replyList(c);
            case "post_discuss_reply": return postReply(c);
            case "post_discuss_like": return like(c);
            case "get_discuss_like_list": return likeList(c);
            default: return BackendStandIn.NOT_MINE;
        }
    }

    // ---------------------------------------------------------------- admin (static API)

    /**
     * Admin: a study session with the fields an admin enters (title, study_type_id, org_username,
     * address, coordinate "lng,lat", qty, date_start, date_end, time_start, time_end, desc, study_img,
     * sub_title, title_color, sub_title_color, district; status defaults to "1", open for enrolment)
     * and the mobiles of the accounts that run it. Returns its id.
     */
    public static String addStudy(Map<String, String> fields, String... workerMobiles) {
        synchronized (current.server) {
            Study s = new Study();
            s.id = String.valueOf(current.studies.size() + 1);
            s.fields.put("status", "1");
            s.fields.putAll(fields);
            s.fields.put("create_time", now());
            for (String mobile : workerMobiles) {
                s.workers.add(current.server.byMobile(mobile).id);
            }
            current.studies.put(s.id, s);
            return s.id;
        }
    }

    /** Admin: the review article of a study, published at this URL. Returns the article id. */
    public static String addStudyReview(String studyId, String title, String url) {
        synchronized (current.server) {
            String id = "s" + (current.reviews.size() + 1);
            Map<String, String> article = new LinkedHashMap<>();
            article.put("url", url);
            article.put("title", title);
            current.reviews.put(id, article);
            current.studies.get(studyId).fields.put("review_id", id);
            return id;
        }
    }

    /** Admin: answers the newest feedback of the account with this mobile. */
    public static void replyFeedback(String mobile, String reply) {
        synchronized (current.server) {
            List<Map<String, String>> list = current.feedbackOf(current.server.byMobile(mobile).id);
            list.get(list.size() - 1).put("replay", reply);
        }
    }

    // ---------------------------------------------------------------- events (EventCalls' store)

    private Object eventInfo(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        EventCalls.Event e = server.events.find(c.need("event_id"));
        Map<String, Object> summary = server.events.summary(c, e);
        return map("event_cover_img", summary.get("img"), "event_name", summary.get("name"),
                "event_desc", summary.get("description"), "event_start_time", e.f.get("event_date") + " " + e.f.get("event_start_time"));
    }

    private EventComment commentOf(EventCalls.Event e, BackendStandIn.Account a) {
        List<EventComment> list = eventComments.get(e.id);
        if (list != null) {
            for (EventComment m : list) {
                if (m.user == a) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Ended, signed in and not yet commented on. */
    private boolean waitsForComment(EventCalls.Event e, EventCalls.Joiner j) {
        return "3".equals(server.events.status(e)) && j.signed != 0 && commentOf(e, j.user) == null;
    }

    /** My joins; join_status 0 not approved (joins are accepted at once), 1 approved, 2 signed in. */
    private Object eventLog(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        BackendStandIn.Account me = c.user();
        String status = c.s("join_status");
        String type = c.s("event_type_id");
        List<Object> list = new ArrayList<>();
        List<EventCalls.Event> all = server.events.all();
        for (int i = all.size() - 1; i >= 0; i--) {
            EventCalls.Event e = all.get(i);
            EventCalls.Joiner j = server.events.joiner(e, me);
            if (j == null || !matches(status, j.signed != 0 ? "2" : "1") || !matches(type, e.f.get("event_type_id"))) {
                continue;
            }
            Map<String, Object> summary = server.events.summary(c, e);
            list.add(map("event_id", String.valueOf(e.id), "event_name", summary.get("name"), "event_type", summary.get("event_type"),
                    "event_date", e.f.get("event_date"), "event_start_time", e.f.get("event_start_time"),
                    "event_status", summary.get("status"), "is_commits", waitsForComment(e, j) ? 1 : 2,
                    "join_time", minutes(j.joined)));
        }
        return page(c, "event_log_list", list);
    }

    /** type: join_not_start (recruiting), start (under way), not_comment (ended, to comment), end (ended). */
    private Object myEvents(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        BackendStandIn.Account me = c.user();
        String type = c.need("type");
        List<Object> list = new ArrayList<>();
        List<EventCalls.Event> all = server.events.all();
        for (int i = all.size() - 1; i >= 0; i--) {
            EventCalls.Event e = all.get(i);
            EventCalls.Joiner j = server.events.joiner(e, me);
            String status = server.events.status(e);
            if (j != null && ("join_not_start".equals(type) && "1".equals(status) || "start".equals(type) && "2".equals(status)
                    || "not_comment".equals(type) && waitsForComment(e, j) || "end".equals(type) && "3".equals(status))) {
                list.add(server.events.summary(c, e));
            }
        }
        return page(c, "event_list", list);
    }

    private Object postEventComment(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        BackendStandIn.Account me = c.user();
        EventCalls.Event e = server.events.find(c.need("event_id"));
        EventCalls.Joiner j = server.events.joiner(e, me);
        if (j == null || j.signed == 0) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您未签到该活动");
        }
        if (!"3".equals(server.events.status(e))) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "活动尚未结束");
        }
        if (commentOf(e, me) != null) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您已评价");
        }
        EventComment m = new EventComment();
        m.user = me;
        m.comments = c.need("comments");
        m.eventScore = score(c.need("event_score"));
        m.orgScore = score(c.need("org_score"));
        m.imgIds = c.s("Img_id_list");
        m.time = System.currentTimeMillis();
        if (!eventComments.containsKey(e.id)) {
            eventComments.put(e.id, new ArrayList<EventComment>());
        }
        eventComments.get(e.id).add(m);
        c.message = "评价成功";
        return null;
    }

    /** A score of 0..10 as sent ("8.0"), kept as "8". */
    private static String score(String s) throws BackendStandIn.Refusal {
        double d;
        try {
            d = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            d = -1;
        }
        if (d < 0 || d > 10) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "评分超出范围");
        }
        return String.valueOf((int) Math.round(d));
    }

    private Object eventComments(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        EventCalls.Event e = server.events.find(c.need("event_id"));
        List<Object> list = new ArrayList<>();
        List<EventComment> all = eventComments.get(e.id);
        if (all != null) {
            for (EventComment m : all) {
                list.add(0, map("avatar_img", avatar(m.user), "name", nick(m.user), "comments", m.comments,
                        "create_time", format(m.time), "event_score", m.eventScore, "org_score", m.orgScore));
            }
        }
        return page(c, "list", list);
    }

    /** Signs in at the event's place. */
    private Object eventFastSign(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        EventCalls.Event e = server.events.find(c.need("event_id"));
        EventCalls.Joiner j = server.events.joiner(e, c.user());
        if (j == null) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您未参加该活动");
        }
        String at = c.s("user_coordinate");
        if (at == null || !at.contains(",")) {
            throw new BackendStandIn.Refusal(BackendStandIn.MISSING, "定位失败");
        }
        if (metres(at, e.f.get("coordinate_x") + "," + e.f.get("coordinate_y")) > SIGN_RANGE_METRES) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "不在签到范围内");
        }
        server.events.signIn(e, j, at);
        c.message = "签到成功";
        return null;
    }

    // ---------------------------------------------------------------- ranking

    /**
     * Volunteers by score, service hours or event count (type) over this year, season, month or
     * week (duration; none: all time), from their sign-ins; limit caps the list.
     */
    private Object topUsers(BackendStandIn.Call c) {
        long from = windowStart(c.s("duration"));
        final String type = c.s("type") == null ? "score" : c.s("type");
        List<Object[]> rows = new ArrayList<>();   // account, hours, count
        for (BackendStandIn.Account a : accounts()) {
            double hours = 0;
            int count = 0;
            for (EventCalls.Event e : server.events.all()) {
                EventCalls.Joiner j = server.events.joiner(e, a);
                if (j != null && j.signed != 0 && j.signed * 1000 >= from) {
                    hours += server.events.hours(e);
                    count++;
                }
            }
            if (count > 0) {
                rows.add(new Object[]{a, hours, count});
            }
        }
        Collections.sort(rows, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] x, Object[] y) {
                return "event_count".equals(type) ? Integer.compare((Integer) y[2], (Integer) x[2])
                        : Double.compare((Double) y[1], (Double) x[1]);
            }
        });
        int limit = parse(c.s("limit"), rows.size());
        List<Object> list = new ArrayList<>();
        for (Object[] r : rows.subList(0, Math.min(limit, rows.size()))) {
            BackendStandIn.Account a = (BackendStandIn.Account) r[0];
            String hours = new BigDecimal(String.valueOf(r[1])).stripTrailingZeros().toPlainString();
            list.add(map("avatar_img", avatar(a), "nick_name", a.info.get("nick_name"), "username", a.username,
                    "sex", a.info.get("sex"), "score", hours, "duration", hours, "event_count", String.valueOf(r[2])));
        }
        return list;
    }

    /** Start of the current year, quarter, month or week (Monday), in milliseconds; 0 for all time. */
    private static long windowStart(String duration) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if ("year".equals(duration)) {
            cal.set(Calendar.DAY_OF_YEAR, 1);
        } else if ("season".equals(duration)) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) / 3 * 3);
        } else if ("month".equals(duration)) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        } else if ("week_cn".equals(duration)) {
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else {
            return 0;
        }
        return cal.getTimeInMillis();
    }

    // ---------------------------------------------------------------- feedback

    private List<Map<String, String>> feedbackOf(int userId) {
        List<Map<String, String>> list = feedback.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            feedback.put(userId, list);
        }
        return list;
    }

    private Object postFeedback(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("create_time", now());
        f.put("feedback", c.need("feedback"));
        feedbackOf(c.user().id).add(f);
        c.message = "反馈成功";
        return null;
    }

    // ---------------------------------------------------------------- functions

    private Set<String> openedBy(int userId) {
        Set<String> set = opened.get(userId);
        if (set == null) {
            set = new LinkedHashSet<>();
            opened.put(userId, set);
        }
        return set;
    }

    private Object functions(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Set<String> mine = openedBy(c.user().id);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : ref.getAsJsonArray("functions")) {
            JsonObject f = e.getAsJsonObject();
            String table = f.get("user_extra_table").getAsString();
            list.add(map("name", f.get("name").getAsString(), "status", mine.contains(table) ? 1 : 2,
                    "user_extra_table", table));
        }
        return slice(c, "page_count", list);
    }

    /** operation 1 opens a function, 2 closes it. */
    private Object enrollFunction(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Set<String> mine = openedBy(c.user().id);
        String table = c.need("user_extra_table");
        if ("2".equals(c.need("operation"))) {
            if (!mine.remove(table)) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "该功能未开通");
            }
            studyProfiles.remove(c.user().id);
            c.message = "已关闭";
        } else {
            mine.add(table);
            c.message = "开通成功";
        }
        return null;
    }

    private Object openStudy(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        BackendStandIn.Account a = c.user();
        String type = c.need("user_type_id");
        String orgId = c.need("org_id");
        if (find(ref.getAsJsonArray("study_user_types"), "id", type) == null) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "用户类型不存在");
        }
        approvedOrg(orgId);
        Map<String, String> profile = new LinkedHashMap<>();
        profile.put("user_type_id", type);
        profile.put("org_id", orgId);
        studyProfiles.put(a.id, profile);
        openedBy(a.id).add(STUDY_TABLE);
        c.message = "开通成功";
        return null;
    }

    // ---------------------------------------------------------------- organizations

    private List<BackendStandIn.Account> approvedOrgs() {
        List<BackendStandIn.Account> list = new ArrayList<>();
        for (BackendStandIn.Account a : accounts()) {
            if (a.org != null && "1".equals(a.org.get("status"))) {
                list.add(a);
            }
        }
        return list;
    }

    private BackendStandIn.Account org(String id) throws BackendStandIn.Refusal {
        for (BackendStandIn.Account a : accounts()) {
            if (a.org != null && String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        throw new BackendStandIn.Refusal(BackendStandIn.MISSING, "组织不存在");
    }

    private BackendStandIn.Account approvedOrg(String id) throws BackendStandIn.Refusal {
        BackendStandIn.Account o = org(id);
        if (!"1".equals(o.org.get("status"))) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "该组织尚未通过审核");
        }
        return o;
    }

    private Object searchOrgs(BackendStandIn.Call c) {
        String key = c.s("orgkey");
        List<Object> list = new ArrayList<>();
        for (BackendStandIn.Account o : approvedOrgs()) {
            String name = o.org.get("org_name");
            if (key == null || key.isEmpty() || (name != null && name.contains(key))) {
                list.add(map("id", String.valueOf(o.id), "org_name", name));
            }
        }
        return slice(c, "page_count", list);
    }

    private Object orgList(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Integer me = c.sign == null ? null : c.user().id;
        List<Object> list = new ArrayList<>();
        for (BackendStandIn.Account o : approvedOrgs()) {
            boolean joined = me != null && members(o.id).containsKey(me);
            String type = c.s("event_org_type_id");
            if (("1".equals(c.s("is_join")) && !joined) || ("1".equals(c.s("is_my_commit")) && !o.equals(c.account))
                    || (type != null && !type.equals(o.org.get("org_type_id")))) {
                continue;
            }
            list.add(map("id", String.valueOf(o.id), "name", o.org.get("org_name"),
                    "img", imageUrl(c, o.org.get("img_id")), "description", o.org.get("org_desc"),
                    "org_type", typeName(o.org.get("org_type_id")), "is_join", joined ? "1" : null));
        }
        // the organization list counts its pages from 0 (OrganizationVo), the other lists from 1
        c.data.addProperty("page", parse(c.s("page"), 0) + 1);
        return page(c, "org_list", list);
    }

    private Map<Integer, String> members(int orgId) {
        Map<Integer, String> m = orgMembers.get(orgId);
        if (m == null) {
            m = new LinkedHashMap<>();
            orgMembers.put(orgId, m);
        }
        return m;
    }

    private Object orgDetail(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        BackendStandIn.Account o = org(c.need("org_id"));
        Map<String, String> org = o.org;
        Map<String, Object> d = map("org_name", org.get("org_name"), "org_type_name", typeName(org.get("org_type_id")),
                "org_desc", org.get("org_desc"), "status", org.get("status"), "org_address", org.get("org_address"),
                "nick_name", org.get("nick_name"), "username", o.username, "img_url", imageUrl(c, org.get("img_id")),
                "coordinate_x", org.get("coordinate_x"), "coordinate_y", org.get("coordinate_y"),
                "is_my_post", c.sign != null && c.user() == o ? 1 : 0);
        JsonObject admin = ref.getAsJsonObject("org_admin");
        d.put("admin_url", admin.get("url").getAsString());
        d.put("admin_url_name", admin.get("name").getAsString());
        return d;
    }

    private Object joinOrg(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        BackendStandIn.Account a = c.user();
        BackendStandIn.Account o = approvedOrg(c.need("org_id"));
        String reason = c.need("join_reason");
        if (members(o.id).containsKey(a.id)) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您已加入该组织");
        }
        members(o.id).put(a.id, reason);
        c.message = "加入成功";
        return null;
    }

    private String typeName(String typeId) {
        // the organization types are the lead's reference data, read from the same file
        JsonObject t = find(ref.getAsJsonArray("org_types"), "id", typeId);
        return t == null ? null : t.get("name").getAsString();
    }

    // ---------------------------------------------------------------- study

    private Study study(String id) throws BackendStandIn.Refusal {
        Study s = id == null ? null : studies.get(id);
        if (s == null) {
            throw new BackendStandIn.Refusal(BackendStandIn.MISSING, "学习不存在");
        }
        return s;
    }

    private String orgName(Study s) {
        BackendStandIn.Account o = server.byUsername(s.fields.get("org_username"));
        return o == null || o.org == null ? null : o.org.get("org_name");
    }

    private String typeNameOfStudy(Study s) {
        JsonObject t = find(ref.getAsJsonArray("study_types"), "id", s.fields.get("study_type_id"));
        return t == null ? null : t.get("name").getAsString();
    }

    /** A study as the list screens read it. */
    private Map<String, Object> card(Study s, String imgKey) {
        Map<String, String> f = s.fields;
        Map<String, Object> d = map("id", s.id, "title", f.get("title"), "title_color", f.get("title_color"),
                "sub_title_color", f.get("sub_title_color"), "type_name", typeNameOfStudy(s), imgKey, f.get("study_img"),
                "org_name", orgName(s), "district", f.get("district"), "qty", f.get("qty"),
                "qty_enroll", String.valueOf(s.joins.size()), "status", f.get("status"),
                "date_start", f.get("date_start"), "date_end", f.get("date_end"), "time_start", f.get("time_start"),
                "time_end", f.get("time_end"), "review_id", f.containsKey("review_id") ? f.get("review_id") : "0",
                "desc", f.get("desc"), "create_time", f.get("create_time"));
        return d;
    }

    private Object studyList(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Integer me = c.sign == null || c.sign.isEmpty() ? null : c.user().id;
        String keyword = c.s("keyword");
        List<Object> list = new ArrayList<>();
        for (Study s : studies.values()) {
            Map<String, String> f = s.fields;
            if ((keyword != null && !keyword.isEmpty() && !String.valueOf(f.get("title")).contains(keyword))
                    || !matches(c.s("study_type_id"), f.get("study_type_id")) || !matches(c.s("status"), f.get("status"))
                    || !matches(c.s("search_area"), f.get("district"))
                    || (c.s("org_id") != null && !c.s("org_id").equals(orgIdOf(s)))
                    || ("1".equals(c.s("is_my_join")) && (me == null || !s.joins.containsKey(me)))
                    || ("1".equals(c.s("is_my_post")) && (me == null || !String.valueOf(me).equals(orgIdOf(s))))) {
                continue;
            }
            list.add(card(s, "img"));
        }
        return page(c, "study_list", list);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private String orgIdOf(Study s) {
        BackendStandIn.Account o = server.byUsername(s.fields.get("org_username"));
        return o == null ? null : String.valueOf(o.id);
    }

    private Object myStudies(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        int me = c.user().id;
        List<Object> list = new ArrayList<>();
        List<Study> all = new ArrayList<>(studies.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).joins.containsKey(me)) {
                list.add(card(all.get(i), "img"));
            }
        }
        return page(c, "study_list", list);
    }

    private Object studyDetail(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Study s = study(c.need("study_id"));
        Integer me = c.sign == null || c.sign.isEmpty() ? null : c.user().id;
        Map<String, String> f = s.fields;
        Join mine = me == null ? null : s.joins.get(me);
        List<Object> joinList = new ArrayList<>();
        for (Join j : s.joins.values()) {
            joinList.add(member(j.userId, j.status));
        }
        String favType = c.s("user_favorite_type") == null ? STUDY : c.s("user_favorite_type");
        Map<String, Object> d = map("id", s.id, "title", f.get("title"), "title_color", f.get("title_color"),
                "sub_title", f.get("sub_title"), "sub_title_color", f.get("sub_title_color"),
                "type_name", typeNameOfStudy(s), "study_img", f.get("study_img"), "desc", f.get("desc"),
                "org_name", orgName(s), "address", f.get("address"), "coordinate", f.get("coordinate"),
                "date_start", f.get("date_start"), "date_end", f.get("date_end"), "time_start", f.get("time_start"),
                "time_end", f.get("time_end"), "status", f.get("status"), "is_my_join", mine == null ? 0 : 1,
                "is_my_fav", me != null && favouritesOf(me, favType).contains(s.id) ? 1 : 0,
                "is_worker", me != null && s.workers.contains(me) ? 1 : 0,
                "review_id", f.containsKey("review_id") ? f.get("review_id") : "0",
                "my_join_status", mine == null ? null : mine.status, "create_time", f.get("create_time"),
                "overall_evaluation", overall(STUDY + "|" + s.id), "join_lists", joinList);
        return d;
    }

    private Map<String, Object> member(int userId, String status) {
        BackendStandIn.Account a = account(userId);
        return map("user_id", String.valueOf(userId), "username", a.username, "nick_name", nick(a),
                "status", status, "avata_img", avatar(a), "role_id", "1");
    }

    private Object enrollStudy(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        BackendStandIn.Account a = c.user();
        Study s = study(c.need("study_id"));
        String operation = c.need("operation");
        if ("join".equals(operation)) {
            if (!"1".equals(s.fields.get("status"))) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "不在报名时间内");
            }
            if (!openedBy(a.id).contains(STUDY_TABLE)) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "请先在“功能”中开通学习");
            }
            if (s.workers.contains(a.id) || s.joins.containsKey(a.id)) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您已报名");
            }
            String qty = s.fields.get("qty");
            if (qty != null && !qty.isEmpty() && s.joins.size() >= Integer.parseInt(qty)) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "报名人数已满");
            }
            Join j = new Join();
            j.userId = a.id;
            s.joins.put(a.id, j);
            c.message = "报名成功";
        } else {
            Join j = s.joins.get(a.id);
            if (j == null) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您未报名");
            }
            if (!"1".equals(j.status)) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "已签到，不能取消报名");
            }
            s.joins.remove(a.id);
            c.message = "已取消报名";
        }
        return null;
    }

    private Study workerStudy(BackendStandIn.Call c, String fromStatus) throws BackendStandIn.Refusal {
        Study s = study(c.need("study_id"));
        if (!s.workers.contains(c.user().id)) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您不是该学习的工作人员");
        }
        if (!fromStatus.equals(s.fields.get("status"))) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "1".equals(fromStatus) ? "学习不能开始" : "学习不在进行中");
        }
        return s;
    }

    private Object beginStudy(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        workerStudy(c, "1").fields.put("status", "2");
        c.message = "学习已开始";
        return null;
    }

    /** Ends the study: everyone signed in has finished and leaves now. */
    private Object endStudy(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Study s = workerStudy(c, "2");
        s.fields.put("status", "3");
        long now = System.currentTimeMillis();
        for (Join j : s.joins.values()) {
            if ("2".equals(j.status)) {
                j.status = "3";
                j.leftAt = now;
            }
        }
        c.message = "学习已结束";
        return null;
    }

    private Join signableJoin(BackendStandIn.Call c, Study s) throws BackendStandIn.Refusal {
        Join j = s.joins.get(c.user().id);
        if (j == null) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您未报名");
        }
        if (!"1".equals(s.fields.get("status")) && !"2".equals(s.fields.get("status"))) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "学习已结束");
        }
        if (!"1".equals(j.status)) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您已签到");
        }
        return j;
    }

    private Object studySignCode(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Join j = signableJoin(c, study(c.need("study_id")));
        j.signCode = String.format("%08d", random.nextInt(100000000));
        return map("sign_code", j.signCode);
    }

    /** A worker scans a participant's sign-in code. */
    private Object studySign(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        String code = c.need("sign_code");
        for (Study s : studies.values()) {
            for (Join j : s.joins.values()) {
                if (code.equals(j.signCode)) {
                    if (!s.workers.contains(c.user().id)) {
                        throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您不是该学习的工作人员");
                    }
                    if (!"1".equals(j.status)) {
                        throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "该学员已签到");
                    }
                    signIn(j);
                    c.message = "签到成功";
                    return null;
                }
            }
        }
        throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "签到码无效");
    }

    /** Signs in where the study takes place. */
    private Object studyFastSign(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Study s = study(c.need("study_id"));
        Join j = signableJoin(c, s);
        String at = c.s("user_coordinate");
        if (at == null || !at.contains(",")) {
            throw new BackendStandIn.Refusal(BackendStandIn.MISSING, "定位失败");
        }
        if (metres(at, s.fields.get("coordinate")) > SIGN_RANGE_METRES) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "不在签到范围内");
        }
        signIn(j);
        c.message = "签到成功";
        return null;
    }

    private static void signIn(Join j) {
        j.status = "2";
        j.signCode = null;
        j.signedAt = System.currentTimeMillis();
    }

    private Object spentTime(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        int me = c.user().id;
        List<Object> list = new ArrayList<>();
        long total = 0;
        for (Study s : studies.values()) {
            Join j = s.joins.get(me);
            if (j != null && "3".equals(j.status)) {
                long spent = j.leftAt - j.signedAt;
                total += spent;
                list.add(map("study_title", s.fields.get("title"), "sign_time", format(j.signedAt),
                        "leave_time", format(j.leftAt), "spent_time", hours(spent)));
            }
        }
        return map("study_total_spent_time", hours(total), "study", list);
    }

    private static String hours(long millis) {
        return String.format(Locale.ROOT, "%.1f", millis / 3600000.0);
    }

    private Object studiesByIds(BackendStandIn.Call c) {
        List<Object> list = new ArrayList<>();
        String ids = c.s("ids");
        if (ids != null) {
            for (String id : ids.split(",")) {
                Study s = studies.get(id.trim());
                if (s != null) {
                    list.add(card(s, "img_path"));
                }
            }
        }
        return map("data_list", list);
    }

    private Object studyReview(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Map<String, String> article = reviews.get(c.s("article_id"));
        if (article == null) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "回顾不存在");
        }
        return article;
    }

    // ---------------------------------------------------------------- favourites

    private List<String> favouritesOf(int userId, String type) {
        Map<String, List<String>> byType = favourites.get(userId);
        if (byType == null) {
            byType = new HashMap<>();
            favourites.put(userId, byType);
        }
        List<String> ids = byType.get(type);
        if (ids == null) {
            ids = new ArrayList<>();
            byType.put(type, ids);
        }
        return ids;
    }

    private Object favourite(BackendStandIn.Call c, boolean add) throws BackendStandIn.Refusal {
        List<String> ids = favouritesOf(c.user().id, c.need("type"));
        String id = c.need("fav_id");
        if (STUDY.equals(c.s("type"))) {
            study(id);
        }
        if (add) {
            if (ids.contains(id)) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "已收藏");
            }
            ids.add(0, id);
            c.message = "收藏成功";
        } else {
            if (!ids.remove(id)) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "未收藏");
            }
            c.message = "已取消收藏";
        }
        return null;
    }

    private Object favouriteList(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        List<Object> list = new ArrayList<>();
        for (String id : favouritesOf(c.user().id, c.need("type"))) {
            list.add(map("fav_id", id));
        }
        return page(c, "data_list", list);
    }

    // ---------------------------------------------------------------- evaluations

    private Object evaluationItems(String type) throws BackendStandIn.Refusal {
        JsonObject all = ref.getAsJsonObject("evaluation_items");
        if (!all.has(type)) {
            throw new BackendStandIn.Refusal(BackendStandIn.MISSING, "没有该类型的评分项");
        }
        return all.get(type);
    }

    private Object evaluate(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        BackendStandIn.Account a = c.user();
        String type = c.need("type");
        String id = c.need("evaluation_id");
        String content = c.need("content");
        if (STUDY.equals(type)) {
            Study s = study(id);
            if (!s.joins.containsKey(a.id)) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您未参加该学习");
            }
            if (!"3".equals(s.fields.get("status"))) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "尚未可以评价");
            }
        }
        Evaluation e = new Evaluation();
        for (JsonElement item : (JsonArray) evaluationItems(type)) {
            String key = item.getAsJsonObject().get("kye").getAsString();
            String score = c.need(key);
            int n = (int) Math.round(Double.parseDouble(score));
            if (n < 0 || n > 10) {
                throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "评分超出范围");
            }
            e.scores.put(key, String.valueOf(n));
        }
        e.content = content;
        e.time = System.currentTimeMillis();
        String k = type + "|" + id;
        if (!evaluations.containsKey(k)) {
            evaluations.put(k, new LinkedHashMap<Integer, Evaluation>());
        }
        evaluations.get(k).put(a.id, e);
        c.message = "评价成功";
        return null;
    }

    private Object evaluationList(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        String type = c.need("type");
        Map<Integer, Evaluation> all = evaluations.get(type + "|" + c.need("evaluation_id"));
        JsonArray items = (JsonArray) evaluationItems(type);
        List<Object> list = new ArrayList<>();
        if (all != null) {
            for (Map.Entry<Integer, Evaluation> en : all.entrySet()) {
                BackendStandIn.Account who = account(en.getKey());
                List<Object> info = new ArrayList<>();
                for (JsonElement item : items) {
                    JsonObject o = item.getAsJsonObject();
                    info.add(map("name", o.get("value").getAsString(), "value", en.getValue().scores.get(o.get("kye").getAsString())));
                }
                info.add(map("name", "评价内容", "value", en.getValue().content, "modify_time", format(en.getValue().time)));
                list.add(0, map("user_info", map("img_path", avatar(who), "nick_name", nick(who)), "evaluation_info", info));
            }
        }
        return page(c, "data_list", list);
    }

    /** Mean score (0..10) of every item of every evaluation, "0" when there are none. */
    private String overall(String key) {
        Map<Integer, Evaluation> all = evaluations.get(key);
        double sum = 0;
        int n = 0;
        if (all != null) {
            for (Evaluation e : all.values()) {
                for (String v : e.scores.values()) {
                    sum += Integer.parseInt(v);
                    n++;
                }
            }
        }
        return n == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / n);
    }

    // ---------------------------------------------------------------- discussion (speaks, replies, likes)
    // A study's speaks and their replies are kept here (ids "s1", "s2"...). An event's comments are
    // EventCalls' (numeric ids); replies to them are added to those comments here.

    /** A speak (study) or comment (event) by id. */
    private Object speak(String id) throws BackendStandIn.Refusal {
        if (id != null && id.startsWith("s") && speaks.containsKey(id)) {
            return speaks.get(id);
        }
        for (EventCalls.Event e : server.events.all()) {
            for (EventCalls.Comment m : e.comments) {
                if (String.valueOf(m.id).equals(id)) {
                    return m;
                }
            }
        }
        throw new BackendStandIn.Refusal(BackendStandIn.MISSING, "评论不存在");
    }

    /** A reply to a study speak or to an event comment, by id. */
    private Object reply(String id) throws BackendStandIn.Refusal {
        for (Speak s : speaks.values()) {
            for (Speak r : s.replies) {
                if (r.id.equals(id)) {
                    return r;
                }
            }
        }
        for (EventCalls.Event e : server.events.all()) {
            for (EventCalls.Comment m : e.comments) {
                for (EventCalls.Reply r : m.replies) {
                    if (String.valueOf(r.id).equals(id)) {
                        return r;
                    }
                }
            }
        }
        throw new BackendStandIn.Refusal(BackendStandIn.MISSING, "回复不存在");
    }

    private static List<BackendStandIn.Account> likes(Object o) {
        return o instanceof Speak ? ((Speak) o).likes : o instanceof EventCalls.Comment ? ((EventCalls.Comment) o).likes
                : ((EventCalls.Reply) o).likes;
    }

    private static List<?> replies(Object speak) {
        return speak instanceof Speak ? ((Speak) speak).replies : ((EventCalls.Comment) speak).replies;
    }

    private Map<String, Object> speakJson(Speak s) {
        List<String> lastLikers = new ArrayList<>();
        for (int i = s.likes.size() - 1; i >= 0 && lastLikers.size() < 3; i--) {
            lastLikers.add(avatar(s.likes.get(i)));
        }
        List<Object> top = new ArrayList<>();
        for (int i = 0; i < s.replies.size() && i < 3; i++) {
            top.add(map("nick_name", nick(s.replies.get(i).user), "content", s.replies.get(i).content));
        }
        return map("_id", s.id, "event_id", s.topicId, "content", s.content, "phone_model", s.phoneModel,
                "user_id", String.valueOf(s.user.id), "avatar_url", avatar(s.user), "nick_name", nick(s.user),
                "time", minutes(s.time), "reply", s.replies.size(), "like", s.likes.size(),
                "like_last_3", lastLikers, "reply_top_3", top);
    }

    private Object speakList(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        String type = c.need("discuss_type");
        String topic = c.need("discuss_id");
        List<Object> list = new ArrayList<>();
        for (Speak s : speaks.values()) {
            if (type.equals(s.type) && topic.equals(s.topicId)) {
                list.add(0, speakJson(s));
            }
        }
        return page(c, "speak_list", list);
    }

    private Speak newSpeak(BackendStandIn.Call c, String id) throws BackendStandIn.Refusal {
        Speak s = new Speak();
        s.user = c.user();
        s.content = c.need("content");
        s.phoneModel = c.s("phone_model");
        s.time = System.currentTimeMillis() / 1000;
        s.id = id;
        return s;
    }

    private Object postSpeak(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        String type = c.need("discuss_type");
        String topic = c.need("discuss_id");
        if (STUDY.equals(type)) {
            study(topic);
        }
        Speak s = newSpeak(c, "s" + nextDiscussId++);
        s.type = type;
        s.topicId = topic;
        speaks.put(s.id, s);
        c.message = "发表成功";
        return map("insert_info", speakJson(s));
    }

    private Map<String, Object> replyJson(Object r) {
        BackendStandIn.Account who;
        Map<String, Object> d;
        if (r instanceof Speak) {
            Speak x = (Speak) r;
            who = x.user;
            d = map("_id", x.id, "content", x.content, "time", minutes(x.time));
        } else {
            EventCalls.Reply x = (EventCalls.Reply) r;
            who = x.user;
            d = map("_id", String.valueOf(x.id), "content", x.content, "time", minutes(x.time));
        }
        d.put("nick_name", nick(who));
        d.put("avatar_url", avatar(who));
        d.put("like", likes(r).size());
        Object to = answered.get(r);
        if (to != null) {
            d.put("at_info", to instanceof Speak ? map("nick_name", nick(((Speak) to).user), "content", ((Speak) to).content)
                    : map("nick_name", nick(((EventCalls.Reply) to).user), "content", ((EventCalls.Reply) to).content));
        }
        return d;
    }

    private Object replyList(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        List<Object> list = new ArrayList<>();
        for (Object r : replies(speak(c.need("reply_id")))) {
            list.add(replyJson(r));
        }
        return page(c, "reply_list", list);
    }

    /** A reply to a speak or comment; "at" names the reply it answers. */
    @SuppressWarnings("unchecked")
    private Object postReply(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        Object parent = speak(c.need("reply_id"));
        String at = c.s("at");
        Object to = at == null || at.isEmpty() ? null : reply(at);
        if (to != null && !replies(parent).contains(to)) {
            throw new BackendStandIn.Refusal(BackendStandIn.MISSING, "回复不存在");
        }
        Object r;
        if (parent instanceof Speak) {
            Speak x = newSpeak(c, "s" + nextDiscussId++);
            ((Speak) parent).replies.add(x);
            r = x;
        } else {
            EventCalls.Reply x = new EventCalls.Reply();
            x.id = nextEventReplyId++;
            x.user = c.user();
            x.content = c.need("content");
            x.time = System.currentTimeMillis() / 1000;
            ((EventCalls.Comment) parent).replies.add(x);
            r = x;
        }
        if (to != null) {
            answered.put(r, to);
        }
        c.message = "回复成功";
        return null;
    }

    private Object like(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        BackendStandIn.Account me = c.user();
        String id = c.need("like_id");
        List<BackendStandIn.Account> likes = likes("reply".equals(c.s("like_type")) ? reply(id) : speak(id));
        if (likes.contains(me)) {
            throw new BackendStandIn.Refusal(BackendStandIn.REFUSED, "您已经点过赞了");
        }
        likes.add(me);
        c.message = "点赞成功";
        return null;
    }

    /** Who liked a speak or comment (or a reply), newest first. */
    private Object likeList(BackendStandIn.Call c) throws BackendStandIn.Refusal {
        String id = c.need("like_id");
        Object o;
        try {
            o = speak(id);
        } catch (BackendStandIn.Refusal notASpeak) {
            o = reply(id);
        }
        List<Object> list = new ArrayList<>();
        List<BackendStandIn.Account> likes = likes(o);
        for (int i = likes.size() - 1; i >= 0; i--) {
            list.add(map("avatar_url", avatar(likes.get(i)), "nick_name", nick(likes.get(i))));
        }
        return page(c, "like_list", list);
    }

    // ---------------------------------------------------------------- accounts and images

    private List<BackendStandIn.Account> accounts() {
        return server.accounts;
    }

    private String imageUrl(BackendStandIn.Call c, String ids) {
        return server.imageUrl(c, ids);
    }

    private String avatar(BackendStandIn.Account a) {
        return server.events.avatar(call, a);
    }

    private String nick(BackendStandIn.Account a) {
        return server.events.name(a);
    }

    private BackendStandIn.Account account(int id) {
        for (BackendStandIn.Account a : accounts()) {
            if (a.id == id) {
                return a;
            }
        }
        throw new IllegalStateException("no account " + id);
    }

    // ---------------------------------------------------------------- helpers

    /** One page of a bare list, sized by the request's page-size field. */
    private static List<?> slice(BackendStandIn.Call c, String sizeKey, List<?> all) {
        int size = Math.max(1, parse(c.s(sizeKey), 10));
        int page = Math.max(1, parse(c.s("page"), 1));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static List<Object> list(JsonArray array) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e);
        }
        return list;
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> r = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            r.add(list.get(i));
        }
        return r;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String minutes(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(seconds * 1000));
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(time));
    }
}
