/*
 * Presents an app-update prompt from a VersionInfo and reacts to its buttons. Confirm opens the
 * download URL through a VIEW intent; cancel dismisses the dialog and tells the OnDownloadListener
 * whether the update was mandatory. setUpdateInfo must run before showDialog, since showDialog and
 * the click handler read mVersionInfo without a null check. A download routine fetches the package
 * through ServiceClient, writes it to mApkFilePath and hands it to the package installer,
 * reporting start and finish to the listener.
 */
package cn.zenlato.dygy.anewapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.VersionInfo;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.dialog.TipsAlertDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class UpdateAppHelper {

    private Context mContext;
    private VersionInfo mVersionInfo;

    private TipsAlertDialog mDownloadDialog;
    private String mApkFilePath;
    private OnDownloadListener mDownloadListener;

    public UpdateAppHelper(Context context) {
        mContext = context;
        // App-specific external storage can be null when unavailable, so the internal files
        // directory is the fallback; every download targets the same fixed file name.
        File filesDir = mContext.getExternalFilesDir(null);
        if (filesDir == null) {
            filesDir = mContext.getFilesDir();
        }
        mApkFilePath = filesDir.getPath() + File.separator + "YiFanVolunteer.apk";
    }

    public void setUpdateInfo(VersionInfo versionInfo) {
        mVersionInfo = versionInfo;
    }

    public void destroy() {
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
            mDownloadDialog = null;
        }
        mVersionInfo = null;
        mDownloadListener = null;
    }

    public void showDialog() {
        // The update is mandatory only when the flag is exactly "1"; calling equals on the literal
        // means a null flag does not throw and counts as optional.
        boolean isMandatory = "1".equals(mVersionInfo.getMandatoryUpgrade());
        String versionDesc = mVersionInfo.getAppDescrition();

        // One dialog is reused, so repeated calls update its texts instead of stacking dialogs.
        if (mDownloadDialog == null) {
            mDownloadDialog = new TipsAlertDialog(mContext);
            mDownloadDialog.show();
        } else if (!mDownloadDialog.isShowing()) {
            mDownloadDialog.show();
        }

        mDownloadDialog.setTitleText("更新");
        mDownloadDialog.setContentText(versionDesc);
        mDownloadDialog.setConfirmButton("立即更新", mClick);
        // Both buttons share mClick; for a mandatory update only the cancel label differs, and the
        // consequence is left to onCancel(isMandatory).
        mDownloadDialog.setCancelButton(isMandatory ? "退出应用" : "暂不更新", mClick);
    }

    private final View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Confirm starts the view intent without dismissing the dialog, so it is still
                // showing when the user returns.
                case R.id.tv_confirm:
                    // 打开新版本下载地址
                    Uri uri = Uri.parse(mVersionInfo.getAppDownUrl());
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_cancel:
                    mDownloadDialog.dismiss();
                    if (mDownloadListener != null) {
                        boolean isMandatory = "1".equals(mVersionInfo.getMandatoryUpgrade());
                        mDownloadListener.onCancel(isMandatory);
                    }
                    break;
            }
        }
    };

    /**
     * The listener gets onStartDownload before the request; the body is fetched on the io
     * scheduler and handled on the main thread.
     */
    private void startDownload(String url) {
        if (mDownloadListener != null) {
            mDownloadListener.onStartDownload();
        }

        ServiceClient.getService().download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        InputStream inputStream = responseBody.byteStream();
                        if (inputStream != null) {
                            // FileUtils.write reports success as a boolean; on false, or on a null
                            // stream, the same onError path runs as for a network failure.
                            if (FileUtils.write(inputStream, mApkFilePath)) {
                                startInstall();

                                if (mDownloadListener != null) {
                                    mDownloadListener.onFinishDownload();
                                }
                            } else {
                                onError(new Exception("安装包保存失败!"));
                            }
                        } else {
                            onError(new Exception("下载失败!"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the exception message and still calls onFinishDownload, so the
                        // listener receives onFinishDownload after both success and failure.
                        ToastMaster.toast(e.getMessage());

                        if (mDownloadListener != null) {
                            mDownloadListener.onFinishDownload();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 安装新版本应用
    private void startInstall() {
        Intent intent2 = new Intent();
        intent2.setAction("android.intent.action.VIEW");
        intent2.addCategory("android.intent.category.DEFAULT");
        // FLAG_ACTIVITY_NEW_TASK lets the install start from a non-Activity context.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.setDataAndType(Uri.fromFile(new File(mApkFilePath)), "application/vnd.android.package-archive");
        mContext.startActivity(intent2);
    }

    public void setDownloadListener(OnDownloadListener listener) {
        mDownloadListener = listener;
    }

    public interface OnDownloadListener {
        void onStartDownload();

        void onCancel(boolean isMandatory);

        void onFinishDownload();

    }

}
