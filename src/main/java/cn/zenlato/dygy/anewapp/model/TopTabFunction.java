package cn.zenlato.dygy.anewapp.model;

import cn.zenlato.dygy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's top tabs. HomeFragment opens a screen by position, so the order here is the
 * order of its switch.
 */
public class TopTabFunction {

    private static final int[] RESOURCE_IDS = {
            R.mipmap.icon_huodong,
            R.mipmap.icon_jifenshishu,
            R.mipmap.icon_huodongjilu,
            R.drawable.icon_bianminfuwu,
            R.drawable.icon_yijianlan
    };

    private static final String[] NAMES = {
            "全部赛事", "查询得分", "运动记录", "便民服务", "意见栏"
    };

    public static List<FunctionInfo> createList() {
        List<FunctionInfo> list = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            FunctionInfo info = new FunctionInfo();
            info.setResourceId(RESOURCE_IDS[i]);
            info.setName(NAMES[i]);
            list.add(info);
        }
        return list;
    }
}
