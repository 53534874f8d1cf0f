/*
 * Holds the study detail reply: inherited code and message, plus a DataBean with the study's text,
 * colors, image, organizer, address, coordinate, dates and times, status, per-user flags, review
 * id, join status, creation time and overall evaluation, and a join_lists list of JoinListsBean
 * entries. Accessors store and return values unchanged, with no checks. DataBean and JoinListsBean
 * both implement Serializable, so a whole detail, join_lists entries included, can go through Java
 * serialization.
 */
package cn.zenlato.dygy.mvpbean.results;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.io.Serializable;
import java.util.List;

/**
 * Study detail (get_study_detail)
 */
public class StudyDetailResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing this bean also serializes join_lists, which succeeds only when the List
     * implementation held there is itself serializable; ArrayList is, and a null list serializes
     * as null.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String title;
        /**
         * title_color and sub_title_color are raw Strings with no format check, passed through
         * unchanged.
         */
        private String title_color;
        private String sub_title;
        private String sub_title_color;
        private String type_name;
        /**
         * This bean names its image field study_img, while the StudyListResult row uses img, so
         * the two beans do not share a field name for images.
         */
        private String study_img;
        private String desc;
        private String org_name;
        private String address;
        /**
         * coordinate is kept as one String, so splitting it into numbers is left to the caller; it
         * is null when unset.
         */
        private String coordinate;
        /**
         * Dates and times stay as four separate unparsed Strings, as in the list row.
         */
        private String date_start;
        private String date_end;
        private String time_start;
        private String time_end;
        private String status;
        /**
         * is_my_join, is_my_fav and is_worker are ints, so each reads 0 when the reply omits it or
         * no setter ran; a check such as getIs_my_fav() == 1 then yields false.
         */
        private int is_my_join;
        private int is_my_fav;
        private int is_worker;
        private String review_id;
        /**
         * my_join_status is a String, unlike the int flags above, so it reads null, not 0, when
         * unset.
         */
        private String my_join_status;
        private String create_time;
        /**
         * Kept as an unparsed String; null when unset.
         */
        private String overall_evaluation;
        /**
         * getJoin_lists returns this list itself, not a copy, so a caller's changes, such as
         * removing an entry, alter this bean; the list is null until set.
         */
        private List<JoinListsBean> join_lists;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_color() {
            return title_color;
        }

        public void setTitle_color(String title_color) {
            this.title_color = title_color;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getSub_title_color() {
            return sub_title_color;
        }

        public void setSub_title_color(String sub_title_color) {
            this.sub_title_color = sub_title_color;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getStudy_img() {
            return study_img;
        }

        public void setStudy_img(String study_img) {
            this.study_img = study_img;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getOrg_name() {
            return org_name;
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

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public String getDate_start() {
            return date_start;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public String getDate_end() {
            return date_end;
        }

        public void setDate_end(String date_end) {
            this.date_end = date_end;
        }

        public String getTime_start() {
            return time_start;
        }

        public void setTime_start(String time_start) {
            this.time_start = time_start;
        }

        public String getTime_end() {
            return time_end;
        }

        public void setTime_end(String time_end) {
            this.time_end = time_end;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getIs_my_join() {
            return is_my_join;
        }

        public void setIs_my_join(int is_my_join) {
            this.is_my_join = is_my_join;
        }

        public int getIs_my_fav() {
            return is_my_fav;
        }

        public void setIs_my_fav(int is_my_fav) {
            this.is_my_fav = is_my_fav;
        }

        public int getIs_worker() {
            return is_worker;
        }

        public void setIs_worker(int is_worker) {
            this.is_worker = is_worker;
        }

        public String getReview_id() {
            return review_id;
        }

        public void setReview_id(String review_id) {
            this.review_id = review_id;
        }

        public String getMy_join_status() {
            return my_join_status;
        }

        public void setMy_join_status(String my_join_status) {
            this.my_join_status = my_join_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOverall_evaluation() {
            return overall_evaluation;
        }

        public void setOverall_evaluation(String overall_evaluation) {
            this.overall_evaluation = overall_evaluation;
        }

        public List<JoinListsBean> getJoin_lists() {
            return join_lists;
        }

        public void setJoin_lists(List<JoinListsBean> join_lists) {
            this.join_lists = join_lists;
        }

        /**
         * Implements Serializable so entries serialize along with the enclosing DataBean; its six
         * fields are Strings, which serialize as well.
         */
        public static class JoinListsBean implements Serializable {
            private String user_id;
            private String username;
            private String nick_name;
            private String status;
            /**
             * The field is spelled avata_img, and its accessors follow it as getAvata_img and
             * setAvata_img; other beans here use avatar_img, so code copying between them has to
             * map the names by hand.
             */
            private String avata_img;
            /**
             * role_id is a String id stored as given, with no check against any set of roles.
             */
            private String role_id;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAvata_img() {
                return avata_img;
            }

            public void setAvata_img(String avata_img) {
                this.avata_img = avata_img;
            }

            public String getRole_id() {
                return role_id;
            }

            public void setRole_id(String role_id) {
                this.role_id = role_id;
            }
        }
    }
}
