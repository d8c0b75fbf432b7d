/*
 * Node contract the adapter flattens: expansion state, toggling, its row view and its parent.
 */
package com.nornelin.books.nLevel;

import android.view.View;

public interface NLevelListItem {

    public boolean isExpanded();

    public void toggle();

    public View getView();

    public NLevelListItem getParent();
}
