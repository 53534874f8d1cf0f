/*
 * Shows a list of functions, each row an icon from a resource id and a name, and turns a tap into
 * a position callback. RecyclerView inflates item_top_tab_list rows through onCreateViewHolder.
 * onBindViewHolder fills them from the shared list and stores each row's position as its view tag.
 * The single mClick listener reads that tag back and hands it to the listener setListClick last
 * stored, and taps before one is set are dropped.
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
import cn.zenlato.dygy.anewapp.model.FunctionInfo;

import java.util.List;

/**
 * 活动类型宫格: icon and name per entry; a tap reports the position.
 */
public class FunctionListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so the owner edits this list and then notifies the adapter.
     */
    private List<FunctionInfo> mDatas;
    private IOnListClickListener mListClick;

    public FunctionListAdapter(Context context, List<FunctionInfo> list) {
        mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_top_tab_list, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        FunctionInfo info = mDatas.get(position);
        viewHolder.ivIcon.setImageResource(info.getResourceId());
        viewHolder.tvName.setText(info.getName());
        // The tag is an autoboxed Integer that mClick unboxes. It only changes when the row is
        // rebound, so after the list changes the owner notifies the adapter so the tags match
        // again.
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
        private ImageView ivIcon;
        private TextView tvName;

        private BaseViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
