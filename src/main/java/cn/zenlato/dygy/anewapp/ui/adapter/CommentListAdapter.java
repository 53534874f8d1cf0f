/*
 * Binds comments into rows, and each row holds its own nested RecyclerView of up to the comment's
 * top replies. bindItem fills the texts and tags the like area and the row root with the row
 * position. It wires both to one shared mClick listener, which forwards like taps as onTagClick(0,
 * position) and other taps as onItemClick(position) to the listener set through setListClick.
 * Because holders are recycled, every bind clears and refills the holder's reply list before
 * notifying its nested adapter.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.Comment;
import cn.zenlato.dygy.anewapp.model.CommentReply;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Comment> mDatas;
    /**
     * Stays null until setListClick is called; clicks before that are ignored by mClick.
     */
    private IOnListClickListener mListClick;//item点击事件

    public CommentListAdapter(Context context, List<Comment> data) {
        mContext = context;
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View itemView = mInflater.inflate(R.layout.item_comment_list, viewGroup, false);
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
        final Comment model = mDatas.get(position);

        String avatarUrl = model.getAvatar_url();
        String name = model.getNick_name();
        String like = String.valueOf(model.getLike());
        String content = model.getContent();
        String datetime = model.getTime();
        // With a reply count of 12 this gives "12回复", and the next line gives "查看全部12条评论".
        String replyText = model.getReply()+"回复";
        String moreReplyText = "查看全部"+model.getReply()+"条评论";
        final List<CommentReply> replyList = model.getReply_top_3();

        //加载头像
        ImageLoaderFactory.getLoader().loadImage(mContext, viewHolder.ivAvatar, avatarUrl, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        //设置姓名
        viewHolder.tvName.setText(name);
        //设置点赞
        viewHolder.tvLike.setText(like);
        //设置内容
        viewHolder.tvContent.setText(content);
        //设置日期时间
        datetime = TextUtils.isEmpty(datetime) ? "" : datetime + "·";
        // An empty or null time shows nothing; otherwise a "·" separator is appended after the
        // time text.
        viewHolder.tvDatetime.setText(datetime);
        //设置回复文字
        viewHolder.tvReply.setText(replyText);
        //点赞事件
        viewHolder.llLike.setTag(position);
        // The position tag is read back by mClick, so it must be set on every bind, or a recycled
        // view would report its old position.
        viewHolder.llLike.setOnClickListener(mClick);
        //条目事件
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mClick);
        //评论回复
        viewHolder.rvReplyList.removeAllViews();
        // mReplyList is the very list object the nested CommentReplyListAdapter reads, so clearing
        // it here also empties that adapter's data.
        viewHolder.mReplyList.clear();
        // A null or empty reply list hides the whole reply area; the "view all" text is only
        // updated when replies exist.
        if(null==replyList||replyList.isEmpty()){
            viewHolder.llReply.setVisibility(View.GONE);
        }else{
            //显示回复列表
            viewHolder.llReply.setVisibility(View.VISIBLE);
            viewHolder.mReplyList.addAll(replyList);
            //显示全部回复文字
            viewHolder.tvShowReply.setText(moreReplyText);
        }
        // Runs in both branches so the nested list never keeps rows from the comment this holder
        // showed before.
        viewHolder.mReplyAdapter.notifyDataSetChanged();

    }

    //绑定事件
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(null!=mListClick){
                // The tag was stored as an Integer in bindItem; a view clicked without that tag
                // would fail this cast.
                int position = (Integer) view.getTag();
                int id = view.getId();
                // Only the like container maps to onTagClick with tag 0; the row root and any
                // other view fall through to onItemClick.
                if(R.id.ll_like==id){
                    //点赞
                    mListClick.onTagClick(0, position);
                }else {
                    //条目
                    mListClick.onItemClick(position);
                }
            }
        }
    };

    /**
     * Can be swapped at any time; mClick reads the field on each click.
     */
    public void setListClick(IOnListClickListener clickListener) {
        mListClick = clickListener;
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivAvatar;
        private TextView tvName;
        private LinearLayout llLike;
        private TextView tvLike;
        private TextView tvContent;
        private TextView tvDatetime;
        private TextView tvReply;
        private LinearLayout llReply;
        private RecyclerView rvReplyList;
        private TextView tvShowReply;
        //回复列表/adapter
        private List<CommentReply> mReplyList;
        private CommentReplyListAdapter mReplyAdapter;

        private BaseViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            llLike = itemView.findViewById(R.id.ll_like);
            tvLike = itemView.findViewById(R.id.tv_like);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvDatetime = itemView.findViewById(R.id.tv_datetime);
            tvReply = itemView.findViewById(R.id.tv_reply);
            llReply = itemView.findViewById(R.id.ll_reply);
            rvReplyList = itemView.findViewById(R.id.rv_reply_list);
            tvShowReply = itemView.findViewById(R.id.tv_show_reply);
            mReplyList = new ArrayList<>();
            mReplyAdapter = new CommentReplyListAdapter(mContext, mReplyList);
            //加载回复列表
            rvReplyList.setLayoutManager(new LinearLayoutManager(mContext));
            // Nested scrolling is off so the outer comment list handles scroll gestures. The inner
            // list is not focusable, so it does not take focus.
            rvReplyList.setNestedScrollingEnabled(false);
            rvReplyList.setHasFixedSize(true);
            rvReplyList.setFocusable(false);
            rvReplyList.setAdapter(mReplyAdapter);
        }
    }
}
