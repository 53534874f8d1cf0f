/*
 * Runs a three-step form for applying to become an event publisher: personal details first, then
 * three ID photos, then two referee phone numbers. A single click listener checks the current step
 * with doCheck before moving on. Step 0 saves the details to the server before advancing, step 1
 * advances locally, and step 2 uploads, one at a time, each photo that lacks a server image id and
 * then sends the application. On start the form is filled from the user profile and then from any
 * earlier application. Picking a photo goes through a permission request, a picker and Luban
 * compression, and mPictureType records which of the three slots was tapped.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.ApplyStatus;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.PictureResult;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.UploadPictureInfo;
import cn.zenlato.dygy.anewapp.model.UserInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;
import cn.zenlato.dygy.module.photoview.PhotoViewHelper;
import cn.zenlato.dygy.util.CheckUtil;
import cn.zenlato.dygy.util.IDCardUtil;
import cn.zenlato.dygy.util.PhotoPickerHelper;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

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
 * @Description 活动发布者申请页
 */
public class EventPublishersApplyActivity extends BaseActivity {

    /**
     * Request code handed to the permission helper when it asks for storage and camera access
     * before a photo pick.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 100;
    private ImageView ivFrontIdPhoto;
    private ImageView ivNegativeIdPhoto;
    private ImageView ivHoldIdPhoto;
    private ImageView ivToolbarBack;
    private RelativeLayout rlSecondStep;
    private Button btnConfirm;
    private LinearLayout llFirstStep;
    private LinearLayout llThirdStep;
    private EditText etName;
    private EditText etMobile;
    private EditText etIdCardNumber;
    private TextView tvTitle;
    private EditText etRefereesMobileOne;
    private EditText etRefereesMobileTwo;
    private View viewFrontDelete;
    private View viewNegativeDelete;
    private View viewHoldDelete;
    /**
     * The title, tip and button-text arrays are all indexed directly by mCurrentStep, so each must
     * keep exactly three entries, one per step.
     */
    private String[] mTitles = {"申请成为发布者", "提交申请资料", "申请成为发布者"};
    private String[] mTips = {"请填写申请资料，若要继续请按“下一步”，若要退出请按“返回”按钮。", "请上传个人资料，上传完成请按“下一步”，若要返回上一步请按“返回”按钮。注：返回自动保存填写的信息，每种照片仅上传一张。", "请输入两位推荐人的手机号码，推荐人服务志愿活动需要满足100小时服务时数，完成后，推荐人会收到您的验证消息。"};
    private TextView tvTips;
    private String[] mButtonText = {"下一步", "下一步", "完成申请"};
    /**
     * Zero-based step index in the range 0 to 2. setStep adds to it rather than assigning it. Back
     * only subtracts when the value is above 0, and forward only adds from steps 0 and 1, so it
     * never leaves that range.
     */
    private int mCurrentStep;
    /**
     * One listener serves every clickable view and dispatches on the view id. Field initializers
     * run during construction, so it is ready before initView attaches it.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    // doCheck looks only at the step on screen. When it fails it has already shown
                    // a toast, and nothing advances.
                    if (doCheck()) {
                        switch (mCurrentStep) {
                            case 0:
                                // Step 0 does not advance here. doUpdateUserInfo calls setStep(1)
                                // only after the server accepts the details.
                                doUpdateUserInfo();
                                break;
                            case 1:
                                setStep(1);
                                break;
                            case 2:
                                // The queue is rebuilt on every press, so a retry after a failed
                                // upload starts from scratch. Only slots without a server image id
                                // are queued. For example, with the front photo prefilled from an
                                // earlier application and the back and hand-held photos newly
                                // picked, the list holds two entries.
                                mUploadList.clear();
                                if (TextUtils.isEmpty(frontIdPhoto.getImg_id())) {
                                    mUploadList.add(frontIdPhoto);
                                }
                                if (TextUtils.isEmpty(negativeIdPhoto.getImg_id())) {
                                    mUploadList.add(negativeIdPhoto);
                                }
                                if (TextUtils.isEmpty(holdIdPhoto.getImg_id())) {
                                    mUploadList.add(holdIdPhoto);
                                }
                                // Starts the sequential upload chain; once every queued photo is
                                // uploaded, the chain submits the application.
                                doUploadPicture(0);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.iv_front_id_photo:
                    // Records which slot was tapped, because the compression callback reads this
                    // later to decide where the picked photo goes.
                    mPictureType = 0;
                    // A filled slot ignores taps. The user must clear it with its delete view
                    // before picking again.
                    if (frontIdPhoto == null) {
                        doSelectPicture();
                    }
                    break;
                case R.id.view_front_delete:
                    // Nulling the field also drops any server image id it held, so the next
                    // submission queues a newly picked photo for this slot.
                    frontIdPhoto = null;
                    ivFrontIdPhoto.setImageResource(R.mipmap.icon_add_pic);
                    viewFrontDelete.setVisibility(View.GONE);
                    break;
                case R.id.iv_negative_id_photo:
                    mPictureType = 1;
                    if (negativeIdPhoto == null) {
                        doSelectPicture();
                    }
                    break;
                case R.id.view_negative_delete:
                    negativeIdPhoto = null;
                    ivNegativeIdPhoto.setImageResource(R.mipmap.icon_add_pic);
                    viewNegativeDelete.setVisibility(View.GONE);
                    break;
                case R.id.iv_hold_id_photo:
                    mPictureType = 2;
                    if (holdIdPhoto == null) {
                        doSelectPicture();
                    }
                    break;
                case R.id.view_hold_delete:
                    holdIdPhoto = null;
                    ivHoldIdPhoto.setImageResource(R.mipmap.icon_add_pic);
                    viewHoldDelete.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the screen for a result. RESULT_OK is set only after the application is submitted
     * successfully.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity,
                EventPublishersApplyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity,
                EventPublishersApplyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_event_publishers_apply;
    }

    @Override
    public void onBackPressed() {
        // Back moves one page towards the start instead of closing, and the fields keep what was
        // entered.
        if (mCurrentStep > 0) {
            setStep(-1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to all three helpers in turn.
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
        mPhotoPickerHelper.onActivityResult(requestCode, resultCode, data);
        mPhotoViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    private HzhPermission mHzhPermission;
    private PhotoPickerHelper mPhotoPickerHelper;
    private PhotoViewHelper mPhotoViewHelper;
    /**
     * Slot index: 0 is the front photo, 1 the back, 2 the hand-held one. The click listener sets
     * it, and the compression and delete callbacks read it later.
     */
    private int mPictureType;
    /**
     * Photos still to be uploaded for the current submission. The step 2 button press fills it,
     * and doUploadPicture walks it by index.
     */
    private List<UploadPictureInfo> mUploadList;
    /**
     * Null means the slot is empty. A newly picked photo carries only a local compressed file
     * path, while one prefilled from an earlier application carries a server image id.
     */
    private UploadPictureInfo frontIdPhoto;
    private UploadPictureInfo negativeIdPhoto;
    private UploadPictureInfo holdIdPhoto;

