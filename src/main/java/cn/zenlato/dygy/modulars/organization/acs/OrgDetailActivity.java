/*
 * Shows one organization's details, fetched by id, and lets the user join it, see its place on a
 * map, and open or copy its back-office link. onInit reads the org id and the list bean from the
 * launch extras, sets up the title bar and binds the views. It then creates an
 * OrganizationsPresenter and requests the details. The presenter calls an anonymous view that
 * fills each field, using a placeholder for blanks, and stores the coordinates and address for the
 * map button. A join success reported by the join screen is passed on to this screen's own caller.
 */
package cn.zenlato.dygy.modulars.organization.acs;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.organization.contracts.OrganizationContract;
import cn.zenlato.dygy.modulars.organization.presenters.OrganizationsPresenter;
import cn.zenlato.dygy.module.dialog.widget.OnCommonClickListener;
import cn.zenlato.dygy.module.map.DisplayPositionActivity;
import cn.zenlato.dygy.mvpbean.OrganizationDetailResult;
import cn.zenlato.dygy.mvpbean.OrganizationDetailVo;
import cn.zenlato.dygy.mvpbean.RequestOrganizationResult;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.PromptUtil;
import cn.zenlato.dygy.util.TextUtil;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.squareup.picasso.Picasso;

import java.io.Serializable;

/**
 * @des 组织详情页面
 */
