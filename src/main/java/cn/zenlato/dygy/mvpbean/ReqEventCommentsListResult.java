/*
 * Wraps one page of event comments: a DataBean holding the list of CommentsBean entries and
 * total_page. Each comment carries the author's avatar and name, the text, a creation time and two
 * scores, all as strings.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Event comment list (get_event_comments_list)
 */
public class ReqEventCommentsListResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null if never set; an empty page is a separate state.
         */
        private List<CommentsBean> list;
        /**
         * An int, so it reads 0 when never set, unlike the list, which reads null.
         */
        private int total_page;

        public List<CommentsBean> getList() {
            return list;
        }

        public void setList(List<CommentsBean> list) {
            this.list = list;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public static class CommentsBean {
            private String avatar_img;
            private String name;
            private String comments;
            private String create_time;
            /**
             * event_score and org_score are separate string scores on one comment; parse each one
             * before arithmetic, because in Java "4.5" + "1" concatenates to "4.51".
             */
            private String event_score;
            private String org_score;

            public String getAvatar_img() {
                return avatar_img;
            }

            public void setAvatar_img(String avatar_img) {
                this.avatar_img = avatar_img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getComments() {
                return comments;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getEvent_score() {
                return event_score;
            }

            public void setEvent_score(String event_score) {
                this.event_score = event_score;
            }

            public String getOrg_score() {
                return org_score;
            }

            public void setOrg_score(String org_score) {
                this.org_score = org_score;
            }
        }
    }
}
