/*
 * Holds a tab's title and two icon resource values and returns them through the CustomTabEntity
 * getters that the tab layout library reads.
 */
package cn.zenlato.dygy.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 自定义 Tab对象
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public int selectedIcon;
    public int normalIcon;

    public TabEntity(String title) {
        this(title, 0, 0);
    }

    public TabEntity(String title, int normalIcon) {
        // The two-argument form stores the given icon as the unselected icon and 0 as the selected
        // icon.
        this(title,0,normalIcon);
    }

    public TabEntity(String title, int selectedIcon, int normalIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return normalIcon;
    }
}
