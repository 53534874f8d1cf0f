/*
 * Shows the organisation tab: the organisation's cover image and name, a settings button and a
 * function list whose first entry is a review-status item carrying a tips badge. Data is fetched
 * again on every onResume through getOrganizationInfo, which skips the call until the root view
 * exists and when the user is not logged in. A successful response goes to setOrganizationInfo,
 * which saves the info, binds the header, enables the avatar click only for status "1" and pushes
 * the same 1-or-0 tips count to both the status item and a hosting OrganizationMainActivity.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseFragment;
import cn.zenlato.dygy.anewapp.model.FunctionInfo;
import cn.zenlato.dygy.anewapp.model.MyOrganizationFunction;
import cn.zenlato.dygy.anewapp.model.OrganizationInfo;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.OrganizationMainActivity;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.MyFunctionListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.utils.DisplayUtils;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的机构
 */
public class MyOrganizationFragment extends BaseFragment {

    private CircleImageView ivAvatar;
    private TextView tvName;
    private ImageView ivSettings;
    private RecyclerView rvFunctionList;

    private List<FunctionInfo> mFunctionList;
    /**
     * Kept as a separate reference so setOrganizationInfo can update its badge count without
     * searching the list.
     */
    private FunctionInfo mStatusFunction;
    private MyFunctionListAdapter mFunctionAdapter;

    public static MyOrganizationFragment newInstance() {
        return new MyOrganizationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_organization;
    }

    @Override
    public void onResume() {
        super.onResume();
        getOrganizationInfo();
    }

    @Override
    protected void initData() {
        super.initData();
        mStatusFunction = MyOrganizationFunction.createStatus();
        mFunctionList = new ArrayList<>();
        // The status function is the only item added here, and the adapter binds this same list.
        mFunctionList.add(mStatusFunction);
        mFunctionAdapter = new MyFunctionListAdapter(mActivity, mFunctionList);
        mFunctionAdapter.setListClick(mListClick);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatusBar();

        rvFunctionList = (RecyclerView) mRootView.findViewById(R.id.rv_function_list);

        ivAvatar = (CircleImageView) mRootView.findViewById(R.id.iv_avatar);
        tvName = (TextView) mRootView.findViewById(R.id.tv_name);
        ivSettings = (ImageView) mRootView.findViewById(R.id.iv_settings);
        ivSettings.setOnClickListener(mClick);

        rvFunctionList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvFunctionList.addItemDecoration(new DividerItemDecoration(mActivity,
                1, R.color.color_F1F1F1));
        rvFunctionList.setAdapter(mFunctionAdapter);
    }

    /**
     * Pads the root view by the status bar height so the header is not drawn under the status bar.
     */
    private void initStatusBar() {
        int statusBarHeight = DisplayUtils.getStatusBarHeight();
        mRootView.setPadding(0, statusBarHeight, 0, 0);
    }

    private void setOrganizationInfo(OrganizationInfo info) {
        if (info != null) {
            // The info is saved before the views are bound; a null info (logged out or no data)
            // changes nothing on screen.
            info.save();
            String coverImgUrl = info.getCover_img_url();
            String orgName = info.getOrg_name();
            // Only a status of exactly "1" makes the avatar clickable; any other value, including
            // null, removes the listener set by an earlier load.
            boolean isAllowed = "1".equals(info.getStatus());
            ImageLoaderFactory.getLoader().loadImage(mActivity, ivAvatar, coverImgUrl,
                    R.mipmap.icon_all_default, R.mipmap.icon_all_default);
            tvName.setText(orgName);
            ivAvatar.setOnClickListener(isAllowed ? mClick : null);
            boolean showTips = PrefUtils.showStatusTips();
            // The badge is 1 when the preference says to show status tips and 0 otherwise, and the
            // host activity receives the same number when it is an OrganizationMainActivity.
            mStatusFunction.setTipsNum(showTips ? 1 : 0);
            if (mActivity instanceof OrganizationMainActivity) {
                ((OrganizationMainActivity) mActivity).showOrHideTips(showTips ? 1 : 0);
            }
            mFunctionAdapter.notifyDataSetChanged();
        }
    }

    private void getOrganizationInfo() {
        // onResume can run before initView has created the root view; skipping then avoids binding
        // views that do not exist yet.
        if (mRootView == null) {
            return;
        }
        // Only logged-in users are queried, using an action of "get_user_org_info" and their
        // stored sign; the logged-out branch passes null, which setOrganizationInfo ignores.
        if (PrefUtils.isLogin()) {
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
                        }

                        @Override
                        public void onError(int code, String msg, boolean isNetError) {
                            super.onError(code, msg, isNetError);
                            showToastOrDialog(msg, isNetError);
                        }
                    });
        } else {
            setOrganizationInfo(null);
        }
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_avatar) {
                OrganizationInfoActivity.show(mActivity);
            } else if (viewId == R.id.iv_settings) {
                // 机构设置
                OrganizationSettingsActivity.show(mActivity, 1005);
            }
        }
    };

    /**
     * Item clicks are matched by the function's display name, and only the review-status item has
     * an action.
     */
    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(Object data) {
            if (data instanceof FunctionInfo) {
                FunctionInfo info = (FunctionInfo) data;
                String functionName = info.getName();
                if ("审核状态".equals(functionName)) {
                    ReviewStatusActivity.show(mActivity);
                }
            }
        }
    };
}
