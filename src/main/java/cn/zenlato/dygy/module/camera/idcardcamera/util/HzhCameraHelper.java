/*
 * Launches CameraActivity to photograph an ID card and hands the saved photo path back through an
 * OnCallBack. Every open overload funnels into openBase, which finds the host activity, fills in a
 * default save folder, and starts the camera screen with request code 20. The caller must register
 * a callback with addOnCallBack and forward its own onActivityResult here. Only a successful
 * result for request code 20 that carries an intent reaches onSuccess.
 */
package cn.zenlato.dygy.module.camera.idcardcamera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.zenlato.dygy.module.camera.idcardcamera.activity.CameraActivity;

import java.io.File;

public class HzhCameraHelper {

    public interface OnCallBack {
        void onSuccess(String photoPath);
    }

    //   --------------------------------------------------------------
    //   private value
    //   --------------------------------------------------------------
    private final int REQUESTCODE_CAMERAACTIVITY = 20;
    private OnCallBack mOnCallBack;
    private String mFolderName = "idcards";
    /**
     * Empty until the first open call, then cached for the life of this helper, so later opens
     * reuse the same folder even if the storage state changes.
     */
    private String mDefaultFolderPath = "";


    //   --------------------------------------------------------------
    //   public methods
    //   --------------------------------------------------------------
    /**
     * 使用这个方法将调用默认参数来打开相机：
     * 保存路径：    外部存储(不可用时为缓存目录)下的 包名/idcards 文件夹
     * 文件名：      idcard.jpg
     * 身份证类型：   idcard
     *
     * @param activity
     */
    public void open(Activity activity) {
        openBase(activity, null, "idcard.jpg", "idcard");
    }

    /**
     * Same defaults as the Activity overload; the camera screen is started from the fragment's
     * host activity.
     */
    public void open(Fragment fragment) {
        openBase(fragment, null, "idcard.jpg", "idcard");
    }

    public void open(android.app.Fragment fragment) {
        openBase(fragment, null, "idcard.jpg", "idcard");
    }

    /**
     * @param activity
     * @param path     如果为null、或""就为依据默认的路径
     * @param name     如果为null、或""就为依据默认的名字
     * @param type     如果为null、或""就为依据默认的身份证类型
     */
    public void open(Activity activity, String path, String name, String type) {
        openBase(activity, path, name, type);
    }

    public void open(Fragment fragment, String path, String name, String type) {
        openBase(fragment, path, name, type);
    }

    public void open(android.app.Fragment fragment, String path, String name, String type) {
        openBase(fragment, path, name, type);
    }

    /**
     * Must be called from the host activity's onActivityResult, because the camera is launched
     * from the activity even when a fragment was passed. Results are dropped when no callback is
     * set, the request code differs, the user cancelled, or no intent came back. Only the "path"
     * extra is passed on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOnCallBack == null) return;
        if (requestCode == REQUESTCODE_CAMERAACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String path = bundle.getString("path");
                    String type = bundle.getString("type");
                    mOnCallBack.onSuccess(path);
                }
            }
        }
    }

    //   --------------------------------------------------------------
    //   private methods
    //   --------------------------------------------------------------
    private void openBase(Object object, String path, String name, String type) {
        // A fragment that is not attached to an activity yields null here, so nothing is launched.
        Activity activity = getContext(object);
        if (activity == null) return;

        if (TextUtils.isEmpty(mDefaultFolderPath)) {
            mDefaultFolderPath = getRootFolder(activity);
        }

        Intent intent = new Intent(activity, CameraActivity.class);
        // A null or empty path falls back to the cached default folder. The name and type extras
        // are added only when non-empty, so CameraActivity applies its own values otherwise.
        if (!TextUtils.isEmpty(path)) {
            intent.putExtra("path", path);
        } else {
            intent.putExtra("path", mDefaultFolderPath);
        }
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("name", name);
        }
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }

        activity.startActivityForResult(intent, REQUESTCODE_CAMERAACTIVITY);
    }

    private Activity getContext(Object obj) {
        if (obj == null) return null;

        if (obj instanceof Activity) {

            return (Activity) obj;
        } else if (obj instanceof android.support.v4.app.Fragment) {

            return ((android.support.v4.app.Fragment) obj).getActivity();

        } else if (obj instanceof android.app.Fragment) {

            return ((android.app.Fragment) obj).getActivity();

        } else {
            return null;
        }
    }

    private String getRootFolder(Context context) {

        String path = "";

        // With mounted external storage and package com.example, the result is the external
        // storage root followed by "/com.example/idcards". Otherwise the same two segments are
        // appended under the app cache dir.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //存在SDCard
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + mFolderName;
        } else {
            //不存在SDCard：
            path = context.getCacheDir().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + mFolderName;
        }

        return path;
    }

    //   --------------------------------------------------------------
    //   public methods
    //   --------------------------------------------------------------
    public void addOnCallBack(OnCallBack onCallBack) {
        // Replaces any earlier callback; only one is held.
        this.mOnCallBack = onCallBack;
    }

}
