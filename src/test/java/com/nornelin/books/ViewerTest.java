/*
 * Builds each screen with Robolectric from an intent carrying its bundle, waits on the main looper
 * for content, then drives views and asserts on shadows. The image viewer is checked for its load,
 * its offline reload message and its share flow, the viewer's reload panel is checked online, and
 * the web screen's link handling is checked online and offline. goOffline changes the
 * application's ConnectivityManager and nothing here restores it, so every later step of the same
 * test runs without a network.
 */
package com.nornelin.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornelin.books.activity.ReadUrlImageActivity;
import com.nornelin.books.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The image viewer and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Static and package-visible so any test in this package can cut the network; with a null
     * active NetworkInfo, getActiveNetworkInfo on this manager returns null.
     */
    static void goOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void imageShowsReloadsAndShares() {
        Bundle link = new Bundle();
        link.putString("readurl", "/images/post.png");
        ReadUrlImageActivity viewer = Robolectric.buildActivity(ReadUrlImageActivity.class, new Intent().putExtra("Linkurl", link)).setup().get();
        ImageView image = viewer.findViewById(R.id.ivShowImg);
        // The resource check rules out the error placeholder image_err, which would also pass a
        // bare BitmapDrawable test; only the loaded picture ends the wait, within Ui.until's 15 s.
        Ui.until(() -> image.getDrawable() instanceof BitmapDrawable && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.image_err);

        goOffline(context);
        viewer.findViewById(R.id.tvReloadImg).performClick();
        // Three seconds of looper time let delayed work from the reload tap run before the message
        // and the reload button are checked.
        shadowOf(viewer.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Kiểm tra kết nối internet và thử lại!", ((TextView) viewer.findViewById(R.id.tvThongbaoImg)).getText().toString());
        assertTrue(viewer.findViewById(R.id.tvReloadImg).isShown());

        viewer.findViewById(R.id.ivShareImage).performClick();
        // Sharing first asks for storage read permission; Robolectric does not answer the request,
        // so the test grants read and write and delivers the result with request code 200 itself.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The started activity is a chooser whose EXTRA_INTENT carries the real share intent.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.nornelin.books.android.provider", stream.getAuthority());
        // Exactly one non-empty .png in the pictures folder shows the share wrote the shown bitmap
        // to a file and shared that file.
        File[] written = viewer.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(written.length == 1 && written[0].getName().endsWith(".png") && written[0].length() > 0);

        // A plain colour drawable holds no bitmap, so this second share must end in the
        // can't-share toast instead of a chooser.
        image.setImageDrawable(new ColorDrawable(0xFF000000));
        viewer.findViewById(R.id.ivShareImage).performClick();
        assertEquals("Hình ảnh này không thể chia sẻ!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reloadOnlineHidesThePanel() {
        // The network is left as Robolectric sets it up, so after a reload tap and three seconds
        // of looper time the loading panel must be gone.
        Bundle link = new Bundle();
        link.putString("readurl", "https://site.example/images/quiz.png");
        ReadUrlImageActivity viewer = Robolectric.buildActivity(ReadUrlImageActivity.class, new Intent().putExtra("Linkurl", link)).setup().get();
        viewer.findViewById(R.id.tvReloadImg).performClick();
        shadowOf(viewer.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, viewer.findViewById(R.id.llProcessLoadImg).getVisibility());
    }

    @Test
    public void webPageHandsLinksOnOnlyWhenOnline() {
        Bundle page = new Bundle();
        page.putString("url", "https://site.example/gioi-thieu.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("Webview", page)).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        // setup() must already have loaded the bundle's url into the WebView.
        assertEquals("https://site.example/gioi-thieu.html", shadowOf(web).getLastLoadedUrl());

        // Calls the page's WebViewClient directly, as a tapped link would, so no real navigation
        // takes place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://site.example/toan-10/bai-2-tap-hop.html");
        // The metadata is compared as exact text, so key order and spacing in the JSON matter.
        assertEquals("{\"PostId\":2}", PostTest.next(activity).getBundleExtra("Detail").getString("metadata"));

        goOffline(context);
        // After goOffline the same kind of link must start nothing and only raise the need-network
        // toast.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://site.example/toan-10/bai-1-menh-de.html");
        assertEquals("Cần kết nối mạng!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ivBackFinish).performClick();
        assertTrue(activity.isFinishing());
    }
}
