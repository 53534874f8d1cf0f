/*
 * Holds the signed-in organization as returned by the server, with each field named as its JSON
 * key so Gson can fill it without annotations. save writes the whole object as Gson JSON into the
 * preferences, replacing any earlier copy. getCache reads that text back, so a caller can use the
 * last fetched copy before a new request answers.
 */
package cn.zenlato.dygy.anewapp.model;

import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The signed-in organization. status "1" means approved; reason says why a review failed.
 * Picture ids and urls are comma-separated lists paired by position. The last one fetched is kept
 * in the user preferences, so the main screen can check the status before asking the server.
 */
public class OrganizationInfo {

    private String id;
    private String username;
    private String status;
    private String reason;
    private String org_type_id;
    private String org_type_name;
    private String org_name;
    private String nick_name;
    private String org_telephone;
    private String org_email;
    private String principal;
    private String principal_contact;
    private String province;
    private String city;
    private String district;
    private double coordinate_x;
    private double coordinate_y;
    private String org_address;
    private String org_desc;
    private String certificate_img_id;
    private String certificate_img;
    private String cover_img_id;
    private String cover_img_url;
    private String img_id;
    private String img_url;

    /**
     * The kept organization, or null when none is kept or the kept text does not parse.
     */
    public static OrganizationInfo getCache() {
        // Starts null so a parse failure returns null instead of throwing.
        OrganizationInfo info = null;
        try {
            // Gson returns null for a null or empty string, so having no kept text also ends as
            // null.
            info = new Gson().fromJson(PrefUtils.getOrganizationInfo(), OrganizationInfo.class);
        } catch (JsonSyntaxException e) {
            // Only syntax errors are caught; the trace is printed and null is returned.
            e.printStackTrace();
        }
        return info;
    }

    public void save() {
        // Stores every field, the review status and reason included, so getCache returns exactly
        // what was last fetched and saved.
        PrefUtils.saveOrganizationInfo(new Gson().toJson(this));
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getOrg_type_id() {
        return org_type_id;
    }

    public String getOrg_type_name() {
        return org_type_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getOrg_telephone() {
        return org_telephone;
    }

    public String getOrg_email() {
        return org_email;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getPrincipal_contact() {
        return principal_contact;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getCoordinate_x() {
        return coordinate_x;
    }

    public double getCoordinate_y() {
        return coordinate_y;
    }

    public String getOrg_address() {
        return org_address;
    }

    public String getOrg_desc() {
        return org_desc;
    }

    public String getCertificate_img_id() {
        return certificate_img_id;
    }

    public String getCertificate_img() {
        return certificate_img;
    }

    public String getCover_img_id() {
        return cover_img_id;
    }

    public String getCover_img_url() {
        return cover_img_url;
    }

    public String getImg_id() {
        return img_id;
    }

    public String getImg_url() {
        return img_url;
    }
}
