/*
 * Shows either a post or a quiz in one screen. It picks which one from the PostId or QuizId in the
 * "metadata" JSON passed in the "Detail" bundle, fetches it through the app's Volley queue, and
 * falls back to a locally stored JSON file when the request fails. A single parser then fills the
 * header, the WebView body and the bookmark button. Until a parse succeeds, the fields name,
 * linkSlug and urlDowload stay empty, and the share, comment and download buttons read them only
 * when clicked. In the WebView, taps on images open an image viewer and every link goes through
 * Global.getPostQuiz, while scroll callbacks move the header image and show or hide the
 * back-to-top button.
 */
package com.nornelin.books.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nineoldandroids.view.ViewHelper;
import com.nornelin.books.MainActivity;
import com.nornelin.books.MyApplication;
import com.nornelin.books.R;
import com.nornelin.books.entity.QuestionEntity;
import com.nornelin.books.entity.SaveEntity;
import com.nornelin.books.file.FileHelper;
import com.nornelin.books.helper.CachingStringRequest;
import com.nornelin.books.helper.Global;
import com.nornelin.books.save.SharedSave;
import com.nornelin.books.save.SharedView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives scroll callbacks from the ObservableScrollView that wraps the header and the WebView,
 * so it can move the header image and toggle the back-to-top button.
 */
public class PostActivity extends SwipeBackActivity implements ObservableScrollViewCallbacks {

    FirebaseAnalytics mFirebaseAnalytics;

    AdView mAdView1;
    ImageView ivBackFinish, ivSaveBook, ivFont, ivDetailPost, ivDownload,
            ivComment, ivHome, ivShare, ivTop;
    TextView tvStartQuiz, tvTextDetail, tvAuthor, tvTime;
    WebView webview;
    ObservableScrollView mScrollView;
    String metadata;
    LinearLayout llLoadingCenter;
    CardView cvConnect;
    TextView tvConnect;
    CachingStringRequest postRequest;
    SharedSave sharedSave;
    SharedView sharedView;
    /**
     * The PostId or QuizId taken from the metadata; the loaders and the retry card both read it,
     * so a retry fetches the same item.
     */
    int id = 0;
    List<QuestionEntity> listQuestion = new ArrayList<>();
    /**
     * Touch-down position, written on ACTION_DOWN and compared on ACTION_UP so that a drag is not
     * treated as an image tap.
     */
    private float startX;
    private float startY;
    /**
     * Largest movement on either axis, in MotionEvent coordinate units, that still counts as a tap
     * in isAClick.
     */
    private int CLICK_ACTION_THRESHHOLD = 200;
    /**
     * Filled by the parsers and read when share, comment and download are clicked; before any
     * parse, all three are empty strings.
     */
    String linkSlug = "", name = "", urlDowload = "";
    int linkId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sharedSave = new SharedSave(this);
        sharedView = new SharedView(this);

