/*
 * Reports whether the default camera can be opened right now, releasing it again at once.
 */
package cn.zenlato.dygy.module.zxing.utils;

import android.hardware.Camera;

public class CommonUtil {

    public static boolean isCameraCanUse(){  //判断相机是否被拒绝或者被占用
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();

        }catch (Exception e){
            canUse = false;
        }
        // Release only a camera that actually opened, so the check does not keep holding it.
        if (canUse ==true && mCamera !=null){
            mCamera.release();
        }
        return canUse;

    }
}
