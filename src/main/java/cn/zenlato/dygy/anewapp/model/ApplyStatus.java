/*
 * Holds the state of an application as plain fields with getters and setters. It keeps a status
 * code and reason, service time both as a float hour total and as a string duration, and two
 * recommender phone numbers. It also keeps three ID card photo values, each with a separate URL
 * field. Nothing here parses, validates or links the fields, so callers must keep paired values
 * consistent themselves.
 */
package cn.zenlato.dygy.anewapp.model;

public class ApplyStatus {
    /**
     * Float hour total, separate from the string user_duration. Neither is derived from the other
     * in this class, so updating one leaves the other unchanged.
     */
    private float total_service_time_hour;

    /**
     * Kept as an unparsed String; any mapping of its codes to meanings happens outside this class.
     */
    private String status;
    private String reason;
    private String user_duration;
    private String recommender_mobile1;
    private String recommender_mobile2;

    /**
     * Each photo field has a matching _url field below. The setters store them independently, so
     * changing a photo value does not clear or update its URL.
     */
    private String idcard_photo_front;
    private String idcard_photo_rear;
    private String idcard_photo_take;

    private String idcard_photo_front_url;
    private String idcard_photo_rear_url;
    private String idcard_photo_take_url;

    public String getUser_duration() {
        return user_duration;
    }

    public void setUser_duration(String user_duration) {
        this.user_duration = user_duration;
    }

    public float getTotal_service_time_hour() {
        return total_service_time_hour;
    }

    public void setTotal_service_time_hour(float total_service_time_hour) {
        this.total_service_time_hour = total_service_time_hour;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRecommender_mobile1() {
        return recommender_mobile1;
    }

    public void setRecommender_mobile1(String recommender_mobile1) {
        this.recommender_mobile1 = recommender_mobile1;
    }

    public String getRecommender_mobile2() {
        return recommender_mobile2;
    }

    public void setRecommender_mobile2(String recommender_mobile2) {
        this.recommender_mobile2 = recommender_mobile2;
    }

    public String getIdcard_photo_front() {
        return idcard_photo_front;
    }

    public void setIdcard_photo_front(String idcard_photo_front) {
        this.idcard_photo_front = idcard_photo_front;
    }

    public String getIdcard_photo_rear() {
        return idcard_photo_rear;
    }

    public void setIdcard_photo_rear(String idcard_photo_rear) {
        this.idcard_photo_rear = idcard_photo_rear;
    }

    public String getIdcard_photo_take() {
        return idcard_photo_take;
    }

    public void setIdcard_photo_take(String idcard_photo_take) {
        this.idcard_photo_take = idcard_photo_take;
    }

    public String getIdcard_photo_front_url() {
        return idcard_photo_front_url;
    }

    public void setIdcard_photo_front_url(String idcard_photo_front_url) {
        this.idcard_photo_front_url = idcard_photo_front_url;
    }

    public String getIdcard_photo_rear_url() {
        return idcard_photo_rear_url;
    }

    public void setIdcard_photo_rear_url(String idcard_photo_rear_url) {
        this.idcard_photo_rear_url = idcard_photo_rear_url;
    }

    public String getIdcard_photo_take_url() {
        return idcard_photo_take_url;
    }

    public void setIdcard_photo_take_url(String idcard_photo_take_url) {
        this.idcard_photo_take_url = idcard_photo_take_url;
    }
}
