/*
 * Shows a swipeable pager with one page per book type from BookTypeUtil; each page is a
 * ContentListFragment for that type's id and is titled with its type text. It adds the global menu
 * and forwards its suggestion, share and bookmark actions to the host activity, which onAttach
 * requires to implement the listener interface.
 */
package com.rilixtech.pujisyukur.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rilixtech.pujisyukur.R;
import com.rilixtech.pujisyukur.model.BookType;
import com.rilixtech.pujisyukur.utility.BookTypeUtil;

import java.util.List;

/**
 * A tab for each book type, in the order of the bookType table, each showing that book type's
 * songs in a ContentListFragment.
 */
public class BookTypeContentListFragment extends Fragment {

    /**
     * Set from the host in onAttach; onOptionsItemSelected calls it without a null check, so it
     * relies on that attach having happened.
     */
    OnBookTypeContentListFragmentListener mCallback;

    public interface OnBookTypeContentListFragmentListener {
        public void onBookTypeContentListFragmentActionShareClicked();

        public void onBookTypeContentListFragmentBookmarkActionClicked();

        public void onBookTypeContentListFragmentSuggestionActionClicked();
    }

    public static BookTypeContentListFragment newInstance() {
        return new BookTypeContentListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu isn't called and the global menu doesn't appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_book_type_content_list,
                container, false);
        // Read once per view and captured by the adapter; positions index this list, so page 0 is
        // its first book type and the page count is its size.
        final List<BookType> bookTypes = BookTypeUtil.allBookType(getActivity());
        // The pages go in the activity's fragment manager: ContentListFragment retains itself,
        // which a nested fragment may not do.
        pager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return ContentListFragment.newInstance(bookTypes.get(position).getId());
            }

            @Override
            public int getCount() {
                return bookTypes.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return bookTypes.get(position).getType();
            }
        });
        return pager;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.global_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the three global actions are consumed; any other item falls through to the
        // superclass and its result is returned.
        switch (item.getItemId()) {
            case R.id.global_action_suggestion:
                mCallback.onBookTypeContentListFragmentSuggestionActionClicked();
                return true;
            case R.id.global_action_share:
                mCallback.onBookTypeContentListFragmentActionShareClicked();
                return true;
            case R.id.global_action_bookmark:
                mCallback.onBookTypeContentListFragmentBookmarkActionClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnBookTypeContentListFragmentListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name and the required interface, so a host that doesn't
            // implement it fails when attaching instead of at a later menu click.
            throw new ClassCastException(activity.toString()
                    + " must implement OnBookTypeContentListFragmentListener");
        }
    }
}
