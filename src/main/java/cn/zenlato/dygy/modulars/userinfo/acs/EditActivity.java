/*
 * Lets the user edit one profile field (nickname, real name, phone number, ID-card number,
 * volunteer number or account name), chosen by an EditType taken from the launching intent. onInit
 * reads that type and the current value, then sets the label, hint, input type and extra views for
 * it. The title-bar confirm button checks the input and returns it to the caller. An account
 * change is first sent through ModifyPresenter and returns only after the server replies with a
 * sign. In ID-card mode a photo can be taken, compressed with Luban and uploaded through
 * UploadPresenter, and any numbers recognised from it are offered in a one-tab selector whose
 * choice fills the input.
 */
package cn.zenlato.dygy.modulars.userinfo.acs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.other.contracts.IUploadIdCardView;
import cn.zenlato.dygy.modulars.other.presenters.UploadPresenter;
import cn.zenlato.dygy.modulars.userinfo.contracts.UserinfoContract;
import cn.zenlato.dygy.modulars.userinfo.presenters.ModifyPresenter;
import cn.zenlato.dygy.module.addressselector.AddressSelector;
import cn.zenlato.dygy.module.addressselector.MultiFunctionSelectorHelper;
import cn.zenlato.dygy.module.addressselector.MultiFunctionVo;
import cn.zenlato.dygy.module.addressselector.OnSelectListener;
import cn.zenlato.dygy.module.camera.idcardcamera.util.HzhCameraHelper;
import cn.zenlato.dygy.mvpbean.ModifyAccountNumberVo;
import cn.zenlato.dygy.mvpbean.UploadVo;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.CheckUtil;
import cn.zenlato.dygy.util.EditTextUtil;
import cn.zenlato.dygy.util.IDCardUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * description：修改昵称、姓名、手机号、身份证号、义工编号、账号等 总页面
 */

