/*
 * Shows the subjects of the class in Global.CLASSNAME as grouped rows, above a horizontal strip of
 * viewed books read from SharedViewBook. onCreateView wires both lists and the shared header, then
 * getData requests Global.URL_GETLINK under the "Subjects" tag. A response goes to parserData,
 * which builds header and content rows for SubjectAdapter. A network error hides the spinner and
 * shows a retry card whose text reruns getData. onResume reloads the viewed-books strip on every
 * return and re-notifies any existing subject adapter.
 */
package com.nornelin.books.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nornelin.books.MainActivity;
import com.nornelin.books.MyApplication;
import com.nornelin.books.R;
import com.nornelin.books.adapter.SaveBookAdapter;
import com.nornelin.books.adapter.SubjectAdapter;
import com.nornelin.books.entity.SubjectEntity;
import com.nornelin.books.helper.CachingStringRequest;
import com.nornelin.books.helper.Global;
import com.nornelin.books.save.SharedViewBook;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectFragment extends MyFragment {
    View view;
    /**
     * rvSubject holds the grouped subject rows; rvViewBooks is the horizontal strip inside
     * llDaxem.
     */
    RecyclerView rvSubject, rvViewBooks;
    LinearLayout llLoadingCenter;
    CachingStringRequest postRequest;
    CardView cvConnect;
    TextView tvConnect;
    SubjectAdapter subjectAdapter;
    LinearLayout llDaxem;

    /**
     * Replaced on each parse; the adapter keeps the list from the last parse that finished with a
     * non-empty array.
     */
    List<SubjectEntity> lisSubject;
    /**
     * Copied from Global.CLASSNAME when the view is created, so retries use that value even if the
     * global changes later.
     */
    String className;
    SharedViewBook sharedViewBook = new SharedViewBook(getActivity());

    public static SubjectFragment newInstance() {
        SubjectFragment fragment = new SubjectFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subject_fragment, container, false);
        // Built again here with the activity this fragment is attached to; onResume reads the
        // store through this instance.
        sharedViewBook = new SharedViewBook(getActivity());

        rvViewBooks = view.findViewById(R.id.rvViewBooks);
        rvSubject = view.findViewById(R.id.rvSubject);
        llLoadingCenter = view.findViewById(R.id.llLoadingCenter);
        cvConnect = view.findViewById(R.id.cvConnect);
        tvConnect = view.findViewById(R.id.tvConnect);
        llDaxem = view.findViewById(R.id.llDaxem);

        LinearLayoutManager linearSubject = new LinearLayoutManager(getActivity());
        rvSubject.setLayoutManager(linearSubject);
        rvSubject.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvViewBooks.setLayoutManager(linearLayout);

        // className is also what getData sends, so the header and the fetched subjects name the
        // same class.
        className = Global.CLASSNAME;
        MainActivity.tvClassName.setText(className);
        // Unlike the other screens, this one shows the change-class icon, since its content
        // depends on className.
        MainActivity.ivChangeClass.setVisibility(View.VISIBLE);

        getData();

        // Retries with the same className; getData hides the card and shows the spinner before
        // sending.
        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The strip is hidden when nothing has been viewed; otherwise a new SaveBookAdapter is
        // built from storage on each resume, so books opened from here appear on return.
        if (sharedViewBook.getItems().size() > 0) {
            llDaxem.setVisibility(View.VISIBLE);
            SaveBookAdapter saveBookAdapter = new SaveBookAdapter(getActivity(), sharedViewBook.getItems());
            rvViewBooks.setAdapter(saveBookAdapter);
            saveBookAdapter.notifyDataSetChanged();
        } else {
            llDaxem.setVisibility(View.GONE);
        }
        // Null until the first successful parse; an existing adapter rebinds its rows without a
        // new request.
        if (subjectAdapter != null) {
            subjectAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        cvConnect.setVisibility(View.GONE);
        llLoadingCenter.setVisibility(View.VISIBLE);
        // If encoding failed, the suffix would stay empty and the request would go to
        // Global.URL_GETLINK alone.
        String url = "";
        try {
            // Example: className "Class 6" gives "&isGroup=true&className=Class+6".
            url = "&isGroup=true&className=" + URLEncoder.encode(className, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        postRequest = new CachingStringRequest(Request.Method.GET, Global.URL_GETLINK + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        llLoadingCenter.setVisibility(View.GONE);
                        // parserData can show the card again if the body fails to parse.
                        cvConnect.setVisibility(View.GONE);
                        parserData(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the spinner hides and the retry card shows; any list already on screen
                // stays.
                llLoadingCenter.setVisibility(View.GONE);
                cvConnect.setVisibility(View.VISIBLE);
            }
        });
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(postRequest, "Subjects");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (postRequest != null) {
            // Cancels by the "Subjects" tag used in getData, so late responses do not touch the
            // views after they are gone.
            MyApplication.getInstance().cancelPendingRequests("Subjects");
        }
    }

    /**
     * Expects a JSON array of groups. Each group becomes a header row (typeView 0) followed by its
     * children (typeView 1). The adapter is set only after the whole parse, so a JSONException or
     * an empty array leaves the previous list on screen; a JSONException also shows the retry card.
     */
    private void parserData(String response) {
        lisSubject = new ArrayList<>();
        try {
            final JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SubjectEntity parent = new SubjectEntity();
                    parent.setName(jsonObject.getString("Name"));
                    parent.setTypeView(SubjectEntity.header);
                    lisSubject.add(parent);

                    // getJSONArray throws if "Child" is missing, ending the whole parse in the
                    // catch; a group with an empty Child array still adds its header row.
                    JSONArray jsonChild = jsonObject.getJSONArray("Child");
                    if (jsonChild != null && jsonChild.length() > 0) {
                        for (int j = 0; j < jsonChild.length(); j++) {
                            JSONObject jsonObject1 = jsonChild.getJSONObject(j);
                            SubjectEntity entity = new SubjectEntity();
                            // Each child needs LinkId, Name, ImageUrl, Type, Url and ParentId. If
                            // one is missing, control jumps to the catch and every row built so
                            // far is dropped, because the adapter is set only after the loop.
                            entity.setLinkId(jsonObject1.getInt("LinkId"));
                            entity.setName(jsonObject1.getString("Name"));

                            entity.setImageUrl(jsonObject1.getString("ImageUrl"));
                            entity.setType(jsonObject1.getString("Type"));
                            entity.setUrl(jsonObject1.getString("Url"));
                            entity.setParentId(jsonObject1.getInt("ParentId"));
                            entity.setTypeView(SubjectEntity.content);

                            lisSubject.add(entity);
                        }
                    }
                }
                subjectAdapter = new SubjectAdapter(getActivity(), lisSubject);
                rvSubject.setAdapter(subjectAdapter);
                subjectAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            cvConnect.setVisibility(View.VISIBLE);
        }
    }

}
