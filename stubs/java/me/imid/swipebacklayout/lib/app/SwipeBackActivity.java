// Stand-in for SwipeBackLayout's SwipeBackActivity, which no registry serves: an activity that
// closes when a swipe that starts at the left edge crosses a third of the screen to the right.
package me.imid.swipebacklayout.lib.app;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
    private static final int EDGE_DP = 24;
    private float downX = -1, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX() <= EDGE_DP * density ? ev.getX() : -1;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                int width = getWindow().getDecorView().getWidth();
                if (downX >= 0 && dx > width / 3f && Math.abs(ev.getY() - downY) < dx) {
                    downX = -1;
                    finish();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
