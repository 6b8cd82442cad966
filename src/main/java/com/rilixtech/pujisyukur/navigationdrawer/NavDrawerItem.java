/*
 * Declares what each navigation drawer entry supplies: identifiers, label, checkability, action
 * bar title handling and its own row view.
 */
package com.rilixtech.pujisyukur.navigationdrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface NavDrawerItem {

    public boolean updateActionBarTitle();

    public int getId();

    public int getType();

    public boolean isCheckable();

    public View getView(View convertView, ViewGroup parent, NavDrawerItem navDrawerItem, LayoutInflater inflater);

    public int getLabel();
}
