// Stand-in for the orbis SearchAdapter, which no registry serves: the suggestion adapter base
// whose subclass supplies views, binding, view types and the count.
package com.orbis.materialsearchview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract VH onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, int position);

    public abstract int getViewType(int position);

    public abstract int getCount();

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateView(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        onBindView(holder, position);
    }

    @Override
    public final int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public final int getItemCount() {
        return getCount();
    }
}
