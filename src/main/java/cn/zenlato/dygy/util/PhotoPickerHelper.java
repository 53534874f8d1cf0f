/*
 * Starts PhotoPickerActivity for a result from an Activity, a support Fragment or a platform
 * Fragment, passing the mode, limit and options as Intent extras, and turns the returned path list
 * into success or failure callbacks. The single and multi open methods all funnel into
 * openPhotoPickerBase, which records in mIsSingle which mode was last launched. onActivityResult
 * must be forwarded from the same host, and it reports that recorded mode, so one helper tracks
 * only its most recent launch.
 */
package cn.zenlato.dygy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.zenlato.dygy.module.photopicker.PhotoPickerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择帮助类，将图片选择从外层剥离出来
 * <p>
 * 1.只使用于Activity,Fragment,Nested Fragment
 * <p>
 * 2.打开相册选择调用openXXX方法，模式分类为单选和多选
 * 3.负责处理成功和失败回调
 * <p>
 */
public class PhotoPickerHelper {
    /**
     * Request code used for every launch and checked in onActivityResult; other requests of the
     * host must use a different code than 1.
     */
    private final int PICK_PHOTO = 1;
    /**
     * Limit used when maxNum is zero or negative, which is always the case in single mode.
     */
    private final int mDefaultMaxNum = 5;
    /**
     * Set at launch and read back when the result callbacks fire.
     */
    private boolean mIsSingle = false;

    private OnPhotoPickerListener mOnPhotoPickerListener;

    /**
     * 图片选择结果监听器
     */
    public interface OnPhotoPickerListener {
        // 选择结果成功
        void onPhotoPickerSuccess(List<String> paths, boolean isSingle);

        // 选择结果失败
        void onPhotoPickerFail(boolean isSingle);
    }

    /**
     * 构造方法要求传递选择结果监听器
     */
    public PhotoPickerHelper(@NonNull OnPhotoPickerListener onPhotoPickerListener) {
        mOnPhotoPickerListener = onPhotoPickerListener;
    }

    /**
     * 只用于Activity调用
     * 打开相册选择-单选
     *
     * @param isShowCamera 是否在启动拍照
     */
    public void openPhotoPickerSingle(Activity context, boolean isShowCamera, boolean isSelectedClip) {
        // Single mode passes mode 0, no preselection and maxNum 0, so the max_num extra ends up as
        // the default 5.
        openPhotoPickerBase(context, null, 0, 0, isShowCamera, isSelectedClip);
    }

    /**
     * 只用于Fragment调用
     * 打开相册选择-单选
     *
     * @param isShowCamera 是否在启动拍照
     */
    public void openPhotoPickerSingle(Fragment context, boolean isShowCamera, boolean isSelectedClip) {
        openPhotoPickerBase(context, null, 0, 0, isShowCamera, isSelectedClip);
    }

    /**
     * 只用于Nested Fragment调用
     * 打开相册选择-单选
     *
     * @param isShowCamera 是否在启动拍照
     */
    public void openPhotoPickerSingle(android.app.Fragment context, boolean isShowCamera, boolean isSelectedClip) {
        openPhotoPickerBase(context, null, 0, 0, isShowCamera, isSelectedClip);
    }

    /**
     * 只用于Activity调用
     * 打开相册选择-多选
     *
     * @param selectedList 已经选择的图片
     * @param maxNum       图片数量极限
     * @param isShowCamera 是否在启动拍照
     */
    public void openPhotoPickerMulti(Activity context, List<String> selectedList, int maxNum, boolean isShowCamera, boolean isSelectedClip) {
        openPhotoPickerBase(context, selectedList, 1, maxNum, isShowCamera, isSelectedClip);
    }

    /**
     * 只用于Fragment调用
     * 打开相册选择-多选
     *
     * @param selectedList 已经选择的图片
     * @param maxNum       图片数量极限
     * @param isShowCamera 是否在启动拍照
     */
    public void openPhotoPickerMulti(Fragment context, List<String> selectedList, int maxNum, boolean isShowCamera, boolean isSelectedClip) {
        openPhotoPickerBase(context, selectedList, 1, maxNum, isShowCamera, isSelectedClip);
    }

