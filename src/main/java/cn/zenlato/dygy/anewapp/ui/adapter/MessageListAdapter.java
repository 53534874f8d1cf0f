/*
 * Lists MessageInfo entries, filling each row with the title, create_time and the content text,
 * and reports a tap by position. Rows come from item_message_list. onBindViewHolder sets the
 * texts, stores the position as the row's tag and attaches the one shared mClick listener. That
 * listener reads the tag back and calls onItemClick(int) on the listener from setListClick, if one
 * is set.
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
import cn.zenlato.dygy.anewapp.model.MessageInfo;

import java.util.List;

/**
 * 站内消息列表: title, time and the start of the content. A tap reports the position.
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private List<MessageInfo> mDatas;
    private IOnListClickListener mListClick;

    public MessageListAdapter(Context context, List<MessageInfo> list) {
        mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_message_list, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        MessageInfo info = mDatas.get(position);
        viewHolder.tvTitle.setText(info.getTitle());
        // The time string is shown unformatted, so any formatting must already be present in the
        // model.
        viewHolder.tvTime.setText(info.getCreate_time());
        viewHolder.tvContent.setText(info.getContent());
        // The tagged position is the one from bind time. After the owner inserts or removes
        // messages it must notify the adapter so the tags are rebound.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mClick);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListClick != null) {
                int position = (int) v.getTag();
                mListClick.onItemClick(position);
            }
        }
    };

    public void setListClick(IOnListClickListener listClick) {
        this.mListClick = listClick;
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;

        private BaseViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
