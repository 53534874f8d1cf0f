/*
 * Runs a three-step form that either registers a new organization or updates the current one,
 * depending on a boolean extra. Step 0 holds account fields, step 1 basic details, and step 2
 * three picture grids plus an agreement toggle. mCurrentStep picks the title, tip and button text,
 * and it controls which panel is shown. mPictureType is shared by the picker, compressor and
 * viewer callbacks so they act on the same list. On the last step, pictures without an image id
 * are uploaded one at a time in a chain of requests, and then the collected parameters are posted
 * in one request whose reply decides the activity result.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.AllList;
import cn.zenlato.dygy.anewapp.model.AllType;
import cn.zenlato.dygy.anewapp.model.LoginInfo;
import cn.zenlato.dygy.anewapp.model.MapAddress;
import cn.zenlato.dygy.anewapp.model.OrganizationInfo;
import cn.zenlato.dygy.anewapp.model.OrganizationRegisterParameters;
import cn.zenlato.dygy.anewapp.model.PictureResult;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.UploadPictureInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.PictureListAdapter;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.module.photoview.PhotoViewHelper;
import cn.zenlato.dygy.util.AllSkipUtil;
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
 * Screen that builds an OrganizationRegisterParameters across three steps, with the base class
 * supplying the layout, progress and error helpers used below.
 */
public class OrganizationRegisterActivity extends BaseActivity {

    /**
     * Intent extra read in initData; when it is absent the screen defaults to register mode
     * (true).
     */
    private static final String KEY_IS_REGISTER = "key_is_register";
    /**
     * Result of the type picker; onActivityResult reads an AllType from it under
     * "key_return_data".
     */
    private static final int REQUEST_CODE_SELECT_TYPE = 101;
    /**
     * Result of the map picker; onActivityResult reads a MapAddress from it under the same
     * "key_return_data" key.
     */
    private static final int REQUEST_CODE_SELECT_ADDRESS = 102;
    /**
     * Handed to the permission helper only; this class never compares a result against it.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 103;

    /**
     * The requestCode is passed to startActivityForResult. The caller only gets RESULT_OK after a
     * registration whose reply carries a sign, and after a finished update.
     */
    public static void show(Activity activity, int requestCode, boolean isRegister) {
        Intent intent = new Intent();
        intent.setClass(activity, OrganizationRegisterActivity.class);
        // The mode flag is the only extra; everything else is loaded from the cache or the server
        // after the screen opens.
        intent.putExtra(KEY_IS_REGISTER, isRegister);
        activity.startActivityForResult(intent, requestCode);
    }

    private TextView tvTitle;
    private TextView tvTips;
    private LinearLayout llFirstStep;
    private EditText etAccount;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private LinearLayout llSecondStep;
    private LinearLayout llType;
    private TextView tvType;
    private EditText etFullName;
    private EditText etSimpleName;
    private EditText etTelephone;
    private EditText etEmali;
    private EditText etLeaderName;
    private EditText etLeaderMobile;
    private LinearLayout llArea;
    private TextView tvArea;
    private EditText etAddress;
    private EditText etIntroduction;
    private LinearLayout llThirdStep;
    private Button btnSelectCard;
    private RecyclerView rvCardList;
    private Button btnSelectCover;
    private RecyclerView rvCoverList;
    private Button btnSelectIntroduction;
    private RecyclerView rvIntroductionList;
    private LinearLayout llAgreeProtocol;
    private ImageView ivAgreeProtocol;
    private TextView tvProtocol;
    private Button btnConfirm;

    private PictureListAdapter mCardAdapter;
    private PictureListAdapter mCoverAdapter;
    private PictureListAdapter mIntroductionAdapter;

    /**
     * Indexed by mCurrentStep, like mTips and both button-text arrays; all four hold exactly three
     * entries, so the step must stay within 0..2.
     */
    private String[] mTitles = new String[]{
            "组织账号信息",
            "组织基本信息",
            "上传组织资料"
    };

    private String[] mTips = new String[]{
            "请填写组织账户信息，若要继续请按“下一步”，若要退出请按“返回”按钮。",
            "请填写组织基本信息，若要继续请按“下一步”，若要返回上一步请按“返回”按钮。注：返回自动保存填写的信息，带（选填）字样为选填项，其余为必填项。",
            "请上传组织资料，上传完成请按“注册”，若要返回上一步请按“返回”按钮。注：返回自动保存填写的信息，带（选填）字样为选填项，其余为必填项。"
    };

    /**
     * Used in register mode; only the last entry differs from mUpdateButtonText.
     */
    private String[] mRegisterButtonText = new String[]{
            "下一步",
            "下一步",
            "注册"
    };

