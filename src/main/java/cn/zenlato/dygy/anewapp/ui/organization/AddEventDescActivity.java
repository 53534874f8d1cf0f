/*
 * Edits an ordered list of text and image blocks that describe an event, then hands the list back
 * to the caller. The list arrives in an intent extra and is shown in a RecyclerView with drag
 * reordering. Text is added or edited through ReviewTextEditActivity results. Images go through a
 * permission request, the photo picker and Luban compression. mSelectPosition is shared state: -1
 * means append, and any other value is the index chosen from the item menu. Saving uploads the
 * images whose content is empty one after another, stores each returned image id in content, and
 * returns the whole list as the result.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.ImageAndTextInfo;
import cn.zenlato.dygy.anewapp.model.PictureResult;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.ReviewListAdapter;
import cn.zenlato.dygy.anewapp.ui.dialog.ReviewMenuDialog;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.util.PhotoPickerHelper;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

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
 * @describe 创建/编辑活动介绍
 */

public class AddEventDescActivity extends BaseActivity {

    /**
     * The same extra key carries the list in when the screen starts and back out in the result.
     */
    public static final String KEY_EVENT_DESC_LIST = "key_event_desc_list";

    /**
     * Passed to HzhPermission as the request code for the picture permission request.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 100;
    /**
     * Request code for ReviewTextEditActivity; its result is read from the key_return_data extra
     * in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_TEXT = 101;

    private HzhPermission mHzhPermission;

    private PhotoPickerHelper mPhotoPickerHelper;
    private ArrayList<ImageAndTextInfo> mReviewList;
    /**
     * Rebuilt on every save from mReviewList, holding the same objects, so ids written during
     * upload also appear in mReviewList.
     */
    private List<ImageAndTextInfo> mUploadList;
    private RecyclerView rvEventDescList;
    private ItemTouchHelper mItemTouchHelper;
    private ReviewListAdapter mReviewAdapter;
    private ReviewMenuDialog mMenuDialog;
    private ImageView ivAddPicture;
    private ImageView ivAddText;
    /**
     * -1 means new items are appended; a list tap sets it to that item's index, and both add
     * buttons reset it to -1.
     */
    private int mSelectPosition = -1;


    public static void show(Activity act, ArrayList<ImageAndTextInfo> list, int requestCode){
        Intent intent = new Intent();
        intent.setClass(act, AddEventDescActivity.class);
        intent.putParcelableArrayListExtra(KEY_EVENT_DESC_LIST, list);
        act.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog only exists after the first item tap, hence the null check.
        if(mMenuDialog != null)
            mMenuDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both helpers first so each can handle its own request codes; only the text
        // editor result is handled here.
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
        mPhotoPickerHelper.onActivityResult(requestCode, resultCode, data);
        if(RESULT_OK == resultCode && REQUEST_CODE_ADD_TEXT == requestCode){
            if(data != null){
                String text = data.getStringExtra("key_return_data");
                // In append mode a new text item is created; otherwise the text replaces the
                // content of the item chosen from the menu.
                if(mSelectPosition < 0){
                    ImageAndTextInfo review = ImageAndTextInfo.createText(text);
                    mReviewList.add(review);
                } else {
                    mReviewList.get(mSelectPosition).setContent(text);
                }
                mReviewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        ArrayList<ImageAndTextInfo> reviewList = intent.getParcelableArrayListExtra(KEY_EVENT_DESC_LIST);

        mHzhPermission = new HzhPermission();
        mPhotoPickerHelper = new PhotoPickerHelper(mPhotoSelect);
        mUploadList = new ArrayList<>();
        mReviewList = new ArrayList<>();
        // The adapter and all edits work on mReviewList, so a null or empty extra simply starts an
        // empty list.
        if(reviewList != null && !reviewList.isEmpty()){
            mReviewList.addAll(reviewList);
        }
        mReviewAdapter = new ReviewListAdapter(this, mReviewList);
        mReviewAdapter.setListClik(mListClick);
        // mCallback provides the drag sorting; it is attached to the RecyclerView in initView.
        mItemTouchHelper = new ItemTouchHelper(mCallback);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        rvEventDescList = findViewById(R.id.rv_event_desc_list);
        ivAddPicture = findViewById(R.id.iv_add_picture);
        ivAddText = findViewById(R.id.iv_add_text);
        rvEventDescList.setLayoutManager(new LinearLayoutManager(this));
        rvEventDescList.setAdapter(mReviewAdapter);
        mItemTouchHelper.attachToRecyclerView(rvEventDescList);

        ivAddPicture.setOnClickListener(mClick);
        ivAddText.setOnClickListener(mClick);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_event_desc;
    }


    private void initToolbar(){
        ImageView ivToolbarBack = findViewById(R.id.iv_toolbar_back);
        TextView tvToolbarAction = findViewById(R.id.tv_toolbar_action);
        ivToolbarBack.setOnClickListener(mClick);
        tvToolbarAction.setText("保存");
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setOnClickListener(mClick);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //添加图片
                case R.id.iv_add_picture:
                    // Reset so the picked image is appended rather than replacing a previously
                    // tapped item.
                    mSelectPosition = -1;
                    mHzhPermission.requestPermissions(AddEventDescActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            REQUEST_CODE_SELECT_PICTURE, mPermission);
                    break;
                //添加文字
                case R.id.iv_add_text:
                    mSelectPosition = -1;
                    ReviewTextEditActivity.show(AddEventDescActivity.this, REQUEST_CODE_ADD_TEXT, "", false);
                    break;
                //返回
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                //保存
                case R.id.tv_toolbar_action:
                    doCheckData();
                    break;
            }
        }
    };


