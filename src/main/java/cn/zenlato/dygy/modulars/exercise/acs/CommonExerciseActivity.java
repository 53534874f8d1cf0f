/*
 * Shows one of six lists of the user's activities, chosen by a type string that show() puts into
 * the launch intent. onInit first reads that type, then sets the header title and fills the
 * container with a fragment for it. The collection and release types use their own fragment
 * classes with an "isMyFav" or "isMyPost" flag of "1". The other four share MyExerciseFragment and
 * pass the type itself under "CommonExerciseType". A missing or unknown type leaves the title
 * unchanged and adds no fragment.
 */
package cn.zenlato.dygy.modulars.exercise.acs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringDef;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.exercise.fms.CommonExerciseFragment;
import cn.zenlato.dygy.modulars.exercise.fms.MyCollectionActivityFragment;
import cn.zenlato.dygy.modulars.exercise.fms.MyExerciseFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 我的活动列表：收藏、发布、已参加、进行中、待评论、已完成
 */
public class CommonExerciseActivity extends BaseActivity {
    /**
     * Lint checks that callers of show pass one of these six constants; with SOURCE retention
     * nothing is checked at run time.
     */
    @StringDef({
            TYPE_PENDING_COMMENT,
            TYPE_COMPLETED,
            TYPE_JOIN,
            TYPE_RELEASE,
            TYPE_COLLECTION,
            TYPE_ON_GOING})

    @Retention(RetentionPolicy.SOURCE)
    @interface CommonType {
    }

    /**
     * These values travel as the intent extra and are compared with equals, so a caller must pass
     * them exactly.
     */
    public final static String TYPE_PENDING_COMMENT = "type_pending_comment";
    public final static String TYPE_COMPLETED = "type_completed";
    public final static String TYPE_JOIN = "type_join";
    public final static String TYPE_RELEASE = "type_release";
    public final static String TYPE_COLLECTION = "type_collection";
    public final static String TYPE_ON_GOING = "type_on_going";

    private static final String KEY_TYPE = "key_type";
    private String mCommonExerciseType;

    /**
     * Launches with the type under KEY_TYPE; initDefault reads it back when the screen starts.
     */
    public static void show(Activity activity, @CommonType String commonType) {
        Intent intent = new Intent();
        intent.setClass(activity, CommonExerciseActivity.class);
        intent.putExtra(KEY_TYPE, commonType);
        activity.startActivity(intent);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // initDefault must run first, because both initTitleBar and the fragment choice below read
        // mCommonExerciseType.
        initDefault();
        initTitleBar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (TYPE_COLLECTION.equals(mCommonExerciseType)) {
            MyCollectionActivityFragment myCollectionActivityFragment = MyCollectionActivityFragment.newInstance(0, "我收藏的活动", false);
            // The flag is added to the bundle from getArguments, so this relies on newInstance
            // having set an arguments bundle.
            myCollectionActivityFragment.getArguments().putString("isMyFav", "1");
            // replace swaps out whatever fragment already sits in the container, so only one list
            // is shown at a time.
            fragmentManager.beginTransaction()
                    .replace(R.id.ac_commonexercise_container_fl, myCollectionActivityFragment)
                    .commit();
        } else if (TYPE_RELEASE.equals(mCommonExerciseType)) {
            CommonExerciseFragment myCollectionActivityFragment = CommonExerciseFragment.newInstance(0, "我发布的活动", false);
            myCollectionActivityFragment.getArguments().putString("isMyPost", "1");
            fragmentManager.beginTransaction()
                    .replace(R.id.ac_commonexercise_container_fl, myCollectionActivityFragment)
                    .commit();
        } else if (TYPE_JOIN.equals(mCommonExerciseType)) {
            // The four progress types share MyExerciseFragment and differ only by title text and
            // the CommonExerciseType argument, e.g. TYPE_JOIN gives "已参加" and "type_join".
            MyExerciseFragment myExerciseFragment = MyExerciseFragment.newInstance(0, "已参加", false);
            myExerciseFragment.getArguments().putString("CommonExerciseType", TYPE_JOIN);
            fragmentManager.beginTransaction()
                    .replace(R.id.ac_commonexercise_container_fl, myExerciseFragment)
                    .commit();
        } else if (TYPE_ON_GOING.equals(mCommonExerciseType)) {
            MyExerciseFragment myExerciseFragment = MyExerciseFragment.newInstance(0, "进行中", false);
            myExerciseFragment.getArguments().putString("CommonExerciseType", TYPE_ON_GOING);
            fragmentManager.beginTransaction()
                    .replace(R.id.ac_commonexercise_container_fl, myExerciseFragment)
                    .commit();
        } else if (TYPE_PENDING_COMMENT.equals(mCommonExerciseType)) {
            MyExerciseFragment myExerciseFragment = MyExerciseFragment.newInstance(0, "待评论", false);
            myExerciseFragment.getArguments().putString("CommonExerciseType", TYPE_PENDING_COMMENT);
            fragmentManager.beginTransaction()
                    .replace(R.id.ac_commonexercise_container_fl, myExerciseFragment)
                    .commit();
        } else if (TYPE_COMPLETED.equals(mCommonExerciseType)) {
            MyExerciseFragment myExerciseFragment = MyExerciseFragment.newInstance(0, "已完成", false);
            myExerciseFragment.getArguments().putString("CommonExerciseType", TYPE_COMPLETED);
            fragmentManager.beginTransaction()
                    .replace(R.id.ac_commonexercise_container_fl, myExerciseFragment)
                    .commit();
        }
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.ac_commonexercise;
    }

    @Override
    public View getLayoutView() {
        return null;
    }

    private void initDefault() {
        Intent intent = getIntent();
        // Null when the extra is absent, which matches no type and leaves the screen without a
        // list.
        mCommonExerciseType = intent.getStringExtra(KEY_TYPE);
    }


    private void initTitleBar() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The same listener serves both header buttons and tells them apart by view id.
                if (R.id.include_common_header_back_iv == id) {
                    finish();
                } else if (R.id.include_common_header_rightbtn_tv == id) {
                    showToast("目前正在开发中...");
                }
            }
        };
        TextView titleTv = (TextView) findViewById(R.id.include_common_header_title_tv);
        if (TYPE_COLLECTION.equals(mCommonExerciseType)) {
            titleTv.setText("我收藏的活动");
        } else if (TYPE_RELEASE.equals(mCommonExerciseType)) {
            titleTv.setText("我发布的活动");
            // Only the release type makes the right header button visible and attaches the
            // listener to it; a click on it shows a toast.
            TextView rightTv = (TextView) findViewById(R.id.include_common_header_rightbtn_tv);
            rightTv.setText("发布");
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setOnClickListener(listener);
        } else if (TYPE_JOIN.equals(mCommonExerciseType)) {
            titleTv.setText("已参加的活动");
        } else if (TYPE_ON_GOING.equals(mCommonExerciseType)) {
            titleTv.setText("进行中的活动");
        } else if (TYPE_PENDING_COMMENT.equals(mCommonExerciseType)) {
            titleTv.setText("待评论的活动");
        } else if (TYPE_COMPLETED.equals(mCommonExerciseType)) {
            titleTv.setText("已完成的活动");
        }

        // The back button is wired for every type, including an unknown one.
        findViewById(R.id.include_common_header_back_iv).setOnClickListener(listener);
    }


}
