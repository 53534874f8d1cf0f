/*
 * Response for the studies-by-ids lookup, nesting a list of study entries inside a DataBean.
 * Unlike the favorites response it has no page count, so the whole result comes back as one list.
 * Every entry field is a String, including counts, dates and times, so any arithmetic or date
 * handling needs an explicit parse first.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Studies by ids (get_study_by_ids)
 */
public class ColletsResult extends BaseResult {
    /**
     * Null unless set, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null rather than empty when never set. The getter returns the stored reference, so
         * changes made through it reach this object.
         */
        private List<DataListBean> data_list;

        public List<DataListBean> getData_list() {
            return data_list;
        }

        public void setData_list(List<DataListBean> data_list) {
            this.data_list = data_list;
        }

        public static class DataListBean {
            private String id;
            private String title;
            /**
             * Kept as a raw string; no color parsing or validation happens here.
             */
            private String title_color;
            private String type_name;
            /**
             * Stored as given, with no check of whether it is a full URL or a relative path.
             */
            private String img_path;
            private String org_name;
            private String district;
            /**
             * qty and qty_enroll are strings, so comparing or subtracting them needs parsing
             * first. For example, "20" and "18" give 2 only after Integer.parseInt, and a null or
             * non-numeric value makes parseInt throw.
             */
            private String qty;
            private String qty_enroll;
            /**
             * An opaque string; no set of allowed values is enforced.
             */
            private String status;
            /**
             * The start date and the start and end times are three separate strings, so a full
             * start moment needs date_start and time_start combined.
             */
            private String date_start;
            private String time_start;
            private String time_end;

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

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getImg_path() {
                return img_path;
            }

            public void setImg_path(String img_path) {
                this.img_path = img_path;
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
        }
    }
}
