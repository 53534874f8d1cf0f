/*
 * Holds social organization list filters and paging as plain strings with no defaults or checks;
 * it does not extend BaseVo, so these seven fields are all it carries.
 */
package cn.zenlato.dygy.mvpbean;

/**
 * function：社会组织列表
 */
public class OrganizationVo {
    private String sign;  //*非必须参数，keyword以此为标示进行查询，随便什么字符串（当且仅当coordinate字段存在且非空时需要传）
    private String isJoin;  //是否是我参加的社会组织列表 ，0为不使用我参加的社会组织过滤，1为使用我参加的社会组织过滤
    private String isMyCommit;  //是否是我发起的社会组织，0为不使用我发起的社会组织过滤，1为使用我发起的社会组织过滤
    private String coordinate;  //*非必须参数二维数组，一维为经纬度。如：coordinate=["113.944","22.5111"](经度，维度)
    private String discance;  //*非必须参数，距离搜索，单位:KM km，mi mi
    private String page;  //第几页，起始页为0
    private String eventOrgTypeId;  //社会组织类型ID

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        // Per its field note, sign must accompany a non-empty coordinate; this setter stores it
        // alone and does not tie the two together.
        this.sign = sign;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        // The filter flags are the strings "0" or "1"; any other text is stored unchanged.
        this.isJoin = isJoin;
    }

    public String getIsMyCommit() {
        return isMyCommit;
    }

    public void setIsMyCommit(String isMyCommit) {
        this.isMyCommit = isMyCommit;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getDiscance() {
        return discance;
    }

    public void setDiscance(String discance) {
        this.discance = discance;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        // Page is text, so the first page is sent as "0".
        this.page = page;
    }

    public String getEventOrgTypeId() {
        return eventOrgTypeId;
    }

    public void setEventOrgTypeId(String eventOrgTypeId) {
        this.eventOrgTypeId = eventOrgTypeId;
    }
}
