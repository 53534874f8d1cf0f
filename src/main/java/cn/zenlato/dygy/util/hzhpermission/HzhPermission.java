/*
 * request() finds which permissions are missing and either calls the listener at once or asks the
 * system, queuing the request in mPending. The host must forward onRequestPermissionsResult and
 * onActivityResult: the first takes the matching request off the queue and, on any refusal, shows
 * a dialog whose positive button stores it in mSettingsRequest and opens the settings page; the
 * second rechecks that request on return. Each requestPermissions call replaces mActivity and
 * mFragment, so one instance serves one host at a time.
 */
package cn.zenlato.dygy.util.hzhpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限申请帮助类. Granted permissions call the listener at once; otherwise the system asks, and a
 * refusal offers the app's settings page, checked again on return. The listener always gets the
 * permissions that the caller asked for.
 */
public class HzhPermission {

    // Request code of the settings page; the caller forwards onActivityResult
    private static final int REQUEST_CODE_SETTINGS = 0x4850;

    /**
     * Host of the latest request; mFragment is null when an activity asked, which selects the
     * activity path both for asking and for opening settings.
     */
    private Activity mActivity;
    private Fragment mFragment;
    // Requests waiting for the system's answer (screens may send two with the same code)
    private List<Request> mPending = new ArrayList<>();
    /**
     * The refused request awaiting the return from settings; only one is held, and a later tap on
     * the settings button replaces it.
     */
    private Request mSettingsRequest;

    public interface OnHzhPermissionListener {
        void onHzhPermissionGrantedListener(int requestCode, String[] permissions);

        void onHzhPermissionDenitedListener(int requestCode, String[] permissions);
    }

    private static class Request {
        String[] permissions;
        /**
         * Only the permissions still missing when asked, while permissions keeps the full list
         * handed to the listener.
         */
        String[] asked;
        int requestCode;
        OnHzhPermissionListener listener;
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                   OnHzhPermissionListener listener) {
        mActivity = activity;
        mFragment = null;
        request(permissions, requestCode, listener);
    }

    public void requestPermissions(Fragment fragment, String[] permissions, int requestCode,
                                   OnHzhPermissionListener listener) {
        // getActivity() supplies the context for checks and the dialog, so the fragment has to be
        // attached here.
        mActivity = fragment.getActivity();
        mFragment = fragment;
        request(permissions, requestCode, listener);
    }

    private void request(String[] permissions, int requestCode, OnHzhPermissionListener listener) {
        Request request = new Request();
        request.permissions = permissions;
        request.requestCode = requestCode;
        request.listener = listener;
        List<String> denied = getDenied(permissions);
        // Nothing missing: the listener is called synchronously inside this call and no system
        // prompt appears.
        if (denied.isEmpty()) {
            granted(request);
            return;
        }
        request.asked = denied.toArray(new String[denied.size()]);
        // Queued before asking so that the result callback can find it.
        mPending.add(request);
        if (mFragment != null) {
            mFragment.requestPermissions(request.asked, requestCode);
        } else {
            ActivityCompat.requestPermissions(mActivity, request.asked, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request = null;
        for (Request r : mPending) {
            // Takes the first pending request with this code, then lets a later one whose asked
            // array equals the returned permissions replace it, so equal codes are told apart by
            // their permissions.
            if (r.requestCode == requestCode && (request == null || Arrays.equals(r.asked, permissions))) {
                request = r;
            }
        }
        if (request == null) {
            return;
        }
        mPending.remove(request);
        // The request is already off the queue, so in this case the listener is never called for
        // it.
        if (grantResults.length == 0) {
            return;// the request was interrupted
        }
        // One refusal among the results sends the whole request to the settings dialog.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showSettingsDialog(request);
                return;
            }
        }
        granted(request);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the settings page opened by the dialog is handled.
        if (requestCode != REQUEST_CODE_SETTINGS || mSettingsRequest == null) {
            return;
        }
        Request request = mSettingsRequest;
        mSettingsRequest = null;
        // Rechecks the full original list, not just the asked subset, before choosing granted or
        // denied.
        if (getDenied(request.permissions).isEmpty()) {
            granted(request);
        } else {
            denied(request);
        }
    }

    private List<String> getDenied(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // mActivity is the context for the check, so the fragment path relies on getActivity()
            // having returned an activity.
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void showSettingsDialog(final Request request) {
        // Not cancelable, so only the two buttons close it.
        new AlertDialog.Builder(mActivity)
                .setTitle("权限申请")
                .setMessage("缺少必要的权限, 请到设置中开启")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before the settings page opens so onActivityResult knows which
                        // request to recheck.
                        mSettingsRequest = request;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        if (mFragment != null) {
                            // Started through the fragment when one asked, so the result arrives
                            // in that fragment's onActivityResult.
                            mFragment.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                        } else {
                            mActivity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        denied(request);
                    }
                })
                .show();
    }

    private void granted(Request request) {
        request.listener.onHzhPermissionGrantedListener(request.requestCode, request.permissions);
    }

    private void denied(Request request) {
        request.listener.onHzhPermissionDenitedListener(request.requestCode, request.permissions);
    }
}
