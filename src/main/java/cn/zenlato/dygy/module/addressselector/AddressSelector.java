/*
 * Builds, in the constructor, a vertical stack of a 44dp tab row, a 1px divider and a ListView
 * taking the remaining height. addProperty creates tabCount tabs, returns to the first one, hides
 * the rest and loads the first level's items. Picking an item writes its name on the current tab,
 * moves to and reveals the next tab, then reports the item with the level it was picked on.
 * Clicking another tab only switches and recolours, leaving the list for the host to replace
 * through updateListData.
 */
package cn.zenlato.dygy.module.addressselector;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多级选择器: a row of tabs (one per level, "请选择" until chosen) over the list of the current
 * level. Choosing an item names its tab and moves to the next tab; the host then fills that
 * tab's list with updateListData.
 */
public class AddressSelector extends LinearLayout {

    private static final String TAB_DEFAULT_TEXT = "请选择";
    private static final int TAB_SELECTED_COLOR = Color.parseColor("#2E7BE6");
    private static final int TAB_NORMAL_COLOR = Color.parseColor("#333333");

    /**
     * 属性: tabCount 级数, listData 第一级数据
     */
    public static class Property {
        /**
         * Must be at least 1 before an item is picked, since a pick renames the tab at
         * mCurrentTab.
         */
        public int tabCount = 1;
        public List<MultiFunctionVo> listData;
    }

    public static class Tab {
        /**
         * Equals the tab's position in mTabs, which onTabClick and refreshTabs rely on.
         */
        private final int index;
        private final TextView textView;

        Tab(int index, TextView textView) {
            this.index = index;
            this.textView = textView;
        }

        public int getIndex() {
            return index;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector selector, Tab tab);

        void onTabReselected(AddressSelector selector, Tab tab);
    }

    private Property mProperty = new Property();
    private final LinearLayout mTabLayout;
    private final List<Tab> mTabs = new ArrayList<>();
    /**
     * Index into mTabs of the tab that a pick renames and that is coloured as selected.
     */
    private int mCurrentTab = 0;
    private final List<MultiFunctionVo> mListData = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnTabSelectedListener mOnTabSelectedListener;

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(HORIZONTAL);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        ListView listView = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
        // Height 0 with weight 1 gives the list all the height left under the tabs and divider.
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void addProperty(Property property) {
        mProperty = property;
        // Old tabs are removed first, so a second addProperty replaces them rather than adding
        // more.
        mTabLayout.removeAllViews();
        mTabs.clear();
        for (int i = 0; i < property.tabCount; i++) {
            final TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(dp(12), 0, dp(12), 0);
            textView.setText(TAB_DEFAULT_TEXT);
            // The final tab is captured by its click listener, so each click knows its own index.
            final Tab tab = new Tab(i, textView);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(tab);
                }
            });
            mTabs.add(tab);
            mTabLayout.addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mCurrentTab = 0;
        // lastVisible 0 shows only the first tab and colours it as current.
        refreshTabs(0);
        updateListData(property.listData);
    }

    public Property getProperty() {
        return mProperty;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.mOnTabSelectedListener = onTabSelectedListener;
    }

    /**
     * 当前级的数据
     */
    public void updateListData(List<MultiFunctionVo> listData) {
        // Both lists are cleared together; a null listData leaves the list empty.
        mListData.clear();
        mAdapter.clear();
        if (listData != null) {
            mListData.addAll(listData);
            for (MultiFunctionVo vo : listData) {
                // One name per item, in the same order, so position i in the ListView is mListData
                // item i.
                mAdapter.add(vo.getName());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onListItemClick(int position) {
        MultiFunctionVo item = mListData.get(position);
        // Saved before advancing so the listener gets the level the item was picked on. With 3
        // tabs on tab 0, picking X names tab 0 X, makes tab 1 current as 请选择, shows tabs 0 and 1,
        // hides tab 2 and reports tabIndex 0.
        int tabIndex = mCurrentTab;
        mTabs.get(tabIndex).textView.setText(item.getName());
        // On the last tab the pick only renames it; mCurrentTab stays and no tab is revealed.
        if (tabIndex + 1 < mTabs.size()) {
            mCurrentTab = tabIndex + 1;
            // Reset because the tab may still show an earlier pick after going back to a previous
            // tab.
            mTabs.get(mCurrentTab).textView.setText(TAB_DEFAULT_TEXT);
            refreshTabs(mCurrentTab);
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.itemClick(this, item, tabIndex, position);
        }
    }

    private void onTabClick(Tab tab) {
        // Clicking the current tab changes nothing and only reports a reselect.
        if (tab.index == mCurrentTab) {
            if (mOnTabSelectedListener != null) mOnTabSelectedListener.onTabReselected(this, tab);
            return;
        }
        mCurrentTab = tab.index;
        // -1 recolours without touching visibility, so tabs after the clicked one stay shown until
        // the next pick hides them.
        refreshTabs(-1);
        if (mOnTabSelectedListener != null) mOnTabSelectedListener.onTabSelected(this, tab);
    }

    /**
     * Colours the current tab; with lastVisible >= 0, tabs after it are hidden.
     */
    private void refreshTabs(int lastVisible) {
        for (Tab tab : mTabs) {
            if (lastVisible >= 0) {
                tab.textView.setVisibility(tab.index <= lastVisible ? VISIBLE : GONE);
            }
            tab.textView.setTextColor(tab.index == mCurrentTab ? TAB_SELECTED_COLOR : TAB_NORMAL_COLOR);
        }
    }

    private int dp(float value) {
        // The cast truncates, so 12.5 physical pixels become 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
