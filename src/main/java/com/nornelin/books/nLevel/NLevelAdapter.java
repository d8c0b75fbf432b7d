/*
 * Flattens a tree of items into the rows a ListView shows: an item becomes a row only when every
 * ancestor is expanded. The constructor builds the first row list synchronously. filter() rebuilds
 * it on a background AsyncTask and swaps it in on the UI thread, followed by notifyDataSetChanged.
 * toggle only flips a node's expansion, so rows change only after filter() runs again.
 */
package com.nornelin.books.nLevel;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class NLevelAdapter extends BaseAdapter {

    private List<NLevelItem> list;
    private List<NLevelListItem> filtered;
    SharedListview sharedPreference;
    Handler handler = new Handler();

    /**
     * Constructor
     *
     * @param list - NLevel items for this Adapter to convert
     */
    public NLevelAdapter(List<NLevelItem> list) {
        this.list = list;
        this.filtered = filterItems();
        sharedPreference = new SharedListview();
    }

    private void setFiltered(ArrayList<NLevelListItem> filtered) {

        this.filtered = filtered;
    }

    @Override
    public int getCount() {
        return filtered.size();
    }

    @Override
    public NLevelListItem getItem(int position) {
        return filtered.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the item's own View; convertView is never reused, so each item supplies and owns
        // its view.
        NLevelListItem item = getItem(position);

        return item.getView();
    }

    public NLevelFilter getFilter() {
        return new NLevelFilter();
    }

    public class NLevelFilter {
        public void filter() {
            new AsyncFilter().execute();
        }

        /**
         * doInBackground runs filterItems off the UI thread, and onPostExecute runs on the UI
         * thread. Because of that split, the adapter's list is replaced and notified only on the
         * UI thread.
         */
        class AsyncFilter extends AsyncTask<Void, Void, ArrayList<NLevelListItem>> {

            @Override
            protected ArrayList<NLevelListItem> doInBackground(Void... params) {
                //Filter items in the background
                return (ArrayList<NLevelListItem>) filterItems();
            }

            @Override
            protected void onPostExecute(ArrayList<NLevelListItem> filteredItems) {
                //set filtered items to the adapter and update UI on the UI thread
                setFiltered(filteredItems);
                notifyDataSetChanged();
            }
        }
    }

    private List<NLevelListItem> filterItems() {
        List<NLevelListItem> filterList = new ArrayList<>();

        if (list != null || list.size() > 0 ) {
            for (NLevelListItem item : list) {
                if (item.getParent() == null) {
                    filterList.add(item);

                } else {

                    NLevelListItem parent = item;
                    // Walks up the parents. The first collapsed ancestor hides the item, and
                    // reaching a null parent means every ancestor was expanded. Example: for A
                    // (expanded) > B (collapsed) > C, C stops at B and is skipped, while B reaches
                    // A and then null, so B is added.
                    while (true) {

                        parent = parent.getParent();

                        if (parent == null) {
                            filterList.add(item);
                            break;
                        }

                        if (!parent.isExpanded()) break;
                    }

                }
            }
            return filterList;
        }

        return null;
    }

    /**
     * An index at or past the visible row count is ignored. The toggle affects the item at that
     * visible position, not an index into the full tree.
     */
    public void toggle(int index) {
        if (filtered != null) {
            if (index < filtered.size()) {
                if (filtered.get(index) != null) {
                    filtered.get(index).toggle();
                }
            }
        }
    }
}
