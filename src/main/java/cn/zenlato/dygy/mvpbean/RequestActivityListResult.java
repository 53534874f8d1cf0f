/*
 * Wraps one page of the event list: a DataBean with the EventListBean entries and total_page. Each
 * entry gives an event's id, image, name, organization, district, date, start and end time,
 * capacity, joined count, type and status, all as strings. The class stores and returns values
 * without computing any.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Event list (get_event_list)
 */
public class RequestActivityListResult extends BaseResult {
    /**
     * Null until setData is called.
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
         * Null if never set; check it before iterating.
         */
        private List<EventListBean> event_list;
        /**
         * An int, so an unset value reads as 0.
         */
        private int total_page;

        public List<EventListBean> getEvent_list() {
            return event_list;
        }

        public void setEvent_list(List<EventListBean> event_list) {
            this.event_list = event_list;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public static class EventListBean {
            /**
             * The event id as text; it can go to a request setter such as
             * ExerciseDetailVo.setEventId without conversion, since both are strings.
             */
            private String id;
            private String img;
            private String name;
            private String org_name;
            private String district;
            /**
             * event_date, event_start_time and event_end_time are separate strings; no code here
             * joins or parses them.
             */
            private String event_date;
            private String event_start_time;
            private String event_end_time;
            /**
             * event_qty and join_qty are both strings. To show a remaining count, parse both
             * first: "20" and "15" give 20 - 15 = 5, while a blank value makes Integer.parseInt
             * throw.
             */
            private String event_qty;
            private String join_qty;
            private String event_type;
            /**
             * Raw text; no mapping to labels happens here.
             */
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getEvent_date() {
                return event_date;
            }

            public void setEvent_date(String event_date) {
                this.event_date = event_date;
            }

            public String getEvent_start_time() {
                return event_start_time;
            }

            public void setEvent_start_time(String event_start_time) {
                this.event_start_time = event_start_time;
            }

            public String getEvent_end_time() {
                return event_end_time;
            }

            public void setEvent_end_time(String event_end_time) {
                this.event_end_time = event_end_time;
            }

            public String getEvent_qty() {
                return event_qty;
            }

            public void setEvent_qty(String event_qty) {
                this.event_qty = event_qty;
            }

            public String getJoin_qty() {
                return join_qty;
            }

            public void setJoin_qty(String join_qty) {
                this.join_qty = join_qty;
            }

            public String getEvent_type() {
                return event_type;
            }

            public void setEvent_type(String event_type) {
                this.event_type = event_type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
