/*
 * Holds one event's details as fields and turns its status code into label, tip and styled
 * deadline text, using the viewer flags is_my_join, my_join_status, is_social_worker and
 * is_apply_for_social_worker. getNewStatusName and getTips switch on the same status codes and
 * give a label and its matching tip. getStatusName gives a different label set that favours staff
 * actions. Every derived method reads fields at call time, so the fields must be filled before
 * these methods run, and getDeadlineText also needs a Context to load its QR drawable.
 */
package cn.zenlato.dygy.anewapp.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.DateTimeUtils;
import cn.zenlato.dygy.anewapp.utils.DisplayUtils;
import cn.zenlato.dygy.anewapp.widget.CenteredImageSpan;

import java.util.List;

public class EventDetail {

    /**
     * getNewStatusName returns four of these labels, for status codes 1 and 2.
     */
    public static final String STATUS_JOIN = "参与活动";
    public static final String STATUS_HAD_JOIN = "参与中";
    public static final String STATUS_SIGN = "扫码签到";
    public static final String STATUS_DOING = "进行中";
    public static final String STATUS_END = "活动结束";

    /**
     * Tip texts returned by getTips. TIPS_REVIEW also serves as the status-3 label in
     * getNewStatusName, and getApplyWorkerName returns literals equal to the two apply texts.
     */
    public static final String TIPS_APPLY_MEMBER = "工作人员申请";
    public static final String TIPS_CANCEL_APPLY_MEMBER = "取消工作人员申请";
    public static final String TIPS_HAD_JOIN = "已参与";
    public static final String TIPS_SIGN = "如何签到";
    public static final String TIPS_REVIEW_INSTRUCTION = "活动回顾说明";
    public static final String TIPS_REVIEW = "活动回顾";

    private String event_name;
    private String event_type_id;
    private String event_type_name;

    private String event_point;
    /**
     * Capacity compared against qty_enroll in getJoinCountText; as an int, an unset value is 0.
     */
    private int event_qty;

    private String org_id;
    private String org_name;

    private String org_text;
    private String co_companys;

    private String address;
    private String coordinate_x;
    private String coordinate_y;

    private String event_desc;
    private String event_notice;
    private String event_review_id;
    private String event_review_status;

    private String img_id;
    private String event_code;
    private String event_score;
    /**
     * Concatenated into the status-1 reward tip in getTips, so a null value appears there as the
     * text "null".
     */
    private String event_type_score;
    /**
     * event_date, event_start_time and event_end_time are joined as text by getDatetimeText
     * without any parsing.
     */
    private String event_date;

    private String event_start_time;
    private String event_end_time;

    private String create_time;
    private String event_real_qty;

    private String post_user_name;
    private String amap_address;

    private String province;
    private String city;
    private String district;
    private String township;
    private String sub_title;
    /**
     * Passed to DateTimeUtils.getDayAndTime for the deadline line of getDeadlineText, which is
     * used only when status is neither 2 nor 3.
     */
    private long join_deadline;
    private WebLink web_link;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    //状态：0审核中 2进行中 3已结束
    private String status;
    private String event_cover_img;
    /**
     * Enrolled count. getJoinCountText uses it only to decide whether the event is full, while the
     * number shown comes from join_lists.
     */
    private int qty_enroll;

    private int is_my_post;
    /**
     * Only the value 2 is tested here. Any other value, including the default 0, takes the other
     * branch in getNewStatusName, getTips and getDeadlineText.
     */
    private int my_join_status; //2为已签到

    /**
     * is_my_join and is_social_worker are compared only against 1; any other value acts as false.
     */
    private int is_my_join;
    private int is_social_worker;
    private int is_my_fav;

    //工作人员申请：1为已申请
    private Integer is_apply_for_social_worker;

    private List<JoinLists> join_lists;
    private List<EventProcess> event_flow;
    private List<ImageAndTextInfo> event_desc_json;

    private float overall_evaluation;

