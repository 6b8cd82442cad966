/*
 * Loads the content of one category, filtered by a search text, on a worker thread through the
 * support AsyncTaskLoader, which calls ContentUtil.allContent. The last delivered list is cached
 * in mContentList, so a restart hands it back at once. The loader only queries again when a
 * content change was flagged or nothing is cached yet. deliverResult discards results after a
 * reset and forwards them only while the loader is started.
 */
package com.rilixtech.pujisyukur.adapter;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.rilixtech.pujisyukur.model.Content;
import com.rilixtech.pujisyukur.utility.ContentUtil;

import java.util.List;

/**
 *  This is used to load the content of a category in background thread.
 *  @see com.rilixtech.pujisyukur.utility.ContentUtil
 */
public class CategoryContentListLoader extends AsyncTaskLoader<List<Content>> {
    /**
     * Most recent result; null before the first load and again after onReset.
     */
    private List<Content> mContentList;
    private String mSearchText = null;
    private int mCategoryId = 0;

    public CategoryContentListLoader(Context ctx, String searchText, int categoryId) {
        super(ctx);

        mSearchText = searchText;
        mCategoryId = categoryId;
    }

    @Override
    public List<Content> loadInBackground() {
        return ContentUtil.allContent(getContext(), mCategoryId, mSearchText);
    }

    @Override
    public void deliverResult(List<Content> data) {
        // After a reset the result is neither cached nor delivered.
        if (isReset()) {
            releaseResources(data);
            return;
        }

        List<Content> oldData = mContentList;
        this.mContentList = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // onStartLoading redelivers the cached list itself, so the identity check keeps that list
        // from being released while it is still shown.
        if (oldData != null && oldData != data) {
            releaseResources(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mContentList != null) {
            deliverResult(mContentList);
        }
        if (takeContentChanged() || mContentList == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (mContentList != null) {
            releaseResources(mContentList);
            mContentList = null;
        }
    }

    @Override
    public void onCanceled(List<Content> contentList) {
        super.onCanceled(contentList);
        releaseResources(contentList);
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }

    private void releaseResources(List<Content> contentList) {
    }
}
