/*
 * Builds full-screen popup menus holding one, two or three side-by-side list columns, and caches
 * each popup and its adapters in one map under a type prefix joined to a caller-supplied tag. The
 * three public overloads differ only in how many columns they fill, and all delegate to
 * createPopupWindowBase, which returns an already cached popup for a known tag before inflating
 * anything. After an item in one column is clicked, the caller fetches a column's adapter by the
 * same tag with getLeftAdapter, getCenterAdapter or getRightAdapter to refill the others. Separate
 * tags keep several menus on one screen apart, while reusing a tag returns the first popup and
 * ignores the new adapters.
 */
package cn.zenlato.dygy.module.typemenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.zenlato.dygy.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 类型选择菜单的封装
 * <p>
 * 调用createPopupWindow可以创建3个listView框
 * tag:此对象共通调用时要传递tag的标识，这样同一页面有多个调用会相互不影响
 * <p>
 * 不同listView框，点击了item后可以通过对应的getAdapter获取到拿到adapter后进行相关操作
 * 就可以实现，分类筛选的功能
 */

public class TypeMenuUtil {

    /**
     * Holds popups and adapters together under keys of a prefix below plus the tag, e.g. tag
     * "city" gives "PopupWindowcity" and "LeftBaseAdaptercity", so one tag owns at most one entry
     * per prefix. Entries are never removed, so they live as long as this object.
     */
    private Map<String, Object> mMap = new HashMap<String, Object>();
    private final String mKeyPopupWindowPrefix = "PopupWindow";
    private final String mKeyLeftBaseAdapterPrefix = "LeftBaseAdapter";
    private final String mKeyCenterBaseAdapterPrefix = "CenterBaseAdapter";
    private final String mKeyRightBaseAdapterPrefix = "RightBaseAdapter";

    public TypeMenuUtil() {
    }

    /**
     * 单菜单
     *
     * @param mActivity
     * @param leftBaseAdapter
     * @param onLeftListener
     * @param tag
     * @return
     */
    public PopupWindow createPopupWindow(Activity mActivity, BaseAdapter leftBaseAdapter, AdapterView.OnItemClickListener onLeftListener, @NonNull String tag) {
        return createPopupWindowBase(mActivity, leftBaseAdapter, null, null, onLeftListener, null, null, 1, tag);
    }

    /**
     * 双菜单
     *
     * @param mActivity
     * @param leftBaseAdapter
     * @param centerBaseAdapter
     * @param onLeftListener
     * @param onCenterListener
     * @param tag
     * @return
     */
    public PopupWindow createPopupWindow(Activity mActivity, BaseAdapter leftBaseAdapter, BaseAdapter centerBaseAdapter, AdapterView.OnItemClickListener onLeftListener, AdapterView.OnItemClickListener onCenterListener, @NonNull String tag) {
        return createPopupWindowBase(mActivity, leftBaseAdapter, centerBaseAdapter, null, onLeftListener, onCenterListener, null, 2, tag);
    }

    /**
     * 三菜单
     *
     * @param mActivity
     * @param leftBaseAdapter
     * @param centerBaseAdapter
     * @param rightBaseAdapter
     * @param onLeftListener
     * @param onCenterListener
     * @param onRightListener
     * @param tag
     * @return
     */

    public PopupWindow createPopupWindow(Activity mActivity, BaseAdapter leftBaseAdapter, BaseAdapter centerBaseAdapter, BaseAdapter rightBaseAdapter, AdapterView.OnItemClickListener onLeftListener, AdapterView.OnItemClickListener onCenterListener, AdapterView.OnItemClickListener onRightListener, @NonNull String tag) {
        return createPopupWindowBase(mActivity, leftBaseAdapter, centerBaseAdapter, rightBaseAdapter, onLeftListener, onCenterListener, onRightListener, 3, tag);
    }

