/*
 * Tests the push-message flow under Robolectric. push() builds a Bundle laid out like an FCM
 * message. The tests deliver it either as a RECEIVE broadcast or as the start intent of
 * MyFirebaseMessagingService. They then check the SharedNotification store, the notification list
 * in MainActivity, the system notification that is posted, and a launcher tap routed through
 * SplashScreenActivity. Each check of the store builds a new SharedNotification on the application
 * context, so it reads stored state rather than an object held by the test.
 */
package com.nornelin.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.nornelin.books.activity.PostActivity;
import com.nornelin.books.activity.SplashScreenActivity;
import com.nornelin.books.save.SharedNotification;
import com.nornelin.books.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Push messages: stored unread, shown as a notification, listed, read, removed, and opened from a tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Application context shared by the broadcasts, the store instances and the
     * NotificationManager lookup.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keys follow the FCM extras layout; the body is derived from the title, so push("m1", "Bài
     * mới", …) carries body "Nội dung Bài mới". A null url leaves out the "url" entry, which the
     * second test uses to tell a plain notification from one with data.
     */
    static Bundle push(String id, String title, String url) {
        Bundle extras = new Bundle();
        extras.putString("google.message_id", id);
        extras.putString("gcm.notification.title", title);
        extras.putString("gcm.notification.body", "Nội dung " + title);
        if (url != null) extras.putString("url", url);
        return extras;
    }

    @Test
    public void receivedPushIsStoredListedReadAndRemoved() {
        // One message with a url and one without; the test expects both to be stored.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(push("m1", "Bài mới", "https://site.example/toan-10/bai-2-tap-hop.html")));
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(push("m2", "Tin khác", null)));
        // The condition asks for exactly 2 items, so both broadcasts must be handled, and neither
        // may be stored twice.
        Ui.until(() -> new SharedNotification(context).getItems().size() == 2);
        // A newly received message is expected to be stored unread (isActive false).
        assertFalse(new SharedNotification(context).getItem("m1").isActive());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notification, 0);
        // rvNotifications is only looked up after the nav action, because it exists only once the
        // notification screen has been attached.
        Ui.until(() -> main.findViewById(R.id.rvNotifications) != null);
        RecyclerView list = main.findViewById(R.id.rvNotifications);
        Ui.until(() -> Ui.shows(list, "Bài mới"));
        TextView name = Ui.find(list, "Bài mới");
        // getStyle() can also carry the ITALIC bit, so only the BOLD bit is masked. An unread
        // title must have it set, and its tvTime, found through the title's parent row, must be
        // blue.
        assertEquals(Typeface.BOLD, name.getTypeface().getStyle() & Typeface.BOLD);
        assertEquals(context.getColor(R.color.blue), ((TextView) ((android.view.View) name.getParent()).findViewById(R.id.tvTime)).getCurrentTextColor());

        // One click on the title is expected to do three things: mark the item read in the store,
        // drop the bold and black the time on the same row, and start PostActivity.
        name.performClick();
        assertTrue(new SharedNotification(context).getItem("m1").isActive());
        assertEquals(0, name.getTypeface().getStyle() & Typeface.BOLD);
        TextView time = ((android.view.View) name.getParent()).findViewById(R.id.tvTime);
        assertEquals(context.getColor(R.color.black), time.getCurrentTextColor());
        Intent opened = PostTest.next(main);
        assertEquals(PostActivity.class.getName(), opened.getComponent().getClassName());

        // The remove icon is two parents up from the title, while tvTime is one up. Removal needs
        // the confirm dialog's positive button.
        TextView other = Ui.find(list, "Tin khác");
        ((android.view.View) other.getParent().getParent()).findViewById(R.id.ivRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.until(() -> !Ui.shows(list, "Tin khác"));
        // After confirmation the item must be gone from the store (getItem returns null), not just
        // marked read.
        assertNull(new SharedNotification(context).getItem("m2"));
    }

    /**
     * The Bundle is handed straight to the service as its start intent (flags 0, start id 1),
     * bypassing the broadcast path.
     */
    @Test
    public void messageWithoutDataPostsANotificationThatOpensTheApp() {
        Intent delivered = new Intent().putExtras(push("m3", "Chào bạn", null));
        Robolectric.buildService(MyFirebaseMessagingService.class, delivered).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) needs at least one posted notification. Its title must be the push title, its
        // channel must exist on the manager, and its contentIntent must target MainActivity.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Chào bạn", shadowOf(shown).getContentTitle().toString());
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        Intent withData = new Intent().putExtras(push("m4", "Có dữ liệu", "https://site.example/x.html"));
        // cancelAll() clears the first notification, so the zero count below reflects only the
        // message that carries a url.
        manager.cancelAll();
        Robolectric.buildService(MyFirebaseMessagingService.class, withData).create().startCommand(0, 2);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void tapOnAPushMarksItReadAndOpensItsAddress() {
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(push("m5", "Bài mới", "https://site.example/toan-10/bai-1-menh-de.html")));
        // The tap is only simulated once m5 is in the store; otherwise there would be no item to
        // mark read.
        Ui.until(() -> new SharedNotification(context).getItem("m5") != null);
        Intent tap = context.getPackageManager().getLaunchIntentForPackage("com.nornelin.books")
                .putExtras(push("m5", "Bài mới", "https://site.example/toan-10/bai-1-menh-de.html"));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        // Advancing the main looper by 2 seconds lets the splash screen's delayed work run before
        // the started intent is read.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new SharedNotification(context).getItem("m5").isActive());
        Intent post = PostTest.next(splash);
        // The url ending "bai-1-menh-de.html" is expected to resolve to the post whose metadata is
        // {"PostId":1}.
        assertEquals("{\"PostId\":1}", post.getBundleExtra("Detail").getString("metadata"));
    }
}
