/*
 * Shows the signed-in user's profile as an editable list and saves every field back in one
 * request. onInit builds the title bar and the three-section list, creates the user-info
 * presenter, then fetches the profile. A successful fetch fills the string fields and rebuilds all
 * three sections. Row taps open edit screens, pickers or dialogs, and their results update the
 * fields and rows. A new avatar goes through permission, picker, compression, upload and image-URL
 * lookup before it appears. Save sends the current fields through the presenter's getVo, and
 * mIsEdited decides whether leaving asks for confirmation.
 */
package cn.zenlato.dygy.modulars.userinfo.acs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;
import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.bean.vo.UserInfoFunctionVo;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.other.contracts.IImageUrlView;
import cn.zenlato.dygy.modulars.other.contracts.IUploadView;
import cn.zenlato.dygy.modulars.other.presenters.UploadPresenter;
import cn.zenlato.dygy.modulars.userinfo.adapters.UserInfoHeaderAdapter;
import cn.zenlato.dygy.modulars.userinfo.contracts.UserinfoContract;
import cn.zenlato.dygy.modulars.userinfo.presenters.UserInfoPresenter;
import cn.zenlato.dygy.module.dialog.widget.OnCommonClickListener;
import cn.zenlato.dygy.module.wheel.WhellViewHelper;
import cn.zenlato.dygy.mvpbean.EditUserInfoVo;
import cn.zenlato.dygy.mvpbean.GetUserInfoVo;
import cn.zenlato.dygy.mvpbean.ImageUrlVo;
import cn.zenlato.dygy.mvpbean.RequestGetUserInfoResult;
import cn.zenlato.dygy.mvpbean.RequestUploadResult;
import cn.zenlato.dygy.mvpbean.UploadVo;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.DialogUtil;
import cn.zenlato.dygy.util.EditTextUtil;
import cn.zenlato.dygy.util.PhotoPickerHelper;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.PromptUtil;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Profile values live in plain string fields, not in the list rows. Each row copies its value when
 * its list is built, so a field change only shows after notifyContent or a list rebuild.
 */
public class UserInfoActivity extends BaseActivity {


    private RecyclerView mRecyclerView;
    private HzhPermission mHzhPermission;
    /**
     * Created on the first granted permission and reused after that, which is why onActivityResult
     * null-checks it before forwarding results.
     */
    private PhotoPickerHelper mPhotoPickerHelper;

    /**
     * One adapter per on-screen section, in top-to-bottom order, all assigned in initList. They
     * are kept as fields so callbacks can refresh the rows or patch single rows.
     */
    private UserInfoHeaderAdapter mUserInfoHeaderAdapter;
    private UserInfoHeaderAdapter mUserInfoAdapter;
    private UserInfoHeaderAdapter mUserInfoPart3Adapter;

    /**
     * Id returned by a successful avatar upload and sent as the avatar id on save. The profile
     * fetch does not set it, so it stays null unless an upload succeeds on this screen.
     */
    private String mImageId;
    /**
     * After a fetch this holds the server's avatar value, after picking it holds the chosen local
     * file, and after compression it holds the compressed file's path.
     */
    private String mPicPath;//图片路径
    private String mNiceName;//昵称
    private String mRealName;//姓名
    private String mPhoneNumber;//手机号
    private String mBirthDay;//生日
    private String mVolunteerNo;//义工编号
    private String mIdCardNo;//身份证号
    private String mAddress;//地址
    private String mAddressPrefix;//地址前缀
    private String mSex;//性别--描述信息(如:男)
    private String mUsername;//用户名
    /**
     * Raw sex value as fetched or chosen; on save this index is sent, not the display text in
     * mSex.
     */
    private String mSexIndex;//性别索引值(如:1表示男)

    private EditTextUtil mEditTextUtil;

    /**
     * Set to true by any accepted change, including a new avatar URL. While true, the back button
     * and onKeyDown show the discard prompt instead of closing.
     */
    private boolean mIsEdited = false;
    /**
     * Type string of the last tapped middle-section row, used as the key for notifyContent when a
     * result comes back, so the new value lands in the row that was tapped.
     */
    private String mUserInfoHeaderAdapterType = null;

    /**
     * Records which field EditActivity was opened for, because a request-code-21 result only
     * carries "editresult" and this is how it is routed to the right field.
     */
    EditActivity.EditType mCurrentEditType = null;
    /**
     * Hidden until a profile fetch succeeds, so saving is only possible once the fields have been
     * filled from the server.
     */
    private View mRightV;//头部右边"保存"按钮

