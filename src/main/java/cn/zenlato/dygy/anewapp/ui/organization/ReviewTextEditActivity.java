/*
 * Edits a single piece of text passed in by the caller. The toolbar's done action hands the edited
 * text back with RESULT_OK, while leaving by back finishes without setting a result, so the caller
 * sees RESULT_CANCELED and no data. The caller launches it through one of the show overloads with
 * its own request code and matches the result by that code.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;

/**
 * 文字编辑: edits one text block and returns it under "key_return_data".
 */
public class ReviewTextEditActivity extends BaseActivity {

    private static final String KEY_TEXT = "key_text";
    private static final String KEY_IS_REVIEW = "key_is_review";

    private EditText etContent;

    /**
     * Edits a block of an event review.
     */
    public static void show(Activity activity, int requestCode, String text) {
        // Uses the review title.
        show(activity, requestCode, text, true);
    }

    /**
     * @param isReview true for a review block, false for an event description block (only the
     *                 title differs)
     */
    public static void show(Activity activity, int requestCode, String text, boolean isReview) {
        Intent intent = new Intent();
        intent.setClass(activity, ReviewTextEditActivity.class);
        intent.putExtra(KEY_TEXT, text);
        intent.putExtra(KEY_IS_REVIEW, isReview);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_review_text_edit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Defaults to true when the extra is absent, the same title the shorter show overload
        // picks.
        boolean isReview = getIntent().getBooleanExtra(KEY_IS_REVIEW, true);
        ImageView ivBack = findViewById(R.id.iv_toolbar_back);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        TextView tvAction = findViewById(R.id.tv_toolbar_action);
        etContent = findViewById(R.id.et_content);

        tvTitle.setText(isReview ? "编辑回顾" : "编辑活动描述");
        tvAction.setText("完成");
        tvAction.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(mClick);
        tvAction.setOnClickListener(mClick);

        String text = getIntent().getStringExtra(KEY_TEXT);
        etContent.setText(text);
        // Puts the cursor after the last character so typing continues the text; for a
        // 12-character text the selection is 12.
        etContent.setSelection(etContent.getText().length());
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.tv_toolbar_action:
                    // Hides the keyboard before finishing so it does not stay over the previous
                    // screen.
                    hideKeyboard();
                    Intent intent = new Intent();
                    // Sent back even when unchanged or empty; the caller reads it under this key.
                    intent.putExtra("key_return_data", etContent.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };
}
