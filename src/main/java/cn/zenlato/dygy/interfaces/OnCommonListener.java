/*
 * A single callback carrying the clicked view, its position, a type string and the item.
 */
package cn.zenlato.dygy.interfaces;

import android.view.View;

/**
 * FileName: OnCommonListener
 * Description: 通用的点击回调接口
 */
public interface OnCommonListener<T> {
    void onItemClickListener(View view, int position, String type,T item);
}