public class EditActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private EditText mInputEt;
    private View mSureV;
    /**
     * The field being edited. It stays null when the intent carries no valid EditType, and then
     * onInit configures none of its branches and confirm does nothing.
     */
    private EditType mEditType;
    /**传进来的入参，可为空*/
    private String mCurrentValue;
    private EditTextUtil mEditTextUtil;
    private HzhCameraHelper mHzhCameraHelper;
    /**
     * Path of the captured photo, replaced by the compressed file's path once Luban finishes; the
     * upload view's getVo reads it, so the upload is requested only after that replacement.
     */
    private String mFilePath = null;
    /**
     * The permission, selector and camera helpers are created lazily on first use, and the result
     * callbacks below forward only to those already created.
     */
    private HzhPermission mHzhPermission;
    private MultiFunctionSelectorHelper mMultiFunctionSelectorHelper;
    /**
     * Preview of the captured ID card; it is assigned only in ID-card mode.
     */
    private ImageView mIdCardIv;

    @Override
    public void onInit(Bundle savedInstanceState) {
        // initDefault must run first, because every branch below reads the mEditType and
        // mCurrentValue it fills in.
        initDefault();
        initTitleBar();
        mEditTextUtil = new EditTextUtil();
        mTitleTv = (TextView) findViewById(R.id.ac_edit_xxx_tv);
        mInputEt = (EditText) findViewById(R.id.ac_edit_xxx_et);
        // Each field branch sets a label and hint and prefills the input with the passed value,
        // using an empty string when the value is null or empty; moveCursorToLast then places the
        // caret after the prefilled text.
        if(EditType.EditTypeNiceName == mEditType){
            mTitleTv.setText("昵称");
            mInputEt.setHint("请输入昵称");
            mInputEt.setText(!TextUtils.isEmpty(mCurrentValue)?mCurrentValue:"");
            mEditTextUtil.moveCursorToLast(mInputEt);
        }else if(EditType.EditTypeRealName == mEditType){
            mTitleTv.setText("真实姓名");
            mInputEt.setHint("请输入真实姓名");
            mInputEt.setText(!TextUtils.isEmpty(mCurrentValue)?mCurrentValue:"");
            mEditTextUtil.moveCursorToLast(mInputEt);
        }else if(EditType.EditTypePhoneNumber == mEditType){
            mTitleTv.setText("手机号码");
            mInputEt.setHint("请输入手机号码");
            mInputEt.setInputType(InputType.TYPE_CLASS_PHONE);
            mInputEt.setText(!TextUtils.isEmpty(mCurrentValue)?mCurrentValue:"");
            mEditTextUtil.moveCursorToLast(mInputEt);
        }else if(EditType.EditTypeIdCardNo == mEditType){
            mTitleTv.setText("身份证号");
            mInputEt.setHint("请输入身份证号");
            mInputEt.setText(!TextUtils.isEmpty(mCurrentValue)?mCurrentValue:"");
            mEditTextUtil.moveCursorToLast(mInputEt);
            mEditTextUtil.enterIDCardNo(mInputEt);
            View view = findViewById(R.id.ac_edit_camera_iv);
            view.setVisibility(View.GONE);
            // The camera button is kept hidden in ID-card mode, so the number is typed. Its listener
            // is still attached only in this mode, and onClick only reacts to this camera id.
            view.setOnClickListener(this);
            view =findViewById(R.id.ac_edit_idcard_iv);
            view.setVisibility(View.VISIBLE);
            mIdCardIv = (ImageView)view;
        }else if(EditType.EditTypeEmployeeNumber == mEditType){
            mTitleTv.setText("义工编号");
            mInputEt.setHint("请输入义工编号");
            mInputEt.setText(!TextUtils.isEmpty(mCurrentValue)?mCurrentValue:"");
            mEditTextUtil.moveCursorToLast(mInputEt);
        }else if(EditType.EditTypeModifyAccountNumber == mEditType){
            mTitleTv.setText("修改账号");
            mInputEt.setHint("请输入新的账号名称");
            // Account mode leaves the input empty instead of prefilling mCurrentValue, and shows
            // an extra tip view.
            findViewById(R.id.ac_edit_tip_tv).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_edit;
    }

    @Override
    public View getLayoutView() {
        return null;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to each helper that exists, so whichever helper started the
        // request can handle it; helpers that are still null are skipped.
        super.onActivityResult(requestCode, resultCode, data);
        if(mHzhPermission != null){
            mHzhPermission.onActivityResult(requestCode, resultCode, data);
        }
        if(mMultiFunctionSelectorHelper != null){
            mMultiFunctionSelectorHelper.onActivityResult(requestCode, resultCode, data);
        }
        if(mHzhCameraHelper != null){
            mHzhCameraHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to HzhPermission, which issued the camera request with request
        // code 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(mHzhPermission != null){
            mHzhPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(R.id.ac_edit_camera_iv == id){//点击相机拍按钮
            if (mHzhPermission== null) {
                mHzhPermission = new HzhPermission();
            }
            // Asks for camera and storage access together; only a grant opens the camera, and a
            // denial does nothing.
            mHzhPermission.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1, new HzhPermission.OnHzhPermissionListener() {
                @Override
                public void onHzhPermissionGrantedListener(int requestCode, String[] permission) {
                    // The camera helper and its callback are built once; later taps reuse them and
                    // only call open again.
                    if(mHzhCameraHelper == null){
                        mHzhCameraHelper = new HzhCameraHelper();
                        mHzhCameraHelper.addOnCallBack(new HzhCameraHelper.OnCallBack() {
                            @Override
                            public void onSuccess(String filePath) {
                                mFilePath = filePath;
                                // An empty path hides the preview; any other path is compressed
                                // before it is shown or uploaded.
                                if(TextUtils.isEmpty(filePath)){
                                    mIdCardIv.setVisibility(View.GONE);
                                }else{
                                    // Compression runs asynchronously; the progress dialog opened
                                    // in onStart is closed in both onSuccess and onError.
                                    Luban.with(EditActivity.this)
                                            .load(mFilePath)                                   // 传入原图
                                            .ignoreBy(100)                                  // 忽略不压缩图片的大小
                                            .setCompressListener(new OnCompressListener() { //设置回调

                                                @Override
                                                public void onStart() {
                                                    // 压缩开始前调用，启动 loading UI
                                                    showProgress("正在压缩...");
                                                }

                                                @Override
                                                public void onSuccess(File file) {
                                                    // The compressed file replaces the original path, so
                                                    // the preview and the upload both use the smaller
                                                    // image.
                                                    mFilePath = file.getAbsolutePath();
                                                    mIdCardIv.setVisibility(View.VISIBLE);
                                                    mIdCardIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                    //非固定大小加载图片
                                                    Picasso.with(EditActivity.this)
                                                            .load("file://" + mFilePath)
                                                            .skipMemoryCache()
                                                            .placeholder(R.mipmap.icon_all_default)
                                                            .error(R.mipmap.icon_all_default)
                                                            .into(mIdCardIv);
                                                    //上传图片
                                                    initUploadPresenter();
                                                    // initUploadPresenter creates the presenter only
                                                    // once; the view's getVo supplies the sign and
                                                    // mFilePath for this request.
                                                    mUploadPresenter.requestUploadIdCard();
                                                    hideProgress();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // 当压缩过程出现问题时调用
                                                    ToastMaster.toast("图片压缩失败!");
                                                    hideProgress();
                                                }
                                            }).launch();    //启动压缩
                                }
                            }
                        });
                    }
                    // Runs on every granted request, so each tap opens the camera even when the
                    // helper already exists.
                    mHzhCameraHelper.open(EditActivity.this);
                }

                @Override
                public void onHzhPermissionDenitedListener(int requestCode, String[] permission) {
                }
            });
        }
    }

    private void initTitleBar() {
        // One listener serves both the confirm button and the back icon, told apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if(R.id.include_common_header_rightbtn_tv == id){//确定
                    if(mEditType == EditType.EditTypeNiceName){
                        // Spaces are removed before the check, so input made only of spaces counts
                        // as empty; for example "a b" is returned as "ab".
                        String value = mInputEt.getText().toString().replace(" ","");
                        if(TextUtils.isEmpty(value)){
                            showToast("请输入昵称!");
                        }else{
                            finishCurrent(value);
                        }
                    }else if(mEditType == EditType.EditTypeRealName){
                        String value = mInputEt.getText().toString().replace(" ","");
                        if(TextUtils.isEmpty(value)){
                            showToast("请输入真实姓名!");
                        }else{
                            finishCurrent(value);
                        }
                    }else if(mEditType == EditType.EditTypePhoneNumber){
                        // For example " 138 0013 8000 " becomes "13800138000" before
                        // CheckUtil.isMobileNO checks it, and only a number that passes is
                        // returned.
                        String value = mInputEt.getText().toString().replace(" ","");
                        if(TextUtils.isEmpty(value)){
                            showToast("请输入手机号!");
                        }else{
                            if(CheckUtil.isMobileNO(value)){
                                finishCurrent(value);
                            }else{
                                showToast("输入的手机号格式不正确!");
                            }
                        }
                    }else if(mEditType == EditType.EditTypeIdCardNo){
                        // The ID number is returned only after its space-free form passes
                        // IDCardValidate; otherwise the page stays open with a format message.
                        String value = mInputEt.getText().toString().replace(" ","");
                        if(TextUtils.isEmpty(value)){
                            showToast("请输入身份证号!");
                        }else{
                            if(IDCardUtil.IDCardValidate(value)){
                                finishCurrent(value);
                            }else{
                                showToast("输入的身份证号格式不正确!");
                            }
                        }
                    }else if(mEditType == EditType.EditTypeEmployeeNumber){
                        String value = mInputEt.getText().toString().replace(" ","");
                        if(TextUtils.isEmpty(value)){
                            showToast("请输入义工编号!");
                        }else{
                            finishCurrent(value);
                        }
                    }else if(mEditType == EditType.EditTypeModifyAccountNumber){
                        // The presenter reads the input through getVo(), and on success the page
                        // returns the new account name to the caller.
                        initModifyPresenter();
                        mModifyPresenter.requestModifyAccountNumber();
                    }
                }else if(R.id.include_common_header_back_iv == id){//返回键
                    // Back closes the page without setResult, so the caller gets the default
                    // cancelled result.
                    finish();
                }
            }
        };
        TextView view = (TextView)findViewById(R.id.include_common_header_title_tv);
        view.setText("修改");
        view = (TextView)findViewById(R.id.include_common_header_rightbtn_tv);
        view.setText("确定");
        view.setVisibility(View.VISIBLE);
        // The confirm button is kept in mSureV and shares the title-bar listener.
        mSureV = view;
        mSureV.setOnClickListener(onClickListener);
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(onClickListener);
    }
    /**修改类型*/
    public enum EditType{
        /**
         * Callers pass one of these constants as a Serializable under "EditActivity-Type".
         */
        EditTypeNiceName,//昵称
        EditTypeRealName,//姓名
        EditTypePhoneNumber,//手机号码
        EditTypeIdCardNo,//身份证号
        EditTypeEmployeeNumber,//义工编号
        EditTypeModifyAccountNumber//修改账号
    }

    /**
     * Reads the extras through AllSkipUtil.getExtra; a missing intent or bundle leaves both
     * mEditType and mCurrentValue null.
     */
    private void initDefault(){
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        AllSkipUtil allSkipUtil = AllSkipUtil.getInstance();
        Bundle bundle = allSkipUtil.getExtra(intent);
        if(bundle == null){
            return;
        }
        Serializable serializable = bundle.getSerializable("EditActivity-Type");
        // A value of any other type under the key is ignored, so mEditType stays null.
        if(serializable != null && (serializable instanceof EditType)){
            mEditType = (EditType)serializable;
        }
        // May be null; onInit replaces a null or empty value with an empty string.
        mCurrentValue = bundle.getString("EditActivity-CurrentValue");
    }

    /**完成提交动作*/
    private void finishCurrent(String data){
        // The value goes back to the launching activity under "editresult" with RESULT_OK, and
        // then the page closes.
        Intent intent = new Intent();
        intent.putExtra("editresult",data);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only presenters that were actually created are released.
        if(mModifyPresenter != null){
            mModifyPresenter.destoryViews();
        }
        if(mUploadPresenter != null){
            mUploadPresenter.destoryViews();
        }
    }
    private ModifyPresenter mModifyPresenter;
    /**
     * Built once; the anonymous view keeps the last request object and the sign returned by the
     * server.
     */
    private void initModifyPresenter() {
        if (mModifyPresenter == null) {
            mModifyPresenter = new ModifyPresenter();
            mModifyPresenter.addIModifyAccountNumberView(new UserinfoContract.IModifyAccountNumberView() {
                private ModifyAccountNumberVo mModifyAccountNumberVo;
                String mSign;
                @Override
                public void requestModifyAccountNumberSuccess(String sign) {
                    // The sign is only held here; requestFinish decides whether to save it.
                    mSign = sign;
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isErrorServer, String error) {
                    // A success without a non-empty sign leaves the page open and returns nothing;
                    // with a sign, the sign is saved in preferences and the username that was sent
                    // is returned.
                    if (isSuccess) {
                        if (!TextUtils.isEmpty(mSign)) {
                            PrefUtils.saveUserSign(mSign);
                            finishCurrent(mModifyAccountNumberVo.getUsername());
                        }
                    } else {
                        // Server errors appear as a tip dialog, other failures as a toast.
                        if (isErrorServer) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), error);
                        } else {
                            showToast(error);
                        }
                    }
                }

                @Override
                public ModifyAccountNumberVo getVo() {
                    // The same object is reused and refreshed on each call with the current sign
                    // and the space-free input, so requestFinish can read back the username that
                    // was submitted.
                    if (mModifyAccountNumberVo == null) {
                        mModifyAccountNumberVo = new ModifyAccountNumberVo();
                    }
                    mModifyAccountNumberVo.setSign(PrefUtils.getUserSign());
                    mModifyAccountNumberVo.setUsername(mInputEt.getText().toString().replace(" ",""));
                    return mModifyAccountNumberVo;
                }

                @Override
                public Context getContext() {
                    return EditActivity.this;
                }
            });
        }
    }
    private UploadPresenter mUploadPresenter;
    /**
     * ID numbers recognised from an upload; it is rebuilt only when a reply holds at least one
     * entry, so an empty or null reply leaves an earlier list in place.
     */
    private List<String> mIdcardList;
    private void initUploadPresenter() {
        if(mUploadPresenter == null){
            mUploadPresenter = new UploadPresenter();
            mUploadPresenter.addIUploadIdCardView(new IUploadIdCardView() {

                private List<UploadVo> mUploadVoList=null;

                @Override
                public void onSuccess(List<String> data) {
                    // Empty strings are dropped; for example ["X", "", "Y"] keeps two entries.
                    if(data != null && data.size() > 0){
                        mIdcardList = new ArrayList<>();
                        for(String s : data){
                            if(TextUtils.isEmpty(s)){
                                continue;
                            }
                            mIdcardList.add(s);
                        }
                    }
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean isErrorServer, String error) {
                    // The selector opens only after a successful upload whose list holds at least
                    // one number.
                    if (isSuccess) {
                        //没有识别出身份证号时不弹出选择框
                        if(mIdcardList == null || mIdcardList.size() <= 0){
                            return;
                        }
                        initMultiFunctionSelectorHelper();
                        // The selector's answer comes back through onActivityResult, which is why
                        // that method forwards to mMultiFunctionSelectorHelper.
                        mMultiFunctionSelectorHelper.open(EditActivity.this, new OnSelectListener() {
                            private Bundle mBundle = null;
                            private List<MultiFunctionVo> mMultiFunctionVoList;
                            @Override
                            public void configureProperty(AddressSelector.Property property) {
                                // A single tab is enough, because the choices form one flat list
                                // of numbers.
                                property.tabCount = 1;
                            }

                            @Override
                            public List<MultiFunctionVo> firstList() {
                                // Wraps each non-empty number in a MultiFunctionVo and caches the
                                // list, which is returned again for item clicks and tab selection.
                                if(mIdcardList != null && mIdcardList.size() > 0){
                                    mMultiFunctionVoList = new ArrayList<>();
                                    for(String s : mIdcardList){
                                        if(TextUtils.isEmpty(s)){
                                            continue;
                                        }
                                        mMultiFunctionVoList.add(new MultiFunctionVo(s));
                                    }
                                }
                                return mMultiFunctionVoList;
                            }

                            @Override
                            public List<MultiFunctionVo> onItemClick(MultiFunctionVo multifunctionvo, int currentTabPosition, int clickIndex) {
                                return mMultiFunctionVoList;
                            }

                            @Override
                            public List<MultiFunctionVo> onTabSelected(int position) {
                                return mMultiFunctionVoList;
                            }

                            @Override
                            public List<MultiFunctionVo> onTabReselected(int count) {
                                // Reselecting the tab supplies no list.
                                return null;
                            }

                            @Override
                            public Bundle selectResult(int[] selectedIndex, MultiFunctionVo multifunctionvo, int whichTab, int clickIndex) {
                                // The bundle is reused across calls and holds the name at the
                                // first selected index under "idCardNo"; with the list [X, Y] and
                                // selectedIndex {1}, it stores Y.
                                if (mBundle == null) {
                                    mBundle = new Bundle();
                                }
                                if(selectedIndex != null && selectedIndex.length > 0){
                                    MultiFunctionVo vo = mMultiFunctionVoList.get(selectedIndex[0]);
                                    if(vo != null){
                                        mBundle.putString("idCardNo",vo.getName());
                                    }
                                }
                                return mBundle;
                            }

                            @Override
                            public boolean isFinish(MultiFunctionVo multifunctionvo, int currentTabPosition, int clickIndex) {
                                return false;
                            }
                        });
                    } else {
                        if (isErrorServer) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), error);
                        } else {
                            showToast(error);
                        }
                    }
                }

                @Override
                public List<UploadVo> getVo() {
                    // The list is reused and cleared on each call, so it always holds exactly one
                    // UploadVo with the current sign and mFilePath.
                    if(mUploadVoList == null){
                        mUploadVoList = new ArrayList<>();
                    }else{
                        mUploadVoList.clear();
                    }
                    UploadVo vo = new UploadVo();
                    vo.setSign(PrefUtils.getUserSign());
                    vo.setImg(mFilePath);
                    mUploadVoList.add(vo);
                    return mUploadVoList;
                }

                @Override
                public Context getContext() {
                    return EditActivity.this;
                }
            });
        }
    }
    /**
     * Created once. The result listener reads "idCardNo" from the bundle that selectResult filled,
     * writes it into the input and moves the caret to the end; an empty value clears the input,
     * and a failed result leaves it unchanged.
     */
    public void initMultiFunctionSelectorHelper() {
        if(mMultiFunctionSelectorHelper == null){
            mMultiFunctionSelectorHelper = new MultiFunctionSelectorHelper(new MultiFunctionSelectorHelper.OnActivityResultListener() {
                @Override
                public void onActivityResultSuccess(int[] selectedIndex, Bundle bundle) {
                    String value = bundle.getString("idCardNo");
                    mInputEt.setText(TextUtils.isEmpty(value)?"":value);
                    mInputEt.setSelection(mInputEt.length());
                }

                @Override
                public void onActivityResultFail() {

                }
            });
        }
    }
}
