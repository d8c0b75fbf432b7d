/*
 * Fades in the splash layout and, when the fade ends, opens MainActivity and closes itself. If it
 * was launched with a "url" extra, as from a push notification, it also updates the stored
 * notification whose message id arrived with it. It then hands the url to Global.getPostQuiz.
 */
package com.nornelin.books.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nornelin.books.MainActivity;
import com.nornelin.books.R;
import com.nornelin.books.helper.Global;
import com.nornelin.books.save.SharedNotification;

public class SplashScreenActivity extends AppCompatActivity {
    Animation anim;
    ImageView imageView;
    LinearLayout llSplast;
    SharedNotification sharedNotification;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        sharedNotification = new SharedNotification(SplashScreenActivity.this);
        llSplast = findViewById(R.id.llSplast);
        imageView = findViewById(R.id.imageView2);
        anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    finish();
                // finish() only schedules the end of this activity, so the notification extras
                // below are still read and handled after it.
                if (getIntent().getExtras() != null) {
                    if (getIntent().getExtras().containsKey("url")) {
                        String urldata = getIntent().getExtras().getString("url");
                        // A "url" extra is expected to come with "google.message_id"; without that
                        // key, get returns null and toString throws NullPointerException.
                        String messageId= getIntent().getExtras().get("google.message_id").toString();
                        sharedNotification.updateItemById(messageId);
                        Global.getPostQuiz(SplashScreenActivity.this,urldata);
                    }
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        llSplast.startAnimation(anim);
    }
}
