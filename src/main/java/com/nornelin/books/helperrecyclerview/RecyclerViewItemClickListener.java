/*
 * Callback a row uses to report taps and long presses along with the row's adapter position.
 */
package com.nornelin.books.helperrecyclerview;

import android.view.View;

public interface RecyclerViewItemClickListener
{
    abstract void onClick(View view, int position);
    abstract void onLongClick(View view, int position);
}
