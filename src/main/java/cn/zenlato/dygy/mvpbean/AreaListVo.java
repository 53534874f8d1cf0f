/*
 * Request parameters for the area list, holding only the city whose areas are wanted.
 */
package cn.zenlato.dygy.mvpbean;

import cn.zenlato.dygy.mvpbean.base.BaseVo;

/**
 * Area list (get_area_list)
 */
public class AreaListVo extends BaseVo {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
