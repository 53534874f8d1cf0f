/*
 * Feeds one vlayout DelegateAdapter section with discussion comments. Each row shows the
 * commenter's avatar, nickname, like count, text, reply count and time, plus a nested list of top
 * replies. Every RecyclerView override of the adapter forwards to an EmptyVTool, which calls back
 * into the anonymous OnConfigListener for the data, view creation, item count and binding. Callers
 * fill the list through refresh or addItem and register a listener through addOnCommonListener.
 * Clicks on a row read the position tag written during binding and report "alldiscuss" or
 * "dianzan" together with the item at that position.
 */
package cn.zenlato.dygy.modulars.socialworklearning.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.custom.widget.ListViewForScrollView;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.modulars.other.adapters.SubCommentsAdapter;
import cn.zenlato.dygy.module.circleimageview.CircleImageView;
import cn.zenlato.dygy.mvpbean.DiscussSpeakListResult;
import cn.zenlato.dygy.util.EmptyVTool;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyDiscussAdapter extends DelegateAdapter.Adapter {

    private Context mContext;
    private List<DiscussSpeakListResult.DataBean.SpeakListBean> mSpeakListBeanList;
    private LayoutInflater mLayoutInflater;
    private LayoutHelper mLayoutHelper;
    private EmptyVTool<DiscussSpeakListResult.DataBean.SpeakListBean> mEmptyVTool;
    private OnCommonListener<DiscussSpeakListResult.DataBean.SpeakListBean> mOnCommonListener;
    /**
     * Gives each view holder its own SubCommentsAdapter for the reply list, so a recycled holder
     * reuses that adapter instead of getting a new one on every bind. Entries are added per holder
     * and are not removed here.
     */
    private Map<ViewHolder,SubCommentsAdapter> mSubCommentsAdapterMap = new HashMap<>();

    public StudyDiscussAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(context);

        // The listener below supplies the real row logic, and mSpeakListBeanList is read lazily
        // through getData and getItemCount, so later changes to the field are seen on the next
        // call.
        mEmptyVTool = new EmptyVTool<>(this, new EmptyVTool.OnConfigListener<DiscussSpeakListResult.DataBean.SpeakListBean>() {
            @Override
            public List<DiscussSpeakListResult.DataBean.SpeakListBean> getData() {
                return mSpeakListBeanList;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_discuss, parent, false));
            }

            @Override
            public int getItemCount() {
                // A null list counts as zero rows. This is the case before the first refresh or
                // addItem creates the list.
                return mSpeakListBeanList == null ? 0 : mSpeakListBeanList.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
                ViewHolder holder = (ViewHolder) vh;
                // getItem indexes mSpeakListBeanList directly, so position must be a valid index
                // into that list.
                DiscussSpeakListResult.DataBean.SpeakListBean speakListBean = getItem(position);
                String iconUrl = speakListBean.getAvatar_url();
                String discussTitle = speakListBean.getNick_name();
                int assistCount = speakListBean.getLike();
                String discussContent = speakListBean.getContent();
                int replyCount = speakListBean.getReply();
                String timeString = speakListBean.getTime();
                List<DiscussSpeakListResult.DataBean.SpeakListBean.ReplyTop3Bean> subCommentList = speakListBean.getReply_top_3();

                SubCommentsAdapter subCommentsAdapter;
                // Looks up the nested adapter bound to this holder, creating and caching one on
                // the holder's first bind.
                if (mSubCommentsAdapterMap.containsKey(holder)){
                    subCommentsAdapter = mSubCommentsAdapterMap.get(holder);
                }else {
                    subCommentsAdapter = new SubCommentsAdapter(mContext);
                    mSubCommentsAdapterMap.put(holder,subCommentsAdapter);
                }
                // The nested adapter is refreshed with this item's top replies before it is
                // attached to the ListView, so a reused holder shows only the current item's
                // replies.
                subCommentsAdapter.refresh(subCommentList);
                holder.listViewForScrollView.setAdapter(subCommentsAdapter);


                //评论者头像
                if (TextUtils.isEmpty(iconUrl)){
                    // Cancelling first stops an earlier load for this recycled ImageView from
                    // finishing later and replacing the default icon.
                    Picasso.with(mContext).cancelRequest(holder.discussIconIv);
                    holder.discussIconIv.setImageResource(R.mipmap.icon_all_default);
                }else {
                    Picasso.with(mContext).load(iconUrl).placeholder(R.mipmap.icon_all_default).error(R.mipmap.icon_all_default).fit().into(holder.discussIconIv);
                }
                //评论者名字
                holder.discussTitleTv.setText(TextUtils.isEmpty(discussTitle)?"":discussTitle);
                // The int is turned into text by string concatenation; passing a bare int to
                // setText would be taken as a string resource id.
                holder.assistCountTv.setText(assistCount+"");
                //评论内容
                holder.discussContentTv.setText(TextUtils.isEmpty(discussContent)?"":discussContent);
                //回复次数
                holder.replyCountTv.setText(replyCount+"回复");
                // The "see all" label uses the item's total reply count, not the size of the
                // top-replies list.
                holder.seeAllTv.setText("查看全部"+replyCount+"条评论");
                // Hides the reply block when the item has no top replies, whether the list is null
                // or empty.
                if (subCommentList==null || subCommentList.size()<=0){
                    holder.replyInfoLL.setVisibility(View.GONE);
                }else {
                    holder.replyInfoLL.setVisibility(View.VISIBLE);
                }
                //评论时间
                holder.timeTv.setText(TextUtils.isEmpty(timeString)?"":timeString+"·");
                // Each clickable view stores the bound position as an Integer tag. The shared
                // click listener in ViewHolder reads it back to find the item, so these tags must
                // be rewritten on every bind.
                holder.listViewForScrollView.setTag(Integer.valueOf(position));
                holder.discussContentTv.setTag(Integer.valueOf(position));
                holder.seeAllTv.setTag(Integer.valueOf(position));
                holder.parentRl.setTag(Integer.valueOf(position));
                holder.dianZanIv.setTag(Integer.valueOf(position));
            }

            @Override
            public int getEmptyViewType() {
                // The empty view type must differ from the row type 0 returned by getItemViewType
                // below.
                return 10;
            }

            @Override
            public int getItemViewType(int position) {
                // All data rows share one layout, so one view type is enough.
                return 0;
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
     * With clear false the new items are appended; with clear true the old ones are dropped first.
     * For example, 3 held items and refresh(list of 2, false) gives 5, while refresh(null, true)
     * gives 0.
     */
    public void refresh(List<DiscussSpeakListResult.DataBean.SpeakListBean> speakListBeanList,boolean clear){
         // The first call only creates the list, so clear has nothing to remove then.
         if (mSpeakListBeanList==null){
             mSpeakListBeanList= new ArrayList<>();
         } else if (clear)
             mSpeakListBeanList.clear();
        if (speakListBeanList != null && speakListBeanList.size()>0)
             mSpeakListBeanList.addAll(speakListBeanList);
        // Called even when nothing was added, so an empty result still goes through EmptyVTool.
        mEmptyVTool.showEmptyLogic();
    }

    /**
     * Inserts at position without notifying unless isDirect is true, which lets a caller batch
     * several inserts and refresh once.
     */
    public void addItem(DiscussSpeakListResult.DataBean.SpeakListBean speakListBean, int position, boolean isDirect){
        if (speakListBean == null) {
            return;
        }
        if (mSpeakListBeanList == null)
            mSpeakListBeanList = new ArrayList<>();
        // A position outside 0..size throws IndexOutOfBoundsException from add; it is caught below
        // and printed, and the list is left unchanged.
        try {
            if (mSpeakListBeanList.contains(speakListBean)) {
                mSpeakListBeanList.add(position, speakListBean);
            } else {
                mSpeakListBeanList.add(position, speakListBean);
            }
            if (isDirect) {
                mEmptyVTool.showEmptyLogic(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DiscussSpeakListResult.DataBean.SpeakListBean getItem(int position) {
        // Callers must pass an index below the list size; the list must already exist.
        return mSpeakListBeanList.get(position);
    }

    //刷新点赞数据
    public void notifiyDianZanByPosition(int position) {
        DiscussSpeakListResult.DataBean.SpeakListBean speakListBean = getItem(position);
        // Adds exactly one like locally, so a count of 4 becomes 5, and then only this row is
        // rebound.
        speakListBean.setLike(speakListBean.getLike()+1);
        notifyItemChanged(position);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addOnCommonListener(OnCommonListener<DiscussSpeakListResult.DataBean.SpeakListBean> onCommonListener) {
        mOnCommonListener = onCommonListener;
    }

    private class ViewHolder extends MainViewHolder {

        private final ListViewForScrollView listViewForScrollView;
        private final TextView discussContentTv;
        private final TextView seeAllTv;
        private final CircleImageView discussIconIv;
        private final TextView discussTitleTv;
        private final TextView assistCountTv;

        private final TextView replyCountTv;
        private final View replyInfoLL;
        private final RelativeLayout parentRl;
        private final TextView timeTv;
        private final ImageView dianZanIv;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Scales the inflated layout before its child views are looked up.
            AutoUtils.autoSize(itemView);
            listViewForScrollView = (ListViewForScrollView) itemView.findViewById(R.id.adapter_discuss_pinlun_lvs);
            discussContentTv = (TextView) itemView.findViewById(R.id.adapter_discuss_discusscontent_tv);
            seeAllTv = (TextView) itemView.findViewById(R.id.adapter_discuss_seeall_tv);
            discussIconIv = (CircleImageView) itemView.findViewById(R.id.adapter_discuss_icon_iv);
            discussTitleTv = (TextView) itemView.findViewById(R.id.adapter_discuss_name_tv);
            assistCountTv = (TextView) itemView.findViewById(R.id.adapter_discuss_assistcount_tv);
            replyCountTv = (TextView) itemView.findViewById(R.id.adapter_discuss_replycount_tv);
            replyInfoLL = itemView.findViewById(R.id.adapter_discuss_replyinfo_ll);
            parentRl = (RelativeLayout) itemView.findViewById(R.id.adapter_discuss_parent_rl);
            timeTv = (TextView) itemView.findViewById(R.id.adapter_discuss_time_tv);
            dianZanIv = (ImageView) itemView.findViewById(R.id.adapter_discuss_dianzan_iv);
            // One listener serves every clickable view in the row and tells them apart by view id.
            View.OnClickListener onClickListener = new View.OnClickListener(){
                public void onClick(View v) {
                    Object tag = v.getTag();
                    // Views that have not been bound yet carry no position tag, so their clicks
                    // are ignored.
                    if (tag == null) {
                        return;
                    }
                    int pos = (Integer)tag;
                    DiscussSpeakListResult.DataBean.SpeakListBean speakListBean =getItem(pos);
                    switch (v.getId()){
                        case R.id.adapter_discuss_discusscontent_tv:
                        case R.id.adapter_discuss_seeall_tv:
                        case R.id.adapter_discuss_parent_rl:
                        case R.id.adapter_discuss_pinlun_lvs:
                            // Content, see-all, row background and reply-list taps all report the
                            // same "alldiscuss" action.
                            if (mOnCommonListener != null) {
                                mOnCommonListener.onItemClickListener(v, pos, "alldiscuss",speakListBean);
                            }
                            break;
                        // The like icon reports "dianzan". The count is only updated if the
                        // receiver calls notifiyDianZanByPosition.
                        case R.id.adapter_discuss_dianzan_iv:
                            if (mOnCommonListener != null) {
                                mOnCommonListener.onItemClickListener(v, pos, "dianzan",speakListBean);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

           discussContentTv.setOnClickListener(onClickListener);
           seeAllTv.setOnClickListener(onClickListener);
           parentRl.setOnClickListener(onClickListener);
           dianZanIv.setOnClickListener(onClickListener);
           listViewForScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // Passes the ListView itself, not the tapped child. Its tag is the parent row's
                   // position, so tapping any reply is handled as a tap on the whole comment and
                   // goes to "alldiscuss".
                   onClickListener.onClick(parent);
               }
           });
        }
    }

    /**
     * Exposes the helper so callers can work with it directly, for example to drive its empty
     * logic.
     */
    public EmptyVTool getEmptyVTool() {
        return mEmptyVTool;
    }
}
