/*
 * Base class for view helpers bound to either an Activity or a root View. The constructor stores
 * the target, clears the cache and at once runs the subclass hooks in a fixed order:
 * initDefaultData, initView, initClick, initOther, doAction. find and bindClick look views up
 * through the Activity when one is set, otherwise through the root view, and share a per-id cache
 * of found views. onDestory drops the cache and both targets.
 */
package cn.zenlato.dygy.util;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;

/**
 * View查找，点击工具
 */
public abstract class HzhViewUtil {
    private Activity mActivity;
    private View mRootView;
    /**
     * Cache from view id to found view; only non-null results are stored, so a missing id is
     * searched again on every call.
     */
    private HashMap<Integer, View> mViewMap = new HashMap<>();

    public HzhViewUtil(Activity activity) {
        setActivity(activity);
    }

    public HzhViewUtil(View rootView) {
        setView(rootView);
    }

    private void setActivity(Activity activity) {
        mActivity = activity;

        mViewMap.clear(); // 重新解析布局，释放之前缓存资源
        action();
    }

    private void setView(View view) {
        mRootView = view;

        mViewMap.clear(); // 重新解析布局，释放之前缓存资源
        action();
    }

    /**
     * These hooks run inside the superclass constructor, before the subclass's own field
     * initializers and constructor body. A field assigned in a hook is later overwritten by any
     * initializer the subclass declares for it.
     */
    private void action() {
        // 子类如有继承其他类需要在外部优先执行的
        // 可在此方法加入
        initDefaultData();
        initView();
        initClick();
        initOther();
        doAction();
    }

    /**
     * The result is cast unchecked to whatever type the caller expects, so a mismatch only fails
     * as a ClassCastException at the call site. Returns null when no target is set or the id is
     * not found.
     */
    public <T> T find(int viewId) {
        if (mActivity == null) {
            if (mRootView != null) {
                return findV(mRootView, viewId);
            } else {
                return null; // 未有Activity或View初始化，直接返回
            }
        } else {
            return findV(mActivity, viewId);
        }
    }

    /**
     * Does nothing when neither an Activity nor a root view is set; otherwise the Activity takes
     * precedence, as in find.
     */
    public void bindClick(View.OnClickListener listener, int... viewId) {
        if (mActivity == null) {
            if (mRootView != null) {
                bindClick(mRootView, listener, viewId);
            } else {
                return; // 未有Activity或View初始化，直接返回
            }
        } else {
            bindClick(mActivity, listener, viewId);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 内部分支方法，防止代码重复编写~~
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private <T> T findV(Activity activity, int viewId) {
        if (mViewMap.containsKey(viewId)) {
            return (T) mViewMap.get(viewId);
        } else {
            if (activity == null) {
                return null;
            }
            View view = activity.findViewById(viewId);
            if (view == null) {
                return null; // 数据为null
            }

            mViewMap.put(viewId, view);
            return (T) view;
        }
    }

    private <T> T findV(View rootView, int viewId) {
        if (mViewMap.containsKey(viewId)) {
            return (T) mViewMap.get(viewId);
        } else {
            if (rootView == null) {
                return null;
            }
            View view = rootView.findViewById(viewId);
            if (view == null) {
                return null; // 数据为null
            }

            mViewMap.put(viewId, view);
            return (T) view;
        }
    }


    /**
     * Views already in the cache are reused; others are looked up directly and not added to the
     * cache. A null listener or an empty id list does nothing.
     */
    private void bindClick(Activity activity, View.OnClickListener listener, int... viewId) {
        if (listener == null) {
            return;
        }
        if (viewId != null && viewId.length > 0) { // 验证数据合法化
            for (int viewResId : viewId) {
                View view = mViewMap.get(viewResId);
                if (view != null) {
                    view.setOnClickListener(listener);
                } else {
                    activity.findViewById(viewResId).setOnClickListener(listener);
                }
            }
        }
    }

    private void bindClick(View rootView, View.OnClickListener listener, int... viewId) {
        if (listener == null) {
            return;
        }
        if (viewId != null && viewId.length > 0) { // 验证数据合法化
            for (int viewResId : viewId) {
                View view = mViewMap.get(viewResId);
                if (view != null) {
                    view.setOnClickListener(listener);
                } else {
                    rootView.findViewById(viewResId).setOnClickListener(listener);
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // 提供给子类使用的 抽象方法，核心~~~~~~~
    //
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * 默认数据初始化
     */
    public abstract void initDefaultData();

    /**
     * View初始化，这里必须Override
     */
    public abstract void initView();

    /**
     * Click初始化，这里必须Override
     */
    public abstract void initClick();

    /**
     * 其它初始化
     */
    public abstract void initOther();

    /**
     * 初始化完成后执行的动作
     */
    public abstract void doAction();

    /**
     * 清空变量和对象，Activity或对象销毁时调用
     */
    public void onDestory() {
        // After this the helper holds no target and no cache, so the Activity and its views are no
        // longer referenced from here.
        if (mViewMap != null) {
            mViewMap.clear();
            mViewMap = null;
        }
        mRootView = null;
        mActivity = null;
    }

}
