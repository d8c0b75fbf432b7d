/*
 * Runs the app's main screen: a navigation drawer that swaps fragments into content_frame or opens
 * outside pages, and a search view with live suggestions. Each change to the typed text restarts a
 * timer whose delay shrinks as the text grows. When the timer fires, getSearch cancels the
 * previous request and sends a GET, and parserSearch turns the returned Posts array into
 * SubjectEntity suggestions in a new adapter. Tapping a suggestion opens PostActivity, submitting
 * shows SearchFragment, and voice input fills the search text from the first recognizer result.
 * The "SubjectFragment" tag marks the home screen, and onBackPressed uses it to decide between
 * exiting and returning home.
 */
package com.nornelin.books;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.orbis.materialsearchview.MaterialSearchView;
import com.nornelin.books.activity.PostActivity;
import com.nornelin.books.adapter.CustomSearchAdapter;
import com.nornelin.books.entity.SubjectEntity;
import com.nornelin.books.fragment.MainFragment;
import com.nornelin.books.fragment.NotificationFragment;
import com.nornelin.books.fragment.SaveOrViewFragment;
import com.nornelin.books.fragment.SearchFragment;
import com.nornelin.books.fragment.SubjectFragment;
import com.nornelin.books.helper.CachingStringRequest;
import com.nornelin.books.helper.Global;
import com.nornelin.books.save.SharedNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for drawer, menu, query, voice and suggestion events; onCreate
 * registers the first four and parserSearch or getSearch registers the suggestion listener on each
 * new adapter.
 */
