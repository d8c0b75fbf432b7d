/*
 * Robolectric tests of the main screen. They cover the drawer's menu and its unread badge, the
 * fragments and outside links each item starts, the back key's return to home and its press-twice
 * exit, and the saved list with its day headers, opening and deletion. Each test builds a fresh
 * MainActivity. Tests write straight into the SharedNotification and SharedSave stores and then
 * pick or reopen a screen, so the screen reads the new data. The helpers below fire a menu item,
 * read the fragment in content_frame, and step the drawer's slide.
 */
package com.nornelin.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.nornelin.books.activity.PostActivity;
import com.nornelin.books.entity.NotificationEntity;
import com.nornelin.books.entity.SaveEntity;
import com.nornelin.books.fragment.NotificationFragment;
import com.nornelin.books.fragment.SaveOrViewFragment;
import com.nornelin.books.fragment.SubjectFragment;
import com.nornelin.books.save.SharedNotification;
import com.nornelin.books.save.SharedSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

/** The drawer's screens and links, back on the main screen, and the saved and viewed lists. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Returns the fragment now held in content_frame, where every screen picked from the drawer is
     * expected to appear.
     */
    static Fragment shown(MainActivity main) {
        Ui.until(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Nothing draws here, so the drawer's slide is stepped by hand. */
    static boolean settled(DrawerLayout drawer) {
        // Always returns true, so it can lead an && condition: the drawer is stepped first, and
        // then the real check decides.
        drawer.computeScroll();
        return true;
    }

    /**
     * Fires a drawer item as if tapped and returns the next activity intent Robolectric recorded.
     * Callers that only switch fragments ignore the result; share and link items use it.
     */
    static Intent pick(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        Ui.until(() -> true);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Covers the whole menu: the opening and closing of the drawer, the unread badge, the four
     * in-app screens, sharing, and the five outside links.
     */
    @Test
    public void drawerOpensScreensAndLinksAndCountsUnread() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The tvphienban item carries a fixed title string, so this assertion must change whenever
        // that title does.
        assertEquals("Phiên bản: 1.0.12", menu.findItem(R.id.tvphienban).getTitle().toString());
        TextView badge = (TextView) menu.findItem(R.id.nav_notification).getActionView();

        main.findViewById(R.id.ivMenu).performClick();
        Ui.until(() -> settled(drawer) && drawer.isDrawerOpen(GravityCompat.START));
        // With no notifications stored, the badge in the notification item's action view is empty
        // rather than showing 0.
        assertEquals("", badge.getText().toString());
        main.onBackPressed();
        Ui.until(() -> settled(drawer) && !drawer.isDrawerOpen(GravityCompat.START));

        SharedNotification store = new SharedNotification(main);
        // One hundred unread messages (active false) go straight into the store, and the drawer is
        // opened again so the badge is recounted.
        for (int i = 0; i < 100; i++) store.addItem(new NotificationEntity("m" + i, "T", "B", "", new Date(), false));
        main.findViewById(R.id.ivMenu).performClick();
        // Counts above 99 are capped, so 100 unread shows as "99+".
        Ui.until(() -> settled(drawer) && "99+".equals(badge.getText().toString()));

        pick(main, R.id.nav_notification);
        assertTrue(shown(main) instanceof NotificationFragment);
        pick(main, R.id.nav_save);
        // The saved and viewed screens are one fragment class told apart by the isSave argument:
        // true for nav_save, false for nav_view.
        assertTrue(shown(main).getArguments().getBoolean("isSave"));
        pick(main, R.id.nav_view);
        assertFalse(shown(main).getArguments().getBoolean("isSave"));
        // The header title is read from MainActivity's static tvClassName, so it reflects the last
        // screen picked.
        assertEquals("Đã xem", MainActivity.tvClassName.getText().toString());
        pick(main, R.id.nav_home);
        assertTrue(shown(main) instanceof SubjectFragment);

        // Share starts a chooser, and the text being shared sits on the wrapped intent under
        // EXTRA_INTENT.
        Intent share = pick(main, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.nornelin.books.ten.android", shared.getStringExtra(Intent.EXTRA_TEXT));
        // links and addresses are parallel arrays: item links[i] must start ACTION_VIEW on
        // addresses[i], so both must be edited together.
        int[] links = {R.id.nav_send, R.id.nav_support, R.id.nav_security, R.id.nav_apppmore, R.id.nav_instruction};
        String[] addresses = {"https://play.google.com/store/apps/details?id=com.nornelin.books.ten.android",
                "https://docs.example/support/terms", "https://docs.example/support/privacy",
                "https://play.google.com/store/apps/dev?id=DEVELOPER_ID",
                "https://docs.example/huong-dan-cach-su-dung-app-giai-bai-tap/download"};
        for (int i = 0; i < links.length; i++) {
            Intent view = pick(main, links[i]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(addresses[i], view.getDataString());
        }
    }

    @Test
    public void backGoesHomeThenAsksTwiceToLeave() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // From a screen other than home, the first back press returns to SubjectFragment instead
        // of leaving.
        pick(main, R.id.nav_notification);
        main.onBackPressed();
        assertTrue(shown(main) instanceof SubjectFragment);

        // On home, one back press only shows a toast and keeps the activity alive.
        main.onBackPressed();
        assertEquals("Nhấn back thêm 1 lần nữa để thoát", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Advancing the main looper by three seconds lets the first press lapse, so the next press
        // counts as a first press again and does not finish. Only the press right after it does.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void savedListGroupsByDayOpensAndDeletes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pick(main, R.id.nav_save);
        // With nothing saved, the list is replaced by a message in tvNotification.
        assertEquals("Bạn chưa có bài viết đã lưu nào trong 7 ngày qua!", ((TextView) main.findViewById(R.id.tvNotification)).getText().toString());

        SharedSave store = new SharedSave(main);
        // Entries are stored before nav_save is picked again, so the new fragment reads them.
        // Entry 1 is a quiz dated one day back (86,400,000 ms) and stored with the flag true.
        // Entries 2 and 3 are posts dated now with false, and 3 has no image or date field at all.
        store.addItem(new SaveEntity(1, "{\"QuizId\":1}", "{\"Name\":\"Kiểm tra chương 1\",\"ImageLargeUrl\":\"/images/quiz.png\",\"PublishedOn\":\"2026-10-01T08:00:00\"}",
                new Date(System.currentTimeMillis() - 86_400_000L), true));
        store.addItem(new SaveEntity(2, "{\"PostId\":2}", "{\"Name\":\"Bài 2. Tập hợp\",\"ThumbnailUrl\":\"/images/post.png\",\"DatePublished\":\"2026-09-12T07:30:00\"}",
                new Date(), false));
        store.addItem(new SaveEntity(3, "{\"PostId\":3}", "{\"Name\":\"Bài 3. Ghi chú\"}", new Date(), false));
        pick(main, R.id.nav_save);
        RecyclerView list = main.findViewById(R.id.rvSave);
        Ui.until(() -> Ui.shows(list, "Kiểm tra chương 1") && Ui.shows(list, "Bài 3. Ghi chú"));
        // Three entries plus two day headers, Today and Yesterday, make five adapter rows.
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(Ui.shows(list, "Today"));
        assertTrue(Ui.shows(list, "Yesterday"));
        assertEquals(1, list.getItemDecorationCount());

        // Tapping a post row opens PostActivity, with the entry's metadata JSON passed unchanged
        // under Detail/metadata.
        Ui.click(list, "Bài 2. Tập hợp");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("{\"PostId\":2}", open.getBundleExtra("Detail").getString("metadata"));

        // The delete icon is found two parents above the title view, so this line depends on how
        // the row layout is nested.
        View row = (View) Ui.find(list, "Kiểm tra chương 1").getParent().getParent();
        row.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.until(() -> !Ui.shows(list, "Kiểm tra chương 1"));
        // Once the dialog is confirmed, the entry is gone from the store, looked up with the same
        // id and flag it was saved under.
        assertNull(store.getItem(1, true));
        ((View) Ui.find(list, "Bài 3. Ghi chú").getParent().getParent()).findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.until(() -> !Ui.shows(list, "Bài 3. Ghi chú"));
        assertNull(store.getItem(3, false));
        // Entry 2 was never deleted and remains, and the screen stays the saved-list fragment with
        // one entry left.
        assertNotNull(store.getItem(2, false));
        assertTrue(shown(main) instanceof SaveOrViewFragment);
    }
}
