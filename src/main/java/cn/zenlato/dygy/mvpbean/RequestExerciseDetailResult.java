/*
 * Holds the event detail reply: inherited code and message, plus an ExerciseDetailBean with cover
 * image, name, description and start time, all as Strings. Getters hand back the stored values
 * unchanged, and each field stays null until its setter is called.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Event detail (get_event_info)
 */
public class RequestExerciseDetailResult extends BaseResult {
    private ExerciseDetailBean data;

    public ExerciseDetailBean getData() {
        return data;
    }

    public void setData(ExerciseDetailBean data) {
        this.data = data;
    }

    public static class ExerciseDetailBean {
        private String event_cover_img;
        private String event_name;
        private String event_desc;
        /**
         * The start time is kept as an unparsed String, so any date arithmetic needs the caller to
         * parse it first; null here means no setter supplied it.
         */
        private String event_start_time;

        public String getEvent_cover_img() {
            return event_cover_img;
        }

        public void setEvent_cover_img(String event_cover_img) {
            this.event_cover_img = event_cover_img;
        }

        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }

        public String getEvent_desc() {
            return event_desc;
        }

        public void setEvent_desc(String event_desc) {
            this.event_desc = event_desc;
        }

        public String getEvent_start_time() {
            return event_start_time;
        }

        public void setEvent_start_time(String event_start_time) {
            this.event_start_time = event_start_time;
        }
    }
}
