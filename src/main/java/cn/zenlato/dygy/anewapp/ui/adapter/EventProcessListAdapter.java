/*
 * Draws a vertical timeline of event steps, one row per EventProcess. Each row has a point, a date
 * derived from the step's timestamp through DateTimeUtils, and the step text. Highlighted steps
 * mark the point, date and text as selected, and the connecting line is hidden on the final row.
 * Rows carry no click handling.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.EventProcess;
import cn.zenlato.dygy.anewapp.utils.DateTimeUtils;

import java.util.List;

/**
 * 活动时间轴
 */

public class EventProcessListAdapter extends RecyclerView.Adapter {

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    private LayoutInflater mInflater;
    private List<EventProcess> mDatas;


    public EventProcessListAdapter(Context context, List<EventProcess> data) {
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View itemView = mInflater.inflate(R.layout.item_event_process_list, viewGroup, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void bindItem(BaseViewHolder viewHolder, int position) {
        EventProcess model = mDatas.get(position);
        boolean isHighLight = model.isHighLight();
        String ts = model.getTs();
        String content = model.getText();
        // Compares against the current list size at bind time; with 4 steps only position 3 counts
        // as last.
        boolean lastItem = position==mDatas.size()-1 ? true : false ;
        // The raw ts string is passed to DateTimeUtils, and the result is the text shown in the
        // date field.
        String date = DateTimeUtils.stampToDateIgnoreYear(ts);

        //最后一条不显示线
        viewHolder.viewLine.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        //设置是否高亮
        viewHolder.ivPoint.setSelected(isHighLight);
        // All three views take the same selected state, so a highlighted step is highlighted on
        // the point, date and text together and none of them can disagree.
        viewHolder.tvDate.setSelected(isHighLight);
        viewHolder.tvDate.setText(date);
        viewHolder.tvContent.setSelected(isHighLight);
        viewHolder.tvContent.setText(content);
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {

        private View viewLine;
        private ImageView ivPoint;
        private TextView tvDate;
        private TextView tvContent;

        private BaseViewHolder(View itemView) {
            super(itemView);
            viewLine = itemView.findViewById(R.id.view_line);
            ivPoint = itemView.findViewById(R.id.iv_point);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
