/*
 * Fills the drawer list with NavDrawerItem rows, leaving each row's view to the item, and reports
 * each item's type so the list recycles sections and items separately.
 */
package com.rilixtech.pujisyukur.navigationdrawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * The drawer's list adapter; each row is made by its item's getView.
 */
public class NavDrawerAdapter extends ArrayAdapter<NavDrawerItem> {
    private final LayoutInflater mInflater;

    public NavDrawerAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        mInflater = LayoutInflater.from(context);
    }

    public void setData(NavDrawerItem[] items) {
        clear();
        for (NavDrawerItem item : items) {
            add(item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavDrawerItem item = getItem(position);
        return item.getView(convertView, parent, item, mInflater);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching SECTION_TYPE 0 and ITEM_TYPE 1 from getItemViewType, so a
        // convertView handed to a row is of its own kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }
}
