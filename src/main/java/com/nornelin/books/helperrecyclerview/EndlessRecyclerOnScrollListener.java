/*
 * Drives paging for a RecyclerView laid out by a LinearLayoutManager. On each scroll event it
 * measures how many items lie beyond the visible window. Once that gap is within visibleThreshold
 * rows, it calls onLoadMore with the next page number and then stays quiet until the adapter's
 * item count grows. loadFailed lets the caller undo one request so the same page is requested
 * again.
 */
package com.nornelin.books.helperrecyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    /**
     * Item count seen when the last page arrived; a larger count is the signal that the pending
     * page has landed.
     */
    private int previousTotal = 0;
    /**
     * Starts true, so nothing fires until the first page's items arrive and raise the count above
     * previousTotal.
     */
    private boolean loading = true;
    private int visibleThreshold = 5;
    /**
     * Scratch values refreshed on every scroll event; visibleItemCount is the number of attached
     * child views, not adapter items.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Starts at 1 and is incremented before onLoadMore, so the first request asks for page 2.
     */
    private int current_page = 1;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: with 20 items, 6 views on screen and the first visible at position 10, the gap
        // is 20 - 6 = 14. That is at most 10 + 5 = 15, so page 2 is requested.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached

            current_page++;

            onLoadMore(current_page);

            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);

    /** Re-arms the trigger after a page failed to load, so the next scroll asks for it again. */
    public void loadFailed() {
        // previousTotal is left alone, so with loading cleared the very next scroll passes the end
        // test again and asks for the same page number.
        current_page--;
        loading = false;
    }
}
