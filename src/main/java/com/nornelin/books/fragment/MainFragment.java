/*
 * Shows a grid of twelve class tiles through ClassMainAdapter, each tile a label paired with a
 * drawable. Utility.calculateNoOfColumnsMain supplies the column count, which sets both the grid
 * span and the width of an intro card. Tapping the intro layout hides it. Each time the fragment
 * resumes, it hides the change-class icon on MainActivity and sets the header title, so the header
 * matches this screen.
 */
package com.nornelin.books.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.books.MainActivity;
import com.nornelin.books.R;
import com.nornelin.books.adapter.ClassMainAdapter;
import com.nornelin.books.entity.ClassMainEntity;
import com.nornelin.books.helper.Utility;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends MyFragment {
    View view;
    RecyclerView rvListClass;
    RelativeLayout rlIntroduceMain;
    CardView cvIntroduceMain;

    GridLayoutManager gridLayoutManager;
    ClassMainAdapter classMainAdapter;

    public MainFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_fragment, container, false);

        rvListClass = view.findViewById(R.id.rvListClass);
        rlIntroduceMain = view.findViewById(R.id.rlIntroduceMain);
        cvIntroduceMain = view.findViewById(R.id.cvIntroduceMain);
        // The same count drives the card width and the GridLayoutManager span, so the intro card
        // is exactly one column wide; a count of zero would make the integer division below throw.
        int mNoOfColumns = Utility.calculateNoOfColumnsMain(getActivity());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // The screen width in pixels is split evenly. For example, 1080 pixels with 3 columns
        // gives a card width of 360. The value is written into the existing layout params before
        // the view is returned.
        cvIntroduceMain.getLayoutParams().width = (width) / mNoOfColumns;

        rlIntroduceMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE frees the space; nothing in this fragment shows the layout again until the
                // view is created anew.
                rlIntroduceMain.setVisibility(View.GONE);
            }
        });

        gridLayoutManager = new GridLayoutManager(getActivity(), mNoOfColumns);
        rvListClass.setLayoutManager(gridLayoutManager);
        classMainAdapter = new ClassMainAdapter(getActivity(), listClass());
        rvListClass.setAdapter(classMainAdapter);
        classMainAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MainActivity header fields are static and shared by every screen, so each fragment
        // sets them for itself; here they are re-applied on every resume.
        MainActivity.ivChangeClass.setVisibility(View.GONE);
        MainActivity.tvClassName.setText("Chọn lớp");
    }

    /**
     * Builds a new list on each call, in fixed order from the first class to the twelfth, each
     * with its own drawable; onCreateView passes it to the adapter once.
     */
    private List<ClassMainEntity> listClass() {
        List<ClassMainEntity> listClass = new ArrayList<>();
        listClass.add(new ClassMainEntity("Lớp 1", R.drawable.ic_lop1));
        listClass.add(new ClassMainEntity("Lớp 2", R.drawable.ic_lop2));
        listClass.add(new ClassMainEntity("Lớp 3", R.drawable.ic_lop3));
        listClass.add(new ClassMainEntity("Lớp 4", R.drawable.ic_lop4));
        listClass.add(new ClassMainEntity("Lớp 5", R.drawable.ic_lop5));
        listClass.add(new ClassMainEntity("Lớp 6", R.drawable.ic_lop6));
        listClass.add(new ClassMainEntity("Lớp 7", R.drawable.ic_lop7));
        listClass.add(new ClassMainEntity("Lớp 8", R.drawable.ic_lop8));
        listClass.add(new ClassMainEntity("Lớp 9", R.drawable.ic_lop9));
        listClass.add(new ClassMainEntity("Lớp 10", R.drawable.ic_lop10));
        listClass.add(new ClassMainEntity("Lớp 11", R.drawable.ic_lop11));
        listClass.add(new ClassMainEntity("Lớp 12", R.drawable.ic_lop12));

        return listClass;
    }
}
