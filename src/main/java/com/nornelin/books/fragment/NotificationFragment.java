/*
 * Lists stored notifications read through SharedNotification, or shows a text message when there
 * are none. onCreateView assigns the views, the store, the divider and the shared header. onResume
 * depends on those fields, rereads the store each time and builds a new adapter, so items stored
 * while the fragment was away appear on return.
 */
package com.nornelin.books.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.books.MainActivity;
import com.nornelin.books.R;
import com.nornelin.books.adapter.NotificationAdapter;
import com.nornelin.books.save.SharedNotification;

public class NotificationFragment extends MyFragment {
    View view;
    SharedNotification sharedNotification;
    RecyclerView rvNotifications;
    TextView tvNotification;

    @Override
    public void onResume() {
        super.onResume();
        // An empty store only shows the message; an adapter set by an earlier resume stays
        // attached behind it.
        if (sharedNotification.getItems().size() > 0) {
            tvNotification.setVisibility(View.GONE);
            NotificationAdapter notificationAdapter = new NotificationAdapter(getActivity(), sharedNotification.getItems());
            rvNotifications.setAdapter(notificationAdapter);
            notificationAdapter.notifyDataSetChanged();
        } else {
            tvNotification.setVisibility(View.VISIBLE);
        }
    }
    public static NotificationFragment newInstance() {
        NotificationFragment fragment = new NotificationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notification_fragment, container, false);

        sharedNotification = new SharedNotification(getActivity());
        rvNotifications = view.findViewById(R.id.rvNotifications);
        tvNotification = view.findViewById(R.id.tvNotification);

        // The header is set when the view is created, not on each resume.
        MainActivity.tvClassName.setText("Thông báo");
        MainActivity.ivChangeClass.setVisibility(View.GONE);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvNotifications.setLayoutManager(layoutManager);

        // Uses the app's divider drawable in place of the default vertical divider.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider));
        rvNotifications.addItemDecoration(itemDecoration);

        return view;
    }


}
