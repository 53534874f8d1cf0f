/*
 * Fills event cards with cover image, type, title, status, organizer, district, recruit count and
 * time. A review button appears only for rows whose status is "3" and only when
 * setReviewButton(true) was called. Its label depends on whether the event already has a review
 * id. Both the review button and the row root carry the row position as a tag and share mClick.
 * mClick sends review taps as onTagClick(0, position) and other taps as onItemClick(model).
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.EventSummary;
import cn.zenlato.dygy.anewapp.widget.imageloader.GlideApp;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 活动列表
 */

public class EventListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<EventSummary> mDatas;
    private IOnListClickListener mListClick;//item点击事件
    /**
     * Off by default; setReviewButton changes it, and rows already bound keep their state until
     * rebound.
     */
    private boolean mHaveReviewButton = false;//是否有发布回顾按钮

    public EventListAdapter(Context context, List<EventSummary> data) {
        mContext = context;
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View itemView = mInflater.inflate(R.layout.item_event_list, viewGroup, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void bindItem(BaseViewHolder viewHolder, int position) {
        EventSummary model = mDatas.get(position);
        // The event type is wrapped in square brackets, so type "X" shows as "[X]".
        String type = "["+model.getEvent_type()+"]";
        String url = model.getImg();
        String title = model.getName();
        int statusColor = model.getStatusColor();
        String statusName = model.getStatusName();
        GradientDrawable statusBackground = model.getStatusBackground();
        String from = "来自："+model.getOrg_name();
        String district = "区域："+model.getDistrict();
        // Shows joined over planned count, for example "招募人数：3/10" when 3 of 10 places are taken.
        String number = "招募人数："+model.getJoin_qty()+"/"+model.getEvent_qty();
        String datetime = "活动时间："+model.getDatetime();
        // Status "3" is the only value that allows the review button.
        boolean overed = "3".equals(model.getStatus());
        String eventId = model.getEvent_review_id();
        // A review id that is empty, null or "0" counts as no review, giving the label "发布回顾"; any
        // other id gives "查看回顾".
        boolean haveReviewEvent = TextUtils.isEmpty(eventId)|| "0".equals(eventId) ? false : true;
        //加载封面图
        GlideApp.with(mContext).load(url)
                .placeholder(R.mipmap.icon_all_default)//设置占位图
                .error(R.mipmap.icon_all_default)
                .transforms(new CenterCrop(), new RoundedCornersTransformation(30, 0))
                .dontAnimate()
                .into(viewHolder.ivLogo);
        //设置类型
        viewHolder.tvEventType.setText(type);
        //设置标题
        viewHolder.tvTitle.setText(title);
        //设置状态
        viewHolder.tvEventStatus.setText(statusName);
        // The color and background both come from the model, so they always match the status text
        // set above.
        viewHolder.tvEventStatus.setTextColor(statusColor);
        viewHolder.tvEventStatus.setBackground(statusBackground);
        //设置来自哪
        viewHolder.tvFrom.setText(from);
        //设置区域
        viewHolder.tvArea.setText(district);
        //设置招募人数
        viewHolder.tvNumber.setText(number);
        //设置时间
        viewHolder.tvDatetime.setText(datetime);
        //回顾文字
        viewHolder.tvReview.setText(haveReviewEvent ? "查看回顾" : "发布回顾");
        //设置回顾按钮
        boolean showReview = mHaveReviewButton && overed;
        // The label is set even when the button is hidden, so showing it later only needs a
        // rebind.
        viewHolder.tvReview.setVisibility(showReview ? View.VISIBLE : View.GONE);
        // The review button gets its own position tag, because mClick reads the tag from whichever
        // view was clicked.
        viewHolder.tvReview.setTag(position);
        viewHolder.tvReview.setOnClickListener(mClick);
        //条目事件
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mClick);

    }


    //绑定事件
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(null!=mListClick){
                // The model is looked up on every click, although only the row branch passes it
                // on.
                int position = (Integer) view.getTag();
                EventSummary model = mDatas.get(position);
                int id = view.getId();
                // Only the review button id maps to onTagClick with tag 0; any other view,
                // including the row root, goes to onItemClick.
                if(R.id.tv_review==id){
                    //回顾点击
                    mListClick.onTagClick(0, position);
                }else {
                    //条目
                    mListClick.onItemClick(model);
                }
            }
        }
    };

    public void setListClick(IOnListClickListener clickListener) {
        mListClick = clickListener;
    }

    /**
     * Only stores the flag and does not notify the adapter.
     */
    public void setReviewButton(boolean show){
        mHaveReviewButton = show;
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {

        private TextView tvEventType;
        private ImageView ivLogo;
        private TextView tvTitle;
        private TextView tvEventStatus;
        private TextView tvFrom;
        private TextView tvArea;
        private TextView tvNumber;
        private TextView tvDatetime;
        private TextView tvReview;

        private BaseViewHolder(View itemView) {
            super(itemView);
            tvEventType = itemView.findViewById(R.id.tv_event_type);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvEventStatus = itemView.findViewById(R.id.tv_event_status);
            tvFrom = itemView.findViewById(R.id.tv_from);
            tvArea = itemView.findViewById(R.id.tv_area);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvDatetime = itemView.findViewById(R.id.tv_datetime);
            tvReview = itemView.findViewById(R.id.tv_review);
        }
    }
}
