/*
 * Response for one page of comments on an event. DataBean carries the page's comments and the
 * total page count. Each comment holds its author, text, time, reply and like counts, the last
 * three likers and the top three replies. SpeakListBean and ReplyTop3Bean implement Serializable
 * so a single comment can go into a Bundle or Intent extra, while DataBean does not.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.io.Serializable;
import java.util.List;

/**
 * Comment list (get_discuss_speak_list)
 */
public class DiscussSpeakListResult extends BaseResult {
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
         * speak_list stays null rather than empty when never set, and total_page defaults to 0.
         */
        private List<SpeakListBean> speak_list;
        private int total_page;

        public List<SpeakListBean> getSpeak_list() {
            return speak_list;
        }

        public void setSpeak_list(List<SpeakListBean> speak_list) {
            this.speak_list = speak_list;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        /**
         * Serializing this bean needs every field to be serializable too: the Strings and ints
         * are, and ReplyTop3Bean implements Serializable for the same reason. The List fields must
         * hold a serializable implementation such as ArrayList at runtime. No serialVersionUID is
         * declared, so changing the fields changes the derived one.
         */
        public static class SpeakListBean implements Serializable {
            /**
             * The leading underscore gives get_id and set_id accessors.
             */
            private String _id;
            private String event_id;
            private String content;
            private String phone_model;
            private String user_id;
            private String avatar_url;
            private String nick_name;
            private String time;
            /**
             * reply and like are primitive int counts; missing values read 0.
             */
            private int reply;
            private int like;
            /**
             * A list of plain strings rather than beans, and nothing here limits its size to
             * three.
             */
            private List<String> like_last_3;
            /**
             * Entries carry only a nickname and content, and the list size is likewise not checked
             * here.
             */
            private List<ReplyTop3Bean> reply_top_3;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getEvent_id() {
                return event_id;
            }

            public void setEvent_id(String event_id) {
                this.event_id = event_id;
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

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getReply() {
                return reply;
            }

            public void setReply(int reply) {
                this.reply = reply;
            }

            public int getLike() {
                return like;
            }

            public void setLike(int like) {
                this.like = like;
            }

            public List<String> getLike_last_3() {
                return like_last_3;
            }

            public void setLike_last_3(List<String> like_last_3) {
                this.like_last_3 = like_last_3;
            }

            public List<ReplyTop3Bean> getReply_top_3() {
                return reply_top_3;
            }

            public void setReply_top_3(List<ReplyTop3Bean> reply_top_3) {
                this.reply_top_3 = reply_top_3;
            }

            /**
             * Must stay Serializable, or serializing a SpeakListBean whose reply_top_3 is
             * non-empty throws NotSerializableException.
             */
            public static class ReplyTop3Bean implements Serializable {
                private String nick_name;
                private String content;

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
            }
        }
    }
}
