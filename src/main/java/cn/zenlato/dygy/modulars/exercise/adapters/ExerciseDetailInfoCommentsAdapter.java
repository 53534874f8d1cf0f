/*
 * Lists comments on an event in a vlayout DelegateAdapter, each with an avatar, name, text, time
 * and two read-only star ratings. Every RecyclerView hook delegates to an EmptyVTool. Its config
 * callback supplies the list, the view types (10 for the empty view, 0 for comment rows) and the
 * creation and binding of comment rows. refresh fills mData and then asks the tool to update,
 * instead of notifying the adapter directly.
 */
package cn.zenlato.dygy.modulars.exercise.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.module.picassor.CircleTransform;
import cn.zenlato.dygy.mvpbean.ReqEventCommentsListResult;
import cn.zenlato.dygy.util.EmptyVTool;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ExerciseDetailInfoCommentsAdapter extends DelegateAdapter.Adapter {
    private List<ReqEventCommentsListResult.DataBean.CommentsBean> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private LayoutHelper mLayoutHelper;
    /**
     * One Picasso instance, taken from the context in the constructor and reused for every avatar.
     */
    Picasso mPicasso;
    CircleTransform mCircleTransform = new CircleTransform();
    EmptyVTool<ReqEventCommentsListResult.DataBean.CommentsBean> mEmptyVTool;

    public ExerciseDetailInfoCommentsAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mLayoutHelper = layoutHelper;
        mPicasso = Picasso.with(context);
        // The tool holds this adapter and reads mData through getData, so it sees the list that
        // refresh later creates and fills.
        mEmptyVTool = new EmptyVTool<>(this, new EmptyVTool.OnConfigListener<ReqEventCommentsListResult.DataBean.CommentsBean>() {
            @Override
            public List<ReqEventCommentsListResult.DataBean.CommentsBean> getData() {
                return mData;
            }

            @Override
            public int getEmptyViewType() {
                return 10;
            }

            @Override
            public int getItemViewType(int position) {
                // Every comment row uses type 0, which keeps it distinct from the empty view's
                // type 10.
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = mLayoutInflater.inflate(R.layout.adapter_exercisedetailinfocomments, parent, false);
                return new ViewHolder(itemView);
            }

            @Override
            public int getItemCount() {
                return mData == null ? 0 : mData.size();
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewHolder pHolder = (ViewHolder) holder;
                ReqEventCommentsListResult.DataBean.CommentsBean item = mData.get(position);
                String avatarImg = item.getAvatar_img();
                String comments = item.getComments();
                String create_time = item.getCreate_time();
                String event_score = item.getEvent_score();
                // Scores are halved for the rating bars: a score of "8" shows as 4 stars, and an
                // empty or non-numeric score shows as 0.
                float eventFloat = strToFloat(event_score);
                eventFloat = eventFloat / 2;
                float orgFloat = strToFloat(item.getOrg_score());
                orgFloat = orgFloat / 2;

                String name = item.getName();
                pHolder.titleTv.setText(TextUtils.isEmpty(name) ? "未知" : name);
                pHolder.contentTv.setText(TextUtils.isEmpty(comments) ? "" : comments);
                pHolder.timeTv.setText(TextUtils.isEmpty(create_time) ? "" : create_time);
                pHolder.starMrb.setRating(eventFloat);
                pHolder.orgStarMrb.setRating(orgFloat);

                // Cancels a pending load on the recycled view so that an earlier row's avatar
                // cannot land over the default image.
                if (TextUtils.isEmpty(avatarImg)) {
                    mPicasso.cancelRequest(pHolder.iconIv);
                    pHolder.iconIv.setImageResource(R.mipmap.icon_all_default);
                } else {
                    // The shared circle transform crops each avatar round.
                    mPicasso.load(avatarImg)
                            .placeholder(R.mipmap.icon_all_default)
                            .error(R.mipmap.icon_all_default)
                            .transform(mCircleTransform)
                            .into(pHolder.iconIv);
                }
            }
        });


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
    public int getItemViewType(int position) {
        return mEmptyVTool.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mEmptyVTool.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mEmptyVTool.getItemCount();
    }

    /**
     * Returns 0 for null, empty or unparseable text, and prints the parse error's stack trace in
     * the last case.
     */
    private float strToFloat(String data) {
        if (TextUtils.isEmpty(data)) {
            return 0;
        }

        try {
            float result = Float.parseFloat(data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    class ViewHolder extends MainViewHolder {
        ImageView iconIv;
        TextView titleTv, contentTv;
        TextView timeTv;
        View lineV;
        MaterialRatingBar starMrb;
        MaterialRatingBar orgStarMrb;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.adapter_exercisedetailinfocomments_icon_iv);
            titleTv = (TextView) itemView.findViewById(R.id.adapter_exercisedetailinfocomments_title_tv);
            contentTv = (TextView) itemView.findViewById(R.id.adapter_exercisedetailinfocomments_content_tv);
            timeTv = (TextView) itemView.findViewById(R.id.adapter_exercisedetailinfocomments_time_tv);
            lineV = itemView.findViewById(R.id.adapter_exercisedetailinfocomments_live_v);
            starMrb = (MaterialRatingBar) itemView.findViewById(R.id.adapter_exercisedetailinfocomments_score_mrb);
            orgStarMrb = (MaterialRatingBar) itemView.findViewById(R.id.adapter_exercisedetailinfocomments_orgscore_mrb);


            // Consuming every touch keeps both rating bars display-only, so taps cannot change the
            // score shown.
            View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            };
            starMrb.setOnTouchListener(onTouchListener);
            orgStarMrb.setOnTouchListener(onTouchListener);

        }
    }

    /**
     * The first call only creates the list, so isClear clears only from the second call on. A
     * non-null empty page adds nothing but still goes through showEmptyLogic, which is called in
     * place of a direct notify.
     */
    public void refresh(List<ReqEventCommentsListResult.DataBean.CommentsBean> data, boolean isClear) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            if (isClear) {
                mData.clear();
            }
        }

        if (data != null) {
            mData.addAll(data);
        }

        mEmptyVTool.showEmptyLogic();
    }

    /**
     * Exposes the tool so callers can work with its empty view.
     */
    public EmptyVTool<ReqEventCommentsListResult.DataBean.CommentsBean> getEmptyVTool() {
        return mEmptyVTool;
    }
}