public class OrgDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mOrgNameTv;
    private TextView mOrgTypeTv;
    private TextView mOrgDescritionTv;
    private TextView mOrgStatueTv;
    private TextView mOrgScoreTv;
    private TextView mOrgLevelTv;
    private TextView mOrgAddressTv;
    private TextView mSubmiterTv;
    private TextView mSubmitTimeTv;
    private ImageView mOrgPicIv;
    /**
     * Created on the first press of the map button; permission and activity results are passed on
     * to it, so both callbacks check it for null first.
     */
    private HzhPermission mHzhPermission;

    private TextView mBgManagerUrlTv;
    private TextView mBgManagerUrlTitleTv;
    private Button mCopyBtn;

    private OrganizationsPresenter mOrganizationsPresenter;

    /**
     * Sent as the org id in every detail request; it is null when the extras do not hold it.
     */
    private String mOrgId;
    /**
     * Used only for the join button's visibility and as the bean handed to the join screen; the
     * fields shown on screen come from the detail request instead.
     */
    private RequestOrganizationResult.DataBean.OrgListBean mOrgListBean;

    /** @term 经度 */
    private String mLng;
    /** @term 纬度 */
    private String mLat;
    /** @term 详细地址 */
    private String mAddress;

    @Override
    public void onInit(Bundle savedInstanceState) {
       // initDefault must run before initTitleBar, since the title bar reads mOrgListBean to
       // decide whether to show the join button.
       initDefault();
       initTitleBar();

        mBgManagerUrlTitleTv = (TextView) findViewById(R.id.ac_orgdetail_bgmanagerurltitle_tv);
        mBgManagerUrlTv = (TextView) findViewById(R.id.ac_orgdetail_bgmanagerurl_tv);
        mCopyBtn = (Button) findViewById(R.id.ac_orgdetail_copy_btn);

        mOrgNameTv = (TextView) findViewById(R.id.ac_orgdetail_orgname_tv);
        mOrgTypeTv = (TextView) findViewById(R.id.ac_orgdetail_orgtype_tv);
        mOrgDescritionTv = (TextView) findViewById(R.id.ac_orgdetail_orgdescrition_tv);
        mOrgStatueTv = (TextView) findViewById(R.id.ac_orgdetail_orgstatue_tv);
        mOrgScoreTv = (TextView) findViewById(R.id.ac_orgdetail_orgscore_tv);
        mOrgLevelTv = (TextView) findViewById(R.id.ac_orgdetail_orglevel_tv);
        mOrgAddressTv = (TextView) findViewById(R.id.ac_orgdetail_orgaddress_tv);

        mSubmiterTv = (TextView) findViewById(R.id.ac_orgdetail_orgsubmiter_tv);
        mSubmitTimeTv = (TextView) findViewById(R.id.ac_orgdetail_orgsubmittime_tv);

        mOrgPicIv = (ImageView) findViewById(R.id.ac_orgdetail_orgpic_tv);

        mCopyBtn.setOnClickListener(this);
        mBgManagerUrlTv.setOnClickListener(this);
        findViewById(R.id.ac_orgdetail_orgaddressopen_v).setOnClickListener(this);
        // The views are bound before the request goes out because the success callback writes into
        // them directly.
        initOrganizationsPresenter();
        mOrganizationsPresenter.requestOrgDetail();

    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_orgdetail;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passed on so that HzhPermission can finish the location request it started from the map
        // button.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mHzhPermission != null){
            mHzhPermission.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on before the RESULT_OK check, so HzhPermission sees every result whatever its
        // code.
        if (mHzhPermission != null){
            mHzhPermission.onActivityResult(requestCode,resultCode,data);
        }

        if (Activity.RESULT_OK == resultCode){

            // 20: request code of the join-organization page
            if (20 == requestCode){
                // A join success from the join screen makes this screen hand the same intent up
                // and close, so its caller learns of the join too.
                if (data != null){
                    boolean isJoinSuccess = data.getBooleanExtra("isJoinSuccess", false);
                    if (isJoinSuccess){
                        setResult(Activity.RESULT_OK,data);
                        finish();
                    }
                }
            }

        }

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Map button: location permission is asked for first, with request code 2, and the map is
        // opened only from the granted callback.
        if (R.id.ac_orgdetail_orgaddressopen_v == id){

            if (mHzhPermission == null){
                mHzhPermission = new HzhPermission();
            }

            HzhPermission.OnHzhPermissionListener grantedListener = new HzhPermission.OnHzhPermissionListener() {
                @Override
                public void onHzhPermissionGrantedListener(int requestCode, String[] permissions) {

                    // A coordinate is parsed only when its string is non-empty; otherwise it is
                    // passed as null. mLat comes from coordinate_y and mLng from coordinate_x, so
                    // a blank value, or a press before the details arrive, sends null to the map.
                    Double lat = null;
                    Double lon = null;
                    if (!TextUtils.isEmpty(mLat)){
                        lat = Double.parseDouble(mLat);
                    }

                    if (!TextUtils.isEmpty(mLng)){
                        lon = Double.parseDouble(mLng);
                    }


                    DisplayPositionActivity.show(OrgDetailActivity.this,lat,lon,mAddress);

                }

                @Override
                public void onHzhPermissionDenitedListener(int requestCode, String[] permissions) {

                }
            };

            mHzhPermission.requestPermissions(OrgDetailActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    2,
                    grantedListener);

        } else if (R.id.ac_orgdetail_copy_btn == id){

            // Copy button: an empty link, as before the details have loaded or when the row is
            // hidden with no link, copies nothing and shows no toast.
            String content = mBgManagerUrlTv.getText().toString();
            if (TextUtils.isEmpty(content)){
                return;
            }

            TextUtil.copyText(this,content);

            showToast("已经将【" + content + "】复制了!");
        } else if (R.id.ac_orgdetail_bgmanagerurl_tv == id){

            //跳转到浏览器
            openBrowser(mBgManagerUrlTv.getText().toString());

        }

    }



    /**
     * Both extras are optional. With no intent or no extras bundle, mOrgId and mOrgListBean both
     * stay null, and each missing key leaves only its own field null.
     */
    private void initDefault() {
        Intent intent = getIntent();
        if (intent == null){
            return;
        }

        AllSkipUtil skipUtil = AllSkipUtil.getInstance();
        Bundle extra = skipUtil.getExtra(intent);
        if (extra == null){
            return;
        }

        String orgIdKey = "OrgDetailActivity-OrgId";
        String orgId = extra.getString(orgIdKey);

        String orgListBeanKey = "OrgDetailActivity-OrgListBean";
        Serializable serializable = extra.getSerializable(orgListBeanKey);
        if (serializable != null){
            mOrgListBean = (RequestOrganizationResult.DataBean.OrgListBean) serializable;
        }

        mOrgId = orgId;

    }

    private void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.include_common_header_title_tv);
        TextView rightBtnTv = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);

        View backIv = findViewById(R.id.include_common_header_back_iv);

        titleTv.setText("组织详情");
        // The join button gets its text here, but this code only ever makes it visible, never
        // hides it.
        rightBtnTv.setText("加入");

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int id = view.getId();
                if (R.id.include_common_header_back_iv == id){
                    finish();
                } else if (R.id.include_common_header_rightbtn_tv == id){
                    // Passes the list bean, which may be null, to the join screen, which reads the
                    // organization id from it.
                    AllSkipUtil.getInstance().skipJoinOrganizationActivity(OrgDetailActivity.this, mOrgListBean);
                }


            }
        };

        backIv.setOnClickListener(onClickListener);
        rightBtnTv.setOnClickListener(onClickListener);

        // The button becomes visible only when a list bean exists and its is_join value is
        // anything other than "1"; for example, null or "0" shows it and "1" does not.
        if (mOrgListBean != null && !"1".equals(mOrgListBean.getIs_join())){
            rightBtnTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty link does nothing. Otherwise the link goes to whichever app handles ACTION_VIEW,
     * and if none can, a toast replaces the crash.
     */
    private void openBrowser(String urlStr) {
        if (TextUtils.isEmpty(urlStr)){
            return;
        }

        //跳转到浏览器
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(urlStr);
        intent.setData(content_url);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("无法打开该链接");
        }
    }


    /**
     * Asks the user to confirm opening the back-office link, naming it by its title or by the link
     * itself when the title is blank; only a click reported with id 0 opens the browser.
     */
    private void showTipPop(){

        //弹出框提示
        String titleText = mBgManagerUrlTitleTv.getText().toString();
        if (TextUtils.isEmpty(titleText)){
            titleText = mBgManagerUrlTv.getText().toString();
        }

        PromptUtil.getInstance().createConfirmDialog(OrgDetailActivity.this, "提示",
                "是否跳转到【"+titleText+"】", "取消", "确定", new OnCommonClickListener<Object>() {
                    @Override
                    public void onCommonClick(View view, int id, String hint, Object object) {
                        if (id == 0) {
                            //跳转到浏览器
                            openBrowser(mBgManagerUrlTv.getText().toString());
                        }
                    }
                }).show();

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the presenter's view link if a presenter was created.
        destroyPresenter();
    }

    private void destroyPresenter() {
        if (mOrganizationsPresenter != null){
            mOrganizationsPresenter.onDestroyView();
        }
    }

    /**
     * The presenter and its view callback are created once; the view keeps a reused VO and the
     * placeholder text shared by all fields.
     */
    private void initOrganizationsPresenter() {
        if (mOrganizationsPresenter == null){
            mOrganizationsPresenter = new OrganizationsPresenter();
            mOrganizationsPresenter.addOrganizationDetailView(new OrganizationContract.IOrganizationDetailView() {
                // Created on the first getVo call, then refreshed with the current sign and org id
                // on each request.
                private OrganizationDetailVo mOrganizationDetailVo;
                // Shown in place of any field that arrives null or empty.
                private String mEmptyValue = "暂无";

                @Override
                public void requestOrgDetailSuccess(OrganizationDetailResult.OrgDetailBean datas) {
                    // A null payload leaves every view and the stored map fields as they were.
                    if (datas == null){
                        return;
                    }
                    /** @term 后台管理平台链接名称 */
                    String admin_url_name = datas.getAdmin_url_name();
                    /** @term 后台管理平台链接 */
                    String admin_url = datas.getAdmin_url();
                    /** @term 机构名称 */
                    String org_name = datas.getOrg_name();
                    /** @term 机构类型名称 */
                    String org_type_name = datas.getOrg_type_name();
                    /** @term 机构描述 */
                    String org_desc = datas.getOrg_desc();
                    /** @term 0：待审核，1：已审核 */
                    String status = datas.getStatus();
                    /** @term 机构得分 */
                    String org_score = datas.getOrg_score();
                    /** @term 机构级别 */
                    String level = datas.getLevel();
                    /** @term 机构详细地址 */
                    String org_address = datas.getOrg_address();
                    /** @term 用户的nickname */
                    String nick_name = datas.getNick_name();
                    /** @term 用户的username */
                    String username = datas.getUsername();
                    /** @term 提交时间 */
                    String create_time = datas.getCreate_time();
                    /** @term 机构头像路径 */
                    String img_url = datas.getImg_url();

                    // Kept for the map button, which reads them only when pressed; a press before
                    // this point sends null coordinates and a null address.
                    mLng = datas.getCoordinate_x();
                    mLat = datas.getCoordinate_y();
                    mAddress = org_address;




                    // The submitter prefers the nick name, then the username, then the
                    // placeholder; for example, an empty nick name with username "abc" shows
                    // "abc", and both empty shows the placeholder.
                    String submiterText = mEmptyValue;
                    if (TextUtils.isEmpty(nick_name)){
                        if (!TextUtils.isEmpty(username)){
                            submiterText = username;
                        }
                    } else {
                        submiterText = nick_name;
                    }



                    mOrgNameTv.setText(TextUtils.isEmpty(org_name) ? mEmptyValue : org_name);
                    mOrgTypeTv.setText(TextUtils.isEmpty(org_type_name) ? mEmptyValue : org_type_name);
                    mOrgDescritionTv.setText(TextUtils.isEmpty(org_desc) ? mEmptyValue : org_desc);
                    mOrgStatueTv.setText(getStatueText(status));
                    mOrgScoreTv.setText(TextUtils.isEmpty(org_score) ? mEmptyValue : org_score);
                    mOrgLevelTv.setText(TextUtils.isEmpty(level) ? mEmptyValue : level);
                    mOrgAddressTv.setText(TextUtils.isEmpty(org_address) ? mEmptyValue : org_address);
                    mSubmiterTv.setText(submiterText);
                    mSubmitTimeTv.setText(TextUtils.isEmpty(create_time) ? mEmptyValue : create_time);

                    // Both branches use FIT_CENTER. Picasso shows the default icon while loading
                    // and on error, and fit() scales the image to the view's measured size.
                    if (TextUtils.isEmpty(img_url)){
                        mOrgPicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mOrgPicIv.setImageResource(R.mipmap.icon_all_default);
                    } else {
                        mOrgPicIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        Picasso.with(getContext()).load(img_url)
                                .placeholder(R.mipmap.icon_all_default)
                                .error(R.mipmap.icon_all_default).fit().into(mOrgPicIv);
                    }


                    // The link row (title, link and copy button) shows only when a link exists;
                    // the title can stay blank while the link is still shown.
                    if (TextUtils.isEmpty(admin_url)){
                        mBgManagerUrlTitleTv.setVisibility(View.GONE);
                        mBgManagerUrlTv.setVisibility(View.GONE);
                        mCopyBtn.setVisibility(View.GONE);
                    } else {
                        mBgManagerUrlTitleTv.setVisibility(View.VISIBLE);
                        mBgManagerUrlTv.setVisibility(View.VISIBLE);
                        mCopyBtn.setVisibility(View.VISIBLE);

                        mBgManagerUrlTitleTv.setText(TextUtils.isEmpty(admin_url_name) ? "" : admin_url_name);
                        mBgManagerUrlTv.setText(admin_url);
                    }

                    // For an approved organization ("1"), a user whose is_my_post is 1 is asked at
                    // once whether to open the link, and anyone else has the link row hidden
                    // again. For any other status the row stays as set above.
                    if ("1".equals(status)){

                        //判断当前人是否有权限
                        if (1 == datas.getIs_my_post()){
                            showTipPop();
                        } else {
                            mBgManagerUrlTitleTv.setVisibility(View.GONE);
                            mBgManagerUrlTv.setVisibility(View.GONE);
                            mCopyBtn.setVisibility(View.GONE);
                        }


                    }

                }

                @Override
                public void requestFinish(boolean isSuccess, boolean hasDefaultTip, String hintText) {
                    // Only failures are reported here, either as the standard tip dialog or as a
                    // toast; success is handled by requestOrgDetailSuccess.
                    if (!isSuccess){
                        if (hasDefaultTip){
                            PopupWindowUtil.getInstance().showTipDialog(getContext(),hintText);
                        } else {
                            showToast(hintText);
                        }
                    }
                }

                @Override
                public OrganizationDetailVo getVo() {

                    // The sign is set again on every call, so each request carries the current
                    // stored user sign along with mOrgId.
                    if (mOrganizationDetailVo == null){
                        mOrganizationDetailVo = new OrganizationDetailVo();
                    }

                    mOrganizationDetailVo.setSign(PrefUtils.getUserSign());
                    mOrganizationDetailVo.setOrgId(mOrgId);

                    return mOrganizationDetailVo;
                }

                @Override
                public Context getContext() {
                    return OrgDetailActivity.this;
                }

                // "0" maps to pending review and "1" to reviewed; an empty or any other value
                // falls back to the placeholder.
                private String getStatueText(String statueStr){
                    if (TextUtils.isEmpty(statueStr)){
                        return mEmptyValue;
                    }

                    if ("0".equals(statueStr)){
                        return "待审核";
                    } else if ("1".equals(statueStr)){
                        return "已审核";
                    }

                    return mEmptyValue;
                }
            });
        }
    }

}