    private String[] mUpdateButtonText = new String[]{
            "下一步",
            "下一步",
            "提交"
    };

    private HzhPermission mHzhPermission;
    private PhotoPickerHelper mPhotoPickerHelper;
    private PhotoViewHelper mPhotoViewHelper;

    /**
     * Single object that collects every field across the steps and is posted in doRegister; in
     * register mode it may start from a cached copy.
     */
    private OrganizationRegisterParameters mParameters;

    private boolean mIsRegister;
    /**
     * Index of the visible step, changed only by setStep through +1 or -1 deltas.
     */
    private int mCurrentStep = 0;
    /**
     * 0:选择证件图片
     * 1:选择封面图片
     * 2:选择详情图片
     */
    private int mPictureType;

    /**
     * The three grid lists are shared by reference with their adapters, so a list change is shown
     * only after that adapter's notifyDataSetChanged.
     */
    private List<UploadPictureInfo> mCardList;
    private List<UploadPictureInfo> mCoverList;
    private List<UploadPictureInfo> mIntroductionList;
    /**
     * Rebuilt on each submit as card, cover and introduction entries in that order, and walked by
     * index in doUploadPicture.
     */
    private List<UploadPictureInfo> mUploadList;

    /**
     * Filled by the first successful type request and reused on later taps so the list is fetched
     * once.
     */
    private ArrayList<AllType> mTypeList;

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.ll_type:
                    getOrganizationTypeList();
                    break;
                case R.id.ll_area:
                    MapSelectActivity.show(OrganizationRegisterActivity.this, REQUEST_CODE_SELECT_ADDRESS);
                    break;
                case R.id.btn_select_card:
                    // The size check runs before mPictureType is set, so a rejected tap leaves the
                    // previous picture type in place.
                    if (mCardList.size() >= 8) {
                        ToastMaster.toast("组织证件图片最多只能上传8张");
                        return;
                    }
                    mPictureType = 0;
                    doSelectPicture();
                    break;
                case R.id.btn_select_cover:
                    // Cover allows a single picture; doCompressPicture also clears the cover list
                    // before adding, which keeps it at one entry.
                    if (mCoverList.size() >= 1) {
                        ToastMaster.toast("组织封面图片最多只能上传1张");
                        return;
                    }
                    mPictureType = 1;
                    doSelectPicture();
                    break;
                case R.id.btn_select_introduction:
                    // Introduction pictures share the 8-picture limit used for cards.
                    if (mIntroductionList.size() >= 8) {
                        ToastMaster.toast("组织证件图片最多只能上传8张");
                        return;
                    }
                    mPictureType = 2;
                    doSelectPicture();
                    break;
                case R.id.iv_agree_protocol:
                    // The agreement state lives only in the image view's selected flag, which
                    // doConfirm reads; the text view mirrors it for styling.
                    boolean isCheck = !ivAgreeProtocol.isSelected();
                    ivAgreeProtocol.setSelected(isCheck);
                    tvProtocol.setSelected(isCheck);
                    break;
                case R.id.tv_protocol:
                    AllSkipUtil.getInstance().skipWebViewActivity(
                            OrganizationRegisterActivity.this,
                            "https://www.portal.example/index/index/privacy_policy",
                            "用户协议",
                            false);
                    break;
                case R.id.btn_confirm:
                    doConfirm();
                    break;
            }
        }
    };

    /**
     * Opens the single-photo picker once both storage and camera appear among the granted
     * permissions.
     */
    private HzhPermission.OnHzhPermissionListener mPermission = new HzhPermission.OnHzhPermissionListener() {
        @Override
        public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {
            boolean isStorage = false;
            boolean isCamera = false;
            // Flags accumulate across iterations and the check sits inside the loop; with the
            // two-entry array from doSelectPicture, the picker opens on the iteration where the
            // second flag becomes true.
            for (String permission : permissions) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    isStorage = true;
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    isCamera = true;
                }

                if (isStorage && isCamera) {
                    mPhotoPickerHelper.openPhotoPickerSingle(
                            OrganizationRegisterActivity.this,
                            true,
                            false);
                }
            }
        }

        @Override
        public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {

        }
    };

    /**
     * Tapping a card thumbnail opens the full-screen viewer; mPictureType is set first so a later
     * delete from the viewer is applied to mCardList.
     */
    private IOnListClickListener mCardClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            mPictureType = 0;

            List<String> list = new ArrayList<>();
            for (UploadPictureInfo url : mCardList) {
                String pictureUrlOrPath = url.getPictureUrlOrPath();
                if (!pictureUrlOrPath.startsWith("http")) {
                    pictureUrlOrPath = "file:///" + pictureUrlOrPath;
                }
                list.add(pictureUrlOrPath);
            }

            // Deletion is enabled, so removals come back through mPhotoDelete.
            mPhotoViewHelper
                    .setIsCanDelete(true)
                    .openPhotoView(
                            OrganizationRegisterActivity.this,
                            list,
                            position);
        }
    };

    /**
     * Same viewer flow as mCardClick, but for the cover list with mPictureType 1.
     */
    private IOnListClickListener mCoverClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            mPictureType = 1;

            List<String> list = new ArrayList<>();
            for (UploadPictureInfo url : mCoverList) {
                String pictureUrlOrPath = url.getPictureUrlOrPath();
                if (!pictureUrlOrPath.startsWith("http")) {
                    pictureUrlOrPath = "file:///" + pictureUrlOrPath;
                }
                list.add(pictureUrlOrPath);
            }

            mPhotoViewHelper
                    .setIsCanDelete(true)
                    .openPhotoView(
                            OrganizationRegisterActivity.this,
                            list,
                            position);
        }
    };

    /**
     * Same viewer flow as mCardClick, but for the introduction list with mPictureType 2.
     */
    private IOnListClickListener mIntroductionClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            mPictureType = 2;

            List<String> list = new ArrayList<>();
            for (UploadPictureInfo url : mIntroductionList) {
                String pictureUrlOrPath = url.getPictureUrlOrPath();
                if (!pictureUrlOrPath.startsWith("http")) {
                    pictureUrlOrPath = "file:///" + pictureUrlOrPath;
                }
                list.add(pictureUrlOrPath);
            }

            mPhotoViewHelper
                    .setIsCanDelete(true)
                    .openPhotoView(
                            OrganizationRegisterActivity.this,
                            list,
                            position);
        }
    };

    /**
     * Receives the picked file and passes it on to compression; nothing is added to a list until
     * compression succeeds.
     */
    private PhotoPickerHelper.OnPhotoPickerListener mPhotoSelect = new PhotoPickerHelper.OnPhotoPickerListener() {
        @Override
        public void onPhotoPickerSuccess(List<String> list, boolean isCrop) {
            // A null or empty result is ignored.
            if (list == null || list.size() == 0) {
                return;
            }

            // Only the first path is used, matching the single-pick mode requested in mPermission.
            String filePath = list.get(0);

            doCompressPicture(filePath);
        }

        @Override
        public void onPhotoPickerFail(boolean isCrop) {

        }
    };

    private PhotoViewHelper.OnPhotoViewDeletedListener mPhotoDelete = new PhotoViewHelper.OnPhotoViewDeletedListener() {
        @Override
        public void onDeletedListener(List<String> list) {
            // The viewer reports the prefixed paths it was given, so they are turned back into
            // plain paths that can match getPictureUrlOrPath.
            list = mPhotoViewHelper.picassonFilePathToSdcardFilePath(list);

            List<UploadPictureInfo> pictureList;
            // The target list comes from mPictureType set by the thumbnail click; any value other
            // than 0 or 1 falls to the introduction list.
            if (mPictureType == 0) {
                pictureList = mCardList;
            } else if (mPictureType == 1) {
                pictureList = mCoverList;
            } else {
                pictureList = mIntroductionList;
            }

            for (String deletedPath : list) {
                for (UploadPictureInfo info : pictureList) {
                    if (deletedPath.equals(info.getPictureUrlOrPath())) {
                        // Removing inside the for-each loop is only valid because the loop breaks
                        // right away; each deleted path removes at most one matching entry.
                        pictureList.remove(info);
                        break;
                    }
                }
            }

            // All three adapters are refreshed, since only one list changed but which one is not
            // tracked here.
            mCardAdapter.notifyDataSetChanged();
            mCoverAdapter.notifyDataSetChanged();
            mIntroductionAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_organization_register;
    }

    @Override
    public void onBackPressed() {
        // Back moves one step backward without validating; only from step 0 does it leave the
        // screen.
        if (mCurrentStep > 0) {
            setStep(-1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // A missing extra means register mode.
        mIsRegister = getIntent().getBooleanExtra(KEY_IS_REGISTER, true);

        mHzhPermission = new HzhPermission();
        // The picker and viewer helpers hold the callbacks above; their results reach them through
        // onActivityResult.
        mPhotoPickerHelper = new PhotoPickerHelper(mPhotoSelect);
        mPhotoViewHelper = new PhotoViewHelper(mPhotoDelete);

        mTypeList = new ArrayList<>();
        mUploadList = new ArrayList<>();

        mCardList = new ArrayList<>();
        // Each adapter wraps the list instance created just before it, so these lists must never
        // be reassigned, only mutated.
        mCardAdapter = new PictureListAdapter(OrganizationRegisterActivity.this, mCardList);
        mCardAdapter.setListClick(mCardClick);

        mCoverList = new ArrayList<>();
        mCoverAdapter = new PictureListAdapter(OrganizationRegisterActivity.this, mCoverList);
        mCoverAdapter.setListClick(mCoverClick);

        mIntroductionList = new ArrayList<>();
        mIntroductionAdapter = new PictureListAdapter(OrganizationRegisterActivity.this, mIntroductionList);
        mIntroductionAdapter.setListClick(mIntroductionClick);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Must run before setStep(0) because setStep writes to tvTitle, which is assigned here.
        initToolbar();

        tvTips = (TextView) findViewById(R.id.tv_tips);

        llFirstStep = (LinearLayout) findViewById(R.id.ll_first_step);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);

        llSecondStep = (LinearLayout) findViewById(R.id.ll_second_step);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        etFullName = (EditText) findViewById(R.id.et_full_name);
        etSimpleName = (EditText) findViewById(R.id.et_simple_name);
        etTelephone = (EditText) findViewById(R.id.et_telephone);
        etEmali = (EditText) findViewById(R.id.et_email);
        etLeaderName = (EditText) findViewById(R.id.et_leader_name);
        etLeaderMobile = (EditText) findViewById(R.id.et_leader_mobile);
        llArea = (LinearLayout) findViewById(R.id.ll_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        etAddress = (EditText) findViewById(R.id.et_address);
        etIntroduction = (EditText) findViewById(R.id.et_introduction);

        llThirdStep = (LinearLayout) findViewById(R.id.ll_third_step);
        btnSelectCard = (Button) findViewById(R.id.btn_select_card);
        rvCardList = (RecyclerView) findViewById(R.id.rv_card_list);
        btnSelectCover = (Button) findViewById(R.id.btn_select_cover);
        rvCoverList = (RecyclerView) findViewById(R.id.rv_cover_list);
        btnSelectIntroduction = (Button) findViewById(R.id.btn_select_introduction);
        rvIntroductionList = (RecyclerView) findViewById(R.id.rv_introduction_list);

        llAgreeProtocol = (LinearLayout) findViewById(R.id.ll_agree_protocol);
        ivAgreeProtocol = (ImageView) findViewById(R.id.iv_agree_protocol);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        // recyclerview
        rvCardList.setLayoutManager(new GridLayoutManager(this, 4));
        // Each grid has four columns and nested scrolling disabled.
        rvCardList.setNestedScrollingEnabled(false);
        rvCardList.setHasFixedSize(true);
        rvCardList.setFocusable(false);
        rvCardList.setAdapter(mCardAdapter);

        rvCoverList.setLayoutManager(new GridLayoutManager(this, 4));
        rvCoverList.setNestedScrollingEnabled(false);
        rvCoverList.setHasFixedSize(true);
        rvCoverList.setFocusable(false);
        rvCoverList.setAdapter(mCoverAdapter);

        rvIntroductionList.setLayoutManager(new GridLayoutManager(this, 4));
        rvIntroductionList.setNestedScrollingEnabled(false);
        rvIntroductionList.setHasFixedSize(true);
        rvIntroductionList.setFocusable(false);
        rvIntroductionList.setAdapter(mIntroductionAdapter);

        // click
        llType.setOnClickListener(mClick);
        llArea.setOnClickListener(mClick);
        btnSelectCard.setOnClickListener(mClick);
        btnSelectCover.setOnClickListener(mClick);
        btnSelectIntroduction.setOnClickListener(mClick);
        ivAgreeProtocol.setOnClickListener(mClick);
        tvProtocol.setOnClickListener(mClick);
        btnConfirm.setOnClickListener(mClick);

        // 进入页面时显示界面
        setStep(0);

        // 注册和更新处理不一样
        if (mIsRegister) {
            // A cached registration draft, if any, refills the form; otherwise a blank parameter
            // object is used.
            mParameters = OrganizationRegisterParameters.getCache();
            if (mParameters != null) {
                setCache();
            } else {
                mParameters = new OrganizationRegisterParameters();
            }
        } else {
            // In update mode the account fields are locked and left empty, and the form is filled
            // later by getOrganizationInfo.
            etAccount.setEnabled(false);
            etPassword.setEnabled(false);
            etConfirmPassword.setEnabled(false);

            mParameters = new OrganizationRegisterParameters();
            // Asynchronous; the fields and grids stay blank until the reply arrives.
            getOrganizationInfo();
        }
    }

    /**
     * Wires the toolbar back icon to mClick and keeps the title view for setStep.
     */
    private void initToolbar() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        ivBack.setOnClickListener(mClick);
    }

    /**
     * Copies mParameters into the visible fields; it is the reverse of checkParameters, but also
     * covers the area text, which is built from the three region parts with empty parts skipped,
     * e.g. province "P", no city and district "D" give "PD".
     */
    private void setCache() {
        String account = mParameters.getUsername();
        String password = mParameters.getPassword();
        String confirmPassword = mParameters.getConfirm_password();
        String typeName = mParameters.getTypeName();
        String fullName = mParameters.getOrg_name();
        String simpleName = mParameters.getNick_name();
        String telephone = mParameters.getOrg_telephone();
        String email = mParameters.getOrg_email();
        String leaderName = mParameters.getPrincipal();
        String leaderMoble = mParameters.getPrincipal_contact();
        String province = mParameters.getProvince();
        String city = mParameters.getCity();
        String district = mParameters.getDistrict();
        String address = mParameters.getOrg_address();
        String introduction = mParameters.getOrg_desc();

        etAccount.setText(account);
        etPassword.setText(password);
        etConfirmPassword.setText(confirmPassword);
        tvType.setText(typeName);
        etFullName.setText(fullName);
        etSimpleName.setText(simpleName);
        etTelephone.setText(telephone);
        etEmali.setText(email);
        etLeaderName.setText(leaderName);
        etLeaderMobile.setText(leaderMoble);
        tvArea.setText((TextUtils.isEmpty(province) ? "" : province)
                + (TextUtils.isEmpty(city) ? "" : city)
                + (TextUtils.isEmpty(district) ? "" : district));
        etAddress.setText(address);
        etIntroduction.setText(introduction);
    }

    /**
     * Takes a delta, not a target step. A forward move (+1) first validates and stores the current
     * step's fields, and the screen stays put if the check fails; a backward move (-1) is never
     * validated. Callers pass +1 only below step 2 and -1 only above 0, keeping mCurrentStep
     * within the arrays.
     */
    private void setStep(int step) {
        if (step > 0 && !checkParameters()) {
            return;
        }

        mCurrentStep += step;

        // Every text and visibility below is recomputed from the new step, so the screen always
        // matches mCurrentStep.
        tvTitle.setText(mTitles[mCurrentStep]);
        tvTips.setText(mTips[mCurrentStep]);
        String buttonText;
        if (mIsRegister) {
            buttonText = mRegisterButtonText[mCurrentStep];
        } else {
            buttonText = mUpdateButtonText[mCurrentStep];
        }
        btnConfirm.setText(buttonText);

        llFirstStep.setVisibility(mCurrentStep == 0 ? View.VISIBLE : View.GONE);
        llSecondStep.setVisibility(mCurrentStep == 1 ? View.VISIBLE : View.GONE);
        llThirdStep.setVisibility(mCurrentStep == 2 ? View.VISIBLE : View.GONE);
        // The agreement row is shown only with the picture step.
        llAgreeProtocol.setVisibility(mCurrentStep == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the current step's inputs into mParameters and then asks mParameters to validate that
     * step. Step 0 stores account and passwords, step 1 stores the basic fields, and step 2 copies
     * nothing. Type id, coordinates and region parts are not read here, because onActivityResult
     * stores them when the pickers return.
     */
    private boolean checkParameters() {
        if (mCurrentStep == 0) {
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            String confirmPassword = etConfirmPassword.getText().toString();
            mParameters.setUsername(account);
            mParameters.setPassword(password);
            mParameters.setConfirm_password(confirmPassword);
        } else if (mCurrentStep == 1) {
            String typeName = tvType.getText().toString();
            String fullName = etFullName.getText().toString();
            String simpleName = etSimpleName.getText().toString();
            String telephone = etTelephone.getText().toString();
            String email = etEmali.getText().toString();
            String leaderName = etLeaderName.getText().toString();
            String leaderMoble = etLeaderMobile.getText().toString();
            String address = etAddress.getText().toString();
            String introduction = etIntroduction.getText().toString();

            mParameters.setTypeName(typeName);
            mParameters.setOrg_name(fullName);
            mParameters.setNick_name(simpleName);
            mParameters.setOrg_telephone(telephone);
            mParameters.setOrg_email(email);
            mParameters.setPrincipal(leaderName);
            mParameters.setPrincipal_contact(leaderMoble);
            mParameters.setOrg_address(address);
            mParameters.setOrg_desc(introduction);
        }

        // The step index is passed through so the parameter object knows which fields to check.
        return mParameters.checkParameters(mCurrentStep);
    }

    /**
     * Picking starts with a permission request; if the request is granted, mPermission opens the
     * picker and the result comes through mPhotoSelect.
     */
    private void doSelectPicture() {
        mHzhPermission.requestPermissions(
                OrganizationRegisterActivity.this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                },
                REQUEST_CODE_SELECT_PICTURE,
                mPermission);
    }

    /**
     * Compresses the picked image with Luban and adds the compressed file to the list chosen by
     * mPictureType. A progress dialog is shown from onStart until success or error.
     */
    private void doCompressPicture(String filePath) {
        Luban.with(this)
                .load(filePath)
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        showProgress("正在压缩...");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The new entry carries only a local file path and no image id, which is
                        // what makes doUploadPicture upload it.
                        String compressPath = file.getAbsolutePath();

                        UploadPictureInfo info = new UploadPictureInfo();
                        info.setFilePath(compressPath);

                        if (mPictureType == 0) {
                            mCardList.add(info);
                            mCardAdapter.notifyDataSetChanged();
                        } else if (mPictureType == 1) {
                            // Cover is replaced rather than appended, so it never holds more than
                            // one picture.
                            mCoverList.clear();
                            mCoverList.add(info);
                            mCoverAdapter.notifyDataSetChanged();
                        } else if (mPictureType == 2) {
                            mIntroductionList.add(info);
                            mIntroductionAdapter.notifyDataSetChanged();
                        }

                        // A failed compression adds nothing; the user only sees a toast.
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastMaster.toast("图片压缩失败!");
                        hideProgress();
                    }
                }).launch();    //启动压缩
    }

    /**
     * Below the last step the button advances through setStep(1). On the last step it requires the
     * agreement toggle, at least one card picture and one cover picture, while introduction
     * pictures are optional. Only then does it start the upload chain.
     */
    private void doConfirm() {
        if (mCurrentStep < 2) {
            setStep(1);
        } else {
            if (!ivAgreeProtocol.isSelected()) {
                ToastMaster.toast("请阅读并同意\"用户协议和隐私条款\"");
                return;
            }

            if (mCardList.size() <= 0) {
                ToastMaster.toast("请选择组织证件照片!");
                return;
            }

            if (mCoverList.size() <= 0) {
                ToastMaster.toast("请选择组织封面照片!");
                return;
            }

            // The list is cleared first so a retry after a failed upload does not enqueue the same
            // entries twice.
            mUploadList.clear();
            mUploadList.addAll(mCardList);
            mUploadList.addAll(mCoverList);
            mUploadList.addAll(mIntroductionList);

            // 上传图片
            doUploadPicture(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the three helpers before the RESULT_OK filter, so they also
        // see cancelled results for their own request codes.
        super.onActivityResult(requestCode, resultCode, data);

        mHzhPermission.onActivityResult(requestCode, resultCode, data);
        mPhotoPickerHelper.onActivityResult(requestCode, resultCode, data);
        mPhotoViewHelper.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // Stores the type id in mParameters and the name only in tvType; the name reaches
        // mParameters when step 1 is next validated.
        if (REQUEST_CODE_SELECT_TYPE == requestCode) {
            if (data != null) {
                AllType allType = data.getParcelableExtra("key_return_data");
                if (allType != null) {
                    mParameters.setOrg_type_id(allType.getId());
                    tvType.setText(allType.getName());
                }
            }
        } else if (REQUEST_CODE_SELECT_ADDRESS == requestCode) {
            if (data != null) {
                MapAddress mapAddress = data.getParcelableExtra("key_return_data");
                // Longitude is stored as coordinate_x and latitude as coordinate_y.
                final double coordinateX = mapAddress.getLongitude();
                final double coordinateY = mapAddress.getLatitude();
                final String province = mapAddress.getProvinceName();
                final String city = mapAddress.getCityName();
                final String district = mapAddress.getAdName();
                final String address = mapAddress.getAddress();

                mParameters.setCoordinate_x(coordinateX);
                mParameters.setCoordinate_y(coordinateY);
                mParameters.setProvince(province);
                mParameters.setCity(city);
                mParameters.setDistrict(district);

                // Same empty-skipping join as setCache, so the area text looks the same whether it
                // comes from the cache or the map.
                String cache = "";
                if (!TextUtils.isEmpty(province)) {
                    cache += province;
                }
                if (!TextUtils.isEmpty(city)) {
                    cache += city;
                }
                if (!TextUtils.isEmpty(district)) {
                    cache += district;
                }

                tvArea.setText(cache);
                // Any address already typed is overwritten by the picked address, or cleared if
                // the map returned none.
                etAddress.setText(TextUtils.isEmpty(address) ? "" : address);
            }
        }
    }

    /**
     * 设置图片的ID和路径
     */
    private void setPictures(List<UploadPictureInfo> list, String ids, String urls) {
        // If either string is empty the list is left unchanged, keeping whatever it held before.
        if (TextUtils.isEmpty(ids) || TextUtils.isEmpty(urls)) {
            return;
        }

        // Spaces are stripped and both strings are split on commas, then paired by position; extra
        // entries on either side are dropped, e.g. ids "1, 2,3" with urls "a,b" give (1,a) and
        // (2,b).
        String idTemp = ids.replace(" ", "");
        String[] idArray = idTemp.split(",");
        String urlTemp = urls.replace(" ", "");
        String[] urlArray = urlTemp.split(",");

        list.clear();
        for (int i = 0; i < idArray.length; i++) {
            if (i < urlArray.length) {
                String id = idArray[i];
                String url = urlArray[i];
                UploadPictureInfo uploadPictureInfo = new UploadPictureInfo();
                uploadPictureInfo.setImg_id(id);
                uploadPictureInfo.setImg_url(url);
                list.add(uploadPictureInfo);
            }
        }

        // Identity comparison picks the adapter that wraps the list.
        if (list == mCardList) {
            mCardAdapter.notifyDataSetChanged();
        } else if (list == mCoverList) {
            mCoverAdapter.notifyDataSetChanged();
        } else if (list == mIntroductionList) {
            mIntroductionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取组织信息
     */
    private void getOrganizationInfo() {
        // Update-mode loader. The reply fills the three picture grids with ids and URLs, copies
        // the info into mParameters, and then mirrors it into the views.
        showProgress("加载中...");

        String mSign = PrefUtils.getUserSign();

        RequestData requestData = new RequestData();
        requestData.setAction("get_user_org_info");
        requestData.setSign(mSign);

        ServiceClient.getService()
                .getOrganizationInfo(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<OrganizationInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<OrganizationInfo> serviceResult) {
                        OrganizationInfo info = serviceResult.getData();
                        if (info != null) {
                            String certificateImgId = info.getCertificate_img_id();
                            String certificateImg = info.getCertificate_img();
                            String coverImgId = info.getCover_img_id();
                            String coverImgUrl = info.getCover_img_url();
                            String imgId = info.getImg_id();
                            String imgUrl = info.getImg_url();

                            setPictures(mCardList, certificateImgId, certificateImg);
                            setPictures(mCoverList, coverImgId, coverImgUrl);
                            setPictures(mIntroductionList, imgId, imgUrl);

                            // setData must come before setCache, which reads everything it shows
                            // from mParameters.
                            mParameters.setData(info);

                            setCache();
                        } else {
                            // A reply without data goes through the same onError handler as a
                            // failed request, so the user sees the message and the progress is
                            // hidden.
                            onError(-1, "获取组织详情失败，请返回重试", false);
                        }

                        hideProgress();
                    }

                    @Override
                    public void onError(int status, String message, boolean isValidate) {
                        super.onError(status, message, isValidate);

                        showToastOrDialog(message, isValidate);

                        hideProgress();
                    }
                });
    }

    /**
     * 获取组织类型列表
     */
    private void getOrganizationTypeList() {
        // The first tap fetches the types and opens the picker only after a non-empty reply; later
        // taps open the picker at once from the stored list.
        if (mTypeList.size() == 0) {
            showProgress("加载中...");

            String mSign = PrefUtils.getUserSign();

            RequestData requestData = new RequestData();
            requestData.setAction("get_org_type_list");

            // Unlike the organization-info request, the sign is optional here and added only when
            // one is stored.
            if (!TextUtils.isEmpty(mSign)) {
                requestData.setSign(mSign);
            }

            ServiceClient.getService()
                    .doAboutList(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<ServiceResult<AllList>>() {
                        @Override
                        public void onSuccess(ServiceResult<AllList> serviceResult) {
                            // Cleared before refilling; after an empty reply the list stays empty,
                            // so the next tap fetches again.
                            mTypeList.clear();
                            AllList data = serviceResult.getData();
                            if (data != null) {
                                ArrayList<AllType> list = data.getOrg_type();
                                if (list != null && !list.isEmpty()) {
                                    mTypeList.addAll(list);

                                    SelectTypeActivity.show(
                                            OrganizationRegisterActivity.this,
                                            REQUEST_CODE_SELECT_TYPE,
                                            mTypeList);
                                } else {
                                    onError(-1, "没有组织类型数据", false);
                                }
                            } else {
                                onError(-1, "没有组织类型数据", false);
                            }

                            hideProgress();
                        }

                        @Override
                        public void onError(int status, String message, boolean isValidate) {
                            super.onError(status, message, isValidate);

                            showToastOrDialog(message, isValidate);

                            hideProgress();
                        }
                    });
        } else {
            SelectTypeActivity.show(
                    OrganizationRegisterActivity.this,
                    REQUEST_CODE_SELECT_TYPE,
                    mTypeList);
        }
    }

    /**
     * 上传图片
     */
    private void doUploadPicture(final int index) {
        // Recursive upload chain over mUploadList. Past the end it moves on to doRegister. An
        // entry that already has an image id (loaded from the server or uploaded in an earlier
        // attempt) is skipped without a request. Otherwise the entry's file is sent alone, and the
        // next index is requested only from the success callback, so uploads run strictly one
        // after another.
        if (index >= mUploadList.size()) {
            doRegister();
            return;
        }

        final UploadPictureInfo uploadPictureInfo = mUploadList.get(index);
        String id = uploadPictureInfo.getImg_id();
        if (!TextUtils.isEmpty(id)) {
            doUploadPicture(index + 1);
            return;
        }

        // The progress dialog is not hidden between uploads; doRegister replaces it after the last
        // one, and onError hides it.
        showProgress("上传图片中...");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        String filePath = uploadPictureInfo.getFilePath();
        final File file = new File(filePath);

        // Each request carries one file under the "imgs[]" form field.
        builder.addFormDataPart(
                "imgs[]",
                file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));

        final MultipartBody build = builder.build();

        ServiceClient.getService()
                .doUpload(build)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<PictureResult>>() {
                    @Override
                    public void onSuccess(ServiceResult<PictureResult> serviceResult) {
                        PictureResult pictureInfo = serviceResult.getData();
                        if (pictureInfo != null) {
                            // The entry is the same object held in its card, cover or introduction
                            // list, since mUploadList was filled from those lists, so the stored
                            // result is what getPictureIds later reads.
                            uploadPictureInfo.setPictureInfo(pictureInfo);
                            doUploadPicture(index + 1);
                        } else {
                            // A reply without data stops the chain just like a failed request;
                            // tapping the button again restarts from index 0.
                            onError(-1, "图片上传失败，请重试", false);
                        }
                    }

                    @Override
                    public void onError(int status, String message, boolean isValidate) {
                        super.onError(status, message, isValidate);

                        showToastOrDialog(message, isValidate);

                        hideProgress();
                    }
                });
    }

    /**
     * Joins the image ids of a list with commas; an entry without an id still gets its separator,
     * e.g. ids "5", none and "7" give "5,,7", and an empty list gives an empty string.
     */
    private String getPictureIds(List<UploadPictureInfo> list) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            UploadPictureInfo info = list.get(i);
            String id = info.getImg_id();
            if (!TextUtils.isEmpty(id)) {
                builder.append(id);
            }
            if (i < (list.size() - 1)) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    /**
     * Posts the collected parameters with the "org_register" action in both modes, after writing
     * the three comma-joined id strings into mParameters. Any successful reply finishes the
     * screen; on error it stays open so the user can retry.
     */
    private void doRegister() {
        showProgress(mIsRegister ? "注册中..." : "提交中...");

        String idCard = getPictureIds(mCardList);
        String idCover = getPictureIds(mCoverList);
        String idIntrocution = getPictureIds(mIntroductionList);

        mParameters.setCertificate_img(idCard);
        mParameters.setCover_img_id(idCover);
        mParameters.setImg_id(idIntrocution);

        RequestData requestData = new RequestData();
        requestData.setAction("org_register");
        requestData.setData(mParameters);

        ServiceClient.getService()
                .doLogin(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<LoginInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<LoginInfo> serviceResult) {
                        String message = serviceResult.getMessage();
                        LoginInfo loginInfo = serviceResult.getData();
                        if (mIsRegister) {
                            // In register mode the cached draft is cleared on success, so the next
                            // registration starts empty.
                            PrefUtils.saveOrganizationCache("");
                            // A reply carrying a sign is stored as the login and reported as
                            // RESULT_OK; without one the caller gets no OK result and the user is
                            // asked to log in by hand.
                            if (loginInfo != null &&
                                    !TextUtils.isEmpty(loginInfo.getSign())) {
                                PrefUtils.saveUserSign(loginInfo.getSign());

                                setResult(Activity.RESULT_OK);
                            } else {
                                PrefUtils.deleteSameUserKey();
                                ToastMaster.toast("注册成功，自动登录失败，请手动登录!");
                            }
                            // Set after every successful registration, whether or not the
                            // automatic login worked.
                            PrefUtils.saveIsOrganization(true);
                        } else {
                            // Update mode shows the server's message and always reports RESULT_OK.
                            ToastMaster.toast(message);
                            setResult(Activity.RESULT_OK);
                        }

                        hideProgress();

                        // The screen closes only from this success handler.
                        finish();
                    }

                    @Override
                    public void onError(int status, String message, boolean isValidate) {
                        super.onError(status, message, isValidate);

                        showToastOrDialog(message, isValidate);

                        hideProgress();
                    }
                });
    }
}
