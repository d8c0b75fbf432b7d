package com.nornelin.books.nLevel;

import android.view.View;

/**
 * Builds the row view for one tree item.
 */
public interface NLevelView {

    /**
     * Called whenever a view is needed
     * @param item - The item that the view represents
     */
    View getView(NLevelItem item);

}
