/*
 * Shows the members who joined an event in two four-column grids, one for sign-up status "2" or
 * "3" and one for all other statuses, filled from a TransferParameters object passed in the
 * launching Intent. initData splits the join list and initView binds the grids and switches each
 * grid against its "no data" view; initView reads the lists and the exit flag, so initData must
 * already have run. A worker can send a reminder request for the event. A logged-in
 * non-organization user can leave the event through a toolbar action that, on success, finishes
 * the screen with RESULT_OK.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.JoinLists;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.TransferParameters;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.EventJoinListAdapter;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.modulars.userinfo.acs.UserInfoActivity;
import cn.zenlato.dygy.module.dialog.widget.OnCommonClickListener;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.PromptUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 招募组成员列表
 *
 */

public class RecruitmentLlistActivity extends BaseActivity {

    /**
     * Intent extra keys written by show and showResult and read back in initData.
     */
    private static final String KEY_PARAMETERS = "key_parameters";
    private static final String KEY_IS_SHOW_EXIT = "key_is_show_exit";
    private RecyclerView rvSignedList, rvUnsignedList;
    private LinearLayout llSignedNotData, llUnsignedNotData;
    private TextView tvAction;
    private Button btnRemind;
    private TransferParameters mParams;
    /**
     * Stays false unless the caller used showResult with true, and is further combined with the
     * login checks in initToolbar.
     */
    private boolean mIsShowExit;
    /**
     * The adapters hold these same list instances, so adding to them and then notifying is what
     * fills the grids; replacing the list objects would leave the adapters on the old lists.
     */
    private List<JoinLists> mSignedList, mUnsignedList;
    private EventJoinListAdapter mSignedAdapter;
    private EventJoinListAdapter mUnsignedAdapter;

    /**
     * Starts the screen without a result and without the exit extra, so the toolbar exit action
     * stays hidden.
     */
    public static void show(Activity act, TransferParameters parameters) {
        Intent intent = new Intent();
        intent.setClass(act, RecruitmentLlistActivity.class);
        intent.putExtra(KEY_PARAMETERS, parameters);
        act.startActivity(intent);
    }


    /**
     * The caller gets RESULT_OK for requestCode once leaving the event succeeds, because
     * doSomethingChange sets that result before finishing.
     */
    public static void showResult(Activity act, TransferParameters parameters, boolean isShowExit, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(act, RecruitmentLlistActivity.class);
        intent.putExtra(KEY_PARAMETERS, parameters);
        intent.putExtra(KEY_IS_SHOW_EXIT, isShowExit);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recruitment_list;
    }

