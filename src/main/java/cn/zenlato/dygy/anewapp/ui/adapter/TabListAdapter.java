/*
 * Shows a list of FunctionInfo entries as text-only rows and reports taps by index. Each bind
 * writes the row position into the item view's tag and attaches one shared click listener. That
 * listener reads the tag back and forwards it to the IOnListClickListener given to setListClick.
 * Row styling follows each item's isSelect flag, so a caller changes the flags in its list and
 * then notifies the adapter.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.FunctionInfo;

import java.util.List;

public class TabListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference, so changes the caller makes to this list show only after a notify call.
     */
    private List<FunctionInfo> mDatas;
    private IOnListClickListener mListClick;

    public TabListAdapter(Context context, List<FunctionInfo> list) {
        mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_tab_list, parent, false);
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
        private TextView tvName;

        private BaseViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Selected rows get a white background and blue text. Unselected rows pass 0 to
     * setBackgroundResource, which removes the background, and get black text, so a recycled row
     * never keeps a previous row's style.
     */
    private void bindItem(BaseViewHolder holder, int position) {
        FunctionInfo info = mDatas.get(position);
        String name = info.getName();
        boolean select = info.isSelect();
        holder.tvName.setText(name);
        holder.tvName.setBackgroundResource(select ? R.color.white : 0);
        holder.tvName.setTextColor(Color.parseColor(select ? "#0190FF" : "#000000"));
        // The tag is the position at bind time; mClick casts it back to int.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(mClick);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until setListClick supplies a listener.
            if (mListClick != null) {
                int position = (int) v.getTag();
                mListClick.onItemClick(position);
            }
        }
    };

    public void setListClick(IOnListClickListener listClick) {
        this.mListClick = listClick;
    }
}
