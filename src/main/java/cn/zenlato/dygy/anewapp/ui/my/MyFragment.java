/*
 * Builds the "my" page: a header with avatar, name, score and service hours, and a fixed list of
 * function entries whose labels also serve as the keys that decide what a tap opens. Every resume
 * calls doRefresh. It either resets the header for a logged-out user or starts four independent
 * requests for profile, score and hours, unread count and publisher status, each writing to its
 * own views. Two entries are held as fields so their badge and label can change in place before
 * the adapter is notified. Taps route to login first when needed, except settings and the
 * organization entries.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseFragment;
import cn.zenlato.dygy.anewapp.model.ApplyStatus;
import cn.zenlato.dygy.anewapp.model.FunctionInfo;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.TotalScoreInfo;
import cn.zenlato.dygy.anewapp.model.UnreadMessage;
import cn.zenlato.dygy.anewapp.model.UserInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.NewMainActivity;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.MyFunctionListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.ui.home.ScoreTimeActivity;
import cn.zenlato.dygy.anewapp.utils.DisplayUtils;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.Stringutils;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;
import cn.zenlato.dygy.modulars.exercise.acs.CommonExerciseActivity;
import cn.zenlato.dygy.modulars.organization.acs.OrganizationListActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.MyStudyActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudyListActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.UserInfoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: the volunteer's profile, score and service time, and the entries of the "my" page.
 */
public class MyFragment extends BaseFragment {

    /**
     * NewMainActivity refreshes this page on a RESULT_OK under its own login code, 1002.
     */
    private static final int REQUEST_CODE_QUICK_LOGIN = 1002;
    /**
     * Publisher status of a user who never applied (the status screen reads no status the same).
     */
    private static final String STATUS_NOT_APPLIED = "-128";
    /**
     * Service hours needed before applying (the bar the apply screen states for recommenders).
     */
    private static final float MIN_SERVICE_HOURS = 100;

    /**
     * Entry labels double as dispatch keys: mListClick compares a tapped entry's name against
     * these, so changing a label changes which branch handles the tap.
     */
    private static final String NAME_COLLECTION = "我的收藏";
    private static final String NAME_RELEASE = "我发布的活动";
    private static final String NAME_JOIN = "已参加的活动";
    private static final String NAME_ON_GOING = "进行中的活动";
    private static final String NAME_PENDING_COMMENT = "待评论的活动";
    private static final String NAME_COMPLETED = "已完成的活动";
    private static final String NAME_STUDY = "社工学习";
    private static final String NAME_STUDY_LIST = "学习列表";
    private static final String NAME_ORGANIZATION_LIST = "组织列表";
    private static final String NAME_MESSAGE = "站内消息";
    private static final String NAME_APPLY_PUBLISHER = "申请成为发布者";
    private static final String NAME_EVENT_MANAGE = "活动管理";
    private static final String NAME_ORGANIZATION_LOGIN = "组织登录";
    private static final String NAME_ORGANIZATION_REGISTER = "组织注册";

    private CircleImageView ivAvatar;
    private TextView tvName;
    private TextView tvScore;
    private TextView tvTime;
    private RecyclerView rvFunctionList;

