/*
 * Holds one page of the study list reply: inherited code and message, plus data with a study_list
 * of StudyListBean rows and a total_page count. Each row carries eighteen String fields, covering
 * title and colors, type, image, organizer, district, qty and qty_enroll, status, start and end
 * dates and times, a review id, a description and a creation time. Getters return stored
 * references unchanged and setters store values without checks, so missing values read null, or 0
 * for total_page.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Study list (get_study_list / get_my_study_list)
 */
public class StudyListResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * getStudy_list returns this list itself, so a caller that appends the next page's rows to
         * it changes this object; the list is null until setStudy_list runs.
         */
        private List<StudyListBean> study_list;
        /**
         * An int, so it is 0 when never set; pageNo is kept as a String in the request objects, so
         * comparing the two needs a parse.
         */
        private int total_page;

        public List<StudyListBean> getStudy_list() {
            return study_list;
        }

        public void setStudy_list(List<StudyListBean> study_list) {
            this.study_list = study_list;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public static class StudyListBean {
            private String id;
            private String title;
            /**
             * Colors are kept as raw Strings, and nothing here checks their format, so a value a
             * color parser would reject passes through untouched.
             */
            private String title_color;
            private String sub_title_color;
            private String type_name;
            private String img;
            private String org_name;
            private String district;
            /**
             * qty and qty_enroll are Strings, so arithmetic on them, such as subtracting one from
             * the other, needs both parsed first and fails on null or non-numeric text.
             */
            private String qty;
            private String qty_enroll;
            /**
             * status is a String, not an enum or int, so comparisons against it are text
             * comparisons.
             */
            private String status;
            /**
             * Dates and times are split into four separate Strings; joining date_start with
             * time_start, for instance, is left to the caller.
             */
            private String date_start;
            private String date_end;
            private String time_start;
            private String time_end;
            /**
             * A plain String id stored as given; it is null when unset.
             */
            private String review_id;
            private String desc;
            /**
             * create_time is also an unparsed String, so ordering rows by it relies on its text.
             */
            private String create_time;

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getOrg_name() {
                return org_name;
            }

            public void setOrg_name(String org_name) {
                this.org_name = org_name;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public String getQty_enroll() {
                return qty_enroll;
            }

            public void setQty_enroll(String qty_enroll) {
                this.qty_enroll = qty_enroll;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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

            public String getReview_id() {
                return review_id;
            }

            public void setReview_id(String review_id) {
                this.review_id = review_id;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
