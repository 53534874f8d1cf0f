/*
 * Shows organization entries as rows in a vlayout delegate adapter. refresh() fills or replaces
 * the backing list. onBindViewHolder fills each row's image, name, description, type and
 * join-state badge, and stores the row position in the tags of the row and badge views. The
 * holder's shared click listener reads that tag back and reports the tap, the item and an action
 * string to the registered OnCommonListener. mIsHideState, read at bind time, decides whether the
 * badge is shown at all.
 */
package cn.zenlato.dygy.modulars.organization.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.module.picassor.PicassoRoundTransform;
import cn.zenlato.dygy.module.wheel.DensityUtil;
import cn.zenlato.dygy.mvpbean.RequestOrganizationResult;
import cn.zenlato.dygy.util.ShapeUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizationAdapter extends DelegateAdapter.Adapter {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private LayoutInflater mLayoutInflater;
    private OnCommonListener mOnCommonListener;
    private ShapeUtil mShapeUtil;
    /**
     * When true, binding hides the join badge; the setter does not notify, so only rows bound
     * afterwards change.
     */
    private boolean mIsHideState = false;
    /**
     * Badge corner radius in pixels, set in the constructor from 10dp.
     */
    private int mRoundRadius = 0;
    /**
     * Opaque grey ARGB fill for the badge of rows whose join state is "1".
     */
    private int mJoinColor = 0xff666666;
    /**
     * Opaque ARGB fill for the badge of every other join state.
     */
    private int mOtherColor = 0xfffe827a;
    /**
     * Created on the first refresh() call; while it is null, getItemCount reports 0.
     */
    private List<RequestOrganizationResult.DataBean.OrgListBean> mData;
    private PicassoRoundTransform mPicassoRoundTransform = new PicassoRoundTransform();

    public OrganizationAdapter(Context context, LayoutHelper layoutHelper) {
        this.mLayoutHelper = layoutHelper;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mShapeUtil = new ShapeUtil();
        this.mRoundRadius = DensityUtil.dip2px(context, 10f);
    }

    public void setIsHideState(boolean hide) {
        mIsHideState = hide;
    }

    public <T> void setOnCommonListener(OnCommonListener<T> onCommonListener) {
        this.mOnCommonListener = onCommonListener;
    }

    /**
     * The first call always creates the list, whatever isRefresh is; later calls append when
     * isRefresh is false and replace when it is true. Example: with 10 items, refresh(5 items,
     * false) gives 15, and refresh(null, true) gives 0.
     */
    public void refresh(List<RequestOrganizationResult.DataBean.OrgListBean> data, boolean isRefresh) {
        if(null == mData) {
            mData = new ArrayList<>();
        } else if(isRefresh) {
            mData.clear();
        }
        if(null != data && data.size() > 0) {
            mData.addAll(data);
        }
        // Notifies the whole data set, so every visible row is bound again.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given to the constructor, which vlayout uses to place this adapter's
        // rows.
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_organization, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(null != holder && holder instanceof ViewHolder) {
            ViewHolder rHolder = (ViewHolder) holder;
            RequestOrganizationResult.DataBean.OrgListBean voItem = getItem(position);
            String pic = voItem.getImg();
            // With no image URL, any pending Picasso load into this recycled view is cancelled
            // first, so a request from an earlier row cannot replace the default icon.
            if(TextUtils.isEmpty(pic)) {
                rHolder.picIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.with(mContext).cancelRequest(rHolder.picIv);
                rHolder.picIv.setImageResource(R.mipmap.icon_all_default);
            } else {
                rHolder.picIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // fit() sizes the load to the view's measured bounds, and the shared round
                // transform is applied before it is shown.
                Picasso.with(mContext).load(pic).placeholder(R.mipmap.icon_all_default).error(R.mipmap.icon_all_default).transform(mPicassoRoundTransform).fit().centerCrop().into(rHolder.picIv);
            }
            String title = voItem.getName();
            rHolder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
            String descrition = voItem.getDescription();
            rHolder.decritionTv.setText(TextUtils.isEmpty(descrition) ? "" : descrition);
            String type = voItem.getOrg_type();
            // An empty type is replaced by a fixed fallback label, and the result is always shown
            // inside square brackets.
            type = TextUtils.isEmpty(type) ? "未知" : type;
            rHolder.typeTv.setText("["+type+"]");
            // Both clickable views carry the position from this bind; the holder's click listener
            // reads it back to look up the item.
            rHolder.joinTv.setTag(position);
            rHolder.parentView.setTag(position);
            if(mIsHideState) {
                rHolder.joinTv.setVisibility(View.GONE);
            } else {
                rHolder.joinTv.setVisibility(View.VISIBLE);
                String targetState = getStateText(voItem.getIs_join());
                rHolder.joinTv.setText(targetState);
                // Only "1" makes the badge unclickable and gives it the grey fill; empty, "0",
                // "-1" and any other value leave it clickable with the other colour.
                if("1".equals(voItem.getIs_join())) {
                    rHolder.joinTv.setClickable(false);
                    rHolder.joinTv.setBackground(mShapeUtil.getShape(0, mRoundRadius, mJoinColor, mJoinColor));
                } else {
                    rHolder.joinTv.setClickable(true);
                    rHolder.joinTv.setBackground(mShapeUtil.getShape(0, mRoundRadius, mOtherColor, mOtherColor));
                }
            }
        }
    }

    /**
     * Maps the join state to badge text: empty input gets one label, "0", "1" and "-1" each get
     * their own, and any other value gets an empty string.
     */
    private String getStateText(String state) {
        if(TextUtils.isEmpty(state)) {
            return "未申请";
        } else {
            String targetState = "";
            if("0".equals(state)) {
                targetState = "未通过审核";
            } else if("1".equals(state)) {
                targetState = "已经通过审核";
            } else if("-1".equals(state)) {
                targetState = "中止加入";
            }
            return targetState;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * There is no bounds check, so this throws if refresh() has never run or the position is out
     * of range.
     */
    public RequestOrganizationResult.DataBean.OrgListBean getItem(int position) {
        return mData.get(position);
    }

    private class ViewHolder extends MainViewHolder {

        public final ImageView picIv;

        public final TextView titleTv;

        public final TextView decritionTv;

        public final TextView typeTv;

        public final TextView joinTv;

        public final View parentView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Scales the inflated layout with AutoUtils before the child views are looked up.
            AutoUtils.autoSize(itemView);
            picIv = (ImageView) itemView.findViewById(R.id.adapter_organization_pic_iv);
            titleTv = (TextView) itemView.findViewById(R.id.adapter_organization_title_tv);
            decritionTv = (TextView) itemView.findViewById(R.id.adapter_organization_descrition_tv);
            typeTv = (TextView) itemView.findViewById(R.id.adapter_organization_type_tv);
            joinTv = (TextView) itemView.findViewById(R.id.adapter_organization_join_tv);
            parentView = itemView.findViewById(R.id.adapter_organization_parent_rl);
            // One listener is shared by both views and tells them apart by view id: the row gives
            // "parent", the badge gives "jointv", and any other id leaves the action null.
            View.OnClickListener mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != mOnCommonListener) {
                        Object tagObj = v.getTag();
                        if(null != tagObj) {
                            // Unboxes the Integer tag set during binding, so the position is the
                            // one from the most recent bind of this row.
                            int position = (int) tagObj;
                            String action = null;
                            switch (v.getId()) {
                                case R.id.adapter_organization_parent_rl:
                                    action = "parent";
                                    break;
                                case R.id.adapter_organization_join_tv:
                                    action = "jointv";
                                    break;
                            }
                            mOnCommonListener.onItemClickListener(v, position, action, getItem(position));
                        }
                    }
                }
            };
            joinTv.setOnClickListener(mOnClickListener);
            parentView.setOnClickListener(mOnClickListener);
        }
    }
}
