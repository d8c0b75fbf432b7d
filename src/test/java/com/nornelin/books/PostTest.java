/*
 * Robolectric tests of PostActivity, which is opened with a "Detail" bundle whose "metadata" JSON
 * names either a PostId or a QuizId. They check the loaded title, author, time and WebView HTML;
 * the save, text-size, share and comment buttons; the start of a quiz; and how links inside a post
 * are routed. They also check that a load left pending while the screen is stopped still completes
 * after it resumes.
 */
package com.nornelin.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nornelin.books.activity.CommentActivity;
import com.nornelin.books.activity.PostActivity;
import com.nornelin.books.activity.QuestionActivity;
import com.nornelin.books.activity.WebViewActivity;
import com.nornelin.books.helper.Global;
import com.nornelin.books.save.SharedSave;
import com.nornelin.books.save.SharedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.ServerSocket;

/** A post and a quiz's page from the content server, and the links inside them. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
    /**
     * Builds and sets up the screen from a metadata string. The title view holding text is the
     * sign that the post has loaded.
     */
    static PostActivity open(String metadata) {
        Bundle detail = new Bundle();
        detail.putString("metadata", metadata);
        Intent intent = new Intent().putExtra("Detail", detail);
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        TextView title = post.findViewById(R.id.tvTextDetail);
        Ui.until(() -> title.length() > 0);
        return post;
    }

    @Test
    public void aPostStillLoadingWhenTheUserStepsAwayShowsOnReturn() throws Exception {
        Bundle detail = new Bundle();
        detail.putString("metadata", "{\"PostId\":1}");
        // a proxy that never answers holds the request until Volley's retry goes straight on
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // silent is bound but never accepts, so connections to its port wait unanswered in its
            // backlog of 50.
            Ui.proxy(silent.getLocalPort());
            ActivityController<PostActivity> post = Robolectric.buildActivity(PostActivity.class, new Intent().putExtra("Detail", detail)).setup();
            // Stopping the screen while the request is still pending is the case under test.
            post.pause().stop();
            // Ui.proxy(0) is also called in finally, so it runs even when an assertion fails.
            Ui.proxy(0);
            // After restart and resume, the title must still fill in; the stopped screen has to
            // finish its request or issue a new one.
            post.restart().resume();
            TextView title = post.get().findViewById(R.id.tvTextDetail);
            Ui.until(() -> title.length() > 0);
        } finally {
            Ui.proxy(0);
        }
    }

    @Test
    public void postShowsSavesZoomsSharesAndOpensComments() {
        PostActivity post = open("{\"PostId\":1}");
        assertEquals("Bài 1. Mệnh đề", ((TextView) post.findViewById(R.id.tvTextDetail)).getText().toString());
        assertEquals("Nhóm biên soạn", ((TextView) post.findViewById(R.id.tvAuthor)).getText().toString());
        String time = ((TextView) post.findViewById(R.id.tvTime)).getText().toString();
        assertTrue(time.length() > 0);
        // The time shown differs from the raw timestamp string in the data, so the activity
        // reformats it before display.
        assertNotEquals("2026-09-05T07:30:00", time);
        WebView web = post.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The HTML goes in through loadDataWithBaseURL and links the stylesheet bundled in the
        // app's assets.
        assertTrue(page.contains("file:///android_asset/css/style.css"));
        assertTrue(page.contains("Mệnh đề là một câu khẳng định"));
        // Opening a post records it in SharedView under its id with the flag false, whereas
        // quizzes use true.
        assertNotNull(new SharedView(post).getItem(1, false));
        assertEquals(View.VISIBLE, post.findViewById(R.id.ivDownload).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.tvStartQuiz).getVisibility());

        // The save icon toggles: the first tap stores id 1 in SharedSave, and the second removes
        // it.
        post.findViewById(R.id.ivSaveBook).performClick();
        assertNotNull(new SharedSave(post).getItem(1, false));
        post.findViewById(R.id.ivSaveBook).performClick();
        assertNull(new SharedSave(post).getItem(1, false));

        post.findViewById(R.id.ivFont).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            // Popup items map in order to WebView text zoom 80, 100 and 120 percent. The listener
            // is called directly rather than through a click on the popup.
            assertEquals(new int[]{80, 100, 120}[i], web.getSettings().getTextZoom());
        }

        // Sharing goes through a chooser, and the shared text is the post's page address, read
        // from the wrapped intent.
        post.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(post).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://site.example/toan-10/bai-1-menh-de.html", share.getStringExtra(Intent.EXTRA_TEXT));

        post.findViewById(R.id.ivComment).performClick();
        Intent comments = shadowOf(post).getNextStartedActivity();
        // The comment button's intent is fed into a new CommentActivity so both screens are
        // checked together. The title must carry over, and the post address must appear
        // percent-encoded after URL_COMMENTS.
        CommentActivity page2 = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
        assertEquals("Bài 1. Mệnh đề", ((TextView) page2.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Global.URL_COMMENTS + "https%3A%2F%2Fsite.example%2Ftoan-10%2Fbai-1-menh-de.html",
                shadowOf((WebView) page2.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void postWithoutDownloadHidesTheIcon() {
        PostActivity post = open("{\"PostId\":2}");
        // For post 2, both the download icon and the author line are GONE, which depends on what
        // the data for that post holds.
        assertEquals(View.GONE, post.findViewById(R.id.ivDownload).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.tvAuthor).getVisibility());
    }

    @Test
    public void quizPageStartsTheQuiz() {
        PostActivity post = open("{\"QuizId\":1}");
        assertEquals("Kiểm tra chương 1", ((TextView) post.findViewById(R.id.tvTextDetail)).getText().toString());
        // Viewing a quiz page records it in SharedView with the flag true.
        assertNotNull(new SharedView(post).getItem(1, true));
        post.findViewById(R.id.tvStartQuiz).performClick();
        Intent quiz = shadowOf(post).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
        Bundle bundle = quiz.getBundleExtra("Question");
        // The QuestionActivity bundle carries display "list", the quiz id, attempts as a string,
        // and the quiz's page address as slug.
        assertEquals("list", bundle.getString("display"));
        assertEquals(1, bundle.getInt("quizId"));
        assertEquals("125", bundle.getString("attempts"));
        assertEquals("https://site.example/toan-10/kiem-tra-chuong-1.html", bundle.getString("slug"));
    }

    @Test
    public void linksOpenAKnownPostOrTheWebPage() {
        PostActivity post = open("{\"PostId\":1}");
        WebView web = post.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // The WebViewClient is driven directly. A link that maps to a known post opens
        // PostActivity with that post's metadata rather than loading in place.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://site.example/toan-10/bai-2-tap-hop.html");
        Intent known = next(post);
        assertEquals(PostActivity.class.getName(), known.getComponent().getClassName());
        assertEquals("{\"PostId\":2}", known.getBundleExtra("Detail").getString("metadata"));

        // Any other site link opens WebViewActivity, with the address passed unchanged under
        // Webview/url.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://site.example/gioi-thieu.html");
        Intent other = next(post);
        assertEquals(WebViewActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("https://site.example/gioi-thieu.html", other.getBundleExtra("Webview").getString("url"));
    }

    /**
     * Returns the first non-null started intent that the condition sees, since the activity may
     * start after the call that caused it has returned.
     */
    static Intent next(android.app.Activity activity) {
        // A one-element array is used because a lambda can capture only effectively final locals,
        // yet the condition must keep what it reads.
        Intent[] started = new Intent[1];
        Ui.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
