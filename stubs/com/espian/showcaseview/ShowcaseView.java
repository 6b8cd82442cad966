/*
 * Stand-in for the ShowcaseView library, which no registry here serves: written for this project
 * from its callers. An overlay over the activity's content that rings a target view and shows a
 * title, a text and a button.
 */
package com.espian.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.espian.showcaseview.targets.ViewTarget;

public class ShowcaseView extends FrameLayout {

    /**
     * What the caller sets; the options are read when they are needed, so a later change counts.
     */
    public static class ConfigOptions {
        /** The overlay takes the touches, so the views under it get none. */
        public boolean block;
        /** A touch on the overlay outside the button hides it. */
        public boolean hideOnClickOutside;
        /**
         * This stub stores shotType, showcaseId and both fade durations but never reads them, so
         * the overlay shows every time and appears and vanishes at once. The library can show a
         * one-shot showcase only once per showcaseId, and it fades in and out.
         */
        public int shotType;
        public int showcaseId;
        public int fadeInDuration;
        public int fadeOutDuration;
        public boolean centerText;
    }

    private final ConfigOptions mOptions;
    private final TextView mTitle;
    private final TextView mText;
    private final Button mButton;
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mTarget;

    private ShowcaseView(Context context, ConfigOptions options) {
        super(context);
        mOptions = options;
        setWillNotDraw(false);
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        mMarkPaint.setColor(Color.argb(0x99, 0xFF, 0xFF, 0xFF));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(22);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(16);
        mButton = new Button(context);
        panel.addView(mTitle);
        panel.addView(mText);
        panel.addView(mButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                options.centerText ? Gravity.CENTER : Gravity.BOTTOM));
    }

    public static ShowcaseView insertShowcaseView(ViewTarget target, Activity activity,
            String title, String text, ConfigOptions options) {
        ShowcaseView showcaseView = new ShowcaseView(activity, options);
        showcaseView.setShowcase(target, false);
        showcaseView.setText(title, text);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(showcaseView,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return showcaseView;
    }

    public void setShowcase(ViewTarget target, boolean animate) {
        mTarget = target.getView();
        invalidate();
    }

    public void setText(String title, String text) {
        mTitle.setText(title);
        mText.setText(text);
    }

    public void setButtonText(String text) {
        mButton.setText(text);
    }

    public void overrideButtonClick(OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOptions.hideOnClickOutside && event.getAction() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return mOptions.block;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTarget == null || mTarget.getWidth() == 0) {
            return;
        }
        int[] overlay = new int[2];
        int[] target = new int[2];
        getLocationInWindow(overlay);
        mTarget.getLocationInWindow(target);
        float left = target[0] - overlay[0];
        float top = target[1] - overlay[1];
        // The stub marks the target with a translucent rectangle over its bounds, where the
        // library draws a round showcase.
        canvas.drawRect(left, top, left + mTarget.getWidth(), top + mTarget.getHeight(),
                mMarkPaint);
    }
}
