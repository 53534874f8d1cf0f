/*
 * Response to posting a comment, wrapping in a DataBean the single comment that was stored. Its
 * entry fields match the author, content and time fields of SpeakListBean but lack the event id,
 * counts and lists, and none of these classes is Serializable.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;

/**
 * Post a comment (post_discuss_speak); data.insert_info is the new comment
 */
public class DiscussSpeakResult extends BaseResult {
    /**
     * Null unless set.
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
         * Null if the response carries no insert_info, so check it before reading.
         */
        private InsertInfoBean insert_info;

        public InsertInfoBean getInsert_info() {
            return insert_info;
        }

        public void setInsert_info(InsertInfoBean insert_info) {
            this.insert_info = insert_info;
        }

        /**
         * It shares no type with SpeakListBean, so showing the new comment in a list of those
         * means copying its fields across by hand.
         */
        public static class InsertInfoBean {
            /**
             * The leading underscore gives get_id and set_id accessors.
             */
            private String _id;
            private String user_id;
            private String avatar_url;
            private String nick_name;
            private String content;
            private String phone_model;
            /**
             * Stays an unparsed string.
             */
            private String time;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPhone_model() {
                return phone_model;
            }

            public void setPhone_model(String phone_model) {
                this.phone_model = phone_model;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
