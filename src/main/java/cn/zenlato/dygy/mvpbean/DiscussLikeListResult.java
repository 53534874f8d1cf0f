/*
 * Response listing who liked a comment: a DataBean with one page of likers and the total page
 * count, each liker reduced to an avatar URL and a nickname.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseResult;
import java.util.List;

/**
 * Likes of a comment (get_discuss_like_list)
 */
public class DiscussLikeListResult extends BaseResult {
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
         * The list stays null, not empty, when the response never sets it.
         */
        private List<LikeListBean> like_list;
        /**
         * An int that defaults to 0 when never set, so comparing a page number against it treats a
         * missing count as no pages.
         */
        private int total_page;

        public List<LikeListBean> getLike_list() {
            return like_list;
        }

        public void setLike_list(List<LikeListBean> like_list) {
            this.like_list = like_list;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public static class LikeListBean {
            private String avatar_url;
            private String nick_name;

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
        }
    }
}
