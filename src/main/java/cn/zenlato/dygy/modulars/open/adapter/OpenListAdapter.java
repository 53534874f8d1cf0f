/*
 * Shows a list of items in a vlayout sub-adapter. Each row has a name, a button labelled from the
 * item's status, and a divider above every row except the first. refresh loads data and redraws. A
 * button click is turned back into an action string for the single registered OnCommonListener.
 * The row position travels from onBindViewHolder to the click handler through the button's tag,
 * and the action is read from the label that onBindViewHolder wrote, so the two label mappings
 * must change together.
 */
package cn.zenlato.dygy.modulars.open.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.dataBeans.open.OpenListResult;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenListAdapter extends DelegateAdapter.Adapter {
    LayoutInflater mLayoutInflater;
    LayoutHelper mLayoutHelper;

    /**
     * Null until the first refresh; getItemCount reports 0 meanwhile, so binding does not reach
     * getItem.
     */
    List<OpenListResult.DataBean> mData;
    OnCommonListener<OpenListResult.DataBean> mOnCommonListener;

    public OpenListAdapter(Context context, LayoutHelper layoutHelper) {
        this.mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given at construction, so the caller decides how rows are laid out.
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_open_list,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final OpenListResult.DataBean itemData = getItem(position);

        final String title = itemData.getName();
        final int status = itemData.getStatus();

        viewHolder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        // Status 1 labels the button "关闭" and status 2 labels it "开通". Any other status clears
        // the label.
        if (1 == status) {
            viewHolder.actionBtn.setText("关闭");
        } else if (2 == status) {
            viewHolder.actionBtn.setText("开通");
        } else {
            viewHolder.actionBtn.setText("");
        }

        // Hiding the divider on row 0 leaves lines only between rows.
        viewHolder.lineV.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // The position is stored on the button at every bind because holders are recycled. The
        // click handler reads it back instead of keeping its own index.
        viewHolder.actionBtn.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    OpenListResult.DataBean getItem(int position) {
        return mData.get(position);
    }

    /**
     * The first call only creates the list, so isClearOldData has no effect then. Later calls with
     * false append: 5 rows followed by refresh(3 rows, false) gives 8.
     */
    public void refresh(List<OpenListResult.DataBean> data, boolean isClearOldData) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else if (isClearOldData) {
            mData.clear();
        }

        if (data != null) {
            mData.addAll(data);
        }

        notifyDataSetChanged();
    }

    class ViewHolder extends MainViewHolder implements View.OnClickListener {
        TextView titleTv;
        Button actionBtn;
        View lineV;

        public ViewHolder(View itemView) {
            super(itemView);
            // Scales the row layout to the screen before the child views are looked up.
            AutoUtils.autoSize(itemView);

            titleTv = (TextView) itemView.findViewById(R.id.adapter_openlist_title_tv);
            actionBtn = (Button) itemView.findViewById(R.id.adapter_openlist_action_btn);
            lineV = itemView.findViewById(R.id.adapter_openlist_line_v);

            actionBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.adapter_openlist_action_btn) {
                // Clicks are ignored while no listener is set.
                if (mOnCommonListener != null) {
                    Object obj = v.getTag();
                    if (obj != null) {
                        int position = (int) obj;
                        OpenListResult.DataBean item = getItem(position);

                        // The action comes from the label, not from the status. Status 1 gives
                        // label 关闭 and action "close"; status 2 gives 开通 and "open"; any other
                        // status leaves the label blank and sends an empty action.
                        String action = ((Button) v).getText().toString();
                        String mapStr = "";
                        if ("开通".equals(action)) {
                            mapStr = "open";
                        } else if ("关闭".equals(action)) {
                            mapStr = "close";
                        }

                        mOnCommonListener.onItemClickListener(v, position, mapStr, item);
                    }
                }
            }
        }
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    public void addOnCommonListener(OnCommonListener<OpenListResult.DataBean> listener) {
        this.mOnCommonListener = listener;
    }
}
