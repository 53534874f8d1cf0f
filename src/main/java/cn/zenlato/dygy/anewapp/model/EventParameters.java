/*
 * Holds the form state for creating or editing an event and extends Parameters, whose event_id,
 * coordinate, address and event type id fields are used here as well. setData fills the form from
 * an existing EventDetail. checkParameters validates one wizard step at a time, showing a toast
 * for the first failing check. When a step passes and the event has no id yet, the whole object is
 * written to preferences as JSON, and getCache reads that JSON back to restore a draft. Both ends
 * go through Gson with default field naming, so field names double as the cached JSON keys.
 */
package cn.zenlato.dygy.anewapp.model;

import android.text.TextUtils;

import cn.zenlato.dygy.anewapp.utils.DateTimeUtils;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Date;
import java.util.List;

public class EventParameters extends Parameters {

    /**
     * Values for the action field, stored through setAction; nothing in this class compares
     * against them.
     */
    public static final String ACTION_SAVE = "save";
    public static final String ACTION_SUBMIT = "submit";
    public static final String ACTION_UPDATE = "update";

    /**
     * Gson uses these field names as JSON keys, so renaming one makes an older cached draft come
     * back with that field null.
     */
    private String action;
    private String event_name;
    private String event_date;
    private String sub_title;
    private String event_start_time;
    private String event_end_time;
    /**
     * Kept as text: setData converts the detail's quantity with String.valueOf, and
     * checkParameters only checks that it is not empty.
     */
    private String event_qty;
    private String org_id;
    private String org_name;
    private String org_text;
    private String co_companys;
    private String img_id;
    private String photoUrl;
    private String service_tel;
    private List<EventProcess> event_flow;
    private List<ImageAndTextInfo> event_desc;
    private String typeName;

    /**
     * Copies the detail's values into this form through the setters, including the inherited event
     * type id, coordinate and address. Call it before checkParameters when editing, so validation
     * sees the prefilled values.
     */
    public void setData(EventDetail eventDetail) {
        String event_name = eventDetail.getEvent_name();
        String event_date = eventDetail.getEvent_date();
        String event_start_time = eventDetail.getEvent_start_time();
        String event_end_time = eventDetail.getEvent_end_time();

        String event_qty = String.valueOf(eventDetail.getEvent_qty());
        String event_type_id = eventDetail.getEvent_type_id();
        String event_type_name = eventDetail.getEvent_type_name();
        String org_id = eventDetail.getOrg_id();
        String org_name = eventDetail.getOrg_name();
        String org_text = eventDetail.getOrg_text();
        String co_companys = eventDetail.getCo_companys();
        // Joins the two coordinates as "x,y", for example 113.2 and 23.1 give "113.2,23.1". The
        // result always contains the comma, so it is never empty and the step 1 check on
        // coordinate passes after setData.
        String coordinate = eventDetail.getCoordinate_x() + "," + eventDetail.getCoordinate_y();
        String address = eventDetail.getAddress();
        String img_id = eventDetail.getImg_id();
        String photoUrl = eventDetail.getEvent_cover_img();
        String sub_title = eventDetail.getSub_title();
        String service_tel = eventDetail.getService_tel();
        List<EventProcess> event_flow = eventDetail.getEvent_flow();
        List<ImageAndTextInfo> event_desc = eventDetail.getEvent_desc_json();


        setEvent_name(event_name);
        setEvent_date(event_date);
        setEvent_start_time(event_start_time);
        setEvent_end_time(event_end_time);
        setEvent_qty(event_qty);
        setEvent_type_id(event_type_id);
        // The type's display name goes into typeName, and the type id goes to the inherited
        // setter.
        setTypeName(event_type_name);
        setOrg_id(org_id);
        setOrg_text(org_text);
        setCo_companys(co_companys);
        setCoordinate(coordinate);
        setAddress(address);
        setImg_id(img_id);
        setPhotoUrl(photoUrl);

        setSub_title(sub_title);
        setService_tel(service_tel);
        setEvent_flow(event_flow);
        setEvent_desc(event_desc);
    }


