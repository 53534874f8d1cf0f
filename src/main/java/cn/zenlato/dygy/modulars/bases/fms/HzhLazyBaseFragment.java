/*
 * Fragment base that defers data loading until the fragment is both visible and has a view.
 * onCreateView runs initOther and then onInit, and marks the view as created only when onInit
 * returns one. onLazyLoad then fires from onActivityCreated if the fragment is already visible, or
 * from setUserVisibleHint when it first becomes visible. Once the view exists, visible or
 * inVisible runs on each later hint change.
 */
package cn.zenlato.dygy.modulars.bases.fms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * FileName: HzhLazyBaseFragment
 * 懒加载fragment
 */
public abstract class HzhLazyBaseFragment extends Fragment {

    protected boolean isViewCreated;
    protected boolean isLoadCompleted;
    protected boolean isLazy;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads once. For example, in a ViewPager a hint set before the view exists is skipped
        // here and handled by onActivityCreated, while returning to an already loaded page only
        // calls visible.
        if (isVisibleToUser && isViewCreated && !isLoadCompleted){
            Log.e("setUserVisibleHint","lazyLoad");
            onLazyLoad();
            isLoadCompleted = true;// 数据加载标识符
        }

        if (isViewCreated){
            if (isVisibleToUser){
                visible();
            }else {
                inVisible();
            }
        }

    }

    /**
     * 初始
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initOther();
        View view = onInit(inflater,container,savedInstanceState);
        if (view != null){
            isViewCreated = true;// 在布局加载完成标识符
            return view;
        }else {
            // When onInit gives no view, isViewCreated stays false, so hint changes never load
            // data or call the visibility hooks.
            return super.onCreateView(inflater,container,savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()){// 当前可见时直接加载
            onLazyLoad();
            isLoadCompleted = true;
        }
    }

    /**
     * 可见的时候动作
     */
    protected void visible(){

    }

    /**
     * 不可见的时候动作
     */
    protected void inVisible(){

    }

    /**
     * 延迟加载
     * 子类必须重写此方法
     */
    protected abstract void onLazyLoad();

    protected abstract void initOther();

    protected abstract View onInit(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

}
