/*
 * Shows FunctionInfo entries as rows with an icon and a label, and reports taps by index. Binding
 * sets the image from each item's resource id and the label from its name. It also stores the row
 * position in the item view's tag and attaches one shared click listener, which forwards that tag
 * to the IOnListClickListener given to setListClick. The list is held by reference, so callers
 * change it and then notify the adapter.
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

public class TopTabListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    /**
     * The adapter reads this list directly in getItemCount and bindItem; it is not copied.
     */
    private List<FunctionInfo> mDatas;
    private IOnListClickListener mListClick;

    public TopTabListAdapter(Context context, List<FunctionInfo> list) {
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
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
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

    private void bindItem(BaseViewHolder holder, int position) {
        FunctionInfo info = mDatas.get(position);
        int resourceId = info.getResourceId();
        String name = info.getName();
        holder.ivIcon.setImageResource(resourceId);
        holder.tvName.setText(name);
        // Rewritten on every bind, so a recycled view always reports the row it currently shows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mClick);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are dropped until setListClick supplies a listener.
            if (mListClick != null) {
                // The tag is always an Integer here because bindItem sets it before the listener
                // is attached.
                int position = (int) v.getTag();
                mListClick.onItemClick(position);
            }
        }
    };

    public void setListClick(IOnListClickListener listClick) {
        this.mListClick = listClick;
    }
}
