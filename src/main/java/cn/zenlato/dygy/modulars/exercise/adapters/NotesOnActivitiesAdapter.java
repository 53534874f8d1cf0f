/*
 * Shows one notice row as a section of a vlayout DelegateAdapter list: an icon, a title, optional
 * content text and an optional more button. Whether the content is hidden is fixed at
 * construction. refresh, setMoreText and showMoreBtn change what the next bind shows; refresh
 * always notifies, while the other two notify only when asked. Tapping the more button reports the
 * row position, taken from the tag set during binding, to the OnCommonListener with the marker
 * more.
 */
package cn.zenlato.dygy.modulars.exercise.adapters;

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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.zhy.autolayout.utils.AutoUtils;

public class NotesOnActivitiesAdapter extends DelegateAdapter.Adapter {
    private LayoutHelper mLayoutHelper;
    private Context context;
    private LayoutInflater mLayoutInflater;
    //是否隐藏内容
    private boolean mIsHideContent = false;
    private int leftIcon;
    private String title;
    private String content;
    private String moreText;
    /**
     * Content is shown by default.
     */
    public NotesOnActivitiesAdapter(Context context,LayoutHelper layoutHelper) {
        this(context,layoutHelper,false);
    }
    public  NotesOnActivitiesAdapter(Context context,LayoutHelper layoutHelper,boolean hideContent) {
        this.context = context;
        this.mLayoutHelper = layoutHelper;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mIsHideContent = hideContent;
    }

    /**
     * Null or empty title and content are shown as empty text.
     */
    public void refresh(int leftIcon,String title,String content){
        this.leftIcon = leftIcon ;
        this.title = title;
        this.content = content;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_notesonactivities,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.iconIv.setImageResource(leftIcon);
        viewHolder.titleTv.setText(TextUtils.isEmpty(title)?"":title);
        // A hidden content view gets no text, so the content passed to refresh appears only when
        // the adapter was built with hideContent false.
        if(mIsHideContent){
            viewHolder.contentTv.setVisibility(View.GONE);
        }else{
            viewHolder.contentTv.setVisibility(View.VISIBLE);
            viewHolder.contentTv.setText(TextUtils.isEmpty(content)?"":content);
        }
        if (mIsShowMoreBtn) {
            // An empty moreText keeps the text the view already has, such as the layout's own.
            if(!TextUtils.isEmpty(moreText)){
                viewHolder.moreTv.setText(moreText);
            }
            // The position tag is set only when the button is visible, which is the only time it
            // can be clicked.
            viewHolder.moreLl.setTag(position);
            viewHolder.moreLl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreLl.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row.
        return 1;
    }

    private class ViewHolder extends MainViewHolder {

        public final ImageView iconIv;
        public final TextView titleTv;
        public final TextView contentTv;
        public final LinearLayout moreLl;
        public final TextView moreTv;
        public ViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            view.setTag(this);
            iconIv = view.findViewById(R.id.adapter_notesonactivitys_icon_iv);
            titleTv = view.findViewById(R.id.adapter_notesonactivitys_title_tv);
            contentTv = view.findViewById(R.id.adapter_notesonactivitys_content_tv);
            moreLl = view.findViewById(R.id.adapter_notesonactivitys_more_ll);
            moreTv = view.findViewById(R.id.adapter_notesonactivitys_more_tv);
            moreLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object object = view.getTag() ;
                    if(object == null){
                        return ;
                    }
                    int position = (int) object;
                    // Only the more button is wired to this listener, so one case covers every
                    // click it receives.
                    switch (view.getId()){
                        case R.id.adapter_notesonactivitys_more_ll:
                            if(mOnCommonListener != null){
                                mOnCommonListener.onItemClickListener(view,position,"more" , null);
                            }
                            break;
                    }
                }
            });
        }
    }

    private boolean mIsShowMoreBtn = false ;
    /**
     * Setting a label also turns the more button on. Pass isNotify false to group this with other
     * changes before one notify.
     */
    public void setMoreText(String moreStr,boolean isNotify){
        moreText = moreStr ;
        mIsShowMoreBtn = true ;
        if(isNotify){
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles the button without changing its label.
     */
    public void showMoreBtn(boolean show,boolean isNotify) {
        this.mIsShowMoreBtn = show;
        if(isNotify){
            notifyDataSetChanged();
        }
    }

    private OnCommonListener<Object> mOnCommonListener = null ;

    /**
     * Replaces any listener set before, since only one is kept.
     */
    public void addOnCommonListener(OnCommonListener onCommonListener) {
        mOnCommonListener = onCommonListener;
    }
}
