/*
 * Wraps the organization-detail reply in a single OrgDetailBean with descriptive text, owner
 * names, location and admin link fields. Every field is a String except is_my_post, which is an
 * int. The class only stores and returns values.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Organization detail (get_org_detail)
 */
public class OrganizationDetailResult extends BaseResult {
    /**
     * Null until setData runs, so a null check on this comes before reading any detail field.
     */
    private OrgDetailBean data;

    public OrgDetailBean getData() {
        return data;
    }

    public void setData(OrgDetailBean data) {
        this.data = data;
    }

    public static class OrgDetailBean {
        private String org_name;
        private String org_type_name;
        private String org_desc;
        /**
         * Stored as raw text; no mapping to a label or enum happens here.
         */
        private String status;
        /**
         * Score as text; parse before comparing numerically, since "9.5" sorts after "10" as a
         * string.
         */
        private String org_score;
        private String level;
        private String org_address;
        private String nick_name;
        private String username;
        private String create_time;
        private String img_url;
        /**
         * Both coordinates are strings; Double.parseDouble throws on an empty value, so check each
         * one before building a position from the pair.
         */
        private String coordinate_x;
        private String coordinate_y;
        /**
         * admin_url and admin_url_name are separate fields and nothing ties them together, so
         * either one may be null while the other is set.
         */
        private String admin_url;
        private String admin_url_name;
        /**
         * An int, so a reply without it reads as 0; the getter returns the raw number with no
         * boolean conversion.
         */
        private int is_my_post;

        public String getOrg_name() {
            return org_name;
        }

        public void setOrg_name(String org_name) {
            this.org_name = org_name;
        }

        public String getOrg_type_name() {
            return org_type_name;
        }

        public void setOrg_type_name(String org_type_name) {
            this.org_type_name = org_type_name;
        }

        public String getOrg_desc() {
            return org_desc;
        }

        public void setOrg_desc(String org_desc) {
            this.org_desc = org_desc;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrg_score() {
            return org_score;
        }

        public void setOrg_score(String org_score) {
            this.org_score = org_score;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getOrg_address() {
            return org_address;
        }

        public void setOrg_address(String org_address) {
            this.org_address = org_address;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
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

        public String getAdmin_url() {
            return admin_url;
        }

        public void setAdmin_url(String admin_url) {
            this.admin_url = admin_url;
        }

        public String getAdmin_url_name() {
            return admin_url_name;
        }

        public void setAdmin_url_name(String admin_url_name) {
            this.admin_url_name = admin_url_name;
        }

        public int getIs_my_post() {
            return is_my_post;
        }

        public void setIs_my_post(int is_my_post) {
            this.is_my_post = is_my_post;
        }
    }
}
