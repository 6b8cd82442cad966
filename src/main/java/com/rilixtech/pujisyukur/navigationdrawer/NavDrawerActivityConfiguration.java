/*
 * Value object filled by its Builder and read by AbstractNavDrawerActivity in onCreate. The int
 * fields hold resource ids: a layout, view ids within it, and a drawable for the drawer icon; any
 * field not set stays 0, or null for the adapter.
 */
package com.rilixtech.pujisyukur.navigationdrawer;

import android.widget.ListAdapter;

/**
 * What {@link AbstractNavDrawerActivity} needs to set up its drawer: the layouts and views by id,
 * the adapter of the drawer's items and the drawer icon.
 */
public class NavDrawerActivityConfiguration {
    private int mainLayout;
    private int drawerLayoutId;
    private int leftDrawerId;
    private int imageViewBackground;
    private ListAdapter adapter;
    private int drawerIcon;

    public int getMainLayout() {
        return mainLayout;
    }

    public int getDrawerLayoutId() {
        return drawerLayoutId;
    }

    public int getLeftDrawerId() {
        return leftDrawerId;
    }

    public int getImageViewBackground() {
        return imageViewBackground;
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getDrawerIcon() {
        return drawerIcon;
    }

    public static class Builder {
        /**
         * A single instance is created with the builder and filled by each setter call; every
         * setter returns the builder so calls can be chained.
         */
        private final NavDrawerActivityConfiguration mConfiguration =
                new NavDrawerActivityConfiguration();

        public Builder mainLayout(int mainLayout) {
            mConfiguration.mainLayout = mainLayout;
            return this;
        }

        public Builder drawerLayoutId(int drawerLayoutId) {
            mConfiguration.drawerLayoutId = drawerLayoutId;
            return this;
        }

        public Builder leftDrawerId(int leftDrawerId) {
            mConfiguration.leftDrawerId = leftDrawerId;
            return this;
        }

        public Builder imageViewBackground(int imageViewBackground) {
            mConfiguration.imageViewBackground = imageViewBackground;
            return this;
        }

        public Builder adapter(ListAdapter adapter) {
            mConfiguration.adapter = adapter;
            return this;
        }

        public Builder drawerIcon(int drawerIcon) {
            mConfiguration.drawerIcon = drawerIcon;
            return this;
        }

        public NavDrawerActivityConfiguration build() {
            // Returns the same instance the setters filled, not a copy, so using the builder again
            // after build changes a configuration already handed out.
            return mConfiguration;
        }
    }
}
