/*
 * Drives a pick-then-upload flow for one photo. The picker opens when the screen is first created,
 * and a picked file is previewed and unlocks the upload button. The upload posts a multipart form
 * holding the user's sign, the code's id and sign code, and the file. UploadPictureInfo carries
 * the code's fields in and holds the chosen path between picker and upload. PhotoPickerHelper
 * needs this activity's results forwarded to it before it can report a pick.
 */
package cn.zenlato.dygy.anewapp.ui.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.UploadPictureInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;
import cn.zenlato.dygy.util.PhotoPickerHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 扫码上传图片: an "upload" QR code asks for one photo. The photo is picked, then sent to
 * index/img_upload_qrcode with the code's id and sign code; success returns RESULT_OK.
 */
public class UploadPictureActivity extends BaseActivity {

    private static final String KEY_PICTURE_INFO = "key_picture_info";

    private ImageView ivPicture;
    private Button btnUpload;

    private UploadPictureInfo mPictureInfo;
    private PhotoPickerHelper mPhotoPickerHelper;

    /**
     * The info travels as a parcelable extra, and initData reads it back under the same key.
     */
    public static void show(Activity activity, int requestCode, UploadPictureInfo info) {
        Intent intent = new Intent();
        intent.setClass(activity, UploadPictureActivity.class);
        intent.putExtra(KEY_PICTURE_INFO, info);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_upload_picture;
    }

    @Override
    protected void initData() {
        super.initData();
        mPictureInfo = getIntent().getParcelableExtra(KEY_PICTURE_INFO);
        // Without the extra an empty info is used, so the upload still runs but sends empty id and
        // sign code values.
        if (mPictureInfo == null) {
            mPictureInfo = new UploadPictureInfo();
        }
        // initView opens the picker through this helper, so it has to exist before initView runs.
        mPhotoPickerHelper = new PhotoPickerHelper(mPhotoSelect);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        ivPicture = findViewById(R.id.iv_picture);
        btnUpload = findViewById(R.id.btn_upload);
        tvTitle.setText("上传图片");
        ivBack.setOnClickListener(mClick);
        ivPicture.setOnClickListener(mClick);
        btnUpload.setOnClickListener(mClick);
        // Stays disabled until a pick succeeds, which is what enables it.
        btnUpload.setEnabled(false);
        // Opens the picker only on first creation; after the activity is recreated from saved
        // state, the picker is not opened again.
        if (savedInstanceState == null) {
            mPhotoPickerHelper.openPhotoPickerSingle(this, true, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the helper never learns of the picker's result, and neither
        // callback fires.
        mPhotoPickerHelper.onActivityResult(requestCode, resultCode, data);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.iv_picture:
                    // Tapping the preview picks again, and a new pick replaces the stored path.
                    mPhotoPickerHelper.openPhotoPickerSingle(UploadPictureActivity.this, true, false);
                    break;
                case R.id.btn_upload:
                    doUpload();
                    break;
            }
        }
    };

    private PhotoPickerHelper.OnPhotoPickerListener mPhotoSelect = new PhotoPickerHelper.OnPhotoPickerListener() {
        @Override
        public void onPhotoPickerSuccess(List<String> paths, boolean isSingle) {
            // Only the first path is used, matching the single-photo picker mode.
            String path = paths.get(0);
            mPictureInfo.setFilePath(path);
            ImageLoaderFactory.getLoader().loadImage(UploadPictureActivity.this, ivPicture, path,
                    R.mipmap.icon_add_pic, R.mipmap.icon_add_pic);
            btnUpload.setEnabled(true);
        }

        @Override
        public void onPhotoPickerFail(boolean isSingle) {
            // A failed pick leaves any earlier photo, its path and the button state as they were.
            ToastMaster.toast("选择图片失败");
        }
    };

    private void doUpload() {
        String filePath = mPictureInfo.getFilePath();
        // Still checked here, so an empty stored path stops the upload before any request is
        // built.
        if (TextUtils.isEmpty(filePath)) {
            ToastMaster.toast("请选择图片");
            return;
        }
        showProgress("上传图片中...");
        File file = new File(filePath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("sign", PrefUtils.getUserSign());
        // Missing values are sent as empty strings, so no null reaches the form builder.
        builder.addFormDataPart("id", TextUtils.isEmpty(mPictureInfo.getId()) ? "" : mPictureInfo.getId());
        builder.addFormDataPart("sign_code",
                TextUtils.isEmpty(mPictureInfo.getSignCode()) ? "" : mPictureInfo.getSignCode());
        // The file goes in an array-style field named imgs[] under its own file name.
        builder.addFormDataPart("imgs[]", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        ServiceClient.getService()
                .doUploadQrcode(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult result) {
                        hideProgress();
                        // The server's message is shown when present; otherwise a fixed success
                        // text is shown.
                        ToastMaster.toast(TextUtils.isEmpty(result.getMessage()) ? "上传成功" : result.getMessage());
                        // Set only on success, so the caller receives RESULT_OK only after the
                        // upload went through.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg, boolean isDialog) {
                        super.onError(code, msg, isDialog);
                        // On failure the screen stays open with the picked photo and the enabled
                        // button, so the user can try again.
                        hideProgress();
                        showToastOrDialog(msg, isDialog);
                    }
                });
    }
}
