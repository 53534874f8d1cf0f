/*
 * Lets the user build a review from a title and an ordered list of text and image entries, then
 * save it. Text entries come back from the text editor screen, and image entries come from the
 * photo picker and are then compressed with Luban. The shared mSelectPosition decides whether each
 * result is appended (-1) or replaces the entry chosen from the item menu. Saving validates the
 * input, uploads each image entry with empty content one at a time through recursive
 * doUploadPicture calls, and stores each returned image id as that entry's content. It then posts
 * the whole list as JSON. If a review id other than empty or "0" is passed in, the existing review
 * is loaded first.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.ImageAndTextInfo;
import cn.zenlato.dygy.anewapp.model.PictureResult;
import cn.zenlato.dygy.anewapp.model.ReviewList;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.ReviewListAdapter;
import cn.zenlato.dygy.anewapp.ui.dialog.ReviewMenuDialog;
import cn.zenlato.dygy.anewapp.ui.home.EventReviewActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.util.PhotoPickerHelper;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 功能介绍:
 * 发布回顾
 */
public class ReleaseReviewActivity extends BaseActivity {
    /**
     * Intent extra keys written by show() and read back in initData().
     */
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String KEY_REVIEW_ID = "key_review_id";

    /**
     * REQUEST_CODE_SELECT_PICTURE is handed to the permission helper, and REQUEST_CODE_ADD_TEXT to
     * the text editor; only the text editor's result is matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 100;
    private static final int REQUEST_CODE_ADD_TEXT = 101;

    private EditText etTitle;
    private RecyclerView rvReviewList;
    private ImageView ivAddPicture, ivAddText;

    /**
     * mReviewList is the exact list instance given to the adapter and is never reassigned, so
     * in-place changes plus a notify call refresh the UI. mUploadList holds references to image
     * entries of mReviewList, so setting content on one of them also changes the entry that doSave
     * later serializes.
     */
    private List<ImageAndTextInfo> mReviewList;
    private List<ImageAndTextInfo> mUploadList;

    private ReviewListAdapter mReviewAdapter;
    private String mEventId;
    /**
     * 回顾ID。
     *     为空或为"0"时表示发布一个新的回顾
     * */
    private String mReviewId;
    /**
     * -1 means the next text or image result is appended. Otherwise it is the index in mReviewList
     * of the item chosen from the menu, whose entry is overwritten. Both add buttons reset it to
     * -1, and onItemClick sets it.
     */
    private int mSelectPosition = -1;

    private PhotoPickerHelper mPhotoPickerHelper;
    private HzhPermission mHzhPermission;

    private ReviewMenuDialog mMenuDialog;

    private ItemTouchHelper mItemTouchHelper;

    /**
     * The caller gets reqId back in its onActivityResult; doSave sets RESULT_OK before finishing.
     */
    public static void show(Activity activity, int reqId, String eid, String rid) {
        Intent intent = new Intent();
        intent.setClass(activity, ReleaseReviewActivity.class);
        intent.putExtra(KEY_EVENT_ID, eid);
        intent.putExtra(KEY_REVIEW_ID, rid);
        activity.startActivityForResult(intent, reqId);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_release_review;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mMenuDialog) {
            mMenuDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to both helpers first; only the text editor result is handled
        // below.
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
        mPhotoPickerHelper.onActivityResult(requestCode, resultCode, data);

        // The edited text comes back under the "key_return_data" extra, and cancelled or empty
        // results are ignored.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_ADD_TEXT == requestCode &&
                null != data) {
            String text = data.getStringExtra("key_return_data");
            ImageAndTextInfo info;
            // For example, after tapping the add-text button the position is -1, so a new text
            // entry is appended. After choosing edit on item 2, item 2's content is replaced in
            // place.
            if (mSelectPosition < 0) {
                info = ImageAndTextInfo.createText(text);
                mReviewList.add(info);
            } else {
                info = mReviewList.get(mSelectPosition);
                info.setContent(text);
            }
            mReviewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
        mReviewId = getIntent().getStringExtra(KEY_REVIEW_ID);

        mHzhPermission = new HzhPermission();
        // mPhotoSelect is declared further down but is assigned during construction, so it is
        // already non-null here. The same holds for mListClick and mCallback.
        mPhotoPickerHelper = new PhotoPickerHelper(mPhotoSelect);

        mUploadList = new ArrayList<>();
        mReviewList = new ArrayList<>();
        // The adapter shares mReviewList, so later changes must go through this same list and be
        // followed by a notify call.
        mReviewAdapter = new ReviewListAdapter(this, mReviewList);
        mReviewAdapter.setListClik(mListClick);

        mItemTouchHelper = new ItemTouchHelper(mCallback);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();

        etTitle = findViewById(R.id.et_title);
        rvReviewList = findViewById(R.id.rv_review_list);
        ivAddPicture = findViewById(R.id.iv_add_picture);
        ivAddText = findViewById(R.id.iv_add_text);

        rvReviewList.setLayoutManager(new LinearLayoutManager(this));
        rvReviewList.setAdapter(mReviewAdapter);
        // Attaching the touch helper enables drag-to-reorder on the list.
        mItemTouchHelper.attachToRecyclerView(rvReviewList);

        ivAddPicture.setOnClickListener(mClick);
        ivAddText.setOnClickListener(mClick);

        // 编辑已有的回顾时才加载回顾内容
        if (!TextUtils.isEmpty(mReviewId) && !"0".equals(mReviewId)) {
            getReviewList();
        }
    }