    /**
     * Returns the cached draft, or null when the cached JSON is malformed or when there is no
     * cache, since Gson returns null for null input. Callers must check for null. Only
     * JsonSyntaxException is caught.
     */
    public static EventParameters getCache() {
        EventParameters event = null;
        try {
            String cache = PrefUtils.getEventCache();
            Gson gson = new GsonBuilder().create();
            event = gson.fromJson(cache, EventParameters.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return event;
    }

    /**
     * Serializes this object, including the fields inherited from Parameters, and overwrites the
     * single event cache. Any failure is only printed, so the previous cache stays in place.
     */
    private  void save(){
        try {
            Gson gson = new GsonBuilder().create();
            PrefUtils.saveEventCache(gson.toJson(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Step 0 checks the basic details and step 1 checks the location; any other step value skips
     * validation and goes straight to caching. The checks run in order and return false at the
     * first failure, so the user sees one prompt at a time.
     */
    public boolean checkParameters(int step) {
        if (step == 0) {
            // The dates are parsed up front, but a null result is only looked at after the
            // matching emptiness check. An empty field therefore gets its own prompt rather than
            // the general date-and-time one.
            Date eventDate = DateTimeUtils.StringToDate(event_date + " " + event_start_time);
            Date now = new Date();
            Date start = DateTimeUtils.StringToTimeIgnoreDate(event_start_time);
            Date end = DateTimeUtils.StringToTimeIgnoreDate(event_end_time);

            if (TextUtils.isEmpty(event_name)) {
                ToastMaster.toast("请输入活动名称!");
                return false;
            } else if (TextUtils.isEmpty(sub_title)) {
                ToastMaster.toast("请输入副标题!");
                return false;
            } else if (TextUtils.isEmpty(event_date)) {
                ToastMaster.toast("请选择活动日期!");
                return false;
            } else if (TextUtils.isEmpty(event_start_time) || start == null) {
                ToastMaster.toast("请选择开始时间!");
                return false;
            } else if (TextUtils.isEmpty(event_end_time) || end == null) {
                ToastMaster.toast("请选择结束时间!");
                return false;
            } else if (eventDate == null) {
                ToastMaster.toast("请选择活动日期和时间!");
                return false;
            } else if (eventDate.getTime() < now.getTime()) {
                ToastMaster.toast("开始日期和时间不能小于当前日期和时间!");
                return false;
            } else if (start.getTime() > end.getTime()) {
                ToastMaster.toast("结束时间不能小于开始时间!");
                return false;
            } else if (TextUtils.isEmpty(event_qty)) {
                ToastMaster.toast("请输入活动人数!");
                return false;
            } else if (TextUtils.isEmpty(event_type_id)) {
                ToastMaster.toast("请选择活动类型!");
                return false;
            } else if (TextUtils.isEmpty(org_text)) {
                ToastMaster.toast("请输入主办单位!");
                return false;
            } else if (TextUtils.isEmpty(service_tel)) {
                ToastMaster.toast("请输入客服电话!");
                return false;
            }
        } else if (step == 1) {
            if (TextUtils.isEmpty(coordinate)) {
                ToastMaster.toast("请选择活动地址!");
                return false;
            }
        }
        // Only unpublished (new) events are cached locally
        if(TextUtils.isEmpty(event_id)){
            save();
        }
        return true;
    }


    /**
     * Exposes the inherited id. An empty id is what checkParameters treats as a new event to
     * cache.
     */
    @Override
    public String getEvent_id() {
        return event_id;
    }

    @Override
    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_qty() {
        return event_qty;
    }

    public void setEvent_qty(String event_qty) {
        this.event_qty = event_qty;
    }

    /**
     * Reads and writes the inherited "x,y" string that setData builds and step 1 validates.
     */
    @Override
    public String getCoordinate() {
        return coordinate;
    }

    @Override
    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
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

    public String getCo_companys() {
        return co_companys;
    }

    public void setCo_companys(String co_companys) {
        this.co_companys = co_companys;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public List<EventProcess> getEvent_flow() {
        return event_flow;
    }

    public void setEvent_flow(List<EventProcess> event_flow) {
        this.event_flow = event_flow;
    }

    public List<ImageAndTextInfo> getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(List<ImageAndTextInfo> event_desc) {
        this.event_desc = event_desc;
    }

    public String getOrg_text() {
        return org_text;
    }

    public void setOrg_text(String org_text) {
        this.org_text = org_text;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
