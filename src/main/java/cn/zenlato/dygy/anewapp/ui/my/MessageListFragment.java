/*
 * Shows a paged list of messages for the status string passed in the arguments, inside a
 * pull-to-refresh RecyclerView. initData builds the list and its adapter, and initView wires the
 * refresh layout and starts the first load. A refresh resets the page to 1, while load-more asks
 * for the current page. getMessageList fetches that page on an IO thread and handles the reply on
 * the main thread, clearing the list on page 1 and advancing the page only after a full page
 * arrives. Tapping a row opens the detail screen for that message's id.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseFragment;
import cn.zenlato.dygy.anewapp.model.AllList;
import cn.zenlato.dygy.anewapp.model.MessageInfo;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.MessageListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the status string that initData reads back.
     */
    private static final String ARGUMENT = "argument";
    /**
     * Sent as the page size. A reply with fewer items than this ends paging.
     */
    private static final int PAGE_SIZE = 10;

    private List<MessageInfo> mMessageList;
    private MessageListAdapter mMessageAdapter;
    /**
     * Stays "1" only when there are no arguments. If a bundle lacks the key, getString yields null
     * and that null is sent as the status.
     */
    private String mStatus = "1";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvMessageList;
    /**
     * The 1-based page the next request asks for. A refresh resets it to 1, and onSuccess
     * increments it only after a full page.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    /**
     * Puts the status in the fragment arguments rather than a field, so the framework can restore
     * it when it recreates the fragment.
     */
    public static MessageListFragment newInstance(String argument) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT, argument);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle argument = getArguments();
        if (argument != null) {
            mStatus = argument.getString(ARGUMENT);
        }

        // This same list object backs the adapter, so onSuccess changes it in place and then calls
        // notifyDataSetChanged.
        mMessageList = new ArrayList<>();
        mMessageAdapter = new MessageListAdapter(mActivity, mMessageList);
        mMessageAdapter.setListClick(mListClick);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        rvMessageList = (RecyclerView) mRootView.findViewById(R.id.rv_message_list);

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Load-more runs only when the user pulls up. Content is disabled during both actions, so
        // rows can't be tapped while the list is cleared or appended.
        mRefreshLayout.setEnableAutoLoadmore(false);
        mRefreshLayout.setDisableContentWhenLoading(true);
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setOnRefreshListener(mRefresh);
        mRefreshLayout.setOnLoadmoreListener(mLoadMore);

        rvMessageList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvMessageList.addItemDecoration(new DividerItemDecoration(mActivity,
                1, R.color.color_F1F1F1));
        rvMessageList.setAdapter(mMessageAdapter);

        // The first load goes through autoRefresh, so the header animates and mRefresh runs with
        // mPage set to 1.
        doRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
             // When the fragment is shown again with nothing loaded, for example after a failed
             // first request, the load is retried.
             if (mMessageList.size() == 0) {
                 doRefresh();
             }
        }
    }

    public void doRefresh() {
        // Skipped when the views are not built yet, because this public method may be called
        // before initView.
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    private IOnListClickListener mListClick = new OnListClickListener() {
        public void onItemClick(int position) {
            // The position indexes mMessageList, the same list the adapter renders. The message id
            // is passed with request code 1001.
            String msgId = mMessageList.get(position).getId();
            MessageDetailActivity.show(mActivity, 1001, msgId);
        }

    };

    private OnRefreshListener mRefresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPage = 1;
            getMessageList();
        }
    };

    private OnLoadmoreListener mLoadMore = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // mPage is left unchanged here, because onSuccess already advanced it after the last
            // full page.
            getMessageList();
        }

    };

    private void getMessageList() {
        String userSign = PrefUtils.getUserSign();
        String pageSize = String.valueOf(PAGE_SIZE);
        String page = String.valueOf(mPage);

        ServiceClient.getService()
                .getMessageList(userSign, page, pageSize, mStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<AllList>>() {
                    @Override
                    public void onSuccess(ServiceResult<AllList> serviceResult) {
                        // Page 1 means a refresh: the old rows are dropped and the no-more-data
                        // state is cleared, so load-more works again.
                        if (mPage == 1) {
                            mMessageList.clear();
                            mRefreshLayout.resetNoMoreData();
                        }

                        AllList allList = serviceResult.getData();
                        if (allList != null) {
                            // 消息列表
                            List<MessageInfo> msgList = allList.getMsg_list();
                            if(msgList != null && !msgList.isEmpty()) {
                                // With PAGE_SIZE 10, a reply of 10 items on page 1 moves mPage to
                                // 2. A reply of 7 marks the end and leaves mPage at 1.
                                if (msgList.size() >= PAGE_SIZE) {
                                    mPage++;
                                } else {
                                    mRefreshLayout.finishLoadmoreWithNoMoreData();
                                }
                                mMessageList.addAll(msgList);
                            } else {
                                mRefreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        }

                        mMessageAdapter.notifyDataSetChanged();
                        // Both finish calls run whichever action started the request, and the
                        // layout ignores the one that is not active.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onError(int code, String msg, boolean showDialog) {
                        super.onError(code, msg, showDialog);
                        // On error the list and mPage stay as they were, so the next pull asks for
                        // the same page again.
                        showToastOrDialog(msg, showDialog);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                    }
                });
    }
}
