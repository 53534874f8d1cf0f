/*
 * Lets a RecyclerView.Adapter show one placeholder row from an EmptyAdapter while its data list is
 * null or empty. The host adapter forwards getItemViewType, getItemCount, onCreateViewHolder and
 * onBindViewHolder here, and each is answered either by the EmptyAdapter or by the matching
 * OnConfigListener method. The choice rests on a flag that only showEmptyLogic recomputes, so it
 * must be called after the data changes and before the list is redrawn.
 */
package cn.zenlato.dygy.util;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.zenlato.dygy.modulars.other.adapters.EmptyAdapter;

import java.util.List;

public class EmptyVTool<T> {

    private RecyclerView.Adapter mTargetAdapter;
    private EmptyAdapter mEmptyAdapter;
    //是否显示EmptyView
    private boolean mIsShowEmptyView = false;
    private OnConfigListener<T> mOnConfigListener;

    /**
     * Callbacks through which the host adapter supplies its own rows; getEmptyViewType must differ
     * from every real view type, because onCreateViewHolder routes on it.
     */
    public interface OnConfigListener<T> {
        List<T> getData(); // 获取目标数据资源

        int getItemCount(); // 目标itemcount

        int getEmptyViewType(); // 自定义空试图类型

        int getItemViewType(int position); // 获取目标itemtype

        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType); // 创建目标ViewHolder

        void onBindViewHolder(RecyclerView.ViewHolder holder, int position); // 绑定目标ViewHolder
    }

    /**
     * 空视图工具其只负责和空适配器交互，不能作为RecyclerView.Adapter替代品
     */
    public EmptyVTool(@NonNull RecyclerView.Adapter mTargetAdapter, @NonNull OnConfigListener<T> mOnConfigListener) {
        this.mTargetAdapter = mTargetAdapter;
        this.mOnConfigListener = mOnConfigListener;
    }

    private void setEmptyAdapter(EmptyAdapter mEmptyAdapter, boolean isNotifyNow) {
        this.mEmptyAdapter = mEmptyAdapter;
        if (isNotifyNow) {
            showEmptyLogic(); // 立即刷新空视图展示
        }
    }

    /**
     * Registers a fixed-height placeholder through the helper, attaches whatever getEmptyAdapter
     * returns and refreshes the target adapter at once.
     */
    public void setEmptyAdapter(EmptyAdapterHelper emptyAdapterHelper, String addEmptyId, float emptyViewHeight, Integer iconId, String tipmessage) {
        if (emptyAdapterHelper == null || TextUtils.isEmpty(addEmptyId)) {
            return;
        }

        emptyAdapterHelper.createEmptyAdapter(addEmptyId, emptyViewHeight, null).setEmptyViewIconAndTipmessage(addEmptyId, iconId, tipmessage);
        setEmptyAdapter(emptyAdapterHelper.getEmptyAdapter(addEmptyId), true);
    }

    public void setEmptyAdapter(final EmptyAdapterHelper emptyAdapterHelper, final String addEmptyId, final View parentView, final Integer iconId, final String tipmessage) {
        if (emptyAdapterHelper == null ||
                TextUtils.isEmpty(addEmptyId) ||
                parentView == null) {
            return;
        }

        emptyAdapterHelper.createEmptyAdapter(addEmptyId, parentView, null)
                .setEmptyViewIconAndTipmessage(addEmptyId, iconId, tipmessage);

        // The helper creates view-based adapters in a runnable posted to this same view, and this
        // runnable is queued after it, so the loop normally finds the adapter on its first check.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    EmptyAdapter emptyAdapter = emptyAdapterHelper.getEmptyAdapter(addEmptyId);
                    if (emptyAdapter != null) {
                        setEmptyAdapter(emptyAdapter, true);
                        break;
                    }
                }
            }
        });
    }

    public void showEmptyLogic() {
        showEmptyLogic(true);
    }

    /**
     * Null data and an empty list both turn the placeholder on. For example, a list of 0 items
     * gives getItemCount 1 and the empty view type, while 3 items give the listener's own count
     * and types.
     */
    public void showEmptyLogic(boolean isNotify) {
        if (mOnConfigListener.getData() == null) {
            mIsShowEmptyView = true;
        } else if (mOnConfigListener.getData().size() > 0) {
            mIsShowEmptyView = false;
        } else {
            mIsShowEmptyView = true;
        }

        if (isNotify) {
            mTargetAdapter.notifyDataSetChanged(); // 刷新，会让里面储存的当前目标数据重新获取一次
        }
    }

    public int getItemViewType(int position) {
        if (mIsShowEmptyView) {
            return mOnConfigListener.getEmptyViewType(); // 显示空视图
        } else {
            return mOnConfigListener.getItemViewType(position); // 显示原有视图
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == mOnConfigListener.getEmptyViewType() && mEmptyAdapter != null) {
            return mEmptyAdapter.onCreateViewHolder(parent, viewType);
        } else {
            return mOnConfigListener.onCreateViewHolder(parent, viewType);
        }
    }

    public int getItemCount() {
        // With no EmptyAdapter attached, the listener's count is used even when the flag is on,
        // while getItemViewType still reports the empty type; onCreateViewHolder then falls back
        // to the listener for it.
        if (mIsShowEmptyView && mEmptyAdapter != null) {
            return 1;
        } else {
            return mOnConfigListener.getItemCount();
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mIsShowEmptyView && mEmptyAdapter != null) {
            mEmptyAdapter.onBindViewHolder(holder, position);
        } else {
            mOnConfigListener.onBindViewHolder(holder, position);
        }
    }

}
