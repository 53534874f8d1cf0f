/*
 * Shows the evaluation block of a study detail page as a single vlayout row that holds an inner
 * list of rated items. refresh copies the given items into mData and hands them to
 * StudyDetailEvaluateItemAdapter, which is created on the first bind and reused after that. A tap
 * on the "more" area goes to the registered OnCommonListener with the action string
 * "StudyDetailEvaluateAdapter_More".
 */
package cn.zenlato.dygy.modulars.socialworklearning.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.bean.vo.StudyDetailEvaluateItemVo;
import cn.zenlato.dygy.custom.widget.ListViewForScrollView;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习详情: 评价功能
 */
public class StudyDetailEvaluateAdapter extends DelegateAdapter.Adapter {


    @SuppressWarnings("FieldCanBeLocal")
    private LayoutInflater mLayoutInflater;

    private LayoutHelper mLayoutHelper;
    @SuppressWarnings("FieldCanBeLocal")
    private Context mContext;
    private List<StudyDetailEvaluateItemVo> mData;
    /**
     * Inner adapter for the list rows. It is created lazily in onBindViewHolder and kept after
     * that, so refresh can push new data into it once it exists.
     */
    private StudyDetailEvaluateItemAdapter mStudyDetailEvaluateItemAdapter;

    private OnCommonListener<Object> mOnCommonListener;

    public StudyDetailEvaluateAdapter(Context context, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row. The evaluation items are shown by the inner list, not as
        // separate RecyclerView rows.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_studydetailevaluate, parent,
                false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // If refresh ran before the first bind, the inner adapter is built here from mData, whose
        // contents its constructor copies. If mData is still null, it starts with zero rows.
        if (mStudyDetailEvaluateItemAdapter == null) {
            mStudyDetailEvaluateItemAdapter = new StudyDetailEvaluateItemAdapter(mContext, mData);
        }
        // Skips setAdapter when the list already shows this adapter, so a rebind does not attach
        // it again.
        if (viewHolder.listLv.getAdapter() != mStudyDetailEvaluateItemAdapter) {
            viewHolder.listLv.setAdapter(mStudyDetailEvaluateItemAdapter);
        }
        // onClick reads this tag back to get the position it reports to the listener.
        viewHolder.moreLL.setTag(position);
    }


    private class ViewHolder extends MainViewHolder implements View.OnClickListener {
        private final ListViewForScrollView listLv;
        private final LinearLayout moreLL;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            listLv = (ListViewForScrollView) itemView.findViewById(R.id.adapter_studydetailevaluate_list_lv);
            moreLL = (LinearLayout) itemView.findViewById(R.id.adapter_studydetailevaluate_more_ll);

            moreLL.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            // An untagged view is ignored, so clicks before the first bind report nothing.
            if (obj == null) return;
            int position = (int) obj;
            int viewId = v.getId();
            if (viewId == R.id.adapter_studydetailevaluate_more_ll) {
                if (mOnCommonListener != null) {
                    mOnCommonListener.onItemClickListener(v, position, "StudyDetailEvaluateAdapter_More",
                            null);
                }
            }
        }
    }

    public void refresh(List<StudyDetailEvaluateItemVo> data) {
        // mData is cleared and reused rather than replaced. A null or empty argument leaves it
        // empty but not null.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (data != null && data.size() > 0) mData.addAll(data);
        notifyDataSetChanged();
        // Before the first bind there is no inner adapter yet, so only mData changes. The notify
        // above then leads to a bind that creates the adapter from it.
        if (mStudyDetailEvaluateItemAdapter != null) mStudyDetailEvaluateItemAdapter.refresh(mData, true);
    }

    @SuppressWarnings("unchecked")
    public void addOnCommonListener(OnCommonListener onCommonListener) {
        this.mOnCommonListener = onCommonListener;
    }
}
