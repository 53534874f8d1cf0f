/*
 * Shows one worker's profile for an event. show() passes the event id and user id as extras,
 * initData reads them, and initView binds the views and at once requests get_event_worker_info.
 * The response is handled on the main thread, where setEventWorkerInfo fills the avatar, sex icon,
 * name, points, hours, event count, phone and volunteer number, turning missing values into empty
 * text. The progress indicator goes up before the request and comes down in both the success and
 * the error callback.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.EventWorkerInfoBean;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;
import cn.zenlato.dygy.module.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @ description: 活动工作人员信息
 */
public class EventWorkerInfoActivity extends BaseActivity {

    /**
     * 用户头像
     */
    private CircleImageView ivAvatar;
    /**
     * 用户昵称
     */
    private TextView tvName;
    /**
     * 性别
     */
    private ImageView ivSex;
    /**
     * 积分
     */
    private TextView tvPoints;
    /**
     * 服务时长
     */
    private TextView tvHour;
    /**
     * 服务次数
     */
    private TextView tvTimes;
    /**
     * 手机号
     */
    private TextView tvPhoneNumber;
    /**
     * 志愿码
     */
    private TextView tvNumber;

    /**
     * Both ids go into the request; each is null if the caller left that extra out.
     */
    private String mEventId;
    private String mUserId;

    /**
     * show() and initData must use these same key strings.
     */
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String KEY_USER_ID = "key_user_id";

    /**
     * Either id may be null; it is then passed on as null in the request parameters.
     */
    public static void show(Activity context, String eventId, String userId) {
        Intent intent = new Intent();
        intent.setClass(context, EventWorkerInfoActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra(KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_event_worker_info;
    }

    @Override
    protected void initData() {
        super.initData();

        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
        mUserId = getIntent().getStringExtra(KEY_USER_ID);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        //初始化Toolbar
        initToolbar();

        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        ivSex = findViewById(R.id.iv_sex);
        tvPoints = findViewById(R.id.tv_points);
        tvHour = findViewById(R.id.tv_hour);
        tvTimes = findViewById(R.id.tv_times);
        tvPhoneNumber = findViewById(R.id.tv_phone_number);
        tvNumber = findViewById(R.id.tv_number);

        // The request is sent only after every view is bound, because the success path writes into
        // them.
        getEventWorkerInfo();
    }

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("用户信息");
        // The back arrow is the only view routed to mClick.
        ivBack.setOnClickListener(mClick);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Expects a non-null bean; any of its values may be null or empty, and each is handled on its
     * own.
     */
    private void setEventWorkerInfo(EventWorkerInfoBean workerInfoBean) {
        String imgPath = workerInfoBean.getImg_path();
        String nickName = workerInfoBean.getNick_name();
        String sex = workerInfoBean.getSex();
        String points = workerInfoBean.getUser_score();
        String hour = workerInfoBean.getUser_duration();
        String times = workerInfoBean.getEvent_count();
        String phoneNumber = workerInfoBean.getMobile();
        String number = workerInfoBean.getVolunteer_no();

        // 加载头像
        ImageLoaderFactory.getLoader()
                .loadImage(this, ivAvatar, imgPath, R.mipmap.icon_all_default, R.mipmap.icon_all_default);
        // 加载性别
        if ("1".equals(sex)) {
            // Sex "1" shows the male icon and "2" the female icon; any other value, including
            // null, sets the icon GONE so it takes no space.
            ivSex.setImageResource(R.mipmap.icon_sex_man);
        } else if ("2".equals(sex)) {
            ivSex.setImageResource(R.mipmap.icon_sex_woman);
        } else {
            ivSex.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing name shows as empty text.
        tvName.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
        // The unit is appended even when the value is empty: a score of "120" shows 120分, while a
        // null score shows just 分.
        tvPoints.setText((TextUtils.isEmpty(points) ? "" : points) + "分");
        tvHour.setText((TextUtils.isEmpty(hour) ? "" : hour) + "小时");
        tvTimes.setText((TextUtils.isEmpty(times) ? "" : times) + "次");
        tvPhoneNumber.setText(TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
        tvNumber.setText(TextUtils.isEmpty(number) ? "" : number);
    }

    /**
     * Builds a signed request from the stored user sign, the action name and the two ids.
     */
    private void getEventWorkerInfo() {
        showProgress("加载中...");

        Parameters parameters = new Parameters();
        parameters.setEvent_id(mEventId);
        parameters.setUser_id(mUserId);

        String sign = PrefUtils.getUserSign();
        RequestData requestData = new RequestData();
        requestData.setAction("get_event_worker_info");
        requestData.setSign(sign);
        requestData.setData(parameters);

        ServiceClient.getService()
                .getEventWorkerInfo(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<EventWorkerInfoBean>>() {
                    @Override
                    public void onSuccess(ServiceResult<EventWorkerInfoBean> result) {
                        // A success with null data toasts the server message instead of filling
                        // the views.
                        EventWorkerInfoBean workerInfoBean = result.getData();
                        if (workerInfoBean != null) {
                            setEventWorkerInfo(workerInfoBean);
                        } else {
                            ToastMaster.toast(result.getMessage());
                        }

                        // hideProgress runs on both the data and the no-data branches.
                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String info, boolean isShowDialog) {
                        // Base error handling runs first, then the inherited showToastOrDialog
                        // shows the message, then progress is hidden.
                        super.onError(code, info, isShowDialog);
                        showToastOrDialog(info, isShowDialog);
                        hideProgress();
                    }
                });
    }

}
