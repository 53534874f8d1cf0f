package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.UnreadMessage;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的站内信
 */
public class MyMessageActivity extends BaseActivity {

    /**
     * Index 0 holds the list built with "1" and is shown by the unread tab. Index 1 holds the list
     * built with "2" and is shown by the read tab.
     */
    private List<Fragment> mFragmentList;
    /**
     * This is the fragment currently shown. It is hidden before the next one is shown, so only one
     * list is visible at a time.
     */
    private Fragment mFragment;

    private View mViewUnreadBackground, mViewReadBackground;
    private TextView tvUnreadNumber;

    /**
     * Only a RESULT_OK result under this code reloads both lists and the unread badge in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_MESSAGE_DETAIL = 1001;


    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_unread_background: {
                    setReadStatus(false);
                    break;
                }
                case R.id.view_read_background: {
                    setReadStatus(true);
                    break;
                }
                case R.id.iv_toolbar_back: {
                    onBackPressed();
                    break;
                }
                case R.id.tv_toolbar_action: {
                    //一键已读
                    doReadAllMessage();
                    break;
                }
            }
        }
    };

    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyMessageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the Context is not an Activity, for example an
     * Application or a Service.
     */
    public static void showInNewTask(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyMessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();

        mFragmentList = new ArrayList<>();
        // Order matters. setReadStatus maps unread to index 0 and read to index 1, so the "1" list
        // must stay first.
        mFragmentList.add(MessageListFragment.newInstance("1"));
        mFragmentList.add(MessageListFragment.newInstance("2"));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initToolbar();
        mViewUnreadBackground = findViewById(R.id.view_unread_background);
        mViewReadBackground = findViewById(R.id.view_read_background);
        tvUnreadNumber = (TextView) findViewById(R.id.tv_unread_number);

        mViewUnreadBackground.setOnClickListener(mClick);
        mViewReadBackground.setOnClickListener(mClick);
        // mFragmentList must already be filled here. The screen opens on the unread tab with the
        // first list.
        setReadStatus(false);
        getUnreadMessageNumber();
    }

    private void initToolbar() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tvAction = (TextView) findViewById(R.id.tv_toolbar_action);
        tvTitle.setText("站内消息");
        tvAction.setText("一键已读");
        tvAction.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(mClick);
        tvAction.setOnClickListener(mClick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode &&
                REQUEST_CODE_MESSAGE_DETAIL == requestCode) {
            doRefresh();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_message;
    }

    /**
     * Each fragment is added to fl_fragment only once and afterwards only hidden and shown, so its
     * state survives tab switches. An index outside the list still commits the hide, which leaves
     * no list visible while mFragment keeps pointing at the hidden one.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != mFragment) {
            transaction.hide(mFragment);
        }
        if (index < mFragmentList.size()) {
            mFragment = mFragmentList.get(index);
            if (!mFragment.isAdded()) {
                transaction.add(R.id.fl_fragment, mFragment);
            }
            transaction.show(mFragment);
        }
        transaction.commit();
    }

    /**
     * Keeps exactly one tab background selected and shows the matching list.
     */
    private void setReadStatus(boolean isRead) {
        mViewUnreadBackground.setSelected(!isRead);
        mViewReadBackground.setSelected(isRead);

        int index = isRead ? 1 : 0;
        showFragment(index);
    }

    //刷新
    public void doRefresh() {
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof MessageListFragment) {
                ((MessageListFragment) fragment).doRefresh();
            }
        }
        getUnreadMessageNumber();
    }

    //获取未读消息数量
    private void getUnreadMessageNumber() {
        String sign = PrefUtils.getUserSign();
        ServiceClient.getService().getUnreadMessageNumber(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<UnreadMessage>>() {
                    @Override
                    public void onSuccess(ServiceResult<UnreadMessage> result) {
                        UnreadMessage data = result.getData();
                        if (null != data) {
                            int count = data.getAmount();
                            if (0 == count) {
                                tvUnreadNumber.setVisibility(View.GONE);
                            } else {
                                String number;
                                if (count > 99) {
                                    number = "99+";
                                } else {
                                    number = String.valueOf(count);
                                }
                                tvUnreadNumber.setText(number);
                                tvUnreadNumber.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });


    }

    //一键已读
    private void doReadAllMessage() {
        // The progress is hidden on both success and error. On success the lists and the badge are
        // reloaded first.
        showProgress("提交中...");
        String sign = PrefUtils.getUserSign();
        ServiceClient.getService().doReadAllMessage(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult>() {
                    @Override
                    public void onSuccess(ServiceResult result) {
                        doRefresh();
                        hideProgress();
                    }

                    @Override
                    public void onError(int retCode, String message, boolean isDialog) {
                        super.onError(retCode, message, isDialog);
                        showToastOrDialog(message, isDialog);
                        hideProgress();
                    }
                });
    }
}
