/*
 * Request body that adds a single favId String, naming the favorite, to BaseVo's sign, id and
 * type.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Add or remove a favorite (add_/del_user_favorite)
 */
public class StudyCollectVo extends BaseVo {
    private String favId;

    public String getFavId() {
        return favId;
    }

    public void setFavId(String favId) {
        this.favId = favId;
    }
}
