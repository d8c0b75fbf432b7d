/*
 * Tests the stores and the book tree. Each store is built fresh on the application context to
 * write and then read back, so values come from what was stored. Stores covered:
 * SharedNotification, SharedViewBook, SharedSave and SharedView. The tests check a full read-back,
 * the read and unread counts, the ten-newest cap on viewed books, and the seven-day cut on viewed
 * posts. NLevelAdapter is checked for counting a child only while its parent is open.
 */
package com.nornelin.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.nornelin.books.entity.NotificationEntity;
import com.nornelin.books.entity.SaveEntity;
import com.nornelin.books.entity.SaveLinkEntity;
import com.nornelin.books.nLevel.NLevelAdapter;
import com.nornelin.books.nLevel.NLevelItem;
import com.nornelin.books.save.SharedNotification;
import com.nornelin.books.save.SharedSave;
import com.nornelin.books.save.SharedView;
import com.nornelin.books.save.SharedViewBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

/** The stores keep their entities as JSON, and the book tree shows a child only under an open parent. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedEntitiesReadBackWhole() {
        // A fixed millisecond value, so Date equality after the read-back is exact.
        Date time = new Date(1_700_000_000_000L);
        new SharedNotification(context).addItem(new NotificationEntity("m1", "Tiêu đề", "Nội dung", "https://site.example/a.html", time, false));
        NotificationEntity notification = new SharedNotification(context).getItem("m1");
        assertEquals("Tiêu đề", notification.getName());
        assertEquals("Nội dung", notification.getBody());
        assertEquals("https://site.example/a.html", notification.getLink());
        assertEquals(time, notification.getTime());
        assertFalse(notification.isActive());

        new SharedViewBook(context).addItem(new SaveLinkEntity(101, "/images/toan.png", "Toán 10", time));
        SaveLinkEntity book = new SharedViewBook(context).getItem(101);
        assertEquals("Toán 10", book.getName());
        assertEquals("/images/toan.png", book.getImageUrl());

        new SharedSave(context).addItem(new SaveEntity(7, "{\"PostId\":7}", "{\"Name\":\"x\"}", time, false));
        // The second argument is part of the lookup: the entry was saved with false, so asking
        // with true returns null.
        SaveEntity post = new SharedSave(context).getItem(7, false);
        assertEquals("{\"PostId\":7}", post.getMetadata());
        assertEquals(time, post.getSaveDate());
        assertNull(new SharedSave(context).getItem(7, true));
    }

    @Test
    public void notificationReadStateAndUnreadCount() {
        SharedNotification store = new SharedNotification(context);
        store.addItem(new NotificationEntity("a", "A", "", "", new Date(), false));
        store.addItem(new NotificationEntity("b", "B", "", "", new Date(), false));
        // Marking "a" read leaves 1 unread. Removing "b", the only unread one, brings
        // getItemNotActive() to 0.
        store.updateItemById("a");
        assertTrue(store.getItem("a").isActive());
        assertEquals(1, store.getItemNotActive().size());
        store.removeItem("b");
        assertEquals(0, store.getItemNotActive().size());
    }

    @Test
    public void viewedBooksKeepTheTenNewestOnce() {
        SharedViewBook store = new SharedViewBook(context);
        // Adding 1 to 12 keeps the ten newest, 3 to 12. Re-adding 5 moves it to index 0 without a
        // second copy, so the size stays 10 and id 1 is gone.
        for (int i = 1; i <= 12; i++) store.addItem(new SaveLinkEntity(i, "", "Sách " + i, new Date()));
        store.addItem(new SaveLinkEntity(5, "", "Sách 5", new Date()));
        assertEquals(10, store.getItems().size());
        assertEquals(5, store.getItems().get(0).getLinkId());
        assertNull(store.getItem(1));
    }

    @Test
    public void viewedPostsOlderThanSevenDaysAreDropped() {
        SharedView store = new SharedView(context);
        // 9 × 86,400,000 ms is nine days back, past the seven-day limit, so id 1 must not be
        // found.
        store.addItem(new SaveEntity(1, "{\"PostId\":1}", "{}", new Date(System.currentTimeMillis() - 9L * 86_400_000), false));
        store.addItem(new SaveEntity(2, "{\"PostId\":2}", "{}", new Date(), false));
        // Id 2 saved once with false and once with true gives two entries, size 2, so id and that
        // flag together identify an entry.
        store.addItem(new SaveEntity(2, "{\"PostId\":2}", "{}", new Date(), true));
        assertEquals(2, store.getItems().size());
        assertNull(store.getItem(1, false));
        assertTrue(store.getItem(2, true).isQuiz());
    }

    @Test
    public void treeShowsAChildOnlyUnderAnOpenParent() {
        // The lesson names the chapter as its parent; the adapter gets all three items in order.
        NLevelItem chapter = new NLevelItem("Chương 1", null, item -> new View(context));
        NLevelItem lesson = new NLevelItem("Bài 1", chapter, item -> new View(context));
        NLevelItem other = new NLevelItem("Chương 2", null, item -> new View(context));
        NLevelAdapter adapter = new NLevelAdapter(Arrays.asList(chapter, lesson, other));
        // With the chapter closed, only the two chapters count.
        assertEquals(2, adapter.getCount());
        // After toggle(0) and filter(), the count must reach 3. The lesson must sit at index 1,
        // directly under its parent, as the very same object (==).
        adapter.toggle(0);
        adapter.getFilter().filter();
        Ui.until(() -> adapter.getCount() == 3);
        assertTrue(adapter.getItem(1) == lesson);
        // Toggling the chapter again and filtering hides the lesson, bringing the count back to 2.
        adapter.toggle(0);
        adapter.getFilter().filter();
        Ui.until(() -> adapter.getCount() == 2);
    }
}
