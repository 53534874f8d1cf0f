package cn.zenlato.dygy.module.dialog.widget;

import android.view.View;

/**
 * 通用屏幕点击事件监听接口
 */
public interface OnCommonClickListener<T> {

    /**
     * view 点击的View对象
     * <p>
     * position 位置Id(确定=0, 取消=1)
     * <p>
     * tag 标识tag, confirm, cancel
     * <p>
     * item 获取对象
     */
    void onCommonClick(View view, int position, String tag, T item);
}