    @Override
    protected void initData() {
        super.initData();
        mSignedList = new ArrayList<>();
        mSignedAdapter = new EventJoinListAdapter(this, mSignedList);
        mSignedAdapter.setShowName(true);
        mSignedAdapter.setListClick(mListClick);

        mUnsignedList = new ArrayList<>();
        mUnsignedAdapter = new EventJoinListAdapter(this, mUnsignedList);
        mUnsignedAdapter.setShowName(true);
        mUnsignedAdapter.setListClick(mListClick);

        // When no parameters were passed, both lists stay empty and initView shows both "no data"
        // views.
        mParams = getIntent().getParcelableExtra(KEY_PARAMETERS);
        mIsShowExit = getIntent().getBooleanExtra(KEY_IS_SHOW_EXIT, false);
        if (null != mParams) {
            List<JoinLists> joinListList = this.mParams.getJoinList();
            for (JoinLists bean : joinListList) {
                String status = bean.getStatus();
                // Members with status "2" or "3" go to the signed grid, and every other value,
                // null included, goes to the unsigned grid. For example, statuses 1, 2, 3 and null
                // give two signed and two unsigned members.
                if ("2".equals(status)
                        || "3".equals(status)) {
                    mSignedList.add(bean);
                } else {
                    mUnsignedList.add(bean);
                }
            }
            mSignedAdapter.notifyDataSetChanged();
            mUnsignedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // initToolbar reads mIsShowExit, which initData fills from the Intent.
        initToolbar();
        rvSignedList = (RecyclerView) findViewById(R.id.rv_signed_list);
        llSignedNotData = (LinearLayout) findViewById(R.id.ll_signed_not_data);
        btnRemind = (Button) findViewById(R.id.btn_remind);
        rvUnsignedList = (RecyclerView) findViewById(R.id.rv_unsigned_list);
        llUnsignedNotData = (LinearLayout) findViewById(R.id.ll_unsigned_not_data);

        // Nested scrolling is off so the grid does not scroll on its own, and focus is off so it
        // does not take focus when the screen opens.
        rvSignedList.setLayoutManager(new GridLayoutManager(this, 4));
        rvSignedList.setNestedScrollingEnabled(false);
        rvSignedList.setHasFixedSize(true);
        rvSignedList.setFocusable(false);
        rvSignedList.setAdapter(mSignedAdapter);

        rvUnsignedList.setLayoutManager(new GridLayoutManager(this, 4));
        rvUnsignedList.setNestedScrollingEnabled(false);
        rvUnsignedList.setHasFixedSize(true);
        rvUnsignedList.setFocusable(false);
        rvUnsignedList.setAdapter(mUnsignedAdapter);

        // Each grid and its "no data" view are switched once, from the list state at this point;
        // later changes to the lists would not toggle them.
        rvSignedList.setVisibility(mSignedList.isEmpty() ? View.GONE : View.VISIBLE);
        llSignedNotData.setVisibility(mSignedList.isEmpty() ? View.VISIBLE : View.GONE);
        rvUnsignedList.setVisibility(mUnsignedList.isEmpty() ? View.GONE : View.VISIBLE);
        llUnsignedNotData.setVisibility(mUnsignedList.isEmpty() ? View.VISIBLE : View.GONE);
        // The remind button gets a listener and is shown only for a logged-in user whose
        // parameters have isWorker 1 and status "1" or "2". Otherwise it keeps the visibility set
        // in the layout and has no click handler.
        if (null != this.mParams && PrefUtils.isLogin()) {
            String status = this.mParams.getStatus();
            if (
                    1 == this.mParams.getIsWorker()
                            &&
                            ("1".equals(status) || "2".equals(status))
                    ) {
                btnRemind.setVisibility(View.VISIBLE);// 显示提醒未报名的按钮
                btnRemind.setOnClickListener(mClick);
            }
        }
    }

    private void initToolbar() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvAction = (TextView) findViewById(R.id.tv_toolbar_action2);
        ivBack.setOnClickListener(mClick);
        tvTitle.setText("招募列表");
        tvAction.setText("退出活动");
        tvAction.setOnClickListener(mClick);
        // All three conditions must hold; for example, a logged-in organization account never sees
        // the action, even when the caller asked for it.
        boolean isShowExit = PrefUtils.isLogin()
                && !PrefUtils.isOrganization()
                && mIsShowExit;//已登录、非组织账号且调用方要求时显示退出活动
        this.tvAction.setVisibility(isShowExit ? View.VISIBLE : View.GONE);
    }

    /**
     * Wraps a payload in the request envelope: the action name, the stored user sign from
     * PrefUtils and the parameters.
     */
    private RequestData getRequestData(String action, Parameters parameters) {
        String token = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction(action);
        requestData.setSign(token);
        requestData.setData(parameters);
        return requestData;
    }


