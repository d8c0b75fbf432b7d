/*
 * Tests the subject screen, the class switcher and a book's contents against the content server.
 * The tests change the static Global.URL_GETLINK and Global.CLASSNAME, and restore() resets both
 * after each test so the next one starts from the default class and address. tapRow() reaches a
 * list row through the ListView's item click. The book test also covers its toast, quiz, search
 * and voice paths, and the open chapter that a rebuilt activity shows.
 */
package com.nornelin.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nornelin.books.activity.CatSubjectActivity;
import com.nornelin.books.activity.PostActivity;
import com.nornelin.books.fragment.MainFragment;
import com.nornelin.books.helper.Global;
import com.nornelin.books.save.SharedViewBook;
import com.orbis.materialsearchview.MaterialSearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;

/** The subject screen, the class switcher and a book's contents, read from the content server. */
@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {
    /**
     * Holds the address as it is when this test instance is made, before any test edits it;
     * restore() writes it back.
     */
    private final String links = Global.URL_GETLINK;

    @After
    public void restore() {
        Global.URL_GETLINK = links;
        // Resets the class to "Lớp 10", the class that other tests, such as StartTest, expect on
        // start.
        Global.CLASSNAME = "Lớp 10";
    }

    @Test
    public void listsStillLoadingWhenTheUserStepsAwayShowOnReturn() throws Exception {
        Bundle bundle = new Bundle();
        // Book 101 with the title shown on the home screen, passed to CatSubjectActivity under
        // "CatSubject".
        bundle.putInt("linkId", 101);
        bundle.putString("title", "Toán 10");
        // a proxy that never answers holds the requests until Volley's retry goes straight on
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Both activities start and then stop while their first requests are held. The proxy
            // is cleared before they resume, so the lists can only fill after the return.
            Ui.proxy(silent.getLocalPort());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            ActivityController<CatSubjectActivity> book = Robolectric.buildActivity(CatSubjectActivity.class, new Intent().putExtra("CatSubject", bundle)).setup();
            main.pause().stop();
            book.pause().stop();
            Ui.proxy(0);
            main.restart().resume();
            book.restart().resume();
            // The home screen must show the "Toán 10" book, and the book screen its first chapter,
            // once both have resumed.
            Ui.until(() -> Ui.shows(main.get().findViewById(R.id.content_frame), "Toán 10"));
            Ui.until(() -> Ui.shows(book.get().findViewById(R.id.lvCatSubject), "Chương 1. Mệnh đề và tập hợp"));
        } finally {
            // Clears the proxy even when a wait fails, so later tests connect directly.
            Ui.proxy(0);
        }
    }

    @Test
    public void subjectsOfTheClassAndRetryAfterAnError() {
        // Pointing at another host makes the first load fail. cvConnect must become visible and no
        // subject heading may appear.
        Global.URL_GETLINK = links.replace("apis.site.example", "offline.site.example");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = main.findViewById(R.id.content_frame);
        Ui.until(() -> main.findViewById(R.id.cvConnect).getVisibility() == View.VISIBLE);
        assertFalse(Ui.shows(content, "Môn Toán"));

        // The address is restored before the retry tap, so the retry must reach the server, fill
        // in the subjects and hide cvConnect again.
        Global.URL_GETLINK = links;
        Ui.click(content, "Lỗi kết nối. Nhấn để thử lại");
        Ui.until(() -> Ui.shows(content, "Môn Toán"));
        assertTrue(Ui.shows(content, "Toán 10"));
        assertTrue(Ui.shows(content, "Môn Ngữ văn"));
        assertTrue(Ui.shows(content, "Đề thi"));
        assertEquals(View.GONE, main.findViewById(R.id.cvConnect).getVisibility());
    }

    @Test
    public void classSwitcherListsTheChosenClass() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = main.findViewById(R.id.content_frame);
        Ui.until(() -> Ui.shows(content, "Toán 10"));
        // The static ivChangeClass must be visible once the subjects have loaded.
        assertEquals(View.VISIBLE, MainActivity.ivChangeClass.getVisibility());

        // Tapping it must put a MainFragment listing the classes into content_frame and set the
        // title to "Chọn lớp".
        MainActivity.ivChangeClass.performClick();
        Ui.until(() -> Ui.shows(content, "Lớp 6"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragment);
        assertEquals("Chọn lớp", MainActivity.tvClassName.getText().toString());

        // Picking "Lớp 6" must show its books and title and drop the "Toán 10" entry.
        Ui.click(content, "Lớp 6");
        Ui.until(() -> Ui.shows(content, "Toán 6"));
        assertEquals("Lớp 6", MainActivity.tvClassName.getText().toString());
        assertFalse(Ui.shows(content, "Toán 10"));
    }

    @Test
    public void bookContentsExpandOpenSearchAndRememberThePath() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Ui.click(main.findViewById(R.id.content_frame), "Toán 10");
        // The click is expected to record book 101 at index 0 of the viewed-books store straight
        // away, before any book activity is built.
        assertEquals(101, new SharedViewBook(main).getItems().get(0).getLinkId());
        Intent open = shadowOf(main).getNextStartedActivity();
        // Pausing and resuming the home screen makes rvViewBooks show the newly viewed book.
        home.pause().resume();
        Ui.until(() -> Ui.shows(main.findViewById(R.id.rvViewBooks), "Toán 10"));
        assertEquals(CatSubjectActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<CatSubjectActivity> controller = Robolectric.buildActivity(CatSubjectActivity.class, open).setup();
        CatSubjectActivity book = controller.get();
        ListView list = book.findViewById(R.id.lvCatSubject);
        Ui.until(() -> Ui.shows(list, "Bài 1. Mệnh đề"));
        // Chapter 2's lessons are hidden until that chapter is opened.
        assertFalse(Ui.shows(list, "Luyện tập bất phương trình"));

        tapRow(list, "Chương 2. Bất phương trình");
        Ui.until(() -> Ui.shows(list, "Luyện tập bất phương trình"));
        // A lesson without content is expected to give only a toast and start nothing.
        Ui.click(list, "Bài 3. Bất phương trình bậc nhất");
        assertEquals("Phần này đang trong quá trình hoàn thiện!", ShadowToast.getTextOfLatestToast());
        // The practice entry must open PostActivity with quiz metadata {"QuizId":2}.
        Ui.click(list, "Luyện tập bất phương trình");
        Intent quiz = shadowOf(book).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("{\"QuizId\":2}", quiz.getBundleExtra("Detail").getString("metadata"));

        book.findViewById(R.id.ivSearch).performClick();
        MaterialSearchView search = book.findViewById(R.id.searchView);
        // searchSetText drives the in-book search; tapping the suggestion must start the post with
        // metadata {"PostId":1}.
        search.searchSetText("menh de");
        Ui.click(search, "Bài 1. Mệnh đề");
        assertEquals("{\"PostId\":1}", shadowOf(book).getNextStartedActivity().getBundleExtra("Detail").getString("metadata"));
        ((ViewGroup) search.getChildAt(0)).getChildAt(1).performClick();
        Intent asked = shadowOf(book).getNextStartedActivityForResult().intent;
        // A single speech result must fill the search box.
        shadowOf(book).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("tap hop"))));
        assertEquals("tap hop", SearchTest.box(search).getText().toString());

        controller.pause().stop().destroy();
        // A new activity from the same intent must reopen chapter 2 and keep chapter 1's lessons
        // hidden.
        CatSubjectActivity again = Robolectric.buildActivity(CatSubjectActivity.class, open).setup().get();
        ListView list2 = again.findViewById(R.id.lvCatSubject);
        Ui.until(() -> Ui.shows(list2, "Luyện tập bất phương trình"));
        assertFalse(Ui.shows(list2, "Bài 1. Mệnh đề"));
    }

    /** A row without its own click listener goes through the list's item click. */
    static void tapRow(ListView list, String text) {
        // The text must be shown before the row is looked up, since Ui.find returns the text view
        // inside a row.
        Ui.until(() -> Ui.shows(list, text));
        View row = Ui.find(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        int position = list.getPositionForView(row);
        // The position is also passed as the id.
        list.performItemClick(row, position, position);
    }
}
