package com.rilixtech.pujisyukur.navigationdrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the drawer's rows in order: sections and the items under them.
 */
public class NavMenuBuilder {
    private final List<NavDrawerItem> mItems = new ArrayList<NavDrawerItem>();

    /**
     * A heading row. Clicks on it are ignored by the activity.
     */
    public NavMenuBuilder addSection(int id, int label) {
        mItems.add(new NavMenuSection(id, label));
        return this;
    }

    /**
     * An icon of 0 shows none.
     */
    public NavMenuBuilder addSectionItem(int id, int label, int icon,
            boolean updateActionBarTitle, boolean checkable) {
        mItems.add(new NavMenuItem(id, label, icon, updateActionBarTitle, checkable));
        return this;
    }

    /**
     * Rows keep the order they were added in. The array is new on each call.
     */
    public NavDrawerItem[] build() {
        return mItems.toArray(new NavDrawerItem[mItems.size()]);
    }
}
