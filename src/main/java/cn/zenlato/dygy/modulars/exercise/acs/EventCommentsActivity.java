/*
 * Shows one event's cover, name, description and start time, and lets the user write a comment,
 * give two star ratings and attach photos. The event id comes from the launching intent and is
 * read back through the two presenter views' getVo whenever ActivityPresenter builds a request.
 * onInit finds the views, registers both views on the presenter and then asks for the event
 * detail. Submit sends the picked photos through requestUpload, or calls requestEventComments when
 * none are picked. A successful comment request sets RESULT_OK and closes the screen.
 */
package cn.zenlato.dygy.modulars.exercise.acs;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.custom.widget.MyGridView;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.exercise.contracts.ExerciseContract;
import cn.zenlato.dygy.modulars.exercise.presenters.ActivityPresenter;
import cn.zenlato.dygy.modulars.other.acs.MoreEvaluationActivity;
import cn.zenlato.dygy.modulars.other.adapters.ShowPicGvAdapter;
import cn.zenlato.dygy.module.picassor.PicassoRoundTransform;
import cn.zenlato.dygy.mvpbean.EventCommentsVo;
import cn.zenlato.dygy.mvpbean.ExerciseDetailVo;
import cn.zenlato.dygy.mvpbean.RequestExerciseDetailResult;
import cn.zenlato.dygy.mvpbean.UploadVo;
import cn.zenlato.dygy.util.PhotoPickerHelper;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 *  评论界面 ac_eventcomments.xml
 */
public class EventCommentsActivity extends BaseActivity {

    /**
     * Intent extra key written by show and read back by initDefault; both must use the same key or
     * mActivityId arrives null.
     */
    private static final String KEY_EVENT_ID = "key_event_id";

    private ImageView mPicIv;
    private TextView mEventNameTv;
    private TextView mEventDescTv;
    private TextView mEventDateTv;
    private EditText mContentEt;
    private MaterialRatingBar mEventScore;
    private MaterialRatingBar mEventOrgScore;

    private String mActivityId;
    private ActivityPresenter mActivityPresenter;
    private PhotoPickerHelper mPhotoPickerHelper;
    private ShowPicGvAdapter mShowPicGvAdapter;
    private HzhPermission mHzhPermission;

