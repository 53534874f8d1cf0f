/*
 * Lists ScoreInfo records as rows of event name, creation time and score. There is no listener
 * field, tag or setter, so the rows are display only. The list is held by reference, so the owner
 * changes it and then notifies the adapter.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.ScoreInfo;

import java.util.List;

/**
 * 积分明细: event name, time and the score it gave.
 */
public class ScoreListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private List<ScoreInfo> mDatas;

    public ScoreListAdapter(Context context, List<ScoreInfo> list) {
        mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_score_list, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        ScoreInfo info = mDatas.get(position);
        viewHolder.tvName.setText(info.getEvent_name());
        // The time is shown exactly as the model stores it.
        viewHolder.tvTime.setText(info.getCreate_time());
        // A plus sign is always prepended to whatever getScore returns; a score of 5 shows as
        // "+5".
        viewHolder.tvScore.setText("+" + info.getScore());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private TextView tvScore;

        private BaseViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvScore = itemView.findViewById(R.id.tv_score);
        }
    }
}
