/*
 * Full-screen WebView that opens one address from the launching Intent. It routes every link the
 * user follows to Global.getPostQuiz instead of navigating inside the view. The page is paused in
 * onStop and resumed in onResume, matching the activity's visibility.
 */
package com.nornelin.books.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.nornelin.books.R;
import com.nornelin.books.helper.Global;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class WebViewActivity extends SwipeBackActivity {
    WebView webview;
    ImageView ivBackFinish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        webview= findViewById(R.id.webview);
        ivBackFinish=findViewById(R.id.ivBackFinish);
        ivBackFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Requires a Bundle extra "Webview" holding the string "url"; a missing bundle throws
        // NullPointerException here.
        String urlWeb = getIntent().getBundleExtra("Webview").getString("url");
        webview.loadUrl(urlWeb);
        setupWebview();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webview.onResume();
    }

    private void setupWebview() {
        WebSettings setWeb = webview.getSettings();
        setWeb.setDefaultTextEncodingName("utf-8");
        // Text zoom is fixed at 100 percent, and utf-8 decodes pages that declare no encoding.
        setWeb.setTextZoom(100);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("urlurl111: "+url);
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if(Global.isOnline(WebViewActivity.this)){
                    Global.getPostQuiz(WebViewActivity.this,url);
                }else{
                    Toast.makeText(WebViewActivity.this,"Cần kết nối mạng!",Toast.LENGTH_LONG).show();
                }
                return true;
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }
        });
    }

}
