package com.nornelin.books.nLevel;

import android.view.View;

/**
 * A node of the tree that NLevelAdapter flattens. It wraps one object, knows its parent (null for
 * a root) and asks its NLevelView for the row view. Nodes start collapsed.
 */
public class NLevelItem implements NLevelListItem {
    private Object wrappedObject;
    private NLevelItem parent;
    private NLevelView nLevelView;
    private boolean isExpanded = false;

    public NLevelItem(Object wrappedObject, NLevelItem parent, NLevelView nLevelView) {
        this.wrappedObject = wrappedObject;
        this.parent = parent;
        this.nLevelView = nLevelView;
    }

    @Override
    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public void toggle() {
        isExpanded = !isExpanded;
    }

    @Override
    public View getView() {
        return nLevelView.getView(this);
    }

    @Override
    public NLevelListItem getParent() {
        return parent;
    }
}