    /**
     * Started for a result from a fragment, so that fragment receives the RESULT_OK set after a
     * successful comment and can react to it.
     */
    public static void show(Fragment fragment, int requestCode, String mActivityId) {
        Intent intent = new Intent();
        intent.setClass(fragment.getContext(), EventCommentsActivity.class);
        intent.putExtra(KEY_EVENT_ID, mActivityId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Must run first: the title bar's more button and both getVo callbacks read mActivityId.
        initDefault();
        // Created before the picture grid is set up and before any result forwarding, since the
        // add-item listener, onActivityResult and onRequestPermissionsResult all dereference it
        // without a null check.
        mHzhPermission = new HzhPermission();
        initTitleBar();
        initSelectPicView();
        mPicIv = (ImageView) findViewById(R.id.ac_eventcomments_pic_iv);
        mEventNameTv = (TextView) findViewById(R.id.ac_eventcomments_title_tv);
        mEventDescTv = (TextView) findViewById(R.id.ac_eventcomments_desc_tv);
        mEventDateTv = (TextView) findViewById(R.id.ac_eventcomments_time_tv);
        mContentEt = (EditText) findViewById(R.id.ac_eventcomments_content_et);
        mEventScore = (MaterialRatingBar) findViewById(R.id.ac_eventcomments_eventscore_mrb);
        mEventOrgScore = (MaterialRatingBar) findViewById(R.id.ac_eventcomments_eventorgscore_mrb);
        findViewById(R.id.ac_eventcomments_submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is set in initSelectPicView during onInit, so this is non-null on
                // any tap; if it were null, submit would do nothing.
                if(mShowPicGvAdapter != null){
                    List<ShowPicGvAdapter.ShowPicVo> showPicVos = mShowPicGvAdapter.getData();
                    if(showPicVos != null && showPicVos.size() > 0){
                        List<UploadVo> uploadList = new ArrayList<>();
                        // The sign is read once and stamped on every upload item; three picked
                        // photos give three UploadVo entries with the same sign.
                        String sign = PrefUtils.getUserSign();
                        for(ShowPicGvAdapter.ShowPicVo vo : showPicVos){
                            UploadVo uploadVo = new UploadVo();
                            uploadVo.setImg(vo.getPicPath());
                            uploadVo.setSign(sign);
                            uploadList.add(uploadVo);
                        }
                        // When photos are picked, this tap makes only the upload request and does
                        // not call requestEventComments.
                        mActivityPresenter.requestUpload(uploadList);
                    } else {
                        // With no photos, the comment is sent straight away, using the text and
                        // ratings collected by the comments view's getVo.
                        mActivityPresenter.requestEventComments();
                    }
                }
            }
        });
        // Runs after every view is found, because the detail callback writes into mPicIv and the
        // text views; the detail view must be registered before requestExerciseDetail.
        initActivityPresenter();
        mActivityPresenter.requestExerciseDetail();
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_eventcomments;
    }

    private void initTitleBar() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both header buttons and branches on the view id.
                int id = view.getId();
                if(R.id.include_common_header_back_iv == id){
                    finish();
                } else if(R.id.include_common_header_rightbtn_tv == id){
                    // Opens the full list of evaluations for the same event id.
                    MoreEvaluationActivity.show(EventCommentsActivity.this, mActivityId);
                }
            }
        };
        ((TextView)findViewById(R.id.include_common_header_title_tv)).setText("评论");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(clickListener);
        TextView moreTv = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        moreTv.setText("更多评价");
        moreTv.setVisibility(View.VISIBLE);
        moreTv.setOnClickListener(clickListener);
    }

    private void initSelectPicView(){
        MyGridView selectPicGv = (MyGridView) findViewById(R.id.ac_eventcomments_selectpic_mgv);
        mShowPicGvAdapter = new ShowPicGvAdapter(this, 1, null);
        mShowPicGvAdapter.addOnItemClickListener(new ShowPicGvAdapter.OnItemClickListener() {
            @Override
            public void onAddItemClick(final List<String> picPathList) {
                // The picker helper is built on the first add tap and reused afterwards, which is
                // why onActivityResult checks it for null.
                if(mPhotoPickerHelper == null) {
                    mPhotoPickerHelper = new PhotoPickerHelper(new PhotoPickerHelper.OnPhotoPickerListener() {
                        @Override
                        public void onPhotoPickerSuccess(List<String> picPaths, boolean isFromCamera) {
                            // A null or empty pick result leaves the grid unchanged.
                            if(picPaths != null && picPaths.size() > 0){
                                List<ShowPicGvAdapter.ShowPicVo> picVos = new ArrayList<>();
                                for(String ph : picPaths){
                                    picVos.add(new ShowPicGvAdapter.ShowPicVo(ph, null));
                                }
                                mShowPicGvAdapter.refresh(picVos, true);
                            }
                        }

                        // A failed pick is ignored, with no message to the user.
                        @Override
                        public void onPhotoPickerFail(boolean isFromCamera) {

                        }
                    });
                }
                // Camera and storage are requested together under request code 1; the picker opens
                // only from the granted callback, and a denial does nothing.
                mHzhPermission.requestPermissions(EventCommentsActivity.this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1, new HzhPermission.OnHzhPermissionListener() {
                    @Override
                    public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {
                        // The current paths and the adapter's max count are passed in, so the
                        // picker works from what is already shown and caps the selection.
                        mPhotoPickerHelper.openPhotoPickerMulti(EventCommentsActivity.this, picPathList, mShowPicGvAdapter.getMaxPicCount(), true, false);
                    }

                    @Override
                    public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {

                    }
                });
            }

            // Taps on pictures already in the grid do nothing.
            @Override
            public void onItemClick(int pos, ShowPicGvAdapter.ShowPicVo itemPath, List<String> picPathList) {

            }
        });
        selectPicGv.setAdapter(mShowPicGvAdapter);
    }

    private void initDefault() {
        mActivityId = getIntent().getStringExtra(KEY_EVENT_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the picker helper, if one exists, and always to the permission
        // helper, so each can pick out its own request.
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoPickerHelper != null) {
            mPhotoPickerHelper.onActivityResult(requestCode, resultCode, data);
        }
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what lets HzhPermission fire the granted or denied callback set up in
        // initSelectPicView.
        mHzhPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop the registered views so no callback writes into a destroyed
        // screen.
        if(mActivityPresenter != null){
            mActivityPresenter.destoryViews();
        }
    }

    private void initActivityPresenter() {
        // The guard keeps a second call from creating a new presenter and registering both views
        // again.
        if(mActivityPresenter == null){
            mActivityPresenter = new ActivityPresenter();
            mActivityPresenter.addIExerciseDetailView(new ExerciseContract.IExerciseDetailView() {

                        // One instance is reused across requests; getVo refreshes sign and event
                        // id on every call.
                        ExerciseDetailVo mVo;

                        @Override
                        public void onRequestExerciseDetailSuccess(RequestExerciseDetailResult result) {
                            RequestExerciseDetailResult.ExerciseDetailBean eventDetailBean = result.getData();
                            // With null data the views keep their layout defaults and no message
                            // is shown here.
                            if (eventDetailBean != null) {
                                String event_desc = eventDetailBean.getEvent_desc();
                                String event_cover_img = eventDetailBean.getEvent_cover_img();
                                String event_name = eventDetailBean.getEvent_name();
                                String event_start_time = eventDetailBean.getEvent_start_time();
                                // An empty URL sets the default icon directly; otherwise Picasso
                                // shows that icon while loading and on error, rounds the image and
                                // fits it with center crop.
                                if (!TextUtils.isEmpty(event_cover_img)) {
                                    Picasso.with(getContext()).load(event_cover_img)
                                            .placeholder(R.mipmap.icon_all_default)
                                            .error(R.mipmap.icon_all_default)
                                            .transform(new PicassoRoundTransform())
                                            .fit().centerCrop()
                                            .into(mPicIv);
                                } else {
                                    mPicIv.setImageResource(R.mipmap.icon_all_default);
                                }
                                // Null or empty fields become empty text, so no stale value is
                                // left in the view.
                                mEventNameTv.setText(TextUtils.isEmpty(event_name) ? "" : event_name);
                                mEventDescTv.setText(TextUtils.isEmpty(event_desc) ? "" :  event_desc);
                                mEventDateTv.setText(TextUtils.isEmpty(event_start_time) ? "" :  event_start_time);
                            }
                        }

                        @Override
                        public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                            // A successful detail load needs nothing here; failures show a dialog
                            // or a toast as isShowDialog decides.
                            if (!isSuccess) {
                                if (isShowDialog) {
                                    PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                                } else {
                                    showToast(msg);
                                }
                            }
                        }

                        @Override
                        public ExerciseDetailVo getVo() {
                            if (mVo == null) mVo = new ExerciseDetailVo();
                            mVo.setSign(PrefUtils.getUserSign());
                            mVo.setEventId(mActivityId);
                            return mVo;
                        }

                        @Override
                        public Context getContext() {
                            return EventCommentsActivity.this;
                        }
                    }
            );
            mActivityPresenter.addIEventCommentsView(new ExerciseContract.IEventCommentsView() {

                private EventCommentsVo mEventCommentsVo;

                @Override
                public void requestEventCommentsSuccess() {

                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isShowDialog, String msg) {
                    // On success the result goes back to the fragment that started this screen
                    // through show.
                    if(isSuccess){
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (isShowDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public EventCommentsVo getVo() {
                    if (mEventCommentsVo == null) mEventCommentsVo = new EventCommentsVo();
                    mEventCommentsVo.setSign(PrefUtils.getUserSign());
                    mEventCommentsVo.setEventId(mActivityId);
                    // 去掉空格
                    mEventCommentsVo.setComments(mContentEt.getText().toString().replace(" ", ""));
                    // The star rating is doubled and turned into text by float concatenation: 3.5
                    // stars gives "7.0".
                    mEventCommentsVo.setEventScore(mEventScore.getRating()*2 + "");
                    mEventCommentsVo.setOrgScore(mEventOrgScore.getRating()*2 + "");
                    return mEventCommentsVo;
                }

                @Override
                public Context getContext() {
                    return EventCommentsActivity.this;
                }
            });
        }
    }

    @Override
    public View getLayoutView() {
        // Returns no view; the layout is given only by getLayoutId.
        return null;
    }

}
