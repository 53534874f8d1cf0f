/*
 * Shows one row holding a grid of filter entries, with one column per entry. refresh copies the
 * entries into mData and sets the column count. On first bind, onBindViewHolder builds a
 * FilterItemAdapter over mData; on later binds it pushes mData into that adapter. Clicks in the
 * grid are forwarded to the listener set with addOnCommonListener.
 */
package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.bean.vo.FilterItemVo;
import cn.zenlato.dygy.custom.widget.MyGridView;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  筛选适配器
 */
public class FilterAdapter extends DelegateAdapter.Adapter {

    LayoutInflater mLayoutInflater;
    List<FilterItemVo> mData;
    LayoutHelper mLayoutHelper;
    FilterItemAdapter mFilterItemAdapter;
    int mNumColumns; //列数
    /**
     * Column count last applied to the grid. Because it starts at 1, a grid with one entry never
     * gets a setNumColumns call.
     */
    int mCurrentNumColumns = 1;
    OnCommonListener<FilterItemVo> mOnCommonListener;

    public FilterAdapter(Context context, LayoutHelper layoutHelper, List<FilterItemVo> list) {
        mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(context);
        // isNotify is false because the adapter cannot be attached to a list during construction.
        refresh(list, false);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // The inner adapter is created once and set on the grid of the holder bound first. The
        // wrapping listener reads mOnCommonListener at click time, so a listener added later still
        // receives clicks.
        if(null == mFilterItemAdapter){
            mFilterItemAdapter = new FilterItemAdapter(mLayoutInflater, mData);
            mFilterItemAdapter.addOnCommonListener(new OnCommonListener<FilterItemVo>() {
                @Override
                public void onItemClickListener(View convertView, int position, String itemType, FilterItemVo filterItemVo) {
                    if(null != mOnCommonListener){
                        mOnCommonListener.onItemClickListener(convertView, position, itemType, filterItemVo);
                    }
                }
            });
            viewHolder.mMyGridView.setAdapter(mFilterItemAdapter);
        }else{
            // FilterItemAdapter copies the entries into its own list, so changes to mData reach
            // the grid only through this refresh.
            mFilterItemAdapter.refresh(mData, true);
        }

        // Example: three entries give mNumColumns 3, which differs from 1, so the grid gets three
        // columns and the next bind skips the call.
        if(mCurrentNumColumns != mNumColumns){
            viewHolder.mMyGridView.setNumColumns(mNumColumns);
            mCurrentNumColumns = mNumColumns;
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * 刷新数据
     * @param list 新数据
     * @param isNotify 是否刷新视图
     */
    public void refresh(List<FilterItemVo> list, boolean isNotify){
        if(null == mData){
            mData = new ArrayList<>();
        }else{
            mData.clear();
        }
        if(null != list){
            mData.addAll(list);
        }
        mNumColumns = mData.size();
        // An empty or null list still yields one column.
        if(mNumColumns <= 0) mNumColumns = 1;
        if(isNotify) notifyDataSetChanged();
    }

    /**
     * 刷新指定Item的标题
     * @param index 下标
     * @param title 新标题
     * @param isNotify 是否刷新视图
     * @return 当前适配器
     */
    public FilterAdapter refreshTitle(int index, String title, boolean isNotify){
        if(null == mData) return this;
        // Indices at or past the end leave the data untouched.
        if(index >= mData.size()) return this;
        FilterItemVo filterItemVo = mData.get(index);
        // The entry object is also referenced by the inner adapter's list, so the new title shows
        // there once that adapter is refreshed.
        filterItemVo.setTitle(null == title ? "" : title);
        if(isNotify && null != mFilterItemAdapter){
            mFilterItemAdapter.refresh(mData, true);
        }
        return this;
    }

    /**
     * 添加监听器
     * @param listener 监听器
     */
    public void addOnCommonListener(OnCommonListener<FilterItemVo> listener){
        mOnCommonListener = listener;
    }

    class ViewHolder extends MainViewHolder {

        MyGridView mMyGridView;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            mMyGridView = (MyGridView)itemView.findViewById(R.id.adapter_filter_list_gv);
        }
    }

}
