/*
 * Shows a single header row for one comment: author avatar, name, text, time, like count, a like
 * summary and up to three avatars of recent likers. The row exists as soon as the adapter is
 * attached, because getItemCount always returns 1, but its views are filled only after showInfo
 * stores a non-null entry and asks for a rebind. Taps on the summary, the liker avatars or the
 * heart icon go to the single registered OnCommonListener, with position 0 and the stored entry.
 */
package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.module.circleimageview.CircleImageView;
import cn.zenlato.dygy.mvpbean.DiscussSpeakListResult;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * @ 所有评论价值
 */
public class AllDiscussTopAdapter extends DelegateAdapter.Adapter {

    private LayoutHelper mLayoutHelper;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public AllDiscussTopAdapter(Context context, LayoutHelper layoutHelper) {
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
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_alldiscusstop, parent, false));
    }

    /**
     * The entry shown in the header; it is null until showInfo supplies one, and it is read both
     * when binding and when a tap is reported.
     */
    private DiscussSpeakListResult.DataBean.SpeakListBean mSpeakListBean;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // With no entry, the views keep whatever the layout or an earlier binding left in them.
        if (mSpeakListBean != null) {
            String iconUrl = mSpeakListBean.getAvatar_url();
            String name = mSpeakListBean.getNick_name();
            int assistCount = mSpeakListBean.getLike();
            String content = mSpeakListBean.getContent();
            mSpeakListBean.getReply();
            String recordTime = mSpeakListBean.getTime();

            // A like count of zero hides the whole summary block; otherwise the count goes into
            // the text, so 5 gives 已经有5赞过了.
            if (assistCount == 0) {
                viewHolder.zanInfoLl.setVisibility(View.GONE);
            } else {
                viewHolder.zanInfoLl.setVisibility(View.VISIBLE);
                viewHolder.fabulousCountTv.setText("已经有" + assistCount + "赞过了");
            }
            // Appending "" converts the int to text, so setText does not treat it as a resource
            // id.
            viewHolder.assistCountTv.setText(assistCount + "");
            viewHolder.nameTv.setText(TextUtils.isEmpty(name) ? "" : name);
            viewHolder.contentTv.setText(TextUtils.isEmpty(content) ? "" : content);
            viewHolder.timeTv.setText(TextUtils.isEmpty(recordTime) ? "" : recordTime + "·");
            // An empty URL shows the default icon directly; otherwise Picasso shows that icon
            // while loading and keeps it if the load fails.
            if (TextUtils.isEmpty(iconUrl)) {
                viewHolder.iconIv.setImageResource(R.mipmap.icon_all_default);
            } else {
                Picasso.with(mContext)
                        .load(iconUrl)
                        .placeholder(R.mipmap.icon_all_default)
                        .error(R.mipmap.icon_all_default)
                        .fit().
                        into(viewHolder.iconIv);
            }

            // If there are fewer than three URLs, or none, all three liker avatars are hidden
            // first, and the loop then shows one view per URL in order. For example, two URLs hide
            // all three and then show the first and second, leaving the third hidden. With three
            // URLs nothing is hidden beforehand.
            List<String> userUrl = mSpeakListBean.getLike_last_3();
            if (userUrl == null || userUrl.size() < 3) {
                viewHolder.firstIconCiv.setVisibility(View.GONE);
                viewHolder.secondIconCiv.setVisibility(View.GONE);
                viewHolder.thirdIconCiv.setVisibility(View.GONE);
            }
            if (userUrl != null) {
                int userCount = userUrl.size();
                for (int i = 0; i < userCount; i++) {
                    String url = userUrl.get(i);
                    CircleImageView circleImageView = null;
                    // Index 0, 1 and 2 map to the first, second and third avatar views.
                    if (i == 0) {
                        circleImageView = viewHolder.firstIconCiv;
                    } else if (i == 1) {
                        circleImageView = viewHolder.secondIconCiv;
                    } else if (i == 2) {
                        circleImageView = viewHolder.thirdIconCiv;
                    }
                    circleImageView.setVisibility(View.VISIBLE);
                    // An empty URL in the list still shows its slot, with the default icon.
                    if (TextUtils.isEmpty(url)) {
                        circleImageView.setImageResource(R.mipmap.icon_all_default);
                    } else {
                        Picasso.with(mContext)
                                .load(url)
                                .error(R.mipmap.icon_all_default)
                                .placeholder(R.mipmap.icon_all_default)
                                .fit()
                                .into(circleImageView);
                    }
                }
            }
        }
    }

    /**
     * Stores the entry and rebinds the single row. A null entry is stored without a rebind, so the
     * row keeps its current content until some other rebind happens.
     */
    public void showInfo(DiscussSpeakListResult.DataBean.SpeakListBean speakListBean) {
        this.mSpeakListBean = speakListBean;
        if (this.mSpeakListBean != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Always one row, whether or not an entry has been set, so vlayout places the header even
     * before any data arrives.
     */
    @Override
    public int getItemCount() {
        return 1;
    }


    private class ViewHolder extends MainViewHolder {
        private final CircleImageView iconIv;
        private final TextView nameTv;
        private final TextView contentTv;
        private final TextView timeTv;
        private final TextView assistCountTv;
        private final CircleImageView firstIconCiv;
        private final CircleImageView secondIconCiv;
        private final CircleImageView thirdIconCiv;
        private final TextView fabulousCountTv;
        private final LinearLayout zanInfoLl;

        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.autoSize(itemView);
            iconIv = (CircleImageView) itemView.findViewById(R.id.adapter_alldiscusstop_icon_iv);
            nameTv = (TextView) itemView.findViewById(R.id.adapter_alldiscusstop_title_tv);
            contentTv = (TextView) itemView.findViewById(R.id.adapter_alldiscusstop_content_tv);
            timeTv = (TextView) itemView.findViewById(R.id.adapter_alldiscusstop_time_tv);
            assistCountTv = (TextView) itemView.findViewById(R.id.adapter_alldiscusstop_assistcount_tv);
            firstIconCiv = (CircleImageView) itemView.findViewById(R.id.adapter_alldiscusstop_firsticon_civ);
            secondIconCiv = (CircleImageView) itemView.findViewById(R.id.adapter_alldiscusstop_secondicon_civ);
            thirdIconCiv = (CircleImageView) itemView.findViewById(R.id.adapter_alldiscusstop_thirdicon_civ);
            fabulousCountTv = (TextView) itemView.findViewById(R.id.adapter_alldiscusstop_fabulouscount_tv);
            zanInfoLl = (LinearLayout) itemView.findViewById(R.id.adapter_alldiscusstop_zaninfo_ll);
            // The heart icon is looked up only to attach the click listener, so it is not kept as
            // a field.
            ImageView fabulousHeartIv = (ImageView) itemView.findViewById(R.id.adapter_alldiscusstop_zantip_iv);

            // The position is always 0 because there is only one row. The summary text and the
            // three liker avatars report "dianzan", and the heart icon reports "dianzanbtn". The
            // entry passed along is the current one, which is null if showInfo has not supplied
            // one.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.adapter_alldiscusstop_fabulouscount_tv:
                        case R.id.adapter_alldiscusstop_firsticon_civ:
                        case R.id.adapter_alldiscusstop_secondicon_civ:
                        case R.id.adapter_alldiscusstop_thirdicon_civ:
                            if (mOnCommonListener != null)
                                mOnCommonListener.onItemClickListener(view, 0, "dianzan", mSpeakListBean);
                            break;
                        case R.id.adapter_alldiscusstop_zantip_iv:
                            if (mOnCommonListener != null)
                                mOnCommonListener.onItemClickListener(view, 0, "dianzanbtn", mSpeakListBean);
                            break;
                    }
                }
            };

            fabulousCountTv.setOnClickListener(onClickListener);
            firstIconCiv.setOnClickListener(onClickListener);
            secondIconCiv.setOnClickListener(onClickListener);
            thirdIconCiv.setOnClickListener(onClickListener);
            fabulousHeartIv.setOnClickListener(onClickListener);
        }
    }

    /**
     * Each call to addOnCommonListener replaces the previous listener; taps are ignored while it
     * is null.
     */
    private OnCommonListener<DiscussSpeakListResult.DataBean.SpeakListBean> mOnCommonListener;

    public void addOnCommonListener(OnCommonListener<DiscussSpeakListResult.DataBean.SpeakListBean> onCommonListener) {
        this.mOnCommonListener = onCommonListener;
    }

}
