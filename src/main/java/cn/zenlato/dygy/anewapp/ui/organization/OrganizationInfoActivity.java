/*
 * Shows the signed-in user's organization profile. When the view is built, initView binds the
 * avatar, the toolbar title and the detail text views, then requests the organization record using
 * the stored user sign. The response arrives on the main thread, and setOrganizationInfo copies
 * each field into its view. A progress indicator covers the wait and is hidden on both the success
 * and error paths. The only interaction is the toolbar back button.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.OrganizationInfo;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrganizationInfoActivity extends BaseActivity {

    private CircleImageView ivAvatar;
    private TextView tvTitle;
    private TextView tvOrganizationType;
    private TextView tvOrganizationName;
    private TextView tvOrganizationSimpleName;
    private TextView tvOrganizationMobile;
    private TextView tvOrganizationEmail;
    private TextView tvOrganizationLeaderName;
    private TextView tvOrganizationLeaderMobile;
    private TextView tvOrganizationAddress;
    private TextView tvOrganizationLeaderIntroduction;

    /**
     * Starts this screen from the given activity with an explicit intent that carries no extras,
     * so everything shown comes from the network request.
     */
    public static void show(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, OrganizationInfoActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Views must be bound before getOrganizationInfo runs, because setOrganizationInfo writes into
     * these fields. initToolbar runs first because it is where tvTitle is assigned.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        ivAvatar = findViewById(R.id.iv_avatar);
        tvOrganizationType = findViewById(R.id.tv_organization_type);
        tvOrganizationName = findViewById(R.id.tv_organization_name);
        tvOrganizationSimpleName = findViewById(R.id.tv_organization_simple_name);
        tvOrganizationMobile = findViewById(R.id.tv_organization_mobile);
        tvOrganizationEmail = findViewById(R.id.tv_organization_email);
        tvOrganizationLeaderName = findViewById(R.id.tv_organization_leader_name);
        tvOrganizationLeaderMobile = findViewById(R.id.tv_organization_leader_mobile);
        tvOrganizationAddress = findViewById(R.id.tv_organization_address);
        tvOrganizationLeaderIntroduction = findViewById(R.id.tv_organization_leader_introduction);
        getOrganizationInfo();
    }

    /**
     * Wires the back arrow to the shared click listener and keeps the toolbar title, which is
     * filled with the organization name once data arrives.
     */
    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        tvTitle = findViewById(R.id.tv_toolbar_title);
        ivBack.setOnClickListener(mClick);
    }

    /**
     * A null info, such as a successful result with no data, leaves every view as laid out.
     * Otherwise save() is called on the record first, then each field is shown. TextUtils.isEmpty
     * treats null and "" alike, so a missing value such as a null org_desc is shown as an empty
     * string rather than passed to setText as null.
     */
    private void setOrganizationInfo(OrganizationInfo info) {
        if (info != null) {
            info.save();
            String avatarUrl = info.getCover_img_url();
            String roleName = info.getOrg_type_name();
            String companyName = info.getOrg_name();
            String simpleName = info.getNick_name();
            String mobile = info.getOrg_telephone();
            String email = info.getOrg_email();
            String leaderName = info.getPrincipal();
            String leaderMobile = info.getPrincipal_contact();
            String address = info.getOrg_address();
            String introduction = info.getOrg_desc();
            // The same default mipmap is passed for both trailing image arguments.
            ImageLoaderFactory.getLoader().loadImage(this, ivAvatar, avatarUrl, R.mipmap.icon_all_default, R.mipmap.icon_all_default);
            // The organization name fills both the toolbar title and the name row.
            tvTitle.setText(TextUtils.isEmpty(companyName) ? "" : companyName);
            tvOrganizationType.setText(TextUtils.isEmpty(roleName) ? "" : roleName);
            tvOrganizationName.setText(TextUtils.isEmpty(companyName) ? "" : companyName);
            tvOrganizationSimpleName.setText(TextUtils.isEmpty(simpleName) ? "" : simpleName);
            tvOrganizationMobile.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
            tvOrganizationEmail.setText(TextUtils.isEmpty(email) ? "" : email);
            tvOrganizationLeaderName.setText(TextUtils.isEmpty(leaderName) ? "" : leaderName);
            tvOrganizationLeaderMobile.setText(TextUtils.isEmpty(leaderMobile) ? "" : leaderMobile);
            tvOrganizationAddress.setText(TextUtils.isEmpty(address) ? "" : address);
            tvOrganizationLeaderIntroduction.setText(TextUtils.isEmpty(introduction) ? "" : introduction);
        }
    }

    /**
     * Builds a request with the action "get_user_org_info" and the sign read from PrefUtils. The
     * call runs on the io scheduler and its results are delivered on the Android main thread,
     * which the view updates in the callbacks require.
     */
    private void getOrganizationInfo() {
        showProgress("加载中...");
        String sign = PrefUtils.getUserSign();
        RequestData data = new RequestData();
        data.setAction("get_user_org_info");
        data.setSign(sign);
        ServiceClient.getService().getOrganizationInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<OrganizationInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<OrganizationInfo> result) {
                        OrganizationInfo info = result.getData();
                        setOrganizationInfo(info);
                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String message, boolean lengthLong) {
                        // The base handler runs first. The message is then shown as a toast or a
                        // dialog, depending on the lengthLong flag.
                        super.onError(code, message, lengthLong);
                        showToastOrDialog(message, lengthLong);
                        hideProgress();
                    }
                });
    }

    /**
     * Created as a field initializer, so the listener already exists when initToolbar attaches it.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Supplies the layout that holds every view id looked up in initView and initToolbar.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_organization_info;
    }

}
