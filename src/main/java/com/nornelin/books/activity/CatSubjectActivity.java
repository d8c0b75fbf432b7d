/*
 * Shows one subject's lesson tree. It fetches a nested JSON menu for the linkId passed in the
 * "CatSubject" bundle, falls back to a cached copy on disk when the fetch fails, and flattens the
 * tree into NLevelItem rows for an expandable list. parserJson is the hub: it builds rows through
 * nestedLoop and itemView, restores the last expanded path from SharedHistoryCat, wires row taps
 * and the offline-download button, and, when a local file exists, asks the server through
 * updateZip whether a fresh offline copy is needed. Leaf rows gathered while parsing feed a
 * debounced search box that voice input can also fill, and both leaf taps and suggestions open
 * PostActivity.
 */
package com.nornelin.books.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orbis.materialsearchview.MaterialSearchView;
import com.nornelin.books.MyApplication;
import com.nornelin.books.R;
import com.nornelin.books.adapter.CustomSearchAdapter;
import com.nornelin.books.entity.HistoryCatEntity;
import com.nornelin.books.entity.SubjectEntity;
import com.nornelin.books.file.DowloadFullFile;
import com.nornelin.books.file.FileHelper;
import com.nornelin.books.file.SaveFileSucces;
import com.nornelin.books.helper.CachingStringRequest;
import com.nornelin.books.helper.Global;
import com.nornelin.books.nLevel.NLevelAdapter;
import com.nornelin.books.nLevel.NLevelItem;
import com.nornelin.books.nLevel.NLevelView;
import com.nornelin.books.save.SharedHistoryCat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatSubjectActivity extends SwipeBackActivity implements MaterialSearchView.OnQueryTextListener,MaterialSearchView.OnVoiceClickListener,CustomSearchAdapter.OnSuggestionClickListener {
    ImageView ivback,ivDownload,ivSearch;
    ListView lvCatSubject;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Every node of the tree, each parent before its children, in the order nestedLoop meets them;
     * replaced by each getSubject call.
     */
    List<NLevelItem> list;
    NLevelAdapter adapter;
    TextView tvTitle,tvConnect;
    int linkId;
    ProgressBar progressSave;
    String title,urlPathFile;
    CustomSearchAdapter customAdapter;
    MaterialSearchView searchView;
    /**
     * Only nodes without children; this is all that getSearch matches against.
     */
    List<SubjectEntity> listSearch = new ArrayList<>();
    float hisY;
    /**
     * Expansion path for this screen: the entry at index n is the PostionArr value of the node
     * picked at level n. onStop saves it and the next parse replays it.
     */
    List<Integer> listHis;
    CardView cvConnect;
    LinearLayout llLoadingCenter;
    /**
     * Search debounce timer; it is replaced on every keystroke because a cancelled Timer cannot
     * schedule new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Runs the delayed showCat steps; onStop clears it.
     */
    Handler handler = new Handler();
    /**
     * Holds whichever request was queued last, tree or update check; onDestroy only tests it for
     * null before cancelling by tag.
     */
    CachingStringRequest postRequest;
    SharedHistoryCat sharedHistoryCat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_subject_activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sharedHistoryCat = new SharedHistoryCat(this);
        searchView = findViewById(R.id.searchView);
        ivDownload = findViewById(R.id.ivDownload);
        ivSearch = findViewById(R.id.ivSearch);
        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lvCatSubject = findViewById(R.id.lvCatSubject);
        progressSave = findViewById(R.id.progressSave);
        tvTitle = findViewById(R.id.tvTitle);
        llLoadingCenter = findViewById(R.id.llLoadingCenter);
        cvConnect = findViewById(R.id.cvConnect);
        tvConnect = findViewById(R.id.tvConnect);
        // The intent must carry a "CatSubject" bundle with linkId and title; without the bundle,
        // or with a null title (lowercased below), onCreate throws a NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("CatSubject");
        linkId = bundle.getInt("linkId");
        title = bundle.getString("title");
        Bundle bundleFB = new Bundle();
        bundleFB.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,title);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST,bundleFB );
        tvTitle.setText(title);
        // Offline copy of the book; its presence sets the download icon here, enables the fallback
        // in getSubject and triggers the "already downloaded" toast.
        urlPathFile = getFilesDir().getAbsolutePath() + "/data/json/book_" + linkId + ".json";
        if (FileHelper.isFilePresent(urlPathFile)){
            ivDownload.setImageDrawable(getResources().getDrawable(R.drawable.baseline_check_white_24));
        }else {
            ivDownload.setImageDrawable(getResources().getDrawable(R.drawable.outline_vertical_align_bottom_white_24));
        }
        getSubject();
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.startSearcherAnimation();
            }
        });
        searchView.searchSetHint("Tìm kiếm trong " + title.toLowerCase());
        searchView.setOnQueryTextListener(this);
        searchView.setmOnVoiceClickListener(this);
        // The retry card reissues the tree request.
        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSubject();
            }
        });
    }

    /**
     * Asks the server whether the offline copy for linkId is outdated, passing the file's
     * modification time. A Status of 0 means nothing to do. Any other value starts DowloadFullFile
     * with the same menu JSON, and the progress bar replaces the download icon until the callback.
     * A response that is not JSON or lacks Status ends in the error toast, while a network error
     * is only logged.
     */
    private void updateZip(String timeApp,String json) {
        // timeApp holds a space; it is encoded so that every HTTP stack sends a valid request line.
        String url = "?linkId=" + linkId + "&timeApp=" + Uri.encode(timeApp);
        postRequest = new CachingStringRequest(Request.Method.GET, Global.URL_UPDATEZIP + url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonInfo = new JSONObject(response);
                    int Status = jsonInfo.getInt("Status");
                    System.out.println("ssasdasa1111: " + response);
                    if (Status == 0) return;
                        progressSave.setVisibility(View.VISIBLE);
                        ivDownload.setVisibility(View.GONE);
                    new DowloadFullFile(CatSubjectActivity.this, linkId, json, title, new SaveFileSucces() {
                        @Override
                        public void downloadDone(boolean done) {
                            progressSave.setVisibility(View.GONE);
                            ivDownload.setVisibility(View.VISIBLE);
                            if (done){
                                ivDownload.setImageDrawable(getResources().getDrawable(R.drawable.baseline_check_white_24));
                            }
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{Global.URL_GetOfflineMedia + linkId});
                }catch (Exception e){
                    Toast.makeText(CatSubjectActivity.this, "Cập nhật lỗi", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("ssasdasa: ss: " + error.getLocalizedMessage());
            }
        });
        MyApplication.getInstance().addToRequestQueue(postRequest, "updatezip");
    }

    /**
     * Requests the top-level menu (parentId -1) for linkId. Both lists are replaced first so that
     * a retry does not append a second copy of the tree to the old rows.
     */
    private void getSubject(){
        cvConnect.setVisibility(View.GONE);
        llLoadingCenter.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        listSearch = new ArrayList<>();
        String url = "&type=Menu&parentId=" + -1 + "&tags=" + linkId;
        System.out.println("nnnananaa: " + Global.URL_GETLINKCat + url);
        postRequest = new CachingStringRequest(Request.Method.GET, Global.URL_GETLINKCat + url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                llLoadingCenter.setVisibility(View.GONE);
                cvConnect.setVisibility(View.GONE);
                parserJson(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Offline fallback: the cached book file is parsed instead. If that file exists
                // but reads back null, neither the tree nor the retry card appears; the card shows
                // only when no file exists.
                llLoadingCenter.setVisibility(View.GONE);
                if (FileHelper.isFilePresent(urlPathFile)){
                    String json = FileHelper.ReadFileJson(new File(urlPathFile));
                    if (json != null){
                        parserJson(json);
                    }
                }else {
                    cvConnect.setVisibility(View.VISIBLE);
                }
            }
        });
        MyApplication.getInstance().addToRequestQueue(postRequest, "CatSubjectActivity");
    }

    /**
     * Runs after every successful load or cache read, on the main thread since it sets the adapter
     * and listeners, and re-registers those listeners each time.
     */
    private void parserJson(String json) {
        nestedLoop(json, null, LayoutInflater.from(CatSubjectActivity.this), 0);
        adapter = new NLevelAdapter(list);
        lvCatSubject.setAdapter(adapter);
        // Restore: the stored path's first value is toggled at once and showCat replays the rest.
        // With no stored entry the path starts as [0], so on a first visit the row at position 0
        // is toggled open.
        HistoryCatEntity historyCatEntity = sharedHistoryCat.getItem(linkId);
        if (historyCatEntity != null) {
            listHis = historyCatEntity.getListPos();
            if (listHis != null) {
                if (listHis.size() > 0) {
                    adapter.toggle(listHis.get(0));
                    adapter.getFilter().filter();
                    showCat(listHis, 0);
                }
            }
        } else {
            listHis = new ArrayList<>();
            listHis.add(0);
            adapter.toggle(listHis.get(0));
            adapter.getFilter().filter();
        }
        lvCatSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggle(position);
                adapter.getFilter().filter();
                TextView tvId = view.findViewById(R.id.tvSubject);
                // These are the level and PostionArr tags that itemView set on the row's
                // tvSubject.
                int leval = (int) tvId.getTag(R.id.level);
                int priovity = (int) tvId.getTag(R.id.priovity);
                // Example: a level-0 tap with priority 2 gives [2]; a level-1 tap with priority 4
                // appends, giving [2,4]; another level-1 tap with priority 1 replaces index 1,
                // giving [2,1]. A level past the end is appended at the end, not at its own index.
                // A level-0 tap with negative priority leaves an empty path.
                if (leval == 0) listHis = new ArrayList<>();
                if (priovity >= 0) {
                    if (!indexExists(listHis, leval)) {
                        listHis.add(priovity);
                    } else {
                        listHis.set(leval, priovity);
                    }
                }
            }
        });
        // A download starts only when the book file is absent and the device is online, and
        // DowloadFullFile gets the same menu JSON that built this tree.
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("urlDowload: " + Global.URL_GetOfflineMedia + linkId);
                if (FileHelper.isFilePresent(urlPathFile)){
                    Toast.makeText(CatSubjectActivity.this, "Bài học này đã được tải về", Toast.LENGTH_LONG).show();
                }else {
                    if (Global.isOnline(CatSubjectActivity.this)){
                        progressSave.setVisibility(View.VISIBLE);
                        ivDownload.setVisibility(View.GONE);
                        new DowloadFullFile(CatSubjectActivity.this, linkId, json, title, new SaveFileSucces() {
                            @Override
                            public void downloadDone(boolean done) {
                                progressSave.setVisibility(View.GONE);
                                ivDownload.setVisibility(View.VISIBLE);
                                if (done){
                                    ivDownload.setImageDrawable(getResources().getDrawable(R.drawable.baseline_check_white_24));
                                }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[]{Global.URL_GetOfflineMedia + linkId});
                    }else {
                        Toast.makeText(CatSubjectActivity.this, "Bạn cần kết nối mạng để tải offline!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // This local path shadows the field. It is the file that FileHelper names for linkId with
        // 5, not the book JSON checked above, and the update check runs only when that file
        // exists.
        String urlPathFile = FileHelper.getUrlPathFile(CatSubjectActivity.this, linkId, 5);
        if (FileHelper.isFilePresent(urlPathFile)) {
            File file = new File(urlPathFile);
            // The stamp is month first with a 24-hour clock, in the default locale and time zone,
            // with a space between date and time.
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "MM/dd/yyyy HH:mm:ss");
            String dateString = formatter.format(file.lastModified());
            System.out.println("ssasdasa 1: " + dateString);
            updateZip(dateString,json);
        }
    }

    /**
     * True only for 0 to size-1, so a negative level or one past the end counts as missing and
     * onItemClick appends.
     */
    public boolean indexExists(List list, int index) {
        return index >= 0 && index < list.size();
    }

    // re-expands the saved path one level at a time
    private void showCat(List<Integer> listPos, int pos) {
        // For a stored path [2,4,1], parserJson toggles 2 at once. This chain then toggles 4 after
        // 100 ms and 1 after 200 ms, and the step for index 3 finds nothing left and stops. Every
        // step is a posted Runnable, so clearing the handler in onStop ends an unfinished replay.
        final int finalPos = pos + 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finalPos < listPos.size() && listPos != null) {
                    adapter.toggle(listPos.get(finalPos));
                    adapter.getFilter().filter();
                    if (finalPos < listPos.size()) {
                        showCat(listPos, finalPos);
                    }
                }
            }
        }, 100);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending replay steps are dropped first so that none of them toggles rows after the
        // screen is hidden.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // The path is written only when removeItem returns true, and the new entry takes the place
        // of the removed one.
        if (sharedHistoryCat.removeItem(linkId)) {
            sharedHistoryCat.addItem(new HistoryCatEntity(linkId, listHis, hisY));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests tagged "CatSubjectActivity" are cancelled here, when the screen is gone, so
        // a tree still loading when the user steps away arrives on return. The "updatezip" request
        // keeps running. A search still waiting to run dies with the screen.
        if (postRequest != null) MyApplication.getInstance().cancelPendingRequests("CatSubjectActivity");
        timer.cancel();
    }

    /*loop item menu*/
    private void nestedLoop(String json, NLevelItem parent, final LayoutInflater inflater, int level) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            int lengthArr = jsonArray.length();
            if (lengthArr > 0) {
                for (int i = 0; i < lengthArr; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final SubjectEntity entity = new SubjectEntity();
                    entity.setLinkId(jsonObject.getInt("LinkId"));
                    entity.setName(jsonObject.getString("Name"));
                    entity.setImageUrl(jsonObject.getString("ImageUrl"));
                    entity.setType(jsonObject.getString("Type"));
                    entity.setUrl(jsonObject.getString("Url"));
                    entity.setParentId(jsonObject.getInt("ParentId"));
                    entity.setMetaData(jsonObject.getString("MetaData"));
                    // Each key is read with a get call that throws when the key is missing; the
                    // catch turns that into the retry card, and rows added before the failure stay
                    // in list.
                    int sizeChild = jsonObject.getJSONArray("Children").length();
                    entity.setLevel(jsonObject.getInt("Level"));
                    entity.setPriority(jsonObject.getInt("PostionArr"));
                    String metaData = jsonObject.getString("MetaData");
                    System.out.println("metaaaddatasa" + jsonObject.getString("MetaData"));
                    // Row styling later uses the JSON "Level" stored on the entity, not the level
                    // counted by this recursion.
                    NLevelItem itemNode = itemView(i, entity, parent, inflater, level, sizeChild <= 0, metaData.equals(""));
                    list.add(itemNode);
                    if (sizeChild <= 0) {
                        entity.setSearchAll(false);
                        listSearch.add(entity);
                    }
                    if (sizeChild > 0) {
                        nestedLoop(jsonObject.getJSONArray("Children").toString(), itemNode, inflater, level + 1);
                    }
                }
            } else {
                // Only the top-level array can reach this toast, because children are recursed
                // into only when their array is non-empty.
                Toast.makeText(this, "Dữ liệu đang được cập nhật", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // malformed data: the retry card shows
            cvConnect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the entity in an NLevelItem whose view is inflated afresh on every getView call, with
     * no view reuse. Size depends on the JSON level: text is 17 minus level, and the image side is
     * 26 minus twice the level in dp, so level 0 gives 17 and 26 and level 2 gives 15 and 22.
     * Leaves get their own click handler; other rows rely on the list's item click to expand.
     */
    private NLevelItem itemView(final int i, final SubjectEntity subjectEntity, NLevelItem parent, final LayoutInflater inflater, final int level, final boolean last, boolean check) {
        return new NLevelItem(subjectEntity, parent, new NLevelView() {
            @Override
            public View getView(NLevelItem item) {
                RequestOptions myOptions = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(8));
                View view = inflater.inflate(R.layout.item_cat_subject, null);
                LinearLayout llShowCatSubject = view.findViewById(R.id.llShowCatSubject);
                TextView tvSubject = view.findViewById(R.id.tvSubject);
                // onItemClick reads these tags back to update listHis.
                tvSubject.setTag(R.id.priovity, subjectEntity.getPriority());
                tvSubject.setTag(R.id.level, subjectEntity.getLevel());
                ImageView ivSubject = view.findViewById(R.id.ivSubject);
                tvSubject.setText(subjectEntity.getName());
                // For a JSON null, org.json's getString returns the text "null", so that literal
                // is checked along with the empty string.
                if (subjectEntity.getImageUrl() != null && !subjectEntity.getImageUrl().equals("null") && !subjectEntity.getImageUrl().equals("")){
                    ivSubject.setVisibility(View.VISIBLE);
                    Glide.with(CatSubjectActivity.this)
                            .load(Global.getImage(CatSubjectActivity.this, subjectEntity.getImageUrl()))
                            .placeholder(R.drawable.image_err)
                            .apply(myOptions)
                            .into(ivSubject);
                }else {
                    ivSubject.setVisibility(View.GONE);
                }
                // The arrow follows the item's expanded flag; leaves clear it below.
                if (item.isExpanded()) {
                    tvSubject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.outline_expand_less_black_24, 0);
                } else {
                    tvSubject.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.outline_expand_more_black_24, 0);
                }
                tvSubject.setTextSize(17 - subjectEntity.getLevel());
                ivSubject.getLayoutParams().width = (int) Global.pxFromDp(CatSubjectActivity.this, 26 - (subjectEntity.getLevel() * 2));
                ivSubject.getLayoutParams().height = (int) Global.pxFromDp(CatSubjectActivity.this, 26 - (subjectEntity.getLevel() * 2));
                // On a leaf, a click on the row container opens PostActivity with metadata and
                // linkId in a "Detail" bundle. When metadata is empty or "null", a toast says the
                // part is still being completed.
                if (last) {
                    tvSubject.setTypeface(tvSubject.getTypeface(), Typeface.NORMAL);
                    llShowCatSubject.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tvSubject.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    llShowCatSubject.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (subjectEntity.getMetaData() != null && !subjectEntity.getMetaData().equals("") && !subjectEntity.getMetaData().equals("null")) {
                                Intent intentPost = new Intent(CatSubjectActivity.this, PostActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("metadata", subjectEntity.getMetaData());
                                bundle.putInt("linkId", subjectEntity.getLinkId());
                                intentPost.putExtra("Detail", bundle);
                                startActivity(intentPost);
                            } else {
                                Toast.makeText(CatSubjectActivity.this, "Phần này đang trong quá trình hoàn thiện!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    if (subjectEntity.getLevel() == 0) {
                        tvSubject.setTypeface(tvSubject.getTypeface(), Typeface.BOLD);
                        llShowCatSubject.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    } else {
                        tvSubject.setTypeface(tvSubject.getTypeface(), Typeface.NORMAL);
                        llShowCatSubject.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    }
                }
                // Applies the width and height set above.
                ivSubject.requestLayout();
                return view;
            }
        });
    }

    //timkiem
    private void getSearch(String text) {
        // Matches the text against leaf names after both pass through Global.XoaDau, keeping
        // listSearch order. Empty text, or no leaves, gives an empty adapter that clears the
        // suggestions; either way a fresh adapter is built and bound to the search view.
        List<Object> listSel = new ArrayList<>();
        if (!text.equals("") && listSearch != null && listSearch.size() >= 1) {
            for (int i = 0; i < listSearch.size(); i++) {
                if (Global.XoaDau(listSearch.get(i).getName()).contains(Global.XoaDau(text))) {
                    listSel.add(listSearch.get(i));
                }
            }
            customAdapter = new CustomSearchAdapter(this, listSel);
            searchView.initFirstSetup(customAdapter);
            customAdapter.setOnSuggestionClickListener(this);
        } else {
            customAdapter = new CustomSearchAdapter(this, listSel);
            searchView.initFirstSetup(customAdapter);
            customAdapter.notifyDataSetChanged();
            customAdapter.setOnSuggestionClickListener(this);
        }
    }

    //timkiem
    @Override
    public boolean onQueryTextChange(final String newText) {
        // Cancelling drops the search scheduled by the previous keystroke, so only the text still
        // present when the delay ends is searched.
        timer.cancel();
        timer = new Timer();
        // shorter queries wait longer before the search runs
        int lengthText = newText.length();
        // Traced: length 1 waits 1000 ms; lengths 2 and 3, and also 0 since it passes the <=3
        // test, wait 700; lengths 4 and 5 wait 500; 6 or more wait 350.
        int timeDelay = 350;
        if (lengthText == 1)
            timeDelay = 1000;
        else if (lengthText <= 3)
            timeDelay = 700;
        else if (lengthText <= 5)
            timeDelay = 500;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The search touches views, so it runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getSearch(newText);
                    }
                });
            }
        }, timeDelay);
        return false;
    }


    //searchview
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing; results come only from the debounced search run while typing.
        return false;
    }

    private void promptSpeechInput() {
        // Free-form recognition in the device's default locale; the result comes back to
        // onActivityResult under REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Nội dung tìm kiếm");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, "Điên thoại của bạn không được hỗ trợ!", Toast.LENGTH_SHORT).show();
        }
    }

    //searchview
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only the first recognised phrase is used, and it is written into the search box.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null && result.size() > 0)
                        searchView.searchSetText(result.get(0));
                }
                break;
            }
        }
    }

    private final int REQ_CODE_SPEECH_INPUT = 100;

    @Override
    public void onVoiceClick() {
        promptSpeechInput();
    }

    //searchview
    @Override
    public void onSuggestionClick(SubjectEntity subjectEntity) {
        // Uses the same metadata rule as leaf rows; the search view is hidden before PostActivity
        // opens.
        if (subjectEntity.getMetaData() != null && !subjectEntity.getMetaData().equals("") && !subjectEntity.getMetaData().equals("null")) {
            searchView.setVisibility(View.INVISIBLE);
            Intent intentPost = new Intent(CatSubjectActivity.this, PostActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("metadata", subjectEntity.getMetaData());
            bundle.putInt("linkId", subjectEntity.getLinkId());
            intentPost.putExtra("Detail", bundle);
            startActivity(intentPost);
        } else {
            Toast.makeText(CatSubjectActivity.this, "Phần này đang trong quá trình hoàn thiện!", Toast.LENGTH_LONG).show();
        }
    }
}
