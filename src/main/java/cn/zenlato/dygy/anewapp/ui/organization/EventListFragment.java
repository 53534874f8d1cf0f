/*
 * Shows one paged list of an organization's events for a single status filter, loaded with the
 * "get_event_list_org" action. The status index passed to newInstance is kept in the arguments,
 * read into mStatus by initData, and used by getEventList to pick a filter string from
 * mStatusList. Pull-to-refresh sets mPage back to 1 and load-more keeps it, and both call
 * getEventList, whose success callback clears the list on page 1, appends the rows and advances
 * mPage. A refresh starts in onStart, and also when the fragment becomes visible with an empty
 * list. Taps open an event screen or a review screen.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseFragment;
import cn.zenlato.dygy.anewapp.model.AllList;
import cn.zenlato.dygy.anewapp.model.EventSummary;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.EventListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.home.EventReviewActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EventListFragment extends BaseFragment {

    private static final String KEY_STATUS = "key_status";
    private static final int REQUEST_CODE_ADD_REVIEW = 100;
    /**
     * Index into mStatusList; it stays 0 when no arguments were set, and a value outside 0..5
     * makes getEventList throw ArrayIndexOutOfBoundsException.
     */
    private int mStatus;
    /**
     * Chosen by position with mStatus; index 0 sends an empty status string.
     */
    private final String[] mStatusList = {"","1","2","3","100", "-10"};
    /**
     * Next page to request, counting from 1; it only advances when a page comes back with events.
     */
    private int mPage = 1;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvEventList;
    private List<EventSummary> mEventList;
    private EventListAdapter mEventAdapter;
    private LinearLayout llNotData;

    public static EventListFragment newInstance(int status){
        EventListFragment eventListFragment = new EventListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_STATUS, status);
        eventListFragment.setArguments(args);
        return eventListFragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_list;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle args = getArguments();
        if (args != null) {
            mStatus = args.getInt(KEY_STATUS);
        }
        mEventList = new ArrayList<>();
        mEventAdapter = new EventListAdapter(mActivity, mEventList);
        mEventAdapter.setListClick(mListClick);
        mEventAdapter.setReviewButton(true);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refreshLayout);
        rvEventList = (RecyclerView) mRootView.findViewById(R.id.rv_event_list);
        llNotData = (LinearLayout) mRootView.findViewById(R.id.ll_not_data);

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        mRefreshLayout.setOnRefreshListener(mRefresh);
        mRefreshLayout.setOnLoadmoreListener(mLoadMore);
        // With auto load disabled, the next page loads only when the user pulls up past the end.
        mRefreshLayout.setEnableAutoLoadmore(false);
        // Blocking touches while refreshing or loading keeps taps off rows while mEventList is
        // being cleared or extended, since onTagClick indexes that list by position.
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setDisableContentWhenLoading(true);

        rvEventList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvEventList.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL, R.color.color_F1F1F1));
        rvEventList.setAdapter(mEventAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, when mRefreshLayout is still null; the
        // empty-list check avoids reloading each time the tab is shown again.
        if (isVisibleToUser && mRootView != null) {
            if (mEventList.size() == 0) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This reloads on every start, for example when coming back from a detail screen, unless a
        // refresh is already running; before initView the layout is null.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.autoRefresh();
        }
    }

    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(Object object) {
            if (object instanceof EventSummary) {
                EventSummary summary = (EventSummary) object;
                String eventId = summary.getId();
                if ("-10".equals(summary.getStatus())) {
                    //草稿跳转到预览界面
                    EventPreviewActivity.show(mActivity, eventId);
                }else {
                    MyEventDetailActivity.show(mActivity, eventId);
                }

            }
        }

        @Override
        public void onTagClick(int type, int position) {
            // Only tag type 0 is handled, and position is used directly as an index into
            // mEventList.
            if (type == 0) {
                EventSummary summary = mEventList.get(position);
                String eventId = summary.getId();
                String reviewId = summary.getEvent_review_id();
                // An empty or "0" review id opens the screen that creates a review, with a request
                // code; any other id opens the existing review.
                if (TextUtils.isEmpty(reviewId) || "0".equals(reviewId)) {
                    ReleaseReviewActivity.show(mActivity, REQUEST_CODE_ADD_REVIEW, eventId, reviewId);
                }else {
                    EventReviewActivity.show(mActivity, reviewId, "event", eventId);
                }
            }
        }
    };

    private OnRefreshListener mRefresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Page 1 makes onSuccess clear the old rows before adding new ones, so a refresh
            // replaces the list.
            mPage = 1;
            getEventList();
        }
    };

    private OnLoadmoreListener mLoadMore = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            // This requests mPage as the last successful load left it, which is already one past
            // the last page shown.
            getEventList();
        }
    };

    private void getEventList() {
        Parameters parameters = new Parameters();
        parameters.setStatus(mStatusList[mStatus]);
        parameters.setPage(String.valueOf(mPage));
        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("get_event_list_org");
        requestData.setSign(sign);
        requestData.setData(parameters);
        // The request runs on the io scheduler, and the callbacks run on the main thread because
        // they change views.
        ServiceClient.getService().doAboutList(requestData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<ServiceResult<AllList>>() {
            @Override
            public void onSuccess(ServiceResult<AllList> result) {
                // Example: after pages 1 and 2 have loaded, mPage is 3; a refresh sets it to 1,
                // this clears the list, the rows are added again, and mPage becomes 2.
                if (mPage == 1) {
                    mEventList.clear();
                }
                AllList data = result.getData();
                if (data != null) {
                    List<EventSummary> event_list = data.getEvent_list();
                    // An empty page leaves mPage unchanged and marks the footer as having no more
                    // data; a non-empty page clears that mark, so a later refresh can load more
                    // again.
                    if (event_list != null && !event_list.isEmpty()) {
                        mPage++;
                        mEventList.addAll(event_list);
                        mRefreshLayout.resetNoMoreData();
                    }else {
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                }else {
                    // Null data goes to onError, which stops the spinners and shows a toast; the
                    // code below still runs afterwards to update the empty view.
                    onError(-1, "数据处理错误或请求失败!", false);
                }
                // The empty-state layout and the list are swapped, so only one of them is visible.
                boolean showNotData = mEventList.size() <= 0;
                llNotData.setVisibility(showNotData?View.VISIBLE:View.GONE);
                rvEventList.setVisibility(showNotData?View.GONE:View.VISIBLE);
                mEventAdapter.notifyDataSetChanged();
                // Both are finished because this one callback serves refresh and load-more alike.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int status, String msg, boolean isError) {
                super.onError(status, msg, isError);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
                // Falls back to a default message when none was given.
                ToastMaster.toast(TextUtils.isEmpty(msg) ? "当前网络不可用!" : msg);
            }
        });
    }
}
