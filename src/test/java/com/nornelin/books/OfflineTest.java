/*
 * Robolectric tests of downloading a book for offline use from CatSubjectActivity. A successful
 * download unpacks images and writes one JSON file per book, post, quiz, question set and result
 * set into the app's files directory. Afterward the book and its pages still open with the content
 * addresses moved to another host, and an archive with an old modification time is fetched again.
 * Failed downloads are driven by a small local HTTP server that sends truncated or reset replies.
 * The tests rewrite Global's static URL fields, so the values are captured when each instance is
 * built and put back after each test.
 */
package com.nornelin.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.books.activity.CatSubjectActivity;
import com.nornelin.books.activity.QuestionActivity;
import com.nornelin.books.activity.QuizTest;
import com.nornelin.books.file.FileHelper;
import com.nornelin.books.helper.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A book downloaded for offline use opens from its saved files, and a newer one is fetched again. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * JUnit builds a new instance for every test, so these fields hold the addresses as they stand
     * when that test starts.
     */
    private final String tree = Global.URL_GETLINKCat, posts = Global.URL_POSTS, quiz = Global.URL_GetQuiz;
    private final String questions = Global.URL_GetQuizQuestions, results = Global.URL_GetQuizResults;
    private final String media = Global.URL_GetOfflineMedia;

    /**
     * Runs after every test, passed or failed, so a rewritten address never leaks into the next
     * one. The first test also calls it by hand midway.
     */
    @After
    public void restore() {
        Global.URL_GETLINKCat = tree;
        Global.URL_POSTS = posts;
        Global.URL_GetQuiz = quiz;
        Global.URL_GetQuizQuestions = questions;
        Global.URL_GetQuizResults = results;
        Global.URL_GetOfflineMedia = media;
    }

    /**
     * Starts the book screen with a "CatSubject" bundle holding linkId and title. The book counts
     * as open once its list has an adapter with at least one row.
     */
    static CatSubjectActivity openBook(int linkId, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("linkId", linkId);
        bundle.putString("title", title);
        CatSubjectActivity book = Robolectric.buildActivity(CatSubjectActivity.class, new Intent().putExtra("CatSubject", bundle)).setup().get();
        ListView list = book.findViewById(R.id.lvCatSubject);
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return book;
    }

    /**
     * Identifies the download icon by the drawable resource it was created from: the down-arrow
     * resource before a download, the check resource after a finished one.
     */
    static int icon(CatSubjectActivity book) {
        return shadowOf(((ImageView) book.findViewById(R.id.ivDownload)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void downloadedBookOpensOfflineAndUpdates() throws Exception {
        CatSubjectActivity book = openBook(101, "Toán 10");
        assertEquals(R.drawable.outline_vertical_align_bottom_white_24, icon(book));
        book.findViewById(R.id.ivDownload).performClick();
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // the archive is unpacked off the main thread, which stays idle here
        for (long end = System.currentTimeMillis() + 15000; !new File(files, "images/toan.png").isFile(); Thread.sleep(20)) {
            // Real time bounds this loop, not the Robolectric clock: at most 15,000 ms made of 20
            // ms sleeps.
            assertTrue("unpacked while the main thread waits", System.currentTimeMillis() < end);
        }
        Ui.until(() -> "Đã tải: Toán 10".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.baseline_check_white_24, icon(book));
        assertTrue(new File(files, "images/toan.png").isFile());
        // Each part of book 101 has its own file under data/json, named by a prefix and an id.
        for (String name : new String[]{"book_101", "post_1", "post_2", "quiz_1", "quizques_1", "quizresult_1", "quiz_2"}) {
            assertTrue(name, new File(files, "data/json/" + name + ".json").isFile());
        }
        // Once a book is downloaded, Global.getImage maps a site image path to the local copy
        // under the files directory.
        assertTrue(Global.getImage(book, "/images/toan.png").startsWith(files.getAbsolutePath()));
        book.findViewById(R.id.ivDownload).performClick();
        assertEquals("Bài học này đã được tải về", ShadowToast.getTextOfLatestToast());

        // Only the host part of five content addresses is replaced, and the media address is left
        // alone. Every page opened below must then come from the JSON saved by the download.
        Global.URL_GETLINKCat = tree.replace("apis.site.example", "offline.site.example");
        Global.URL_POSTS = posts.replace("apis.site.example", "offline.site.example");
        Global.URL_GetQuiz = quiz.replace("apis.site.example", "offline.site.example");
        Global.URL_GetQuizQuestions = questions.replace("apis.site.example", "offline.site.example");
        Global.URL_GetQuizResults = results.replace("apis.site.example", "offline.site.example");
        ListView list = openBook(101, "Toán 10").findViewById(R.id.lvCatSubject);
        Ui.until(() -> Ui.shows(list, "Bài 1. Mệnh đề"));
        assertTrue(PostTest.open("{\"PostId\":1}").findViewById(R.id.tvTextDetail) != null);
        TextView quizTitle = PostTest.open("{\"QuizId\":1}").findViewById(R.id.tvTextDetail);
        assertEquals("Kiểm tra chương 1", quizTitle.getText().toString());
        // Quiz 1 in "list" display shows its four questions even with the host moved.
        QuestionActivity questionsOffline = QuizTest.open(1, "list");
        assertEquals(4, ((RecyclerView) questionsOffline.findViewById(R.id.rvQuiz)).getAdapter().getItemCount());
        // Restored here rather than at the end, so the archive check below reaches the usual
        // addresses.
        restore();

        // getUrlPathFile with 5 names the saved archive for book 101. Its modification time is set
        // to a fixed value, and reopening the book must fetch it again, which moves the time past
        // that value and repeats the success toast.
        File zip = new File(FileHelper.getUrlPathFile(book, 101, 5));
        zip.setLastModified(1_577_836_800_000L);
        openBook(101, "Toán 10");
        Ui.until(() -> zip.lastModified() > 1_577_836_800_000L && "Đã tải: Toán 10".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A local HTTP server that answers every request with body under a declared length, then closes or resets. */
    static ServerSocket serve(byte[] body, int length, boolean reset) throws IOException {
        // Port 0 lets the system choose a free port, the backlog is 5, and the socket is bound to
        // loopback only.
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                // Serves one connection at a time. Try-with-resources closes each socket after the
                // reply, which cuts the body short whenever it is smaller than Content-Length.
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Request headers are read and dropped up to the blank line, so the reply goes
                    // out only after the client has sent its whole request.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    // The declared length may exceed the bytes actually written, so the client
                    // sees the body end early.
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + length + "\r\n\r\n").getBytes());
                    socket.getOutputStream().write(body);
                    if (reset) {
                        Thread.sleep(300);
                        // SO_LINGER on with timeout 0 makes the close at the end of the try block
                        // send a reset instead of a normal close, after a 300 ms pause.
                        socket.setSoLinger(true, 0);
                    }
                } catch (IOException | InterruptedException e) {
                    // Any I/O failure, including accept failing once the test closes the
                    // ServerSocket, ends the thread.
                    return;
                }
            }
        });
        // A daemon thread, so a thread blocked in accept cannot keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        // Only the media address is redirected to this server; the other content URLs are
        // untouched, and @After restores this one.
        Global.URL_GetOfflineMedia = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort() + "/zip?linkId=";
        return server;
    }

    /**
     * The shared check for a failed download. Once the progress view is hidden, the last toast
     * must be the given message, the icon must still be the download arrow, and nothing may exist
     * at getUrlPathFile's path for index 0.
     */
    static void failsToDownload(int linkId, String title, String message) {
        CatSubjectActivity book = openBook(linkId, title);
        book.findViewById(R.id.ivDownload).performClick();
        Ui.until(() -> !book.findViewById(R.id.progressSave).isShown());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.outline_vertical_align_bottom_white_24, icon(book));
        assertFalse(new File(FileHelper.getUrlPathFile(book, linkId, 0)).exists());
    }

    @Test
    public void aFailedDownloadEndsAndSaysSo() throws Exception {
        // a book with no lessons yet: the server has no offline data for it
        failsToDownload(104, "Tiếng Anh 10", "Lỗi tải về json file");

        // Using 8192 bytes from a Random seeded with 1 gives the same content on every run, and
        // the bytes barely compress, so the archive stays close to that size.
        byte[] picture = new byte[8192];
        new Random(1).nextBytes(picture);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("images/toan.png"));
            out.write(picture);
        }
        // This is the integer half of the archive. A ZIP's central directory sits at its end, so
        // this copy cannot be read as an archive, even though the declared length matches what is
        // sent and the transfer itself completes.
        byte[] half = Arrays.copyOf(zip.toByteArray(), zip.size() / 2);
        try (ServerSocket broken = serve(half, half.length, false)) {
            failsToDownload(101, "Toán 10", "Lỗi tải về");
        }
        // Sends no body while declaring the full archive size, then resets the connection, so this
        // failure happens during transfer rather than in the archive. It must still produce the
        // same toast.
        try (ServerSocket dropped = serve(new byte[0], zip.size(), true)) {
            failsToDownload(101, "Toán 10", "Lỗi tải về");
        }
    }

    @Test
    public void undownloadedBookOfflineShowsTheRetryCard() {
        // Book 102 is never downloaded in this test, so with the content host moved, the
        // connection card cvConnect must appear.
        Global.URL_GETLINKCat = tree.replace("apis.site.example", "offline.site.example");
        Bundle bundle = new Bundle();
        bundle.putInt("linkId", 102);
        bundle.putString("title", "Ngữ văn 10");
        CatSubjectActivity book = Robolectric.buildActivity(CatSubjectActivity.class, new Intent().putExtra("CatSubject", bundle)).setup().get();
        Ui.until(() -> book.findViewById(R.id.cvConnect).isShown());
    }
}
