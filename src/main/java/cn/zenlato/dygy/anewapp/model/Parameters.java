/*
 * Builds the payload that sits under data in RequestData: a caller creates one, sets what its
 * action needs and hands it to RequestData.setData. Gson then writes each non-null field under its
 * own field name, so every snake_case name here is a JSON key the server reads. EventParameters
 * extends this class and reads the three protected fields. Only four fields have getters; the
 * other values are set from Java and read back only by Gson's field reflection.
 */
package cn.zenlato.dygy.anewapp.model;

/**
 * The "data" object of an action request. Callers set only what their action needs; Gson leaves
 * out the fields still null. event_id, coordinate and event_type_id are protected because
 * EventParameters reads them directly.
 */
public class Parameters {

    /**
     * Gson serializes these inherited protected fields under the same keys as the private ones, so
     * a subclass instance produces the same JSON names.
     */
    protected String event_id;
    protected String coordinate;
    protected String event_type_id;
    /**
     * Every field but data is a String, so numeric and flag values such as page, distance, isbind
     * or cancel go out as JSON strings; for example setPage("2") yields "page":"2".
     */
    private String article_id;
    private String article_type;
    private String cancel;
    private String content;
    private String distance;
    private String id;
    private String id_card_no;
    private String isbind;
    private String like_id;
    private String like_type;
    private String login_type;
    private String message_type;
    private String mobile;
    private String openid;
    private String page;
    private String password;
    private String phone_model;
    private String real_name;
    private String registration_id;
    private String reset_password;
    private String search_area;
    private String sign;
    private String sign_code;
    private String sign_type;
    private String status;
    private String type;
    private String user_id;
    private String username;
    private String vcode;
    private String vcode_type;
    private String verify_code;
    private String address;
    /**
     * Typed Object, so Gson writes whatever the caller passes by the class it has at run time
     * rather than as an empty object.
     */
    private Object data;

    /**
     * Getters exist only for event_id, coordinate, event_type_id and address. Renaming any field,
     * with or without a getter, also renames its JSON key.
     */
    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getEvent_type_id() {
        return event_type_id;
    }

    public void setEvent_type_id(String event_type_id) {
        this.event_type_id = event_type_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A setter given null takes its key back out of the JSON. An instance reused for a second
     * action therefore carries every earlier value unless each one is set back to null.
     */
    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    public void setLike_id(String like_id) {
        this.like_id = like_id;
    }

    public void setLike_type(String like_type) {
        this.like_type = like_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setRegistration_id(String registration_id) {
        this.registration_id = registration_id;
    }

    public void setReset_password(String reset_password) {
        this.reset_password = reset_password;
    }

    public void setSearch_area(String search_area) {
        this.search_area = search_area;
    }

    /**
     * This sign is a key inside data, separate from the sign field that RequestData writes beside
     * action.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_code(String sign_code) {
        this.sign_code = sign_code;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public void setVcode_type(String vcode_type) {
        this.vcode_type = vcode_type;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    /**
     * No getter matches this setter; the value is read only when Gson serializes the object.
     */
    public void setData(Object data) {
        this.data = data;
    }
}
