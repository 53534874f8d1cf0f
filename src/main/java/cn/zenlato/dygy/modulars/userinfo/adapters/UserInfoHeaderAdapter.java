/*
 * Renders the rows of a user-info list inside a vlayout DelegateAdapter, using the LayoutHelper
 * passed in. Each row has a title, content text, an optional icon, an arrow and a bottom line. The
 * adapter keeps its own list. Binding writes each item's position into its vo and into the row's
 * tag, so the click handler can find the item and notifyContent can redraw one row.
 * getItem(String) finds rows by type, and refresh replaces or appends data.
 */
package cn.zenlato.dygy.modulars.userinfo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.bean.vo.UserInfoFunctionVo;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoHeaderAdapter extends DelegateAdapter.Adapter  {
    private LayoutHelper mLayoutHelper;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<UserInfoFunctionVo> mUserInfoFunctionVoList;

    public UserInfoHeaderAdapter(Context context, LayoutHelper layoutHelper,List<UserInfoFunctionVo> dataList) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The caller's list is copied into a new ArrayList, so later changes to it don't affect
        // the adapter; null or empty input gives an empty list.
        mUserInfoFunctionVoList = new ArrayList<>();
        if(dataList != null && dataList.size() > 0){
            mUserInfoFunctionVoList.addAll(dataList);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_userinfo, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        UserInfoFunctionVo userInfoFunctionVo = mUserInfoFunctionVoList.get(position);
        // Records the bound position so notifyContent can later refresh just this row.
        userInfoFunctionVo.setPosition(position);

        // Null or empty title and content are shown as "" rather than left unset.
        viewHolder.titleTv.setText(TextUtils.isEmpty(userInfoFunctionVo.getTitle()) ? "" : userInfoFunctionVo.getTitle());
        viewHolder.contentTv.setText(TextUtils.isEmpty(userInfoFunctionVo.getContent()) ? "" : userInfoFunctionVo.getContent());
        viewHolder.bottomLineV.setVisibility(userInfoFunctionVo.isShowBottomLine() ? View.VISIBLE : View.GONE);
        // A hidden arrow is INVISIBLE and keeps its space, so content stays aligned; a hidden
        // bottom line is GONE.
        viewHolder.rightArrowIv.setVisibility(userInfoFunctionVo.isShowRightArrow() ? View.VISIBLE : View.INVISIBLE);


        //如果显示Icon，则需要装载
        if(userInfoFunctionVo.isShowIcon()){
            viewHolder.iconIv.setVisibility(View.VISIBLE);
            int defaultIcon = userInfoFunctionVo.getIconDefault();
            String url = userInfoFunctionVo.getIconUrl();
            // Without a URL the default resource is shown directly. With one, Picasso shows the
            // default as the placeholder and again on error, and fit() scales the image to the
            // view.
            if(TextUtils.isEmpty(url)){
                viewHolder.iconIv.setImageResource(defaultIcon);
            } else{
                Picasso.with(mContext).load(url)
                        .placeholder(defaultIcon)
                        .error(defaultIcon)
                        .fit()
                        .into(viewHolder.iconIv);
            }
        } else{
            viewHolder.iconIv.setVisibility(View.GONE);
        }

        // The tag is reset on every bind, so a recycled row always points at its current position.
        viewHolder.parentV.setTag(position);
    }


    @Override
    public int getItemCount() {
        return mUserInfoFunctionVoList == null ? 0 : mUserInfoFunctionVoList.size();
    }

    private class ViewHolder extends MainViewHolder {

        public final TextView titleTv;
        public final ImageView rightArrowIv;//右箭头
        public final TextView contentTv;
        public final ImageView iconIv;
        public final View bottomLineV;
        public final View parentV;

        public ViewHolder(View itemView) {
            super(itemView);

            // Scales the row's sizes with AutoUtils before the child views are looked up.
            AutoUtils.autoSize(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.adapter_userinfo_title_tv);
            rightArrowIv = (ImageView) itemView.findViewById(R.id.adapter_userinfo_rightarrow_iv);
            contentTv = (TextView) itemView.findViewById(R.id.adapter_userinfo_content_tv);
            iconIv = (ImageView) itemView.findViewById(R.id.adapter_userinfo_icon_iv);
            bottomLineV = itemView.findViewById(R.id.adapter_userinfo_bottomline_v);
            parentV = itemView.findViewById(R.id.adapter_userinfo_parent_ll);

            parentV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if(tag != null){
                        // The tag holds the boxed position set in onBindViewHolder. If the item
                        // has no listener, the click does nothing.
                        int tagIndex = (int) tag;
                        UserInfoFunctionVo userInfoFunctionVo =  mUserInfoFunctionVoList.get(tagIndex);

                        OnCommonListener<UserInfoFunctionVo> listener = userInfoFunctionVo.getOnCommonListener();
                        if(listener != null){
                            listener.onItemClickListener(v, tagIndex, userInfoFunctionVo.getType(), userInfoFunctionVo);
                        }
                    }
                }
            });
        }

    }

    /**
     * Goes straight to List.get, so an index outside 0..size-1 throws.
     */
    public UserInfoFunctionVo getItem(int index) {
        return mUserInfoFunctionVoList.get(index);
    }

    /**
     * Returns the first item whose type equals the argument, so with duplicate types the later
     * ones are never found. An empty type or no match gives null.
     */
    public UserInfoFunctionVo getItem(String type){
        if(TextUtils.isEmpty(type)){
            return null;
        }

        if(mUserInfoFunctionVoList == null){
            return null;
        }

        for (UserInfoFunctionVo userInfoFunctionVo : mUserInfoFunctionVoList){
            String tempType = userInfoFunctionVo.getType();

            if(!TextUtils.isEmpty(tempType) && tempType.equals(type)){
                return userInfoFunctionVo;
            }
        }
        return null;
    }


    public void notifyContent(String type, String content){
        UserInfoFunctionVo vo = getItem(type);
        if(vo != null){
            vo.setContent(content);
            int position = vo.getPosition();

            // A stored position of -1 means the exact row is unknown, so the whole list is
            // redrawn.
            if(position == -1){
                notifyDataSetChanged();
            } else{
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 刷新数据
     * @param userInfoFunctionVoList 新的数据
     * @param isClearData       是否清空之前的数据
     */
    public void refresh(List<UserInfoFunctionVo> userInfoFunctionVoList, boolean isClearData) {
        if(mUserInfoFunctionVoList == null){
            mUserInfoFunctionVoList = new ArrayList<>();
        } else{
            // With isClearData false the new items are appended: 3 existing plus 2 new gives 5
            // rows.
            if(isClearData){
                mUserInfoFunctionVoList.clear();
            }
        }

        if(userInfoFunctionVoList != null && userInfoFunctionVoList.size() > 0){
            mUserInfoFunctionVoList.addAll(userInfoFunctionVoList);
        }

        // Redraws everything even when nothing was added, so a clear with empty input still
        // empties the view.
        notifyDataSetChanged();
    }
}
