package com.rilixtech.pujisyukur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rilixtech.pujisyukur.R;
import com.rilixtech.pujisyukur.model.Content;

import java.util.List;

/**
 * Class to implement the listview for category and search.
 * This class is used to load the data into the listview of categories and search.
 */
public class ContentAdapter extends ArrayAdapter<Content> {
    private final List<Content> mContentList;
    private LayoutInflater mInflater;

    public ContentAdapter(Context context, int textViewResourceId, List<Content> contentList) {
        super(context, textViewResourceId, contentList);
        this.mContentList = contentList;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class ViewHolder {
        public TextView number;
        public TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // reuse the views
        if (rowView == null) {
            // inflate from xml
            rowView = mInflater.inflate(R.layout.fragment_category_search_items, null);
            // cache its child views
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.number = (TextView) rowView.findViewById(R.id.search_item_number);
            viewHolder.title = (TextView) rowView.findViewById(R.id.search_item_title);
            rowView.setTag(viewHolder);
        }

        //fill the data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.number.setText(mContentList.get(position).getNumber());
        holder.title.setText(mContentList.get(position).getTitle());

        return rowView;
    }

    /**
     * Clearing first means a null argument leaves the list empty instead of keeping stale rows.
     */
    public void setData(List<Content> data) {
        // This clears the same list object held in mContentList, which getView reads from.
        clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                add(data.get(i));
            }
        }
    }
}
