/*
 * Renders a list of Location areas in which row 0 differs from the rest: it is always drawn in the
 * theme color and never ticked, whatever its select flag. The other rows take their tick and color
 * from Location.isSelect, so the selection lives in the model list the owner passes in and
 * changes. Each bound row carries its position as a tag, and the shared mClick listener forwards
 * it to the listener set by setListClick.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.Location;

import java.util.List;

/**
 * 区域列表: row 0 is the current level itself, the others its districts; a picked row is ticked.
 */
public class LocationListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Location> mDatas;
    private IOnListClickListener mListClick;

    public LocationListAdapter(Context context, List<Location> list) {
        mContext = context;
        mDatas = list;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_location_list, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        Location info = mDatas.get(position);
        // Example: row 0 with isSelect true gives select false, so it gets the theme color but no
        // tick. Row 3 with isSelect true gets the theme color and a visible tick. Row 3 unselected
        // gets #333333 and no tick.
        boolean select = position > 0 && info.isSelect();
        viewHolder.tvName.setText(info.getName());
        viewHolder.tvName.setTextColor(position == 0 || select
                ? ContextCompat.getColor(mContext, R.color.theme_color) : Color.parseColor("#333333"));
        // INVISIBLE rather than GONE keeps the tick's space in the row layout, and setting both
        // states on every bind resets recycled rows.
        viewHolder.ivSelect.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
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
        private TextView tvName;
        private ImageView ivSelect;

        private BaseViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }
}