    private void initToolbar() {
        // The toolbar's action text "保存" triggers doCheckData through mClick.
        ImageView backView = findViewById(R.id.iv_toolbar_back);
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        TextView actionView = findViewById(R.id.tv_toolbar_action);

        backView.setOnClickListener(mClick);
        titleView.setText("发布回顾");
        actionView.setText("保存");
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(mClick);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_toolbar_action:
                    ReleaseReviewActivity.this.doCheckData();
                    break;
                case R.id.iv_add_picture:
                    // Only image entries count toward the limit. With 9 images and any number of
                    // texts, adding an image is refused, but replacing an existing image through
                    // the menu is not checked.
                    int size = 0;
                    for (ImageAndTextInfo info : mReviewList) {
                        if (!info.isText()) {
                            size++;
                        }
                    }
                    if (size >= 9) {
                        ToastMaster.toast("回顾照片最多9张！");
                        return;
                    }
                    // Resetting the position makes the compressed image get appended rather than
                    // overwrite a previously selected item.
                    mSelectPosition = -1;
                    // The picker is not opened here; it opens from mPermission's granted callback.
                    mHzhPermission.requestPermissions(ReleaseReviewActivity.this,
                            new String[]{
                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.CAMERA"
                            }, REQUEST_CODE_SELECT_PICTURE, mPermission);
                    break;
                case R.id.iv_add_text:
                    mSelectPosition = -1;
                    ReviewTextEditActivity.show(ReleaseReviewActivity.this, REQUEST_CODE_ADD_TEXT, "");
                    break;
                default:
                    break;
            }
        }
    };

    private HzhPermission.OnHzhPermissionListener mPermission = new HzhPermission.OnHzhPermissionListener() {

        @Override
        public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {
            // The picker opens only once both storage and camera show up in the granted array. If
            // only one is granted, nothing happens.
            boolean getWrite = false, getCamera = false;
            for (String perm : permissions) {
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(perm)) {
                    getWrite = true;
                } else if ("android.permission.CAMERA".equals(perm)) {
                    getCamera = true;
                }

                if (getWrite && getCamera) {
                    mPhotoPickerHelper.openPhotoPickerSingle(ReleaseReviewActivity.this,
                            true, false);
                }
            }
        }

        // Denial is ignored, so no picker opens and no message is shown.
        @Override
        public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {

        }
    };

    private PhotoPickerHelper.OnPhotoPickerListener mPhotoSelect = new PhotoPickerHelper.OnPhotoPickerListener() {

        @Override
        public void onPhotoPickerSuccess(List<String> path, boolean isCamera) {
            // Only the first returned path is used; a null or empty result does nothing.
            if (null != path && !path.isEmpty()) {
                String img = path.get(0);
                ReleaseReviewActivity.this.doCompressPicture(img);
            }
        }

        @Override
        public void onPhotoPickerFail(boolean isCamera) {

        }
    };

    /**
     * The dialog is created once with its listener attached, then reused on later taps; onDestroy
     * dismisses it.
     */
    private void showMenuDialog() {
        if (null == mMenuDialog) {
            mMenuDialog = new ReviewMenuDialog(this);
            mMenuDialog.show();
            mMenuDialog.setMenuClick(mMenuClick);
        } else {
            mMenuDialog.show();
        }
    }

    private IOnListClickListener mListClick = new OnListClickListener() {

        @Override
        public void onItemClick(int position) {
            // Records which item the menu's edit or delete acts on.
            mSelectPosition = position;
            ReleaseReviewActivity.this.showMenuDialog();
        }
    };

    private ReviewMenuDialog.OnMenuClickListener mMenuClick = new ReviewMenuDialog.OnMenuClickListener() {

        @Override
        public void toEdit() {
            // Relies on mSelectPosition having been set by onItemClick just before the menu was
            // shown.
            ImageAndTextInfo info = mReviewList.get(mSelectPosition);
            if (info.isText()) {
                // 如果被修改的是文字信息，那么跳到编辑界面
                String str = info.getContent();
                ReviewTextEditActivity.show(ReleaseReviewActivity.this, REQUEST_CODE_ADD_TEXT, str);
            } else {
                // 如果被修改的是图片信息，那么直接提示重新获取图片
                ReleaseReviewActivity.this.mHzhPermission.requestPermissions(ReleaseReviewActivity.this,
                        new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.CAMERA"
                        }, REQUEST_CODE_SELECT_PICTURE, mPermission);
            }
        }

        @Override
        public void delete() {
            // Removes by the recorded index; mSelectPosition is left unchanged afterward.
            mReviewList.remove(mSelectPosition);
            mReviewAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 图片压缩处理
     * @param path 原路径
     * */
    private void doCompressPicture(String path) {
        // Compression runs asynchronously; the list is changed only in onSuccess, so a failed
        // compression leaves it untouched.
        Luban.with(this)
                .load(path)                                   //传入要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        ReleaseReviewActivity.this.showProgress("正在压缩...");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file's absolute path becomes img_url, and the upload
                        // later reads the file from it.
                        String  s = file.getAbsolutePath();
                        ImageAndTextInfo info;
                        if (mSelectPosition < 0) {
                            // Empty content marks an image as not yet uploaded, which makes
                            // doUploadPicture send it.
                            info = ImageAndTextInfo.createImage("", s);
                            mReviewList.add(info);
                        } else {
                            info = mReviewList.get(mSelectPosition);
                            // Clearing content on replacement drops the old uploaded id, so the
                            // new file is uploaded on the next save.
                            info.setContent("");
                            info.setImg_url(s);
                        }
                        mReviewAdapter.notifyDataSetChanged();
                        ReleaseReviewActivity.this.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMaster.toast("图片压缩失败!");
                        ReleaseReviewActivity.this.hideProgress();
                    }
                }).launch();
    }

    /**
     * ItemTouchHelper的回调接口
     * */
    private ItemTouchHelper.Callback mCallback = new ItemTouchHelper.Callback() {

        //   拖动 手势监控事件
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Each onMove swaps the two positions. With adjacent targets a long drag becomes a
            // series of swaps: dragging A in [A,B,C] to the end gives [B,A,C] and then [B,C,A].
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            // 更换数据源中的数据Item的位置
            Collections.swap(mReviewList, fromPosition, toPosition);
            // 更新UI中的Item的位置，主要是给用户看到交互效果
            mReviewAdapter.notifyItemMoved(fromPosition, toPosition);
            // Returning true accepts the move, so the dragged view follows the finger.
            return true;
        }

        //   滑动 手势监控事件
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // 获取列表数目
            int size = mReviewList.size();
            // 获取position位置信息
            int position = viewHolder.getAdapterPosition();
            // 移除移动了的Item Data数据源
            mReviewList.remove(position);
            // 通知管理器移除对应位置的Item View
            mReviewAdapter.notifyItemRemoved(position);
            // 更新UI提示移除动作，这个可作可不作，程序会找到移除元素前后的元素来移动做动画
            mReviewAdapter.notifyItemRangeChanged(position, size - position);
        }

        //   初始效果定制化
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Swipe flags are 0, so no swipe gesture is enabled and onSwiped is not triggered by
            // the user.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;    // 上下拖动
            return makeMovementFlags(dragFlags, 0);                // 没有滑动
        }
    };

    /**
     * 获取回顾列表并加载到界面上
     * */
    private void getReviewList() {
        // Both callbacks hide the progress dialog, whether the load succeeds or fails.
        showProgress("加载中...");
        String sign = PrefUtils.getUserSign();
        ServiceClient.getService().getReviewList(sign, mReviewId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<ReviewList>>() {
                    @Override
                    public void onSuccess(ServiceResult<ReviewList> data) {
                        // If the server returns no data, the title and list are left as they are.
                        ReviewList info = data.getData();
                        if (null != info) {
                            String title = info.getTitle();
                            List<ImageAndTextInfo> list = info.getContent();

                            etTitle.setText(title);
                            // Clearing and refilling keeps the adapter's list instance. Loaded
                            // image entries with non-empty content are later skipped by
                            // doUploadPicture.
                            mReviewList.clear();
                            if (null != list && !list.isEmpty()) {
                                mReviewList.addAll(list);
                            }
                            mReviewAdapter.notifyDataSetChanged();
                        }
                        ReleaseReviewActivity.this.hideProgress();
                    }

                    @Override
                    public void onError(int errorCode, String msg, boolean isServiceError) {
                        super.onError(errorCode, msg, isServiceError);
                        showToastOrDialog(msg, isServiceError);
                        ReleaseReviewActivity.this.hideProgress();
                    }
                });
    }

    /**
     * 将提交的内容信息转换为请求数据
     * */
    private void doCheckData() {
        // A blank title stops the save before any upload starts.
        String name = etTitle.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastMaster.toast("请输入回顾标题！");
            return ;
        }

        // 如果有需要上传的图片，那么现在开始上传图片
        // 先存储需要上传的项
        mUploadList.clear();
        // mUploadList is rebuilt on every save attempt, so it reflects the current order and
        // contents.
        for (ImageAndTextInfo info : mReviewList) {
            if (!info.isText()) {
                mUploadList.add(info);
            }
        }

        // The emptiness check covers text entries too. For example, a title with no entries shows
        // a toast and nothing is sent.
        if (mReviewList.size() <= 0) {
            ToastMaster.toast("请添加回顾内容！");
            return ;
        }
        // Starts the sequential upload chain; doSave runs only after the chain reaches the end.
        doUploadPicture(0);
    }

    /**
     * 上传图片
     * @param idx 需要上传的索引位置
     * */
    private void doUploadPicture(final int idx) {
        // Ends the recursion. For example, with 3 image entries of which 2 already have content,
        // idx 0 and 1 are skipped, idx 2 is uploaded, and idx 3 calls doSave.
        if (idx >= mUploadList.size()) {
            // 信息已经处理完毕
            doSave();
            return ;
        }

        final ImageAndTextInfo info = mUploadList.get(idx);
        // 如果图片已经处理完成，则进入下一次上传
        if (!TextUtils.isEmpty(info.getContent())) {
            doUploadPicture(idx + 1);
            return ;
        }
        // The progress dialog stays up across uploads and into doSave; only the error paths hide
        // it.
        showProgress("上传图片中...");
        // Each request carries exactly one file as the form part "imgs[]".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

            String path = info.getImg_url();
            File file = new File(path);
            /*动态添加上传参数*/
            builder.addFormDataPart(
                    "imgs[]", file.getName(),
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"), file));

        MultipartBody body = builder.build();

        // 发起请求
        ServiceClient.getService().doUpload(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<PictureResult>>() {
                    @Override
                    public void onSuccess(ServiceResult<PictureResult> serviceResult) {
                        PictureResult data = serviceResult.getData();
                        if (null != data) {
                            // The returned img_id is written into the shared entry and is what the
                            // serialized JSON will hold for that image.
                            String url = data.getImg_id();
                            info.setContent(url);
                            ReleaseReviewActivity.this.doUploadPicture(idx + 1);
                        } else {
                            // Missing data is routed through onError, which stops the chain.
                            // Images uploaded earlier keep their ids, so pressing save again
                            // resumes with the first one that failed.
                            onError(-1, "图片上传失败，请重试", false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, boolean isServiceError) {
                        super.onError(errorCode, msg, isServiceError);
                        // The chain stops here and doSave is not called; the user has to press
                        // save again to retry.
                        showToastOrDialog(msg, isServiceError);
                        ReleaseReviewActivity.this.hideProgress();
                    }
                });
    }

    /**
     * 保存
     * */
    private void doSave() {
        showProgress("保存中...");
        Gson gson = new GsonBuilder().create();
        String sign = PrefUtils.getUserSign();
        String title = etTitle.getText().toString();
        // The full list is serialized in its current display order, including any reordering done
        // by dragging.
        String content = gson.toJson(mReviewList);
        // mReviewId is passed as received, so an empty or "0" id goes to the server unchanged for
        // a new review.
        ServiceClient.getService().doReleaseReview(sign, mEventId, title, content,
                mReviewId, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<ReviewList>>() {
                    @Override
                    public void onSuccess(ServiceResult<ReviewList> dataResult) {
                        String id;
                        // A new review takes its id from the response, while an edited review
                        // keeps its existing id.
                        if (TextUtils.isEmpty(mReviewId) || "0".equals(mReviewId)) {
                            ReviewList data = dataResult.getData();
                            if (null != data) {
                                id = data.getId();
                            } else {
                                id = "";
                            }
                        } else {
                            id = mReviewId;
                        }
                        // RESULT_OK is set before finish() so the caller's onActivityResult sees
                        // the save.
                        ReleaseReviewActivity.this.setResult(RESULT_OK);
                        ToastMaster.toast("保存成功");
                        ReleaseReviewActivity.this.hideProgress();
                        // The detail screen opens only when an id is known; this activity finishes
                        // either way.
                        if (!TextUtils.isEmpty(id))
                            EventReviewActivity.show(ReleaseReviewActivity.this,
                                    id, "event", mEventId);
                        ReleaseReviewActivity.this.finish();
                    }

                    @Override
                    public void onError(int errorCode, String msg, boolean isServiceError) {
                        super.onError(errorCode, msg, isServiceError);
                        showToastOrDialog(msg, isServiceError);
                        ReleaseReviewActivity.this.hideProgress();
                    }
                });
    }
}
