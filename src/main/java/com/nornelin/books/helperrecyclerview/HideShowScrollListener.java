/*
 * Turns vertical scroll deltas into hide and show calls for on-screen controls. dy is summed only
 * while it moves against the current state. Once the sum passes 20 pixels the matching callback
 * fires, visibility flips and the sum resets to zero. The no-argument onScrolled hook runs first
 * on every event.
 */
package com.nornelin.books.helperrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class HideShowScrollListener extends RecyclerView.OnScrollListener {

    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        onScrolled();

        // The threshold is tested before this event's dy is added. For example, deltas of 15 then
        // 10 build a sum of 25, but onHide only fires on the event after that.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow(dy);
            controlsVisible = true;
            scrolledDistance = 0;
        }

        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onShow(int dy);

    public abstract void onHide();

    public abstract void onScrolled();
}