    private UploadPresenter mUploadPresenter;
    private UserInfoPresenter mUserInfoPresenter;

    /**
     * The result is delivered to the fragment's onActivityResult; act is only used as the Intent's
     * context.
     */
    public static void show(Activity act, Fragment fragment,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(act, UserInfoActivity.class);
        fragment.startActivityForResult(intent,requestCode);
    }

    public static void show(Activity act,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(act, UserInfoActivity.class);
        act.startActivityForResult(intent,requestCode);
    }

    /**
     * Order matters: the list and its adapters must exist before the fetch, because the success
     * callback refreshes them. The presenter must be created before requestGetUserInfo is called
     * on it.
     */
    @Override
    public void onInit(Bundle savedInstanceState) {
        initTitleBar();
        mEditTextUtil = new EditTextUtil();

        mRecyclerView = (RecyclerView) findViewById(R.id.ac_userinfo_listinfo_rv);

        mHzhPermission = new HzhPermission();

        initList();
        initUserInfoPresenter();

        //请求获取用户信息
        mUserInfoPresenter.requestGetUserInfo();
    }


    @Override
    public Integer getLayoutId() {
        return R.layout.ac_userinfo;
    }


    @Override
    public View getLayoutView() {
        return null;
    }

    private void initTitleBar() {
        // One listener serves both header buttons and dispatches on the clicked view's id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                // Save sends a request whose body comes from the edit view's getVo, built from the
                // current fields.
                if (R.id.include_common_header_rightbtn_tv == vId) {
                    //确定保存
                    mUserInfoPresenter.requestEditUserInfo();

                } else if (R.id.include_common_header_back_iv == vId) {
                    // With unsaved changes the back icon asks for confirmation; otherwise it
                    // closes at once.
                    if (mIsEdited) {
                        openTipPopupWindow();
                    } else {
                        finish();
                    }
                }
            }
        };
        ((TextView) findViewById(R.id.include_common_header_title_tv)).setText("修改信息");
        TextView rightV = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
        rightV.setText("保存");
        rightV.setVisibility(View.GONE);
        mRightV = rightV;
        rightV.setOnClickListener(clickListener);
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(clickListener);

    }

    /**
     * Puts three sections into one RecyclerView through a vlayout DelegateAdapter. Each
     * sub-adapter gets its own LinearLayoutHelper, and sections two and three get a top margin of
     * 20. The sections are first built with the still-empty fields and rebuilt after the fetch.
     */
    private void initList() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // Allows up to 10 recycled views of view type 0 in the shared pool.
        viewPool.setMaxRecycledViews(0, 10);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);


        mRecyclerView.setAdapter(delegateAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The order of addAdapter calls sets the on-screen order: avatar, profile fields, then
        // account and password.
        UserInfoHeaderAdapter adapter1 = new UserInfoHeaderAdapter(this, linearLayoutHelper, getUserInfoHeaderList());
        delegateAdapter.addAdapter(adapter1);

        LinearLayoutHelper linearLayoutHelper2 = new LinearLayoutHelper();
        linearLayoutHelper2.setMarginTop(20);
        UserInfoHeaderAdapter adapter2 = new UserInfoHeaderAdapter(this, linearLayoutHelper2, getUserInfoList());
        delegateAdapter.addAdapter(adapter2);

        LinearLayoutHelper linearLayoutHelper3 = new LinearLayoutHelper();
        linearLayoutHelper3.setMarginTop(20);
        UserInfoHeaderAdapter adapter3 = new UserInfoHeaderAdapter(this, linearLayoutHelper3, getUserInfoPart3List());
        delegateAdapter.addAdapter(adapter3);

        mUserInfoHeaderAdapter = adapter1;
        mUserInfoAdapter = adapter2;
        mUserInfoPart3Adapter = adapter3;
    }

    /**
     * Builds the single avatar row. Its click starts the flow: permissions, single-photo picker,
     * compression, upload, then an image-URL lookup that writes the URL back into this row.
     */
    private List<UserInfoFunctionVo> getUserInfoHeaderList() {
        List<UserInfoFunctionVo> userInfoFunctionVoList = new ArrayList<>(1);
        //添加点击式源数据
        OnCommonListener<UserInfoFunctionVo> listener = new OnCommonListener<UserInfoFunctionVo>() {
            @Override
            public void onItemClickListener(View view, int viewType, String type, UserInfoFunctionVo o) {

                //从本地添加头像
                mHzhPermission.requestPermissions(UserInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101, new HzhPermission.OnHzhPermissionListener() {
                    @Override
                    public void onHzhPermissionGrantedListener(int requestCode, String[] permissionList) {
                        if (mPhotoPickerHelper == null) {
                            mPhotoPickerHelper = new PhotoPickerHelper(new PhotoPickerHelper.OnPhotoPickerListener() {
                                @Override
                                public void onPhotoPickerSuccess(List<String> pathList, boolean isMoreChose) {
                                    // Only the first returned path is used; a null or empty list
                                    // leaves everything unchanged.
                                    if (pathList != null) {
                                        if (pathList.size() > 0) {
                                            mPicPath = pathList.get(0);

                                            // Compression runs asynchronously. mPicPath is
                                            // overwritten with the compressed file's path before
                                            // requestUpload, because the upload view's getVo reads
                                            // mPicPath when the request is built.
                                            Luban.with(UserInfoActivity.this)
                                                    .load(mPicPath)                     //传入要压缩的图片
                                                    .ignoreBy(100)                                  //忽略不压缩图片的大小
                                                    .setCompressListener(new OnCompressListener() { //设置回调
                                                        @Override
                                                        public void onStart() {
                                                            // 压缩开始前调用，启动 loading UI
                                                            showProgress("正在压缩...");
                                                        }

                                                        @Override
                                                        public void onSuccess(File file) {
                                                            // 压缩成功后调用，返回压缩后的图片文件

                                                            mPicPath = file.getAbsolutePath();
                                                            // Ensures the upload presenter exists; repeated
                                                            // avatar changes reuse the same instance.
                                                            initUploadPresenter();
                                                            mUploadPresenter.requestUpload();
                                                            // The progress dialog covers compression only; the
                                                            // upload continues after it is hidden.
                                                            hideProgress();

                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            // 当压缩过程出现问题时调用
                                                            ToastMaster.toast("图片压缩失败!");
                                                            // On a compression error no upload is made and
                                                            // mPicPath keeps the originally picked path.
                                                            hideProgress();
                                                        }
                                                    }).launch();    //启动压缩
                                        }
                                    }
                                }

                                @Override
                                public void onPhotoPickerFail(boolean isMoreChose) {

                                }
                            });
                        }
                        mPhotoPickerHelper.openPhotoPickerSingle(UserInfoActivity.this, true, true);
                    }

                    @Override
                    public void onHzhPermissionDenitedListener(int requestCode, String[] permissionList) {

                    }
                });


            }
        };

        // The icon URL is taken from mPicPath at build time, so after a fetch this row shows the
        // server's avatar value.
        UserInfoFunctionVo userInfoFunctionVo = new UserInfoFunctionVo("我的头像", null, false, true, R.mipmap.icon_all_default, mPicPath, listener);

        //设置为不显示底部分隔线
        userInfoFunctionVo.setIsShowBottomLine(false);

        userInfoFunctionVoList.add(userInfoFunctionVo);
        return userInfoFunctionVoList;
    }

    /**
     * Builds the account and password rows. It is called again after an account change so the row
     * shows the new mUsername.
     */
    private List<UserInfoFunctionVo> getUserInfoPart3List() {
        ArrayList<UserInfoFunctionVo> userInfoFunctionVoList = new ArrayList<>(1);
        //添加点击式源数据
        OnCommonListener<UserInfoFunctionVo> listener = new OnCommonListener<UserInfoFunctionVo>() {
            @Override
            public void onItemClickListener(View view, int viewType, String type, UserInfoFunctionVo o) {
                if ("modifyPassword".equals(type)) {
                    // The password screen is opened without any result handling in this class.
                    UpdatePwdActivity.show(UserInfoActivity.this);
                } else if ("modifyAccountNumber".equals(type)) {
                    // Setting the edit type routes the returned request-code-21 result to the
                    // account branch in onActivityResult; null is passed as the current value.
                    mCurrentEditType = EditActivity.EditType.EditTypeModifyAccountNumber;
                    AllSkipUtil.getInstance().skipEditActivity(UserInfoActivity.this, EditActivity.EditType.EditTypeModifyAccountNumber, null);
                }
            }
        };

        UserInfoFunctionVo userInfoFunctionVo1 = new UserInfoFunctionVo("修改账号", mUsername, true, false, null, null, listener);
        userInfoFunctionVo1.setIsShowBottomLine(true);
        userInfoFunctionVo1.setType("modifyAccountNumber");
        userInfoFunctionVoList.add(userInfoFunctionVo1);

        UserInfoFunctionVo userInfoFunctionVo2 = new UserInfoFunctionVo("修改密码", null, true, false, null, null, listener);
        userInfoFunctionVo2.setIsShowBottomLine(false);
        userInfoFunctionVo2.setType("modifyPassword");
        userInfoFunctionVoList.add(userInfoFunctionVo2);

        return userInfoFunctionVoList;
    }

    /**
     * Builds the seven profile rows. The type set on each row is the key that the listener matches
     * and that notifyContent later uses, so the two must stay identical.
     */
    public List<UserInfoFunctionVo> getUserInfoList() {
        List<UserInfoFunctionVo> userInfoFunctionVoList = new ArrayList<>();
        //添加点击式源数据
        OnCommonListener<UserInfoFunctionVo> listener = new OnCommonListener<UserInfoFunctionVo>() {
            @Override
            public void onItemClickListener(View view, int viewType, String type, UserInfoFunctionVo o) {

                // Stored before dispatching so later result handlers can address this row.
                mUserInfoHeaderAdapterType = type;

                if ("niceName".equals(type)) {

                    mCurrentEditType = EditActivity.EditType.EditTypeNiceName;
                    AllSkipUtil.getInstance().skipEditActivity(UserInfoActivity.this, EditActivity.EditType.EditTypeNiceName, mNiceName);

                } else if ("realName".equals(type)) {

                    mCurrentEditType = EditActivity.EditType.EditTypeRealName;
                    AllSkipUtil.getInstance().skipEditActivity(UserInfoActivity.this, EditActivity.EditType.EditTypeRealName, mRealName);

                } else if ("phoneNumber".equals(type)) {

                    mCurrentEditType = EditActivity.EditType.EditTypePhoneNumber;
                    AllSkipUtil.getInstance().skipEditActivity(UserInfoActivity.this, EditActivity.EditType.EditTypePhoneNumber, mPhoneNumber);

                } else if ("idCardNo".equals(type)) {
                    mCurrentEditType = EditActivity.EditType.EditTypeIdCardNo;
                    AllSkipUtil.getInstance().skipEditActivity(UserInfoActivity.this, EditActivity.EditType.EditTypeIdCardNo, mIdCardNo);

                } else if ("birthDay".equals(type)) {

                    // The date picker is seeded with the current birthday string.
                    WhellViewHelper.getInstance().createYearMonthDayPicker(UserInfoActivity.this, mBirthDay, new DatePicker.OnYearMonthDayPickListener() {
                        @Override
                        public void onDatePicked(String year, String month, String day) {

                            // The picked parts are joined with dashes, e.g. "1990", "05", "07"
                            // become "1990-05-07", and then parsed with the yyyy-MM-dd pattern.
                            String newBirthdayStr = year + "-" + month + "-" + day;
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                long currentTime = System.currentTimeMillis();
                                // Today is formatted and parsed back so both dates sit at the
                                // start of the day. Picking today therefore gives equal times and
                                // is accepted, while tomorrow is larger and rejected.
                                String mCurrentTimeStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(currentTime));
                                Date newBirthdayDate = simpleDateFormat.parse(newBirthdayStr);
                                Date currentDate = simpleDateFormat.parse(mCurrentTimeStr);
                                //生日不能晚于今天
                                if (newBirthdayDate.getTime() > currentDate.getTime()) {
                                    PopupWindowUtil.getInstance().showTipDialog(UserInfoActivity.this, "生日只能是今天或者今天之前!\n当前日期：" + mCurrentTimeStr);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("日期匹配错误!");
                                return;
                            }
                            // Picking the same date again returns early, so the screen is not
                            // marked as edited.
                            if (!TextUtils.isEmpty(mBirthDay) && mBirthDay.equals(newBirthdayStr)) {
                                return;
                            }
                            mIsEdited = true;
                            mBirthDay = newBirthdayStr;
                            mUserInfoAdapter.notifyContent(mUserInfoHeaderAdapterType, mBirthDay);
                        }
                    }).show();

                } else if ("sex".equals(type)) {
                    // The dialog receives the current index. A choice only counts when its display
                    // text differs from mSex, and then the index and the text are updated
                    // together.
                    new DialogUtil().showSexSelectDialog(UserInfoActivity.this, mSexIndex, new DialogUtil.OnSexDialogListener() {
                        @Override
                        public void onClick(String sexIndex, String sexStr) {
                            if (TextUtils.isEmpty(mSex) || !mSex.equals(sexStr)) {
                                mIsEdited = true;
                                mSexIndex = sexIndex;
                                mSex = sexStr;
                                mUserInfoAdapter.notifyContent(mUserInfoHeaderAdapterType, sexStr);
                            }
                        }
                    }).show();

                } else if ("address".equals(type)) {

                    // Opens the address screen with the current prefix and address; its result is
                    // read in onActivityResult under request code 22.
                    AllSkipUtil.getInstance().skipAddAddressActivity(UserInfoActivity.this, mAddressPrefix, mAddress);

                } else if ("volunteerNumber".equals(type)) {
                    // The volunteer number is edited through the EmployeeNumber edit type, which
                    // onActivityResult maps back to mVolunteerNo.
                    mCurrentEditType = EditActivity.EditType.EditTypeEmployeeNumber;
                    AllSkipUtil.getInstance().skipEditActivity(UserInfoActivity.this, EditActivity.EditType.EditTypeEmployeeNumber, mVolunteerNo);
                }
            }
        };

        UserInfoFunctionVo userInfoFunctionVo1 = new UserInfoFunctionVo("昵称", mNiceName, true, false, null, null, listener);
        userInfoFunctionVo1.setIsShowBottomLine(true);
        userInfoFunctionVo1.setType("niceName");
        userInfoFunctionVoList.add(userInfoFunctionVo1);

        UserInfoFunctionVo userInfoFunctionVo2 = new UserInfoFunctionVo("真实姓名", mRealName, true, false, null, null, listener);
        userInfoFunctionVo2.setIsShowBottomLine(true);
        userInfoFunctionVo2.setType("realName");
        userInfoFunctionVoList.add(userInfoFunctionVo2);

        // The row shows mIdCardNo passed through secrecyInfoFormat with 3 and 4, while the
        // unformatted value stays in mIdCardNo and is what gets saved.
        UserInfoFunctionVo userInfoFunctionVo3 = new UserInfoFunctionVo("身份证号", mEditTextUtil.secrecyInfoFormat(mIdCardNo, 3, 4), true, false, null, null, listener);
        userInfoFunctionVo3.setIsShowBottomLine(true);
        userInfoFunctionVo3.setType("idCardNo");
        userInfoFunctionVoList.add(userInfoFunctionVo3);

        // Birthday and sex rows differ from the others in the third constructor argument; they
        // open a picker and a dialog rather than EditActivity.
        UserInfoFunctionVo userInfoFunctionVo4 = new UserInfoFunctionVo("生日", mBirthDay, false, false, null, null, listener);
        userInfoFunctionVo4.setIsShowBottomLine(true);
        userInfoFunctionVo4.setType("birthDay");
        userInfoFunctionVoList.add(userInfoFunctionVo4);

        UserInfoFunctionVo userInfoFunctionVo5 = new UserInfoFunctionVo("性别", mSex, false, false, null, null, listener);
        userInfoFunctionVo5.setIsShowBottomLine(true);
        userInfoFunctionVo5.setType("sex");
        userInfoFunctionVoList.add(userInfoFunctionVo5);

        UserInfoFunctionVo userInfoFunctionVo6 = new UserInfoFunctionVo("义工编号", mVolunteerNo, true, false, null, null, listener);
        userInfoFunctionVo6.setIsShowBottomLine(true);
        userInfoFunctionVo6.setType("volunteerNumber");
        userInfoFunctionVoList.add(userInfoFunctionVo6);

        UserInfoFunctionVo userInfoFunctionVo7 = new UserInfoFunctionVo("地址", mAddress, true, false, null, null, listener);
        userInfoFunctionVo7.setIsShowBottomLine(false);
        userInfoFunctionVo7.setType("address");
        userInfoFunctionVoList.add(userInfoFunctionVo7);

        return userInfoFunctionVoList;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets HzhPermission invoke the granted or denied callback
        // registered in the avatar row.
        mHzhPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Every result is first passed to the photo picker helper and the permission helper. After
     * that, only RESULT_OK results with request codes 21 or 22 change profile state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoPickerHelper != null) {
            mPhotoPickerHelper.onActivityResult(requestCode, resultCode, data);
        }
        mHzhPermission.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            //21: 编辑页返回
            if (requestCode == 21) {

                // Each field branch follows the same pattern: ignore a value equal to the current
                // one, otherwise mark the screen edited, store the value and update the tapped
                // row. For example, with mNiceName "Tom" and a result of "Tom", the method returns
                // before mCurrentEditType is cleared.
                if (mCurrentEditType == EditActivity.EditType.EditTypeNiceName) {
                    if (data != null) {
                        String editrsult = data.getStringExtra("editresult");
                        if (!TextUtils.isEmpty(mNiceName) && mNiceName.equals(editrsult)) {
                            return;
                        }
                        mIsEdited = true;
                        mNiceName = editrsult;
                        // A null or empty result is shown as an empty row text, while the field
                        // itself keeps the null or empty value.
                        mUserInfoAdapter.notifyContent(mUserInfoHeaderAdapterType, TextUtils.isEmpty(editrsult) ? "" : editrsult);
                    }
                } else if (mCurrentEditType == EditActivity.EditType.EditTypeRealName) {
                    if (data != null) {
                        String editrsult = data.getStringExtra("editresult");
                        if (!TextUtils.isEmpty(mRealName) && mRealName.equals(editrsult)) {
                            return;
                        }
                        mIsEdited = true;
                        mRealName = editrsult;
                        mUserInfoAdapter.notifyContent(mUserInfoHeaderAdapterType, TextUtils.isEmpty(editrsult) ? "" : editrsult);
                    }
                } else if (mCurrentEditType == EditActivity.EditType.EditTypePhoneNumber) {
                    if (data != null) {
                        String editrsult = data.getStringExtra("editresult");
                        if (!TextUtils.isEmpty(mPhoneNumber) && mPhoneNumber.equals(editrsult)) {
                            return;
                        }
                        mIsEdited = true;
                        mPhoneNumber = editrsult;
                        //隐藏部分号码
                        mUserInfoAdapter.notifyContent(mUserInfoHeaderAdapterType, mEditTextUtil.secrecyInfoFormat(editrsult, 3, 4));
                    }
                } else if (mCurrentEditType == EditActivity.EditType.EditTypeIdCardNo) {
                    if (data != null) {
                        String editrsult = data.getStringExtra("editresult");
                        if (!TextUtils.isEmpty(mIdCardNo) && mIdCardNo.equals(editrsult)) {
                            return;
                        }
                        mIsEdited = true;
                        mIdCardNo = editrsult;
                        mUserInfoAdapter.notifyContent(mUserInfoHeaderAdapterType, mEditTextUtil.secrecyInfoFormat(editrsult, 3, 4));
                    }
                } else if (mCurrentEditType == EditActivity.EditType.EditTypeEmployeeNumber) {
                    if (data != null) {
                        String editrsult = data.getStringExtra("editresult");
                        if (!TextUtils.isEmpty(mVolunteerNo) && mVolunteerNo.equals(editrsult)) {
                            return;
                        }
                        mIsEdited = true;
                        mVolunteerNo = editrsult;
                        mUserInfoAdapter.notifyContent(mUserInfoHeaderAdapterType, TextUtils.isEmpty(editrsult) ? "" : editrsult);
                    }
                }else if(mCurrentEditType== EditActivity.EditType.EditTypeModifyAccountNumber){
                    //修改账号回来--刷新第三部分列表
                    mUsername = data.getStringExtra("editresult");
                    // The whole third section is rebuilt rather than patched, so the account row
                    // picks up the new mUsername. This branch does not set mIsEdited.
                    mUserInfoPart3Adapter.refresh(getUserInfoPart3List(),true);
                }
                // Cleared so a later result with code 21 is not routed to a stale field unless a
                // new tap sets it.
                mCurrentEditType = null;
            } else if (requestCode == 22) {
                //22: 添加地址页返回
                if (data != null) {
                    String address = data.getStringExtra("address");
                    // The prefix is only replaced when the address text itself differs from the
                    // current one.
                    if (TextUtils.isEmpty(mAddress) || !mAddress.equals(address)) {
                        mAddressPrefix = data.getStringExtra("addressPrefix");
                        mIsEdited = true;
                        mAddress = address;
                        // Uses the row type saved when the address row was tapped.
                        mUserInfoAdapter.notifyContent(mUserInfoHeaderAdapterType, TextUtils.isEmpty(address) ? "" : address);

                    }
                }


            }
        }
    }


    /**
     * While there are unsaved changes the key event is consumed (true) and the discard prompt
     * shown; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mIsEdited) {

            openTipPopupWindow();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirmation before leaving without saving. Only the callback with vId 1 finishes the
     * activity, and no save is made; other ids leave the screen open.
     */
    private void openTipPopupWindow() {

        PromptUtil.getInstance().createConfirmDialog(this, null, "是否放弃修改?", "是", "否", new OnCommonClickListener<Object>() {
            @Override
            public void onCommonClick(View v, int vId, String type, Object bean) {
                if (vId == 1) {
                    finish();
                }
            }
        }).show();


    }

    /**
     * Both presenters are null-checked because the upload presenter only exists after a
     * compression succeeded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.destoryViews();
        }
        if (mUploadPresenter != null) {
            mUploadPresenter.destoryViews();
        }
    }

    //====================网络请求相关================================================================================================

    /**
     * 上传图片
     */
    private void initUploadPresenter() {
        // Built at most once; both views are attached in the same block, so the URL lookup always
        // has its view when the upload finishes.
        if (mUploadPresenter == null) {
            mUploadPresenter = new UploadPresenter();
            mUploadPresenter.addIUploadView(new IUploadView() {

                // A one-element list reused across uploads; getVo refreshes its contents on every
                // call.
                private List<UploadVo> mUploadVoList;

                // Only records the returned image id. The next step runs in requestFinish, which
                // uses this id.
                @Override
                public void onRequestUploadSuccess(RequestUploadResult uploadResult) {
                    RequestUploadResult.DataBean data = uploadResult.getData();
                    if (data != null) {
                        mImageId = data.getImg_id();
                    }
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isPopUpWindowTip, String errorMessage) {
                    // After a successful upload the URL is only requested when an id was returned;
                    // an empty id ends the flow with no visible change.
                    if (isSuccess) {
                        if (!TextUtils.isEmpty(mImageId)) {
                            //获取图片url
                            mUploadPresenter.requestImageUrl(getContext());
                        }
                    } else {
                        if (isPopUpWindowTip) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), errorMessage);
                        } else {
                            showToast(errorMessage);
                        }
                    }
                }

                @Override
                public List<UploadVo> getVo() {
                    // Sign and image path are reset on each call so a repeated upload sends the
                    // latest compressed file.
                    if (mUploadVoList == null) {
                        mUploadVoList = new ArrayList<>(1);
                        mUploadVoList.add(new UploadVo());
                    }
                    UploadVo uploadVo = mUploadVoList.get(0);
                    uploadVo.setSign(PrefUtils.getUserSign());
                    uploadVo.setImg(mPicPath);
                    return mUploadVoList;
                }

                @Override
                public Context getContext() {
                    return UserInfoActivity.this;
                }
            });

            mUploadPresenter.addIImageUrlView(new IImageUrlView() {
                private ImageUrlVo mImageUrlVo;

                // Writes the URL into the avatar row at position 0 and redraws only that row.
                // Setting mIsEdited here means a new avatar alone enables the discard prompt.
                @Override
                public void onRequestImageUrlSuccess(String imageUrl) {
                    //更新列表数据
                    UserInfoFunctionVo userInfoFunctionHeader = mUserInfoHeaderAdapter.getItem(0);
                    if (userInfoFunctionHeader != null) {
                        userInfoFunctionHeader.setIconUrl(imageUrl);
                        mUserInfoHeaderAdapter.notifyItemChanged(0);
                        mIsEdited = true;
                    }
                }

                @Override
                public ImageUrlVo getVo() {
                    // Sends the id stored by the last successful upload.
                    if (mImageUrlVo == null) {
                        mImageUrlVo = new ImageUrlVo();
                    }
                    mImageUrlVo.setImgId(mImageId);
                    return mImageUrlVo;
                }

                @Override
                public Context getContext() {
                    return UserInfoActivity.this;
                }
            });

        }
    }

    /**
     * 用户信息相关网络请求
     */
    private void initUserInfoPresenter() {
        // Creates the presenter once and attaches the edit view and the fetch view to it.
        if (mUserInfoPresenter == null) {
            mUserInfoPresenter = new UserInfoPresenter();
            mUserInfoPresenter.addIEditUserInfoView(new UserinfoContract.IEditUserInfoView() {
                private EditUserInfoVo mEditUserInfoVo;

                // A successful save returns RESULT_OK with "isUpdate" set to true to the caller
                // and closes the screen. A failure keeps the screen open and shows the message as
                // a dialog or a toast.
                @Override
                public void requestFinish(boolean isSuccess, boolean isPopUpWindowTip, String errorMessage) {
                    if (isSuccess) {
                        Intent intent = new Intent();
                        intent.putExtra("isUpdate", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        if (isPopUpWindowTip) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), errorMessage);
                        } else {
                            showToast(errorMessage);
                        }
                    }
                }

                @Override
                public EditUserInfoVo getVo() {
                    if (mEditUserInfoVo == null) {
                        mEditUserInfoVo = new EditUserInfoVo();
                    }
                    mEditUserInfoVo.setSign(PrefUtils.getUserSign());
                    mEditUserInfoVo.setAvatarImgId(mImageId);
                    mEditUserInfoVo.setNickName(mNiceName);
                    mEditUserInfoVo.setRealName(mRealName);
                    mEditUserInfoVo.setBirthday(mBirthDay);
                    mEditUserInfoVo.setVolunteerNo(mVolunteerNo);
                    mEditUserInfoVo.setSex(mSexIndex);
                    mEditUserInfoVo.setMobile(mPhoneNumber);
                    mEditUserInfoVo.setId_card_no(mIdCardNo);
                    mEditUserInfoVo.setAddress(mAddress);
                    return mEditUserInfoVo;

                }

                @Override
                public Context getContext() {
                    return UserInfoActivity.this;
                }
            });

            mUserInfoPresenter.addIGetUserInfoView(new UserinfoContract.IGetUserInfoView() {
                private GetUserInfoVo mGetUserInfoVo;

                // Copies the server data into the fields, then rebuilds every section because rows
                // only hold the values copied at build time. A null data body changes nothing.
                @Override
                public void onRequestGetUserInfoSuccess(RequestGetUserInfoResult getUserInfoResult) {
                    RequestGetUserInfoResult.DataBean data = getUserInfoResult.getData();
                    if (data != null) {
                        mPicPath = data.getAvatar_img();
                        mNiceName = data.getNick_name();
                        mRealName = data.getReal_name();
                        mBirthDay = data.getBirthday();
                        mVolunteerNo = data.getVolunteer_no();
                        mPhoneNumber = data.getMobile();
                        mIdCardNo = data.getId_card_no();
                        mAddress = data.getAddress();
                        String sex = data.getSex();
                        mUsername = data.getUsername();

                        // Example mapping: "1" gives 男 and "2" gives 女. Any other non-empty value
                        // keeps mSexIndex but leaves mSex null, so the row shows nothing. An empty
                        // value leaves mSexIndex as it was.
                        if (TextUtils.isEmpty(sex)) {
                            mSex = null;
                        } else {
                            mSexIndex = sex;
                            if ("2".equals(sex)) {
                                mSex = "女";
                            } else if ("1".equals(sex)) {
                                mSex = "男";
                            } else {
                                mSex = null;
                            }
                        }

                        // Save becomes available only now that the fields hold server values.
                        mRightV.setVisibility(View.VISIBLE);

                        //刷新页面
                        mUserInfoHeaderAdapter.refresh(getUserInfoHeaderList(), true);
                        mUserInfoAdapter.refresh(getUserInfoList(), true);
                        mUserInfoPart3Adapter.refresh(getUserInfoPart3List(),true);
                    }


                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isPopUpWindowTip, String errorMessage) {
                    if (!isSuccess) {
                        if (isPopUpWindowTip) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), errorMessage);
                        } else {
                            showToast(errorMessage);
                        }
                    }
                }

                @Override
                public GetUserInfoVo getVo() {
                    // The request object is reused and only the user's sign is refreshed on each
                    // call.
                    if (mGetUserInfoVo == null) {
                        mGetUserInfoVo = new GetUserInfoVo();
                    }
                    mGetUserInfoVo.setSign(PrefUtils.getUserSign());
                    return mGetUserInfoVo;
                }

                @Override
                public Context getContext() {
                    return UserInfoActivity.this;
                }
            });
        }
    }


}
