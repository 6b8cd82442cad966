/*
 * Displays one content item, its numbered title and formatted text, chosen by the id given to
 * newInstance, with zoom buttons that resize both texts together and menu actions for suggestion,
 * share and bookmark forwarded to the host through OnContentFragmentListener. The id travels in
 * the arguments bundle, is read in onCreateView, and is used in onActivityCreated to fetch the
 * Content through ContentUtil, once both TextViews exist. While resumed it asks SettingUtil to
 * keep the screen on and listens for shared preference changes; onPause and onDestroyView turn
 * keep-screen-on off again. A first-run tutorial highlighting the zoom controls appears when
 * SettingUtil reports it is due.
 */
package com.rilixtech.pujisyukur.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.espian.showcaseview.ShowcaseView;
import com.espian.showcaseview.targets.ViewTarget;
import com.rilixtech.pujisyukur.R;
import com.rilixtech.pujisyukur.model.Content;
import com.rilixtech.pujisyukur.utility.ContentUtil;
import com.rilixtech.pujisyukur.utility.SettingUtil;
import com.rilixtech.pujisyukur.utility.TextUtil;

public class ContentFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "ContentFragment";
    private static final String CONTENT_ID = "contentId";
    /**
     * Title size in whole sp, recomputed on each zoom click; only the title's size is checked
     * against the limits, and the lyric text simply follows by the same step.
     */
    private int mCurrentTitleTextSize;
    private TextView mTitleText;
    private TextView mLyricText;
    private int mContentId;
    /**
     * The limits are compared with the size before the 1 sp step, so a title at 40 sp still grows
     * to 41 sp, and one at 12 sp still shrinks to 11 sp.
     */
    private final int MAX_FONT_SIZE = 40;
    private final int MIN_FONT_SIZE = 12;

    private ZoomControls mZoomControl;

    OnContentFragmentListener mCallback;
    private ShowcaseView showcaseView;
    ShowcaseView.ConfigOptions mOptions = new ShowcaseView.ConfigOptions();

    /**
     * Stores the content id in the arguments bundle, which survives fragment re-creation;
     * onCreateView reads it back under CONTENT_ID.
     */
    public static ContentFragment newInstance(int contentId) {
        ContentFragment fragment = new ContentFragment();

        Bundle args = new Bundle();
        args.putInt(CONTENT_ID, contentId);
        fragment.setArguments(args);

        return fragment;
    }

    public ContentFragment() {

    }

    public interface OnContentFragmentListener {
        public void onContentFragmentActionBookmarkClicked();

        public void onContentFragmentActionSuggestionClicked();

        public void onContentFragmentActionShareClicked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes; setHasOptionsMenu lets onCreateOptionsMenu add
        // the global_menu items.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Set Keepscreen on
        SettingUtil.keepScreenOn(getActivity(), true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.global_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item is handed to the host and reported as handled; any other id falls
        // through to the default handling.
        boolean action = false;
        switch (item.getItemId()) {
            case R.id.global_action_suggestion:
                mCallback.onContentFragmentActionSuggestionClicked();
                action = true;
                break;
            case R.id.global_action_share:
                mCallback.onContentFragmentActionShareClicked();
                action = true;
                break;
            case R.id.global_action_bookmark:
                mCallback.onContentFragmentActionBookmarkClicked();
                action = true;
                break;
            default :
                action = super.onOptionsItemSelected(item);
        }
        return action;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Throws NullPointerException if the fragment was built without newInstance, since
        // getArguments then returns null.
        mContentId = args.getInt(CONTENT_ID);

        View rootView = inflater.inflate(R.layout.fragment_content, container, false);

        mTitleText = (TextView) rootView.findViewById(R.id.content_title);
        mLyricText = (TextView) rootView.findViewById(R.id.content_text);
        mZoomControl = (ZoomControls) rootView.findViewById(R.id.song_zoom_control_text);

        mZoomControl.setOnZoomInClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getTextSize returns pixels, so the size is converted back to sp and truncated to
                // int for the check; for example 40.6 sp becomes 40 and still passes.
                mCurrentTitleTextSize =
                        (int) TextUtil.pixelsToSp(getActivity(), mTitleText.getTextSize());
                if ((mCurrentTitleTextSize <= MAX_FONT_SIZE)) {
                    // Each text grows by 1 sp from its own current size, so the gap between the
                    // title and lyric sizes stays the same.
                    mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            1 + TextUtil.pixelsToSp(getActivity(), mTitleText.getTextSize()));
                    mLyricText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            1 + TextUtil.pixelsToSp(getActivity(), mLyricText.getTextSize()));
                }
                Log.d(TAG, "Zoom In");
                Log.d(TAG, String.valueOf(TextUtil.pixelsToSp(getActivity(), mTitleText.getTextSize())));
            }
        });

        mZoomControl.setOnZoomOutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same conversion as zoom-in; each text steps down by 1 sp while the truncated
                // title size is at least MIN_FONT_SIZE.
                mCurrentTitleTextSize =
                        (int) TextUtil.pixelsToSp(getActivity(), mTitleText.getTextSize());
                if ((mCurrentTitleTextSize >= MIN_FONT_SIZE)) {
                    mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TextUtil.pixelsToSp(getActivity(), mTitleText.getTextSize())  - 1);
                    mLyricText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            TextUtil.pixelsToSp(getActivity(), mLyricText.getTextSize())  - 1);
                }
                Log.d(TAG, "Zoom Out");
                Log.d(TAG, String.valueOf(mTitleText.getTextSize()));
            }
        });

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so mContentId and both TextViews are already set; the title
        // reads as number, dot, then title, and the body is formatted by
        // TextUtil.getSpannableText.
        Content content = ContentUtil.contentData(getActivity(), mContentId);

        mTitleText.setText(content.getNumber() + ". " + content.getTitle());
        mLyricText.setText(TextUtil.getSpannableText(getActivity(), content.getText()));

        // Touches are blocked while the tutorial shows and a click outside hides it; its button
        // click is overridden so that it only hides the tutorial.
        if (SettingUtil.isFirstTimeTutorialContent(getActivity())) {
            mOptions.block = true;
            mOptions.hideOnClickOutside = true;
            mOptions.shotType = 1;
            mOptions.showcaseId = 222;
            mOptions.fadeInDuration = 700;
            mOptions.fadeOutDuration = 700;
            showcaseView =
                    ShowcaseView
                            .insertShowcaseView(new ViewTarget(mZoomControl), getActivity(),
                                    getString(R.string.showcaseview_zoom_title),
                                    getString(R.string.showcaseview_zoom_text), mOptions);
            showcaseView.setButtonText(getString(R.string.showcaseview_button_okay));
            showcaseView.overrideButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showcaseView.hide();
                }
            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so preference changes reach
        // onSharedPreferenceChanged only while resumed; keep-screen-on is set again on each resume
        // because onPause clears it.
        SettingUtil.keepScreenOn(getActivity(), true);
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView called");
        // Keep-screen-on is also cleared when the views are torn down, not only in onPause.
        SettingUtil.keepScreenOn(getActivity(), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(this);
        SettingUtil.keepScreenOn(getActivity(), false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnContentFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnContentFragmentListener");
        }
    }

    /**
     * Only SettingUtil.SCREEN_DEVICE_KEY matters here. It turns keep-screen-on back on, and a null
     * key is ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null) {
            if (key.equals(SettingUtil.SCREEN_DEVICE_KEY)) {
                SettingUtil.keepScreenOn(getActivity(), true);
            }
        }
    }
}
