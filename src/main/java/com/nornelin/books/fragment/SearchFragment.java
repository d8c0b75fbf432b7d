/*
 * Runs a keyword search against Global.URL_SEARCH and shows the results in a list that grows one
 * page at a time. onCreateView resets the paging state, reads "qQuery", requests page 1 and
 * attaches an endless-scroll listener. Each later page is requested when that listener reports a
 * new page number. getSearch's callbacks clear isLoading, hide the loading row and pass the JSON
 * to parserSearch, which appends rows and updates totalPage. Requests are queued under the
 * "Search" tag and cancelled in onDestroyView.
 */
package com.nornelin.books.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nornelin.books.MainActivity;
import com.nornelin.books.MyApplication;
import com.nornelin.books.R;
import com.nornelin.books.adapter.SearchAdapter;
import com.nornelin.books.entity.SubjectEntity;
import com.nornelin.books.helper.CachingStringRequest;
import com.nornelin.books.helper.Global;
import com.nornelin.books.helperrecyclerview.EndlessRecyclerOnScrollListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends MyFragment {
    View view;
    ImageView ivTop;
    LinearLayout llPostMore;
    RecyclerView rvSearch;
    TextView tvKeyword;

    SearchAdapter searchAdapter;

    CachingStringRequest postRequest;
    /**
     * Sent as "p"; starts at 1, then takes whatever page number the scroll listener reports.
     */
    int page = 1;
    List<SubjectEntity> listSearch = new ArrayList<>();
    /**
     * Sent as "size" with every request.
     */
    int pageSize = 20;
    /**
     * Starts at 100 until the first response replaces it with PostMeta.PageCount. For example,
     * with PageCount 3, a scroll reporting page 4 sends no request.
     */
    int totalPage = 100;
    /**
     * Blocks a second page request while one is pending. A response or an error clears it.
     */
    boolean isLoading;
    String queryKey = "";
    EndlessRecyclerOnScrollListener scrollListener;

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.ivChangeClass.setVisibility(View.GONE);
    }

    public static SearchFragment newInstance(Bundle bundle) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_fragment, container, false);

        ivTop = view.findViewById(R.id.ivTop);
        tvKeyword = view.findViewById(R.id.tvKeyword);
        llPostMore = view.findViewById(R.id.llPostMore);
        rvSearch = view.findViewById(R.id.rvSearch);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvSearch.setLayoutManager(linearLayoutManager);

        Bundle bundle = getArguments();
        // Without arguments, no adapter, request or scroll listener is set up, and an empty list
        // is returned.
        if (bundle != null) {
            // A view made again starts from page 1 with an empty list.
            page = 1;
            isLoading = false;
            listSearch = new ArrayList<>();
            searchAdapter = new SearchAdapter(getActivity(), listSearch);
            rvSearch.setAdapter(searchAdapter);

            queryKey = bundle.getString("qQuery");
            // The first request uses page 1, set above.
            getSearch(queryKey);

            tvKeyword.setText("Từ khoá: " + queryKey);
            // Kept in a field because the error callback in getSearch calls loadFailed on it.
            rvSearch.addOnScrollListener(scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // page is updated even when the load below is skipped, so the next request
                    // uses the latest number the listener reported.
                    page = current_page;
                    if (!isLoading && page <= totalPage) {
                        isLoading = true;
                        llPostMore.setVisibility(View.VISIBLE);
                        getSearch(queryKey);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (postRequest != null) {
            // Cancels by the "Search" tag that getSearch queues with, so a response arriving after
            // the view is gone is not delivered.
            MyApplication.getInstance().cancelPendingRequests("Search");
        }
    }

    /**
     * Appends to listSearch, so pages accumulate. A missing field throws partway through; rows
     * added before it stay, and the adapter is told of them.
     */
    private void parserSearch(String response, String keyword) {
        try {
            JSONObject jsonRoot = new JSONObject(response);

            // PageCount is read before Posts, so a response without PostMeta adds no rows at all.
            totalPage = jsonRoot.getJSONObject("PostMeta").getInt("PageCount");
            JSONArray jsonArray = jsonRoot.getJSONArray("Posts");
            // An empty Posts array adds nothing but still updates totalPage and notifies the
            // adapter.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SubjectEntity entity = new SubjectEntity();
                    entity.setLinkId(jsonObject.getInt("PostId"));
                    entity.setName(jsonObject.getString("Name"));
                    entity.setType(jsonObject.getString("Type"));

                    entity.setImageUrl(jsonObject.getString("ThumbnailUrl"));
                    listSearch.add(entity);
                }
            }
            searchAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void getSearch(String q) {
        try {
            // Encodes spaces and symbols for the query string; if encoding failed, the raw keyword
            // would be sent.
            q = URLEncoder.encode(q, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The listener's anonymous class can capture only an effectively final variable, and q is
        // reassigned above.
        String finalQ = q;

        // Example: keyword "math 6" on page 2 gives "&q=math+6&p=2&size=20" appended to the base
        // URL.
        String url = "&q=" + q + "&p=" + String.valueOf(page) + "&size=" + String.valueOf(pageSize);
        System.out.println("Global.URL_POSTSSearch: " + Global.URL_SEARCH + url);
        postRequest = new CachingStringRequest(Request.Method.GET, Global.URL_SEARCH + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing, so a parse failure does not leave later pages
                        // blocked.
                        isLoading = false;
                        llPostMore.setVisibility(View.GONE);
                        parserSearch(response, finalQ);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the loading row hides, and the next scroll near the end asks for the
                // same page again.
                System.out.println("URL_POSTSSearch Errr: " + error);
                isLoading = false;
                llPostMore.setVisibility(View.GONE);
                scrollListener.loadFailed();
            }
        });
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(postRequest, "Search");
    }

}