    /**
     * A single Comment here, unlike the list with the same name in AllList.
     */
    private Comment speak_list;
    private String discuss_count;
    private String service_tel;

    private String my_user_id;

    /**
     * Maps status to the main label: 0 gives the pending text, and 1 gives STATUS_HAD_JOIN when
     * is_my_join is 1, else STATUS_JOIN. 2 gives STATUS_DOING when my_join_status is 2, else
     * STATUS_SIGN, and 3 gives TIPS_REVIEW. A null, empty or unknown status returns an empty
     * string, never null.
     */
    public String getNewStatusName(){
        if (!TextUtils.isEmpty(status)){
            switch (status){
                case "0":
                    return "审核中";
                case "1":
                    return is_my_join == 1 ? STATUS_HAD_JOIN : STATUS_JOIN;
                case "2":
                    return my_join_status != 2 ? STATUS_SIGN : STATUS_DOING;
                case "3":
                    return TIPS_REVIEW;
            }
        }
        return "";
    }

    /**
     * Tip paired with getNewStatusName for the same status. For example, status 1 with is_my_join
     * 0 and event_type_score "5" builds the reward text with 5 in the middle; with is_my_join 1 it
     * returns TIPS_APPLY_MEMBER instead. A null, empty or unknown status returns an empty string.
     */
    public String getTips(){
        if (!TextUtils.isEmpty(status)){
            switch (status){
                case "0":
                    return "未通过审核";
                case "1":
                    return is_my_join == 1 ? TIPS_APPLY_MEMBER : "奖励" + event_type_score + "积分";
                case "2":
                    return my_join_status!=2 ? TIPS_SIGN : TIPS_HAD_JOIN;
                case "3":
                    return TIPS_REVIEW_INSTRUCTION;
            }
        }
        return "";
    }

