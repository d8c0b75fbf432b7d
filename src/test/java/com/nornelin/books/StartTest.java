/*
 * Tests a cold start from the launcher intent. SplashScreenActivity runs on the main looper for 2
 * seconds. It is then expected to have started MainActivity and be finishing. MainActivity, built
 * from that same intent, must show a SubjectFragment and the default class title "Lớp 10".
 */
package com.nornelin.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.nornelin.books.activity.SplashScreenActivity;
import com.nornelin.books.fragment.SubjectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensMainActivityWithTheSubjectList() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.nornelin.books");
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        // The splash screen only starts MainActivity after 2 seconds of looper time have passed,
        // so getNextStartedActivity is read afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SubjectFragment);
        assertEquals("Lớp 10", MainActivity.tvClassName.getText().toString());
    }
}
