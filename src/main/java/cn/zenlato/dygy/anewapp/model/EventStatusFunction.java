/*
 * Builds the list of status entries, one FunctionInfo per label in STATUS_NAMES, all sharing the
 * same icon.
 */
package cn.zenlato.dygy.anewapp.model;

import cn.zenlato.dygy.R;

import java.util.ArrayList;
import java.util.List;

public class EventStatusFunction {
    private static final String[] STATUS_NAMES = {
            "准备中", "进行中", "待评论", "已完成"
    };


    /**
     * Returns a new list on each call, with the four entries in array order. Reordering
     * STATUS_NAMES reorders the list, and any caller that picks an entry by index will change with
     * it.
     */
    public static List<FunctionInfo> createList() {
        List<FunctionInfo> list = new ArrayList<>();

        for (int i = 0; i < STATUS_NAMES.length; i++) {
            FunctionInfo info = new FunctionInfo();
            info.setResourceId(R.mipmap.icon_huodong);
            info.setName(STATUS_NAMES[i]);
            list.add(info);
        }

        return list;
    }

}
