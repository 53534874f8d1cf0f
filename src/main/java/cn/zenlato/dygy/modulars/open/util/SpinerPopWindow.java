/*
 * Shows a list inside a popup that is full width, as tall as its content, focusable and white,
 * dropped below a stored anchor view. The constructor inflates the list layout and finds its
 * ListView. The adapter and item-click setters pass straight through to that list, and the
 * no-argument showAsDropDown works only after setAnchor has supplied a view.
 */
package cn.zenlato.dygy.modulars.open.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.zenlato.dygy.R;

public class SpinerPopWindow extends PopupWindow{

    ListView mLv;
    View anchor;

    public SpinerPopWindow(Context mContext) {
        super(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_lv, null);

        setContentView(inflate);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        mLv = (ListView) inflate.findViewById(R.id.pop_lv_lv);
    }

    public void setAdatper(BaseAdapter bAdapter){
        // mLv is null only when the inflated layout has no view with the list id; both setters
        // then do nothing.
        if (mLv != null){
            mLv.setAdapter(bAdapter);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        if (mLv != null){
            mLv.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /** @term 显示下拉列表 */
    public void showAsDropDown(){
        // If setAnchor was never called, or was given null, the call returns and nothing is shown.
        if (anchor == null){
            return;
        }

        showAsDropDown(anchor);
    }

}
