/*
 * Adds paging to CopyListView for the file browser: scrolling to the last item asks the
 * PageStateListener for the next page, and a loading footer stays until the loaded count reaches
 * the expected total. The footer holds a ViewSwitcher whose first child shows loading and second
 * an error message; clicking the footer while it is attached asks the listener to retry through
 * onPageError. Rows are keyed by their file path, and thumbnails are loaded for the visible
 * BrowserListItemView children.
 */
package com.torrinor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torrinor.R;
import com.torrinor.fragments.BrowserFragment2;
import com.torrinor.fragments.FolderChooserFragment;
import com.torrinor.models.CopyPagedFile;

public class BrowserListView extends CopyListView implements BrowserFragment2.LoadingItemsListener,
        FolderChooserFragment.OnPathChangeListener {

    /**
     * mTotalLimit is the item count the current folder is expected to reach; mPriorFirst is the
     * first visible index at the last page request, -1 when none has been made.
     */
    private int mTotalLimit = 0;
    private int mPageSize;
    private int mPriorFirst;

    private View mLoadingView;

    /**
     * Child indices in mStateSwitcher: 0 for the loading display, 1 for the error display.
     */
    private static final int LOADING_GOOD = 0;
    private static final int LOADING_BAD = 1;

    ViewSwitcher mStateSwitcher;

    PageStateListener mPageStateListener;

    private View.OnClickListener mLoadingClickListener;

    public BrowserListView(Context context) {
        super(context);
        init(context, context.obtainStyledAttributes(R.styleable.BrowserListView));
    }

    public BrowserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, context.obtainStyledAttributes(attrs, R.styleable.BrowserListView));
    }

    public BrowserListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context, context.obtainStyledAttributes(attrs, R.styleable.BrowserListView, defStyle,
                0));
    }

    private void init(Context context, TypedArray a) {

        // Pages are taken to hold 50 items; setTotalLimit and getCurrentPage both rely on this
        // size.
        mPageSize = 50;
        mPriorFirst = -1;
        mLoadingView = LayoutInflater.from(context).inflate(R.layout.loading_view, this, false);
        mStateSwitcher = (ViewSwitcher) mLoadingView.findViewById(R.id.view_switcher);
        mLoadingClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored once the footer has been removed.
                if (getFooterViewsCount() > 0) {
                    mPageStateListener.onPageError();
                }
            }
        };
        mLoadingView.setOnClickListener(mLoadingClickListener);
        // The TypedArray is recycled at once, since no attributes are read from it.
        a.recycle();
    }

    /**
     * Adds the footer if it is absent, otherwise makes its switcher visible again.
     */
    public void showLoadingFooter() {
        if (getFooterViewsCount() == 0) {
            addFooterView(mLoadingView);
        } else {
            if (mStateSwitcher.getVisibility() == View.GONE) {
                mStateSwitcher.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String keyForView(View view) {
        // Rows are keyed by path; header and footer views get null.
        if (view instanceof BrowserListItemView) {
            return ((BrowserListItemView) view).getPath();
        }

        return null;
    }

    @Override
    public boolean isPathHome(String path) {
        return "/".equals(path);
    }

    @Override
    public String getHomeDirName() {
        return "Copy";
    }

    /**
     * sets the callback notified of load state changes
     *
     * @param listener PageStateListener
     */
    public void setPageStateListener(PageStateListener listener) {
        mPageStateListener = listener;
    }

    /**
     * manages when the loading Spinner is displayed
     *
     * @param limit  max count of items
     */
    public void setTotalLimit(int limit) {

        //Make sure the limit grew by more than a page
        if (limit - mTotalLimit > mPageSize) {
            //Only add the footer if it isnt already added
            if (getFooterViewsCount() == 0) {
                // For example, growing from 0 to 120 shows the footer (120 − 0 > 50), while 120 to
                // 150 does not (30).
                addFooterView(mLoadingView);
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
                mStateSwitcher.setVisibility(View.VISIBLE);
            }
        }

        mTotalLimit = limit;
    }

    /**
     * Counts 50-item pages: 0 items gives 0, and 120 items gives 120 / 50 + 1 = 3.
     */
    public int getCurrentPage() {
        return getCount() == 0 ? 0 : getCount() / mPageSize + 1;
    }

    public void setErrorState(String message) {
        if (mLoadingView != null && getFooterViewsCount() > 0) {
            // Switches the footer to its error child and shows the message with a retry hint; no
            // effect unless the footer is attached.
            mStateSwitcher.setDisplayedChild(LOADING_BAD);
            TextView reason = (TextView) mLoadingView.findViewById(R.id.loading_rfl_text);
            reason.setText(message + ": Press to retry");
        }
    }

    public void clearErrorState() {
        if (mLoadingView != null && getFooterViewsCount() > 0) {
            mStateSwitcher.setDisplayedChild(LOADING_GOOD);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoadingView != null) {
            // Restores the click listener that onDetachedFromWindow clears.
            mLoadingView.setOnClickListener(mLoadingClickListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mLoadingView != null) {
            mLoadingView.setOnClickListener(null);
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Asks for the next page only when a listener exists and is not loading, more than one
        // item is visible, the last item is on screen, and the first visible index has moved past
        // the one at the last request, so resting at the bottom asks just once.
        if (mPageStateListener != null
                && !mPageStateListener.isLoading()
                && visibleItemCount > 1
                && (firstVisibleItem + visibleItemCount) == totalItemCount
                && firstVisibleItem > mPriorFirst) {
            mPriorFirst = firstVisibleItem;
            mPageStateListener.onPageEnd();
        }
    }

    @Override
    public void onStartLoading() {
    }

    @Override
    public void onFinishedLoading(int loadedItemCount) {
        // Removes the footer once the loaded count reaches the expected total, e.g. 120 of 120.
        if (loadedItemCount >= mTotalLimit) {
            removeFooterView(mLoadingView);
        }
    }

    @Override
    public void onFinishedError(CopyPagedFile page) {
    }

    /** Shows at the foot of the list that a page failed to load. */
    public void onError(CopyPagedFile page) {
        setErrorState("Loading failed");
    }

    @Override
    public void onPathChanged() {
        // Lets the first scroll to the bottom in the new folder request a page again.
        mPriorFirst = -1;
        // drop pending header position updates
        mHeaderHandler.removeMessages(3);
        mHeaderHandler.removeMessages(33);
    }

    @Override
    protected void loadVisibleThumbnails() {
        // Only attached children, the rows on screen, are asked to load.
        int total = getChildCount();
        for (int idx = 0; idx < total; ++idx) {
            View child = getChildAt(idx);
            if (child instanceof BrowserListItemView) {
                BrowserListItemView item = (BrowserListItemView) child;
                item.startThumbnailLoad();
            }
        }
    }
}
