/*
 * Tests search from MainActivity's MaterialSearchView: live suggestions, a submitted query with
 * paged results, search after the activity is recreated, paging after a failed page, and the voice
 * button. box() finds the text field inside the search view. suggestions() picks its suggestion
 * list by child position. Both helpers are reused by SubjectsTest.
 */
package com.nornelin.books;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.books.activity.PostActivity;
import com.nornelin.books.fragment.SearchFragment;
import com.orbis.materialsearchview.MaterialSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

/** Search from the main bar: live suggestions, paged results and the voice button. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Depth-first, pre-order search that returns the first EditText under the view, or null when
     * there is none; callers dereference the result directly.
     */
    static EditText box(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = box(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Relies on the suggestion list being the search view's second child; a different child order
     * would make the cast throw ClassCastException.
     */
    static RecyclerView suggestions(MaterialSearchView search) {
        return (RecyclerView) search.getChildAt(1);
    }

    @Test
    public void suggestionsOpenAPostAndAnEmptyQueryClearsThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivSearch).performClick();
        MaterialSearchView search = main.findViewById(R.id.searchView);
        // Typing alone produces the suggestions. Tapping one must start PostActivity with linkId 1
        // in its "Detail" bundle and leave the search view INVISIBLE.
        box(search).setText("mệnh đề");
        Ui.click(search, "Bài 1. Mệnh đề");
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(1, post.getBundleExtra("Detail").getInt("linkId"));
        assertEquals(View.INVISIBLE, search.getVisibility());

        main.findViewById(R.id.ivSearch).performClick();
        // Reopening and clearing the text must empty the suggestion adapter.
        box(search).setText("");
        Ui.until(() -> suggestions(search).getAdapter().getItemCount() == 0);
    }

    @Test
    public void submittedQueryListsPagedResults() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivSearch).performClick();
        EditText box = box(main.findViewById(R.id.searchView));
        box.setText("luyen tap");
        // Sends the keyboard's search action, the submit path, rather than the live-suggestion
        // path.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.until(() -> main.findViewById(R.id.rvSearch) != null);
        assertEquals("Kết quả tìm kiếm", MainActivity.tvClassName.getText().toString());
        RecyclerView results = main.findViewById(R.id.rvSearch);
        // The first page is expected to hold 20 results. Scrolling to index 19, the last row, must
        // load one more, giving 21, and the content frame must hold a SearchFragment.
        Ui.until(() -> results.getAdapter().getItemCount() == 20);
        results.scrollToPosition(19);
        Ui.until(() -> results.getAdapter().getItemCount() == 21);
        assertEquals(SearchFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
    }

    @Test
    public void searchWorksAfterTheScreenIsMadeAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() returns a new MainActivity, so every view is looked up on that instance,
        // never the one from setup().
        MainActivity main = controller.recreate().get();
        main.findViewById(R.id.ivSearch).performClick();
        MaterialSearchView search = main.findViewById(R.id.searchView);
        box(search).setText("mệnh đề");
        Ui.until(() -> Ui.shows(search, "Bài 1. Mệnh đề"));
    }

    @Test
    public void pagesLoadAfterAFailedPageAndAfterLeavingTheApp() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.ivSearch).performClick();
        EditText box = box(main.findViewById(R.id.searchView));
        box.setText("luyen tap");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper dispatches the submitted search before the activity is paused and
        // stopped, so the first page is still in flight across the stop and restart.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop();
        controller.restart().resume();
        RecyclerView results = main.findViewById(R.id.rvSearch);
        Ui.until(() -> results.getAdapter().getItemCount() == 20);

        // the network drops: connections go through a proxy that isn't there
        try (ServerSocket closed = new ServerSocket(0)) {
            // ServerSocket(0) binds a free port, and try-with-resources closes it at once, so
            // nothing listens on the port handed to Ui.proxy.
            Ui.proxy(closed.getLocalPort());
        }
        try {
            results.scrollToPosition(19);
            // The 500 ms floor keeps the condition from passing before the page request had a
            // chance to fail; llPostMore must also be hidden after the failure.
            long failed = System.currentTimeMillis() + 500;
            Ui.until(() -> System.currentTimeMillis() > failed && !main.findViewById(R.id.llPostMore).isShown());
        } finally {
            // Runs even if the wait fails, so the steps below and later tests connect normally.
            Ui.proxy(0);
        }
        // Scrolling away and back to index 19 asks for the page again; reaching 21 shows that the
        // page which failed is retried, not skipped.
        results.scrollToPosition(0);
        Ui.until(() -> true);
        results.scrollToPosition(19);
        Ui.until(() -> results.getAdapter().getItemCount() == 21);
    }

    @Test
    public void voiceFillsTheSearchBoxOrSaysItIsNotSupported() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MaterialSearchView search = main.findViewById(R.id.searchView);
        ViewGroup row = (ViewGroup) search.getChildAt(0);
        // Child 1 of the first row is the button that must start ACTION_RECOGNIZE_SPEECH for a
        // result.
        row.getChildAt(1).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("tập hợp", "tap hop")));
        // With two results, the box is expected to take the first, "tập hợp".
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, heard);
        assertEquals("tập hợp", box(search).getText().toString());

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents
        // nothing resolves, so the second tap must fall back to the "not supported" toast.
        shadowOf(main.getApplication()).checkActivities(true);
        row.getChildAt(1).performClick();
        assertEquals("Điên thoại của bạn không được hỗ trợ!", ShadowToast.getTextOfLatestToast());
    }
}
