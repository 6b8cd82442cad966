/*
 * Lists the content items of one book type, chosen by the id given to newInstance, filtered by the
 * search box text and loaded in the background by a ContentListLoader. Each edit calls
 * startLoading, which restarts the loader; onCreateLoader builds it from mTextToSearch and
 * mBookTypeId, and onLoadFinished fills ContentAdapter and hides the progress bar. A tap passes
 * the row's id to the host; a long press remembers the row and opens a QuickAction menu whose
 * bookmark, share and copy actions go to the host through OnContentListFragmentListener. On first
 * run for book type 1, a two-step tutorial points at the search box, then the list.
 */
package com.rilixtech.pujisyukur.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.espian.showcaseview.ShowcaseView;
import com.espian.showcaseview.targets.ViewTarget;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.rilixtech.pujisyukur.R;
import com.rilixtech.pujisyukur.adapter.ContentAdapter;
import com.rilixtech.pujisyukur.adapter.ContentListLoader;
import com.rilixtech.pujisyukur.model.Content;
import com.rilixtech.pujisyukur.utility.SettingUtil;

import java.util.ArrayList;
import java.util.List;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class ContentListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Content>> {

    private static final String TAG = ContentListFragment.class.getSimpleName();

    /**
     * Ids of the quick-action entries; the click handler picks an action by comparing titles, not
     * these ids.
     */
    private static final int ID_SHARE = 2;
    private static final int ID_BOOKMARK = 1;
    private static final int ID_COPY = 3;
    /**
     * Key of the one loader this fragment runs; initLoader and restartLoader both use it, so a new
     * search replaces the previous loader.
     */
    public static final int LOADER_ID = 9999;

    private static final String BOOK_TYPE_ID = "BOOKTYPE_ID";
    private ViewStub mEmptyStub;
    private ContentAdapter mAdapter;
    /**
     * Initial backing list for ContentAdapter, empty until the first load finishes.
     */
    private List<Content> mContentList = new ArrayList<Content>();
    private ProgressBar mLoadItemProgressBar;
    private EditText mSearchEditText;
    /**
     * Search text of the current loader; the first loader is built with this empty string, and
     * startLoading skips a restart when the box holds the same text.
     */
    private String mTextToSearch = "";
    private ListView mContentListView;
    private int mBookTypeId;
    /**
     * Set by a long press and read by the bookmark quick action.
     */
    private int mSelectedContentId;
    private AnimationAdapter mAnimAdapter;
    /**
     * Number at index 0 and title at index 1 of the long-pressed row, cleared and refilled on each
     * long press; the share and copy callbacks receive this list object itself.
     */
    private List<String> mNumberAndTitle = new ArrayList<String>();

    OnContentListFragmentListener mCallback;
    private ShowcaseView showcaseView;
    ShowcaseView.ConfigOptions mOptions = new ShowcaseView.ConfigOptions();

    public static ContentListFragment newInstance(int typeId) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle args = new Bundle();
        args.putInt(BOOK_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    public ContentListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        Bundle args = getArguments();
        // Throws NullPointerException if the fragment was not created through newInstance, because
        // there are no arguments; read here so it is set before the loader is first created in
        // onActivityCreated.
        mBookTypeId = args.getInt(BOOK_TYPE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_content_list, container, false);
        mLoadItemProgressBar =
                (ProgressBar) rootView.findViewById(R.id.fragment_content_list_progress_load);
        mEmptyStub = (ViewStub) rootView.findViewById(R.id.fragment_content_list_empty);
        mContentListView = (ListView) rootView.findViewById(R.id.fragment_content_list_list);
        mSearchEditText = (EditText) rootView.findViewById(R.id.fragment_content_list_searchbox_edit);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final ActionItem actionItemBookmark =
                new ActionItem(ID_BOOKMARK, getString(R.string.search_action_bookmark), getResources()
                        .getDrawable(R.drawable.ic_bookmark_item));
        final ActionItem actionItemShare =
                new ActionItem(ID_SHARE, getString(R.string.search_action_share), getResources()
                        .getDrawable(R.drawable.ic_social_share_item));
        final ActionItem actionItemCopy =
                new ActionItem(ID_COPY, getString(R.string.search_action_copy), getResources()
                        .getDrawable(R.drawable.ic_content_copy));

        final QuickAction quickAction =
                new QuickAction(getActivity(), 5);
        quickAction.addActionItem(actionItemBookmark);
        quickAction.addActionItem(actionItemShare);
        quickAction.addActionItem(actionItemCopy);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = quickAction.getActionItem(pos);
                // The action is told apart by its title string; anything that is neither bookmark
                // nor share is treated as copy.
                if (actionItem.getTitle().equals(getString(R.string.search_action_bookmark))) {
                    mCallback.onContentListFragmentItemBookmarked(mSelectedContentId);
                    // The message is built from the long-pressed row, for example a row numbered
                    // 12 shows 12, a dot, its title, then the bookmarked text.
                    Toast.makeText(
                            getActivity(),
                            mNumberAndTitle.get(0) + ". " + mNumberAndTitle.get(1) +  " " +
                            getString(R.string.search_item_bookmarked),
                            Toast.LENGTH_SHORT).show();
                } else if (actionItem.getTitle().equals(getString(R.string.search_action_share))) {
                    mCallback.onContentListFragmentItemShared(mNumberAndTitle);
                } else {
                    mCallback.onContentListFragmentItemCopied(mNumberAndTitle);
                }
            }
        });

        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Do nothing
            }
        });

        mContentListView.setEmptyView(mEmptyStub);
        mAdapter = new ContentAdapter(getActivity(), R.layout.fragment_category_search_items,
                mContentList);
        // The scale-in wrapper is what the ListView shows; setAbsListView gives it the list whose
        // rows it animates.
        mAnimAdapter = new ScaleInAnimationAdapter(mAdapter);
        mAnimAdapter.setAbsListView(mContentListView);
        mContentListView.setAdapter(mAnimAdapter);
        mContentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long
                    id) {
                // Saves the row's id, number and title before the menu opens, since the menu's
                // click handler has no row position of its own.
                mSelectedContentId = mAdapter.getItem(position).getId();

                mNumberAndTitle.clear();
                mNumberAndTitle.add(mAdapter.getItem(position).getNumber());
                mNumberAndTitle.add(mAdapter.getItem(position).getTitle());

                quickAction.show(view);
                // Returning true consumes the long press, so the row's normal click does not also
                // fire.
                return true;
            }

        });

        mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "Item clicked");
                mCallback.onContentListFragmentItemSelected(mAdapter.getItem(position).getId());
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, but startLoading reloads only when the text differs from
                // the last search.
                startLoading();
            }
        });

        // Reuses an existing loader with this id if one is still there, otherwise creates one
        // through onCreateLoader with the current search text.
        getLoaderManager().initLoader(LOADER_ID, null, this);

        // The tutorial runs only on first use and only for book type 1. Its first step cannot be
        // closed by clicking outside; the Next button moves the highlight to the list, sets
        // hideOnClickOutside, and swaps in a button that hides the tutorial.
        if(SettingUtil.isFirstTimeTutorial(getActivity()) && (mBookTypeId == 1)) {
            mOptions.block = true;
            mOptions.hideOnClickOutside = false;
            mOptions.shotType = 1;
            mOptions.showcaseId = 111;
            mOptions.fadeInDuration = 700;
            mOptions.fadeOutDuration = 700;
            mOptions.centerText = true;
            showcaseView = ShowcaseView.insertShowcaseView(new ViewTarget(mSearchEditText),
                            getActivity(),
                            getString(R.string.showcaseview_edit_title),
                            getString(R.string.showcaseview_edit_text),
                            mOptions);
            showcaseView.setButtonText(getString(R.string.showcaseview_button_next));
            showcaseView.overrideButtonClick(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mOptions.hideOnClickOutside = true;
                    showcaseView.setShowcase(new ViewTarget(mContentListView), true);
                    showcaseView.setText(getString(R.string.showcaseview_list_title),
                            getString(R.string.showcaseview_list_text));
                    showcaseView.setButtonText(getString(R.string.showcaseview_button_okay));
                    showcaseView.overrideButtonClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            showcaseView.hide();
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the progress bar and reloads only when the text has changed; onLoadFinished hides it.
     */
    private void startLoading() {
        if (!mTextToSearch.equals(mSearchEditText.getText().toString())) {
            // mTextToSearch is updated before restartLoader because onCreateLoader reads it to
            // build the new loader.
            mTextToSearch = mSearchEditText.getText().toString();
            mLoadItemProgressBar.setVisibility(View.VISIBLE);
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public Loader<List<Content>> onCreateLoader(int id, Bundle args) {
        // Built from the fields at the moment of the call, so each restart captures the current
        // search text and book type.
        return new ContentListLoader(getActivity(), mTextToSearch, mBookTypeId);
    }

    @Override
    public void onLoadFinished(Loader<List<Content>> loader, List<Content> contentList) {
        // Replaces the adapter's data with the loader's result and hides the progress bar that
        // startLoading showed.
        mAdapter.setData(contentList);
        mLoadItemProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<Content>> loader) {
        // Drops the adapter's data once the loader that supplied it is reset.
        mAdapter.setData(null);
    }

    public interface OnContentListFragmentListener {
        public void onContentListFragmentItemSelected(int id);

        public void onContentListFragmentActionBookmarkClicked();

        public void onContentListFragmentActionShareClicked();

        public void onContentListFragmentItemBookmarked(int contentId);

        public void onContentListFragmentItemShared(List<String> text);

        public void onContentListFragmentItemCopied(List<String> text);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnContentListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnContentListFragmentListener");
        }
    }
}
