/*
 * A list-item view of an event as received from the server. It turns the raw status code into a
 * label, a drawable and a stroke colour, formats the date and time range, and measures the
 * distance from the device location stored in preferences using AMap. Several getters replace
 * empty values with defaults so that views can bind them directly.
 */
package cn.zenlato.dygy.anewapp.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.Stringutils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class EventSummary {
    private String id;
    private String event_type;
    private String name;
    private String description;
    private String status;
    private String event_date;
    private String event_start_time;
    private String event_end_time;
    private String org_name;
    private String address;
    private String coordinate_x;
    private String coordinate_y;
    private String province;
    private String city;
    private String district;
    private String township;
    private String event_qty;
    private String join_qty;
    private String img;
    private String img_id;
    private String event_review_id;

    /**
     * Recognizes the codes "0", "1", "2", "3" and "-10". Any other value, including null, gives an
     * empty label. Calling equals on the literal keeps a null status from throwing.
     */
    public String getStatusName() {
        if("0".equals(status)){
            return "未审核";
        }else if("1".equals(status)){
            return "招募中";
        }else if("2".equals(status)){
            return "进行中";
        }else if("3".equals(status)){
            return "已结束";
        }else if("-10".equals(status)){
            return "未发布";
        }
        return "";
    }

    /**
     * Only "2" and "3" have their own drawables. Every other status, including null or unknown
     * codes, falls back to shape_bg_blue.
     */
    public int getStatusResource() {
        if("2".equals(status)){
            return R.drawable.shape_bg_green;
        }else if("3".equals(status)){
            return R.drawable.shape_bg_gray;
        }else {
            return R.drawable.shape_bg_blue;
        }
    }
    /**
     * "0", "-10" and any unrecognized status share the same colour as the fallback.
     */
    public int getStatusColor() {
        if("0".equals(status)){
            return Color.parseColor("#6C6C6C");
        }else if("1".equals(status)){
            return Color.parseColor("#3C9FF8");
        }else if("2".equals(status)){
            return Color.parseColor("#FEC24F");
        }else if("3".equals(status)){
            return Color.parseColor("#FF665C");
        }else if("-10".equals(status)){
            return Color.parseColor("#6C6C6C");
        }
        return Color.parseColor("#6C6C6C");
    }

    /**
     * Builds a new drawable on each call: a transparent fill, a corner radius of 10 pixels, and a
     * 1-pixel stroke in the status colour. The shape therefore follows status changes without
     * caching.
     */
    public GradientDrawable getStatusBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setStroke(1, getStatusColor());
        return gradientDrawable;
    }

    /**
     * Produces the date, three spaces, then start~end. For example, start "09:30:00" and end
     * "11:00" give "09:30~11:00" after the date. If the start is empty but the end is set, the
     * range begins with "~".
     */
    public String getDatetime() {
        String datetime;
        if (TextUtils.isEmpty(event_date)) {
            datetime = "";
        } else {
            datetime = event_date +"   ";

        }
        // Times with seconds (hh:mm:ss) are shortened to hh:mm
        if (!TextUtils.isEmpty(event_start_time)) {
            String[] dt = event_start_time.split(":");
            // With more than two parts after splitting on colons, only hours and minutes are kept.
            // Otherwise the original text is used unchanged.
            datetime += dt.length > 2 ? dt[0] + ":" + dt[1] : event_start_time;
        }
        if (!TextUtils.isEmpty(event_end_time)) {
            String[] dt = event_end_time.split(":");
            datetime += "~" + (dt.length > 2 ? dt[0] + ":" + dt[1] : event_end_time);
        }
        return datetime;
    }

    /**
     * A stored longitude or latitude of exactly 0 counts as no known location and gives an empty
     * string. The event coordinates are parsed with Double.parseDouble, so non-numeric text throws
     * NumberFormatException, and empty text counts as 0.
     */
    public String getDistance() {

        double my_x = PrefUtils.getCurrentLongitude();
        double my_y = PrefUtils.getCurrentLatitude();
        if(my_x == 0d || my_y ==0d){
            return "";
        }
        double x = TextUtils.isEmpty(coordinate_x) ? 0d : Double.parseDouble(coordinate_x);
        double y = TextUtils.isEmpty(coordinate_y) ? 0d : Double.parseDouble(coordinate_y);
        // LatLng takes latitude first, so the y value comes before the x value for both points.
        LatLng my_latLng = new LatLng(my_y, my_x);
        LatLng latLng = new LatLng(y, x);
        float distance = AMapUtils.calculateLineDistance(my_latLng, latLng);

        distance = Math.abs(distance);
        // Below 1000 metres the value is truncated to whole metres, so 856.7 gives "856M". From
        // 1000 up it is divided into kilometres, so 2500 passes 2.5 to
        // Stringutils.getNumberString.
        if(distance<1000){

            return ((int)distance) + "M";
        }else{
            return Stringutils.getNumberString(distance/1000) +"KM";
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns a fixed fallback label when the type is empty.
     */
    public String getEvent_type() {
        return TextUtils.isEmpty(event_type) ? "未知" : event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getOrg_name() {
        return TextUtils.isEmpty(org_name) ? "" : org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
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

    /**
     * Empty or null counts are returned as "0", so callers can show or parse them without a null
     * check.
     */
    public String getEvent_qty() {
        return TextUtils.isEmpty(event_qty) ? "0" : event_qty;
    }

    public void setEvent_qty(String event_qty) {
        this.event_qty = event_qty;
    }

    public String getJoin_qty() {
        return TextUtils.isEmpty(join_qty) ? "0" : join_qty;
    }

    public void setJoin_qty(String join_qty) {
        this.join_qty = join_qty;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getEvent_review_id() {
        return event_review_id;
    }

    public void setEvent_review_id(String event_review_id) {
        this.event_review_id = event_review_id;
    }
}
