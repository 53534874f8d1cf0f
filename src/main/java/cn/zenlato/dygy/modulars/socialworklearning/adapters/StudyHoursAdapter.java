/*
 * Feeds learning-hours records into one section of a vlayout DelegateAdapter, each row showing a
 * title, time spent, sign-in time and leave time. All four RecyclerView callbacks are forwarded to
 * an EmptyVTool, which is handed row creation, binding, counting and view types as callbacks along
 * with a separate empty-view type. refresh edits the data list and then calls showEmptyLogic on
 * the EmptyVTool rather than notifying from this class.
 */
package cn.zenlato.dygy.modulars.socialworklearning.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.mvpbean.LearningHoursResult;
import cn.zenlato.dygy.util.EmptyVTool;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学时记录列表
 */
public class StudyHoursAdapter extends DelegateAdapter.Adapter {

    private List<LearningHoursResult.DataBean.StudyBean> mData;
    private LayoutHelper mLayoutHelper;
    private LayoutInflater mLayoutInflater;
    private EmptyVTool<LearningHoursResult.DataBean.StudyBean> mEmptyViewTool;

    public StudyHoursAdapter(Context context, LayoutHelper layoutHelper, List<LearningHoursResult.DataBean.StudyBean> data) {
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutHelper = layoutHelper;
        // Keeps the caller's list itself, not a copy, so refresh's clear and addAll change that
        // same list object when a non-null list was passed.
        mData = data;
        mEmptyViewTool = new EmptyVTool<>(this, new EmptyVTool.OnConfigListener<LearningHoursResult.DataBean.StudyBean>() {
            @Override
            public List<LearningHoursResult.DataBean.StudyBean> getData() {
                return mData;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_studyhours, parent, false));
            }

            @Override
            public int getItemCount() {
                return mData == null ? 0 : mData.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Only valid for positions below mData.size(), which getItemCount below reports.
                LearningHoursResult.DataBean.StudyBean studyBean = getItem(position);
                String study_title = studyBean.getStudy_title();
                String spent_time = studyBean.getSpent_time();
                String sign_time = studyBean.getSign_time();
                String leave_time = studyBean.getLeave_time();
                viewHolder.titleTv.setText(study_title == null ? "" : study_title);
                viewHolder.serviceTimeTv.setText(spent_time == null ? "" : spent_time);
                viewHolder.signTimeTv.setText(sign_time == null ? "" : sign_time);
                viewHolder.leaveTimeTv.setText(leave_time == null ? "" : leave_time);
            }

            @Override
            public int getEmptyViewType() {
                // The empty-view type 10 is kept distinct from the row type 1 returned below.
                return 10;
            }

            @Override
            public int getItemViewType(int position) {
                // Every data row uses the same type, so one ViewHolder class serves all rows.
                return 1;
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mEmptyViewTool.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mEmptyViewTool.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mEmptyViewTool.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mEmptyViewTool.getItemViewType(position);
    }

    public EmptyVTool getEmptyVTool() {
        return mEmptyViewTool;
    }

    /**
     * With isRefresh true the old records are cleared first, with false the new ones are appended,
     * so a page of 10 after 20 existing gives 30. A null mData is replaced by a new empty list,
     * and null data adds nothing.
     */
    public void refresh(List<LearningHoursResult.DataBean.StudyBean> data, boolean isRefresh) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else if (isRefresh) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        mEmptyViewTool.showEmptyLogic();
    }

    private LearningHoursResult.DataBean.StudyBean getItem(int position) {
        return mData.get(position);
    }

    private class ViewHolder extends MainViewHolder {

        TextView titleTv;
        TextView serviceTimeTv;
        TextView signTimeTv;
        TextView leaveTimeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.adapter_studyhours_title_tv);
            serviceTimeTv = (TextView) itemView.findViewById(R.id.adapter_studyhours_servicetime_tv);
            signTimeTv = (TextView) itemView.findViewById(R.id.adapter_studyhours_signtime_tv);
            leaveTimeTv = (TextView) itemView.findViewById(R.id.adapter_studyhours_leavetime_tv);
        }
    }

}
