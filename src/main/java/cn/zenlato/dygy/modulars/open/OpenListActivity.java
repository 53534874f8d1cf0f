/*
 * Shows the list of functions the user can open or close, and drives both actions. onInit builds
 * an HzhViewUtil whose hooks set up the title bar, the vlayout RecyclerView and an OpenPresenter,
 * then request the list. The presenter calls back into two anonymous views, which supply request
 * parameters through getVo and push results into the adapter. Opening a study function starts the
 * open activity, and an OK result carrying OpenType.Study reloads the list. Closing asks for
 * confirmation, then sends an enroll request whose success also reloads the list; mUserExtraTable
 * and mOperation carry the clicked row's state into that request.
 */
package cn.zenlato.dygy.modulars.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.dataBeans.open.OpenListResult;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.open.adapter.OpenListAdapter;
import cn.zenlato.dygy.modulars.open.enums.OpenType;
import cn.zenlato.dygy.modulars.open.presenters.OpenPresenter;
import cn.zenlato.dygy.modulars.open.vos.EnrollFunctionalityVo;
import cn.zenlato.dygy.modulars.open.vos.OpenListVo;
import cn.zenlato.dygy.modulars.open.vos.OpenVo;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;
import cn.zenlato.dygy.util.PopupWindowUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.io.Serializable;
import java.util.List;

public class OpenListActivity extends BaseActivity {

    RecyclerView mOpenListRv;

    HzhViewUtil mHzhViewUtil;
    OpenListAdapter mOpenListAdapter;

    OpenPresenter mOpenPresenter;
    /**
     * Never changed in this class, so every list request asks for page 1 with 10 items.
     */
    int mPageNo = 1, mPageSize = 10;

    /**
     * Set by item clicks and read in the enroll view's getVo. mUserExtraTable holds the clicked
     * row's table name, and mOperation is 1 for open and 2 for close.
     */
    String mUserExtraTable, mOperation;

