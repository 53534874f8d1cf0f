/*
 * Backs a popup menu list with PopMenuVo rows, each holding a title, an optional icon resource, a
 * type string and its own click listener. Rows come from the constructor or from refresh, which
 * both copy the caller's list. getView inflates a row, fills it through a ViewHolder and stores
 * the position on the row root under a keyed tag. The holder's click listener reads that position
 * back and passes the row to the listener carried by that PopMenuVo. The last row hides its bottom
 * divider.
 */
package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.interfaces.OnCommonListener;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupWindow菜单 适配器
 *
 */

public class PopMenuAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Null until a non-empty list is supplied, and getCount reports zero while it is null.
     */
    private List<PopMenuVo> mPopMenuVoList;

    public PopMenuAdapter(Context context) {
        this(context, null);
    }

    /**
     * Copies the list so that later edits by the caller don't change the menu; a null or empty
     * list leaves the field null.
     */
    public PopMenuAdapter(Context context, List<PopMenuVo> popMenuVoList) {
        mLayoutInflater = LayoutInflater.from(context);
        if (popMenuVoList != null && popMenuVoList.size() > 0) {
            mPopMenuVoList = new ArrayList<>();
            mPopMenuVoList.addAll(popMenuVoList);
        }
    }

    /**
     * 刷新
     *
     * @param popMenuVoList
     * @param clearOld
     */
    public void refresh(List<PopMenuVo> popMenuVoList, boolean clearOld) {
        // clearOld matters only once a list exists; false appends, so 3 rows plus 2 gives 5, and
        // true leaves just the 2 new rows.
        if (mPopMenuVoList == null) {
            mPopMenuVoList = new ArrayList<>();
        } else if (clearOld) {
            mPopMenuVoList.clear();
        }
        if (popMenuVoList != null && popMenuVoList.size() > 0) {
            mPopMenuVoList.addAll(popMenuVoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPopMenuVoList == null ? 0 : mPopMenuVoList.size();
    }

    @Override
    public PopMenuVo getItem(int i) {
        return mPopMenuVoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row and builds a new holder for it.
        view = mLayoutInflater.inflate(R.layout.adapter_popmenu, null);
        ViewHolder holder = new ViewHolder(view);
        PopMenuVo vo = getItem(i);
        // A null or empty title is shown as an empty string.
        String title = vo.getTitle();
        Integer iconId = vo.getIconId();
        //文本
        holder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        //图标
        if (iconId == null) {
            // A null icon id removes the icon with GONE, so the title takes its space, unlike the
            // INVISIBLE used elsewhere.
            holder.iconIv.setVisibility(View.GONE);
        } else {
            holder.iconIv.setVisibility(View.VISIBLE);
            holder.iconIv.setImageResource(iconId);
        }
        //事件
        holder.parentV.setTag(R.id.adapter_popmenu_parent_ll, i);
        //底部分割线
        if (i == getCount() - 1) {
            // Example: with 4 rows, only position 3 hides the divider.
            holder.bottomLineV.setVisibility(View.GONE);
        } else {
            holder.bottomLineV.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private class ViewHolder {

        public ViewHolder(View parentView) {
            AutoUtils.autoSize(parentView);
            // The holder is stored as the row's plain tag, while the position uses a tag keyed by
            // the root's id, so neither overwrites the other.
            parentView.setTag(this);
            iconIv = parentView.findViewById(R.id.adapter_popmenu_icon_iv);
            titleTv = parentView.findViewById(R.id.adapter_popmenu_title_tv);
            parentV = parentView.findViewById(R.id.adapter_popmenu_parent_ll);
            bottomLineV = parentView.findViewById(R.id.adapter_popmenu_bottomline_v);
            //添加点击事件
            parentV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position was stored at bind under the same root id key; a row whose tag
                    // was never set is ignored.
                    Object tag = view.getTag(R.id.adapter_popmenu_parent_ll);
                    if (tag != null) {
                        int position = (Integer) tag;
                        PopMenuVo vo = getItem(position);
                        // Each row dispatches to its own listener, so a row built with a null
                        // listener does nothing on click.
                        OnCommonListener listener = vo.getOnCommonListener();
                        if (listener != null) {
                            listener.onItemClickListener(view, position, vo.getType(), vo);
                        }
                    }
                }
            });
        }

        public final ImageView iconIv;
        public final TextView titleTv;
        public final View parentV;
        public final View bottomLineV;
    }

    /**
     * Plain value object for one menu row; iconId is boxed so that null can mean no icon.
     */
    static public class PopMenuVo {
        private String title;//标题
        private Integer iconId;//图标id
        private String type;//类型
        private OnCommonListener onCommonListener;

        public PopMenuVo(String title, Integer iconId, String type, OnCommonListener onCommonListener) {
            this.title = title;
            this.iconId = iconId;
            this.type = type;
            this.onCommonListener = onCommonListener;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getIconId() {
            return iconId;
        }

        public void setIconId(Integer iconId) {
            this.iconId = iconId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public OnCommonListener getOnCommonListener() {
            return onCommonListener;
        }

        public void setOnCommonListener(OnCommonListener onCommonListener) {
            this.onCommonListener = onCommonListener;
        }
    }
}
