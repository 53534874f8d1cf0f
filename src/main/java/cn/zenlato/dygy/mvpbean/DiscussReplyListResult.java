/*
 * Response for one page of replies to a comment. DataBean holds the page's replies and the total
 * page count. Each reply carries its author, content, time and like count, plus an optional
 * AtInfoBean that holds another nickname and content.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Replies to a comment (get_discuss_reply_list)
 */
public class DiscussReplyListResult extends BaseResult {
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
         * reply_list stays null rather than empty when never set, and total_page defaults to 0.
         */
        private List<ReplyListBean> reply_list;
        private int total_page;

        public List<ReplyListBean> getReply_list() {
            return reply_list;
        }

        public void setReply_list(List<ReplyListBean> reply_list) {
            this.reply_list = reply_list;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public static class ReplyListBean {
            /**
             * Keeps its leading underscore, so the accessors are get_id and set_id rather than
             * getId.
             */
            private String _id;
            private String nick_name;
            private String avatar_url;
            private String content;
            /**
             * An unparsed string; no time format is enforced here.
             */
            private String time;
            /**
             * A primitive int, so a missing value reads 0 and cannot be told apart from zero
             * likes.
             */
            private int like;
            /**
             * Null when not set, so it must be checked before reading nick_name or content.
             */
            private AtInfoBean at_info;

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getLike() {
                return like;
            }

            public void setLike(int like) {
                this.like = like;
            }

            public AtInfoBean getAt_info() {
                return at_info;
            }

            public void setAt_info(AtInfoBean at_info) {
                this.at_info = at_info;
            }

            public static class AtInfoBean {
                /**
                 * Only a nickname and content are kept here, with no id.
                 */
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
