package com.rilixtech.pujisyukur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rilixtech.pujisyukur.R;
import com.rilixtech.pujisyukur.model.BookmarkedContent;

import java.util.List;

/**
 * Class to implement the listview for bookmarks.
 * This class is used to load the data into the listview of bookmarks
 *
 * {@link #getView(int, android.view.View, android.view.ViewGroup) getView} is called for each and
 * every row on the listview, so the child views of each row are cached in a ViewHolder.
 */
public class BookmarkedContentAdapter extends ArrayAdapter<BookmarkedContent> {
    private final List<BookmarkedContent> mBookmarkedSongs;
    private LayoutInflater mInflater;

    public BookmarkedContentAdapter(Context context,
            int textViewResourceId, List<BookmarkedContent> bookmarkedSongItems) {
        super(context, textViewResourceId, bookmarkedSongItems);
        // The adapter keeps this same list as its backing list, so changes through add or clear on
        // the adapter show up here too.
        this.mBookmarkedSongs = bookmarkedSongItems;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class ViewHolder {
        public TextView number;
        public TextView title;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A non-null convertView is a recycled row that already carries a ViewHolder tag from an
        // earlier inflate.
        View rowView = convertView;
        // reuse the views
        if (rowView == null) {
            // inflate from xml
            rowView = mInflater.inflate(R.layout.fragment_bookmark_items, null);
            // cache its child views
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.number
                    = (TextView) rowView.findViewById(R.id.bookmark_item_number);
            viewHolder.title = (TextView) rowView.findViewById(R.id.bookmark_items_title);
            // The tag is what lets a recycled row skip findViewById; a row without it would fail
            // the cast and lookup below.
            rowView.setTag(viewHolder);
        }

        //fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // Both fields are set on every call because a recycled row still shows the text of
        // whatever item it held before.
        holder.number.setText(mBookmarkedSongs.get(position).getNumber());
        holder.title.setText(mBookmarkedSongs.get(position).getTitle());

        return rowView;
    }
}
