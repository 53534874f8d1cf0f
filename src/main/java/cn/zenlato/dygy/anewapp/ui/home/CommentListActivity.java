/*
 * Shows the discussion comments for one event in a paged, pull-to-refresh list, and lets the user
 * post a comment or like one. The event id comes from the launching Intent. Refresh resets mPage
 * to 1 and load-more reuses it; both go through getEventCommentList, whose success handler clears
 * the list for page 1, appends each non-empty page and advances mPage. Liking, posting and a
 * successful login set RESULT_OK for the caller. Returning with RESULT_OK from login or a
 * comment's screen reloads the list. getRequestData builds every request from an action name, the
 * stored user sign and a Parameters object; each request runs on the io scheduler and reports back
 * on the main thread.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.AllList;
import cn.zenlato.dygy.anewapp.model.Comment;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.CommentListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.my.QuickLoginActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;
import cn.zenlato.dygy.modulars.other.acs.AllDiscussActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.UserInfoActivity;
import cn.zenlato.dygy.module.dialog.widget.OnCommonClickListener;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.PromptUtil;
import cn.zenlato.dygy.util.SystemUtil;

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

public class CommentListActivity extends BaseActivity {

    private static final String KEY_EVENT_ID = "key_event_id";
    private static final int REQUEST_TO_COMMENT = 0X01;
    private static final int REQUEST_DO_LOGIN = 0X02;

    /**
     * Started for a result, so the caller's onActivityResult learns through RESULT_OK whether
     * comments or likes changed here.
     */
    public static void show(Activity activity, int requestCode, String eventId) {
        Intent intent = new Intent();
        intent.setClass(activity, CommentListActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; a cancelled login or comment screen leaves the list as it
        // is.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_DO_LOGIN == requestCode) {
                // Passes the login on to the caller as RESULT_OK, then reloads from page 1 through
                // the refresh listener.
                setResult(Activity.RESULT_OK);
                mRefreshLayout.autoRefresh();
            } else if (REQUEST_TO_COMMENT == requestCode) {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvCommentList;
    private EditText etInput;
    private Button btnSend;

    private String mEventId;

    /**
     * Next page to request, starting at 1; it advances only after a page returns comments.
     */
    private int mPage = 1;
    private List<Comment> mCommentList;
    private CommentListAdapter mCommentAdapter;

    @Override
    protected void initData() {
        super.initData();
        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
        mCommentList = new ArrayList<>();
        // The adapter shares mCommentList, so list changes followed by a notify call update the
        // rows. initView attaches this adapter, so initData must have run first.
        mCommentAdapter = new CommentListAdapter(this, mCommentList);
        mCommentAdapter.setListClick(mCommentClick);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvCommentList = findViewById(R.id.rv_comment_list);
        etInput = findViewById(R.id.et_input);
        btnSend = findViewById(R.id.btn_send);

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Rows cannot be tapped or liked while a refresh or load-more request is in flight.
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setDisableContentWhenLoading(true);
        mRefreshLayout.setOnRefreshListener(mRefresh);
        mRefreshLayout.setOnLoadmoreListener(mLoadMore);

        rvCommentList.setLayoutManager(new LinearLayoutManager(this));
        rvCommentList.setHasFixedSize(true);
        rvCommentList.setNestedScrollingEnabled(false);
        rvCommentList.setFocusable(false);
        rvCommentList.addItemDecoration(new DividerItemDecoration(this, 1,
                R.color.color_F1F1F1));
        rvCommentList.setAdapter(mCommentAdapter);

        btnSend.setOnClickListener(mClick);

        // Starts the first load: autoRefresh fires mRefresh, which requests page 1.
        mRefreshLayout.autoRefresh();
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);

        ivBack.setOnClickListener(mClick);
        tvTitle.setText("讨论区");
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden on every tap, the back arrow included, before the action
            // runs.
            hideKeyboard();
            int id = v.getId();
            switch (id) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.btn_send:
                    doSendComment();
                    break;
            }
        }
    };

    private IOnListClickListener mCommentClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            Comment comment = mCommentList.get(position);
            // A RESULT_OK from this screen comes back under REQUEST_TO_COMMENT and reloads the
            // list.
            AllDiscussActivity.show(CommentListActivity.this, REQUEST_TO_COMMENT, comment);
        }

        @Override
        public void onTagClick(int tag, int position) {
            // tag 0: like button
            switch (tag) {
                // Only tag 0 is handled; other tags do nothing.
                case 0:
                    doLike(position);
                    break;
            }
        }
    };

    /**
     * Reports a failed request. With tips false it shows a toast. With tips true it shows a tip
     * popup, except for the exact pair of appkey "apply_for_social_worker" and error 347, which
     * gets a two-button confirm dialog instead.
     */
    private void showTips(String appkey, int error, String msg, boolean tips) {
        if (tips) {
            if ("apply_for_social_worker".equals(appkey) && 347 == error) {
                PromptUtil.getInstance().createConfirmDialog(this,
                        "提示",
                        msg,
                        "稍后完善",
                        "立即完善",
                        new OnCommonClickListener<Object>() {
                            @Override
                            public void onCommonClick(View view, int index, String tag, Object SocialInfo) {
                                // Index 0 opens UserInfoActivity with -1; other indexes do nothing
                                // here.
                                if (index == 0) {
                                    UserInfoActivity.show(CommentListActivity.this, -1);
                                }
                            }
                        })
                        .show();
            } else {
                PopupWindowUtil.getInstance().showTipDialog(this, msg);
            }
        } else {
            ToastMaster.toast(msg);
        }
    }

    private RequestData getRequestData(String action, Parameters params) {
        // The sign is read again for each request, so a login made in the meantime is used by the
        // next call.
        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction(action);
        requestData.setSign(sign);
        requestData.setData(params);
        return requestData;
    }

    private OnRefreshListener mRefresh = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // A refresh always restarts at page 1. The old rows are cleared only when that page's
            // response arrives, so the list stays visible until then.
            mPage = 1;
            getEventCommentList();
        }
    };

    private OnLoadmoreListener mLoadMore = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            // Requests mPage as it stands, which is one past the last page that returned comments.
            getEventCommentList();
        }
    };

    private void getEventCommentList() {
        Parameters params = new Parameters();
        params.setEvent_id(mEventId);
        params.setPage(String.valueOf(mPage));

        RequestData requestData = getRequestData("get_event_discuss_speak_list", params);
        ServiceClient.getService().doAboutList(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<AllList>>() {
                    @Override
                    public void onSuccess(ServiceResult<AllList> result) {
                        // Both finish calls are made whichever action started the request, because
                        // the same handler serves refresh and load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        // Example: after a refresh returns 10 comments, mPage is 2. A load-more
                        // that returns none leaves mPage at 2 and marks no more data. One that
                        // returns 10 appends them and sets mPage to 3.
                        if (mPage == 1) {
                            mCommentList.clear();
                        }
                        AllList allList = result.getData();
                        // With null data, mPage stays and the no-more-data state is unchanged,
                        // though page 1 has already been cleared.
                        if (null != allList) {
                            List<Comment> speakList = allList.getSpeak_list();

                            if (null == speakList || speakList.isEmpty()) {
                                mRefreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                mPage++;
                                mCommentList.addAll(speakList);
                                // A non-empty page turns load-more back on if an earlier empty
                                // page had turned it off.
                                mRefreshLayout.resetNoMoreData();
                            }
                        }
                        mCommentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int error, String msg, boolean tips) {
                        super.onError(error, msg, tips);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore();
                        // The same network toast is shown whatever error code and message arrived.
                        ToastMaster.toast("当前网络不可用!");
                    }
                });
    }

    private void doLike(final int position) {
        // The Comment is captured here, so onSuccess updates the same object even if the response
        // arrives later.
        final Comment comment = mCommentList.get(position);
        String likeId = comment.get_id();

        Parameters params = new Parameters();
        params.setEvent_id(mEventId);
        params.setLike_id(likeId);
        params.setLike_type("speak");

        RequestData requestData = getRequestData("post_event_discuss_like", params);
        ServiceClient.getService().doSomething(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult result) {
                        // The count is raised locally by one rather than read back from the
                        // server, and only this row is rebound.
                        int like = comment.getLike();
                        like++;
                        comment.setLike(like);
                        mCommentAdapter.notifyItemChanged(position);
                        setResult(Activity.RESULT_OK);
                    }

                    @Override
                    public void onError(int error, String msg, boolean tips) {
                        super.onError(error, msg, tips);
                        showTips("post_event_discuss_like", error, msg, tips);
                    }
                });
    }

    private void doSendComment() {
        String contentString = etInput.getText().toString();
        // replace1 has every ASCII space removed and is used only to reject input that is empty or
        // made of spaces.
        String replace1 = contentString.trim().replace(" ", "");//去所有空格

        /*去除首尾空格，中间的空格长度保留1格*/
        contentString = contentString.trim().replaceAll("\\s{1,}", " ");

        // Login is checked before the content, so a logged-out user goes to login and the typed
        // text stays in the field.
        if (!PrefUtils.isLogin()) {
            QuickLoginActivity.show(this, REQUEST_DO_LOGIN);
        } else if (TextUtils.isEmpty(replace1)) {
            ToastMaster.toast("请输入发表内容!");
        } else if (contentString.length() > 255) {
            ToastMaster.toast("输入的内容不能超过255个字!");
        } else {
            hideKeyboard();

            Parameters params = new Parameters();
            params.setEvent_id(mEventId);
            params.setContent(contentString);
            params.setPhone_model(SystemUtil.getSystemModel());

            RequestData requestData = getRequestData("post_event_discuss_speak", params);
            ServiceClient.getService().doAboutList(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<ServiceResult<AllList>>() {
                        @Override
                        public void onSuccess(ServiceResult<AllList> result) {
                            AllList allList = result.getData();
                            if (null != allList) {
                                Comment comment = allList.getInsert_info();
                                // The new comment is placed at the top without a reload, and mPage
                                // is left unchanged.
                                mCommentList.add(0, comment);
                                mCommentAdapter.notifyDataSetChanged();
                            }
                            // The input is cleared even when no data came back, because the post
                            // itself succeeded.
                            etInput.setText("");
                            setResult(Activity.RESULT_OK);
                        }

                        @Override
                        public void onError(int error, String msg, boolean tips) {
                            super.onError(error, msg, tips);
                            showTips("post_event_discuss_speak", error, msg, tips);
                        }
                    });
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_comment_list;
    }
}
