/*
 * Wraps a subclass's view in a FrameLayout made in onCreateView, and with lazy loading on defers
 * onCreateViewLazy until the fragment is visible. isInit makes the lazy create run at most once
 * per view, and onResumeLazy and onDestroyViewLazy run only after it. onDestroyView clears isInit
 * and the layout, so a recreated view goes through the lazy create again.
 */
package cn.zenlato.dygy.modulars.bases.fms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载Fragment. With the argument "intent_boolean_lazyLoad" true, onCreateViewLazy waits until
 * the fragment becomes visible to the user; otherwise it runs with onCreateView. Subclasses put
 * their view in with setContentView.
 */
public class LazyFragment extends Fragment {

    public static final String INTENT_BOOLEAN_LAZYLOAD = "intent_boolean_lazyLoad";

    /**
     * Defaults to true, so a fragment with no arguments, or without the key, loads lazily.
     */
    private boolean isLazyLoad = true;
    private boolean isInit = false;
    private FrameLayout mLayout;
    private Bundle mSavedInstanceState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isLazyLoad = bundle.getBoolean(INTENT_BOOLEAN_LAZYLOAD, isLazyLoad);
        }
        mLayout = new FrameLayout(inflater.getContext());
        if (!isLazyLoad || getUserVisibleHint()) {
            init();
        }
        return mLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The mLayout check skips hints that arrive before onCreateView or after onDestroyView,
        // when there is no container to fill.
        if (isVisibleToUser && !isInit && mLayout != null) {
            init();
            // onResume has already run for a fragment that becomes visible this way, so the lazy
            // resume is called here by hand.
            onResumeLazy();
        }
    }

    private void init() {
        isInit = true;
        onCreateViewLazy(mSavedInstanceState);
    }

    public void setContentView(View view) {
        mLayout.removeAllViews();
        mLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        mLayout = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onDestroyViewLazy() {
    }
}
