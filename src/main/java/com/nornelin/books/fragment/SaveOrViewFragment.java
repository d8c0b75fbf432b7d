/*
 * Shows either saved or viewed articles, chosen by the "isSave" argument, read from SharedSave or
 * SharedView. On every resume it rebuilds a flat list in which a day header precedes each run of
 * items with the same relative day text, and hands it to SaveViewAdapter along with isSave. A null
 * or empty store shows a message instead of the list. A bundle without the key gives false, which
 * selects the viewed list.
 */
package com.nornelin.books.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.books.MainActivity;
import com.nornelin.books.R;
import com.nornelin.books.adapter.SaveViewAdapter;
import com.nornelin.books.entity.SaveEntity;
import com.nornelin.books.save.SharedSave;
import com.nornelin.books.save.SharedView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SaveOrViewFragment extends MyFragment {
    View view;
    RecyclerView rvSave;
    TextView tvNotification;

    SharedSave sharedSave;
    SharedView sharedView;

    /**
     * Read once from the arguments, then used on every resume to pick the store, the adapter mode
     * and the empty-state message; it also picks the title in onCreateView.
     */
    boolean isSave;
    /**
     * Mixes header rows and item rows; each resume that has items starts a new list, so headers
     * from earlier passes do not accumulate.
     */
    List<SaveEntity> consolidatedList = new ArrayList<>();

    public static SaveOrViewFragment newInstance(Bundle bundle) {
        SaveOrViewFragment fragment = new SaveOrViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.save_view_fragment, container, false);

        sharedSave = new SharedSave(getActivity());
        sharedView = new SharedView(getActivity());
        tvNotification = view.findViewById(R.id.tvNotification);
        rvSave = view.findViewById(R.id.rvSave);
        rvSave.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(R.color.black_20).sizeResId(R.dimen.divider).build());
        rvSave.setHasFixedSize(true);
        isSave = getArguments().getBoolean("isSave");
        MainActivity.tvClassName.setText(isSave ? "Đã lưu" : "Đã xem");

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        MainActivity.ivChangeClass.setVisibility(View.GONE);

        List<SaveEntity> listSave = isSave ? sharedSave.getItems() : sharedView.getItems();
        if (listSave != null && listSave.size() >= 1) {
            tvNotification.setVisibility(View.GONE);
            rvSave.setVisibility(View.VISIBLE);
            consolidatedList = new ArrayList<>();
            String previous = "";
            // Insert a date header item whenever the relative day changes
            for (SaveEntity entity : listSave) {
                // With DAY_IN_MILLIS as the minimum resolution the text is day-level, so items a
                // few hours apart on one day give equal strings and share a header. Only
                // consecutive items are grouped, so the store's order decides how many headers a
                // day gets.
                String current = String.valueOf(DateUtils.getRelativeTimeSpanString(entity.getSaveDate().getTime(), Calendar.getInstance().getTimeInMillis(), DateUtils.DAY_IN_MILLIS));
                if (!previous.equals(current)) {
                    // A header is an otherwise empty SaveEntity typed Category that carries only
                    // the day text; the adapter tells rows apart by type.
                    SaveEntity entity1 = new SaveEntity();
                    entity1.setTimeString(current);
                    entity1.setType(SaveEntity.Category);
                    consolidatedList.add(entity1);
                    previous = current;
                }
                // Marks the entity returned by the store itself, rather than a copy.
                entity.setType(SaveEntity.savelist);
                consolidatedList.add(entity);
            }
            // A fresh adapter and layout manager are set on every resume that has items.
            SaveViewAdapter adapter = new SaveViewAdapter(getActivity(), consolidatedList, isSave);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rvSave.setLayoutManager(linearLayoutManager);
            rvSave.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            tvNotification.setVisibility(View.VISIBLE);
            rvSave.setVisibility(View.GONE);
            tvNotification.setText(isSave ? "Bạn chưa có bài viết đã lưu nào trong 7 ngày qua!" : "Bạn chưa có bài viết đã xem nào trong 7 ngày qua!");
        }
    }

}