    @Override
    protected void initData() {
        super.initData();
        mCurrentStep = 0;
        mHzhPermission = new HzhPermission();
        // The listener fields passed here are set by instance initializers during construction, so
        // they are already non-null when the helpers are built.
        mPhotoPickerHelper = new PhotoPickerHelper(mPhotoSelect);
        mPhotoViewHelper = new PhotoViewHelper(mPhotoDelete);
        mUploadList = new ArrayList<>();
    }

    @Override
    protected void initView(Bundle state) {
        super.initView(state);
        initToolbar();
        tvTips = findViewById(R.id.tv_tips);
        llFirstStep = findViewById(R.id.ll_first_step);
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile);
        etIdCardNumber = findViewById(R.id.et_id_card_number);
        rlSecondStep = findViewById(R.id.rl_second_step);
        ivFrontIdPhoto = findViewById(R.id.iv_front_id_photo);
        viewFrontDelete = findViewById(R.id.view_front_delete);
        ivNegativeIdPhoto = findViewById(R.id.iv_negative_id_photo);
        viewNegativeDelete = findViewById(R.id.view_negative_delete);
        ivHoldIdPhoto = findViewById(R.id.iv_hold_id_photo);
        viewHoldDelete = findViewById(R.id.view_hold_delete);
        llThirdStep = findViewById(R.id.ll_third_step);
        etRefereesMobileOne = findViewById(R.id.et_referees_mobile_one);
        etRefereesMobileTwo = findViewById(R.id.et_referees_mobile_two);
        btnConfirm = findViewById(R.id.btn_confirm);
        ivFrontIdPhoto.setOnClickListener(mClick);
        viewFrontDelete.setOnClickListener(mClick);
        ivNegativeIdPhoto.setOnClickListener(mClick);
        viewNegativeDelete.setOnClickListener(mClick);
        ivHoldIdPhoto.setOnClickListener(mClick);
        viewHoldDelete.setOnClickListener(mClick);
        btnConfirm.setOnClickListener(mClick);
        // Shows step 0 at once, so the layout is in a known state before the network calls return.
        setStep(0);
        // Loads the profile, and only on success loads the earlier application status.
        getUserInfo();
    }

    private void initToolbar() {
        ivToolbarBack = findViewById(R.id.iv_toolbar_back);
        tvTitle = findViewById(R.id.tv_toolbar_title);
        ivToolbarBack.setOnClickListener(mClick);
    }

    /**
     * Takes a relative step, +1 forward or -1 back. For example, a back press on step 2 calls
     * setStep(-1), giving 1, which shows the photo page and hides the referee page. Case 0 leaves
     * the third page alone because step 0 is reached only from step 1, where that page is already
     * hidden.
     */
    private void setStep(int step) {
        mCurrentStep += step;
        switch (mCurrentStep) {
            case 0:
                llFirstStep.setVisibility(View.VISIBLE);
                rlSecondStep.setVisibility(View.GONE);
                break;
            case 1:
                llFirstStep.setVisibility(View.GONE);
                rlSecondStep.setVisibility(View.VISIBLE);
                llThirdStep.setVisibility(View.GONE);
                break;
            case 2:
                rlSecondStep.setVisibility(View.GONE);
                llThirdStep.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // These array lookups throw if mCurrentStep ever leaves 0..2.
        tvTitle.setText(mTitles[mCurrentStep]);
        tvTips.setText(mTips[mCurrentStep]);
        // Only the referee page gets a white tip background; the other two use the grey colour.
        tvTips.setBackgroundResource(2 == mCurrentStep ? R.color.white : R.color.color_F1F1F1);
        btnConfirm.setText(mButtonText[mCurrentStep]);
    }

    /**
     * Loads a local file path or a remote URL into the image of the given slot and shows that
     * slot's delete view. Any type other than 0, 1 or 2 does nothing.
     */
    private void setPicture(int pictureType, String path) {
        if (pictureType == 0) {
            ImageLoaderFactory
                    .getLoader()
                    .loadImage(this,
                            ivFrontIdPhoto,
                            path,
                            R.mipmap.icon_all_default,
                            R.mipmap.icon_all_default);
            viewFrontDelete.setVisibility(View.VISIBLE);
        } else if (pictureType == 1) {
            ImageLoaderFactory
                    .getLoader()
                    .loadImage(this,
                            ivNegativeIdPhoto,
                            path,
                            R.mipmap.icon_all_default,
                            R.mipmap.icon_all_default);
            viewNegativeDelete.setVisibility(View.VISIBLE);
        } else if (pictureType == 2) {
            ImageLoaderFactory
                    .getLoader()
                    .loadImage(this,
                            ivHoldIdPhoto,
                            path,
                            R.mipmap.icon_all_default,
                            R.mipmap.icon_all_default);
            viewHoldDelete.setVisibility(View.VISIBLE);
        }
    }

    private HzhPermission.OnHzhPermissionListener mPermission = new HzhPermission.OnHzhPermissionListener() {

        @Override
        public void onHzhPermissionGrantedListener(int id, String[] permissions) {
            // The two flags record, across the granted array, whether both storage and camera are
            // present, and the picker opens once both have been seen. If either is missing nothing
            // happens, and the denial callback is empty, so a refusal is silent.
            boolean isSD = false, isCarmer = false;
            for (String per : permissions) {
                if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(per)) {
                    isSD = true;
                } else if ("android.permission.CAMERA".equals(per)) {
                    isCarmer = true;
                }
                if (isSD && isCarmer) {
                    // Opens a picker for one photo. The chosen path comes back through the picker
                    // helper's result handling to mPhotoSelect.
                    mPhotoPickerHelper.openPhotoPickerSingle(
                            EventPublishersApplyActivity.this,
                            true,
                            false
                    );
                }
            }
        }

        @Override
        public void onHzhPermissionDenitedListener(int id, String[] permissions) {

        }
    };

    /**
     * Every pick starts with this permission request; the picker itself opens only from the grant
     * callback.
     */
    private void doSelectPicture() {
        mHzhPermission.requestPermissions(
                this,
                new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"
                },
                REQUEST_CODE_SELECT_PICTURE,
                mPermission
        );
    }

    private PhotoPickerHelper.OnPhotoPickerListener mPhotoSelect = new PhotoPickerHelper.OnPhotoPickerListener() {

        @Override
        public void onPhotoPickerSuccess(List<String> photos, boolean fullImg) {
            // A null or empty selection is ignored, and the slot stays as it was.
            if (photos == null || photos.size() == 0) {
                return;
            }
            // Only the first path is used, since each slot holds a single photo.
            String path = photos.get(0);
            doCompressPicture(path);
        }

        @Override
        public void onPhotoPickerFail(boolean fullImg) {

        }
    };

    private void doCompressPicture(String path) {
        Luban
                .with(this)
                .load(path)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                        showProgress("正在压缩...");
                    }

                    @Override
                    public void onSuccess(File file) {
                        String newPath = file.getAbsolutePath();
                        // The new entry has a file path but no image id, so the step 2 press
                        // queues it for upload.
                        UploadPictureInfo upload = new UploadPictureInfo();
                        upload.setFilePath(newPath);
                        // Uses mPictureType as it stands when compression finishes, which is the
                        // slot of the most recent tap.
                        switch (mPictureType) {
                            case 0:
                                frontIdPhoto = upload;
                                setPicture(0, newPath);
                                break;
                            case 1:
                                negativeIdPhoto = upload;
                                setPicture(1, newPath);
                                break;
                            case 2:
                                holdIdPhoto = upload;
                                setPicture(2, newPath);
                                break;
                            default:
                                break;
                        }
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMaster.toast("图片压缩失败!");
                        hideProgress();
                    }
                })
                .launch();
    }

    private PhotoViewHelper.OnPhotoViewDeletedListener mPhotoDelete = new PhotoViewHelper.OnPhotoViewDeletedListener() {

        @Override
        public void onDeletedListener(List<String> photos) {
            // Also keyed on the last tapped slot. It empties that field and restores the
            // add-picture icon.
            switch (mPictureType) {
                case 0:
                    frontIdPhoto = null;
                    ivFrontIdPhoto.setImageResource(R.mipmap.icon_add_pic);
                    break;
                case 1:
                    negativeIdPhoto = null;
                    ivNegativeIdPhoto.setImageResource(R.mipmap.icon_add_pic);
                    break;
                case 2:
                    holdIdPhoto = null;
                    ivHoldIdPhoto.setImageResource(R.mipmap.icon_add_pic);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true when the current step's input is acceptable. It stops at the first problem and
     * shows a toast for it. Spaces are removed from the text fields before each check.
     */
    private boolean doCheck() {
        switch (mCurrentStep) {
            case 0:
                String name = etName.getText().toString().replace(" ", "");
                String mobile = etMobile.getText().toString().replace(" ", "");
                String idCardNumber = etIdCardNumber.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(name)) {
                    ToastMaster.toast("请输入真实姓名!");
                    return false;
                } else if (TextUtils.isEmpty(mobile)) {
                    ToastMaster.toast("请输入手机号码!");
                    return false;
                } else if (!CheckUtil.isMobileNO(mobile)) {
                    ToastMaster.toast("输入的手机号格式不正确!");
                    return false;
                } else if (TextUtils.isEmpty(idCardNumber)) {
                    ToastMaster.toast("请输入身份证号码!");
                    return false;
                } else if (!IDCardUtil.IDCardValidate(idCardNumber)) {
                    ToastMaster.toast("输入的身份证号格式不正确!");
                    return false;
                }
                break;
            // Step 1 checks only that each slot is filled, whether from a local file or from a
            // prefilled server id.
            case 1:
                if (frontIdPhoto == null) {
                    ToastMaster.toast("请选择正面身份证照片!");
                    return false;
                } else if (negativeIdPhoto == null) {
                    ToastMaster.toast("请选择反面身份证照片!");
                    return false;
                } else if (holdIdPhoto == null) {
                    ToastMaster.toast("请选择手持身份证照片!");
                    return false;
                }
                break;
            case 2:
                String mobileOne = etRefereesMobileOne.getText().toString().replace(" ", "");
                String mobileTwo = etRefereesMobileTwo.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(mobileOne)) {
                    ToastMaster.toast("请输入第一个推荐人手机号码!");
                    return false;
                } else if (!CheckUtil.isMobileNO(mobileOne)) {
                    ToastMaster.toast("输入的第一个推荐人手机号格式不正确!");
                    return false;
                } else if (TextUtils.isEmpty(mobileTwo)) {
                    ToastMaster.toast("请输入第二个推荐人手机号码!");
                    return false;
                } else if (!CheckUtil.isMobileNO(mobileTwo)) {
                    ToastMaster.toast("输入的第二个推荐人手机号格式不正确!");
                    return false;
                } else if (mobileOne.equals(mobileTwo)) {
                    ToastMaster.toast("两个推荐人手机号不能相同!");
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void getUserInfo() {
        // Without a login nothing is prefilled, and the status call is skipped as well.
        if (!PrefUtils.isLogin()) {
            return;
        }
        showProgress("加载中...");
        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("get_user_info");
        requestData.setSign(sign);
        ServiceClient
                .getService()
                .getUserInformation(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<UserInfo>>() {

                    @Override
                    public void onSuccess(ServiceResult<UserInfo> result) {
                        UserInfo userInfo = result.getData();
                        String realName = userInfo.getReal_name();
                        String phoneNumber = userInfo.getMobile();
                        String idCardNumber = userInfo.getId_card_no();
                        etName.setText(realName);
                        etMobile.setText(phoneNumber);
                        etIdCardNumber.setText(idCardNumber);
                        // Progress is not hidden here. getApplyPublisherStatus shows its own
                        // indicator and hides it when it finishes.
                        getApplyPublisherStatus();
                    }

                    @Override
                    public void onError(int code, String msg, boolean isData) {
                        super.onError(code, msg, isData);
                        showToastOrDialog(msg, isData);
                        hideProgress();
                    }
                });
    }

    /**
     * Called only after a successful profile load, so the profile fields are already filled.
     */
    private void getApplyPublisherStatus() {
        showProgress("加载中...");
        String sign = PrefUtils.getUserSign();
        ServiceClient
                .getService()
                .getApplyPublisherStatus(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<ApplyStatus>>() {

                    @Override
                    public void onSuccess(ServiceResult<ApplyStatus> result) {
                        ApplyStatus applyStatus = result.getData();
                        if (applyStatus != null) {
                            String status = applyStatus.getStatus();
                            // For any status other than this value, the earlier application's
                            // photos and referee numbers are copied into the form. The photo
                            // entries get server ids rather than file paths, so step 2 does not
                            // upload them again.
                            if (!"-128".equals(status)) {
                                String idcardPhotoFront = applyStatus.getIdcard_photo_front();
                                String idcardPhotoRear = applyStatus.getIdcard_photo_rear();
                                String idcardPhotoTake = applyStatus.getIdcard_photo_take();
                                String idcardPhotoFrontUrl = applyStatus.getIdcard_photo_front_url();
                                String idcardPhotoRearUrl = applyStatus.getIdcard_photo_rear_url();
                                String idcardPhotoTakeUrl = applyStatus.getIdcard_photo_take_url();
                                String recommenderMobile1 = applyStatus.getRecommender_mobile1();
                                String recommenderMobile2 = applyStatus.getRecommender_mobile2();
                                frontIdPhoto = new UploadPictureInfo();
                                frontIdPhoto.setImg_id(idcardPhotoFront);
                                negativeIdPhoto = new UploadPictureInfo();
                                negativeIdPhoto.setImg_id(idcardPhotoRear);
                                holdIdPhoto = new UploadPictureInfo();
                                holdIdPhoto.setImg_id(idcardPhotoTake);
                                setPicture(0, idcardPhotoFrontUrl);
                                setPicture(1, idcardPhotoRearUrl);
                                setPicture(2, idcardPhotoTakeUrl);
                                etRefereesMobileOne.setText(recommenderMobile1);
                                etRefereesMobileTwo.setText(recommenderMobile2);
                            }
                            hideProgress();
                        } else {
                            // A missing payload goes through this observer's own error path, so
                            // the message is shown and progress is hidden.
                            onError(-1, "获取已提交的资料失败", false);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, boolean isData) {
                        super.onError(code, msg, isData);
                        showToastOrDialog(msg, isData);
                        hideProgress();
                    }
                });
    }

    private void doUpdateUserInfo() {
        showProgress("提交中...");
        // The name is sent as typed, including spaces, while the mobile and ID numbers have spaces
        // removed. doCheck, however, tested the name with spaces removed.
        String name = etName.getText().toString();
        String mobile = etMobile.getText().toString().replace(" ", "");
        String idCardNumber = etIdCardNumber.getText().toString().replace(" ", "");
        Parameters parameters = new Parameters();
        parameters.setReal_name(name);
        parameters.setMobile(mobile);
        parameters.setId_card_no(idCardNumber);
        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("update_user_info");
        requestData.setSign(sign);
        requestData.setData(parameters);
        ServiceClient
                .getService()
                .doSomething(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {

                    @Override
                    public void onSuccess(ServiceResult result) {
                        // The form moves to the photo page only after the server accepts the
                        // details.
                        setStep(1);
                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String msg, boolean isData) {
                        super.onError(code, msg, isData);
                        showToastOrDialog(msg, isData);
                        hideProgress();
                    }
                });
    }

    /**
     * Uploads mUploadList[index], then calls itself with index + 1 from the success callback, so
     * uploads run one at a time in list order. For example, a list of two uploads index 0, then
     * index 1. Index 2 then meets the size check and triggers submission.
     */
    private void doUploadPicture(final int index) {
        // An empty list, for example when all three slots were prefilled, goes straight to
        // submission.
        if (index >= mUploadList.size()) {
            doApplyPublisher();
            return;
        }
        final UploadPictureInfo upload = mUploadList.get(index);
        // Entries that already have a server id are skipped without sending a request.
        if (!TextUtils.isEmpty(upload.getImg_id())) {
            doUploadPicture(index + 1);
            return;
        }
        showProgress("上传图片中...");
        // Each request carries one file in the form field "imgs[]".
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String path = upload.getFilePath();
        File file = new File(path);
        multipartBuilder.addFormDataPart(
                "imgs[]",
                file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file)
        );
        MultipartBody requestBody = multipartBuilder.build();
        ServiceClient
                .getService()
                .doUpload(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<PictureResult>>() {

                    @Override
                    public void onSuccess(ServiceResult<PictureResult> result) {
                        PictureResult pictureInfo = result.getData();
                        if (pictureInfo != null) {
                            // The result is stored on the same object the photo field refers to,
                            // because the list entries are those field objects.
                            upload.setPictureInfo(pictureInfo);
                            doUploadPicture(index + 1);
                        } else {
                            // A null payload stops the chain. Pressing the button again rebuilds
                            // the list and retries.
                            onError(-1, "图片上传失败，请重试", false);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, boolean isData) {
                        super.onError(code, msg, isData);
                        showToastOrDialog(msg, isData);
                        hideProgress();
                    }
                });
    }

    private void doApplyPublisher() {
        showProgress("提交中...");
        String sign = PrefUtils.getUserSign();
        // Reads the ids straight from the three photo fields, so submission relies on each of them
        // having an image id by now.
        String frontIdPhotoId = frontIdPhoto.getImg_id();
        String negativeIdPhotoId = negativeIdPhoto.getImg_id();
        String holdIdPhotoId = holdIdPhoto.getImg_id();
        String refereesMobileOne = etRefereesMobileOne.getText().toString().replace(" ", "");
        String refereesMobileTwo = etRefereesMobileTwo.getText().toString().replace(" ", "");
        ServiceClient
                .getService()
                .doApplyPublisher(sign, frontIdPhotoId, negativeIdPhotoId, holdIdPhotoId, refereesMobileOne, refereesMobileTwo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult>() {

                    @Override
                    public void onSuccess(ServiceResult result) {
                        // RESULT_OK reaches only a caller that opened the screen through show with
                        // a request code.
                        setResult(RESULT_OK);
                        ToastMaster.toast("提交成功");
                        hideProgress();
                        // The screen closes only on success. On failure the form stays open for
                        // another try.
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg, boolean isData) {
                        super.onError(code, msg, isData);
                        showToastOrDialog(msg, isData);
                        hideProgress();
                    }
                });
    }
}
