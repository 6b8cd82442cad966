/*
 * A heading row in the drawer: it only shows its label, is never checkable and never sets the
 * action bar title, and selectItem returns early for its type so its id isn't passed on.
 */
package com.rilixtech.pujisyukur.navigationdrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rilixtech.pujisyukur.R;

/**
 * A heading row of the drawer; it can't be chosen.
 */
public class NavMenuSection implements NavDrawerItem {
    public static final int SECTION_TYPE = 0;

    private final int mId;
    private final int mLabel;

    public NavMenuSection(int id, int label) {
        mId = id;
        mLabel = label;
    }

    @Override
    public boolean updateActionBarTitle() {
        return false;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public int getType() {
        return SECTION_TYPE;
    }

    @Override
    public boolean isCheckable() {
        return false;
    }

    @Override
    public View getView(View convertView, ViewGroup parent, NavDrawerItem navDrawerItem,
            LayoutInflater inflater) {
        // The adapter hands back only views of the same type, so a convertView here was inflated
        // from navdrawer_section for a section row.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.navdrawer_section, parent, false));
        view.setText(navDrawerItem.getLabel());
        return view;
    }

    @Override
    public int getLabel() {
        return mLabel;
    }
}
