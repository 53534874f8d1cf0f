/*
 * Edits a list of EventProcess rows owned by the caller, in place. Typed text is written into the
 * row's object at once, while taps on the datetime or the delete icon are only reported through
 * IOnListClickListener.onTagClick(tag, position). The picker, the removal and the refresh after
 * either of them belong to the listener. The list is held, not copied, so the caller reads the
 * edited texts back from its own list.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.EventProcess;

import java.util.List;

/**
 * 活动流程编辑列表: each row has a datetime (tap to pick), a text and a delete button.
 * Tags: 0 = pick the datetime, 1 = delete the row.
 */
public class FlowListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private List<EventProcess> mDatas;
    /**
     * May stay null; clicks are then ignored.
     */
    private IOnListClickListener mListClick;

    public FlowListAdapter(Context context, List<EventProcess> data) {
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = mInflater.inflate(R.layout.item_flow_list, viewGroup, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // Unlike the pager adapters there is no null check, so the list passed in must not be
        // null.
        return mDatas.size();
    }

    private void bindItem(BaseViewHolder viewHolder, int position) {
        EventProcess model = mDatas.get(position);
        viewHolder.tvDatetime.setText(model.getDatetime());
        // The watcher is off while the row's own text is set, so it cannot write into another row.
        viewHolder.mBinding = true;
        viewHolder.etText.setText(model.getText());
        viewHolder.mBinding = false;
        // Each clickable view carries the position from its last bind. After the listener removes
        // a row, later rows report their old positions until they are bound again.
        viewHolder.tvDatetime.setTag(position);
        viewHolder.tvDatetime.setOnClickListener(mClick);
        viewHolder.ivDelete.setTag(position);
        viewHolder.ivDelete.setOnClickListener(mClick);
    }

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (null != mListClick) {
                int position = (Integer) view.getTag();
                // Any view other than the delete icon counts as the datetime; for example, a tap
                // on row 3's datetime calls onTagClick(0, 3).
                if (R.id.iv_delete == view.getId()) {
                    mListClick.onTagClick(1, position);
                } else {
                    mListClick.onTagClick(0, position);
                }
            }
        }
    };

    public void setListClick(IOnListClickListener clickListener) {
        mListClick = clickListener;
    }

    /**
     * An inner class, not a static one, so the text watcher can reach mDatas.
     */
    private class BaseViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDatetime;
        private EditText etText;
        private ImageView ivDelete;
        private boolean mBinding;

        private BaseViewHolder(View itemView) {
            super(itemView);
            tvDatetime = itemView.findViewById(R.id.tv_datetime);
            etText = itemView.findViewById(R.id.et_text);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            // Typed text goes straight into the row's EventProcess.
            etText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The current adapter position, not the bound one, picks the row. Edits are
                    // dropped while it is NO_POSITION (a row being removed, or before layout) and
                    // when it lies past the list's end.
                    int position = getAdapterPosition();
                    if (!mBinding && position != RecyclerView.NO_POSITION && position < mDatas.size()) {
                        mDatas.get(position).setText(s.toString());
                    }
                }
            });
        }
    }
}
