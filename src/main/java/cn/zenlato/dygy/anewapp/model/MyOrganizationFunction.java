package cn.zenlato.dygy.anewapp.model;

import cn.zenlato.dygy.R;

/**
 * Entries of the organization's own page.
 */
public class MyOrganizationFunction {

    /**
     * The review status entry; MyOrganizationFragment opens the review status screen by this
     * name.
     */
    public static FunctionInfo createStatus() {
        FunctionInfo info = new FunctionInfo();
        info.setName("审核状态");
        info.setResourceId(R.drawable.icon_shenhezhuangtai);
        return info;
    }
}
