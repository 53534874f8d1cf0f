/*
 * Shows the activity record list as a full screen under a header titled "活动记录". onInit sets up the
 * header, whose back button closes the screen, then puts a RecordFragment into the container with
 * the fragment's own title hidden.
 */
package cn.zenlato.dygy.modulars.exercise.acs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.exercise.fms.RecordFragment;

/**
 * 活动记录acitivty  ac_exerciserecord.xml
 */
public class ExerciseRecordActivity extends BaseActivity {

    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ExerciseRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        initTitleBar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        RecordFragment recordFragment = RecordFragment.newInstance(0, "", false);
        // Set before the commit, so the fragment's title is hidden when it first appears and the
        // header is not shown twice.
        recordFragment.setIsHideTitle(true);
        // replace keeps exactly one fragment in the container.
        fragmentManager.beginTransaction().replace(R.id.ac_exerciserecord_parent_fl, recordFragment).commit();
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_exerciserecord;
    }

    private void initTitleBar() {
        ((TextView)findViewById(R.id.include_common_header_title_tv)).setText("活动记录");
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();;
            }
        });
    }

    @Override
    public View getLayoutView() {
        // Returns no view, as the layout comes from getLayoutId.
        return null;
    }
}
