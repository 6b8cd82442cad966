/*
 * A selectable drawer row holding resource ids for its label and icon, plus flags that
 * AbstractNavDrawerActivity reads on a click: whether to set the action bar title and whether to
 * mark the row checked.
 */
package com.rilixtech.pujisyukur.navigationdrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rilixtech.pujisyukur.R;

/**
 * A row of the drawer that the user can choose.
 */
public class NavMenuItem implements NavDrawerItem {
    /**
     * Also the adapter's view type for these rows; it must differ from NavMenuSection.SECTION_TYPE
     * and stay below the adapter's view type count of 2.
     */
    public static final int ITEM_TYPE = 1;

    private final int mId;
    private final int mLabel;
    private final int mIcon;
    private final boolean mUpdateActionBarTitle;
    private final boolean mCheckable;

    public NavMenuItem(int id, int label, int icon, boolean updateActionBarTitle,
            boolean checkable) {
        mId = id;
        mLabel = label;
        mIcon = icon;
        mUpdateActionBarTitle = updateActionBarTitle;
        mCheckable = checkable;
    }

    @Override
    public boolean updateActionBarTitle() {
        return mUpdateActionBarTitle;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public int getType() {
        return ITEM_TYPE;
    }

    @Override
    public boolean isCheckable() {
        return mCheckable;
    }

    @Override
    public View getView(View convertView, ViewGroup parent, NavDrawerItem navDrawerItem,
            LayoutInflater inflater) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.navdrawer_item, parent, false));
        view.setText(navDrawerItem.getLabel());
        // Places the icon left of the text; an icon id of 0 sets no drawable, which also clears
        // any icon left on a recycled view.
        view.setCompoundDrawablesWithIntrinsicBounds(mIcon, 0, 0, 0);
        return view;
    }

    @Override
    public int getLabel() {
        return mLabel;
    }
}
