/*
 * Holds the filters and paging for an activity list query as plain strings, with no defaults,
 * parsing or checks; every getter returns exactly what its setter stored, and unset fields stay
 * null. It does not extend BaseVo, so these fields are all it carries.
 */
package cn.zenlato.dygy.mvpbean;

public class ActivityListVo {
    private String keyword;  //#非必须参数！模糊查询关键字，可使用组织名称、活动名称、负责人姓名进行模糊查询
    private String eventTypeId;  //#非必须参数！活动类型ID，如：社会组织筛选/活动学习筛选/活动类别-文体活动
    private String coordinate;  //经度,维度 #非必须参数！二维数组，一维为经纬度。如：coordinate=["113.944", "22.5111"](经度,维度)
    private String discance;  // #非必须参数，距离搜索,单位:KM km,mi mi
    private String status;  // #非必须参数。中括号中“｜”分隔。3:活动正在进行[1:活动未开始][2:活动报名中]、//0:活动已结束。如：status=["1","2"]
    private String page;  //(必需)第几页，起始页为0
    private String coId;  //*#非必须参数！如：活动ID/验证码识别ID
    private String orgId;  //如：主办方ID/社会组织ID
    private String isMyJoin;  //#非必须参数！是否是我参加的活动， 1=使用我参加的活动过滤
    private String isMyFav;  //#非必须参数！是否是我收藏的活动，1=使用我收藏的活动过滤
    private String isMyPost;  //#非必须参数！是否是我发起的活动，1=使用我发起的活动过滤
    private String searchArea;  //#非必须参数!查询方式，当discance≠0时，1=以当前地图显示区域为中心点搜索，0=按我当前所在位置搜索
    private String loginSign;  //true/false

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(String eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public String getCoordinate() {
        return coordinate;
    }

    /**
     * The coordinate pair goes in as one string, so the caller builds the bracketed
     * longitude-first text itself.
     */
    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getDiscance() {
        return discance;
    }

    public void setDiscance(String discance) {
        // Distance is kept as text; no number parsing or unit conversion happens here.
        this.discance = discance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Several statuses travel together in this one string; nothing here splits or validates
        // them.
        this.status = status;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        // Page is text, so a caller passes "0" for the first page rather than the number 0.
        this.page = page;
    }

    public String getCoId() {
        return coId;
    }

    public void setCoId(String coId) {
        this.coId = coId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getIsMyJoin() {
        return isMyJoin;
    }

    public void setIsMyJoin(String isMyJoin) {
        // The three "my" filters are independent strings; setting one does not clear the others.
        this.isMyJoin = isMyJoin;
    }

    public String getIsMyFav() {
        return isMyFav;
    }

    public void setIsMyFav(String isMyFav) {
        this.isMyFav = isMyFav;
    }

    public String getIsMyPost() {
        return isMyPost;
    }

    public void setIsMyPost(String isMyPost) {
        this.isMyPost = isMyPost;
    }

    public String getSearchArea() {
        return searchArea;
    }

    public void setSearchArea(String searchArea) {
        this.searchArea = searchArea;
    }

    public String getLoginSign() {
        return loginSign;
    }

    public void setLoginSign(String loginSign) {
        // The login flag is the text "true" or "false", not a boolean.
        this.loginSign = loginSign;
    }
}
