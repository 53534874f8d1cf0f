/*
 * Holds the reply of the event type list call: BaseResult supplies code and message, and data
 * wraps a DataBean whose event_type list carries one EventTypeBean per type, each with a String id
 * and name. Nothing here validates or copies; each getter returns the stored reference, which is
 * null until its setter runs.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Event type list (get_event_type_list)
 */
public class RequestActivityTypeListResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<EventTypeBean> event_type;

        public List<EventTypeBean> getEvent_type() {
            return event_type;
        }

        public void setEvent_type(List<EventTypeBean> event_type) {
            this.event_type = event_type;
        }

        public static class EventTypeBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
