/*
 * Shows the signed-in user's total score, total service time and a list of score entries. initData
 * creates the list and adapter, and initView binds the views and then requests the data at once
 * with the action "get_user_event_score". The response fills the two text views and replaces the
 * list content before the adapter is notified. Progress shows while the request runs and is hidden
 * on success and on error.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ScoreInfo;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.TotalScoreInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.adapter.ScoreListAdapter;
import cn.zenlato.dygy.anewapp.utils.DisplayUtils;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.Stringutils;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分时长
 */
public class ScoreTimeActivity extends BaseActivity {

    /**
     * 启动该activity
     *
     * @param context
     */
    public static void show(Activity context) {
        // Plain start; no result is expected back.
        Intent intent = new Intent();
        intent.setClass(context, ScoreTimeActivity.class);
        context.startActivity(intent);
    }

    private TextView tvScore;
    private TextView tvTime;
    private RecyclerView rvScoreList;

    /**
     * Shared with the adapter; each load clears and refills it.
     */
    private List<ScoreInfo> mScoreList;
    private ScoreListAdapter mScoreAdapter;

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_score_time;
    }

    @Override
    protected void initData() {
        super.initData();
        mScoreList = new ArrayList<>();
        mScoreAdapter = new ScoreListAdapter(this, mScoreList);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatusBar();
        initToolbar();
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvTime = (TextView) findViewById(R.id.tv_time);
        rvScoreList = (RecyclerView) findViewById(R.id.rv_score_list);
        // 设置rv
        rvScoreList.setLayoutManager(new LinearLayoutManager(this));// 线性排列
        rvScoreList.setAdapter(mScoreAdapter);
        rvScoreList.addItemDecoration(new DividerItemDecoration(this, 1,
                R.color.color_F1F1F1));
        // 加载数据
        getScoreTimeInfo();
    }

    private void initStatusBar() {
        // The header is padded by the status bar height so its content sits below the status bar.
        int statusHeight = DisplayUtils.getStatusBarHeight();
        RelativeLayout rlHeaderView = (RelativeLayout) findViewById(R.id.rl_header);
        rlHeaderView.setPadding(0, statusHeight, 0, 0);
    }

    private void initToolbar() {
        ImageView backView = (ImageView) findViewById(R.id.iv_toolbar_back);
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);

        backView.setOnClickListener(mClick);
        titleView.setText("积分");
    }

    /**
     * 请求用户积分时长数据
     */
    private void getScoreTimeInfo() {
        showProgress("加载中...");
        // 用户登录的信息
        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("get_user_event_score");
        // The sign is added only when one is stored; otherwise the request is sent without it.
        if (!TextUtils.isEmpty(sign))
            requestData.setSign(sign);
        ServiceClient.getService()
                .getScoreTimeInfo(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<TotalScoreInfo>>() {

                    @Override
                    public void onSuccess(ServiceResult<TotalScoreInfo> result) {
                        TotalScoreInfo scoreInfo = result.getData();
                        if (scoreInfo != null) {

                            // The total score passes through Stringutils.getNumberString before
                            // display.
                            String totalScore = Stringutils.getNumberString(scoreInfo.getTotal_score());
                            float totalServiceTimeHour = scoreInfo.getTotal_service_time_hour();
                            List<ScoreInfo> scoreList = scoreInfo.getScore_list();

                            tvScore.setText(totalScore);
                            // Splits decimal hours by truncation, not rounding: 2.75 gives 2 hours
                            // and (0.75 × 60) = 45 minutes; 1.999 gives 1 hour 59 minutes.
                            int hour = (int) (totalServiceTimeHour);
                            int minute = (int) ((totalServiceTimeHour - hour) * 60);
                            try {
                                String time = hour + "小时" + minute + "分钟";
                                tvTime.setText(time);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Cleared before adding so repeated loads do not duplicate entries; a
                            // null or empty list leaves the view empty.
                            mScoreList.clear();
                            if (scoreList != null && !scoreList.isEmpty()) {
                                mScoreList.addAll(scoreList);
                            }
                            mScoreAdapter.notifyDataSetChanged();
                        } else {
                            // Missing data goes through onError, which shows the message and hides
                            // progress; hideProgress then runs once more below.
                            this.onError(-1, "获取积分详情失败!", false);
                        }
                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String msg, boolean isNet) {
                        super.onError(code, msg, isNet);
                        showToastOrDialog(msg, isNet);
                        hideProgress();
                    }
                });
    }

}
