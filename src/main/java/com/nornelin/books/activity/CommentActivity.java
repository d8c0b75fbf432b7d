/*
 * Shows one post's comment page in a WebView. The title comes from the "IdComment" bundle, and the
 * page address is Global.URL_COMMENTS followed by the post's link.
 */
package com.nornelin.books.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornelin.books.R;
import com.nornelin.books.helper.Global;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * The comments page of one post. Expects a bundle extra "IdComment" holding the post's "link"
 * (its slug) and "title".
 */
public class CommentActivity extends SwipeBackActivity {
    WebView webview;
    ImageView ivBackFinish;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        webview = findViewById(R.id.webview);
        tvTitle = findViewById(R.id.tvTitle);
        ivBackFinish = findViewById(R.id.ivBackFinish);
        ivBackFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-left icon goes through onBackPressed, so it leaves the screen the same
                // way the system back key does.
                onBackPressed();
            }
        });
        Bundle bundle = getIntent().getBundleExtra("IdComment");
        tvTitle.setText(bundle.getString("title"));
        webview.getSettings().setJavaScriptEnabled(true);
        // Uri.encode escapes ':' and '/' as well, so the whole post address travels as one value
        // after URL_COMMENTS. JavaScript is switched on before the load so the page's scripts run
        // on this first load.
        webview.loadUrl(Global.URL_COMMENTS + Uri.encode(bundle.getString("link")));
    }
}
