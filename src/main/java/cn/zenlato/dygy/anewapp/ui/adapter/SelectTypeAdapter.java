/*
 * Shows one row per AllType with its name and reports a tapped row to a registered
 * IOnListClickListener as the row's adapter position, which the caller must map back to its own
 * list. The position travels as a view tag set during binding. One listener shared by all rows
 * reads it back.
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
import cn.zenlato.dygy.anewapp.model.AllType;

import java.util.List;

/**
 * 类型选择: one row per type name.
 */
public class SelectTypeAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private List<AllType> mDatas;
    private IOnListClickListener mListClick;

    public SelectTypeAdapter(Context context, List<AllType> list) {
        mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_select_type, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.tvName.setText(mDatas.get(position).getName());
        // Reset on every bind so a recycled row hands back its current position, not the one it
        // first showed.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mClick);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The registered listener is looked up at click time, so it can be set at any point; with none
     * set, taps do nothing.
     */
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
        private TextView tvName;

        private BaseViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
