/*
 * Shows one in-site message, whose id is passed in the intent extra. Two requests run in sequence:
 * the message detail is fetched first, then the user profile, and the nickname from the profile is
 * used to build the info line. The progress dialog shown before the first request is hidden only
 * when the second succeeds, when the detail has no data, or on either error. The caller receives
 * RESULT_OK once the detail request succeeds.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.MessageInfo;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.model.UserInfo;
import cn.zenlato.dygy.anewapp.service.MyObserver;
import cn.zenlato.dygy.anewapp.service.NewObserver;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MessageDetailActivity extends BaseActivity {

    /**
     * Intent extra that carries the message id from show to initData.
     */
    private static final String KEY_MESSAGE_ID = "key_message_id";

    private TextView tvTitle;
    private TextView tvInfo;
    private TextView tvContent;

    /**
     * Message id read from the intent; it is sent with the user sign in the detail request.
     */
    private String mMessageId;

    /**
     * Starts the detail screen for a result, so the caller can learn whether the message was
     * loaded.
     */
    public static void show(Activity activity, int requestCode, String id) {
        Intent intent = new Intent();
        intent.setClass(activity, MessageDetailActivity.class);
        intent.putExtra(KEY_MESSAGE_ID, id);
        activity.startActivityForResult(intent, requestCode);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initData() {
        super.initData();

        mMessageId = getIntent().getStringExtra(KEY_MESSAGE_ID);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initToolbar();

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvContent = (TextView) findViewById(R.id.tv_content);

        // Loads the content right away; the text views must already be bound, because getUserInfo
        // writes to them.
        getMessageDetail();
    }

    private void initToolbar() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        ivBack.setOnClickListener(mClick);

        toolbarTitle.setText("站内消息详情");
    }

    /**
     * Requests the detail on the io scheduler and handles it on the main thread, so the callbacks
     * can update views and the progress dialog.
     */
    private void getMessageDetail() {
        showProgress("加载中...");

        String sign = PrefUtils.getUserSign();

        ServiceClient.getService().getMessageDetail(sign, mMessageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewObserver<ServiceResult<MessageInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<MessageInfo> result) {
                        MessageInfo data = result.getData();

                        if (data != null) {
                            // With data, progress stays visible and the chain continues; without
                            // data, it ends here with empty text views.
                            getUserInfo(data);
                        } else {
                            hideProgress();
                        }

                        // Reported to the caller after every successful response, including one
                        // without data.
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onError(int code, String message, boolean dataError) {
                        super.onError(code, message, dataError);
                        // Shows the server message either as a toast or as a dialog, chosen by
                        // dataError.
                        showToastOrDialog(message, dataError);
                        hideProgress();
                    }
                });
    }

    /**
     * Fetches the current user's profile with the stored sign and the "get_user_info" action, then
     * fills the three text views from messageInfo; the info line is built by messageInfo from the
     * user's nickname.
     */
    private void getUserInfo(final MessageInfo messageInfo) {
        String sign = PrefUtils.getUserSign();
        RequestData reqData = new RequestData();
        reqData.setAction("get_user_info");
        reqData.setSign(sign);

        ServiceClient.getService().getUserInformation(reqData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<ServiceResult<UserInfo>>() {
                    @Override
                    public void onSuccess(ServiceResult<UserInfo> result) {
                        String userName = result.getData().getUserNickName();
                        String title = messageInfo.getTitle();
                        String info = messageInfo.getMessageInfo(userName);
                        String content = messageInfo.getContent();

                        tvTitle.setText(title);
                        tvInfo.setText(info);
                        tvContent.setText(content);

                        // The last step of the chain, and the only place where the progress dialog
                        // closes on full success.
                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String message, boolean dataError) {
                        super.onError(code, message, dataError);
                        showToastOrDialog(message, dataError);
                        hideProgress();
                    }
                });
    }

}
