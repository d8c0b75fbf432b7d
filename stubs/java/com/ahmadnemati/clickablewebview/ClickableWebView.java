// Stand-in for ClickableWebView, which no registry serves: a WebView that reports each tap to its
// listener with the address of the link tapped, or "" when the tap was not on a link.
package com.ahmadnemati.clickablewebview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.ahmadnemati.clickablewebview.listener.OnWebViewClicked;

public class ClickableWebView extends WebView {
    private OnWebViewClicked onWebViewClicked;
    private final GestureDetector gestureDetector;

    public ClickableWebView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onWebViewClicked != null) {
                    HitTestResult result = getHitTestResult();
                    boolean link = result != null && result.getType() == HitTestResult.SRC_ANCHOR_TYPE;
                    onWebViewClicked.onClick(link ? result.getExtra() : "");
                }
                return false;
            }
        });
    }

    public void setOnWebViewClickListener(OnWebViewClicked listener) {
        onWebViewClicked = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