    private HzhPermission.OnHzhPermissionListener mPermission = new HzhPermission.OnHzhPermissionListener() {
        @Override
        public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {
            // The picker opens only after both storage write and camera appear among the granted
            // permissions; if only one is granted, nothing happens.
            boolean isWriteGranted = false;
            boolean isCameraGranted = false;
            for(String permission : permissions){
                if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
                    isWriteGranted = true;
                } else if(Manifest.permission.CAMERA.equals(permission)){
                    isCameraGranted = true;
                }
                if(isWriteGranted && isCameraGranted)
                    mPhotoPickerHelper.openPhotoPickerSingle(AddEventDescActivity.this, true, false);
            }
        }

        @Override
        public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {

        }
    };

    private PhotoPickerHelper.OnPhotoPickerListener mPhotoSelect = new PhotoPickerHelper.OnPhotoPickerListener() {
        @Override
        public void onPhotoPickerSuccess(List<String> list, boolean isSelect) {
            // Only the first picked path is used, and it is compressed before it joins the list.
            if(list != null && !list.isEmpty()){
                String imgPath = list.get(0);
                doCompressPicture(imgPath);
            }
        }

        @Override
        public void onPhotoPickerFail(boolean isCancel) {

        }
    };

    /**
     * Remembers the tapped position for toEdit and delete, then opens the item menu.
     */
    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int pos) {
            mSelectPosition = pos;
            showMenuDialog();
        }
    };

    private void showMenuDialog(){
        // The dialog is created once and reused; its menu listener is attached on first creation.
        if(mMenuDialog == null){
            mMenuDialog = new ReviewMenuDialog(this);
            mMenuDialog.show();
            mMenuDialog.setMenuClick(mMenuClick);
        } else {
            mMenuDialog.show();
        }
    }

    //菜单点击接口
    private ReviewMenuDialog.OnMenuClickListener mMenuClick = new ReviewMenuDialog.OnMenuClickListener() {
        @Override
        public void toEdit() {
            // Text items reopen the editor with their current text. Image items go through
            // permission and picker again, and compression then replaces the image at
            // mSelectPosition.
            ImageAndTextInfo review = mReviewList.get(mSelectPosition);
            if(review.isText()){
                String content = review.getContent();
                ReviewTextEditActivity.show(AddEventDescActivity.this, REQUEST_CODE_ADD_TEXT, content, false);
            } else {
                mHzhPermission.requestPermissions(AddEventDescActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        REQUEST_CODE_SELECT_PICTURE, mPermission);
            }
        }

        @Override
        public void delete() {
            // Removes the item at the remembered index; a later add button resets mSelectPosition
            // to -1.
            mReviewList.remove(mSelectPosition);
            mReviewAdapter.notifyDataSetChanged();
        }
    };

    //拖动排序
    private ItemTouchHelper.Callback mCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only vertical drags are allowed; swipe flags are 0.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Each step swaps the item with the neighbour it passes, keeping mReviewList in
            // displayed order; dragging row 0 down two rows gives swaps (0,1) then (1,2).
            Collections.swap(mReviewList, fromPosition, toPosition);
            mReviewAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Removes the swiped item and refreshes the rows after it; for example, size 5 and
            // position 2 refresh 3 rows starting at 2.
            int size = mReviewList.size();
            int position = viewHolder.getAdapterPosition();
            mReviewList.remove(position);
            mReviewAdapter.notifyItemRemoved(position);
            mReviewAdapter.notifyItemRangeChanged(position, size - position);
        }
    };


    /**
     * Luban with ignoreBy(100) leaves files smaller than 100 KB uncompressed. The compressed file
     * path is stored in the item; nothing is uploaded until save.
     */
    private void doCompressPicture(String filePath){
        Luban.with(this)
                .load(filePath)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        showProgress("正在压缩...");
                    }
                    @Override
                    public void onSuccess(File file) {
                        String compressPath = file.getAbsolutePath();
                        // A new image starts with empty content. An edited image has its content
                        // cleared, so the next save uploads the replacement.
                        if(mSelectPosition < 0){
                            ImageAndTextInfo reviewNew = ImageAndTextInfo.createImage("", compressPath);
                            mReviewList.add(reviewNew);
                        } else {
                            ImageAndTextInfo reviewEdit = mReviewList.get(mSelectPosition);
                            reviewEdit.setContent("");
                            reviewEdit.setImg_url(compressPath);
                        }
                        mReviewAdapter.notifyDataSetChanged();
                        hideProgress();
                    }
                    @Override
                    public void onError(Throwable e) {
                        ToastMaster.toast("图片压缩失败!");
                        hideProgress();
                    }
                }).launch();
    }

    //数据检测
    private void doCheckData(){
        // Only image items are collected for upload; text items are returned unchanged.
        mUploadList.clear();
        for(ImageAndTextInfo item : mReviewList){
            if(!item.isText()){
                mUploadList.add(item);
            }
        }
        //请求上传
        doUploadPicture(0);
    }

    //上传图片
    private void doUploadPicture(final int pos){
        // Ends the recursion: once pos passes the last image, the full mReviewList is returned
        // with RESULT_OK. An empty upload list finishes at once.
        if(pos >= mUploadList.size()){
            //全部上传完成后返回结果
            Intent intent = new Intent();
            intent.putExtra(KEY_EVENT_DESC_LIST, mReviewList);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        final ImageAndTextInfo review = mUploadList.get(pos);
        // Non-empty content means the image already has an uploaded id, so it is skipped; for
        // example, [image "5", text, image ""] uploads only the last item.
        if(!TextUtils.isEmpty(review.getContent())){
            doUploadPicture(pos+1);
            return;
        }
        showProgress("上传图片中...");
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String imgUrl = review.getImg_url();
        File imgFile = new File(imgUrl);
        // One file per request, sent as form part imgs[] under its file name.
        bodyBuilder.addFormDataPart("imgs[]", imgFile.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), imgFile));
        MultipartBody body = bodyBuilder.build();
        ServiceClient.getService().doUpload(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<PictureResult>>() {
                    @Override
                    public void onSuccess(ServiceResult<PictureResult> result) {
                        PictureResult picture = result.getData();
                        if(picture != null){
                            String id = picture.getImg_id();
                            // Storing the id in content marks the item as uploaded. The next index
                            // is requested only after success, so uploads run one at a time.
                            review.setContent(id);
                            doUploadPicture(pos+1);
                        } else {
                            // Missing data goes to onError; the chain stops there and the screen
                            // stays open. The item's content stays empty, so saving again retries
                            // it.
                            onError(-1, "图片上传失败，请重试", false);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, boolean isDialog) {
                        super.onError(code, msg, isDialog);
                        showToastOrDialog(msg, isDialog);
                        hideProgress();
                    }
                });

    }

}
