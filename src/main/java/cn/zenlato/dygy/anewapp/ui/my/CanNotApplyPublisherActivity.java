/*
 * Shows a screen whose content is a text given by the caller, displayed in tv_time, with a back
 * button in the toolbar. show puts the text in the Intent, initData reads it back under the same
 * key, and initView writes it to the view.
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

public class CanNotApplyPublisherActivity extends BaseActivity {
    private static final String KEY_TIME_TEXT = "key_time_text";
    private TextView tvTime;
    private String mTimeText;

    /**
     * Started without a result; nothing is returned to the caller.
     */
    public static void show(Activity activity, String mTimeText) {
        Intent intent = new Intent();
        intent.setClass(activity, CanNotApplyPublisherActivity.class);
        intent.putExtra(KEY_TIME_TEXT, mTimeText);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        mTimeText = getIntent().getStringExtra(KEY_TIME_TEXT);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar();
        tvTime = findViewById(R.id.tv_time);
        // A missing extra leaves mTimeText null, which the TextView shows as empty text.
        tvTime.setText(mTimeText);
    }

    /**
     * Only the toolbar back icon is wired to this listener.
     */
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

    private void initToolbar() {
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        ivBack.setOnClickListener(mClick);
        tvTitle.setText("申请成为发布者");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_can_not_apply_publisher;
    }
}
