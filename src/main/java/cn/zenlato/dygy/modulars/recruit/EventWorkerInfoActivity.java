/*
 * Shows the profile of one event participant. show() puts the event id and user id into the
 * intent, and onInit reads them back, binds the widgets and starts EventWorkerPresenter. The
 * presenter takes the ids through the anonymous view's getVo and passes the response to
 * refreshEventWorkerInfo, which fills the widgets. onDestroy hands the same presenter its teardown
 * call.
 */
package cn.zenlato.dygy.modulars.recruit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.recruit.presenters.EventWorkerPresenter;
import cn.zenlato.dygy.modulars.recruit.vos.EventWorkerInfoVo;
import cn.zenlato.dygy.module.circleimageview.CircleImageView;
import cn.zenlato.dygy.mvpbean.EventWorkerInfoResult;

import com.squareup.picasso.Picasso;

/**
 * Shows the info of a volunteer taking part in an event.
 */
public class EventWorkerInfoActivity extends BaseActivity {

    /**
     * These intent extra keys are shared by show() and initData(), so both must use the same
     * constants.
     */
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String KEY_USER_ID = "key_user_id";

    private String mEventId;
    private String mUserId;

    private CircleImageView ivAvatar;
    private ImageView ivSex;

    private TextView tvName, tvPoints, tvHour, tvTimes, tvPhoneNumber, tvNumber;

    private EventWorkerPresenter mPresenter;


    @Override
    public Integer getLayoutId() {
        return R.layout.ac_event_worker_info;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    /**
     * This is the static entry point that sets both extras. A null id is stored as-is, and
     * initData then reads it back as null.
     */
    public static void show(Activity activity, String eventId, String userId) {
        Intent intent = new Intent();
        intent.setClass(activity, EventWorkerInfoActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra(KEY_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is only assigned in initPresenter, so this relies on onInit having run
        // earlier.
        mPresenter.onDestroyView();
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The order matters. The ids must be read before the presenter calls getVo, and the
        // widgets must be found before refreshEventWorkerInfo writes to them.
        initData();
        initView();
        initPresenter();
    }

    private void initData() {
        mEventId = getIntent().getStringExtra(KEY_EVENT_ID);
        mUserId = getIntent().getStringExtra(KEY_USER_ID);
    }

    private void initView() {
        initToolbar();
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        tvPoints = (TextView) findViewById(R.id.tv_points);
        tvHour = (TextView) findViewById(R.id.tv_hour);
        tvTimes = (TextView) findViewById(R.id.tv_times);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        tvNumber = (TextView) findViewById(R.id.tv_number);
    }

    private void initToolbar() {
        ImageView backView = (ImageView) findViewById(R.id.include_common_header_back_iv);
        TextView titleView = (TextView) findViewById(R.id.include_common_header_title_tv);
        backView.setOnClickListener(mClick);
        titleView.setText("用户信息");
    }

    private void initPresenter() {
        mPresenter = new EventWorkerPresenter();
        mPresenter.attachView(mView);
        // The request starts immediately; prepare and refreshEventWorkerInfo are called back on
        // mView.
        mPresenter.getEventWorkerInformation();
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the header back icon is registered with this listener.
            switch (v.getId()) {
                case R.id.include_common_header_back_iv:
                    onBackPressed();
                    break;
            }
        }
    };

    private EventWorkerInfoView mView = new EventWorkerInfoView() {
        private EventWorkerInfoVo vo;

        @Override
        public void prepare() {
            showProgress("加载中...");
        }

        @Override
        public void refreshEventWorkerInfo(EventWorkerInfoResult infoResult) {
            // There are three outcomes: a null result shows a fixed failure toast, a result
            // without data shows its server message, and otherwise the fields are filled.
            // hideProgress runs in every case.
            if (infoResult != null) {
                EventWorkerInfoResult.DataBean data = infoResult.getData();
                if (data != null) {
                    String name = data.getNick_name();
                    String avatarUrl = data.getImg_path();
                    String points = data.getUser_score();
                    String hour = data.getUser_duration();
                    String time = data.getEvent_count();
                    String phoneNumber = data.getMobile();
                    String volunteerCode = data.getVolunteer_no();
                    String sex = data.getSex();
                    tvName.setText(name);
                    // A unit suffix is appended to each raw string; for example, a score of "12"
                    // is shown as "12分".
                    tvPoints.setText(points + "分");
                    tvHour.setText(hour + "小时");
                    tvTimes.setText(time + "次");
                    tvPhoneNumber.setText(phoneNumber);
                    tvNumber.setText(volunteerCode);

                    // The icon is made visible first, so a value that hid it earlier does not keep
                    // it hidden.
                    ivSex.setVisibility(View.VISIBLE);
                    // "1" selects the male icon and "2" the female icon; any other value,
                    // including null, hides the icon.
                    if ("1".equals(sex)) {
                        ivSex.setImageResource(R.mipmap.icon_sex_man);
                    } else if ("2".equals(sex)) {
                        ivSex.setImageResource(R.mipmap.icon_sex_woman);
                    } else {
                        ivSex.setVisibility(View.GONE);
                    }

                    // A null or whitespace-only URL is passed as null, so Picasso shows the
                    // default icon instead of trying to load an empty path.
                    Picasso.with(EventWorkerInfoActivity.this)
                            .load(avatarUrl == null || avatarUrl.trim().length() == 0 ? null : avatarUrl)
                            .placeholder(R.mipmap.icon_all_default)
                            .error(R.mipmap.icon_all_default).fit().into(ivAvatar);
                } else {
                    showToast(infoResult.getMessage());
                }
            } else {
                showToast("获取用户信息失败，请返回重试");
            }
            hideProgress();
        }

        @Override
        public EventWorkerInfoVo getVo() {
            // The vo is created once and then reused, but its sign and ids are refreshed on every
            // call.
            if (vo == null) {
                vo = new EventWorkerInfoVo();
            }
            vo.setSign(PrefUtils.getUserSign());
            vo.setEventId(mEventId);
            vo.setUserId(mUserId);
            return vo;
        }

        @Override
        public Context getContext() {
            return EventWorkerInfoActivity.this;
        }

    };

}
