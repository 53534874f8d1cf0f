/*
 * Renders each reply as a single TextView reading "name:content", with the name and colon colored
 * by one shared span. The list it reads comes from the constructor and is not copied by this
 * class. CommentListAdapter clears and refills that list in place, then calls notifyDataSetChanged
 * here. getItemCount and bindItem always reflect the list's current contents.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.CommentReply;

import java.util.List;

public class CommentReplyListAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    private List<CommentReply> mDatas;
    /**
     * Created once in the constructor with a fixed color and applied to every row's text.
     */
    private ForegroundColorSpan mBlue;//name变蓝

    public CommentReplyListAdapter(Context context, List<CommentReply> data) {
        mDatas = data;
        mInflater = LayoutInflater.from(context);
        mBlue = new ForegroundColorSpan(Color.parseColor("#43679A"));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View itemView = mInflater.inflate(R.layout.item_comment_reply_list, viewGroup, false);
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
        CommentReply model = mDatas.get(position);
        String name = model.getNick_name();
        String content = model.getContent();
        //设置内容
        name += ":";
        // The length includes the added colon; for name "Li" the prefix is "Li:", length 3, so
        // characters 0 to 2 are colored. A null name becomes "null:" through string concatenation.
        int length = name.length();
        content = name+content;
        SpannableString spanContent = new SpannableString(content);
        // Inclusive start and exclusive end: text inserted at position 0 would take the color,
        // text inserted at the end of the name would not.
        spanContent.setSpan(mBlue, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置内容
        viewHolder.tvReply.setText(spanContent);
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {

        private TextView tvReply;

        private BaseViewHolder(View itemView) {
            super(itemView);
            // The inflated root itself is cast to TextView, so item_comment_reply_list must have a
            // TextView as its root view.
            tvReply = (TextView) itemView;
        }
    }
}
