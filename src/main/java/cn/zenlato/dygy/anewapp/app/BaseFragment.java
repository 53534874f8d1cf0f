/*
 * Base for fragments: onCreateView inflates getLayoutId into mRootView, runs initData and then
 * initView, and returns the root. The progress and tip helpers forward to the host, so the host
 * must be a BaseActivity. Because mActivity is set in onAttach, they work only after the fragment
 * is attached.
 */
package cn.zenlato.dygy.anewapp.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类: 加载布局, 然后 initData, initView
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager; attaching the view here as well
        // would add it to the container twice.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initData();
        initView(savedInstanceState);
        return mRootView;
    }

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    public void showProgress(String msg) {
        ((BaseActivity) mActivity).showProgress(msg);
    }

    public void hideProgress() {
        ((BaseActivity) mActivity).hideProgress();
    }

    public void showToastOrDialog(String msg, boolean isDialog) {
        ((BaseActivity) mActivity).showToastOrDialog(msg, isDialog);
    }
}
