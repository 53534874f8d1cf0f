/*
 * Checks a server-reported version number against the installed version code and, when the
 * server's is higher, shows an update dialog that the Back key cannot close. Its confirm button
 * animates the description into a progress bar, downloads the APK through NetworkRequestUtil and
 * then launches the system installer. validateUpdate must run first, because it stores the URL and
 * notes that showDialog and the download read. The dialog, the progress bar and the two click
 * flags are instance state shared by the button listener, the animation listener and the download
 * callbacks. Results reach the caller through VersionUpdateCallBack.
 */
package cn.zenlato.dygy.module.versionupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;

import java.io.File;
import java.lang.reflect.Field;

public class VersionUpdateUtil {
	private Context mContext;
	private Dialog mDialog;
    private String mSavePath = null;
	private FlikerProgressBar mFlikerProgressBar = null;
	// 通过构造注入
	private VersionUpdateCallBack mUpdateCallBack;
	/**
	 * Static, so it is taken from the package name of the first context passed to the constructor
	 * and shared by every later instance; it names the download folder.
	 */
	private static String mAppDownloadAppHolder;
	private String downLoadUrl = "";
	private String mUpdateContent= "";

	/**
	 * isClickDownLoad becomes true only once the grow animation ends, and nothing here resets it,
	 * so the confirm button starts one download per instance; isClickCancel lets the error
	 * callback skip one error after a cancel.
	 */
	private boolean isClickDownLoad = false;
	private boolean isClickCancel = false;

	public VersionUpdateUtil(Context context, VersionUpdateCallBack callBack) {
		if (TextUtils.isEmpty(mAppDownloadAppHolder)) {
			mAppDownloadAppHolder = context.getPackageName();
		}
		mContext = context;
		mUpdateCallBack = callBack;
	}

