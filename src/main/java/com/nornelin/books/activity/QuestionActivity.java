/*
 * Quiz screen that downloads a quiz's questions and result tiers, lets the user answer them, then
 * scores the answers and shows the matching result. onCreate reads the launch bundle, wires the
 * views and queues two GET requests through the application's request queue. On a network error,
 * each request falls back to a cached JSON file, and the two parsers fill listQuestion and
 * lisQuesResult. The display value picks the layout: "simple" shows one question per ViewPager
 * page with Next and Back cards, and any other value shows every question in a RecyclerView.
 * Submitting calls resultQuestion, which totals the selections and matches the total against the
 * tiers; the view-result card then rebuilds the same layout with checkResult set for review, and
 * button label text decides whether a click advances, submits or closes the screen.
 */
package com.nornelin.books.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nornelin.books.MyApplication;
import com.nornelin.books.R;
import com.nornelin.books.adapter.QuestionAdapter;
import com.nornelin.books.adapter.ViewPageThemeTwoAdapter;
import com.nornelin.books.entity.AnswersEntity;
import com.nornelin.books.entity.QuesstionResultEntity;
import com.nornelin.books.entity.QuestionEntity;
import com.nornelin.books.file.FileHelper;
import com.nornelin.books.helper.CachingStringRequest;
import com.nornelin.books.helper.CustomViewPager;
import com.nornelin.books.helper.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends AppCompatActivity {
    ImageView ivBack, ivSucces;
    WebView WvDetailResult;
    RelativeLayout rlSucces;
    TextView tvSendResult, tvTitleWebview, tvBackSimple, tvNextSimple, tvNameSS, tvQuesInfo, tvScoreSusces, tvConnect;
    LinearLayout llInfo, llLoadingCenter;
    RecyclerView rvQuiz;
    QuestionAdapter questionAdapter;
    /**
     * Questions from the latest parse. The list is replaced wholesale on each parse and handed to
     * whichever adapter is built, and resultQuestion reads the selection flags and typed answers
     * from these same entities.
     */
    List<QuestionEntity> listQuestion;
    String attempts, title, display, slug;
    int quizId;
    /**
     * False while answering and true in review mode. It is passed to each adapter when that
     * adapter is built, and the page listener reads it to choose the last page's labels.
     */
    boolean checkResult;
    /**
     * Result tiers from the results request. This stays null until that request or its cached
     * fallback parses; while it is null or empty, resultQuestion shows a plain score line instead
     * of a tier.
     */
    List<QuesstionResultEntity> lisQuesResult;
    LinearLayout llThemeOne;
    Handler handler = new Handler();
    ViewPageThemeTwoAdapter mAdapter;
    CustomViewPager viewPagerThemTwo;
    CardView cvSendResult, cvShareFace, cvViewResult, cvRestartSucces, cvBackSimple, cvNextSimple, cvConnect;
    CachingStringRequest postRequest;
    RelativeLayout rlThemeTwo;
    /**
     * Index of the page currently shown in the pager. onPageSelected updates it, and it is the
     * base for the Next (+1) and Back (-1) moves.
     */
    int postionViewpage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_activity);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder b = new AlertDialog.Builder(QuestionActivity.this);
                b.setTitle("Bạn chắc chắn muốn thoát?");
                b.setPositiveButton("Chắc chắn", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        finish();
                    }
                });
                b.setNegativeButton("Không", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = b.create();
                alert.show();
            }
        });

        llInfo = findViewById(R.id.llInfo);
        tvSendResult = findViewById(R.id.tvSendResult);
        tvTitleWebview = findViewById(R.id.tvTitleWebview);
        tvBackSimple = findViewById(R.id.tvBackSimple);
        tvNextSimple = findViewById(R.id.tvNextSimple);

        rlThemeTwo = findViewById(R.id.rlThemeTwo);
        rlSucces = findViewById(R.id.rlSucces);
        llThemeOne = findViewById(R.id.llThemeOne);
        rvQuiz = findViewById(R.id.rvQuiz);

        cvSendResult = findViewById(R.id.cvSendResult);
        cvBackSimple = findViewById(R.id.cvBackSimple);
        cvNextSimple = findViewById(R.id.cvNextSimple);


        viewPagerThemTwo = findViewById(R.id.viewPagerThemTwo);
        // Paging is turned off on the custom pager here; pages change through the setCurrentItem
        // calls made in this file.
        viewPagerThemTwo.setPagingEnabled(false);
        tvNameSS = findViewById(R.id.tvNameSS);
        tvQuesInfo = findViewById(R.id.tvQuesInfo);
        tvScoreSusces = findViewById(R.id.tvScoreSusces);
        ivSucces = findViewById(R.id.ivSucces);
        WvDetailResult = findViewById(R.id.WvDetailResult);
        cvShareFace = findViewById(R.id.cvShareFace);
        cvViewResult = findViewById(R.id.cvViewResult);
        cvRestartSucces = findViewById(R.id.cvRestartSucces);

        // The launching intent must carry a bundle under "Question"; getBundleExtra returns null
        // when it is absent, and the reads below would then throw.
        Bundle bundleGet = getIntent().getBundleExtra("Question");

        attempts = bundleGet.getString("attempts");
        display = bundleGet.getString("display");
        title = bundleGet.getString("title");
        // A missing key gives 0 from getInt, and that id would then be sent in both requests and
        // used for both cache lookups.
        quizId = bundleGet.getInt("quizId");
        slug = bundleGet.getString("slug");

        tvTitleWebview.setText(title);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rvQuiz.setLayoutManager(lm);
        rvQuiz.setNestedScrollingEnabled(false);
        llLoadingCenter = findViewById(R.id.llLoadingCenter);
        cvConnect = findViewById(R.id.cvConnect);
        tvConnect = findViewById(R.id.tvConnect);

        // Both requests share the postRequest field. The second assignment overwrites the first,
        // so onDestroy cancels by tag rather than through this reference.
        getQuestion();
        // Both requests are queued back to back, so their responses may arrive in either order.
        // The tiers are read only when resultQuestion runs, so a late results response is still
        // used if it lands before submission.
        getQuizResult();
        cvSendResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the state here: after review has set it to "Làm lại từ đầu" the
                // screen closes, and any other text submits the list-mode answers.
                String value = tvSendResult.getText().toString().trim();
                switch (value) {
                    case "Làm lại từ đầu":
                        finish();
                        break;
                    default:
                        llThemeOne.setVisibility(View.GONE);
                        // Passing false makes resultQuestion read the list adapter's
                        // ChoicesSelected rather than the pager adapter's.
                        resultQuestion(false);
                        break;
                }


            }
        });

        cvViewResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the adapters below are built, because each adapter receives
                // the value at construction.
                checkResult = true;
                rlSucces.setVisibility(View.GONE);
                llInfo.setVisibility(View.VISIBLE);
                switch (display) {
                    case "simple":
                        rlThemeTwo.setVisibility(View.VISIBLE);
                        // A fresh pager adapter is built over the same question entities with
                        // checkResult true, and it starts again from the first page.
                        mAdapter = new ViewPageThemeTwoAdapter(QuestionActivity.this, listQuestion, viewPagerThemTwo, checkResult);
                        viewPagerThemTwo.setAdapter(mAdapter);
                        viewPagerThemTwo.setCurrentItem(0);
                        cvNextSimple.setVisibility(View.VISIBLE);
                        cvBackSimple.setVisibility(View.GONE);
                        // With a single question, page 0 is also the last page, so the first label
                        // already offers the restart.
                        tvNextSimple.setText(listQuestion.size() > 1 ? "Tiếp theo" : "Làm lại từ đầu");
                        // Resets the tracked index to match the page just set, so the next Next
                        // tap moves to page 1.
                        postionViewpage = 0;
                        break;
                    default:

                        questionAdapter = new QuestionAdapter(QuestionActivity.this, listQuestion, checkResult);
                        rvQuiz.setAdapter(questionAdapter);
                        // Clearing the pool stops rows bound by the answering adapter from being
                        // reused, so every row is bound afresh by the review adapter.
                        rvQuiz.getRecycledViewPool().clear();
                        questionAdapter.notifyDataSetChanged();
                        llThemeOne.setVisibility(View.VISIBLE);
                        tvSendResult.setText("Làm lại từ đầu");
                        break;

                }
            }
        });
        cvShareFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the quiz slug as plain text through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, slug);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Chia sẻ"));
            }
        });
        cvRestartSucces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * System back asks for the same confirmation as the back icon, instead of leaving the screen
     * at once.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Bạn chắc chắn muốn thoát?");
        b.setPositiveButton("Chắc chắn", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                finish();
            }
        });
        b.setNegativeButton("Không", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = b.create();
        alert.show();
    }

    private void getQuestion() {
        cvConnect.setVisibility(View.GONE);
        llLoadingCenter.setVisibility(View.VISIBLE);
        // For quizId 42 this appends "&quizId=42" to URL_GetQuizQuestions; the results request
        // builds the same suffix.
        String nameMethod = "&quizId=" + String.valueOf(quizId);
        System.out.println("UrlPostQuiz1: " + Global.URL_GetQuizQuestions + nameMethod);
        postRequest = new CachingStringRequest(Request.Method.GET, Global.URL_GetQuizQuestions + nameMethod,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        llLoadingCenter.setVisibility(View.GONE);
                        // The retry card is hidden on success in case an earlier failure had shown
                        // it.
                        cvConnect.setVisibility(View.GONE);
                        parserQuestion(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                llLoadingCenter.setVisibility(View.GONE);
                // fall back to the cached question file when offline
                String currentJSON = FileHelper.getUrlPathFile(QuestionActivity.this, quizId, 3);
                // The question cache and the result cache use different selectors in
                // getUrlPathFile. If the file exists but reading it returns null, neither the
                // questions nor the connect card appear.
                if (FileHelper.isFilePresent(currentJSON)) {
                    String string = FileHelper.ReadFileJson(new File(currentJSON));

                    if (string != null) {
                        parserQuestion(string);
                    }
                } else {
                    // The connect card is shown only when there is neither a network response nor
                    // a cached file.
                    cvConnect.setVisibility(View.VISIBLE);
                }
            }
        });
        // Add the request to the RequestQueue
        MyApplication.getInstance().addToRequestQueue(postRequest, "Quesstion");
    }

    private void parserQuestion(String response) {

        // A fresh list is created on every parse, so a retry or cache read never appends to
        // earlier questions.
        listQuestion = new ArrayList<>();
        try {
            JSONArray ja = new JSONArray(response);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jsons = ja.getJSONObject(i);

                QuestionEntity q = new QuestionEntity();
                q.setQuestionId(jsons.getInt("QuestionId"));
                q.setQuizId(jsons.getInt("QuizId"));
                q.setName(jsons.getString("Name"));
                q.setScore(jsons.getInt("Score"));
                q.setDescription(jsons.getString("Description"));
                q.setInfoTip(jsons.getString("InfoTip"));
                q.setType(jsons.getString("Type"));
                // Both answer flags start false, so a newly parsed question counts as unanswered
                // and not yet reviewed.
                q.setCheckAns(false);
                q.setCheckAnsResult(false);

                JSONArray ajs = jsons.getJSONArray("Answers");
                List<AnswersEntity> arrA = new ArrayList<>();
                // An empty Answers array leaves arrA empty; the question is still added with no
                // answers and contributes nothing to the checkbox or Fill totals.
                if (ajs != null && ajs.length() > 0) {
                    for (int j = 0; j < ajs.length(); j++) {
                        JSONObject jsonsA = ajs.getJSONObject(j);
                        AnswersEntity a = new AnswersEntity();
                        a.setAnswerId(jsonsA.getInt("AnswerId"));
                        a.setQuestionId(jsonsA.getInt("QuestionId"));
                        a.setDescription(jsonsA.getString("Description"));
                        a.setImageUrl(jsonsA.getString("ImageUrl"));
                        a.setScore(jsonsA.getInt("Score"));
                        a.setStatus(jsonsA.getInt("Status"));
                        arrA.add(a);
                    }
                }
                q.setListAns(arrA);
                listQuestion.add(q);
            }
            // The layout is chosen inside the try block, so a JSONException on any question skips
            // adapter setup entirely.
            switch (display) {
                case "simple":
                    checkResult = false;
                    llThemeOne.setVisibility(View.GONE);
                    rlThemeTwo.setVisibility(View.VISIBLE);

                    mAdapter = new ViewPageThemeTwoAdapter(this, listQuestion, viewPagerThemTwo, checkResult);
                    viewPagerThemTwo.setAdapter(mAdapter);
                    viewPagerThemTwo.setCurrentItem(0);
                    // Keeps every page built. For example, 5 questions give a limit of 4, so pages
                    // far from the current one keep their views and selections; with 0 or 1 pages
                    // the limit stays 1.
                    int viewpagerCount = 1;
                    if (mAdapter.getCount() > 1) {
                        viewpagerCount = mAdapter.getCount() - 1;
                    }
                    viewPagerThemTwo.setOffscreenPageLimit(viewpagerCount);

                    // Taken from the pager just after setCurrentItem(0), so it starts at 0.
                    postionViewpage = viewPagerThemTwo.getCurrentItem();

                    if (viewPagerThemTwo.getCurrentItem() == 0) {
                        cvNextSimple.setVisibility(View.VISIBLE);
                        // a single question is also the last page
                        tvNextSimple.setText(listQuestion.size() > 1 ? "Tiếp theo" : "Gửi và Xem kết quả");
                    }

                    cvNextSimple.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label decides the action: "Tiếp theo" advances one page, "Làm
                            // lại từ đầu" (set only in review) closes the screen, and any other
                            // label submits.
                            if (tvNextSimple.getText().equals("Tiếp theo")) {
                                viewPagerThemTwo.setCurrentItem(postionViewpage + 1);
                            } else if (tvNextSimple.getText().equals("Làm lại từ đầu")) {
                                finish();
                            } else {
                                // Hides the pager and scores using the pager adapter's selections.
                                rlThemeTwo.setVisibility(View.GONE);
                                resultQuestion(true);
                            }
                        }
                    });

                    cvBackSimple.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Back card is hidden on page 0, so this move does not normally go
                            // below index 0.
                            viewPagerThemTwo.setCurrentItem(postionViewpage - 1);
                        }
                    });
                    viewPagerThemTwo.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            // Keeps the index in step with the page shown, because Next and Back
                            // compute from it rather than from the pager.
                            postionViewpage = i;
                            // A single page is never selected again; its label is set where the
                            // pager is filled.
                            if (i == 0) {
                                cvNextSimple.setVisibility(View.VISIBLE);
                                cvBackSimple.setVisibility(View.GONE);
                                tvNextSimple.setText("Tiếp theo");
                            } else if (i == listQuestion.size() - 1) {
                                cvNextSimple.setVisibility(View.VISIBLE);
                                tvBackSimple.setText("Quay lại");
                                if (checkResult) {
                                    tvNextSimple.setText("Làm lại từ đầu");
                                    cvBackSimple.setVisibility(View.GONE);
                                } else {
                                    cvBackSimple.setVisibility(View.VISIBLE);
                                    tvNextSimple.setText("Gửi và Xem kết quả");
                                }
                            } else {
                                cvNextSimple.setVisibility(View.VISIBLE);
                                cvBackSimple.setVisibility(View.VISIBLE);
                                tvNextSimple.setText("Tiếp theo");
                                tvBackSimple.setText("Quay lại");
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });


                    break;
                default:
                    // Any display value other than "simple" uses the scrolling list, and its
                    // submit card is cvSendResult.
                    checkResult = false;
                    llThemeOne.setVisibility(View.VISIBLE);
                    rlThemeTwo.setVisibility(View.GONE);
                    questionAdapter = new QuestionAdapter(this, listQuestion, checkResult);
                    rvQuiz.setAdapter(questionAdapter);
                    questionAdapter.notifyDataSetChanged();
                    break;
            }


        } catch (JSONException e) {
            // The exception is only printed. listQuestion keeps the questions added before the
            // failure, and no adapter is set for this parse.
            e.printStackTrace();
        }
    }

    private void getQuizResult() {
        String nameMethod = "&quizId=" + String.valueOf(quizId);
        // Request a string response from the provided URL.
        postRequest = new CachingStringRequest(Request.Method.GET, Global.URL_GetQuizResults + nameMethod,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseQuizResult(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Uses the result-cache selector, which differs from the question cache's.
                String currentJSON = FileHelper.getUrlPathFile(QuestionActivity.this, quizId, 4);
                // With no cached file nothing happens, so lisQuesResult keeps its earlier value,
                // which is null if nothing has parsed yet.
                if (FileHelper.isFilePresent(currentJSON)) {
                    String string = FileHelper.ReadFileJson(new File(currentJSON));

                    if (string != null) {
                        parseQuizResult(string);
                    }
                }
            }
        });
        // Add the request to the RequestQueue
        MyApplication.getInstance().addToRequestQueue(postRequest, "QuỉzResult");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tags are cancelled whenever a request was built, so neither handler runs after the
        // screen is gone. The tags must match the strings passed to addToRequestQueue exactly.
        if (postRequest != null) {
            MyApplication.getInstance().cancelPendingRequests("QuỉzResult");
            MyApplication.getInstance().cancelPendingRequests("Quesstion");
        }
    }

    private void resultQuestion(boolean show) {
        List<Integer> listChoices;
        int scoreAns = 0, scoreAllQues = 0, scoreAnsFill = 0;
        rlSucces.setVisibility(View.VISIBLE);
        // true comes from the pager flow and false from the list flow; each adapter class holds
        // its selections in a static ChoicesSelected list.
        if (show) {
            listChoices = ViewPageThemeTwoAdapter.ChoicesSelected;
        } else {
            listChoices = QuestionAdapter.ChoicesSelected;
        }
        int totalScor = 0;
        // Adds up every value stored in the chosen ChoicesSelected list.
        for (int i = 0; i < listChoices.size(); i++) {
            scoreAns += listChoices.get(i);
        }

        if (listQuestion.size() > 0) {
            for (QuestionEntity e : listQuestion) {
                scoreAllQues += e.getScore();
                // Every answer flagged through isCheckSelectCheckBox adds its score, whatever the
                // question's type.
                for (AnswersEntity a : e.getListAns()) {
                    if (a.isCheckSelectCheckBox()) {
                        totalScor += a.getScore();
                    }
                }
                // For Fill questions, the text in getNameAns is compared with each answer's
                // trimmed description. Each answer that matches adds its score; the typed text
                // itself is not trimmed.
                if (e.getType().equals("Fill")) {
                    for (AnswersEntity a : e.getListAns()) {
                        if (e.getNameAns() != null) {
                            if (e.getNameAns().equals(a.getDescription().trim())) {
                                scoreAnsFill += a.getScore();
                            }
                        }
                    }
                }
            }
        }
        // Example: choices [2, 3] give 5, one checked answer worth 1 gives 1, and a Fill match
        // worth 4 gives 4, so the total is 10.
        totalScor = scoreAns + totalScor + scoreAnsFill;
        tvNameSS.setVisibility(View.VISIBLE);
        tvQuesInfo.setVisibility(View.VISIBLE);
        tvScoreSusces.setVisibility(View.VISIBLE);
        tvNameSS.setText(title);
        // The string carries <b> tags and is passed to Global.htmlImage, whose result becomes the
        // TextView's text.
        String info = "Mã số: <b>" + String.valueOf(quizId) + "</b>. Đã có <b>" + attempts + "</b> bạn thử.";
        tvNameSS.setText(title);
        tvQuesInfo.setText(Global.htmlImage(this, tvQuesInfo, info));

        if (lisQuesResult != null && lisQuesResult.size() > 0) {
            String name = "", imageUrl = "", description = "";

            // keep the highest result tier whose score threshold was reached
            for (QuesstionResultEntity e : lisQuesResult) {
                // Each tier whose Score is at most totalScor overwrites the previous one, so the
                // last qualifying tier in list order wins. For example, tiers in order 0, 5 and 10
                // with a total of 7 give the tier at 5. If none qualifies, the name is empty and
                // both the image and the web view are hidden.
                if (totalScor >= e.getScore()) {
                    name = e.getName();
                    imageUrl = e.getImageUrl();
                    description = e.getDescription();
                }
            }
            tvScoreSusces.setText(name);
            if (!imageUrl.equals("")) {
                ivSucces.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(8));
                // The image path is resolved through Global.getImage, center-cropped, and given
                // 8-pixel rounded corners, with image_err shown until the load completes.
                Glide.with(this).load(Global.getImage(this, imageUrl))
                        .placeholder(R.drawable.image_err)
                        .apply(requestOptions)
                        .into(ivSucces);
            } else {
                ivSucces.setVisibility(View.GONE);
            }
            if (!description.equals("")) {
                WvDetailResult.setVisibility(View.VISIBLE);
                // The tier description is passed through Global.changedHeaderHtml and loaded as
                // UTF-8 HTML into the web view.
                WvDetailResult.loadDataWithBaseURL("https://docs.example", Global.changedHeaderHtml(this, description), "text/html", "utf-8", null);
                WvDetailResult.getSettings().setJavaScriptEnabled(true);
                WvDetailResult.getSettings().setDefaultTextEncodingName("utf-8");
            } else {
                WvDetailResult.setVisibility(View.GONE);
            }

        } else {
            // Used when there are no tiers. For example, a total of 7 from questions worth 10 in
            // all shows "Bạn đạt được 7/10 điểm".
            tvScoreSusces.setText("Bạn đạt được " + String.valueOf(totalScor) + "/" + String.valueOf(scoreAllQues) + " điểm");
        }
    }

    private void parseQuizResult(String res) {
        // Replaced on every parse. A JSONException part-way keeps the tiers added so far, and an
        // empty array leaves an empty list, which sends resultQuestion to the plain score line.
        lisQuesResult = new ArrayList<>();
        try {

            JSONArray ja = new JSONArray(res);
            if (ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jsons = ja.getJSONObject(i);
                    QuesstionResultEntity e = new QuesstionResultEntity();
                    e.setResultId(jsons.getInt("ResultId"));
                    e.setQuizId(jsons.getInt("QuizId"));
                    e.setName(jsons.getString("Name"));
                    e.setDescription(jsons.getString("Description"));
                    e.setImageUrl(jsons.getString("ImageUrl"));
                    e.setScore(jsons.getInt("Score"));
                    lisQuesResult.add(e);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
