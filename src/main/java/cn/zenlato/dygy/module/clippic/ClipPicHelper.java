/*
 * Starts ClipImageActivity to crop an image and reports the outcome to an OnClipLitener. Each
 * openClip overload goes through openClipBase, which checks its inputs and prefixes the path with
 * the marker that ClipImageLayout.show uses to pick a loader. It then starts the screen for result
 * from the activity or fragment that was passed. The caller forwards its onActivityResult to this
 * helper: a 102 result with a non-empty "filePath" becomes onClipSuccess, and a 102 result without
 * one becomes onClipFail.
 */
package cn.zenlato.dygy.module.clippic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

public class ClipPicHelper {


    //   --------------------------------------------------------------
    //   接口
    //   --------------------------------------------------------------

    public interface OnClipLitener {
        void onClipSuccess(String filePath);
        void onClipFail();
    }


    /**
     * Tells the crop screen which loader to use: a URL, a file path, a resource id given as
     * decimal text, or a content Uri string.
     */
    public enum ClipPicFilePreFix {
        ClipPicFilePreFixURL,
        ClipPicFilePreFixFile,
        ClipPicFilePreFixResouceId,
        ClipPicFilePreFixUri
    }


    //   --------------------------------------------------------------
    //   private value
    //   --------------------------------------------------------------
    private final String TAG = "ClipPicHelper";
    /**
     * Also the success result code of ClipImageActivity, which is why onActivityResult compares
     * the result code with it.
     */
    private final int REQUEST_CODE = 102;
    private ClipPicHelper.OnClipLitener mOnClipLitener;


    //   --------------------------------------------------------------
    //   public methods
    //   --------------------------------------------------------------
    public ClipPicHelper(OnClipLitener litener) {
        // A null listener makes every openClip call return without doing anything.
        this.mOnClipLitener = litener;
    }

    public void openClip(Activity activity, @NonNull String path, @NonNull ClipPicFilePreFix preFix, @NonNull ClipImageBorderView.ClipType type) {
        openClipBase(activity, path, preFix, type);
    }

    public void openClip(Fragment fragment, @NonNull String path, @NonNull ClipPicFilePreFix preFix, @NonNull ClipImageBorderView.ClipType type) {
        openClipBase(fragment, path, preFix, type);
    }

    public void openClip(android.app.Fragment fragment, @NonNull String path, @NonNull ClipPicFilePreFix preFix, @NonNull ClipImageBorderView.ClipType type) {
        openClipBase(fragment, path, preFix, type);
    }

    /**
     * A 103 failure or a cancel from the crop screen matches neither branch, so no listener method
     * is called for them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mOnClipLitener == null) return;
        if(requestCode != REQUEST_CODE) return;
        if(resultCode == REQUEST_CODE) {

            if(data == null){
                mOnClipLitener.onClipFail();
            }else {
                String filePath = data.getStringExtra("filePath");
                if(TextUtils.isEmpty(filePath)){
                    mOnClipLitener.onClipFail();
                }else {
                    mOnClipLitener.onClipSuccess(filePath);
                }

            }

        }
    }

    //   --------------------------------------------------------------
    //   private methods
    //   --------------------------------------------------------------
    private void openClipBase(Object obj, String filePath, ClipPicFilePreFix preFix, ClipImageBorderView.ClipType type) {
        // Each of these checks returns silently; no callback fires and nothing is logged.
        if (mOnClipLitener == null) return;
        if (TextUtils.isEmpty(filePath)) return;
        if (preFix == null) return;

        Context context = getContext(obj);
        // A fragment with no host activity gives null, so the screen is not opened.
        if (context == null) return;

        Intent intent = new Intent(context, ClipImageActivity.class);

        String newPath = null;
        if (preFix == ClipPicFilePreFix.ClipPicFilePreFixURL) {
            newPath = "hzhUrl://" + filePath;
        } else if (preFix == ClipPicFilePreFix.ClipPicFilePreFixFile) {
            newPath = "hzhFile://" + filePath;
        } else if (preFix == ClipPicFilePreFix.ClipPicFilePreFixResouceId) {
            newPath = "hzhResourceId://" + filePath;
        } else if (preFix == ClipPicFilePreFix.ClipPicFilePreFixUri) {
            newPath = "hzhUri://" + filePath;
        }

        // Only reached if preFix matches none of the four values, since every branch yields a
        // non-empty string.
        if (TextUtils.isEmpty(newPath)) {
            Log.e(TAG, "openClipBase方法的_filePath为空!");
            return;
        }

        intent.putExtra("filePath", newPath);
        intent.putExtra("clipType", type);

        // Starting from the fragment itself, not its activity, sends the result to that fragment's
        // onActivityResult.
        startClipPicScreen(obj, intent, REQUEST_CODE);

    }

    private void startClipPicScreen(Object obj, Intent intent, int requestCode) {
        if (obj == null) return;

        if (obj instanceof Activity) {

            ((Activity) obj).startActivityForResult(intent, requestCode);

        } else if (obj instanceof android.support.v4.app.Fragment) {

            ((android.support.v4.app.Fragment) obj).startActivityForResult(intent, requestCode);

        } else if (obj instanceof android.app.Fragment) {

            ((android.app.Fragment) obj).startActivityForResult(intent, requestCode);

        }

    }

    private Context getContext(Object obj) {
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
}