	/**
	 * Returns true only when the dialog is shown. An empty URL shows a toast and returns false
	 * without touching the callback. A version that is not newer calls update() right away.
	 */
	public boolean validateUpdate(float versionCode, String url,
			String updateContent) {
		if (TextUtils.isEmpty(url)) {
			showToast("下载链接为空！");
			return false;
		}
		// The int version code is widened to float, so installed 3 against server 3.5 shows the
		// dialog, while 3 against 3.0 does not.
		if (getVersionCode() < versionCode) {
			//弹出更新弹框 告知用户更新
			downLoadUrl = url;
			mUpdateContent = updateContent;
			showDialog();
			return true;
		}else if (null != mUpdateCallBack) {
			mUpdateCallBack.update();
		}
		// 没有更新
		return false;
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("更新");

		View view = View.inflate(mContext, R.layout.updateversion_dialog_versionupdate, null);
		final TextView sDescritionTv = (TextView) view.findViewById(R.id.dialog_versionupdate_descrition_tv);
		mFlikerProgressBar = (FlikerProgressBar) view.findViewById(R.id.dialog_versionupdate_progress_fpb);
		if (!TextUtils.isEmpty(mUpdateContent)) {
			sDescritionTv.setMovementMethod(ScrollingMovementMethod.getInstance());
			sDescritionTv.setText(mUpdateContent);
		}else {
			sDescritionTv.setText("暂无更新内容。");
		}
		builder.setView(view);

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				// The flag is passed to isClickDismissDialog at the end: true lets the click close
				// the dialog, and false keeps it on screen.
				boolean dismiss = true;
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// 更新
					if (isClickDownLoad) {
						// A tap after the download has started returns here, before
						// isClickDismissDialog, so it changes nothing.
						return;
					}
					// The first animation shrinks the description's width to zero around its
					// bottom centre, and the second grows the progress bar back from zero. The
					// download therefore starts about 2000 ms after the tap.
					final ScaleAnimation sScaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
					final ScaleAnimation sScaleAnimationOne = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
					Animation.AnimationListener animationListener = new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							System.out.println("ani = " + animation);
							if (animation == sScaleAnimation) {
								sDescritionTv.setVisibility(View.GONE);
								mFlikerProgressBar.setVisibility(View.VISIBLE);
								mFlikerProgressBar.startAnimation(sScaleAnimationOne);
							}else if (animation == sScaleAnimationOne) {
								isClickDownLoad = true;
								downLoadApk();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					};

					sScaleAnimation.setDuration(1000);
					sScaleAnimation.setAnimationListener(animationListener);
					sScaleAnimationOne.setDuration(1000);
					sScaleAnimationOne.setAnimationListener(animationListener);

					sDescritionTv.startAnimation(sScaleAnimation);

					// 下载期间保持弹框显示
					dismiss = false;
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					// Sets isClickCancel so that an error reported for the cancelled request goes
					// to no callback.error call.
					NetworkRequestUtil.getInstance(mContext).cancel(downLoadUrl);
					isClickCancel = true;
					if (null != mUpdateCallBack) {
						mUpdateCallBack.cancel();
					}
				}
				isClickDismissDialog(dialog, dismiss);
			}
		};

		builder.setPositiveButton("更新", clickListener);
		builder.setNegativeButton("取消", clickListener);
		// Consumes every key event, including Back, so the dialog can only be left through its
		// buttons.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
		mDialog = builder.create();
		mDialog.show();
	}

	/**
	 * Runs when the download finishes, whether it succeeded or failed, and forces the dialog
	 * closed.
	 */
	private void closeDialog() {
		System.out.println("down d closeDialog " + mDialog);
		if (null != mDialog) {
			isClickDismissDialog(mDialog, true);
		}
	}

	// 通过反射修改 mShowing，控制点击按钮后弹框是否真正关闭
	private void isClickDismissDialog(DialogInterface dialog, boolean b) {
		// AlertDialog's superclass is Dialog, whose dismiss() does nothing while mShowing is
		// false. Writing b into that field just before dismiss() therefore decides whether the
		// dialog really closes. Any reflection failure is only printed.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, b);
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes depth-first: files first, then each directory once it is empty. A path that does not
	 * exist is ignored, and a null listFiles() result is treated like an empty directory.
	 */
	public void DeleteFile(File mfile) {
		if (!mfile.exists())
			return;
		if (mfile.isFile()) {
			mfile.delete();
			return;
		}
		if (mfile.isDirectory()) {
			File[] files = mfile.listFiles();
			if (files == null || files.length == 0) {
				mfile.delete();
				return;
			}
			for (File f : files) {
				DeleteFile(f);
			}
			mfile.delete();
		}
	}

	/**
	 * Runs only after the grow animation ends. An empty URL starts no request.
	 */
	private void downLoadApk() {
		Log.e("VersionUpdateUtil", "下载链接 : " + downLoadUrl);
		if (!TextUtils.isEmpty(downLoadUrl)) {
			String picFolder = getPicFolder(mContext);
			if (!TextUtils.isEmpty(picFolder)) {
				File mImgPath = new File(picFolder);
				// The whole download folder is wiped and then recreated, so each download starts
				// from an empty folder.
				DeleteFile(mImgPath);
				if (!mImgPath.exists()) {
					mImgPath.mkdirs();
				}
			}
			String ic = mContext.getString(R.string.app_name);
			// Gives a path like <folder>/<app_name>.apk, the same path install() later opens.
			mSavePath = getPicFolder(mContext) + File.separator + ic + ".apk";
			NetworkRequestUtil.getInstance(mContext).downAsynFile(downLoadUrl, mSavePath, new NetworkRequestUtil.NetworkRequestCallBack() {
				@Override
				public void onNetworkRequestPrepare() {
					System.out.println("down onNetworkRequestPrepare");
				}

				@Override
				public void onNetworkRequestSuccess(Object o, int code) {
					System.out.println("down onNetworkRequestSuccess(Object o, int code)");
					// Only a 200 code installs and calls update(). Any other success code leaves
					// the dialog to be closed by onNetworkRequestFinish.
					if (code == 200) {
						// 下载完成，开始安装
						install();
						if (null != mUpdateCallBack) {
							mUpdateCallBack.update();
						}
					}
				}

				@Override
				public void onNetworkRequestError(String errorMsg, int errorId) {
					System.out.println("down onNetworkRequestError" + errorMsg);
					if (isClickCancel) {
						isClickCancel = false;
					} else if (null != mUpdateCallBack) {
						mUpdateCallBack.error(errorMsg);
					}
				}

				@Override
				public void onNetworkRequestProgress(int progress, int increment, int totleSize) {
					System.out.println("down onNetworkRequestProgress(int progress, int increment, int totleSize)" + progress + " = " + increment + " = " + totleSize);
					if (null != mFlikerProgressBar) {
						// The maximum is set again on every progress report, so the bar follows
						// the total size the request reports.
						mFlikerProgressBar.setMaxProgress(totleSize);
						mFlikerProgressBar.setProgress(progress);
					}
				}

				@Override
				public void onNetworkRequestFinish() {
					System.out.println("down onNetworkRequestFinish");
					closeDialog();
				}

				@Override
				public void onNetworkRequestAnalysis(Object o) {

				}
			});
		}
	}

	/**
	 * Returns 0 if the package cannot be found, so any positive server version then counts as
	 * newer.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		PackageManager packageManager = mContext.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	private void install() {
		// An ACTION_VIEW intent with the APK MIME type hands the downloaded file to the system
		// package installer.
		Uri uri = Uri.fromFile(new File(mSavePath));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * Prefers <external storage root>/<package name> when external storage is mounted. Otherwise
	 * it uses the external cache directory, falling back to the internal cache, with the same
	 * subfolder name.
	 */
	public String getPicFolder(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + mAppDownloadAppHolder;
		} else {
			File cacheDir = context.getExternalCacheDir();
			if (null == cacheDir) {
				cacheDir = context.getCacheDir();
			}
			return cacheDir.getAbsolutePath()+ File.separator + mAppDownloadAppHolder;
		}
	}

	private void showToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * update() is called when no newer version exists or after a successful download. cancel() is
	 * called on the negative button, and error() on a download failure that did not come from a
	 * cancel.
	 */
	public interface VersionUpdateCallBack {
		void update();
		void cancel();
		void error(String msg);
	}
}
