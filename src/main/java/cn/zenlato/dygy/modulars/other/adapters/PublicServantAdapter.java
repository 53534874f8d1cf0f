/*
 * Shows a ranked list of users in a vlayout DelegateAdapter section, filled through refresh from
 * RequestPublicServantResult data. Each bind builds the display name and a multi-line statistics
 * summary from the bean's strings. It also loads the avatar with Picasso, tints a sex icon and
 * labels the row with its 1-based rank. The rank badges are four rounded rectangle drawables built
 * once in the constructor: one each for the first three rows and a shared fourth for every later
 * row.
 */
package cn.zenlato.dygy.modulars.other.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.bases.adapters.MainViewHolder;
import cn.zenlato.dygy.mvpbean.RequestPublicServantResult;
import cn.zenlato.dygy.util.ShapeUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PublicServantAdapter extends DelegateAdapter.Adapter {

    private LayoutHelper mLayoutHelper;
    /**
     * Null until the first refresh; getItemCount reports zero until then, so no row binds.
     */
    private List<RequestPublicServantResult.DataBean> mPublicServantList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ShapeUtil mShapeUtil;

    /**
     * Keys 0 to 2 hold the badges for the top three positions, and key 3 is the fallback for all
     * others.
     */
    private HashMap<Integer, GradientDrawable> mShapeMap = new HashMap<>();

    public PublicServantAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mLayoutInflater = LayoutInflater.from(mContext);
        mShapeUtil = new ShapeUtil();


        mShapeMap.put(0, mShapeUtil.getShape(GradientDrawable.RECTANGLE, 15, 0, Color.parseColor("#FD8179")));
        mShapeMap.put(1, mShapeUtil.getShape(GradientDrawable.RECTANGLE, 15, 0, Color.parseColor("#A6D867")));
        mShapeMap.put(2, mShapeUtil.getShape(GradientDrawable.RECTANGLE, 15, 0, Color.parseColor("#FFBA31")));
        mShapeMap.put(3, mShapeUtil.getShape(GradientDrawable.RECTANGLE, 15, 0, Color.parseColor("#DCDCDC")));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_publicservant, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder == null || !(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder tempHolder = (ViewHolder) holder;
        RequestPublicServantResult.DataBean vo = mPublicServantList.get(position);
        String sex = vo.getSex();//性别
        String score = vo.getScore();//积分
        String duration = vo.getDuration();//活动时数
        String event_count = vo.getEvent_count();//参加活动次数
        String userName = vo.getNick_name();//昵称
        // The name falls back from nick name to username to an empty string; for example, an empty
        // nick name with username "abc" shows "abc".
        userName = TextUtils.isEmpty(userName) ? vo.getUsername() : userName;//用户名
        userName = TextUtils.isEmpty(userName) ? "" : userName;//显示的名字
        String summary = "";
        // Each part is added only when its value is non-empty; score "120", an empty duration and
        // event count "5" give "用户积分120分\n参加活动5次".
        if (!TextUtils.isEmpty(score)) {
            summary += "用户积分" + score + "分\n";
        }
        if (!TextUtils.isEmpty(duration)) {
            summary += "活动时数" + duration + "小时\n";
        }
        if (!TextUtils.isEmpty(event_count)) {
            summary += "参加活动" + event_count + "次";
        }
        //头像
        if (TextUtils.isEmpty(vo.getAvatar_img())) {
            // Cancelling any pending load stops an earlier request for this recycled view from
            // replacing the default image.
            Picasso.with(mContext).cancelRequest(tempHolder.iconIv);
            tempHolder.iconIv.setImageResource(R.mipmap.icon_all_default);
        } else {
            // fit() sizes the image to the view bounds, and the default image shows while loading
            // and on failure.
            Picasso.with(mContext).load(vo.getAvatar_img()).placeholder(R.mipmap.icon_all_default).error(R.mipmap.icon_all_default).fit().into(tempHolder.iconIv);
        }
        //性别
        if (TextUtils.isEmpty(sex)) {
            tempHolder.sexIv.setVisibility(View.INVISIBLE);
        } else {
            tempHolder.sexIv.setVisibility(View.VISIBLE);
            // Only "1" and "2" show an icon; any other non-empty value hides it, just as an empty
            // one does.
            if ("1".equals(sex)) {//男
                tempHolder.sexIv.setColorFilter(Color.parseColor("#66A8D8"));
                tempHolder.sexIv.setImageResource(R.mipmap.icon_sex_man);
            } else if ("2".equals(sex)) {//女
                tempHolder.sexIv.setColorFilter(Color.parseColor("#FF69C2"));
                tempHolder.sexIv.setImageResource(R.mipmap.icon_sex_woman);
            } else {
                tempHolder.sexIv.setVisibility(View.INVISIBLE);
            }
        }
        //名字
        tempHolder.nameTv.setText(userName);
        //统计次数
        tempHolder.occupationTv.setText(summary);
        //用户简介
        tempHolder.descritionTv.setText("");
        //排名数字
        tempHolder.rankingTv.setText(rankingStr(position + 1));
        //排名背景
        GradientDrawable shape = mShapeMap.get(position);
        // Positions 0 to 2 find their own badge; position 5, for example, finds no entry and gets
        // the key 3 badge.
        tempHolder.rankingTv.setBackground(shape == null ? mShapeMap.get(3) : shape);
    }

    @Override
    public int getItemCount() {
        return mPublicServantList == null ? 0 : mPublicServantList.size();
    }

    /**
     * 刷新数据
     *
     * @param dataBeanList
     * @param isClearOld
     */
    public void refresh(List<RequestPublicServantResult.DataBean> dataBeanList, boolean isClearOld) {
        // With no list yet, isClearOld is ignored; otherwise false appends the new rows after the
        // existing ones and true replaces them.
        if (mPublicServantList == null) {
            mPublicServantList = new ArrayList<>();
        } else if (isClearOld) {
            mPublicServantList.clear();
        }
        if (dataBeanList != null && dataBeanList.size() > 0) {
            mPublicServantList.addAll(dataBeanList);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder extends MainViewHolder {

        public ViewHolder(View parent) {
            super(parent);
            // AutoUtils scales the views before they are looked up.
            AutoUtils.autoSize(parent);
            iconIv = parent.findViewById(R.id.adapter_publicservant_icon_iv);
            nameTv = parent.findViewById(R.id.adapter_publicservant_name_tv);
            sexIv = parent.findViewById(R.id.adapter_publicservant_sex_iv);
            occupationTv = parent.findViewById(R.id.adapter_publicservant_occupation_tv);
            descritionTv = parent.findViewById(R.id.adapter_publicservant_descriton_tv);
            rankingTv = parent.findViewById(R.id.adapter_publicservant_ranking_tv);
        }

        public final ImageView iconIv;
        public final TextView nameTv, occupationTv, descritionTv, rankingTv;
        public final ImageView sexIv;
    }

    /**
     * The suffix is chosen by exact value: 1 gives "1st", 2 gives "2nd", 3 gives "3rd", and any
     * other value gets "th", so 4 gives "4th".
     */
    private String rankingStr(int value) {
        if (1 == value) {
            return value + "st";
        }
        if (2 == value) {
            return value + "nd";
        }
        if (3 == value) {
            return value + "rd";
        }
        return value + "th";
    }
}
