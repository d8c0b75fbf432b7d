/*
 * Opens QuestionActivity through open with a Question bundle naming the quiz id and the display,
 * "list" for the scrolling RecyclerView and "simple" for the ViewPager with one question per page.
 * It waits until both question lists are filled, then answers by tapping views found by their
 * text. It checks the activity's question models, the result panel and the review. The helpers
 * gather every shown view of a type, read a CompoundButton's indicator resource and send a
 * synthetic tap. Each expected result rests on the content that quiz ids 1 to 3 return.
 */
package com.nornelin.books.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ahmadnemati.clickablewebview.ClickableWebView;
import com.nornelin.books.R;
import com.nornelin.books.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Taking a quiz in both displays: answering, scoring against the result tiers, and the review. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Waits, up to Ui.until's 15 s, until listQuestion and lisQuesResult are both non-null, so
     * every test starts with the quiz content in place. attempts and slug come back on the result
     * screen: 125 yields "Đã có 125 bạn thử." and the slug becomes the shared text.
     */
    public static QuestionActivity open(int quizId, String display) {
        Bundle bundle = new Bundle();
        bundle.putString("display", display);
        bundle.putString("title", "Bài kiểm tra");
        bundle.putInt("quizId", quizId);
        bundle.putString("attempts", "125");
        bundle.putString("slug", "https://site.example/quiz-" + quizId + ".html");
        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class, new Intent().putExtra("Question", bundle)).setup().get();
        Ui.until(() -> quiz.listQuestion != null && quiz.lisQuesResult != null);
        return quiz;
    }

    /**
     * Depth-first in layout order, so get(0) is the first shown match. It still recurses into
     * hidden groups, but isShown is false for every child of a hidden group, so those children add
     * nothing.
     */
    static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root) && root.isShown()) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    static CompoundButton button(View root, String text) {
        return (CompoundButton) Ui.find(root, text);
    }

    /**
     * The resource id the indicator drawable was created from; the review marks answers by
     * swapping this drawable, so tests compare ids rather than pixels.
     */
    static int mark(CompoundButton button) {
        return shadowOf(button.getButtonDrawable()).getCreatedFromResId();
    }

    /**
     * A down and an up at (5, 5), 50 ms apart, which a GestureDetector reads as a single tap;
     * performClick would not reach a web view's touch handling.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static String text(QuestionActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    /** Moves the paged display from its first page to page last with its button, one page at a time. */
    static void forwardTo(QuestionActivity quiz, int last) {
        // The pager starts on page 0, so pages 1 through last are reached in turn, and the loop
        // waits for the pager to report each page before clicking again.
        for (int page = 1; page <= last; page++) {
            quiz.findViewById(R.id.cvNextSimple).performClick();
            // An effectively final copy, so the lambda can capture it.
            int current = page;
            Ui.until(() -> quiz.viewPagerThemTwo.getCurrentItem() == current);
        }
    }

    @Test
    public void listDisplayScoresEveryTypeAndReviews() {
        // Quiz 1 in the list display: the answers below must reach the top tier, Giỏi.
        QuestionActivity quiz = open(1, "list");
        View list = quiz.findViewById(R.id.rvQuiz);
        Ui.until(() -> Ui.shows(list, "2 là số chẵn."));
        Ui.click(list, "2 là số chẵn.");
        Ui.click(list, "2");
        Ui.click(list, "4");
        all(list, EditText.class, new ArrayList<>()).get(0).setText("5");
        // The fourth question is answered by tapping its web content, not a button, and the tap
        // alone marks it answered.
        tap(all(list, ClickableWebView.class, new ArrayList<>()).get(0));
        assertTrue(quiz.listQuestion.get(3).isCheckAnsResult());

        Ui.click(quiz.findViewById(R.id.llThemeOne), "Gửi và Xem kết quả");
        assertTrue(quiz.findViewById(R.id.rlSucces).isShown());
        assertEquals("Giỏi", text(quiz, R.id.tvScoreSusces));
        assertTrue(text(quiz, R.id.tvQuesInfo).contains("Mã số: 1. Đã có 125 bạn thử."));
        assertTrue(quiz.findViewById(R.id.ivSucces).isShown());
        assertTrue(quiz.findViewById(R.id.WvDetailResult).isShown());

        quiz.findViewById(R.id.cvShareFace).performClick();
        Intent share = shadowOf(quiz).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://site.example/quiz-1.html", share.getStringExtra(Intent.EXTRA_TEXT));

        quiz.findViewById(R.id.cvViewResult).performClick();
        Ui.until(() -> Ui.shows(list, "2 là số chẵn."));
        // In review the picked right choice gets the satisfied icon, and the unpicked choice keeps
        // the plain unchecked radio.
        assertEquals(R.drawable.twotone_sentiment_satisfied_alt_black_24, mark(button(list, "2 là số chẵn.")));
        assertEquals(R.drawable.baseline_radio_button_unchecked_white_24, mark(button(list, "Hôm nay trời đẹp quá!")));
        // "5" is the unpicked multiple-choice option, found before the text field because the
        // search is depth-first; in review it can no longer be tapped.
        assertFalse(button(list, "5").isClickable());
        tap(all(list, ClickableWebView.class, new ArrayList<>()).get(1));
        assertTrue(quiz.listQuestion.get(3).isCheckAnsResult());
        // Restart finishes the activity instead of resetting it in place.
        Ui.click(quiz.findViewById(R.id.llThemeOne), "Làm lại từ đầu");
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void answerRulesWrongPicksAndTheReachedTier() {
        // Checks the answer rules on quiz 1, then checks that wrong picks lower the tier and how
        // the review marks them.
        QuestionActivity quiz = open(1, "list");
        View list = quiz.findViewById(R.id.rvQuiz);
        Ui.click(list, "2 là số chẵn.");
        assertTrue(quiz.listQuestion.get(0).isCheckAnsResult());
        // Single choice acts as radio: picking another option clears the first and makes the
        // answer wrong.
        Ui.click(list, "Hôm nay trời đẹp quá!");
        assertFalse(quiz.listQuestion.get(0).isCheckAnsResult());
        assertFalse(button(list, "2 là số chẵn.").isChecked());

        // Multiple choice counts only the exact set. 2 alone is wrong, 2 and 4 are right, adding 5
        // is wrong, and a second tap on 5 removes it, which makes the answer right again.
        Ui.click(list, "2");
        assertFalse(quiz.listQuestion.get(1).isCheckAnsResult());
        Ui.click(list, "4");
        assertTrue(quiz.listQuestion.get(1).isCheckAnsResult());
        Ui.click(list, "5");
        assertFalse(quiz.listQuestion.get(1).isCheckAnsResult());
        Ui.click(list, "5");
        assertTrue(quiz.listQuestion.get(1).isCheckAnsResult());
        all(list, EditText.class, new ArrayList<>()).get(0).setText("6");

        Ui.click(quiz.findViewById(R.id.llThemeOne), "Gửi và Xem kết quả");
        // With the wrong single choice, text 6 and no tap on the web question, the score reaches
        // only Khá.
        assertEquals("Khá", text(quiz, R.id.tvScoreSusces));
        quiz.findViewById(R.id.cvViewResult).performClick();
        Ui.until(() -> Ui.shows(list, "Hôm nay trời đẹp quá!"));
        // The user's wrong pick gets the account icon, the right answer gets the done icon, and
        // the picked option's parent row gets the border_conor_question background.
        assertEquals(R.drawable.twotone_account_circle_black_24, mark(button(list, "Hôm nay trời đẹp quá!")));
        assertEquals(R.drawable.twotone_done_outline_black_24, mark(button(list, "2 là số chẵn.")));
        View picked = (View) button(list, "Hôm nay trời đẹp quá!").getParent();
        assertEquals(R.drawable.border_conor_question, shadowOf(picked.getBackground()).getCreatedFromResId());
    }

    @Test
    public void pagedDisplayMovesByButtonsOnlyAndScoresWithoutTiers() {
        QuestionActivity quiz = open(2, "simple");
        View pager = quiz.findViewById(R.id.viewPagerThemTwo);
        Ui.until(() -> Ui.shows(pager, "x = 2"));
        // On the first page there is nothing to go back to, so the back button is hidden.
        assertFalse(quiz.findViewById(R.id.cvBackSimple).isShown());
        Ui.click(pager, "x = 2");

        long now = SystemClock.uptimeMillis();
        // A leftward swipe from x 300 to x 10 must leave the page unchanged: the pager moves by
        // its buttons only.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 5, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 150, 5, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 10, 5, 0));
        // Idles the main looper once, for 20 ms, so a swipe, had it been taken, would have moved
        // the pager before the check.
        Ui.until(() -> true);
        assertEquals(0, quiz.viewPagerThemTwo.getCurrentItem());

        View next = quiz.findViewById(R.id.cvNextSimple);
        next.performClick();
        Ui.until(() -> quiz.viewPagerThemTwo.getCurrentItem() == 1);
        assertEquals("Quay lại", text(quiz, R.id.tvBackSimple));
        assertTrue(quiz.findViewById(R.id.cvBackSimple).isShown());
        Ui.click(pager, "1");
        Ui.click(pager, "2");
        next.performClick();
        Ui.until(() -> quiz.viewPagerThemTwo.getCurrentItem() == 2);
        // On the last page the next button's label turns into submit.
        assertEquals("Gửi và Xem kết quả", text(quiz, R.id.tvNextSimple));
        quiz.findViewById(R.id.cvBackSimple).performClick();
        Ui.until(() -> quiz.viewPagerThemTwo.getCurrentItem() == 1);
        next.performClick();
        Ui.until(() -> quiz.viewPagerThemTwo.getCurrentItem() == 2);
        all(pager, EditText.class, new ArrayList<>()).get(0).setText("7");

        next.performClick();
        // The paged display reports a raw score instead of a tier name.
        assertEquals("Bạn đạt được 4/4 điểm", text(quiz, R.id.tvScoreSusces));
        // The navigation panel is hidden while the result shows.
        assertFalse(quiz.findViewById(R.id.rlThemeTwo).isShown());

        quiz.findViewById(R.id.cvViewResult).performClick();
        // The review returns to page 0, and the navigation panel appears again.
        Ui.until(() -> quiz.viewPagerThemTwo.getCurrentItem() == 0 && quiz.findViewById(R.id.rlThemeTwo).isShown());
        next.performClick();
        next.performClick();
        // On the last review page the label turns into restart, and the back button is hidden
        // there.
        Ui.until(() -> "Làm lại từ đầu".equals(text(quiz, R.id.tvNextSimple)));
        assertFalse(quiz.findViewById(R.id.cvBackSimple).isShown());
        next.performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void aSingleQuestionIsSubmittedAndReviewedFromItsOnlyPage() {
        // With one question the only page is also the last, so submit shows at once and restart
        // shows at once in review.
        QuestionActivity quiz = open(3, "simple");
        View pager = quiz.findViewById(R.id.viewPagerThemTwo);
        Ui.click(pager, "8");
        assertEquals("Gửi và Xem kết quả", text(quiz, R.id.tvNextSimple));
        View next = quiz.findViewById(R.id.cvNextSimple);
        next.performClick();
        assertEquals("Bạn đạt được 1/1 điểm", text(quiz, R.id.tvScoreSusces));
        quiz.findViewById(R.id.cvViewResult).performClick();
        assertEquals("Làm lại từ đầu", text(quiz, R.id.tvNextSimple));
        next.performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void pagedReviewIsReadOnly() {
        // Quiz 1 paged: the web question on page index 3 is tapped and submitted; in review a tap
        // on its web view must leave the stored answer as it was, still counted and with the
        // second option not selected.
        QuestionActivity quiz = open(1, "simple");
        View pager = quiz.findViewById(R.id.viewPagerThemTwo);
        View next = quiz.findViewById(R.id.cvNextSimple);
        forwardTo(quiz, 3);
        tap(all(pager, ClickableWebView.class, new ArrayList<>()).get(0));
        next.performClick();
        quiz.findViewById(R.id.cvViewResult).performClick();
        Ui.until(() -> quiz.viewPagerThemTwo.getCurrentItem() == 0 && quiz.findViewById(R.id.rlThemeTwo).isShown());
        forwardTo(quiz, 3);
        tap(all(pager, ClickableWebView.class, new ArrayList<>()).get(1));
        assertTrue(quiz.listQuestion.get(3).isCheckAnsResult());
        assertFalse(quiz.listQuestion.get(3).getListAns().get(1).isCheckSelectRadio());
    }

    @Test
    public void leavingAsksFirst() {
        // A back press and the ivBack arrow both open the exit confirmation: the negative button
        // keeps the activity, and the positive one finishes it.
        QuestionActivity quiz = open(1, "list");
        quiz.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Ui.shows(dialog.getWindow().getDecorView(), "Bạn chắc chắn muốn thoát?"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.until(() -> !dialog.isShowing());
        assertFalse(quiz.isFinishing());
        quiz.findViewById(R.id.ivBack).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.until(quiz::isFinishing);
    }
}