    /**
     * Built once in initData; its order is the order on screen.
     */
    private List<FunctionInfo> mFunctionList;
    /**
     * Points to the same object the list holds, so an unread count set here appears once the
     * adapter is notified.
     */
    private FunctionInfo mMessageFunction;
    /**
     * Its name toggles between NAME_APPLY_PUBLISHER and NAME_EVENT_MANAGE, and because taps
     * dispatch on name, that toggle also switches what a tap opens.
     */
    private FunctionInfo mPublisherFunction;
    private MyFunctionListAdapter mFunctionAdapter;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Reloads on every resume, so a login, logout or profile edit shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        doRefresh(false);
    }

    @Override
    protected void initData() {
        super.initData();
        mFunctionList = new ArrayList<>();
        mFunctionList.add(createFunction(NAME_COLLECTION, R.drawable.ic_collection_selected));
        mFunctionList.add(createFunction(NAME_RELEASE, R.drawable.icon_my_event));
        mFunctionList.add(createFunction(NAME_JOIN, R.drawable.icon_my_event));
        mFunctionList.add(createFunction(NAME_ON_GOING, R.drawable.icon_my_event));
        mFunctionList.add(createFunction(NAME_PENDING_COMMENT, R.drawable.icon_my_event));
        mFunctionList.add(createFunction(NAME_COMPLETED, R.drawable.icon_my_event));
        mFunctionList.add(createFunction(NAME_STUDY, R.mipmap.icon_shegongxuexi));
        mFunctionList.add(createFunction(NAME_STUDY_LIST, R.mipmap.icon_shegongxuexi));
        mMessageFunction = createFunction(NAME_MESSAGE, R.drawable.icon_my_message);
        mFunctionList.add(mMessageFunction);
        mPublisherFunction = createFunction(NAME_APPLY_PUBLISHER, R.drawable.icon_my_publisher);
        mFunctionList.add(mPublisherFunction);
        mFunctionList.add(createFunction(NAME_ORGANIZATION_LOGIN, R.drawable.icon_my_organization));
        mFunctionList.add(createFunction(NAME_ORGANIZATION_REGISTER, R.drawable.icon_my_organization));
        mFunctionList.add(createFunction(NAME_ORGANIZATION_LIST, R.drawable.icon_my_organization));
        // initView attaches this adapter to the list, so it relies on initData having built it
        // first.
        mFunctionAdapter = new MyFunctionListAdapter(mActivity, mFunctionList);
        mFunctionAdapter.setListClick(mListClick);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Top padding equal to the status bar height keeps the header below the status bar.
        mRootView.setPadding(0, DisplayUtils.getStatusBarHeight(), 0, 0);

        ivAvatar = (CircleImageView) mRootView.findViewById(R.id.iv_avatar);
        tvName = (TextView) mRootView.findViewById(R.id.tv_name);
        tvScore = (TextView) mRootView.findViewById(R.id.tv_score);
        tvTime = (TextView) mRootView.findViewById(R.id.tv_time);
        ImageView ivSettings = (ImageView) mRootView.findViewById(R.id.iv_settings);
        View llScoreTime = mRootView.findViewById(R.id.ll_score_time);
        rvFunctionList = (RecyclerView) mRootView.findViewById(R.id.rv_function_list);

        // The four header views share one listener that dispatches on view id.
        ivAvatar.setOnClickListener(mClick);
        tvName.setOnClickListener(mClick);
        ivSettings.setOnClickListener(mClick);
        llScoreTime.setOnClickListener(mClick);

        rvFunctionList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvFunctionList.addItemDecoration(new DividerItemDecoration(mActivity,
                1, R.color.color_F1F1F1));
        rvFunctionList.setAdapter(mFunctionAdapter);
    }

    private FunctionInfo createFunction(String name, int resourceId) {
        FunctionInfo info = new FunctionInfo();
        info.setName(name);
        info.setResourceId(resourceId);
        return info;
    }

    /**
     * Reloads the profile, score, unread count and publisher state.
     *
     * @param showProgress show a progress dialog until the profile has loaded
     */
    public void doRefresh(boolean showProgress) {
        // Called by NewMainActivity too, possibly before the view exists.
        if (mRootView == null) {
            return;
        }
        // A logged-out user gets placeholders, and no request is sent.
        if (!PrefUtils.isLogin()) {
            setLoggedOut();
            return;
        }
        // The four requests run independently and may finish in any order. Only the profile
        // request drives the progress dialog, and the publisher request runs with open false, so
        // it opens no screen.
        getUserInfo(showProgress);
        getScoreTimeInfo();
        getUnreadMessageNumber();
        getPublisherStatus(false);
    }

    private void setLoggedOut() {
        ivAvatar.setImageResource(R.mipmap.icon_all_default);
        tvName.setText("登录/注册");
        tvScore.setText("--");
        tvTime.setText("--");
        // The badge reset reaches the screen through the notifyDataSetChanged in
        // setPublisherFunction.
        mMessageFunction.setTipsNum(0);
        // Clearing the stored flag makes the publisher entry read as the apply entry again after
        // logout.
        PrefUtils.setEventPublisher(false);
        setPublisherFunction();
    }

    /**
     * A publisher manages its own events; anyone else gets the apply entry.
     */
    private void setPublisherFunction() {
        // Reads the stored flag, which getPublisherStatus updates from the server. The entry
        // object is renamed in place and the whole list is redrawn.
        boolean isPublisher = PrefUtils.getEventPublisher();
        mPublisherFunction.setName(isPublisher ? NAME_EVENT_MANAGE : NAME_APPLY_PUBLISHER);
        mFunctionAdapter.notifyDataSetChanged();
    }

    private void getUserInfo(final boolean showProgress) {
        if (showProgress) {
            showProgress("加载中...");
        }
        // The action name and the stored sign are wrapped in a RequestData for this request.
        RequestData requestData = new RequestData();
        requestData.setAction("get_user_info");
        requestData.setSign(PrefUtils.getUserSign());
        ServiceClient.getService().getUserInformation(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<UserInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<UserInfo> result) {
                        UserInfo userInfo = result.getData();
                        // With no data the previous avatar and name stay, and the dialog is still
                        // closed below.
                        if (userInfo != null) {
                            // The default avatar is passed for both image fallbacks.
                            ImageLoaderFactory.getLoader().loadImage(mActivity, ivAvatar,
                                    userInfo.getAvatar_img(),
                                    R.mipmap.icon_all_default, R.mipmap.icon_all_default);
                            tvName.setText(userInfo.getUserNickName());
                        }
                        if (showProgress) {
                            hideProgress();
                        }
                    }

                    @Override
                    public void onError(int code, String msg, boolean isDialog) {
                        super.onError(code, msg, isDialog);
                        showToastOrDialog(msg, isDialog);
                        // The dialog is hidden only when this call showed it.
                        if (showProgress) {
                            hideProgress();
                        }
                    }
                });
    }

    /**
     * No error handler is added here: if the request fails, onSuccess is not called, and both
     * texts keep their previous values.
     */
    private void getScoreTimeInfo() {
        RequestData requestData = new RequestData();
        requestData.setAction("get_user_event_score");
        requestData.setSign(PrefUtils.getUserSign());
        ServiceClient.getService().getScoreTimeInfo(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<TotalScoreInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<TotalScoreInfo> result) {
                        TotalScoreInfo scoreInfo = result.getData();
                        if (scoreInfo != null) {
                            // Both numbers are formatted by Stringutils.getNumberString, and the
                            // hours text gets the 小时 suffix.
                            tvScore.setText(Stringutils.getNumberString(scoreInfo.getTotal_score()));
                            tvTime.setText(Stringutils.getNumberString(
                                    scoreInfo.getTotal_service_time_hour()) + "小时");
                        }
                    }
                });
    }

    private void getUnreadMessageNumber() {
        // Unlike the profile and score requests, this one passes the sign directly and uses
        // NewObserver.
        ServiceClient.getService().getUnreadMessageNumber(PrefUtils.getUserSign())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<UnreadMessage>>() {
                    @Override
                    public void onSuccess(ServiceResult<UnreadMessage> result) {
                        UnreadMessage data = result.getData();
                        if (data != null) {
                            // The count is set on the held entry, and the list is redrawn to show
                            // the badge.
                            mMessageFunction.setTipsNum(data.getAmount());
                            mFunctionAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Keeps the stored publisher flag in step with the server. With open set, it then opens the
     * screen for the user's state: event management for a publisher, the apply form for a user
     * with enough service hours who never applied, the hours screen for one without, and the
     * review status for an application that exists.
     */
    private void getPublisherStatus(final boolean open) {
        if (open) {
            showProgress("请求中...");
        }
        ServiceClient.getService().getApplyPublisherStatus(PrefUtils.getUserSign())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<ApplyStatus>>() {
                    @Override
                    public void onSuccess(ServiceResult<ApplyStatus> result) {
                        ApplyStatus applyStatus = result.getData();
                        // Missing data is routed to this observer's own onError with code -1, so
                        // it is handled like a failed request: the message and dialog cleanup
                        // happen only when open is set.
                        if (applyStatus == null) {
                            onError(-1, "获取申请成为发布者状态失败", false);
                            return;
                        }
                        String status = applyStatus.getStatus();
                        // Stored before any branching, so even a background refresh keeps the
                        // entry label in step with the server.
                        PrefUtils.setEventPublisher("1".equals(status));
                        setPublisherFunction();
                        if (!open) {
                            // A background call showed no dialog, so there is nothing to hide.
                            return;
                        }
                        hideProgress();
                        if ("1".equals(status)) {
                            EventManageActivity.show(mActivity);
                        } else if (TextUtils.isEmpty(status) || STATUS_NOT_APPLIED.equals(status)) {
                            // Reached for an empty status or -128, both read as never applied. The
                            // hours come from the same status response.
                            float hours = applyStatus.getTotal_service_time_hour();
                            // The comparison is strict: 100 hours reaches the apply form, while
                            // 99.5 hours opens the hours screen with that figure formatted and 小时
                            // appended.
                            if (hours < MIN_SERVICE_HOURS) {
                                CanNotApplyPublisherActivity.show(mActivity,
                                        Stringutils.getNumberString(hours) + "小时");
                            } else {
                                EventPublishersApplyActivity.show(mActivity);
                            }
                        } else {
                            // Any non-empty status other than 1 or -128 means an application
                            // exists.
                            PublisherReviewStatusActivity.show(mActivity);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, boolean isDialog) {
                        super.onError(code, msg, isDialog);
                        // Failures during a background refresh stay silent.
                        if (open) {
                            showToastOrDialog(msg, isDialog);
                            hideProgress();
                        }
                    }
                });
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Settings are checked before login, so they open for a logged-out user too.
            if (viewId == R.id.iv_settings) {
                SettingsActivity.show(mActivity, NewMainActivity.REQUEST_CODE_SETTINGS);
            } else if (!PrefUtils.isLogin()) {
                // Any other header tap while logged out goes to quick login instead of its own
                // screen.
                QuickLoginActivity.show(mActivity, REQUEST_CODE_QUICK_LOGIN);
            } else if (viewId == R.id.iv_avatar || viewId == R.id.tv_name) {
                UserInfoActivity.show(mActivity, -1);
            } else if (viewId == R.id.ll_score_time) {
                ScoreTimeActivity.show(mActivity);
            }
        }
    };

    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(Object data) {
            // The listener receives an Object; anything that is not a FunctionInfo is ignored.
            if (!(data instanceof FunctionInfo)) {
                return;
            }
            // Dispatch is by the entry's current label, so the publisher entry's branch depends on
            // how setPublisherFunction last named it.
            String name = ((FunctionInfo) data).getName();
            // The organization entries work without a volunteer login; the others need one.
            if (NAME_ORGANIZATION_LOGIN.equals(name)) {
                OrganizationLoginActivity.show(mActivity, NewMainActivity.REQUEST_CODE_ORGANIZATION_LOGIN);
            } else if (NAME_ORGANIZATION_REGISTER.equals(name)) {
                OrganizationRegisterActivity.show(mActivity,
                        NewMainActivity.REQEUST_CODE_ORGANIZATION_REGISTER, true);
            } else if (!PrefUtils.isLogin()) {
                QuickLoginActivity.show(mActivity, REQUEST_CODE_QUICK_LOGIN);
            } else if (NAME_COLLECTION.equals(name)) {
                CommonExerciseActivity.show(mActivity, CommonExerciseActivity.TYPE_COLLECTION);
            } else if (NAME_RELEASE.equals(name)) {
                CommonExerciseActivity.show(mActivity, CommonExerciseActivity.TYPE_RELEASE);
            } else if (NAME_JOIN.equals(name)) {
                CommonExerciseActivity.show(mActivity, CommonExerciseActivity.TYPE_JOIN);
            } else if (NAME_ON_GOING.equals(name)) {
                CommonExerciseActivity.show(mActivity, CommonExerciseActivity.TYPE_ON_GOING);
            } else if (NAME_PENDING_COMMENT.equals(name)) {
                CommonExerciseActivity.show(mActivity, CommonExerciseActivity.TYPE_PENDING_COMMENT);
            } else if (NAME_COMPLETED.equals(name)) {
                CommonExerciseActivity.show(mActivity, CommonExerciseActivity.TYPE_COMPLETED);
            } else if (NAME_STUDY.equals(name)) {
                startActivity(new Intent(mActivity, MyStudyActivity.class));
            } else if (NAME_STUDY_LIST.equals(name)) {
                StudyListActivity.show(mActivity);
            } else if (NAME_ORGANIZATION_LIST.equals(name)) {
                OrganizationListActivity.show(mActivity);
            } else if (NAME_MESSAGE.equals(name)) {
                MyMessageActivity.show(mActivity);
            } else if (NAME_EVENT_MANAGE.equals(name)) {
                // Reached only when the stored flag made the entry a publisher entry.
                EventManageActivity.show(mActivity);
            } else if (NAME_APPLY_PUBLISHER.equals(name)) {
                // Does not open the form directly: the server status is fetched first, and it
                // decides which screen opens.
                getPublisherStatus(true);
            }
        }
    };
}
