/*
 * Keeps an optional reference to the one-tap sign-up button so other code can enable or disable
 * it; until a button is added, calls do nothing.
 */
package cn.zenlato.dygy.modulars.socialworklearning.enable;

import android.view.View;

/**
 * 社工学习-最新列表-资讯|活动详情  控件属性控制
 */

public class StudyDetailEnable {

    //一键报名按钮
    private View mFastSignBtn;

    public void addFastSignBtn(View fastSignBtn) {
        mFastSignBtn = fastSignBtn;
    }

    /**
     * 一键报名按钮使能
     * @param enable
     */
    public void setFastSignBtnEnable(boolean enable){
        if(mFastSignBtn != null){
            mFastSignBtn.setEnabled(enable);
        }
    }
}
