/*
 * Stand-in for ShowcaseView's ViewTarget, which no registry here serves: written for this project
 * from its callers. The view that a ShowcaseView marks.
 */
package com.espian.showcaseview.targets;

import android.view.View;

public class ViewTarget {
    private final View mView;

    public ViewTarget(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }
}
