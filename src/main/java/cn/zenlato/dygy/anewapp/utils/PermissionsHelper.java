/*
 * Runs a permission request loop for an Activity. The Builder collects distinct permission names,
 * and requestPermissions asks only for those not yet granted. The Activity must forward its
 * permission result to requestPermissionsResult and its activity result to activityResult. A
 * refusal shows a settings dialog, and coming back from settings through REQUEST_CODE_SETTINGS
 * starts a fresh check. setPermissionsResult must be called before requestPermissions, because
 * every outcome calls that callback directly.
 */
package cn.zenlato.dygy.anewapp.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时的权限申请. All granted -> allPermissionGranted; a refusal asks to open the app's settings
 * (cancel -> cancelToSettings), and coming back from settings asks again.
 */
public class PermissionsHelper {

    /**
     * activityResult acts only on REQUEST_CODE_SETTINGS. requestPermissionsResult takes no request
     * code, so it handles whatever grant results the Activity passes to it.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0x5048;
    private static final int REQUEST_CODE_SETTINGS = 0x5049;

    private final List<String> mPermissions;
    private OnPermissionsResult mPermissionsResult;

    public interface OnPermissionsResult {
        void allPermissionGranted();

        void cancelToSettings();
    }

    private PermissionsHelper(List<String> permissions) {
        // The Builder's list is kept, not copied. It holds no duplicates because Builder.add
        // filters them out.
        mPermissions = permissions;
    }

    public void setPermissionsResult(OnPermissionsResult permissionsResult) {
        mPermissionsResult = permissionsResult;
    }

    public void requestPermissions(Activity activity) {
        // The check runs again on every call, so after a return from settings only the permissions
        // that are still missing are requested.
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // With nothing missing, which includes an empty permission list, the success callback runs
        // at once and no system dialog appears.
        if (denied.isEmpty()) {
            mPermissionsResult.allPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]),
                    REQUEST_CODE_PERMISSIONS);
        }
    }

    public void requestPermissionsResult(Activity activity, int[] grantResults) {
        if (grantResults.length == 0) {
            // Neither callback runs in this case, so the caller keeps waiting until
            // requestPermissions is called again.
            return;// the request was interrupted
        }
        // A single refusal is enough to show the settings dialog. For example, results of GRANTED
        // and DENIED go to the dialog, not to allPermissionGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showSettingsDialog(activity);
                return;
            }
        }
        mPermissionsResult.allPermissionGranted();
    }

    public void activityResult(Activity activity, int requestCode) {
        if (requestCode == REQUEST_CODE_SETTINGS) {
            requestPermissions(activity);
        }
    }

    private void showSettingsDialog(final Activity activity) {
        // The dialog is not cancelable, so back or an outside tap cannot close it; the user has to
        // choose one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("应用缺少必要的权限, 请到设置中开启")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // The settings screen is started for a result so that returning from it
                        // reaches activityResult with REQUEST_CODE_SETTINGS, which asks again.
                        activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionsResult.cancelToSettings();
                    }
                })
                .show();
    }

    public static class Builder {

        /**
         * add keeps insertion order and drops duplicates, so calling camera() twice requests
         * CAMERA only once.
         */
        private final List<String> mPermissions = new ArrayList<>();

        public Builder accessFineLocation() {
            return add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        public Builder writeExternalStorage() {
            return add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        public Builder camera() {
            return add(Manifest.permission.CAMERA);
        }

        public Builder add(String permission) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
            return this;
        }

        public PermissionsHelper bulid() {
            // The helper shares this Builder's list, so permissions added later through the same
            // Builder are also seen by the built helper.
            return new PermissionsHelper(mPermissions);
        }
    }
}