    /**
     * Builds the styled deadline text. For any status other than 2 or 3, including null, the text
     * is a six-character heading, a newline, then the formatted join_deadline. keyLength 6 marks
     * where the heading ends, so the heading gets one blue and the rest a second blue, 1.2 times
     * larger and bold; changing the heading text requires setting keyLength to its new length. For
     * status 2 or 3, keyLength stays 0 and the whole short text gets the second style.
     */
    public SpannableStringBuilder getDeadlineText(Context activity){
        int keyLength=0;
        SpannableStringBuilder message;
        if("2".equals(status)){
            message = new SpannableStringBuilder("进行中");
        }else if("3".equals(status)) {
            message = new SpannableStringBuilder("已结束");
        }else{
            String deadline = DateTimeUtils.getDayAndTime(join_deadline);
            message = new SpannableStringBuilder("报名截止时间\n" + deadline);
            keyLength = 6;
            ForegroundColorSpan fcspan = new ForegroundColorSpan(Color.parseColor("#1e7fc6"));
            message.setSpan(fcspan, 0, keyLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan fcspan = new ForegroundColorSpan(Color.parseColor("#2082c9"));
        RelativeSizeSpan rspan = new RelativeSizeSpan(1.2f);
        StyleSpan bspan = new StyleSpan(Typeface.BOLD);
        // The three spans end at the current length with an exclusive end, so the space appended
        // below for the icon is not recoloured, enlarged or bolded.
        message.setSpan(fcspan, keyLength, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        message.setSpan(rspan, keyLength, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        message.setSpan(bspan, keyLength, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //status=2为活动进行中并且是未签到状态显示二维码图标
        if("2".equals(status)&&my_join_status!=2){
            // The appended space is the character the image span replaces; the span covers only
            // that last character.
            message.append(" ");
            Drawable d = ContextCompat.getDrawable(activity,R.drawable.ic_qr_code);
            // Bounds are set before the drawable is wrapped, since it would otherwise keep empty
            // bounds and draw at no size; the 25dp square is converted to pixels by DisplayUtils.
            d.setBounds(0, 0, DisplayUtils.dip2px(25), DisplayUtils.dip2px(25));
            message.setSpan(new CenteredImageSpan(d,10),message.length()-1,message.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return message;
    }

    /**
     * Joins date and times as given, with two tabs between the date and the time range. Date "D",
     * start "09:00" and end "11:30" give "D\t\t09:00-11:30", and null parts appear as "null".
     */
    public String getDatetimeText(){
        return event_date+"\t\t"+event_start_time+"-"+event_end_time;
    }

    /**
     * Shows the recruited count while qty_enroll is below event_qty, taking the number from the
     * size of join_lists rather than from qty_enroll. For example, event_qty 10, qty_enroll 4 and
     * three entries in join_lists give the text with 3, and a null join_lists counts as 0. Once
     * qty_enroll reaches event_qty, including when both are 0, it returns the full text.
     */
    public String getJoinCountText(){
        if(qty_enroll < event_qty) return "已招募" + (null == join_lists?0:join_lists.size()) +"人";
        else return "已招满";
    }

    /**
     * Alternative label set where is_social_worker 1 turns status 1 and 2 into start and end
     * actions. Other viewers get quit or join for status 1, depending on is_my_join, and a fixed
     * in-progress label for 2. Calling equals on the literals lets a null status fall through to
     * an empty string.
     */
    public String getStatusName(){
        if ("0".equals(status)){
            return "审核中";
        }else if ("1".equals(status)) {
            return 1 == is_social_worker ? "开始活动" : (1 == is_my_join ? "退出活动" : "参加");
        }else if("2".equals(status)) {
            return 1 == is_social_worker ? "结束活动" : "进行中";
        }else if("3".equals(status)) {
            return "已结束";
        }else{
            return "";
        }
    }

    /**
     * Returns the cancel text only when is_apply_for_social_worker is non-null and equal to 1;
     * null or any other value gives the apply text.
     */
    public String getApplyWorkerName(){
        if (null != is_apply_for_social_worker && 1 == is_apply_for_social_worker){
            return "取消工作人员申请";
        }
        return "工作人员申请";
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_type_id() {
        return event_type_id;
    }

    public void setEvent_type_id(String event_type_id) {
        this.event_type_id = event_type_id;
    }

    public String getEvent_type_name() {
        return event_type_name;
    }

    public void setEvent_type_name(String event_type_name) {
        this.event_type_name = event_type_name;
    }

    public String getEvent_point() {
        return event_point;
    }

    public void setEvent_point(String event_point) {
        this.event_point = event_point;
    }

    public int getEvent_qty() {
        return event_qty;
    }

    public void setEvent_qty(int event_qty) {
        this.event_qty = event_qty;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getOrg_text() {
        return org_text;
    }

    public void setOrg_text(String org_text) {
        this.org_text = org_text;
    }

    public String getCo_companys() {
        return co_companys;
    }

    public void setCo_companys(String co_companys) {
        this.co_companys = co_companys;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate_x() {
        return coordinate_x;
    }

    public void setCoordinate_x(String coordinate_x) {
        this.coordinate_x = coordinate_x;
    }

    public String getCoordinate_y() {
        return coordinate_y;
    }

    public void setCoordinate_y(String coordinate_y) {
        this.coordinate_y = coordinate_y;
    }

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }

    public String getEvent_notice() {
        return event_notice;
    }

    public void setEvent_notice(String event_notice) {
        this.event_notice = event_notice;
    }

    public String getEvent_review_id() {
        return event_review_id;
    }

    public void setEvent_review_id(String event_review_id) {
        this.event_review_id = event_review_id;
    }

    public String getEvent_review_status() {
        return event_review_status;
    }

    public void setEvent_review_status(String event_review_status) {
        this.event_review_status = event_review_status;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getEvent_code() {
        return event_code;
    }

    public void setEvent_code(String event_code) {
        this.event_code = event_code;
    }

    public String getEvent_score() {
        return event_score;
    }

    public void setEvent_score(String event_score) {
        this.event_score = event_score;
    }

    public String getEvent_type_score() {
        return event_type_score;
    }

    public void setEvent_type_score(String event_type_score) {
        this.event_type_score = event_type_score;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public String getEvent_start_time() {
        return event_start_time;
    }

    public void setEvent_start_time(String event_start_time) {
        this.event_start_time = event_start_time;
    }

    public String getEvent_end_time() {
        return event_end_time;
    }

    public void setEvent_end_time(String event_end_time) {
        this.event_end_time = event_end_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEvent_real_qty() {
        return event_real_qty;
    }

    public void setEvent_real_qty(String event_real_qty) {
        this.event_real_qty = event_real_qty;
    }

    public String getPost_user_name() {
        return post_user_name;
    }

    public void setPost_user_name(String post_user_name) {
        this.post_user_name = post_user_name;
    }

    public String getAmap_address() {
        return amap_address;
    }

    public void setAmap_address(String amap_address) {
        this.amap_address = amap_address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    public String getEvent_cover_img() {
        return event_cover_img;
    }

    public void setEvent_cover_img(String event_cover_img) {
        this.event_cover_img = event_cover_img;
    }

    public int getQty_enroll() {
        return qty_enroll;
    }

    public void setQty_enroll(int qty_enroll) {
        this.qty_enroll = qty_enroll;
    }

    public int getIs_my_post() {
        return is_my_post;
    }

    public void setIs_my_post(int is_my_post) {
        this.is_my_post = is_my_post;
    }

    public int getMy_join_status() {
        return my_join_status;
    }

    public void setMy_join_status(int my_join_status) {
        this.my_join_status = my_join_status;
    }

    public int getIs_my_join() {
        return is_my_join;
    }

    public void setIs_my_join(int is_my_join) {
        this.is_my_join = is_my_join;
    }

    public int getIs_social_worker() {
        return is_social_worker;
    }

    public void setIs_social_worker(int is_social_worker) {
        this.is_social_worker = is_social_worker;
    }

    public int getIs_my_fav() {
        return is_my_fav;
    }

    public void setIs_my_fav(int is_my_fav) {
        this.is_my_fav = is_my_fav;
    }

    public Integer getIs_apply_for_social_worker() {
        return is_apply_for_social_worker;
    }

    public void setIs_apply_for_social_worker(Integer is_apply_for_social_worker) {
        this.is_apply_for_social_worker = is_apply_for_social_worker;
    }

    public List<JoinLists> getJoin_lists() {
        return join_lists;
    }

    public void setJoin_lists(List<JoinLists> join_lists) {
        this.join_lists = join_lists;
    }

    public float getOverall_evaluation() {
        return overall_evaluation;
    }

    public void setOverall_evaluation(float overall_evaluation) {
        this.overall_evaluation = overall_evaluation;
    }

    public String getMy_user_id() {
        return my_user_id;
    }

    public void setMy_user_id(String my_user_id) {
        this.my_user_id = my_user_id;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public long getJoin_deadline() {
        return join_deadline;
    }

    public void setJoin_deadline(long join_deadline) {
        this.join_deadline = join_deadline;
    }

    public List<EventProcess> getEvent_flow() {
        return event_flow;
    }

    public void setEvent_flow(List<EventProcess> event_flow) {
        this.event_flow = event_flow;
    }

    public List<ImageAndTextInfo> getEvent_desc_json() {
        return event_desc_json;
    }

    public void setEvent_desc_json(List<ImageAndTextInfo> event_desc_json) {
        this.event_desc_json = event_desc_json;
    }

    public Comment getSpeak_list() {
        return speak_list;
    }

    public void setSpeak_list(Comment speak_list) {
        this.speak_list = speak_list;
    }

    public String getDiscuss_count() {
        return discuss_count;
    }

    public void setDiscuss_count(String discuss_count) {
        this.discuss_count = discuss_count;
    }

    public WebLink getWeb_link() {
        return web_link;
    }

    public void setWeb_link(WebLink web_link) {
        this.web_link = web_link;
    }
}
