/*
 * Lists event participants with avatar and optional name in two modes chosen by mShowName. In
 * compact mode at most three rows appear and names are hidden. In full mode every participant is
 * listed with the name shown, and rows whose role_type_id is "2" are drawn selected. Row clicks go
 * through mClick, which looks up the model by the tagged position and hands it to the listener.
 */
package cn.zenlato.dygy.anewapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.model.JoinLists;
import cn.zenlato.dygy.anewapp.widget.imageloader.ImageLoaderFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 活动参与人列表
 */

public class EventJoinListAdapter extends RecyclerView.Adapter {
    /**
     * Compact-mode limit; 5 participants show 3 rows, 2 participants show 2.
     */
    private static final int MAX_COUNT = 3;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<JoinLists> mDatas;
    private IOnListClickListener mListClick;//item点击事件

    /**
     * getItemCount reads this flag, so changing it changes the row count, and the caller has to
     * refresh the adapter afterwards.
     */
    private boolean mShowName = false;

    public EventJoinListAdapter(Context context, List<JoinLists> data) {
        mContext = context;
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View itemView = mInflater.inflate(R.layout.item_event_join_list, viewGroup, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BaseViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // In full mode all rows count; in compact mode a list of 5 reports 3 and a list of 3 or
        // fewer reports its own size.
        return mShowName||mDatas.size()<=MAX_COUNT ? mDatas.size() : MAX_COUNT;
    }

    private void bindItem(BaseViewHolder viewHolder, int position) {
        JoinLists model = mDatas.get(position);
        String url = model.getAvata_img();
        String name = model.getNick_name();
        // Compares the string role id with "2" through equals on the literal, so a null role id
        // yields false instead of throwing.
        boolean isCreator = "2".equals(model.getRole_type_id());
        //加载头像
        ImageLoaderFactory.getLoader().loadImageCenterCrop(mContext, viewHolder.ivAvatar, url, R.mipmap.icon_all_default, R.mipmap.icon_all_default);
        //设置姓名
        viewHolder.tvName.setText(name);
        viewHolder.tvName.setVisibility(mShowName ? View.VISIBLE : View.GONE);
        //条目事件
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mClick);
        // Selection is set explicitly on every bind, so a recycled row never keeps a selected
        // state from an earlier participant.
        viewHolder.itemView.setSelected(mShowName&&isCreator ? true : false);

    }

    //绑定事件
    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(null!=mListClick){
                // Unlike the comment list, the listener receives the JoinLists model rather than
                // the position.
                int position = (Integer) view.getTag();
                JoinLists model = mDatas.get(position);
                //条目
                mListClick.onItemClick(model);
            }
        }
    };

    /**
     * Only stores the flag; it does not notify the adapter, so the visible rows change on the next
     * refresh.
     */
    public void setShowName(boolean showName){
        mShowName = showName;
    }

    public void setListClick(IOnListClickListener clickListener) {
        mListClick = clickListener;
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivAvatar;
        private TextView tvName;

        private BaseViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
