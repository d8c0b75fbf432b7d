package com.nornelin.books;

import static org.junit.Assert.assertEquals;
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

import java.io.File;

/** A book downloaded for offline use opens from its saved files, and a newer one is fetched again. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    private final String tree = Global.URL_GETLINKCat, posts = Global.URL_POSTS, quiz = Global.URL_GetQuiz;
    private final String questions = Global.URL_GetQuizQuestions, results = Global.URL_GetQuizResults;

    @After
    public void restore() {
        Global.URL_GETLINKCat = tree;
        Global.URL_POSTS = posts;
        Global.URL_GetQuiz = quiz;
        Global.URL_GetQuizQuestions = questions;
        Global.URL_GetQuizResults = results;
    }

    static CatSubjectActivity openBook(int linkId, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("linkId", linkId);
        bundle.putString("title", title);
        CatSubjectActivity book = Robolectric.buildActivity(CatSubjectActivity.class, new Intent().putExtra("CatSubject", bundle)).setup().get();
        ListView list = book.findViewById(R.id.lvCatSubject);
        Ui.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return book;
    }

    static int icon(CatSubjectActivity book) {
        return shadowOf(((ImageView) book.findViewById(R.id.ivDownload)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void downloadedBookOpensOfflineAndUpdates() {
        CatSubjectActivity book = openBook(101, "Toán 10");
        assertEquals(R.drawable.outline_vertical_align_bottom_white_24, icon(book));
        book.findViewById(R.id.ivDownload).performClick();
        Ui.until(() -> "Đã tải: Toán 10".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.baseline_check_white_24, icon(book));
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(new File(files, "images/toan.png").isFile());
        for (String name : new String[]{"book_101", "post_1", "post_2", "quiz_1", "quizques_1", "quizresult_1", "quiz_2"}) {
            assertTrue(name, new File(files, "data/json/" + name + ".json").isFile());
        }
        assertTrue(Global.getImage(book, "/images/toan.png").startsWith(files.getAbsolutePath()));
        book.findViewById(R.id.ivDownload).performClick();
        assertEquals("Bài học này đã được tải về", ShadowToast.getTextOfLatestToast());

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
        QuestionActivity questionsOffline = QuizTest.open(1, "list");
        assertEquals(4, ((RecyclerView) questionsOffline.findViewById(R.id.rvQuiz)).getAdapter().getItemCount());
        restore();

        File zip = new File(FileHelper.getUrlPathFile(book, 101, 5));
        zip.setLastModified(1_577_836_800_000L);
        openBook(101, "Toán 10");
        Ui.until(() -> zip.lastModified() > 1_577_836_800_000L && "Đã tải: Toán 10".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void undownloadedBookOfflineShowsTheRetryCard() {
        Global.URL_GETLINKCat = tree.replace("apis.site.example", "offline.site.example");
        Bundle bundle = new Bundle();
        bundle.putInt("linkId", 102);
        bundle.putString("title", "Ngữ văn 10");
        CatSubjectActivity book = Robolectric.buildActivity(CatSubjectActivity.class, new Intent().putExtra("CatSubject", bundle)).setup().get();
        Ui.until(() -> book.findViewById(R.id.cvConnect).isShown());
    }
}
