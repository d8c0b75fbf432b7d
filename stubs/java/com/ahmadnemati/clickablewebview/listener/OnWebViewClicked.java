// Stand-in for ClickableWebView's listener, which no registry serves.
package com.ahmadnemati.clickablewebview.listener;

public interface OnWebViewClicked {
    void onClick(String url);
}
