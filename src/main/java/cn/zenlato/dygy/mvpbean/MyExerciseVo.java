/*
 * Carries only the page number for the user's own event list, held as a string.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Request for my events (get_my_event_list)
 */
public class MyExerciseVo extends BaseVo {
    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