    /**
     * A single listener shared by the back icon, the exit action and the remind button,
     * dispatching on the clicked view's id.
     */
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_toolbar_back) {
                RecruitmentLlistActivity.this.onBackPressed();
            } else if (i == R.id.tv_toolbar_action2) {
                PromptUtil.getInstance().createConfirmDialog(
                        RecruitmentLlistActivity.this,
                        "是否退出活动",
                        " ",
                        "确定",
                        "取消",
                        new OnCommonClickListener<Object>() {
                            @Override
                            public void onCommonClick(View dialog, int action, String data, Object data2) {
                                // Only dialog action 1 sends the exit request; any other action
                                // closes the dialog without a request.
                                if (1 == action) {
                                    doSomethingChange(
                                            "unjoin_event",
                                            null,
                                            "正在申请退出活动..."
                                    );
                                }
                            }
                        }
                ).show();
            } else if (i == R.id.btn_remind) {
                doNotificationSign();
            }
        }
    };

    /**
     * Shared by both adapters, so members in either grid react to clicks the same way.
     */
    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(Object obj) {
            if (obj instanceof JoinLists) {
                JoinLists joinList = (JoinLists) obj;
                String roleTypeId = joinList.getRole_type_id();
                // Only members with role type "2" open the worker detail screen; clicks on other
                // members do nothing. Items exist only when mParams was non-null, so mParams is
                // set here.
                if ("2".equals(roleTypeId)) {
                    String eventId = mParams.getEventId();
                    String workerId = joinList.getUser_id();
                    EventWorkerInfoActivity.show(RecruitmentLlistActivity.this, eventId, workerId);
                }

            }
        }
    };

    /**
     * Sends the "send_message_to_unsign" request with the event id and with the event type as the
     * message type. The envelope is built inline in the same shape getRequestData produces.
     */
    private void doNotificationSign() {
        // Without parameters nothing happens, and no progress is shown.
        if (null != mParams) {
            showProgress("请求中...");
            String eventId = mParams.getEventId();
            String eventType = mParams.getEventType();
            Parameters parameters = new Parameters();
            parameters.setId(eventId);
            parameters.setMessage_type(eventType);//活动类型
            String token = PrefUtils.getUserSign();
            RequestData requestData = new RequestData();
            requestData.setAction("send_message_to_unsign");
            requestData.setSign(token);
            requestData.setData(parameters);
            ServiceClient.getService().doSomething(requestData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<ServiceResult>() {
                        @Override
                        public void onSuccess(ServiceResult serviceResult) {
                            int code = serviceResult.getCode();
                            String msg = serviceResult.getMessage();
                            // The success path is routed through onError so that the server
                            // message is shown the same way either way. needDialog is true when
                            // the message is longer than eight characters; for example, a
                            // 5-character message gives false and a 12-character one gives true.
                            // onError also hides the progress for both paths.
                            onError(code, msg, msg.length() > 8);
                        }

                        @Override
                        public void onError(int code, String msg, boolean needDialog) {
                            super.onError(code, msg, needDialog);
                            showToastOrDialog(msg, needDialog);
                            hideProgress();
                        }
                    });
        }
    }

    /**
     * 申请退出活动
     */
    private void doSomethingChange(final String action, Parameters parameters, String showProgress) {
        // The progress shown here is hidden in onSuccess or in onError, whichever runs.
        showProgress(showProgress);
        if (null == parameters) {
            parameters = new Parameters();
        }
        // The event id always comes from mParams, and any event_id already set on the given
        // parameters is overwritten.
        parameters.setEvent_id(mParams.getEventId());
        RequestData requestData = getRequestData(action, parameters);
        ServiceClient.getService().doSomething(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult serviceResult) {
                        hideProgress();
                        // Setting the result before finish makes RESULT_OK reach a caller that
                        // used showResult.
                        RecruitmentLlistActivity.this.setResult(Activity.RESULT_OK);
                        RecruitmentLlistActivity.this.finish();
                    }

                    @Override
                    public void onError(int code, String msg, boolean needDialog) {
                        super.onError(code, msg, needDialog);
                        // Error messages go through showTips, which picks between a dialog and a
                        // toast from needDialog.
                        showTips(action, code, msg, needDialog);
                        hideProgress();
                    }
                });
    }

    /**
     * With showDialog false the message is toasted. With true, a failure of action
     * "apply_for_social_worker" with code 347 gets a confirm dialog that can open the user info
     * screen, and any other failure gets a plain tip dialog.
     */
    private void showTips(final String action, int code, String msg, boolean showDialog) {
        if (showDialog) {
            if (
                    "apply_for_social_worker".equals(action)
                            && 347 == code
                    ) {
                PromptUtil.getInstance().createConfirmDialog(
                        RecruitmentLlistActivity.this,
                        "提示",
                        msg,
                        "稍后完善",
                        "立即完善",
                        new OnCommonClickListener<Object>() {
                            @Override
                            public void onCommonClick(View dialog, int action, String data, Object data2) {
                                // Only dialog action 0 opens UserInfoActivity, passing -1; any
                                // other action just closes the dialog.
                                if (0 == action) {
                                    UserInfoActivity.show(RecruitmentLlistActivity.this, -1);
                                }
                            }
                        }
                ).show();
            } else {
                PopupWindowUtil.getInstance().showTipDialog(this, msg);
            }
        } else {
            ToastMaster.toast(msg);
        }
    }
}
