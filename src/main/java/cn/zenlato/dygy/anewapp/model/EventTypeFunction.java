/*
 * Builds the list of event types by pairing each icon in RESOURCE_IDS with the label at the same
 * index in NAMES.
 */
package cn.zenlato.dygy.anewapp.model;

import cn.zenlato.dygy.R;

import java.util.ArrayList;
import java.util.List;

public class EventTypeFunction {

    /**
     * Paired with NAMES by index, and both currently have eight entries. Keep the two arrays in
     * the same order.
     */
    private static final int[] RESOURCE_IDS = {
            R.mipmap.icon_yimai,
            R.mipmap.icon_huanbao,
            R.mipmap.icon_weiwen,
            R.mipmap.icon_zhuxue,
            R.mipmap.icon_shegongxuexi,
            R.mipmap.icon_mianfeipeixun,
            R.mipmap.icon_qinzihuwai,
            R.mipmap.icon_fupin

    };

    private static final String[] NAMES = {
            "义卖", "环保", "慰问", "助学", "工作人员学习", "免费培训", "亲子户外", "扶贫"
    };


    /**
     * The loop runs over the icons and skips any index beyond NAMES, so the list length is the
     * shorter of the two arrays. An icon or a name added without its partner is dropped silently.
     */
    public static List<FunctionInfo> createList() {
        List<FunctionInfo> list = new ArrayList<>();

        for (int i = 0; i < RESOURCE_IDS.length; i++) {
            if (i < NAMES.length) {
                FunctionInfo info = new FunctionInfo();
                info.setResourceId(RESOURCE_IDS[i]);
                info.setName(NAMES[i]);
                list.add(info);
            }
        }

        return list;
    }
}
