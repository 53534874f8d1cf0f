/*
 * Collects review text and up to nine pictures for an event, then publishes them. Picking pictures
 * first needs storage and camera permissions. Picked files are compressed one at a time and
 * appended to mPictureList, which the grid adapter shows, and the preview screen can remove
 * entries. Publishing checks the input, uploads the pictures in list order, then sends the text
 * and picture list as JSON. onActivityResult must reach the permission, picker and preview
 * helpers, and a successful publish returns RESULT_OK to the screen that called show.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.PersonalReviewRequest;
import cn.zenlato.dygy.anewapp.model.PictureResult;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.UploadPictureInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.ReviewPictureListAdapter;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.module.photoview.PhotoViewHelper;
import cn.zenlato.dygy.util.PhotoPickerHelper;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布个人回顾动态
 */
public class ReleasePersonalReviewActivity extends BaseActivity {

    /**
     * Passed to HzhPermission for the storage and camera request; the granted callback receives it
     * but does not check it.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 100;// 选择照片请求码
    /**
     * Intent extra key: show writes the event id under it and initData reads it back into
     * mEventId.
     */
    private static final String KEY_EVENT_ID = "key_event_id";

    /**
     * 启动该界面
     *
     * @param activity
     * @param eventId
     */
    public static void show(Activity activity, int requestCode, String eventId) {
        // Started for a result so the calling screen can learn, through RESULT_OK, that a review
        // was published; requestCode is chosen by the caller.
        Intent intent = new Intent();
        intent.setClass(activity, ReleasePersonalReviewActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        activity.startActivityForResult(intent, requestCode);
    }

    // 帮助类
    private HzhPermission mHzhPermission;// 权限管理帮助类
    private PhotoPickerHelper mPhotoPickerHelper;// 相册选择器帮助类
    private PhotoViewHelper mPhotoViewHelper;// 图片预览帮助类

    // 视图相关变量
    private ReviewPictureListAdapter mPictureAdapter;// 图片适配器
    /**
     * The adapter holds this same list, so each add or remove here is followed by
     * notifyDataSetChanged to keep the grid in step.
     */
    private List<UploadPictureInfo> mPictureList;// 图片数据集合
    private EditText etContent;
    private RecyclerView rvPictureList;

    // 逻辑相关变量
    private String mEventId;// 活动id

    /**
     * 点击事件监听
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_toolbar_action:
                    doCheckData();
                    break;
            }
        }
    };

    /**
     * 图片点击监听
     */
    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            // A position inside the list opens the preview; any position at or beyond the list
            // size is taken as a request to add more pictures.
            if (position < mPictureList.size()) {
                List<String> fileList = new ArrayList<>();
                for (UploadPictureInfo uploadPictureInfo : mPictureList) {
                    String filePath = uploadPictureInfo.getFilePath();
                    if (!filePath.startsWith("http"))
                        filePath = "file:///" + filePath;
                    fileList.add(filePath);
                }
                // Deletion is enabled, so removals made in the preview come back through
                // mPhotoDelete.
                mPhotoViewHelper.setIsCanDelete(true).openPhotoView(ReleasePersonalReviewActivity.this,
                        fileList, position);
            } else {
                // 选择图片
                mHzhPermission.requestPermissions(ReleasePersonalReviewActivity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        REQUEST_CODE_SELECT_PICTURE, mPermission);
            }
        }
    };

    /**
     * 权限申请监听
     */
    private HzhPermission.OnHzhPermissionListener mPermission = new HzhPermission.OnHzhPermissionListener() {
        @Override
        public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {
            boolean storage = false;
            boolean camera = false;
            for (String permission : permissions) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
                    storage = true;
                else if (Manifest.permission.CAMERA.equals(permission))
                    camera = true;
                // The picker opens only when both permissions are found among the granted ones.
                if (storage && camera) {
                    // Caps the selection so the total stays at nine: with 4 pictures already
                    // added, at most 5 more can be picked.
                    int remainCount = 9 - mPictureList.size();
                    mPhotoPickerHelper.openPhotoPickerMulti(ReleasePersonalReviewActivity.this, null, remainCount,
                            true, false);
                }
            }
        }

        @Override
        public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {

        }
    };

    /**
     * 图片选着监听
     */
    private PhotoPickerHelper.OnPhotoPickerListener mPhotoSelect = new PhotoPickerHelper.OnPhotoPickerListener() {
        @Override
        public void onPhotoPickerSuccess(List<String> list, boolean isUrl) {
            // A null or empty selection returns before any progress dialog is shown.
            if (list == null || list.size() == 0)
                return;
            doCompressPicture(list);
        }

        @Override
        public void onPhotoPickerFail(boolean isUrl) {

        }
    };

    /**
     * 图片删除监听
     */
    private PhotoViewHelper.OnPhotoViewDeletedListener mPhotoDelete = new PhotoViewHelper.OnPhotoViewDeletedListener() {

        @Override
        public void onDeletedListener(List<String> undeletedResultList) {
            // Converts the preview's paths back to plain file paths so they can match getFilePath;
            // list entries whose path appears in the result are removed below.
            List<String> deletedList = mPhotoViewHelper.picassonFilePathToSdcardFilePath(undeletedResultList);
            // Used as a set for direct path lookup while scanning the list.
            ArrayMap<String, String> deletedMap = new ArrayMap<>();
            for (String deleted : deletedList) {
                deletedMap.put(deleted, deleted);
            }
            for (int i = 0; i < mPictureList.size(); i++) {
                UploadPictureInfo uploadPictureInfo = mPictureList.get(i);
                String path = deletedMap.get(uploadPictureInfo.getFilePath());
                if (path != null) {
                    mPictureList.remove(uploadPictureInfo);
                    // Steps back after a removal so the element that shifted into slot i is
                    // checked as well.
                    i--;
                }
            }
            mPictureAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_release_personal_review;
    }

    @Override
    protected void initData() {
        super.initData();
        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
        mHzhPermission = new HzhPermission();
        mPhotoPickerHelper = new PhotoPickerHelper(mPhotoSelect);
        mPhotoViewHelper = new PhotoViewHelper(mPhotoDelete);
        mPictureList = new ArrayList<>();
        mPictureAdapter = new ReviewPictureListAdapter(this, mPictureList);
        mPictureAdapter.setListClick(mListClick);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        etContent = (EditText) findViewById(R.id.et_content);
        rvPictureList = (RecyclerView) findViewById(R.id.rv_picture_list);
        // Pictures are laid out three per row.
        rvPictureList.setLayoutManager(new GridLayoutManager(this, 3));
        rvPictureList.setAdapter(mPictureAdapter);
    }

    private void initToolbar() {
        ImageView backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView actionView = (TextView) findViewById(R.id.tv_toolbar_action);

        backView.setOnClickListener(mClick);
        titleView.setText("活动动态");
        actionView.setText("发布");
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(mClick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code check happens here; every result goes to all three helpers.
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
        mPhotoPickerHelper.onActivityResult(requestCode, resultCode, data);
        mPhotoViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 执行图片压缩
     *
     * @param list
     */
    private void doCompressPicture(final List<String> list) {
        // End of the compression chain: the list is used up, so the progress shown by earlier
        // steps is hidden.
        if (list == null || list.size() == 0) {
            hideProgress();
            return;
        }
        showProgress("正在压缩...");
        // Only the first path is compressed; on success it is removed and the method calls itself
        // with the shorter list, so pictures are added in selection order. ignoreBy(100) tells
        // Luban to leave files under 100 KB uncompressed.
        final String picturePath = list.get(0);
        Luban.with(this)
                .load(picturePath)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onSuccess(File file) {
                        String filePath = file.getAbsolutePath();
                        UploadPictureInfo info = new UploadPictureInfo();
                        info.setFilePath(filePath);
                        mPictureList.add(info);
                        mPictureAdapter.notifyDataSetChanged();

                        list.remove(picturePath);
                        doCompressPicture(list);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastMaster.toast("图片压缩失败!");
                        hideProgress();
                    }

                    @Override
                    public void onStart() {

                    }
                }).launch();
    }

    /**
     * 数据校验
     */
    private void doCheckData() {
        // Publishing needs non-empty text and at least one picture before the upload chain starts
        // at index 0.
        String contentValue = etContent.getText().toString();
        if (TextUtils.isEmpty(contentValue))
            ToastMaster.toast("请输入回顾内容");
        else if (mPictureList.size() <= 0)
            ToastMaster.toast("请选择回顾图片");
        else {
            // 先把图片上传了
            doUploadPicture(0);
        }
    }

    /**
     * 执行图片上传
     *
     * @param index
     */
    private void doUploadPicture(final int index) {
        // 是否上传完成
        if (index >= mPictureList.size()) {
            // Every picture has been handled, so the review itself can be sent.
            doRelease();
            return;
        }
        // 是否已经上传过的图片
        final UploadPictureInfo picture = mPictureList.get(index);
        // A picture whose image id is already set is skipped, so a later publish attempt only
        // uploads those still lacking one.
        if (!TextUtils.isEmpty(picture.getImg_id())) {
            doUploadPicture(index + 1);
            return;
        }
        // 上传图片
        showProgress("上传图片中...");
        // Each request carries one picture, sent as form part "imgs[]" under the file's own name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String imgUrl = picture.getFilePath();
        File file = new File(imgUrl);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("imgs[]", file.getName(), imageBody);
        MultipartBody multipartBody = builder.build();
        ServiceClient.getService()
                .doUpload(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<PictureResult>>() {

                    @Override
                    public void onSuccess(ServiceResult<PictureResult> result) {
                        PictureResult pictureResult = result.getData();
                        if (pictureResult != null) {
                            // Stores the server result on the same object held in mPictureList,
                            // then moves on; uploads run strictly one after another.
                            picture.setPictureInfo(pictureResult);
                            doUploadPicture(index + 1);
                        } else {
                            // A response without data goes to the error path, which ends the
                            // chain.
                            this.onError(-1, "图片上传失败，请重试", false);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, boolean isNet) {
                        // Ends the chain and hides progress so the user can tap publish again.
                        super.onError(code, msg, isNet);
                        showToastOrDialog(msg, isNet);
                        hideProgress();
                    }
                });
    }

    /**
     * 发布操作
     */
    private void doRelease() {
        showProgress("发布中...");
        // Only fields marked with @Expose are written into the JSON sent for the request and its
        // pictures.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // The stored user sign is sent as the user id argument.
        String userId = PrefUtils.getUserSign();
        String content = etContent.getText().toString();
        PersonalReviewRequest request = new PersonalReviewRequest();
        request.setContent(content);
        request.setImg_list(mPictureList);
        String jsonParams = gson.toJson(request);

        ServiceClient.getService()
                .doReleasePersonalReview(userId, mEventId, jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult>() {

                    @Override
                    public void onSuccess(ServiceResult serviceResult) {
                        ToastMaster.toast("发布成功");
                        // Set before finish so the calling screen receives RESULT_OK.
                        setResult(Activity.RESULT_OK);
                        hideProgress();
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg, boolean isNet) {
                        super.onError(code, msg, isNet);
                        showToastOrDialog(msg, isNet);
                        hideProgress();
                    }
                });
    }

}