    /**
     * 只用于Nested Fragment调用
     * 打开相册选择-多选
     *
     * @param selectedList 已经选择的图片
     * @param maxNum       图片数量极限
     * @param isShowCamera 是否在启动拍照
     */
    public void openPhotoPickerMulti(android.app.Fragment context, List<String> selectedList, int maxNum, boolean isShowCamera, boolean isSelectedClip) {
        openPhotoPickerBase(context, selectedList, 1, maxNum, isShowCamera, isSelectedClip);
    }

    /**
     * 只用于Activity,Fragment,Nested Fragment调用
     * 打开相册选择
     *
     * @param context      Activity,Fragment,Nested Fragment
     * @param selectedList 已经选择的图片
     * @param selectMode   选择模式
     * @param maxNum       图片数量极限
     * @param isShowCamera 是否在启动拍照
     */
    private void openPhotoPickerBase(Object context, List<String> selectedList, int selectMode, int maxNum, boolean isShowCamera, boolean isSelectedClip) {
        if (mOnPhotoPickerListener == null) {
            return;
        }
        if (context == null) {
            return;
        }

        // A fragment that is not attached to an Activity yields null here, and nothing is
        // launched.
        Context mContext = getContext(context);
        if (mContext == null) {
            return;
        }

        if (maxNum <= 0) {
            maxNum = mDefaultMaxNum;
        }

        // Mode 1 means multi and 0 means single; any other value leaves mIsSingle as it was.
        if (selectMode == 1) {
            this.setIsSingle(false);
        } else if (selectMode == 0) {
            this.setIsSingle(true);
        }

        Intent intent = new Intent(mContext, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", isShowCamera); // 是否显示启动拍照和自动启动选择
        intent.putExtra("select_mode", selectMode); // 选择模式,单选和多选
        intent.putExtra("max_num", maxNum); // 选择图片数上限
        intent.putExtra("selected_clip", isSelectedClip);
        // The list is cast to Serializable, so it must be an implementation such as ArrayList;
        // other lists fail the cast.
        if (selectedList != null) {
            intent.putExtra("selected_list", (Serializable) selectedList);
        }

        startPhotoPickerActivity(context, intent, PICK_PHOTO);
    }

    /**
     * 只用于Activity,Fragment,Nested Fragment调用
     * 在Activity,Fragment,Nested Fragment的onActivityResult()方法里直接调用即可
     * 该方法监听PICK_PHOTO，回调图片结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOnPhotoPickerListener != null) {
            // Results with another request code, or any result code other than RESULT_OK such as a
            // cancel, produce no callback at all.
            if (requestCode == PICK_PHOTO) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        mOnPhotoPickerListener.onPhotoPickerFail(mIsSingle);
                    } else {
                        final ArrayList<String> paths = data.getStringArrayListExtra("picker_result");
                        // For example, a result carrying one path under "picker_result" after a
                        // single launch calls success with isSingle true; a null intent or an
                        // absent or empty list calls failure.
                        if (paths != null && paths.size() > 0) {
                            mOnPhotoPickerListener.onPhotoPickerSuccess(paths, mIsSingle);
                        } else {
                            mOnPhotoPickerListener.onPhotoPickerFail(mIsSingle);
                        }
                    }
                }
            }
        }
    }

    /**
     * 只用于Activity,Fragment,Nested Fragment调用
     * 设置单选还是多选
     *
     * @param _isSingle 是否单选，默认false即多选
     */
    private void setIsSingle(boolean _isSingle) {
        this.mIsSingle = _isSingle;
    }

    private Context getContext(Object context) {
        if (context == null) {
            return null;
        }
        Context mContext = null;
        // Fragments resolve to their host Activity; any other object type gives null.
        if (context instanceof Activity) {
            mContext = (Activity) context;
        } else if (context instanceof Fragment) {
            mContext = ((Fragment) context).getActivity();
        } else if (context instanceof android.app.Fragment) {
            mContext = ((android.app.Fragment) context).getActivity();
        }

        return mContext;
    }

    private void startPhotoPickerActivity(Object context, Intent intent, int source) {
        if (context == null) {
            return;
        }
        // The host itself starts the activity, so the result comes back to its own
        // onActivityResult, which must forward it here.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, source);
        } else if (context instanceof Fragment) {
            ((Fragment) context).startActivityForResult(intent, source);
        } else if (context instanceof android.app.Fragment) {
            ((android.app.Fragment) context).startActivityForResult(intent, source);
        }
    }
}
