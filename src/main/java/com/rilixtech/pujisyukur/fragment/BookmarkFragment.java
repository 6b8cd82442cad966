/*
 * Shows the user's bookmarks in a list whose rows can be swiped away with an undo row, and passes
 * row taps, final deletions and the share menu action to the hosting activity through
 * OnBookmarkFragmentListener. onCreateView loads the bookmarks through BookmarkUtil into
 * mBookmarkedSongItems, wraps BookmarkedContentAdapter in a ContextualUndoAdapter, and that
 * wrapper calls deleteItem once a removal is final. refreshBookmarkList reloads the same list in
 * place. mCallback must be set by onAttach before any row tap, deletion or menu action, since each
 * of those calls it without a null check.
 */
package com.rilixtech.pujisyukur.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.rilixtech.pujisyukur.R;
import com.rilixtech.pujisyukur.adapter.BookmarkedContentAdapter;
import com.rilixtech.pujisyukur.model.BookmarkedContent;
import com.rilixtech.pujisyukur.utility.BookmarkUtil;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment implements ContextualUndoAdapter.DeleteItemCallback {

    private static final String TAG = "BookmarkFragment";

    private ListView mListView;
    private ViewStub mEmptyView;
    private BookmarkedContentAdapter mBookmarkedContentAdapter;
    private ContextualUndoAdapter mContextualAdapter;

    /**
     * The list handed to BookmarkedContentAdapter; deleteItem looks up bookmark ids in it by row
     * position, so it must stay in the same order as the adapter's rows.
     */
    ArrayList<BookmarkedContent> mBookmarkedSongItems;

    OnBookmarkFragmentListener mCallback;

    public interface OnBookmarkFragmentListener {
        public void onBookmarkFragmentItemSelected(int id);
        public void onBookmarkFragmentItemDeleted(int bookmarkId);

        public void onBookmarkFragmentActionShareClicked();
    }

    public BookmarkFragment() {
        //Empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so onAttach reassigns mCallback to the new
        // activity and onCreateView rebuilds the views and reloads the bookmarks each time it
        // runs.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);

        mListView = (ListView) rootView.findViewById(R.id.bookmark_listview);
        mEmptyView = (ViewStub) rootView.findViewById(R.id.empty);
        mListView.setEmptyView(mEmptyView);

        //Bookmark Item
        mBookmarkedSongItems = BookmarkUtil.allBookmarkedSong(getActivity());
        mBookmarkedContentAdapter =
                new BookmarkedContentAdapter(getActivity(), R.layout.fragment_bookmark_items,
                        mBookmarkedSongItems);

        // The undo wrapper draws fragment_bookmark_undo_row in place of a swiped row, uses
        // undo_row_undobutton as its undo control, and reports final removals back to this
        // fragment's deleteItem.
        mContextualAdapter = new ContextualUndoAdapter(mBookmarkedContentAdapter,
                R.layout.fragment_bookmark_undo_row, R.id.undo_row_undobutton, 3000,
                this);
        // The wrapper needs the ListView to follow swipes on its rows, and it, not the inner
        // adapter, is what the list displays.
        mContextualAdapter.setAbsListView(mListView);
        mListView.setAdapter(mContextualAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "Item clicked");
                mCallback.onBookmarkFragmentItemSelected(
                        mBookmarkedContentAdapter.getItem(position).getContentId());
            }
        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bookmark_fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean action = false;
        switch(item.getItemId()) {
            case R.id.action_share :
                mCallback.onBookmarkFragmentActionShareClicked();
                action = true;
                break;
            default :
                action = super.onOptionsItemSelected(item);
        }
        return action;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnBookmarkFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBookmarkFragmentListener");
        }
    }

    @Override
    public void deleteItem(int position) {
        // The bookmark id is read before remove, because removing the row shifts every later
        // position; the host gets the id first, and only then does the row leave the adapter.
        Log.d(TAG, "position = " + mBookmarkedSongItems.get(position).getBookmarkId());
        mCallback.onBookmarkFragmentItemDeleted(mBookmarkedSongItems.get(position).getBookmarkId());
        mBookmarkedContentAdapter.remove(mBookmarkedSongItems.get(position));
        mBookmarkedContentAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the bookmarks from BookmarkUtil in place, for example after the host has changed
     * them; both adapters are notified so the undo wrapper redraws along with the inner adapter.
     */
    public void refreshBookmarkList() {
        mListView.invalidateViews();
        mBookmarkedSongItems.clear();
        mBookmarkedContentAdapter.clear();
        // Filled through the adapter, so mBookmarkedSongItems stays the adapter's own list.
        mBookmarkedContentAdapter.addAll(BookmarkUtil.allBookmarkedSong(getActivity()));
        mBookmarkedContentAdapter.notifyDataSetChanged();
        mContextualAdapter.notifyDataSetChanged();
        mListView.refreshDrawableState();
    }
}