    public static void show(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, OpenListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        mHzhViewUtil = new HzhViewUtil(this) {
            @Override
            public void initView() {
                initTitleBar();

                mOpenListRv = (RecyclerView) find(R.id.ac_openlist_list_rv);
            }

            @Override
            public void initOther() {
                initList();
                initOpenPresenter();
            }

            @Override
            public void initClick() {

            }

            @Override
            public void doAction() {
                // Depends on initOther having created mOpenPresenter; otherwise this call throws
                // NullPointerException.
                mOpenPresenter.requestOpenList();
            }

            @Override
            public void initDefaultData() {
            }
        };
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_open_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyPresenter();

        if (mHzhViewUtil != null) {
            mHzhViewUtil.onDestory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 33 is handled. After a successful open, the study
        // fragment returns OpenType.Study under OpenActivity_OpenType, so the list is reloaded to
        // show the new state. Any other type is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 33 && data != null) {
                Serializable serializable = data.getSerializableExtra("OpenActivity_OpenType");
                if (serializable != null) {
                    OpenType type = (OpenType) serializable;
                    if (type == OpenType.Study) {
                        mOpenPresenter.requestOpenList();
                    }
                }
            }
        }
    }

    void initTitleBar() {
        TextView titleTv = (TextView) findViewById(R.id.include_common_header_title_tv);
        ImageView backTv = (ImageView) findViewById(R.id.include_common_header_back_iv);

        titleTv.setText("功能");
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.include_common_header_back_iv) {
                    finish();
                }
            }
        });
    }

    void initList() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mOpenListRv.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 10 recycled views of view type 0 in a pool owned by this list.
        viewPool.setMaxRecycledViews(0, 10);
        mOpenListRv.setRecycledViewPool(viewPool);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        mOpenListRv.setAdapter(delegateAdapter);

        LinearLayoutHelper helper = new LinearLayoutHelper();
        // A single linearly laid-out OpenListAdapter is the only sub-adapter of the
        // DelegateAdapter. It is kept in mOpenListAdapter so presenter callbacks can refresh it.
        OpenListAdapter adapter = new OpenListAdapter(this, helper);
        adapter.addOnCommonListener(new OnCommonListener<OpenListResult.DataBean>() {
            @Override
            public void onItemClickListener(View view, int position, String msg, OpenListResult.DataBean bean) {
                if (bean != null) {
                    mUserExtraTable = bean.getUser_extra_table();
                }

                // msg names the button pressed. Open on the event table only shows a toast, and
                // open on the social-worker study table starts the open activity with
                // OpenType.Study. Close asks for confirmation first.
                if ("open".equals(msg)) {
                    mOperation = "1";
                    // 开通
                    if ("user_event_extra".equals(mUserExtraTable)) {
                        showToast("正在开发中...");
                    } else if ("user_social_worker_study_extra".equals(mUserExtraTable)) {
                        OpenVo vo = new OpenVo(OpenType.Study);
                        AllSkipUtil.getInstance().skipOpenActivity(OpenListActivity.this, vo);
                    }
                } else if ("close".equals(msg)) {
                    // 关闭
                    PopupWindowUtil.getInstance().showSureDialog(OpenListActivity.this, "您真的要关闭【" + bean.getName() + "】吗?", new OnCommonListener() {
                        @Override
                        public void onItemClickListener(View view, int position, String msg, Object bean) {
                            // Position 0 is treated as the confirming choice. Only then is
                            // operation 2 recorded and the enroll request sent, with
                            // initOpenPresenter creating the presenter if it does not exist yet.
                            if (position == 0) {
                                mOperation = "2";
                                initOpenPresenter();
                                mOpenPresenter.requestEnrollFunctionality();
                            }
                        }
                    });
                }
            }
        });
        delegateAdapter.addAdapter(adapter);

        mOpenListAdapter = adapter;
    }

    void destroyPresenter() {
        if (mOpenPresenter != null) {
            mOpenPresenter.onDestroyView();
        }
    }

    /**
     * Creates the presenter once and registers both views on it. Later calls do nothing, so the
     * close path can call it again without side effects.
     */
    void initOpenPresenter() {
        if (mOpenPresenter == null) {
            mOpenPresenter = new OpenPresenter();

            mOpenPresenter.addOpenListView(new OpenContract.OpenListView() {

                OpenListVo mVo;

                @Override
                public void requestSuccess(List<OpenListResult.DataBean> openList) {
                    // Receives the requested page of the list and hands it to the adapter.
                    mOpenListAdapter.refresh(openList, true);
                }

                @Override
                public void requestFinish(boolean success, boolean isDialog, String msg) {
                    // Failures are shown as a tip dialog or a toast depending on isDialog. Success
                    // needs nothing here because requestSuccess has already filled the list.
                    if (!success) {
                        if (isDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                // Reuses one OpenListVo but refreshes the sign, page and page size on every call,
                // so each request reads the current user sign.
                @Override
                public OpenListVo getVo() {
                    if (mVo == null) {
                        mVo = new OpenListVo();
                    }
                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setPage(mPageNo);
                    mVo.setPageCount(mPageSize);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return OpenListActivity.this;
                }
            });

            mOpenPresenter.addEnrollFunctionalityView(new OpenContract.EnrollFunctionalityView() {

                EnrollFunctionalityVo mVo;

                @Override
                public void requestFinish(boolean success, boolean isDialog, String msg) {
                    // A successful open or close is followed by a fresh list request, so the row
                    // shows its new state.
                    if (success) {
                        mOpenPresenter.requestOpenList();
                    } else {
                        if (isDialog) {
                            PopupWindowUtil.getInstance().showTipDialog(getContext(), msg);
                        } else {
                            showToast(msg);
                        }
                    }
                }

                // Copies the current sign and the fields recorded by the last item click, so the
                // request reflects whichever row and operation were chosen most recently.
                @Override
                public EnrollFunctionalityVo getVo() {
                    if (mVo == null) {
                        mVo = new EnrollFunctionalityVo();
                    }

                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setOperation(mOperation);
                    mVo.setUserExtraTable(mUserExtraTable);
                    return mVo;
                }

                @Override
                public Context getContext() {
                    return OpenListActivity.this;
                }
            });
        }
    }
}