public class MainActivity extends AppCompatActivity implements
        DrawerLayout.DrawerListener,
        NavigationView.OnNavigationItemSelectedListener,
        MaterialSearchView.OnQueryTextListener,
        MaterialSearchView.OnVoiceClickListener, CustomSearchAdapter.OnSuggestionClickListener {
    FirebaseAnalytics mFirebaseAnalytics;
    NavigationView navigationView;
    DrawerLayout drawer;
    /**
     * Static, so every onCreate overwrites these with the newest instance's views.
     */
    public static ImageView ivChangeClass;
    public static TextView tvClassName;
    ImageView ivSearch, ivShowMenuLeft;
    TextView tvBadgeCount;
    MaterialSearchView searchView;
    /**
     * A cancelled Timer cannot schedule again, so onQueryTextChange builds a new one after every
     * cancel.
     */
    private Timer timer = new Timer();
    SharedNotification sharedNotification;
    /**
     * Taken when the activity is constructed; onBackPressed reads its back stack count.
     */
    FragmentManager fm = getSupportFragmentManager();
    /**
     * The last search request sent, kept so the next getSearch can cancel it.
     */
    CachingStringRequest postRequest;
    /**
     * Stays true for two seconds after the first back press on the home screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Suggestions for the current query: getSearch gives it a new empty list and parserSearch
     * appends to it.
     */
    List<Object> listSearchCustom = new ArrayList<>();
    CustomSearchAdapter customAdapter;
    /**
     * Matched in onActivityResult to recognise the speech recognizer's answer.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Requests the messaging instance token; the returned value is not kept here.
        FirebaseInstanceId.getInstance().getToken();
        sharedNotification = new SharedNotification(this);
        searchView = findViewById(R.id.searchView);
        tvClassName = findViewById(R.id.tvClassName);
        ivSearch = findViewById(R.id.ivSearch);
        ivShowMenuLeft = findViewById(R.id.ivMenu);
        ivChangeClass = findViewById(R.id.ivChangeClass);
        drawer = findViewById(R.id.drawer_layout);
        drawer.setDrawerListener(this);

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().findItem(R.id.tvphienban).setTitle("Phiên bản: " + "1.0.12");

        // The notification item's action view acts as the unread badge, and onDrawerOpened sets
        // its text.
        tvBadgeCount = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.nav_notification));
        tvBadgeCount.setGravity(Gravity.CENTER_VERTICAL);
        tvBadgeCount.setTypeface(null, Typeface.BOLD);
        tvBadgeCount.setTextSize(16);
        tvBadgeCount.setTextColor(getResources().getColor(R.color.colorAccent));
        ivShowMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });
        // The class switcher, shown by SubjectFragment, opens the grid of classes.
        ivChangeClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not added to the back stack, so Back from the class grid goes through
                // onBackPressed's checks.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new MainFragment()).commit();
            }
        });

        // The replace only runs when the layout has content_frame. On a recreate with saved state,
        // the FragmentManager restores the previous fragment itself, so no new SubjectFragment is
        // added; the search below is wired either way.
        if (findViewById(R.id.content_frame) != null && savedInstanceState == null) {
            // The tag lets onBackPressed find this fragment and treat it as the home screen.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, SubjectFragment.newInstance(), "SubjectFragment").commit();
        }

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.startSearcherAnimation();
            }
        });
        searchView.searchSetHint("Nhập từ khoá tìm kiếm");
        searchView.setOnQueryTextListener(this);
        searchView.setmOnVoiceClickListener(this);
    }
    /**
     * Adds one SubjectEntity per entry of Posts to listSearchCustom, then wraps that list in a new
     * adapter for the search view. A missing Posts key or field throws JSONException, which is
     * only printed, so the adapter is not rebuilt. An empty array still installs an empty adapter.
     */
    private void parserSearch(String response, String q) {
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONArray posts = mainObject.getJSONArray("Posts");

            if(posts !=null && posts.length() > 0) {
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject item = posts.getJSONObject(i);
                    SubjectEntity custom = new SubjectEntity();
                    custom.setLinkId(item.getInt("PostId"));
                    custom.setName(item.getString("Name"));
                    custom.setType(item.getString("Type"));
                    custom.setImageUrl(item.getString("ThumbnailUrl"));
                    custom.setSearchAll(true);
                    listSearchCustom.add(custom);
                }
            }
            customAdapter = new CustomSearchAdapter(MainActivity.this, listSearchCustom);
            searchView.initFirstSetup(customAdapter);
            customAdapter.setOnSuggestionClickListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the main thread when the debounce timer fires. An empty query installs an empty
     * adapter at once and sends nothing. Otherwise the text is URL-encoded into a q parameter; for
     * example "a b" becomes "&q=a%20b".
     */
    private void getSearch(final String q) {
        listSearchCustom = new ArrayList<>();
        // The answer to an earlier query is dropped, so it can't add to this query's list.
        if (postRequest != null) postRequest.cancel();
        if (q.equals("")) {
            customAdapter = new CustomSearchAdapter(MainActivity.this, listSearchCustom);
            searchView.initFirstSetup(customAdapter);
            customAdapter.notifyDataSetChanged();
            customAdapter.setOnSuggestionClickListener(this);
            return;
        }
        String url = "&q=" + Uri.encode(q);
        System.out.println("Global.URL_POSTSSearch: " + Global.URL_SEARCH + url);
        // On success the search term is logged to analytics before the answer is parsed; errors
        // are only printed.
        postRequest = new CachingStringRequest(Request.Method.GET, Global.URL_SEARCH + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.SEARCH_TERM, q);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, params);
                        parserSearch(response, q);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("URL_POSTSSearch Errr: " + error);
            }
        });
        // Queued under the "Search" tag.
        MyApplication.getInstance().addToRequestQueue(postRequest, "Search");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A search still waiting to run dies with the screen.
        timer.cancel();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawer.closeDrawer(Gravity.START);
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // Uses the same tag as onCreate, so the home checks in onBackPressed still work.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, SubjectFragment.newInstance(), "SubjectFragment").commit();
        } else if (id == R.id.nav_share) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=" + Global.APPID;
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Ứng dụng học tập Hoctot");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Chia sẻ ứng dụng"));
        } else if (id == R.id.nav_notification) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, NotificationFragment.newInstance()).commit();
        } else if (id == R.id.nav_save) {
            Bundle args = new Bundle();
            args.putBoolean("isSave", true);
            // Saved and viewed lists share one fragment and differ only by the isSave flag.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, SaveOrViewFragment.newInstance(args)).commit();
        } else if (id == R.id.nav_view) {
            Bundle args = new Bundle();
            args.putBoolean("isSave", false);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, SaveOrViewFragment.newInstance(args)).commit();
        } else if (id == R.id.nav_send) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + Global.APPID));
            startActivity(i);
        } else if (id == R.id.nav_support) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://docs.example/support/terms"));
            startActivity(i);
        } else if (id == R.id.nav_security) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://docs.example/support/privacy"));
            startActivity(i);
        } else if (id == R.id.nav_apppmore) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
            startActivity(i);
        } else if (id == R.id.nav_instruction) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://docs.example/huong-dan-cach-su-dung-app-giai-bai-tap/download"));
            startActivity(i);
        }

        return true;
    }

    /**
     * An open drawer only closes. On the tagged home screen with an empty back stack, the first
     * press sets the flag and shows a toast, and a second press within 2000 ms finishes every
     * activity in the task. When the back stack has entries, the default back is used. On any
     * other screen, Back replaces the content with a new SubjectFragment.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentByTag("SubjectFragment") != null) {
                if(fm.getBackStackEntryCount() == 0) {
                    if (doubleBackToExitPressedOnce) {
                        ActivityCompat.finishAffinity(this);
                        return;
                    }
                    if (!doubleBackToExitPressedOnce) {
                        doubleBackToExitPressedOnce = true;
                        Toast.makeText(this, "Nhấn back thêm 1 lần nữa để thoát", Toast.LENGTH_SHORT).show();
                        // The Handler is created on the main thread, so the reset runs there after
                        // 2000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                    }
                }else{
                    super.onBackPressed();
                }

            } else {
                // Reflective creation needs SubjectFragment's public no-argument constructor; the
                // two catch blocks below only print failures.
                Fragment fragment = SubjectFragment.class.newInstance();
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, "SubjectFragment").commit();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDrawerOpened(View drawerView) {
        if (drawerView != null) {
            int count = sharedNotification.getItemNotActive().size();
            if (count > 0) {
                tvBadgeCount.setText(String.valueOf(count));
                if (count > 99) {
                    tvBadgeCount.setText("99+");
                }

            } else {
                tvBadgeCount.setText("");
            }
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {
        System.out.println("aasassasdasd3");
    }

    @Override
    public boolean onQueryTextSubmit(String q) {
        searchView.setVisibility(View.INVISIBLE);
        if (q.equals(""))
            return false;
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        Bundle params = new Bundle();
        params.putString("qQuery", q);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, SearchFragment.newInstance(params)).commit();
        tvClassName.setText("Kết quả tìm kiếm");
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        timer.cancel();
        timer = new Timer();
        int time = 350;
        if (newText.length() == 1) {
            time = 1000;
        } else if (newText.length() <= 3) {
            time = 700;
        } else if (newText.length() <= 5) {
            time = 500;
        }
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
        }, time);
        return false;
    }

    @Override
    public void onVoiceClick() {
        promptSpeechInput();
    }

    @Override
    public void onSuggestionClick(SubjectEntity custom) {
        String metadata = "{" + custom.getType() + "Id:" + String.valueOf(custom.getLinkId()) + "}";
        if (metadata != null && !metadata.equals("") && !metadata.equals("null")) {
            searchView.setVisibility(View.INVISIBLE);
            Intent intent = new Intent(MainActivity.this, PostActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("metadata", metadata);
            mBundle.putInt("linkId", custom.getLinkId());
            intent.putExtra("Detail", mBundle);
            startActivity(intent);
        } else {
            Toast.makeText(MainActivity.this, "Phần này đang trong quá trình hoàn thiện!", Toast.LENGTH_LONG).show();
        }
    }
    //Voice
    private void promptSpeechInput() {
        // Asks for free-form speech in the device locale. If no recognizer activity exists,
        // startActivityForResult throws ActivityNotFoundException, which shows a toast.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Nội dung tìm kiếm");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this, "Điên thoại của bạn không được hỗ trợ!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result != null && result.size() > 0) {
                        searchView.searchSetText(result.get(0));
                    }
                }
                break;
            }
        }
    }
}
