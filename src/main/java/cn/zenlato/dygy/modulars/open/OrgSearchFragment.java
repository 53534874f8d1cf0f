/*
 * Shows an organization search screen: the user types a keyword and taps the search icon, matching
 * organizations appear in a three-column grid, and picking one hands its id and name back to the
 * calling activity as a result before the activity finishes. onInit builds the view through an
 * HzhViewUtil whose hooks find the widgets, bind the click, and then build the list and the
 * presenter. doAction and onClick both call OpenPresenter.requestSearchOrgList, which reads its
 * query from getVo and returns rows through requestSuccess. The adapter and presenter are fields
 * shared by these callbacks, so initList and initOpenPresenter must both have run before any
 * request or reply.
 */
package cn.zenlato.dygy.modulars.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.dataBeans.open.OrgSearchResult;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.fms.HzhLazyFragment;
import cn.zenlato.dygy.modulars.open.adapter.OrgSearchResultAdapter;
import cn.zenlato.dygy.modulars.open.backresults.FmOrgSearchBack;
import cn.zenlato.dygy.modulars.open.presenters.OpenPresenter;
import cn.zenlato.dygy.modulars.open.vos.SearchOrgListVo;
import cn.zenlato.dygy.util.AllSkipUtil;
import cn.zenlato.dygy.util.HzhViewUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.List;

public class OrgSearchFragment extends HzhLazyFragment implements View.OnClickListener {
    HzhViewUtil mHzhViewUtil;
    OpenPresenter mOpenPresenter;
    EditText mKeyWorkEt;
    RecyclerView mRv;
    OrgSearchResultAdapter mOrgSearchResultAdapter;

    /**
     * Search keyword with its spaces removed. It stays null until the first search tap, so a
     * request made by doAction before that carries a null orgkey.
     */
    String mKeyWork;
    /**
     * Paging values that getVo copies into every request. Nothing in this class changes mPageNo,
     * so each search asks for page 1 with 10 rows.
     */
    int mPageNo = 1;
    int mPageSize = 10;


    @Override
    protected View onInit(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fm_org_search, null);
        mHzhViewUtil = new HzhViewUtil(view) {
            @Override
            public void initView() {
                initTitleBar(view);
                mKeyWorkEt = (EditText) find(R.id.fm_orgsearch_keywork_et);
                mRv = (RecyclerView) find(R.id.fm_orgsearch_list_rv);

            }

            @Override
            public void initClick() {
                bindClick(OrgSearchFragment.this,
                        R.id.fm_orgsearch_search_iv);
            }

            @Override
            public void initOther() {
                initList();
                initOpenPresenter();
            }

            @Override
            public void initDefaultData() {

            }

            @Override
            public void doAction() {
                mOpenPresenter.requestSearchOrgList();
            }
        };

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHzhViewUtil != null) {
            mHzhViewUtil.onDestory();
        }
        destroyPresenter();

    }

    @Override
    public void onClick(final View v) {
        // Every space character is removed, not only leading and trailing ones, so " new york "
        // becomes "newyork". Other whitespace such as tabs is kept.
        if (v.getId() == R.id.fm_orgsearch_search_iv) {
            mKeyWork = mKeyWorkEt.getText().toString().replace(" ", "");
            mOpenPresenter.requestSearchOrgList();
        }
    }

    void initTitleBar(View v) {
        TextView title = (TextView) v.findViewById(R.id.include_common_header_title_tv);
        ImageView back = (ImageView) v.findViewById(R.id.include_common_header_back_iv);

        title.setText("组织搜索");
        // The back arrow finishes the whole host activity, not just this fragment, and sets no
        // result.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.include_common_header_back_iv) {
                    getActivity().finish();
                }
            }
        });
    }

    void initList() {
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Caps the pool at 10 recycled holders for view type 0, which is the type
        // OrgSearchResultAdapter reports for result rows.
        viewPool.setMaxRecycledViews(0, 10);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);

        mRv.setLayoutManager(virtualLayoutManager);
        mRv.setRecycledViewPool(viewPool);
        mRv.setAdapter(delegateAdapter);

        // Three columns with gaps of 20. Auto-expand here is only the starting value, because
        // OrgSearchResultAdapter.refresh turns it on for the empty view and off for real results.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setVGap(20);
        gridLayoutHelper.setHGap(20);
        gridLayoutHelper.setAutoExpand(true);

        OrgSearchResultAdapter adapter = new OrgSearchResultAdapter(getActivity(), gridLayoutHelper);
        // Configures the adapter's EmptyVTool with the empty-state key, this RecyclerView and the
        // text shown when there is no data.
        adapter.getEmptyVTool().setEmptyAdapter(getEmptyAdapterHelper(),
                "search_result_empty", mRv, null, "暂无数据");

        adapter.addOnCommonListener(new OnCommonListener<OrgSearchResult.DataBean>() {
            @Override
            public void onItemClickListener(View v, int position, String action, OrgSearchResult.DataBean dataBean) {
                // Only row taps with a bound item are returned; "item" is the only action
                // OrgSearchResultAdapter sends. The result travels as an extra under the key
                // OrgSearchFragment_FmOrgSearchBack, so the receiving activity must read it with
                // that same key. setResult comes before finish so the caller receives RESULT_OK.
                if ("item".equals(action) && dataBean != null) {
                    FmOrgSearchBack fmOrgSearchBack = new FmOrgSearchBack();
                    fmOrgSearchBack.setOrgId(dataBean.getId());
                    fmOrgSearchBack.setOrgName(dataBean.getOrg_name());

                    Intent intent = new Intent();
                    AllSkipUtil.getInstance();
                    intent.putExtra("OrgSearchFragment_FmOrgSearchBack",
                            fmOrgSearchBack);

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });

        delegateAdapter.addAdapter(adapter);

        // Kept in a field so requestSuccess can refresh it later.
        this.mOrgSearchResultAdapter = adapter;
    }

    void destroyPresenter() {
        if (mOpenPresenter != null) {
            mOpenPresenter.onDestroyView();
        }
    }

    void initOpenPresenter() {
        // Creates the presenter and registers the view callbacks only when no presenter exists
        // yet; later calls keep the current instance.
        if (mOpenPresenter == null) {
            mOpenPresenter = new OpenPresenter();
            mOpenPresenter.addSearchOrgListView(new OpenContract.SearchOrgListView() {
                // One request object is reused across searches. getVo overwrites all four fields
                // on each call, so every request carries the current sign, keyword and page.
                SearchOrgListVo mVo;

                @Override
                public void requestSuccess(List<OrgSearchResult.DataBean> data) {
                    // Passing true replaces earlier results instead of appending, so each search
                    // shows only its own rows.
                    mOrgSearchResultAdapter.refresh(data, true);
                }

                @Override
                public SearchOrgListVo getVo() {
                    if (mVo == null) {
                        mVo = new SearchOrgListVo();
                    }

                    mVo.setSign(PrefUtils.getUserSign());
                    mVo.setOrgkey(mKeyWork);
                    mVo.setPageNo(mPageNo);
                    mVo.setPageSize(mPageSize);

                    return mVo;
                }

                @Override
                public Context getContext() {
                    return getActivity();
                }
            });
        }
    }

    @Override
    protected void onLazyLoad() {

    }
}