        ivShare = findViewById(R.id.ivShare);
        ivTop = findViewById(R.id.ivTop);
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.smoothScrollTo(0, 0);
            }
        });
        ivDownload = findViewById(R.id.ivDownload);
        ivComment = findViewById(R.id.ivComment);
        ivHome = findViewById(R.id.ivHome);
        ivBackFinish = findViewById(R.id.ivBackFinish);
        ivSaveBook = findViewById(R.id.ivSaveBook);
        ivFont = findViewById(R.id.ivFont);
        ivDetailPost = findViewById(R.id.ivDetailPost);
        tvStartQuiz = findViewById(R.id.tvStartQuiz);
        tvTextDetail = findViewById(R.id.tvTextDetail);
        tvAuthor = findViewById(R.id.tvAuthor);
        tvTime = findViewById(R.id.tvTime);
        webview = findViewById(R.id.webview);
        webview.setFocusable(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        mScrollView = findViewById(R.id.scrollView);
        mScrollView.setScrollViewCallbacks(this);
        llLoadingCenter = findViewById(R.id.llLoadingCenter);
        cvConnect = findViewById(R.id.cvConnect);
        tvConnect = findViewById(R.id.tvConnect);
        setupWebview();

        // The caller must supply a "Detail" bundle holding the metadata JSON string and an int
        // linkId, which is later used as the analytics category.
        Bundle linkIdExtract = getIntent().getBundleExtra("Detail");
        metadata = linkIdExtract.getString("metadata");
        linkId = linkIdExtract.getInt("linkId");
        // PostId is checked first, so metadata carrying both keys loads the post; metadata with
        // neither key, or malformed JSON, loads nothing and leaves the retry card without a
        // listener.
        if (metadata != null) {
            try {
                JSONObject metadataObj = new JSONObject(metadata);
                if (metadataObj.has("PostId")) {
                    id = metadataObj.getInt("PostId");
                    getPost();
                    // The retry card calls the same loader again, which hides the card and shows
                    // the loading indicator before it issues a new request.
                    tvConnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPost();
                        }
                    });
                } else if (metadataObj.has("QuizId")) {
                    id = metadataObj.getInt("QuizId");
                    getQuiz();
                    tvConnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getQuiz();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ivFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper cmw = new ContextThemeWrapper(PostActivity.this, R.style.popupMenuStyle);
                final PopupMenu fontMenu = new PopupMenu(cmw, v);
                //Inflating the Popup using xml file
                fontMenu.getMenuInflater().inflate(R.menu.popup_menu_fontsize, fontMenu.getMenu());
                //registering popup with OnMenuItemClickListener
                fontMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // setTextZoom takes a percentage: one of the two exact menu titles gives
                        // 80 or 100, and any other item, including the third entry, gives 120.
                        WebSettings webSettings = webview.getSettings();
                        if (item.getTitle().equals("Nhỏ")) {
                            webSettings.setTextZoom(80);

                        } else if (item.getTitle().equals("Trung bình")) {
                            webSettings.setTextZoom(100);

                        } else{
                            webSettings.setTextZoom(120);

                        }
                        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                        // The font menu also switches the WebView to LOAD_NO_CACHE, which replaces
                        // the LOAD_CACHE_ELSE_NETWORK mode set in setupWebview for the rest of
                        // this screen.
                        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        return true;
                    }
                });
                fontMenu.show();//showing popup menu
            }
        });
        ivBackFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download URL only exists after parserPost; until then, and for quizzes,
                // urlDowload is empty or not a URL, so the toast is shown instead of an
                // ACTION_VIEW launch.
                if (URLUtil.isValidUrl(urlDowload)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlDowload)));
                } else {
                    Toast.makeText(PostActivity.this, "Bài viết này tạm thời chưa tải về được!", Toast.LENGTH_LONG).show();
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the title as the subject and the slug as the body text; tapped before the
                // content loads, both are empty strings.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, name);
                share.putExtra(Intent.EXTRA_TEXT, linkSlug);
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, "Chia sẻ"));
            }
        });
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getComment();
            }
        });
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostActivity.this, MainActivity.class);
                // CLEAR_TOP finishes every activity above an existing MainActivity in the task,
                // this screen included, rather than stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
    /**
     * Opens the comment screen keyed by the slug and title of the loaded content, passed in an
     * "IdComment" bundle; both values are empty if nothing has parsed yet.
     */
    public void getComment() {
        Intent idComment = new Intent(this, CommentActivity.class);
        Bundle idComBundle = new Bundle();
        idComBundle.putString("link", linkSlug);
        idComBundle.putString("title", name);
        idComment.putExtra("IdComment", idComBundle);
        startActivity(idComment);
    }

    /**
     * Loads a post: it resets the loading and retry views, hides the quiz start button, and on
     * success hands the JSON text to parserPost.
     */
    private void getPost() {
        cvConnect.setVisibility(View.GONE);
        llLoadingCenter.setVisibility(View.VISIBLE);
        tvStartQuiz.setVisibility(View.GONE);
        // The id is appended unchanged to Global.URL_POSTS; for example, id 42 adds "&postId=42".
        String urlBuilder = "&postId=" + String.valueOf(id);
        System.out.println("UrlPostQuiz: " + Global.URL_POSTS + urlBuilder);
        // The request is stored in postRequest, which onDestroy checks before cancelling the
        // tagged requests.
        postRequest = new CachingStringRequest(Request.Method.GET, Global.URL_POSTS + urlBuilder, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                llLoadingCenter.setVisibility(View.GONE);
                cvConnect.setVisibility(View.GONE);
                parserPost(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                llLoadingCenter.setVisibility(View.GONE);
                // On a network error it looks for a stored JSON file for this id and parses it
                // exactly like a live response; the retry card appears only when no such file
                // exists.
                String filePath = FileHelper.getUrlPathFile(PostActivity.this, id, 1);
                if (FileHelper.isFilePresent(filePath)) {
                    String strFileJson = FileHelper.ReadFileJson(new File(filePath));
                    if (strFileJson != null) {
                        parserPost(strFileJson);
                    }
                } else {
                    cvConnect.setVisibility(View.VISIBLE);
                }
            }
        });
        // Add the request to the RequestQueue.
        MyApplication.getInstance().addToRequestQueue(postRequest, "Post");

    }

    @Override
    protected void onDestroy() {
        // Both tags are cancelled whichever kind of content was requested, but only once a request
        // has been created, and only when the screen is gone, so content still loading when the
        // user steps away arrives on return.
        super.onDestroy();
        if (postRequest != null) {
            MyApplication.getInstance().cancelPendingRequests("Post");
            MyApplication.getInstance().cancelPendingRequests("Quiz");
        }
    }

    /**
     * Parses a post and fills the screen. Each getString throws if its key is missing, so one
     * absent field, ThumbnailUrl included, stops the rest of the update, but name and any field
     * read before the missing key keep their new values.
     */
    private void parserPost(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int postId = jsonObject.getInt("PostId");
            name = jsonObject.getString("Name");
            String detail = jsonObject.getString("Detail");
            String author = jsonObject.getString("Author");
            String time = jsonObject.getString("DatePublished");
            String ImageUrl = jsonObject.getString("ImageUrl");
            jsonObject.getString("ThumbnailUrl");

            linkSlug = jsonObject.getString("Slug");
            urlDowload = jsonObject.getString("DownloadUrl");
            // Logs the view before any view is changed, so the event is still recorded if a later
            // step throws.
            AnalyticsDetail(postId, linkId, name);
            // ẩn đi nếu ko có link tải .pdf, doc
            if (urlDowload == null || urlDowload.equals("null") || urlDowload.equals("")) {
                ivDownload.setVisibility(View.GONE);
            } else {
                ivDownload.setVisibility(View.VISIBLE);
            }
            Glide.with(this).load(Global.getImage(this, ImageUrl)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_err).centerCrop().into(ivDetailPost);
            tvTextDetail.setText(name);
            // Author uses the same "null" text check, so a JSON null author hides the line instead
            // of showing the word.
            if (author != null && !author.equals("null")) {
                tvAuthor.setVisibility(View.VISIBLE);
                tvAuthor.setText(author);
            } else {
                tvAuthor.setVisibility(View.GONE);
            }
            tvTime.setText(Global.getTimeJson(time));
            String baseUrl = "https://library.example";
            System.out.println("baseUrlbaseUrl: " + baseUrl);
            // The HTML is wrapped by changedHeaderHtml, and relative links and images in the body
            // resolve against the given base URL.
            webview.loadDataWithBaseURL(baseUrl, changedHeaderHtml(detail), "text/html", "utf-8", null);
            // Each successful parse appends an entry to sharedView that holds the raw response
            // text, with false marking a post, the same flag passed to sharedSave below.
            sharedView.addItem(new SaveEntity(postId, metadata, response, new Date(), false));
            // set icon
            ivSaveBook.setImageDrawable(getResources()
                    .getDrawable((sharedSave.getItem(postId, false) == null)?R.drawable.outline_bookmark_border_white_24:R.drawable.outline_bookmark_white_24));
            // The listener keeps postId and the response from this parse, so a bookmark stores the
            // JSON that is on screen, which is the file contents when the offline fallback was
            // used.
            ivSaveBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sharedSave.getItem(postId, false) == null) {
                        sharedSave.addItem(new SaveEntity(postId, metadata, response, new Date(), false));
                        Toast.makeText(PostActivity.this, "Bạn đã lưu bài viết", Toast.LENGTH_LONG).show();
                    } else {
                        sharedSave.removeItem(postId, false);
                        Toast.makeText(PostActivity.this, "Bạn đã xoá bài viết", Toast.LENGTH_LONG).show();
                    }
                    // set image
                    int imageRes = (sharedSave.getItem(postId, false) == null) ? R.drawable.outline_bookmark_border_white_24 : R.drawable.outline_bookmark_white_24;
                    ivSaveBook.setImageDrawable(getResources().getDrawable(imageRes));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a quiz the same way parserPost parses a post, with the same rule that a missing key
     * aborts the remaining steps; it uses the large image, always hides the download button and
     * passes true as the quiz flag.
     */
    private void parserQuiz(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int quizId = jsonObject.getInt("QuizId");
            name = jsonObject.getString("Name");
            String detail = jsonObject.getString("Detail");
            String publishedOn = jsonObject.getString("PublishedOn");
            jsonObject.getString("ImageUrl");
            String attempt = jsonObject.getString("Attempts");
            String imageLargeUrl = jsonObject.getString("ImageLargeUrl");
            String display = jsonObject.getString("Display");

            linkSlug = jsonObject.getString("Slug");
            jsonObject.getString("Duration");
            // do Quiz ko có link download
            ivDownload.setVisibility(View.GONE);
            AnalyticsDetail(quizId, linkId, name);
            Glide.with(this).load(Global.getImage(this, imageLargeUrl)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image_err).centerCrop().into(ivDetailPost);
            tvTextDetail.setText(name);
            tvTime.setText(Global.getTimeJson(publishedOn));
            webview.loadDataWithBaseURL("https://library.example", changedHeaderHtml(detail), "text/html", "utf-8", null);
            // The start button sends display, attempts, quizId and slug to the question screen;
            // title reads the name field when clicked, not when this listener was set.
            tvStartQuiz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent quizIntent = new Intent(PostActivity.this, QuestionActivity.class);
                    Bundle quizBundle = new Bundle();
                    quizBundle.putString("display", display);
                    quizBundle.putString("title", name);
                    quizBundle.putInt("quizId", quizId);
                    quizBundle.putString("attempts", attempt);
                    quizBundle.putString("slug", linkSlug);
                    quizIntent.putExtra("Question", quizBundle);
                    startActivity(quizIntent);
                }
            });
            sharedView.addItem(new SaveEntity(quizId, metadata, response, new Date(), true));
            // set icon
            ivSaveBook.setImageDrawable(getResources()
                    .getDrawable((sharedSave.getItem(quizId, true) == null)?R.drawable.outline_bookmark_border_white_24:R.drawable.outline_bookmark_white_24));
            ivSaveBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sharedSave.getItem(quizId, true) == null) {
                        sharedSave.addItem(new SaveEntity(quizId, metadata, response, new Date(), true));
                        Toast.makeText(PostActivity.this, "Bạn đã lưu bài viết", Toast.LENGTH_LONG).show();
                    } else {
                        sharedSave.removeItem(quizId,true);
                        Toast.makeText(PostActivity.this, "Bạn đã xoá bài viết", Toast.LENGTH_LONG).show();
                    }
                    // set image
                    int imageRes = (sharedSave.getItem(quizId, true) == null) ? R.drawable.outline_bookmark_border_white_24 : R.drawable.outline_bookmark_white_24;
                    ivSaveBook.setImageDrawable(getResources().getDrawable(imageRes));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one VIEW_ITEM event per parse, with the content id and the linkId category converted
     * to strings.
     */
    private void AnalyticsDetail(int postId, int linkId, String name) {
        Bundle bundleBookDetail = new Bundle();
        bundleBookDetail.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(postId));
        bundleBookDetail.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundleBookDetail.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, String.valueOf(linkId));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundleBookDetail);
    }

    /**
     * The quiz counterpart of getPost: it shows the start button at once and uses the quiz URL,
     * the "Quiz" tag and lookup argument 2 for the offline file.
     */
    private void getQuiz() {
        cvConnect.setVisibility(View.GONE);
        llLoadingCenter.setVisibility(View.VISIBLE);
        tvStartQuiz.setVisibility(View.VISIBLE);
        String urlBuilder = "&quizId=" + String.valueOf(id);
        System.out.println("UrlPostQuiz1: " + Global.URL_GetQuiz + urlBuilder);
        postRequest = new CachingStringRequest(Request.Method.GET, Global.URL_GetQuiz + urlBuilder, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                llLoadingCenter.setVisibility(View.GONE);
                cvConnect.setVisibility(View.GONE);
                parserQuiz(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                llLoadingCenter.setVisibility(View.GONE);
                String filePath = FileHelper.getUrlPathFile(PostActivity.this, id, 2);
                if (FileHelper.isFilePresent(filePath)) {
                    String strFileJson = FileHelper.ReadFileJson(new File(filePath));
                    if (strFileJson != null) {
                        parserQuiz(strFileJson);
                    }
                } else {
                    cvConnect.setVisibility(View.VISIBLE);
                }
            }
        });
        // Add the request to the RequestQueue.
        MyApplication.getInstance().addToRequestQueue(postRequest, "Quiz");
    }
    /**
     * A tap counts as a click when the finger moved no more than the threshold on each axis; for
     * example, (100,100) to (250,180) moves 150 and 80 and is a click, while (100,100) to
     * (350,100) moves 250 and is not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        if (differenceX > CLICK_ACTION_THRESHHOLD
                || differenceY > CLICK_ACTION_THRESHHOLD) {
            return false;
        }
        return true;
    }

    private void setupWebview() {
        // JavaScript is required by evaluateJavascript in onPageFinished to read the offset of the
        // anchor element.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.clearCache(false);
        webview.getSettings()
                .setDefaultTextEncodingName("utf-8");

        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setTextZoom(100);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        webview.setLongClickable(true);
        // Opens the tapped image in the image viewer
        Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                String url = (String) msg.getData().get("src");
                System.out.println("url img: " + url);
                if (!url.equals("")) {
                    Intent readUrl = new Intent(PostActivity.this, ReadUrlImageActivity.class);
                    Bundle linkUrl = new Bundle();
                    linkUrl.putString("readurl", url);
                    readUrl.putExtra("Linkurl", linkUrl);
                    startActivity(readUrl);
                }
            }
        };
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float end_x = event.getX();
                        float end_y = event.getY();
                        // The hit test runs only for a short tap, so scrolling over an image does
                        // not open the viewer.
                        if (isAClick(startX, end_x, startY, end_y)) {
                            WebView.HitTestResult result = webview.getHitTestResult();
                            if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                                Message msg = mHandler.obtainMessage();
                                // requestFocusNodeHref delivers its result asynchronously by
                                // sending msg to mHandler.
                                webview.requestFocusNodeHref(msg);
                            }
                        }
                        break;
                    }
                }
                // Returning false lets the WebView handle the same events as usual, including
                // scrolling and building the hit-test result read above.
                return false;
            }
        });
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    // A URL fragment such as "page#sec2" names an element id; JSONObject.quote
                    // turns it into a quoted JavaScript string literal before it goes into the
                    // script.
                    String[] antchorLink = url.split("#");
                    if (antchorLink.length > 1) {
                        // Scroll to the anchor element named in the URL fragment
                        String js = "(function() { var posY=document.getElementById(" + JSONObject.quote(antchorLink[1]) + ").offsetTop; return posY; })();";

                        webview.evaluateJavascript(js, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (value != null && !TextUtils.isEmpty(value)) {
                                    float number = Float.parseFloat(value);
                                    // The element's offsetTop is added to the WebView's top within
                                    // the scroll content, the sum is passed through
                                    // Global.pxFromDp, and the outer scroll view scrolls there;
                                    // for example, "120" with a top of 400 gives 520 before
                                    // conversion.
                                    float posWebview = number + webview.getTop();
                                    System.out.println("posWebview: " + String.valueOf(posWebview));
                                    mScrollView.smoothScrollTo(0, (int) Global.pxFromDp(PostActivity.this,posWebview));
                                }
                            }
                        });
                    }
                }
                super.onPageFinished(view, url);

            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("urlurl: " + url);
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                Global.getPostQuiz(PostActivity.this, url);


                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
    }
    /**
     * Wraps the body in a full HTML page whose viewport width is the display width in pixels, for
     * example "width=1080, user-scalable=yes", and links the stylesheet bundled in the app's
     * assets.
     */
    public String changedHeaderHtml(String body) {
        int width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        StringBuilder str = new StringBuilder();
        str.append("<html><head> <meta name=\"viewport\" content=\"width="
                + width + ", user-scalable=yes\"/>"
                + "<link rel=\"stylesheet\" type=\"text/css\"  href='file:///android_asset/css/style.css' /></head><body>");
        str.append(body).append("</body></html>");
        return str.toString();

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Moves the header image by half the scroll distance using integer division, so scrollY
        // 301 shifts it by 150.
        ViewHelper.setTranslationY(ivDetailPost, scrollY / 2);
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // The top button appears only when a gesture ends past 3000 while the library reports
        // ScrollState.DOWN; for example, 3200 with DOWN shows it, but 3200 with UP, or 2500 in any
        // state, hides it.
        if (mScrollView.getScrollY() > 3000 && scrollState == ScrollState.DOWN) {
            ivTop.setVisibility(View.VISIBLE);
        } else {
            ivTop.setVisibility(View.GONE);
        }
    }
}
