/*
 * Feeds organization search results into a three-column vlayout grid. Every adapter callback is
 * routed through an EmptyVTool, which is given the data, row creation, binding and view types so
 * it can put an empty-state view in place of rows. refresh updates the backing list, asks the tool
 * to re-evaluate, and then sets the grid's auto-expand according to whether position 0 is the
 * empty type. Row taps report the tapped item with the action "item" to the one registered
 * listener, using the position stored in a tag at bind time.
 */
package cn.zenlato.dygy.modulars.open.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.dataBeans.open.OrgSearchResult;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.util.EmptyVTool;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class OrgSearchResultAdapter extends DelegateAdapter.Adapter {
    LayoutInflater mLayoutInflater;
    GridLayoutHelper mLayoutHelper;
    /**
     * Owns the switch between result rows and the empty view; the adapter overrides below forward
     * to it.
     */
    EmptyVTool<OrgSearchResult.DataBean> mEmptyVTool;

    List<OrgSearchResult.DataBean> mData;
    OnCommonListener<OrgSearchResult.DataBean> mOnCommonListener;

    public OrgSearchResultAdapter(Context context, GridLayoutHelper layoutHelper) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mLayoutHelper = layoutHelper;

        mEmptyVTool = new EmptyVTool<>(this, new EmptyVTool.OnConfigListener<OrgSearchResult.DataBean>() {
            @Override
            public List<OrgSearchResult.DataBean> getData() {
                return mData;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_org_search,
                        parent, false));
            }

            @Override
            public int getItemCount() {
                return mData == null ? 0 : mData.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewHolder viewHolder = (ViewHolder) holder;
                final OrgSearchResult.DataBean itemData = getItem(position);

                String title = itemData.getOrg_name();
                viewHolder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title);

                viewHolder.parentV.setTag(position);
            }

            @Override
            public int getEmptyViewType() {
                return 10;
            }

            @Override
            public int getItemViewType(int position) {
                // All result rows share type 0, the type whose recycled holders
                // OrgSearchFragment's view pool caps at 10.
                return 0;
            }
        });
        mEmptyVTool.showEmptyLogic(false);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mEmptyVTool.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mEmptyVTool.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mEmptyVTool.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mEmptyVTool.getItemViewType(position);
    }

    public OrgSearchResult.DataBean getItem(int position) {
        // Has no bounds or null check; callers pass positions taken from bound rows.
        return mData.get(position);
    }

    /**
     * The first call only creates the list; later calls clear or append according to
     * isClearOldData.
     */
    public void refresh(List<OrgSearchResult.DataBean> data, boolean isClearOldData) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else if (isClearOldData) {
            mData.clear();
        }

        if (data != null) {
            mData.addAll(data);
        }

        mEmptyVTool.showEmptyLogic();
        // Type 10 at position 0 means the empty view is showing, and auto-expand lets that single
        // cell stretch across all three columns. For real results auto-expand is off, so two
        // results keep two column widths instead of widening to fill the row.
        if (mEmptyVTool.getItemViewType(0) == 10) {
            mLayoutHelper.setAutoExpand(true);
        } else {
            mLayoutHelper.setAutoExpand(false);
        }
    }

    public EmptyVTool<OrgSearchResult.DataBean> getEmptyVTool() {
        return mEmptyVTool;
    }

    /**
     * Holds a single listener; a second call replaces the first.
     */
    public void addOnCommonListener(OnCommonListener<OrgSearchResult.DataBean> listener) {
        this.mOnCommonListener = listener;
    }

    class ViewHolder extends MainViewHolder implements View.OnClickListener {
        TextView titleTv;
        View parentV;

        public ViewHolder(View itemView) {
            super(itemView);

            titleTv = (TextView) itemView.findViewById(R.id.adapter_org_searchresult_title_tv);
            parentV = itemView.findViewById(R.id.adapter_org_searchresult_parent_ll);

            // The whole row is clickable. Its tag carries the position set in onBindViewHolder.
            parentV.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.adapter_org_searchresult_parent_ll) {
                if (mOnCommonListener != null) {
                    Object obj = v.getTag();
                    if (obj != null) {
                        int position = (int) obj;
                        OrgSearchResult.DataBean item = getItem(position);

                        mOnCommonListener.onItemClickListener(v, position, "item", item);
                    }
                }
            }
        }
    }
}
