/*
 * Launches the multi-level selector screen for a result and turns its reply into listener
 * callbacks. Each open overload passes either its own OnSelectListener or the one stored by
 * addOnSelectListener to openBase. openBase gets a Context from the Activity or the support or
 * platform Fragment, hands the listener to MultiFunctionSelectorActivity through a static field,
 * and starts it with this helper's request code. The host must then forward its own
 * onActivityResult here, where the reply is checked and passed to the OnActivityResultListener as
 * a success or a failure.
 */
package cn.zenlato.dygy.module.addressselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class MultiFunctionSelectorHelper implements Serializable {
    /**
     * Used both to start the screen and to recognise its reply in onActivityResult, so the two
     * uses must stay equal.
     */
    private final int SWIT_MULTIFUNCTIONSELECTORACTIVITY_REQUEST_CODE = 103;
    private OnActivityResultListener mOnActivityResultListener;
    /**
     * Read only by the open overloads without a listener argument; if it is still null when they
     * run, openBase returns without opening anything.
     */
    private OnSelectListener mOnSelectListener;

    public interface OnActivityResultListener {
        /**
         * 每次操作成功时回调
         * @param index 选择索引
         * @param bundle selectResult 返回值
         */
        void onActivityResultSuccess(int[] index, Bundle bundle);

        /**
         * 每次操作失败时回调
         */
        void onActivityResultFail();
    }

    public MultiFunctionSelectorHelper() {}

    public MultiFunctionSelectorHelper(OnActivityResultListener onActivityResultListener) {
        addOnActivityResultListener(onActivityResultListener);
    }

    /**
     * 打开
     * @param activity 当前 activity
     */
    public void open(Activity activity) {
        openBase(activity, mOnSelectListener);
    }

    /**
     * 打开
     * @param fragment 當前 Fragment
     */
    public void open(Fragment fragment) {
        openBase(fragment, mOnSelectListener);
    }

    /**
     * 打开
     * @param fragment 當前 Fragment
     */
    public void open(android.app.Fragment fragment) {
        openBase(fragment, mOnSelectListener);
    }

    /**
     * 打开
     * @param activity 当前 activity
     * @param onSelectListener 回调
     */
    public void open(Activity activity, OnSelectListener onSelectListener) {
        openBase(activity, onSelectListener);
    }

    /**
     * 打开
     * @param fragment 当前 Fragment
     * @param onSelectListener 回调
     */
    public void open(Fragment fragment, OnSelectListener onSelectListener) {
        openBase(fragment, onSelectListener);
    }

    /**
     * 打开
     * @param fragment 当前 Fragment
     * @param onSelectListener 回调
     */
    public void open(android.app.Fragment fragment, OnSelectListener onSelectListener) {
        openBase(fragment, onSelectListener);
    }

    /**
     * Does nothing when no Context can be found, for example a Fragment whose getActivity returns
     * null, or when the listener is null, and the caller gets no error in either case.
     */
    private void openBase(Object activity, OnSelectListener onSelectListener) {
        Context context = getContext(activity);
        if (context == null || onSelectListener == null) return;
        // The field is assigned through the class name, so it is static and the last listener set
        // by any helper instance is the one the started screen uses.
        MultiFunctionSelectorActivity.mOnSelectListener = onSelectListener;
        Intent intent = new Intent(context, MultiFunctionSelectorActivity.class);
        startOpen(activity, intent);
    }

    //方式开启
    private void startOpen(Object activity, Intent intent) {
        if (activity == null) return;
        // The checks follow the same order as getContext; any other object type starts nothing.
        if (activity instanceof Activity) {
            ((Activity) activity).startActivityForResult(intent, SWIT_MULTIFUNCTIONSELECTORACTIVITY_REQUEST_CODE);
        } else if (activity instanceof Fragment) {
            ((Fragment) activity).startActivityForResult(intent, SWIT_MULTIFUNCTIONSELECTORACTIVITY_REQUEST_CODE);
        } else if (activity instanceof android.app.Fragment) {
            ((android.app.Fragment) activity).startActivityForResult(intent, SWIT_MULTIFUNCTIONSELECTORACTIVITY_REQUEST_CODE);
        }
    }

    //获取 Context
    private Context getContext(Object obj) {
        if (obj == null) {
            return null;
        } else if (obj instanceof Activity) {
            return (Activity) obj;
        } else if (obj instanceof Fragment) {
            return ((Fragment) obj).getActivity();
        } else if (obj instanceof android.app.Fragment) {
            return ((android.app.Fragment) obj).getActivity();
        }
        return null;
    }

    /**
     * 处理选择页面的返回结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a result listener the reply is dropped, so a listener must be registered before
        // the result arrives.
        if (mOnActivityResultListener == null) return;
        // A reply with another request code or a result code other than RESULT_OK is ignored
        // without calling either callback.
        if (!(requestCode == SWIT_MULTIFUNCTIONSELECTORACTIVITY_REQUEST_CODE
                && resultCode == Activity.RESULT_OK)) return;
        if (data == null) {
            mOnActivityResultListener.onActivityResultFail();
            return;
        }
        int[] selectIndexArr = data.getIntArrayExtra("selectIndexArr");
        // A missing or empty "selectIndexArr" extra counts as a failure; any non-empty array, e.g.
        // {0, 2}, goes to the success callback along with all of the Intent's extras.
        if (selectIndexArr == null || selectIndexArr.length <= 0) {
            mOnActivityResultListener.onActivityResultFail();
        } else {
            Bundle bundle = data.getExtras();
            mOnActivityResultListener.onActivityResultSuccess(selectIndexArr, bundle);
        }
    }

    /**
     * 注册返回数据
     */
    public void addOnActivityResultListener(OnActivityResultListener onActivityResultListener) {
        // Replaces any earlier listener, because only one is held.
        mOnActivityResultListener = onActivityResultListener;
    }

    /**
     * 加载数据
     */
    public void addOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
}