    /**
     * cnt is the number of visible columns, clamped into 1..3. A column's adapter is stored only
     * when that column is shown and the adapter is non-null, so the getter for a hidden or unset
     * column returns null.
     */
    private PopupWindow createPopupWindowBase(Activity mActivity, BaseAdapter leftBaseAdapter, BaseAdapter centerBaseAdapter, BaseAdapter rightBaseAdapter, AdapterView.OnItemClickListener onLeftListener, AdapterView.OnItemClickListener onCenterListener, AdapterView.OnItemClickListener onRightListener, int cnt, String tag) {
        // A cached popup for this tag wins, so adapters and listeners passed on later calls with
        // the same tag are ignored.
        PopupWindow popupWindow = getPopupWindow(tag);
        if (popupWindow != null) {
            return popupWindow;
        }
        popupWindow = new PopupWindow(mActivity);
        //获取布局文件并绑定到PopuWindow上
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_layout, null);
        popupWindow.setContentView(contentView);
        // Translucent dark backdrop that covers the whole screen, since width and height below are
        // MATCH_PARENT.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        //解决遮罩问题,同时也使得点返回键也能够取消pop
        popupWindow.setFocusable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //左侧listView
        ListView popupLeftListView = (ListView) contentView.findViewById(R.id.pop_listview_left);
        // The left column is set up for every cnt, before the clamp below.
        if (leftBaseAdapter != null) {
            popupLeftListView.setAdapter(leftBaseAdapter);
            mMap.put(mKeyLeftBaseAdapterPrefix + tag, leftBaseAdapter);
        }
        if (onLeftListener != null) {
            popupLeftListView.setOnItemClickListener(onLeftListener);
        }
        // Out-of-range counts are clamped: 0 or a negative becomes 1, and 5 becomes 3. The public
        // overloads always pass 1, 2 or 3.
        if (cnt <= 0) {
            cnt = 1;
        }
        if (cnt > 3) {
            cnt = 3;
        }
        // Every branch sets the visibility of both the center and the right list, so the result
        // does not depend on how the layout declares them.
        if (cnt == 1) {
            //不显示中间listView
            ListView popupCenterListView = (ListView) contentView.findViewById(R.id.pop_listview_center);
            popupCenterListView.setVisibility(View.GONE);
            //不显示右侧listView
            ListView popupRightListView = (ListView) contentView.findViewById(R.id.pop_listview_right);
            popupRightListView.setVisibility(View.GONE);
        } else if (cnt == 2) {
            //显示中间listView
            ListView popupCenterListView = (ListView) contentView.findViewById(R.id.pop_listview_center);
            popupCenterListView.setVisibility(View.VISIBLE);
            if (centerBaseAdapter != null) {
                popupCenterListView.setAdapter(centerBaseAdapter);
                mMap.put(mKeyCenterBaseAdapterPrefix + tag, centerBaseAdapter);
            }
            if (onCenterListener != null) {
                popupCenterListView.setOnItemClickListener(onCenterListener);
            }
            //不显示右侧listView
            ListView popupRightListView = (ListView) contentView.findViewById(R.id.pop_listview_right);
            popupRightListView.setVisibility(View.GONE);
        } else if (cnt == 3) {
            //显示中间listView
            ListView popupCenterListView = (ListView) contentView.findViewById(R.id.pop_listview_center);
            popupCenterListView.setVisibility(View.VISIBLE);
            if (centerBaseAdapter != null) {
                popupCenterListView.setAdapter(centerBaseAdapter);
                mMap.put(mKeyCenterBaseAdapterPrefix + tag, centerBaseAdapter);
            }
            if (onCenterListener != null) {
                popupCenterListView.setOnItemClickListener(onCenterListener);
            }
            //显示右侧listView
            ListView popupRightListView = (ListView) contentView.findViewById(R.id.pop_listview_right);
            popupRightListView.setVisibility(View.VISIBLE);
            if (rightBaseAdapter != null) {
                popupRightListView.setAdapter(rightBaseAdapter);
                mMap.put(mKeyRightBaseAdapterPrefix + tag, rightBaseAdapter);
            }
            if (onRightListener != null) {
                popupRightListView.setOnItemClickListener(onRightListener);
            }
        }
        // Cached only after setup finishes, under the same key that getPopupWindow reads.
        mMap.put(mKeyPopupWindowPrefix + tag, popupWindow);
        return popupWindow;
    }

    /**
     * Returns null for an unknown tag or for a value of another type under the key.
     */
    public PopupWindow getPopupWindow(String tag) {
        String key = mKeyPopupWindowPrefix + tag;
        if (mMap.containsKey(key)) {
            Object value = mMap.get(key);
            if (value == null) {
                return null;
            }
            if (value instanceof PopupWindow) {
                return (PopupWindow) value;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getLeftAdapter(String tag) {
        BaseAdapter adapter = getBaseAdapter(mKeyLeftBaseAdapterPrefix + tag);
        return adapter == null ? null : (T) adapter;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCenterAdapter(String tag) {
        BaseAdapter adapter = getBaseAdapter(mKeyCenterBaseAdapterPrefix + tag);
        return adapter == null ? null : (T) adapter;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRightAdapter(String tag) {
        BaseAdapter adapter = getBaseAdapter(mKeyRightBaseAdapterPrefix + tag);
        return adapter == null ? null : (T) adapter;
    }

    /**
     * Shared lookup for the three adapter getters. The caller passes the full prefixed key, and
     * anything that is not a BaseAdapter yields null.
     */
    private BaseAdapter getBaseAdapter(String key) {
        if (mMap.containsKey(key)) {
            Object value = mMap.get(key);
            if (value == null) {
                return null;
            }
            if (value instanceof BaseAdapter) {
                return (BaseAdapter) value;
            }
        }
        return null;
    }

}
