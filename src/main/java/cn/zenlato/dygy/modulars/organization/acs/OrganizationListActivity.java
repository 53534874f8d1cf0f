/*
 * Lists organizations in a pull-to-refresh RecyclerView, loaded a page at a time through
 * OrganizationsPresenter. A refresh sets mPage to 0 and mIsRefresh true before asking the
 * presenter; a load-more advances mPage and clears mIsRefresh. The presenter reads those fields
 * back through the anonymous view's getVo and answers through requestOrganizationSuccess and
 * requestFinish, which fill the adapter, store the page count, stop the spinner and undo the page
 * step of a failed load-more. onInit builds the presenter first and the refresh handler last,
 * whose autoRefresh starts the first load.
 */
package cn.zenlato.dygy.modulars.organization.acs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.organization.adapters.OrganizationAdapter;
import cn.zenlato.dygy.modulars.organization.contracts.OrganizationContract;
import cn.zenlato.dygy.modulars.organization.presenters.OrganizationsPresenter;
import cn.zenlato.dygy.mvpbean.OrganizationVo;
import cn.zenlato.dygy.mvpbean.RequestOrganizationResult;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 组织列表: the organizations page by page; a row opens its detail, its button the join page.
 */
public class OrganizationListActivity extends BaseActivity {

    private OrganizationsPresenter mOrganizationsPresenter;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    private RecyclerView mRecyclerView;
    private OrganizationAdapter mOrganizationAdapter;
    /** Page that getVo sends; the first page is 0. */
    private int mPage;
    /** Page count from the last answer; load-more asks only below it. */
    private int mTotalPage;
    /** Whether an answer replaces the list (pull-down) or is appended (load-more). */
    private boolean mIsRefresh = true;

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, OrganizationListActivity.class));
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Created first because initRefresh ends with autoRefresh, whose refresh handler calls
        // this presenter.
        initOrganizationsPresenter();
        initTitleBar();
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ac_organizationlist_refresh_pfl);
        mRecyclerView = (RecyclerView) findViewById(R.id.ac_organizationlist_list_rv);
        // The adapter must exist before the first answer, which initRefresh's autoRefresh asks
        // for.
        initList();
        initRefresh();
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_organizationlist;
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.include_common_header_title_tv)).setText("组织列表");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mRecyclerView.setAdapter(delegateAdapter);
        mOrganizationAdapter = new OrganizationAdapter(this, new LinearLayoutHelper(1));
        mOrganizationAdapter.setOnCommonListener(new OnCommonListener<RequestOrganizationResult.DataBean.OrgListBean>() {
            @Override
            public void onItemClickListener(View view, int position, String action, RequestOrganizationResult.DataBean.OrgListBean bean) {
                // Actions other than parent and jointv are ignored; the detail page gets both the
                // id and the whole row bean.
                if ("parent".equals(action)) {
                    AllSkipUtil.getInstance().skipOrgDetailActivity(OrganizationListActivity.this, bean.getId(), bean);
                } else if ("jointv".equals(action)) {
                    AllSkipUtil.getInstance().skipJoinOrganizationActivity(OrganizationListActivity.this, bean);
                }
            }
        });
        delegateAdapter.addAdapter(mOrganizationAdapter);
    }

    private void initRefresh() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // mPage is 0-based, so the last page is mTotalPage - 1. With 3 pages and mPage 2,
                // 3 < 3 fails and only the toast shows; while mTotalPage is 0 no load-more is
                // sent.
                if (mPage + 1 < mTotalPage) {
                    mPage++;
                    // Cleared before the request, so the answer is appended and a failure rolls
                    // mPage back.
                    mIsRefresh = false;
                    mOrganizationsPresenter.requestOrganization();
                } else {
                    showToast("没有更多数据了!");
                    // No request goes out, so nothing else would end the load-more state.
                    frame.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at the first page, replacing whatever rows were
                // appended.
                mPage = 0;
                mIsRefresh = true;
                mOrganizationsPresenter.requestOrganization();
            }
        });
        // Starts the first load once the list and handler are in place, through onRefreshBegin.
        mPtrClassicFrameLayout.autoRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A join, from the row's button or from the detail, reloads the rows: their join state
        // (and the bean the detail is handed) comes from the answer.
        if (Activity.RESULT_OK == resultCode && data != null && data.getBooleanExtra("isJoinSuccess", false)) {
            mPtrClassicFrameLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrganizationsPresenter != null) {
            mOrganizationsPresenter.onDestroyView();
        }
    }

    private void initOrganizationsPresenter() {
        // A repeated call keeps the existing presenter and its view rather than registering a
        // second one.
        if (mOrganizationsPresenter == null) {
            mOrganizationsPresenter = new OrganizationsPresenter();
            mOrganizationsPresenter.addIOrganizationView(new OrganizationContract.IOrganizationView() {
                // One request object reused for every call; getVo rewrites its sign and page each
                // time.
                private OrganizationVo mOrganizationVo;

                @Override
                public void requestOrganizationSuccess(RequestOrganizationResult result) {
                    RequestOrganizationResult.DataBean data = result.getData();
                    // mIsRefresh is read when the answer arrives, so it reflects the pull that
                    // sent the request. Null data hands the adapter null rows.
                    mOrganizationAdapter.refresh(data == null ? null : data.getOrg_list(), mIsRefresh);
                    // Null data yields 0 pages, which makes every later load-more stop at the
                    // toast until a refresh brings a count.
                    mTotalPage = data == null ? 0 : data.getTotal_page();
                }

                @Override
                public void requestFinish(boolean isSuccess, boolean dialog, String msg) {
                    // Runs on success and failure alike, so the header or footer stops either way.
                    mPtrClassicFrameLayout.refreshComplete();
                    if (!isSuccess) {
                        if (!mIsRefresh) {
                            // Undoes the step from onLoadMoreBegin: at mPage 1 a load-more asks
                            // for 2, fails and returns to 1, so the next pull asks for 2 again. A
                            // failed refresh leaves mPage at 0.
                            mPage--;
                        }
                        // The presenter's dialog flag picks a tip dialog over a toast for the
                        // message.
                        if (dialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                @Override
                public OrganizationVo getVo() {
                    if (mOrganizationVo == null) {
                        mOrganizationVo = new OrganizationVo();
                    }
                    // The sign is read from preferences on each request, so a changed sign is used
                    // from the next call.
                    mOrganizationVo.setSign(PrefUtils.getUserSign());
                    // The page goes out as a decimal string, e.g. mPage 2 as the text 2.
                    mOrganizationVo.setPage(mPage + "");
                    return mOrganizationVo;
                }

                @Override
                public Context getContext() {
                    return OrganizationListActivity.this;
                }
            });
        }
    }
}
