/*
 * Shows a list of reply entries, one row each with avatar, name, like count, time and text, inside
 * a vlayout DelegateAdapter that uses the caller's layout helper. refresh fills or appends to the
 * backing list, and refreshZanCountByPosition raises one entry's like count; both lead to a rebind
 * through onBindViewHolder. While binding, each row's views are tagged with their position, and
 * the holder's shared click listener reads that tag back to find the entry and report it to the
 * single registered OnCommonListener. A reply that carries an at-info block gets a colored,
 * clickable span, built in a SpannableStringBuilder that is cached per holder.
 */
package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.module.circleimageview.CircleImageView;
import cn.zenlato.dygy.mvpbean.DiscussReplyListResult;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ 所有评论列表adapter
 */
public class AllDiscussAdapter extends DelegateAdapter.Adapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private LayoutHelper mLayoutHelper;
    /**
     * 评论列表数据
     */
    private List<DiscussReplyListResult.DataBean.ReplyListBean> mReplyListBeanList;

    /**
     * The inflater is derived once from the context and reused for every row; the layout helper is
     * handed back unchanged to vlayout by onCreateLayoutHelper.
     */
    public AllDiscussAdapter(Context context, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.adapter_alldiscuss, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Null or empty strings are turned into empty text before use, so setText never receives null
     * and concatenation never produces the literal word null.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = ((ViewHolder) holder);
        DiscussReplyListResult.DataBean.ReplyListBean replyListBean = getItem(position);
        String iconUrl = replyListBean.getAvatar_url();
        String name = replyListBean.getNick_name();
        int dianZanCount = replyListBean.getLike();
        String replyContent = replyListBean.getContent();
        String recordTime = replyListBean.getTime();
        //@
        DiscussReplyListResult.DataBean.ReplyListBean.AtInfoBean atInfoBean = replyListBean.getAt_info();

        if (TextUtils.isEmpty(replyContent)) replyContent = "";

        // With an at-info block the text becomes reply + "//@" + name + " : " + quoted content;
        // for example reply "hi", name "bob" and quoted "ok" give "hi//@bob : ok".
        if (atInfoBean != null) {
            String atReplyContent = atInfoBean.getContent();
            if (TextUtils.isEmpty(atReplyContent)) atReplyContent = "";
            String atName = atInfoBean.getNick_name();
            // With an empty quoted name no separators are added, so the text is just the reply
            // followed by the quoted content.
            if (TextUtils.isEmpty(atName)) {
                atName = "";
            } else {
                atReplyContent = " : " + atReplyContent;
                atName = "@" + atName;
                replyContent = replyContent + "//";
            }

            String totalReplyContent = replyContent + atName + atReplyContent;

            // The span covers only the @name part: in the "hi//@bob : ok" example firstIndex is 4
            // and lastIndex is 8, while an empty name makes both equal the reply length, giving a
            // zero-length range.
            int firstIndex = replyContent.length();
            int lastIndex = (replyContent + atName).length();

            SpannableStringBuilder spannableStringBuilder;
            // One builder is kept per holder and refilled when the holder is rebound, so a
            // recycled row reuses its builder. The movement method is set only when a holder gets
            // its first builder; LinkMovementMethod is what lets the ClickableSpan react to taps,
            // and it stays on the TextView afterwards.
            if (mSpannableStringBuilderMap.containsKey(viewHolder)) {
                spannableStringBuilder = mSpannableStringBuilderMap.get(viewHolder);
                spannableStringBuilder.clear();
                spannableStringBuilder.append(totalReplyContent);
            } else {
                spannableStringBuilder = new SpannableStringBuilder(totalReplyContent);
                mSpannableStringBuilderMap.put(viewHolder, spannableStringBuilder);
                //Android设置TextView某部分内容可点击：给TextView设置MovementMethod(LinkMovementMethod.getInstance)
                viewHolder.discussContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            }

            //@显示不同颜色
            spannableStringBuilder.setSpan(mForegroundColorSpan, firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //@ TextView某部分内容可点击
            spannableStringBuilder.setSpan(mTextClick, firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Both span objects are single instances shared by all rows; calling setSpan on a
            // reused builder moves each one to the new range instead of adding a copy.
            viewHolder.discussContentTv.setText(spannableStringBuilder);//注意要设置这个，否者是没有回复内容的

        } else {
            viewHolder.discussContentTv.setText(replyContent);
        }

        // Cancelling the pending Picasso load first stops a request started for this holder's
        // previous entry from later replacing the default image.
        if (TextUtils.isEmpty(iconUrl)) {
            Picasso.with(mContext).cancelRequest(viewHolder.iconIv);
            viewHolder.iconIv.setImageResource(R.mipmap.icon_all_default);
        } else {
            Picasso.with(mContext)
                    .load(iconUrl)
                    .error(R.mipmap.icon_all_default)
                    .placeholder(R.mipmap.icon_all_default)
                    .fit()
                    .into(viewHolder.iconIv);
        }
        viewHolder.nameTv.setText(TextUtils.isEmpty(name) ? "" : name);
        // Appending "" turns the int into its decimal text; setText(int) would instead treat the
        // number as a string resource id.
        viewHolder.assistCountTv.setText(dianZanCount + "");
        // A non-empty time is shown with a trailing "·" separator; an empty one shows nothing.
        viewHolder.replyTimeTv.setText(TextUtils.isEmpty(recordTime) ? "" : recordTime + "·");

        if (position == 0) {
            viewHolder.toplineV.setVisibility(View.GONE);
        } else {
            viewHolder.toplineV.setVisibility(View.VISIBLE);
        }

        // Positions are stored as tags so the shared click listener and TextClick can recover the
        // tapped entry; they are set again on every bind because holders are recycled.
        viewHolder.dianZanIv.setTag(position);
        viewHolder.mParentRl.setTag(position);
        viewHolder.discussContentTv.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mReplyListBeanList == null ? 0 : mReplyListBeanList.size();
    }

    /**
     * isClean true replaces the contents and false appends; the first call creates the list
     * whatever isClean is. A null or empty input still notifies, so with isClean it empties the
     * list on screen.
     */
    public void refresh(List<DiscussReplyListResult.DataBean.ReplyListBean> discusslist, boolean isClean) {
        if (mReplyListBeanList == null) {
            mReplyListBeanList = new ArrayList<>();
        } else {
            if (isClean) mReplyListBeanList.clear();
        }
        if (discusslist != null && discusslist.size() > 0) mReplyListBeanList.addAll(discusslist);
        notifyDataSetChanged();
    }

    /**
     * 更新第几个view的点赞数
     *
     * @param position
     */
    public void refreshZanCountByPosition(int position) {
        // Adds one to the stored like count and rebinds only this row, so the count text changes
        // without reloading the list.
        DiscussReplyListResult.DataBean.ReplyListBean replyListBean = getItem(position);
        int zanCount = replyListBean.getLike();
        zanCount++;
        replyListBean.setLike(zanCount);
        notifyItemChanged(position);
    }

    private DiscussReplyListResult.DataBean.ReplyListBean getItem(int position) {
        return mReplyListBeanList.get(position);
    }

    private class ViewHolder extends MainViewHolder {

        private final CircleImageView iconIv;
        private final TextView nameTv;
        private final TextView assistCountTv;
        private final TextView discussContentTv;
        private final TextView replyTimeTv;
        private final View toplineV;
        private final ImageView dianZanIv;
        private RelativeLayout mParentRl;

        public ViewHolder(View itemView) {
            super(itemView);
            // AutoUtils.autoSize rescales the inflated row's dimensions once per holder, when it
            // is created.
            AutoUtils.autoSize(itemView);
            iconIv = (CircleImageView) itemView.findViewById(R.id.adapter_alldiscuss_icon_iv);
            nameTv = (TextView) itemView.findViewById(R.id.adapter_alldiscuss_name_tv);
            assistCountTv = (TextView) itemView.findViewById(R.id.adapter_alldiscuss_assistcount_tv);
            discussContentTv = (TextView) itemView.findViewById(R.id.adapter_alldiscuss_discusscontent_tv);
            replyTimeTv = (TextView) itemView.findViewById(R.id.adapter_alldiscuss_replytime_tv);
            toplineV = itemView.findViewById(R.id.adapter_alldiscuss_topline_v);
            dianZanIv = (ImageView) itemView.findViewById(R.id.adapter_alldiscuss_dianzan_iv);
            mParentRl = (RelativeLayout) itemView.findViewById(R.id.adapter_alldiscuss_parent_rl);

            // The like icon and the whole row share one listener, which reads the position tag
            // from the tapped view. A view with no tag yet is ignored; otherwise the entry is
            // reported with the key "dianzan" or "parent".
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tagObj = view.getTag();
                    if (tagObj == null) return;
                    int position = (int) tagObj;
                    DiscussReplyListResult.DataBean.ReplyListBean replyListBean = getItem(position);
                    switch (view.getId()) {
                        case R.id.adapter_alldiscuss_dianzan_iv:
                            if (mOnCommonListener != null) {
                                mOnCommonListener.onItemClickListener(view,position,"dianzan",replyListBean);
                            }
                            break;
                        case R.id.adapter_alldiscuss_parent_rl:
                            if (mOnCommonListener != null) {
                                mOnCommonListener.onItemClickListener(view,position,"parent",replyListBean);
                            }
                            break;
                    }
                }
            };

            dianZanIv.setOnClickListener(onClickListener);
            mParentRl.setOnClickListener(onClickListener);
        }
    }

    /**
     * A new call to addOnCommonListener replaces any earlier listener; while it is null, taps are
     * dropped.
     */
    private OnCommonListener<DiscussReplyListResult.DataBean.ReplyListBean> mOnCommonListener;

    public void addOnCommonListener(OnCommonListener<DiscussReplyListResult.DataBean.ReplyListBean> onCommonListener) {
        this.mOnCommonListener = onCommonListener;
    }

    /**
     * updateDrawState is overridden with an empty body so the ClickableSpan's default underline
     * and link color are not drawn, leaving the color to the ForegroundColorSpan. onClick receives
     * the content TextView and prints its position tag.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {

        }

        @Override
        public void onClick(View view) {
            System.out.println("hzh kkk " + view.getTag());
        }
    }


    /**
     * Gains one entry for each holder that has shown an at-info reply, so its size is bounded by
     * the number of holders created.
     */
    private Map<ViewHolder, SpannableStringBuilder> mSpannableStringBuilderMap = new HashMap<>();
    private ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0190FF"));
    private TextClick mTextClick = new TextClick();
}
