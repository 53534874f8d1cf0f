/*
 * Collects the organization form across its steps. A registration starts from getCache or a new
 * object; an edit starts from setData with the fetched organization, which sets id and so turns
 * off both the account check and the draft save. checkParameters checks one step at a time and,
 * for a registration, stores the whole object as Gson JSON after each passing step, so the form
 * can resume from the last passing step.
 */
package cn.zenlato.dygy.anewapp.model;

import android.text.TextUtils;

import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The organization form, sent as the data of "org_register". A registration keeps its
 * draft in the preferences after every checked step; an update (id taken from the fetched
 * organization) keeps none and has no account step to check. Picture fields carry the uploaded
 * ids, comma-separated.
 */
public class OrganizationRegisterParameters {

    /**
     * Empty for a registration and set only by setData for an edit; checkParameters chooses the
     * mode from whether it is empty.
     */
    private String id;
    private String username;
    private String password;
    /**
     * Compared with password only at step 0 of a registration.
     */
    private String confirm_password;
    private String org_type_id;
    /**
     * The shown name of the chosen type; only org_type_id is checked.
     */
    private String typeName;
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
    private String certificate_img;
    private String cover_img_id;
    private String img_id;

    /**
     * The kept registration draft, or null when none is kept or it does not parse.
     */
    public static OrganizationRegisterParameters getCache() {
        OrganizationRegisterParameters parameters = null;
        try {
            parameters = new Gson().fromJson(PrefUtils.getOrganizationCache(),
                    OrganizationRegisterParameters.class);
        } catch (JsonSyntaxException e) {
            // A draft that no longer parses is dropped with a printed trace and null is returned,
            // so the form starts empty.
            e.printStackTrace();
        }
        return parameters;
    }

    /**
     * Fills the form from the organization being edited.
     */
    public void setData(OrganizationInfo info) {
        // Setting id here switches the form into edit mode. Password, confirmation and picture ids
        // keep their current values, and typeName is taken from org_type_name.
        id = info.getId();
        username = info.getUsername();
        org_type_id = info.getOrg_type_id();
        typeName = info.getOrg_type_name();
        org_name = info.getOrg_name();
        nick_name = info.getNick_name();
        org_telephone = info.getOrg_telephone();
        org_email = info.getOrg_email();
        principal = info.getPrincipal();
        principal_contact = info.getPrincipal_contact();
        province = info.getProvince();
        city = info.getCity();
        district = info.getDistrict();
        coordinate_x = info.getCoordinate_x();
        coordinate_y = info.getCoordinate_y();
        org_address = info.getOrg_address();
        org_desc = info.getOrg_desc();
    }

    /**
     * Step 0 is the account, step 1 the basic info; step 2 (pictures) is checked by the screen.
     * The first missing field is toasted and gives false. Short name and e-mail are optional.
     */
    public boolean checkParameters(int step) {
        // The mode is decided on every call from id, so setData must run before the first check of
        // an edit.
        boolean isRegister = TextUtils.isEmpty(id);
        // At step 0 an edit checks nothing; control falls through to the end and returns true.
        if (step == 0 && isRegister) {
            if (TextUtils.isEmpty(username)) {
                ToastMaster.toast("请输入组织账号!");
                return false;
            } else if (TextUtils.isEmpty(password)) {
                ToastMaster.toast("请输入密码!");
                return false;
            } else if (!password.equals(confirm_password)) {
                ToastMaster.toast("两次输入的密码不一致!");
                return false;
            }
        } else if (step == 1) {
            // Checks run in form order and stop at the first gap, so only one toast shows per
            // call.
            if (TextUtils.isEmpty(org_type_id)) {
                ToastMaster.toast("请选择组织类型!");
                return false;
            } else if (TextUtils.isEmpty(org_name)) {
                ToastMaster.toast("请输入组织全称!");
                return false;
            } else if (TextUtils.isEmpty(org_telephone)) {
                ToastMaster.toast("请输入组织电话!");
                return false;
            } else if (TextUtils.isEmpty(principal)) {
                ToastMaster.toast("请输入负责人姓名!");
                return false;
            } else if (TextUtils.isEmpty(principal_contact)) {
                ToastMaster.toast("请输入负责人电话!");
                return false;
            } else if (TextUtils.isEmpty(province)) {
                ToastMaster.toast("请选择所在区域!");
                return false;
            } else if (TextUtils.isEmpty(org_address)) {
                ToastMaster.toast("请输入详细地址!");
                return false;
            } else if (TextUtils.isEmpty(org_desc)) {
                ToastMaster.toast("请输入组织简介!");
                return false;
            }
        }
        // A failing check returns before this point, so the draft only holds states that passed.
        // Any other step number, 2 included, skips the checks and still saves a registration
        // draft, so later picture ids are kept too.
        if (isRegister) {
            // Overwrites the previous draft with the whole object, including fields of later steps
            // that are still empty.
            PrefUtils.saveOrganizationCache(new Gson().toJson(this));
        }
        return true;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public void setConfirm_password(String confirm_password) {
        this.confirm_password = confirm_password;
    }

    /**
     * org_type_id has no getter; only Gson and checkParameters read it.
     */
    public void setOrg_type_id(String org_type_id) {
        this.org_type_id = org_type_id;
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

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getOrg_telephone() {
        return org_telephone;
    }

    public void setOrg_telephone(String org_telephone) {
        this.org_telephone = org_telephone;
    }

    public String getOrg_email() {
        return org_email;
    }

    public void setOrg_email(String org_email) {
        this.org_email = org_email;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getPrincipal_contact() {
        return principal_contact;
    }

    public void setPrincipal_contact(String principal_contact) {
        this.principal_contact = principal_contact;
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

    /**
     * The coordinates have only setters and are never checked, so 0.0 is kept when no point is
     * set.
     */
    public void setCoordinate_x(double coordinate_x) {
        this.coordinate_x = coordinate_x;
    }

    public void setCoordinate_y(double coordinate_y) {
        this.coordinate_y = coordinate_y;
    }

    public String getOrg_address() {
        return org_address;
    }

    public void setOrg_address(String org_address) {
        this.org_address = org_address;
    }

    public String getOrg_desc() {
        return org_desc;
    }

    public void setOrg_desc(String org_desc) {
        this.org_desc = org_desc;
    }

    /**
     * The picture ids are set only through these setters and are never checked by this class.
     */
    public void setCertificate_img(String certificate_img) {
        this.certificate_img = certificate_img;
    }

    public void setCover_img_id(String cover_img_id) {
        this.cover_img_id = cover_img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }
}
