/*
 * Fills a plain ListView with evaluation entries, one row each with a title and a rating bar that
 * only displays the value. Rows are recycled through a ViewHolder kept in the view's tag. The
 * outer evaluation adapter builds this adapter with its current list and later replaces the
 * contents through refresh.
 */
package cn.zenlato.dygy.modulars.socialworklearning.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.bean.vo.StudyDetailEvaluateItemVo;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 学习详情-评价
 */
public class StudyDetailEvaluateItemAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Null until the constructor receives a non-empty list or refresh runs. getCount treats null
     * as zero rows.
     */
    private List<StudyDetailEvaluateItemVo> mData;


    public StudyDetailEvaluateItemAdapter(Context context, List<StudyDetailEvaluateItemVo> data) {
        this.mLayoutInflater = LayoutInflater.from(context);
        if (data != null && data.size() > 0) {
            mData = new ArrayList<>();
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public StudyDetailEvaluateItemVo getItem(int position) {
        // getView calls this only for positions below getCount, which is zero while mData is null.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row view gets a holder that tags itself onto the view. A recycled convertView
        // already carries one.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_studydetailevaluateitem, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StudyDetailEvaluateItemVo vo = getItem(position);
        String title = vo.getTitle();
        float rating = vo.getRating();
        // A non-empty title gets a full-width colon appended, so "X" shows as "X：". A null or
        // empty title shows nothing.
        viewHolder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title + "：");
        viewHolder.ratingBarRb.setRating(rating);
        return convertView;
    }

    private class ViewHolder {
        private TextView titleTv;
        private MaterialRatingBar ratingBarRb;

        public ViewHolder(View view) {
            AutoUtils.autoSize(view);
            // Storing the holder as the view's tag is what lets getView recover it from a recycled
            // convertView.
            view.setTag(this);
            titleTv = (TextView) view.findViewById(R.id.adapter_studydetailevaluateitem_title_tv);
            ratingBarRb = (MaterialRatingBar) view.findViewById(R.id.adapter_studydetailevaluateitem_ratingbar_rb);
            // Returning true consumes every touch, so the bar only shows the rating and the user
            // cannot change it.
            ratingBarRb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * With isRefresh false, the contents are replaced without a notify, and the caller must
     * trigger the redraw.
     */
    public void refresh(List<StudyDetailEvaluateItemVo> data, boolean isRefresh) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (data != null && data.size() > 0) mData.addAll(data);
        if (isRefresh) notifyDataSetChanged();
    }
}
